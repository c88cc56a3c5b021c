package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;

import java.util.List;

/**
 * Person queries. Most list methods take a path string rather than an ID. Each
 * getPersonX/getXPersons pair reads the same relation from opposite ends. The add methods link a
 * person to a department, group, role or post. Only the department link takes an order when it is
 * added; the others take one only when updated.
 */
public interface IPersonDao {
	//获取用户ID
    public Integer getPersonId(String logName);

    //获取用户登录名
    public String getPersonLogName(Integer personId);
    
    //根据用户登录名获取用户
    public Person getPerson(String logName, boolean isLocked);
    
    //获取用户
    public Person getPerson(String logName, Integer state);

    //获取用户的相关信息
    public PersonDetails getPersonDetails(String logName);

    //获取用户的相关属性信息
    public Object getPersonDetailsAttribute(String logName, String attribute);
    
    //获取部门中的用户的息序
    public Integer getPersonOrderInDepartment(Integer personId, Integer departmentId);

    //设置部门中的用户的息序
    public void setPersonOrderInDepartment(Integer personId, Integer departmentId, Integer order);

    //获取部门下级部门的用户信息列表
    public List getPersons(boolean containSubdepartment);

    //根据用户登录名获取相关信息列表
    public List getPersons(String logName, Integer state);

    //获取用户的角色列表
    public List getPersonRoles(String path);
    
    //根据用户的角色ID,获取用户列表
    public List getRolePersons(String path);

    //获取用户的后列表
    public List getPersonPosts(String path);
    
    //根据用户的后ID,获取用户列表
    public List getPostPersons(String path);

    //获取用户的用户组列表
    public List getPersonGroups(String path);
    
    //根据用户的用户组ID,获取用户列表
    public List getGroupPersons(String path);

    //获取用户的部门列表
    public List getPersonDepartments(String path);
    
    //根据用户的部门ID,获取用户列表
    public List getDepartmentPersons(String path);

    //为用户添加部门
    public void addPersonDepartment(Integer personId, Integer departmentId, Integer order);

    //修改部门下级的用户信息
    public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer order);

    //为用户添加用户组
    public void addPersonGroup(Integer personId, Integer groupId);
    
    //修改用户组下的用户信息
    public void updateGroupPerson(Integer groupId, Integer personId, Integer order);

    //为用户添加角色
    public void addPersonRole(Integer personId, Integer roleId);
    
    //修改角色下的用户信息
    public void updateRolePerson(Integer roleId, Integer personId, Integer order);

    //为用户添加后
    public void addPersonPost(Integer personId, Integer postId);
    
    //修改后下的用户信息
    public void updatePostPerson(Integer postId, Integer personId, Integer order);

}
