package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;

import java.util.List;

/**
 * Person queries. The list methods take a login name or a comma-separated ID string. Each
 * getPersonX/getXPersons pair reads the same relation from opposite ends. The add methods link a
 * person to a department, group, role or post; only the department link takes an order. The
 * update methods set the state of a link.
 */
public interface IPersonDao {
	//获取用户ID
    public Integer getPersonId(String logName);

    //获取用户登录名
    public String getPersonLogName(Integer personId);
    
    //根据用户登录名获取用户
    public Person getPerson(String logName, boolean isolation);
    
    //获取用户
    public Person getPerson(String logName, Integer departmentId);

    //获取用户的相关信息
    public PersonDetails getPersonDetails(String logName);

    //获取用户的相关属性信息
    public Object getPersonDetailsAttribute(String logName, String attribute);
    
    //获取部门中的用户的息序
    public Integer getPersonOrderInDepartment(Integer personId, Integer departmentId);

    //设置部门中的用户的息序
    public void setPersonOrderInDepartment(Integer personId, Integer departmentId, Integer order);

    //获取部门下级部门的用户信息列表
    public List getPersons(boolean isolation);

    //根据用户登录名获取相关信息列表
    public List getPersons(String logName, Integer state);

    //获取用户的角色列表
    public List getPersonRoles(String logName);
    
    //根据用户的角色ID,获取用户列表
    public List getRolePersons(String roleIds);

    //获取用户的后列表
    public List getPersonPosts(String logName);
    
    //根据用户的后ID,获取用户列表
    public List getPostPersons(String postIds);

    //获取用户的用户组列表
    public List getPersonGroups(String logName);
    
    //根据用户的用户组ID,获取用户列表
    public List getGroupPersons(String groupIds);

    //获取用户的部门列表
    public List getPersonDepartments(String logName);
    
    //根据用户的部门ID,获取用户列表
    public List getDepartmentPersons(String departmentIds);

    //为用户添加部门
    public void addPersonDepartment(Integer departmentId, Integer personId, Integer order);

    //修改部门下级的用户信息
    public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer state);

    //为用户添加用户组
    public void addPersonGroup(Integer groupId, Integer personId);
    
    //修改用户组下的用户信息
    public void updateGroupPerson(Integer groupId, Integer personId, Integer state);

    //为用户添加角色
    public void addPersonRole(Integer roleId, Integer personId);
    
    //修改角色下的用户信息
    public void updateRolePerson(Integer roleId, Integer personId, Integer state);

    //为用户添加后
    public void addPersonPost(Integer postId, Integer personId);
    
    //修改后下的用户信息
    public void updatePostPerson(Integer postId, Integer personId, Integer state);

}
