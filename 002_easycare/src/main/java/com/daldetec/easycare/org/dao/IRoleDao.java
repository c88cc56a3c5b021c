/*
 * Declares role-tree queries by role ID: direct or all sub-role IDs and names, and the role path.
 * It also declares role IDs by type string.
 */
package com.daldetec.easycare.org.dao;

import java.util.List;

public interface IRoleDao {
	//获取子角色
	public List getSubRoleIds(Integer roleId);
	
	 //获取子角色名称
	public List getSubRoleNames(Integer roleId);
	
	 //获取所有子角色
	public List getAllSubRoleIds(Integer roleId);
	
	// 获取所有子角色名称
	public List getAllSubRoleNames(Integer roleId);

	//获取所有父角色
    public List getRolePath(Integer roleId);
    
    //根据构type格的式,获取所有角色列表
    public List getRoleIdsByType(String type);
}
