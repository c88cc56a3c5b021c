/*
 * Declares reading and setting a group's principal by group ID.
 */
package com.daldetec.easycare.org.dao;

public interface IGroupDao {
	//获取用户组的负责人
    public Integer getGroupPrincipal(Integer groupId);

    //设置用户组的负责人
    public void setGroupPrincipal(Integer groupId, Integer PrincipalId);
}
