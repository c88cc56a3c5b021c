/*
 * Builds organization, person, department and post trees from flat lists loaded through
 * IOrganizationService. Each public builder gathers the wanted cells plus the departments on their
 * paths. listToMap wraps these in TreeNode objects keyed by id, and nodesToTree links each node to
 * its parent through the adapter and returns a node whose parent is ROOT_ID. removeNodeFromTree
 * walks an already built tree down a department path to unlink one child. organizationService must
 * be set before any method that uses it is called.
 */
package com.daldetec.easycare.org.tree.impl;

import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.model.OrganizationNode;
import com.daldetec.easycare.org.service.IOrganizationService;
import com.daldetec.easycare.org.tree.ITreeNode;
import com.daldetec.easycare.org.tree.ITreeNodeAdapt;
import com.daldetec.easycare.org.tree.ITreeService;
import com.daldetec.easycare.org.util.Convertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TreeService implements ITreeService {

	/**
	 * Parent id that marks the top node of a built tree.
	 */
	public static final String ROOT_ID = "0";

	/**
	 * All reading and linking of nodes goes through this adapter. It can be swapped with setAdapt,
	 * but listToMap still creates TreeNode objects.
	 */
	private ITreeNodeAdapt adapt = new TreeNodeAdapt();

	private IOrganizationService organizationService;

	/**
	 * 整棵组织树
	 */
	public Object getOrganizationTree() {
		List departments = organizationService
				.getOrganizationCells(Department.class);
		List persons = organizationService.getPersons();
		// Persons are appended to the list returned for departments, so one map holds both kinds
		// of node.
		departments.addAll(persons);
		Map nodes = listToMap(departments);
		return nodesToTree(nodes);
	}

	/*********************************************************************************************************************************************
	 * 以下是人员树
	 ********************************************************************************************************************************************/
	/**
	 * 整棵人员树
	 */
	public Object getPersonTree() {
		List persons = organizationService.getPersons();
		return getPersonTree(persons);
	}

	/**
	 * 按不同岗位的多个人员树
	 */
	public Object getPersonTree(String logNames) {
		List persons = new ArrayList();
		// Each comma-separated log name is looked up on its own. If the same person comes back
		// under the same parent for two log names, listToMap gives both the same key, so they
		// collapse into one entry.
		String[] logNameArray = logNames.split(",");
		for (int i = 0; i < logNameArray.length; i++) {
			List list = organizationService.getPersons(logNameArray[i]);
			persons.addAll(list);
		}
		return getPersonTree(persons);
	}

	/**
	 * 按岗位及部门的单个人员树
	 */
	public Object getPersonTree(String logName, Integer departmentId) {
		List persons = new ArrayList();
		Person person = organizationService.getPerson(logName, departmentId);
		if (person != null)
			persons.add(person);
		return getPersonTree(persons);
	}

	/**
	 * 按不同岗位及它们的部门的多个人员树
	 */
	public Object getPersonTree(List logNames, List departmentIds) {
		List persons = new ArrayList();
		// logNames and departmentIds are read as parallel lists: the i-th log name is paired with
		// the i-th department id, so departmentIds needs at least as many entries as logNames.
		for (int i = 0; i < logNames.size(); i++) {
			String logName = (String) logNames.get(i);
			Integer departmentId = (Integer) departmentIds.get(i);
			Person person = organizationService
					.getPerson(logName, departmentId);
			if (person != null)
				persons.add(person);
		}
		return getPersonTree(persons);
	}

	/**
	 * 按指定的人员集构造人员树
	 */
	public Object getPersonTree(List persons) {
		// The set removes departments shared by several persons' paths, so each one is requested
		// once.
		Set set = new HashSet();
		for (int i = 0; i < persons.size(); i++) {
			Person person = (Person) persons.get(i);
			List path = organizationService.getDepartmentPath(person
					.getParentDepartmentId());
			set.addAll(path);
		}
		String departmentIds = Convertor.listToString(new ArrayList(set));
		List departments = organizationService.getOrganizationCells(
				Department.class, departmentIds);

		// The departments are appended to the caller's own list, so the list passed in grows by
		// these entries.
		if (departments != null)
			persons.addAll(departments);
		// 如果该部门下没有人，什么也查不出来
		Map nodes = listToMap(persons);
		return nodesToTree(nodes);
	}

	/**
	 * 按指定的部门以及下面的人员构造人员树
	 */
	public Object getPersonTree(Integer departmentId, boolean isTraversing) {
		// The departments on the path to departmentId, and with isTraversing its sub-departments,
		// are loaded: the persons hang under them and they under the root.
		List path = organizationService.getDepartmentPath(departmentId);
		if (isTraversing)
			path.addAll(organizationService.getSubDepartmentIds(departmentId, true));
		String departmentIds = Convertor.listToString(path);
		List departments = organizationService.getOrganizationCells(
				Department.class, departmentIds);
		List persons = organizationService.getDepartmentPersons(departmentId,
				isTraversing);
		// Departments go into the persons list so nodesToTree can hang each person under its
		// department.
		persons.addAll(departments);
		Map nodes = listToMap(persons);
		return nodesToTree(nodes);
	}

	/*********************************************************************************************************************************************
	 * 以下是部门树
	 ********************************************************************************************************************************************/
	/**
	 * 整棵部门树
	 */
	public Object getDepartmentTree() {
		List departments = organizationService
				.getOrganizationCells(Department.class);
		Map nodes = listToMap(departments);
		return nodesToTree(nodes);
	}

	/**
	 * 按指定部门以及下面的部门构造部门树
	 */
	public Object getDepartmentTree(Integer departmentId) {
		// A set joins the path and the sub-department ids, so an id found in both is requested
		// once.
		Set set = new HashSet();
		List path = organizationService.getDepartmentPath(departmentId);
		List idList = organizationService
				.getSubDepartmentIds(departmentId, true);
		set.addAll(path);
		set.addAll(idList);
		String idString = Convertor.listToString(new ArrayList(set));
		List departments = organizationService.getOrganizationCells(
				Department.class, idString);
		Map nodes = listToMap(departments);
		return nodesToTree(nodes);
	}

	/**
	 * 按多个指定的部门以及下面的部门构造部门树
	 */
	public Object getDepartmentTree(String departmentIds,
			boolean isTraversing) {
		Set set = new HashSet();
		String[] departmentIdsArray = departmentIds.split(",");
		for (int i = 0; i < departmentIdsArray.length; i++) {
			// Each entry must parse as an integer; a blank or padded entry such as " 4" throws
			// NumberFormatException.
			Integer id = new Integer(departmentIdsArray[i]);
			List path = organizationService.getDepartmentPath(id);
			set.addAll(path);
			if (isTraversing) {
				List ids = organizationService.getSubDepartmentIds(id, true);
				set.addAll(ids);
			}
		}
		String idString = Convertor.listToString(new ArrayList(set));
		List departments = organizationService.getOrganizationCells(
				Department.class, idString);
		Map nodes = listToMap(departments);
		return nodesToTree(nodes);
	}

	/*********************************************************************************************************************************************
	 * 以下是岗位树
	 ********************************************************************************************************************************************/
	/**
	 * 整棵岗位树
	 */
	public Object getPostTree() {
		List nodes = new ArrayList();
		// The copy stops getNodeTree, which appends departments to the list it receives, from
		// changing the list the service returned.
		nodes.addAll(organizationService.getOrganizationCells(Post.class));
		return getNodeTree(nodes);
	}

	/**
	 * 指定岗位构造树
	 */
	public Object getPostTree(List ids) {
		List nodes = new ArrayList();
		nodes.addAll(organizationService.getOrganizationCells(Post.class,
				Convertor.listToString(ids)));
		return getNodeTree(nodes);
	}

	/*********************************************************************************************************************************************
	 * 以下是一些基本操作
	 ********************************************************************************************************************************************/
	/**
	 * 从树中删除一个节点
	 */
	public void removeNodeFromTree(Object root, String nodeID,
			String parentNodeID) {
		// parentNodeID must parse as an integer, because the department path is fetched for it.
		List path = organizationService.getDepartmentPath(new Integer(
				parentNodeID));
		Object node = root;
		// Index 0 of the path is taken to be the root itself, so the walk starts at 1. For
		// example, path [1, 5, 9] moves from the root to child 5, then to 9. If a step has no
		// matching child, the method returns and nothing is removed.
		for (int i = 1; i < path.size(); i++) {
			Integer pathId = (Integer) path.get(i);
			boolean hasNode = false;
			List children = adapt.getChildren(node);
			for (int j = 0; j < children.size(); j++) {
				Object child = children.get(j);
				if (adapt.getNodeId(child).equals(pathId.toString())) {
					node = child;
					hasNode = true;
					break;
				}
			}
			if (!hasNode)
				return;
		}
		List children = adapt.getChildren(node);
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			// Child ids are compared with TreeNode ids, not map keys, so a leaf matches by its
			// plain id. Only the first match is removed, and the loop stops right after the
			// removal, so it never reads the shifted list.
			if (adapt.getNodeId(child).equals(nodeID)) {
				adapt.removeChild(node, child);
				break;
			}
		}
	}

	/**
	 * 指定节点集构造树
	 */
	private Object getNodeTree(List nodeList) {
		// 查询该节点的全部父部门（父部门中有些是不用的，但不易判断出来；而且可能会有几个相同的节点）
		Set set = new HashSet();
		for (int i = 0; i < nodeList.size(); i++) {
			OrganizationNode node = (OrganizationNode) nodeList.get(i);
			set.addAll(organizationService.getDepartmentPath(node
					.getParentDepartmentId()));
		}
		String departmentIds = Convertor.listToString(new ArrayList(set));
		List departments = organizationService.getOrganizationCells(
				Department.class, departmentIds);
		// Departments are appended to nodeList itself, which is why callers pass in a fresh list.
		if (departments != null)
			nodeList.addAll(departments);
		Map nodes = listToMap(nodeList);
		return nodesToTree(nodes);
	}

	/**
	 * 将其它型的结点串成树，返回树的根节点
	 */
	private Object nodesToTree(Map nodes) {
		// Null or empty input gives a null tree.
		if (nodes == null || nodes.size() == 0)
			return null;
		// The keys are copied into a list so the root can be fetched by index after the loop.
		List keyList = new ArrayList(nodes.keySet());
		int rootIndex = 0;
		for (int i = 0; i < keyList.size(); i++) {
			Object node = nodes.get(keyList.get(i));
			String parentNodeID = adapt.getParentNodeId(node);
			// rootIndex ends as the index of the last node seen whose parent is ROOT_ID, and stays
			// 0 if no node has that parent. Such nodes are not linked under any parent.
			if (parentNodeID.equals(ROOT_ID)) {
				rootIndex = i;
				continue;
			}
			// Parents are looked up by plain id, which matches only non-leaf nodes because leaves
			// are keyed as id-parent. A node whose parent is not in the map stays unlinked and
			// does not appear in the returned tree.
			Object parentNode = nodes.get(parentNodeID);
			if (parentNode != null)
				adapt.addChild(parentNode, node);
		}
		return nodes.get(keyList.get(rootIndex));
	}

	/**
	 * 将List型的结点转换为MAP型
	 */
	private Map listToMap(List list) {
		Map nodes = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			OrganizationNode organizationNode = (OrganizationNode) list.get(i);
			ITreeNode node = new TreeNode(organizationNode);
			// Leaves are keyed by id and parent id, so a leaf with id p1 under departments 12 and
			// 15 becomes two entries, p1-12 and p1-15, each its own node. Non-leaf nodes are keyed
			// by id alone, so when an id repeats, the last one wins.
			if (node.isLeaf())
				nodes.put(node.getID() + "-" + node.getParentNodeID(), adapt
						.clone(node));
			else
				nodes.put(node.getID(), adapt.clone(node));
		}
		return nodes;
	}

	public ITreeNodeAdapt getAdapt() {
		return adapt;
	}

	public void setAdapt(ITreeNodeAdapt adapt) {
		this.adapt = adapt;
	}

	public IOrganizationService getOrganizationService() {
		return organizationService;
	}

	public void setOrganizationService(IOrganizationService organizationService) {
		this.organizationService = organizationService;
	}
}
