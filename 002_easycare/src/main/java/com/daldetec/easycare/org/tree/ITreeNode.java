package com.daldetec.easycare.org.tree;

import com.daldetec.easycare.org.model.OrganizationNode;

import java.io.Serializable;
import java.util.List;

public interface ITreeNode extends Serializable {

	/**
	 * 获取当前节点id
	 * 
	 * @return ID
	 */
	public String getID();

	/**
	 * 获取当前节点显示值
	 * 
	 * @return Display
	 */
	public String getDisplay();

	/**
	 * 获取当前节点父节点id
	 * 
	 * @return parentId
	 */
	public String getParentNodeID();

	/**
	 * 当前节点是否为叶子节点
	 * 
	 * @return 是否为叶子节点
	 */
	public boolean isLeaf();

	/**
	 * 获取当前节点在相同层级的顺序
	 * 
	 * @return 节点顺序
	 */
	public int getOrder();

	/**
	 * 获取当前节点对应的对象
	 * 
	 * @return 节点对象
	 */
	public OrganizationNode getModel();

	/**
	 * @return 当前节点的所有子节点
	 */
	public List getChildren();

	public void addChild(ITreeNode child);

	public void removeChild(ITreeNode child);
}
