/*
 * Declares one service surface over the organization model: generic cell lookups and state changes
 * chosen by a Class argument, then department, group, post, person and role methods with the same
 * signatures as most of the matching narrower service interfaces, plus getters for authority and
 * tree services, DAO access and a reload. It extends none of those interfaces, so a signature
 * change in one of them is not carried here by itself. It leaves out createDepartment,
 * createPerson and the update*Person methods, and adds getBasicPersonInfo, the cell methods and
 * the lock, open and delete person-relation calls.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.authority.IAuthorityService;
import com.daldetec.easycare.org.authority.IAuthorityStrategy;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.tree.ITreeNodeAdapt;
import com.daldetec.easycare.org.tree.ITreeService;
import com.daldetec.easycare.org.tree.ITreeServiceCache;

import java.util.List;

public interface IOrganizationService {

	/**
	 * Each cell method names the cell kind by its Class, for example Role.class or Group.class,
	 * both OrganizationCell subclasses; ids come as a String in these lookups but as an Integer in
	 * the state, name and lock calls.
	 */
	public OrganizationCell getOrganizationCell(Class cellClass, String id);
	
	public List getOrganizationCells(Class cellClass);
	
	/**
	 * Takes several ids packed into one String rather than a List; getRolePersonsInDepartment
	 * takes department ids the same way.
	 */
	public List getOrganizationCells(Class cellClass, String ids);
	
	public List getLockedOrganizationCells(Class cellClass);
	
	/**
	 * A name lookup comes in two shapes: a List of matching ids here, or a single Integer id from
	 * the next method.
	 */
	public List getOrganizationCellIds(Class cellClass, String name);
	
	public Integer getOrganizationCellId(Class cellClass, String name);
	
	public Integer getOrganizationCellState(Class cellClass, Integer cellId);
	
	public String getOrganizationCellName(Class cellClass, Integer cellId);

	/**
	 * Saving takes the cell object itself, so its runtime class picks the kind; lock, open and
	 * delete take a Class plus an Integer id, and all four return a boolean.
	 */
	public boolean saveOrganizationCell(OrganizationCell cell);
	
	public boolean lockOrganizationCell(Class cellClass, Integer cellId);
	
	public boolean openOrganizationCell(Class cellClass, Integer cellId);

	public boolean deleteOrganizationCell(Class cellClass, Integer cellId);

	public Integer getDepartmentPrincipal(Integer departmentId);

	public void setDepartmentPrincipal(Integer departmentId, Integer principalId);

	public Integer getDepartmentOrder(Integer departmentId);

	public void setDepartmentOrder(Integer departmentId, Integer order);

	public Object getDepartmentDetailsAttribute(Integer departmentId, String attrName);

	public List getDepartmentPersons(Integer departmentId, boolean isDeep);

	public List getSubDepartments(Integer parentDepartmentId, boolean isDeep);

	public List getSubDepartmentIds(Integer parentDepartmentId, boolean isDeep);

	public Department getSubDepartment(Integer parentDepartmentId, String name, boolean isDeep);

	public int getDepartmentLevel(Integer departmentId);

	public List getDepartmentPath(Integer departmentId);

	public void addSubDepartment(Integer parentDepartmentId, Department department, Integer order);
	
	public boolean addDepartmentPerson(Integer departmentId, Person person, Integer order);
	
	public Integer getGroupPrincipal(Integer groupId);
	
	public void setGroupPrincipal(Integer groupId, Integer principalId);
	
	public List getGroupPersons(Integer groupId);
	
	public List getGroupPersons(String groupName);

	public void addGroupPerson(Integer groupId, Person person);
	
	public List getDepartmentPosts(Integer departmentId) ;

	public Post getDepartmentPost(Integer departmentId, String name) ;

	public Integer getDepartmentPostId(Integer departmentId, String name) ;

	public List getPostPersons(Integer postId);

	public List getPersonPosts(String logName);

	/**
	 * One overload takes the login name only; the other also takes the name of the department to
	 * make current.
	 */
	public BasicPersonInfo getBasicPersonInfo(String logName);

	public BasicPersonInfo getBasicPersonInfo(String logName, String departmentName);
	
	public Integer getPersonId(String logName);
	
	public String getPersonLogName(Integer personId);
	
	public Person getPerson(String logName, boolean isolation);

	public Person getPerson(String logName, Integer currentDepartmentId);
	
	public List getPersons();

	public List getIsolationPersons();

	public List getPersons(String logName);
	
	public List getPersonRoles(String logName);
	
	public List getPersonGroups(String logName);

	public List getPersonDepartments(String logName);

	public PersonDetails getPersonDetails(String logName);

	public Object getPersonDetailsAttribute(String logName, String attrName);

	public Integer getPersonOrderInDepartment(Integer personId, Integer departmentId);
	
	public void setPersonOrderInDepartment(Integer personId, Integer departmentId, Integer order);

	public void addPersonDepartment(Integer departmentId, Integer personId, Integer order);
	
	public void addPersonGroup(Integer groupId, Integer personId);

	public void addPersonPost(Integer postId, Integer personId);
	
	public void addPersonRole(Integer roleId, Integer personId);
	
	public boolean personLogin(String logName, String logPass, String ip);
	
	/**
	 * The three person-relation calls take the cell object rather than a Class and id, so one call
	 * shape serves any OrganizationCell subclass together with the person id.
	 */
	public void lockPersonRelation(OrganizationCell cell, Integer personId);
	
	public void openPersonRelation(OrganizationCell cell, Integer personId);
	
	public void deletePersonRelation(OrganizationCell cell, Integer personId);

	public List getRolePersons(Integer roleId, boolean isDeep);

	public List getSubRoles(Integer parentRoleId, boolean isDeep);
	
	public List getSubRoleIds(Integer parentRoleId, boolean isDeep);

	public List getSubRoleNames(Integer parentRoleId, boolean isDeep);

	public List getRolePath(Integer roleId);
	
	public List getRoleIdsByType(String roleType);

	public void addSubRole(Integer parentRoleId, Role role);

	public void addRolePerson(Integer roleId, Person person);
	
	public List getRolePersonsInDepartment(String roleName, String departmentIds);

	/**
	 * The authority, tree and tree-cache getters each come as a no-argument form and a form taking
	 * a strategy or node adapter.
	 */
	public IAuthorityService getAuthorityService();

	public IAuthorityService getAuthorityService(IAuthorityStrategy authorityStrategy);

	public ITreeService getTreeService();

	public ITreeService getTreeService(ITreeNodeAdapt nodeAdapt);

	public ITreeServiceCache getTreeServiceCache();

	public ITreeServiceCache getTreeServiceCache(ITreeNodeAdapt nodeAdapt);

	/**
	 * Exposes the data access object directly to callers of this service.
	 */
	public DbHandleDao getEcdao();

	/**
	 * Takes no arguments and returns nothing, so any effect shows only through later calls on this
	 * service.
	 */
	public void reload();
}
