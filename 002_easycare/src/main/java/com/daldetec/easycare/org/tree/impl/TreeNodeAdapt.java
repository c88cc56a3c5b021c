/*
 * Lets TreeService handle nodes as plain Objects by casting each one to ITreeNode and passing the
 * call on. Every argument must be an ITreeNode, or a ClassCastException follows.
 */
package com.daldetec.easycare.org.tree.impl;

import com.daldetec.easycare.org.tree.ITreeNode;
import com.daldetec.easycare.org.tree.ITreeNodeAdapt;

import java.util.List;

public class TreeNodeAdapt implements ITreeNodeAdapt {

	/**
	 * Returns the same instance, not a copy, so the map in TreeService and the built tree share
	 * node objects.
	 */
	public Object clone(ITreeNode node) {
		return node;
	}

	public String getNodeId(Object node) {
		return ((ITreeNode) node).getID();
	}

	public String getParentNodeId(Object node) {
		return ((ITreeNode) node).getParentNodeID();
	}

	public List getChildren(Object parent) {
		return ((ITreeNode) parent).getChildren();
	}

	public void addChild(Object parent, Object child) {
		((ITreeNode) parent).addChild((ITreeNode) child);
	}

	public void removeChild(Object parent, Object child) {
		((ITreeNode) parent).removeChild((ITreeNode) child);
	}

}
