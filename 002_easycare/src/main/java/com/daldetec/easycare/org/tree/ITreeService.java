package com.daldetec.easycare.org.tree;

import java.util.List;

public interface ITreeService {

	/**
	 * 组织树生成
	 * 
	 * @return OrganizationTree
	 */
	public Object getOrganizationTree();

	/**
	 * 组织中的所有人员树生成
	 * 
	 * @return 人员树的根结点
	 */
	public Object getPersonTree();

	/**
	 * 获取人员所在部门下的所有人员树
	 * 
	 * @param logName
	 *            人员登录名
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(String logName);

	/**
	 * 获取人员在部门下的树
	 * 
	 * @param logName
	 *            人员登录名
	 * @param departmentId
	 *            部门id
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(String logName, Integer departmentId);

	/**
	 * 获取与人员id列表和部门id列表对应的部门下的所有人员<br>
	 * 获取与人员id列表对应的所有部门下的所有人员<br>
	 * 
	 * @param personIds
	 *            人员id列表
	 * @param departmentIds
	 *            部门id列表
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(List personIds, List departmentIds);

	/**
	 * 获取与人员id列表对应的人员树
	 * 
	 * @param personIds
	 *            人员id列表
	 * @return 人员树的根节点
	 */
	public Object getPersonTree(List personIds);

	/**
	 * 获取对应部门的人员树
	 * 
	 * @param departmentId
	 *            部门id
	 * @param isTraversing
	 *            是否子部门
	 * @return 人员树的根结点
	 */
	public Object getPersonTree(Integer departmentId, boolean isTraversing);

	/**
	 * 生成部门树
	 * 
	 * @return 部门树的根结点
	 */
	public Object getDepartmentTree();

	/**
	 * 获取与部门id列表对应的部门树，与departmentIds对应的所有部门下的所有子部门
	 * 
	 * @param departmentIds
	 *            逗号分隔的id列表字串
	 * @param isTraversing
	 *            是否遍历子部门
	 * @return 部门树的根结点，id为departmentIds的目录
	 */
	public Object getDepartmentTree(String departmentIds, boolean isTraversing);

	/**
	 * 职位树生成
	 * 
	 * @return 职位树的根结点
	 */
	public Object getPostTree();

	/**
	 * 获取与postIds对应的职位树
	 * 
	 * @param postIds
	 * @return 职位树的根节点，id为postId
	 */
	public Object getPostTree(List postIds);

	/**
	 * @param tree
	 *            根节点
	 * @param nodeId
	 *            删除节点的id
	 * @param parentId
	 *            父节点id
	 */
	public void removeNodeFromTree(Object tree, String nodeId, String parentId);
}
