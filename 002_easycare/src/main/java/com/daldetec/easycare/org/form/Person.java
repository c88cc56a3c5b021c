package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Person cell with login name and password. parentDepartmentId and order are not stored with the
 * person: they are set from one of its department links.
 */
public class Person extends OrganizationCell {

	private String logName;

	private String logPass;

	private Integer parentDepartmentId;

	private Integer order;

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogPass() {
		return logPass;
	}

	public void setLogPass(String logPass) {
		this.logPass = logPass;
	}

	public Integer getParentDepartmentId() {
		return parentDepartmentId;
	}

	public void setParentDepartmentId(Integer parentDepartmentId) {
		this.parentDepartmentId = parentDepartmentId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
