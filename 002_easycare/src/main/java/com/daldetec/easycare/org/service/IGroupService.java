/*
 * Declares group operations: reading and setting a group's principal id, listing its persons by
 * group id or by name, and adding a person.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Person;

import java.util.List;

public interface IGroupService {

	public Integer getGroupPrincipal(Integer groupId);
	
	public void setGroupPrincipal(Integer groupId, Integer principalId);
	
	public List getGroupPersons(Integer groupId);
	
	public List getGroupPersons(String groupName);

	public void addGroupPerson(Integer groupId, Person person);
}
