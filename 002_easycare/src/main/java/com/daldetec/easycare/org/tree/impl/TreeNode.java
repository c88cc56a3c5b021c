/*
 * Wraps an OrganizationNode as a tree node. The constructor copies the id, name, parent id, leaf
 * flag and order from the model, and children are kept in an OrderList created with the ascending
 * flag. compareTo puts non-leaf nodes before leaves and then ranks by order. The setters let a
 * node be filled in by hand when no model is given.
 */
package com.daldetec.easycare.org.tree.impl;

import com.daldetec.easycare.org.model.OrganizationNode;
import com.daldetec.easycare.org.tree.ITreeNode;
import com.daldetec.easycare.org.util.OrderList;

import java.util.List;

/**
 * Organization Tree Node
 * 
 */
public class TreeNode implements ITreeNode, Comparable {

	private String ID;
	private String display;
	private String parentNodeID;
	private boolean leaf;
	private int order;
	private OrganizationNode model;
	/**
	 * Child nodes. addChild and removeChild work on this list directly, and getChildren returns
	 * the list itself, so a caller that changes it changes the node.
	 */
	private List children;

	public TreeNode() {
		this(null);
	}

	public TreeNode(OrganizationNode model) {
		this(model, true);
	}

	public TreeNode(OrganizationNode model, boolean ascending) {
		this.model = model;
		this.children = new OrderList(ascending);
		this.initial();
	}

	private void initial() {
		// With no model (the no-argument constructor) the fields are left to the setters.
		if (model == null)
			return;
		leaf = model.isLeaf();
		// The model's parent department id must be non-null, because toString is called on it.
		parentNodeID = model.getParentDepartmentId().toString();
		ID = model.getNodeId();
		display = model.getName();
		// A missing order counts as 0, so unordered nodes rank the same as nodes of order 0.
		if (model.getOrder() == null)
			order = 0;
		else
			order = model.getOrder().intValue();
	}

	public String getID() {
		return ID;
	}

	public String getDisplay() {
		return display;
	}

	public String getParentNodeID() {
		return parentNodeID;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public int getOrder() {
		return order;
	}

	public OrganizationNode getModel() {
		return model;
	}

	public List getChildren() {
		return children;
	}

	public void addChild(ITreeNode node) {
		children.add(node);
	}

	public void removeChild(ITreeNode node) {
		children.remove(node);
	}

	public int compareTo(Object o) {
		if (!(o instanceof ITreeNode))
			return -1;
		ITreeNode node = (ITreeNode) o;
		// Leaf status decides before order does: a non-leaf node with order 9 ranks before a leaf
		// with order 1.
		if (this.isLeaf() && !node.isLeaf())
			return 1;

		if (!this.isLeaf() && node.isLeaf())
			return -1;

		if (this.getOrder() > node.getOrder())
			return 1;

		if (this.getOrder() < node.getOrder())
			return -1;

		return 0;
	}

	public void setID(String id) {
		ID = id;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setParentNodeID(String parentNodeID) {
		this.parentNodeID = parentNodeID;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setModel(OrganizationNode model) {
		this.model = model;
	}

}
