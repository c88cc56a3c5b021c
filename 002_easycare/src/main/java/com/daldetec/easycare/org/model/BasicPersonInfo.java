package com.daldetec.easycare.org.model;

import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's login data plus the departments, groups, roles and posts they belong to, and the
 * department, group and role currently chosen among them.
 */
public class BasicPersonInfo extends OrganizationCell {

	/**
	 * Raw lists. setCurrentDepartmentName casts every element of departments to Department, so
	 * only Department objects may be put there.
	 */
	private List departments = new ArrayList();
	private List groups = new ArrayList();
	private List roles = new ArrayList();
	private List posts = new ArrayList();
	private Department currentDepartment;
	private Group currentGroup;
	private Role currentRole;
	private String logName;
	private String logPass;

	/**
	 * Copies id, name, state, login name and password from the person. The lists start empty, and
	 * the current department, group and role stay null until set.
	 */
	public BasicPersonInfo(Person person) {
		setId(person.getId());
		setName(person.getName());
		setState(person.getState());
		setLogName(person.getLogName());
		setLogPass(person.getLogPass());
	}

	/**
	 * Id of the current department, or null when none is chosen.
	 */
	public Integer getParentDepartmentId() {
		if (currentDepartment != null)
			return currentDepartment.getId();
		return null;
	}
	
	/**
	 * @return Returns the logName.
	 */
	public String getLogName() {
		return logName;
	}
	
	/**
	 * @param logName The logName to set.
	 */
	public void setLogName(String logName) {
		this.logName = logName;
	}
	
	/**
	 * @return Returns the logPass.
	 */
	public String getLogPass() {
		return logPass;
	}
	
	/**
	 * @param logPass The logPass to set.
	 */
	public void setLogPass(String logPass) {
		this.logPass = logPass;
	}
	
	/**
	 * @return Returns the currentDepartmentName.
	 */
	public String getCurrentDepartmentName() {
		// Needs a current department: with none chosen this throws NullPointerException.
		return currentDepartment.getName();
	}
	
	/**
	 * @param currentDepartmentName The currentDepartmentName to set.
	 */
	public void setCurrentDepartmentName(String currentDepartmentName) {
		// Picks the first department whose name equals the argument. If nothing matches, the
		// current department is left as it was. A department with a null name throws
		// NullPointerException.
		for (int i = 0; i < departments.size(); i++) {
			Department dep = (Department) departments.get(i);
			if (dep.getName().equals(currentDepartmentName)) {
				currentDepartment = dep;
				return;
			}
		}
	}
	
	/**
	 * @return Returns the currentDepartment.
	 */
	public Department getCurrentDepartment() {
		return currentDepartment;
	}
	
	/**
	 * @param currentDepartment
	 *            The currentDepartment to set.
	 */
	public void setCurrentDepartment(Department currentDepartment) {
		this.currentDepartment = currentDepartment;
	}
	
	/**
	 * @return Returns the currentGroup.
	 */
	public Group getCurrentGroup() {
		return currentGroup;
	}
	
	/**
	 * @param currentGroup
	 *            The currentGroup to set.
	 */
	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}
	
	/**
	 * @return Returns the currentRole.
	 */
	public Role getCurrentRole() {
		return currentRole;
	}
	
	/**
	 * @param currentRole
	 *            The currentRole to set.
	 */
	public void setCurrentRole(Role currentRole) {
		this.currentRole = currentRole;
	}
	
	/**
	 * @return Returns the departments.
	 */
	public List getDepartments() {
		// Returns the live list, so a caller's changes show up here. The setters below also keep
		// the caller's list by reference.
		return departments;
	}
	
	/**
	 * @param departments
	 *            The departments to set.
	 */
	public void setDepartments(List departments) {
		this.departments = departments;
	}
	
	/**
	 * @return Returns the groups.
	 */
	public List getGroups() {
		return groups;
	}
	
	/**
	 * @param groups
	 *            The groups to set.
	 */
	public void setGroups(List groups) {
		this.groups = groups;
	}
	
	/**
	 * @return Returns the roles.
	 */
	public List getRoles() {
		return roles;
	}
	
	/**
	 * @param roles
	 *            The roles to set.
	 */
	public void setRoles(List roles) {
		this.roles = roles;
	}

	/**
	 * @return Returns the posts.
	 */
	public List getPosts() {
		return posts;
	}

	/**
	 * @param posts The posts to set.
	 */
	public void setPosts(List posts) {
		this.posts = posts;
	}	

}
