package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;

import java.util.List;

/**
 * Person operations. createPerson and the update*Person methods exist only here. The other methods
 * repeat IOrganizationService's signatures, so changes must be made in both.
 */
public interface IPersonService {

	public void createPerson(Person person);
	
	public Integer getPersonId(String logName);
	
	public String getPersonLogName(Integer personId);
	
	public Person getPerson(String logName, boolean isFullInfo);

	public Person getPerson(String logName, Integer currentDepartmentId);
	
	public List getPersons();

	public List getIsolationPersons();

	public List getPersons(String name);
	
	public List getPersonRoles(String logName);
	
	public List getPersonGroups(String logName);

	public List getPersonDepartments(String logName);

	public PersonDetails getPersonDetails(String logName);

	public Object getPersonDetailsAttribute(String logName, String attrName);

	public Integer getPersonOrderInDepartment(Integer departmentId, Integer personId);
	
	public void setPersonOrderInDepartment(Integer departmentId, Integer personId, Integer order);

	public void addPersonDepartment(Integer personId, Integer departmentId, Integer order);
	
	/**
	 * Every update*Person method takes an order, including for groups, posts and roles, whose add
	 * counterparts take none.
	 */
	public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer order);

	public void addPersonGroup(Integer personId, Integer groupId);
	
	public void updateGroupPerson(Integer groupId, Integer personId, Integer order);

	public void addPersonPost(Integer personId, Integer postId);

	public void updatePostPerson(Integer postId, Integer personId, Integer order);

	public void addPersonRole(Integer personId, Integer roleId);
	
	public void updateRolePerson(Integer roleId, Integer personId, Integer order);
	
	public boolean personLogin(String logName, String logPass, String menuTable);
	
}
