/*
 * Parses and rebuilds one authority cell, the text <op type:ids> that AuthorityStrategy checks
 * against a person. setScript keeps the text and fills the operator, the type and the allow and
 * except id lists. getScript returns that text, or rebuilds it from the lists if no script was
 * set. getIntValue gives the four cell types the codes 1 to 4 for ordering.
 */
package com.daldetec.easycare.org.authority.impl;

import com.daldetec.easycare.org.util.Convertor;

import java.util.ArrayList;
import java.util.List;

public class AuthorityCellItem extends AuthorityItem {
	//授权项,以<+D:12,23,-33>形式表示
	//第一位为操作符号,+代表并集(或),-代表差集(且非),*代表交集(且)
	//其后为类型,D 部门, R 岗位, G 用户组, P 人员
	//":"后为类型ID列表,多个类型ID以","分隔,ID前含有减号表示不属于的ID
	
	public static final String cell_department = "D";
	
	public static final String cell_role = "R";
	
	public static final String cell_group = "G";
	
	public static final String cell_person = "P";
	
	private String cellIds;
	
	private List allowIdList = new ArrayList();
	
	private List exceptIdList = new ArrayList();

	public AuthorityCellItem(){
		
	}
	
	public AuthorityCellItem(String itemScript)
	{
		setScript(itemScript);
	}
	
	/**
	 * parseScript then replaces the given operator with the script's first character, so operate
	 * is kept only when the script is null or empty.
	 */
	public AuthorityCellItem(String operate,String itemScript)
	{
		// Set here, not by super(operate,itemScript): the script is parsed once the lists exist.
		setOperator(operate);
		setScript(itemScript);
	}
	
	private void parseScript(){
		if (this.script  == null || this.script.length() < 1){
			return;
		}
		// Drops the enclosing '<' and '>'; e.g. <+D:12,23,-33> gives operator +, type D, allow
		// [12, 23] and except [33].
		String content = this.script.substring(1, this.script.length() - 1);
		String[] strs = content.split(":");
		//构造AuthorityCell
		operator = strs[0].substring(0,1);
		cellType = strs[0].substring(1);
		cellIds = strs[1];
		String[] ids = cellIds.split(",");
		// Ids are appended to the lists, so another setScript adds to the ids already held.
		for (int i = 0; i < ids.length; i++) {
			Integer id = new Integer(ids[i]);
			if (id.intValue() < 0){
				exceptIdList.add(new Integer(-id.intValue()));
			}
			else{
				allowIdList.add(id);
			}
		}
	}
	
	protected int getIntValue(String code) {
		int intValue = super.getIntValue(code);
		// A positive superclass code covers the operators and 'authority'; anything else falls
		// through to the cell types, and unknown codes stay -1000.
		if (intValue > 0){
			return intValue;
		}
		if (code.equals(cell_department)){
			return 1;
		}
		if (code.equals(cell_role)){
			return 2;
		}
		if (code.equals(cell_group)){
			return 3;
		}
		if (code.equals(cell_person)){
			return 4;
		}
		return -1000;
	}

	public String getScript() {
		if (flag){
			return script;
		}
		if ((allowIdList != null && allowIdList.size() != 0) || 
				(exceptIdList != null && exceptIdList.size() != 0)){
			String allow = Convertor.listToString(allowIdList);
			String except = Convertor.listToString(exceptIdList);
			// Each comma in the except text becomes ',-' and a '-' goes in front, so the except
			// ids come back in the minus form that parseScript reads.
			if (except.length() > 0){
				except = except.replaceAll(",", ",-");
				if (allow.length() == 0){
					allow = "-" + except;
				}
				else{
					allow = allow + ",-" + except;
				}
			}
			script = "<" + operator + cellType + ":" + allow + ">";
			return script;
		}
		else{
			return "";
		}
	}

	public void setScript(String script) {
		this.script = script;
		this.flag = true;
		parseScript();
	}

	public String getCellIds() {
		return cellIds;
	}

	public void setCellIds(String cellIds) {
		this.cellIds = cellIds;
	}

	public List getAllowIdList() {
		return allowIdList;
	}

	public void setAllowIdList(List allowIdList) {
		this.allowIdList = allowIdList;
	}

	public List getExceptIdList() {
		return exceptIdList;
	}

	public void setExceptIdList(List exceptIdList) {
		this.exceptIdList = exceptIdList;
	}

	public String toString() {
		return getScript();
	}
	
}
