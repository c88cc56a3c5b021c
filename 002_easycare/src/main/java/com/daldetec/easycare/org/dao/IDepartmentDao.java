/*
 * Declares department queries keyed by department ID. They read and write the principal and the
 * order, and read one details attribute by name. They also walk the tree: getSubDepartmentIds is
 * declared for direct children and getAllSubDepartmentIds for deeper descendants too.
 * getDepartmentLevel and getDepartmentPath give the department's place in the hierarchy.
 */
package com.daldetec.easycare.org.dao;

import java.util.List;

public interface IDepartmentDao {
	//获取部门的负责人
    public Integer getDepartmentPrincipal(Integer departmentId);
    
    //设置部门的负责人
    public void setDepartmentPrincipal(Integer departmentId, Integer principalId);

    //获取部门的息序
    public Integer getDepartmentOrder(Integer departmentId);
    
    //设置部门的息序
    public void setDepartmentOrder(Integer departmentId, Integer order);

    //获取部门特定的属性信息
    public Object getDepartmentDetailsAttribute(Integer departmentId,String attribute);

    //获取子部门
    public List getSubDepartments(Integer departmentId);
    
    //获取所有子部门ID(不包含本部门下级部门的子部门)
    public List getSubDepartmentIds(Integer departmentId);
    
    //获取本部门下级部门的子部门ID(包含本部门下级部门的子部门)
    public List getAllSubDepartmentIds(Integer departmentId);

    //获取本部门无绝对层次
    public Integer getDepartmentLevel(Integer departmentId);

    //获取部门层次路径
    public List getDepartmentPath(Integer departmentId);
}
