/*
 * Declares an organization tree node on top of the MyFaces tree2 TreeNode, adding a wrapped
 * payload object, a display name, a parent code and a selection flag.
 */
package com.daldetec.easycare.org.model;

import java.util.List;

import org.apache.myfaces.custom.tree2.TreeNode;

public interface IECTreeNodeForOrg extends TreeNode{
	
	public Object getObject();

	public void setObject(Object object);

	public String getDisplayName();

	public void setDisplayName(String displayName);

	public String getParentCd();
	
	public void setParentCd(String parentCd);
	
	public boolean equals(Object node);

	public int hashCode();
	
	public boolean isSelected();

	public void setSelected(boolean selected);
	
	/**
	 * Takes this interface rather than a plain TreeNode, so added children carry the same extra
	 * fields; getChildren still returns an untyped List.
	 */
	public void addChild(IECTreeNodeForOrg node);
	
	public void setIdentifier(String identifier);
	
	public List getChildren();

	public String getIdentifier();
	
	public int getChildCount();
	
	public boolean isLeaf();
	
	public String getType() ;

	public void setDescription(String description) ;

	public void setType(String type);
	
	public void setLeaf(boolean isLeaf);
}
