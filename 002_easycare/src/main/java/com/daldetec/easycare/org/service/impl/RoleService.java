/*
 * Role hierarchy queries and updates. Sub-role lookups switch between direct children and all
 * descendants on isTraversing. Those id lists are joined by Convertor.listToString before being
 * handed to the person DAO or the cell DAO. New sub-roles and role members are saved through the
 * factory's ecdao before any link is made.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IRoleDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.service.IRoleService;
import com.daldetec.easycare.org.util.Convertor;

import java.util.ArrayList;
import java.util.List;

public class RoleService implements IRoleService {

	private DbHandleDao ecdao;

	private OrganizationDaoFactory daoFactory;

	private IRoleDao roleDao;

	public RoleService(OrganizationDaoFactory daoFactory) {
		this.daoFactory = daoFactory;
		this.ecdao = daoFactory.getEcdao();
		this.roleDao = daoFactory.getRoleDao();
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getRolePersons(Integer,
	 *      boolean)
	 */
	public List getRolePersons(Integer roleId, boolean isTraversing) {
		if (isTraversing) {
			// With traversal, all descendant ids are fetched and the role's own id is put at the
			// front, so its direct members are included too; the list returned by the DAO is
			// changed in place.
			List ids = getSubRoleIds(roleId, true);
			ids.add(0, roleId);
			String idStr = Convertor.listToString(ids);

			return this.daoFactory.getPersonDao().getRolePersons(idStr);
		}

		return this.daoFactory.getPersonDao().getRolePersons(roleId.toString());
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getSubRoleIds(Integer,
	 *      boolean)
	 */
	public List getSubRoleIds(Integer roleId, boolean isTraversing) {
		if (isTraversing) {
			return roleDao.getAllSubRoleIds(roleId);
		}

		return roleDao.getSubRoleIds(roleId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getSubRoleNames(Integer,
	 *      boolean)
	 */
	public List getSubRoleNames(Integer roleId, boolean isTraversing) {
		if (isTraversing) {
			return roleDao.getAllSubRoleNames(roleId);
		}

		return roleDao.getSubRoleNames(roleId);
	}

	public List getRolePath(Integer roleId) {
		return roleDao.getRolePath(roleId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getRoleIdsByType(String)
	 */
	public List getRoleIdsByType(String type) {
		return roleDao.getRoleIdsByType(type);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#addSubRole(Integer,
	 *      Role)
	 */
	public void addSubRole(Integer parentRoleId, Role role) {
		// The parent link is set on the given Role before it is saved, so the caller's object is
		// changed.
		role.setParentRoleId(parentRoleId);

		ecdao.saveOrUpdate(role);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getSubRoles(Integer,
	 *      boolean)
	 */
	public List getSubRoles(Integer roleId, boolean isTraversing) {
		// The sub-role ids, direct or all descendants, are joined and used to load the matching
		// Role cells through the cell DAO.
		List ids = getSubRoleIds(roleId, isTraversing);

		return this.daoFactory.getCellDao().getOrganizationCells(
				Role.class.getName(), Convertor.listToString(ids));
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#addRolePerson(Integer,
	 *      Person)
	 */
	public void addRolePerson(Integer roleId, Person person) {
		// The person is saved before linking; the role link uses whatever id the person holds
		// after the save.
		daoFactory.getEcdao().saveOrUpdate(person);
		daoFactory.getPersonDao().addPersonRole(roleId, person.getId());
	}

	/**
	 * @see com.daldetec.easycare.org.service.IRoleService#getRolePersonsInDepartment(java.lang.String,
	 *      java.lang.String)
	 */
	public List getRolePersonsInDepartment(String roleName, String departmentIds) {
		Integer roleId = this.daoFactory.getCellDao().getOrganizationCellId(
				Role.class.getName(), roleName);
		// An unknown name gives an empty list.
		if (roleId == null)
			return new ArrayList();
		// Members are gathered from the role and all its sub-roles. They are passed with the
		// department's people, department list first, to Convertor.intersection.
		List rolePersons = getRolePersons(roleId, true);
		List departmentPersons = daoFactory.getPersonDao()
				.getDepartmentPersons(departmentIds);

		return Convertor.intersection(departmentPersons, rolePersons);
	}
}
