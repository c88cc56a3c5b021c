package com.daldetec.easycare.org.tree;

import java.io.Serializable;
import java.util.List;

/**
 * 树节点适配器接口
 */
public interface ITreeNodeAdapt extends Serializable {

	/**
	 * @return 克隆节点
	 */
	public Object clone(ITreeNode node);

	/**
	 * @param node
	 * @return 节点id
	 */
	public String getNodeId(Object node);

	/**
	 * @param node
	 * @return 父节点id
	 */
	public String getParentNodeId(Object node);

	/**
	 * 获取所有下级节点
	 * 
	 * @param node
	 * @return 子节点列表
	 */
	public List getChildren(Object node);

	/**
	 * 添加子节点
	 * 
	 * @param node
	 */
	public void addChild(Object node, Object child);

	/**
	 * 移除子节点
	 * 
	 * @param node
	 */
	public void removeChild(Object node, Object child);
}
