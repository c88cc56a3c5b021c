/*
 * Declares role operations: a role's persons, sub-roles under a parent as objects, ids or names, a
 * role's path, ids by role type, and adding sub-roles and persons.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Role;

import java.util.List;

public interface IRoleService {

	public List getRolePersons(Integer roleId, boolean isDeep);
	
	public List getSubRoles(Integer parentRoleId, boolean isDeep);
	
	public List getSubRoleIds(Integer parentRoleId, boolean isDeep);

	public List getSubRoleNames(Integer parentRoleId, boolean isDeep);
	
	public List getRolePath(Integer roleId);

	public List getRoleIdsByType(String roleType);

	public void addSubRole(Integer parentRoleId, Role role);

	public void addRolePerson(Integer roleId, Person person);

	/**
	 * Takes the department ids as one String rather than a List, unlike the other methods here.
	 */
	public List getRolePersonsInDepartment(String roleName, String departmentIds);
}
