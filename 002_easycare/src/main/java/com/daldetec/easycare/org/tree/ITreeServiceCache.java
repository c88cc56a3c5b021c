package com.daldetec.easycare.org.tree;

import java.util.List;

/**
 * 树形结构服务及缓存
 */
public interface ITreeServiceCache {

	/**
	 * 从缓存中获取treeKey对应的树
	 * 
	 * @param treeKey
	 *            树形结构标识
	 * @return 对应的根节点
	 */
	public Object getTree(Object treeKey);

	/**
	 * 从缓存中删除treeKey对应的树
	 * 
	 * @param treeKey
	 *            树形结构标识
	 */
	public void dropTree(Object treeKey);

	/**
	 * 清空缓存树
	 */
	public void clear();

	/**
	 * 组织树生成
	 * 
	 * @param treeKey
	 *            树形结构标识
	 * @return OrganizationTree
	 */
	public Object getOrganizationTree(Object treeKey);

	/**
	 * 组织中的所有人员树生成
	 * 
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(Object treeKey);

	/**
	 * 获取人员所在部门下的人员树
	 * 
	 * @param logName
	 *            人员登录名
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(String logName, Object treeKey);

	/**
	 * 获取人员在部门下的树
	 * 
	 * @param logName
	 *            人员登录名
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(String logName, Integer departmentId,
			Object treeKey);

	/**
	 * 获取与人员id列表和部门id列表对应的部门下的所有人员<br>
	 * 获取与人员id列表对应的所有部门下的所有人员<br>
	 * 
	 * @param personIds
	 *            人员id列表
	 * @param departmentIds
	 *            部门id列表
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(List personIds, List departmentIds,
			Object treeKey);

	/**
	 * 获取与人员id列表对应的人员树
	 * 
	 * @param personIds
	 *            人员id列表
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(List personIds, Object treeKey);

	/**
	 * 获取对应部门的人员树
	 * 
	 * @param departmentId
	 *            部门id
	 * @param isTraversing
	 *            是否子部门
	 * @param treeKey
	 *            树形结构标识
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(Integer departmentId, boolean isTraversing,
			Object treeKey);

	/**
	 * 部门树生成
	 * 
	 * @param treeKey
	 *            树形结构标识
	 * @return 部门树的根结点
	 */
	public Object getDepartmentTree(Object treeKey);

	/**
	 * 获取与department列表对应的部门树
	 * 
	 * @param departmentIds
	 *            逗号分隔的id列表字串
	 * @param isTraversing
	 *            是否遍历子部门
	 * @param treeKey
	 *            树形结构标识
	 * @return 部门树的根结点
	 */
	public Object getDepartmentTree(String departmentIds, boolean isTraversing,
			Object treeKey);

	/**
	 * 在缓存的树中删除节点
	 * 
	 * @param tree
	 *            树形结构
	 * @param nodeId
	 *            删除节点的id
	 * @param parentNodeId
	 *            父节点id
	 */
	public void removeNodeFromTree(Object tree, String nodeId,
			String parentNodeId);
}
