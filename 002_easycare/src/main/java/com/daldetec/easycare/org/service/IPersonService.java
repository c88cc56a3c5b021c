/*
 * Declares person operations keyed either by login name or by Integer person id: lookups,
 * listings, details and attributes, order within a department, links to departments, groups, posts
 * and roles, and login.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;

import java.util.List;

public interface IPersonService {

	public void createPerson(Person person);
	
	public Integer getPersonId(String logName);
	
	public String getPersonLogName(Integer personId);
	
	/**
	 * The two getPerson overloads differ only in the second argument; a literal null there selects
	 * the Integer overload, since null cannot convert to the primitive boolean.
	 */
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

	/**
	 * The only add method that takes an order value; the group, post and role links take just the
	 * two ids.
	 */
	public void addPersonDepartment(Integer departmentId, Integer personId, Integer order);
	
	/**
	 * Every update*Person method sets the state of the person's link, including for groups, posts
	 * and roles.
	 */
	public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer state);

	public void addPersonGroup(Integer groupId, Integer personId);
	
	public void updateGroupPerson(Integer groupId, Integer personId, Integer state);

	public void addPersonPost(Integer postId, Integer personId);

	public void updatePostPerson(Integer postId, Integer personId, Integer state);

	public void addPersonRole(Integer roleId, Integer personId);
	
	public void updateRolePerson(Integer roleId, Integer personId, Integer state);
	
	/**
	 * Takes the client ip along with the login name and password and returns a boolean result.
	 */
	public boolean personLogin(String logName, String logPass, String ip);
	
}
