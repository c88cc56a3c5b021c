/*
 * Declares department operations keyed by Integer department id: creation, principal and order
 * reads and writes, attribute reads, listings of persons and sub-departments, level and path
 * queries, and adding children.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Person;

import java.util.List;

public interface IDepartmentService {
	
	public void createDepartment(Department department);
	
	public Integer getDepartmentPrincipal(Integer departmentId);
	
	public void setDepartmentPrincipal(Integer departmentId, Integer principalId);
	
	public Integer getDepartmentOrder(Integer departmentId);
	
	public void setDepartmentOrder(Integer departmentId, Integer order);
	
	public Object getDepartmentDetailsAttribute(Integer departmentId, String attrName);
	
	public List getDepartmentPersons(Integer departmentId, boolean isDeep);
	
	public List getSubDepartments(Integer departmentId, boolean isDeep);
	
	public List getSubDepartmentIds(Integer departmentId, boolean isDeep);
	
	public Department getSubDepartment(Integer parentDepartmentId, String name, boolean isDeep);
	
	public int getDepartmentLevel(Integer departmentId);
	
	public List getDepartmentPath(Integer departmentId);
	
	/**
	 * Both add methods take an explicit order value with the parent or department id; only the
	 * person variant returns a boolean result.
	 */
	public void addSubDepartment(Integer parentDepartmentId, Department department, Integer order);
	
	public boolean addDepartmentPerson(Integer departmentId, Person person, Integer order);

}
