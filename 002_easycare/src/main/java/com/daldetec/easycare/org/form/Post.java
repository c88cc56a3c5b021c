package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Post cell of one department. departmentId is also its parent department id in the trees.
 */
public class Post extends OrganizationCell {

	private Integer departmentId;

	public Integer getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}

	public Integer getParentDepartmentId() {
		return departmentId;
	}
}
