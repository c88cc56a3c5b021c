package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Department cell: parent department, level, order among its siblings and principal. The top
 * departments have rootId as their parent.
 */
public class Department extends OrganizationCell {

	/**
	 * 顶层部门的父部门ID
	 */
	public static final Integer rootId = new Integer(0);

	private Integer parentDepartmentId;

	private Integer level;

	private Integer order;

	/**
	 * 负责人
	 */
	private Integer principal;

	public Integer getParentDepartmentId() {
		return parentDepartmentId;
	}

	public void setParentDepartmentId(Integer parentDepartmentId) {
		this.parentDepartmentId = parentDepartmentId;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Integer getPrincipal() {
		return principal;
	}

	public void setPrincipal(Integer principal) {
		this.principal = principal;
	}

	public boolean isLeaf() {
		return false;
	}
}
