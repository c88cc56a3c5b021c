package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Organization cell that also holds the id of its principal (负责人); null until set.
 */
public class Group extends OrganizationCell {

	/**
	 * 负责人
	 */
	private Integer principal;

	/**
	 * @return Returns the principal.
	 */
	public Integer getPrincipal() {
		return principal;
	}
	
	/**
	 * @param principal The principal to set.
	 */
	public void setPrincipal(Integer principal) {
		this.principal = principal;
	}
	
}
