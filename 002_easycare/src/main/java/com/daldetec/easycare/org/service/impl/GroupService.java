/*
 * Handles group principals, member listing and adding persons to a group, using the group DAO
 * cached at construction and the person, cell and persistence DAOs fetched from the factory on
 * each call.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.org.dao.IGroupDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.service.IGroupService;

import java.util.ArrayList;
import java.util.List;

public class GroupService implements IGroupService{

	private OrganizationDaoFactory daoFactory;
	private IGroupDao groupDao;
	
	public GroupService(OrganizationDaoFactory daoFactory){
		this.daoFactory = daoFactory;
		this.groupDao = daoFactory.getGroupDao();
	}
	
	
	public Integer getGroupPrincipal(Integer groupId){
		return groupDao.getGroupPrincipal(groupId);
	}
	
	public void setGroupPrincipal(Integer groupId, Integer personId){
		groupDao.setGroupPrincipal(groupId, personId);
	}
	
	
	/**
	 * 根据组ID，查询在此组中的所有人员信息列表
	 */
	public List getGroupPersons(Integer groupId){
		// The person DAO takes ids as a string, the same form DepartmentService passes as a joined
		// list.
		return daoFactory.getPersonDao().getGroupPersons(groupId.toString());
	}
	
	public List getGroupPersons(String groupName){
		// An unknown name gives an empty list.
		Integer id = daoFactory.getCellDao().getOrganizationCellId(Group.class.getName(), groupName);
		return id == null ? new ArrayList() : getGroupPersons(id);
	}
	
	/**
	 * 给组添加人员
	 */
	public void addGroupPerson(Integer groupId, Person person){
		// Saved first so the person has an id when the group link is written.
		daoFactory.getEcdao().saveOrUpdate(person);
		daoFactory.getPersonDao().addPersonGroup(groupId, person.getId());
	}
	
}
