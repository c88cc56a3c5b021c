package com.daldetec.easycare.org.model;

/**
 * Minimal node view: string id, name, parent department id (null when there is none), leaf flag
 * and sort order.
 */
public interface OrganizationNode {

	/**
	 * @return identifier for node.
	 */
	public String getNodeId();
	
	/**
	 * @return name for node.
	 */
	public String getName();
	
	/**
	 * get parent department id
	 * 
	 * @return parentDepartmentId, null if not exist
	 */
	public Integer getParentDepartmentId();
	
	/**
	 * @return true if single node.
	 */
	public boolean isLeaf();
	
	public Integer getOrder();
}
