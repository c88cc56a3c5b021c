/*
 * Decides whether a person satisfies a rule script. The rule is split at '}' into items, and each
 * item's script is split at ';' into cells. Each cell is checked by its type against the person's
 * current department, roles, groups or id. Cell results fold into an item result, and item results
 * into the final answer, by the same +, - and * logic. Department and role ids are widened with
 * their sub-ids from the organization service, which must be set before any checks run.
 */
package com.daldetec.easycare.org.authority.impl;

import com.daldetec.easycare.org.authority.IAuthorityStrategy;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.service.IOrganizationService;
import com.daldetec.easycare.org.util.Convertor;
import com.daldetec.easycare.org.util.OrderList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthorityStrategy implements IAuthorityStrategy {
	
	private IOrganizationService organizationService;
	
	public String getRuleScript(List authorityItems) {
		return Convertor.listToString(authorityItems, "");
	}

	/**
	 * Items combine in operator order, as parseRuleScript sorts them: the + items first, then the
	 * - items, then the * items. The first operator applies to the result alone, where - gives not
	 * result; each later one applies to the running value. So +{A}-{B}*{C}, and -{B}+{A}*{C} too,
	 * mean (A and not B) and C. An unknown operator forces false at that step.
	 */
	public boolean isInAuthority(String authority, BasicPersonInfo person) {
		List itemList = parseRuleScript(authority);
		// AuthorityService already allows an empty rule, so this false is reached for non-empty
		// text that has no '}' in it.
		if (itemList == null || itemList.size() ==0){
			//没有设置权限规则
			return false;
		}
		boolean in = true;
		boolean isFirst = true;
		for (int i = 0; i < itemList.size(); i++) {
			AuthorityItem item = (AuthorityItem)itemList.get(i);
			// Items built by parseRuleScript keep their stored text, so getScript returns the part
			// between '{' and '}'.
			boolean result = isInAuthorityItem(item.getScript(), person);
			if (isFirst){
				if (item.getOperator().equals(AuthorityItem.operator_union)){
					in = result;
				}
				else if (item.getOperator().equals(AuthorityItem.operator_subtract)){
					in = !result;
				}
				else if (item.getOperator().equals(AuthorityItem.operator_intersection)){
					in = result;
				}
				else{
					in = false;
				}
			}
			else{
				if (item.getOperator().equals(AuthorityItem.operator_union)){
					in = in || result;
				}
				else if (item.getOperator().equals(AuthorityItem.operator_subtract)){
					in = in && !result;
				}
				else if (item.getOperator().equals(AuthorityItem.operator_intersection)){
					in = in && result;
				}
				else{
					in = false;
				}
			}
			isFirst = false;
		}
		return in;
	}
	
	/**
	 * 验证person是否在授权项组内
	 * @param authorityItemScript 授权项内容
	 * @param person 验证的用户
	 * @return true 标识在授权组内
	 *         false 标识不在授权组内
	 * */
	private boolean isInAuthorityItem(String authorityItemScript,BasicPersonInfo person){
		// With no cells the loop does not run and the item is true; e.g. the rule +{} gives one
		// item with an empty script, so it passes.
		List cellList = parseItemScript(authorityItemScript);
		boolean in = true;
		for (int i = 0; i < cellList.size(); i++) {
			AuthorityCellItem item = (AuthorityCellItem)cellList.get(i);
			//shortCircuitOperation模板模式
			Boolean result;
			if(item.getCellType().equals(AuthorityCellItem.cell_department)){
				result = isInDepartments(person, item);
			}
			else if(item.getCellType().equals(AuthorityCellItem.cell_role)){
				result = isInRoles(person, item);
			}
			else if(item.getCellType().equals(AuthorityCellItem.cell_group)){
				result = isInGroups(person, item);
			}
			else if(item.getCellType().equals(AuthorityCellItem.cell_person)){
				result = isInPersons(person, item);
			}
			else{
				result = null;
			}
			
			// An unknown cell type, or a department cell for a person with no current department
			// or department id, ends the item as false whatever the cell's operator; the
			// rule-level operator still applies, so under a - item this becomes true.
			if(result == null){
				return false;
			}

			// Cells fold like items in isInAuthority, but by each cell's own operator taken from
			// its text, in list order.
			if (i == 0){
				if (item.getOperator().equals(AuthorityItem.operator_union)){
					in = result.booleanValue();
				}
				else if (item.getOperator().equals(AuthorityItem.operator_subtract)){
					in = !result.booleanValue();
				}
				else if (item.getOperator().equals(AuthorityItem.operator_intersection)){
					in = result.booleanValue();
				}
				else{
					in = false;
				}
			}
			else{
				if (item.getOperator().equals(AuthorityItem.operator_union)){
					in = in || result.booleanValue();
				}
				else if (item.getOperator().equals(AuthorityItem.operator_subtract)){
					in = in && !result.booleanValue();
				}
				else if (item.getOperator().equals(AuthorityItem.operator_intersection)){
					in = in && result.booleanValue();
				}
				else{
					in = false;
				}
			}
		}
		return in;
	}

	private List parseRuleScript(String ruleScript){
		List itemList = new OrderList(false);
		if (ruleScript == null || ruleScript.length() == 0){
			return itemList;
		}
		String spliter = "}";
		if (ruleScript.indexOf(spliter)<0){
			return itemList;
		}
		// Java's split drops the trailing empty piece after the last '}'. Each piece is operator,
		// '{', script, so substring(2) skips both; e.g. +{<+D:5>}-{<+P:7>} gives items (+, <+D:5>)
		// and (-, <+P:7>).
		String[] strs = ruleScript.split(spliter);
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i];
			String operator = str.substring(0,1);
			String script = str.substring(2);
			AuthorityItem item = new AuthorityItem(operator,script);
			itemList.add(item);
		}
		return itemList;
	}
	
	private List parseItemScript(String itemScript){
		List cellList = new OrderList(false);
		if (itemScript == null || itemScript.length() == 0){
			return cellList;
		}
		String[] cells = itemScript.split(AuthorityItem.AuthorityCell_Split);
		for (int i = 0; i < cells.length; i++) {
			String cell = cells[i];
			// Skips empty pieces, such as the one between ';;'.
			if (cell.length() == 0){
				continue;
			}
			AuthorityCellItem item = new AuthorityCellItem(cell);
			cellList.add(item);
		}
		return cellList;
	}
	
	private Boolean isInDepartments(BasicPersonInfo person,AuthorityCellItem item){
		Set allowIds = new HashSet();
		Set exceptIds = new HashSet();
		for (int i = 0; i < item.getAllowIdList().size();i++){
			Integer id = (Integer)item.getAllowIdList().get(i);
			allowIds.add(id);
			// The HashSet keeps an id once when a department is both listed and a sub-department
			// of another listed one.
			allowIds.addAll(this.organizationService.getSubDepartmentIds(id, true));
		}
		for (int i = 0; i < item.getExceptIdList().size();i++){
			Integer id = (Integer)item.getExceptIdList().get(i);
			exceptIds.add(id);
			exceptIds.addAll(this.organizationService.getSubDepartmentIds(id, true));
		}
		// A cell with no ids passes without looking at the person.
		if (allowIds.size() == 0 && exceptIds.size() == 0){
			return Boolean.TRUE;
		}
		if (person.getCurrentDepartment() == null){
			return null;
		}
		Integer id = person.getCurrentDepartment().getId();
		if (id == null){
			return null;
		}
		// This needs a match in allowIds, so a cell with only except ids, e.g. <+D:-5>, is false
		// for every department, unlike in isInPersons.
		boolean in = allowIds.contains(id) && (!exceptIds.contains(id));
		return shortCircuitOperation(item, in);
	}
	
	private Boolean isInRoles(BasicPersonInfo person,AuthorityCellItem item){
		Set allowIds = new HashSet();
		Set exceptIds = new HashSet();

		for (int i = 0; i < item.getAllowIdList().size();i++){
			Integer id = (Integer)item.getAllowIdList().get(i);
			allowIds.add(id);
			allowIds.addAll(this.organizationService.getSubRoleIds(id, true));
		}
		for (int i = 0; i < item.getExceptIdList().size();i++){
			Integer id = (Integer)item.getExceptIdList().get(i);
			exceptIds.add(id);
			exceptIds.addAll(this.organizationService.getSubRoleIds(id, true));
		}
		if (allowIds.size() == 0 && exceptIds.size() == 0){
			return Boolean.TRUE;
		}
		// A person with no roles passes only when the cell lists no allowed ids; this early result
		// skips shortCircuitOperation.
		if (person.getRoles() == null || person.getRoles().size() == 0){			
			return new Boolean(allowIds.size() == 0);
		}
		boolean in = false;
		for (int i = 0; i < person.getRoles().size(); i++) {
			Role role = (Role)person.getRoles().get(i);
			Integer id = role.getId();
			// One role that is in the allowed set and not excepted is enough.
			if (allowIds.contains(id) && (!exceptIds.contains(id))){
				in = true;
				break;
			}
		}
		return shortCircuitOperation(item, in);
	}
	private Boolean isInGroups(BasicPersonInfo person,AuthorityCellItem item){
		// Groups use the listed ids as given, with no sub-group expansion.
		List allowIds = item.getAllowIdList();
		List exceptIds = item.getExceptIdList();
		if (allowIds.size() == 0 && exceptIds.size() == 0){
			return Boolean.TRUE;
		}
		if (person.getGroups() == null || person.getGroups().size() == 0){	
			return new Boolean(allowIds.size() == 0);
		}
		boolean in = false;
		for (int i = 0; i < person.getGroups().size(); i++) {
			Group group = (Group)person.getGroups().get(i);
			Integer id = group.getId();
			if (allowIds.contains(id) && (!exceptIds.contains(id))){
				in = true;
				break;
			}
		}
		return shortCircuitOperation(item, in);
	}
	
	private Boolean isInPersons(BasicPersonInfo person,AuthorityCellItem item){
		List allowIds = item.getAllowIdList();
		List exceptIds = item.getExceptIdList();
		boolean in;
		// Only here does a cell with just except ids pass everyone not excepted; e.g. <+P:-7>
		// passes every person except 7.
		if (allowIds.size() == 0 && exceptIds.size() == 0){
			in = true;
		}
		else if (allowIds.size() == 0 && exceptIds.size() > 0){
			in = !exceptIds.contains(person.getId());
		}
		else if(allowIds.size() > 0 && exceptIds.size() == 0){
			in = allowIds.contains(person.getId());
		}
		else{
			in = allowIds.contains(person.getId()) && (!exceptIds.contains(person.getId()));
		}
		return shortCircuitOperation(item, in);
	}
	
	/**
	 * Each type check returns through here except for its early exits, so a subclass can override
	 * this to change a cell's result; as written it only boxes the flag.
	 */
	public Boolean shortCircuitOperation(AuthorityCellItem item,boolean in){
		return new Boolean(in);
	}
	
	public IOrganizationService getOrganizationService() {
		return organizationService;
	}
	public void setOrganizationService(IOrganizationService organizationService) {
		this.organizationService = organizationService;
	}

}
