/*
 * Declares a participant as four read-write string properties: department, user id, user name and
 * role.
 */
package com.daldetec.easycare.control.internal.impl;

public interface IParticipant {
	
	public String getUserDepartment(); 
	public void setUserDepartment(String UserDepartment);
	public String getUserId();
	public void setUserId(String UserId);
	public String getUserName();
	public void setUserName(String Username);
	public String getUserRole();
	public void setUserRole(String UserRole);
	
}
