/*
 * Holds one rule item: an operator and either stored script text or a list of cells joined by ';'.
 * toString writes op{script}, the form that AuthorityStrategy splits back apart at '}'. hashCode
 * sums the codes of the operator and the cell type, and equals and compareTo use only that sum, so
 * items order and match by operator and type, not by script.
 */
package com.daldetec.easycare.org.authority.impl;

import com.daldetec.easycare.org.util.Convertor;

import java.util.List;

public class AuthorityItem implements Comparable {

	//权限规则,以+{AuthorityCell;AuthorityCell}-{AuthorityCell}表示
	//AuthorityCell以"<"开头,以">"结尾,和下一个AuthorityCell以";"连接
	//最后一个AuthorityCell以"}"结束
	
	//+,-,*为AuthorityItem之间的逻辑运算符，AuthorityItem之间由逻辑运算符决定其逻辑关系
	//例如"+"表示在本组或在下组，"-"表示在上组且不在下组,"*"表示本组和下组的交集
	public static final String AuthorityCell_Split = ";";
		
	public static final String operator_intersection = "*";
	
	public static final String operator_subtract = "-";
	
	public static final String operator_union = "+";
		
	public static final String cell_authority = "authority";

	protected String script;
	
	protected String operator;
	
	protected String cellType = cell_authority;
	
	protected boolean flag;
	
	private List cells;
	
	public AuthorityItem(){
		
	}
	
	/**
	 * Unlike in AuthorityCellItem, the script here is stored as given and not parsed.
	 */
	public AuthorityItem(String operate,String cellScript){
		setOperator(operate);
		setScript(cellScript);
	}
	
	public String getScript() {
		if (flag){
			return script;
		}
		if (cells != null && cells.size() != 0){
			return Convertor.listToString(cells, AuthorityCell_Split);
		}
		else{
			return "";
		}
	}

	public void setScript(String script) {
		this.script = script;
		this.flag = true;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public List getCells() {
		return cells;
	}

	public void setCells(List cells) {
		this.cells = cells;
		// Clearing flag makes getScript rebuild from the cells instead of returning the stored
		// text.
		this.flag = false;
	}
	
	/**
	 * -1000 marks null or unknown codes; AuthorityCellItem checks for a positive result before it
	 * tries the cell types.
	 */
	protected int getIntValue(String code){
		if (code == null){
			return -1000;
		}
		if (code.equals(operator_intersection)){
			return 1010;
		}
		if (code.equals(operator_subtract)){
			return 1020;
		}
		if (code.equals(operator_union)){
			return 1030;
		}
		if (code.equals(cell_authority)){
			return 10;
		}
		return -1000;
	}
	
	public int hashCode() {
		// E.g. operator + with the default type authority gives 1030 + 10 = 1040, and * gives
		// 1020.
		return getIntValue(operator) + getIntValue(cellType);
	}
	
	public boolean equals(Object obj){
		if (hashCode() == obj.hashCode()){
			return true;
		}
		else{
			return false;
		}
	}

	public String toString() {
		String script = getScript();
		if (script == null || script.length() == 0){
			return "";
		}
		else{
			return getOperator() + "{" + getScript() + "}";
		}
	}

	public int compareTo(Object o) {
		if (hashCode() > o.hashCode()){
			return 1;
		}
		else if ( hashCode() < o.hashCode()){
			return -1;
		}
		else{
			return 0;
		}
	}

}
