package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Role cell with a type and a parent role id. rootId is its own Integer instance, so compare role
 * ids to it with equals, not ==.
 */
public class Role extends OrganizationCell {

	/**
	 * 根角色ID
	 */
	public static final Integer rootId = new Integer(0);
	
	/**
	 * 角色类型
	 */
	private String type;
	/**
	 * 父角色ID
	 */
	private Integer parentRoleId;

	/**
	 * @return Returns the parentRoleId.
	 */
	public Integer getParentRoleId() {
		return parentRoleId;
	}
	/**
	 * @param parentRoleId The parentRoleId to set.
	 */
	public void setParentRoleId(Integer parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
}
