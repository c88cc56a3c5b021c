/*
 * Single front for organization data: it builds one DAO factory from the given persistence handle
 * and cache flag, then services for departments, groups, persons, posts and roles, an authority
 * service and a tree service with a cache, and forwards most calls to them. The authority service,
 * its strategy and the tree service are given this object, so they read organization data back
 * through it. Logic kept here covers saving cells, changing cell and relation states, assembling a
 * person's basic info, and building fresh authority or tree services on demand. Each constructor
 * that takes a handle runs initial() before returning.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.authority.IAuthorityService;
import com.daldetec.easycare.org.authority.IAuthorityStrategy;
import com.daldetec.easycare.org.authority.impl.AuthorityService;
import com.daldetec.easycare.org.authority.impl.AuthorityStrategy;
import com.daldetec.easycare.org.dao.ICellDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.DepartmentDetails;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.service.IDepartmentService;
import com.daldetec.easycare.org.service.IGroupService;
import com.daldetec.easycare.org.service.IOrganizationService;
import com.daldetec.easycare.org.service.IPersonService;
import com.daldetec.easycare.org.service.IPostService;
import com.daldetec.easycare.org.service.IRoleService;
import com.daldetec.easycare.org.tree.ITreeNodeAdapt;
import com.daldetec.easycare.org.tree.ITreeService;
import com.daldetec.easycare.org.tree.ITreeServiceCache;
import com.daldetec.easycare.org.tree.impl.TreeService;
import com.daldetec.easycare.org.tree.impl.TreeServiceCache;

import java.util.List;

import org.apache.log4j.Logger;

public class OrganizationService implements IOrganizationService{
	
	private static Logger logger = Logger.getLogger(OrganizationService.class);
	
	/**
	 * Passed to the DAO factory and also gates reload(); false unless a constructor sets it.
	 */
	private boolean isCache;
	/**
	 * Capacity of every TreeServiceCache built here; 10 unless the three-argument constructor sets
	 * it.
	 */
	private int treeCacheSize = 10;
	
	/**
	 * Makes initial() build its members only once per object.
	 */
	private boolean initialized = false;
	
	private DbHandleDao ecdao;
	
	private ICellDao cellDao;
	private OrganizationDaoFactory daoFactory;
	
	/**
	 * Default authority service from initial(); getAuthorityService(strategy) builds separate
	 * instances instead of replacing it.
	 */
	private AuthorityService authorityService;
	
	private IDepartmentService departmentService;
	private IGroupService groupService;
	private IPersonService personService;
	private IPostService postService;
	private IRoleService roleService;
	
	/**
	 * Default tree service and its cache; the adapt-taking getters build new instances beside
	 * them.
	 */
	private TreeService treeService;
	private TreeServiceCache treeServiceCache;
	
	
	/**
	 * This constructor does not call initial(), so the factory, cellDao and every service stay
	 * null and the delegating methods fail with NullPointerException.
	 */
	public OrganizationService(){
	}
	
	/**
	 * Without the cache, as OrganizationService(ecdao, false).
	 */
	public OrganizationService(DbHandleDao ecdao){
		this.ecdao = ecdao;
		
		initial();
	}
	
	public OrganizationService(DbHandleDao ecdao, boolean isCache){
		this.ecdao = ecdao;
		// Stored before initial(), which builds the factory with it.
		this.isCache = isCache;
		
		initial();
	}
	
	public OrganizationService(DbHandleDao ecdao, boolean isCache, int treeCacheSize){
		this.ecdao = ecdao;
		this.isCache = isCache;
		// Stored before initial() so the cache built there gets this capacity.
		this.treeCacheSize = treeCacheSize;
		
		initial();
	}
	
	private void initial(){
		if(initialized) return;//重复初始化
		
		Runtime.getRuntime().totalMemory();
		long size = Runtime.getRuntime().freeMemory();
		
		logger.info("OrganizationService initializing...");
		
		// One factory shared by all sub-services, so they share the cache setting and the DAOs it
		// hands out.
		daoFactory = new OrganizationDaoFactory(ecdao,isCache);
		
		cellDao = daoFactory.getCellDao();
		
		// The authority service and its strategy both hold this object, so authority checks query
		// organization data through the same facade.
		authorityService = new AuthorityService(daoFactory);
		authorityService.setOrganizationService(this);
		AuthorityStrategy strategy = new AuthorityStrategy();
		strategy.setOrganizationService(this);
		authorityService.setStrategy(strategy);
		
		departmentService = new DepartmentService(daoFactory);
		groupService = new GroupService(daoFactory);
		personService = new PersonService(daoFactory);
		postService = new PostService(daoFactory);
		roleService = new RoleService(daoFactory);
		
		// Built after the factory and cell DAO, since it reads data back through this object.
		treeService = new TreeService();
		treeService.setOrganizationService(this);
		// The default cache wraps the default tree service, not a copy.
		treeServiceCache = new TreeServiceCache(treeCacheSize);
		treeServiceCache.setTreeService(treeService);
		
		// Set only after every member exists.
		initialized = true;
		
		logger.info("OrganizationService initialized !");
		
		long after = Runtime.getRuntime().freeMemory();
		size -= after;
	}
	
	
	
	public OrganizationCell getOrganizationCell(Class cellClass, String id) {
		return cellDao.getOrganizationCell(cellClass.getName(), id);
	}
	
	/**
	 * 获取指定类型的所有组织单元信息
		 * @param cellClass 组织单元类型
		 * @return List 组织单元列表
	 */
	public List getOrganizationCells(Class cellClass){
		// Only cells in the normal state; getLockedOrganizationCells gives the locked ones.
		return cellDao.getOrganizationCells(cellClass.getName(), OrganizationCell.STATE_NORMAL);
	}
	
	
	/**
	 * ids is one string, the form DepartmentService builds with Convertor.listToString.
	 */
	public List getOrganizationCells(Class cellClass, String ids){
		return cellDao.getOrganizationCells(cellClass.getName(), ids);
	}
	
	/**
	 * 获取锁定状态下的指定的所有组织单元信息
		 * @param cellClass 组织单元类型
		 * @return List 组织单元列表
	 */
	public List getLockedOrganizationCells(Class cellClass){
		return cellDao.getOrganizationCells(cellClass.getName(), OrganizationCell.STATE_LOCKED);
	}
	
	/**
	 * 根据名称获取指定类型组织单元ID列表
		 * @param cellClass 组织单元类型
		 * @param name 组织单元名称
		 * @return List 记录为组织单元ID(Integer)
	 */
	public List getOrganizationCellIds(Class cellClass, String name){
		return cellDao.getOrganizationCellIds(cellClass.getName(), name);
	}
	
	/**
	 * 根据名称获取指定类型的组织单元ID
	 */
	public Integer getOrganizationCellId(Class cellClass, String name){
		return cellDao.getOrganizationCellId(cellClass.getName(), name);
	}
	
	/**
	 * 获取指定标识类型和标识号的组织单元的状态码
		 * @param cellClass 组织单元类型
		 * @param id 组织单元标识号
		 * @return Integer 组织单元状态
	 */
	public Integer getOrganizationCellState(Class cellClass, Integer id){
		return cellDao.getOrganizationCellState(cellClass.getName(), id);
	}
	
	/**
	 * 获取指定标识类型和标识号的组织单元的名称
		 * @param cellClass 组织单元类型
		 * @param id 组织单元标识号
		 * @return String 组织单元名称
	 */
	public String getOrganizationCellName(Class cellClass, Integer id){
		return cellDao.getOrganizationCellName(cellClass.getName(), id);
	}
	
	/**
	 * 保存Department或Group或Role或Person信息
	 * @param cell 组织单元,id=null表示创建,否则表示修改
	 * @return true=保存成功,false=保存失败
	 */
	public boolean saveOrganizationCell(OrganizationCell cell){
		// Null, or a cell whose validate() fails, gives false before anything is written.
		if(cell==null){
			logger.error("对象为null， 无法保存！");
			return false;
		}
		if(!cell.validate()){
			logger.error("对象没有通过验证， 无法保存！");
			return false;
		}
		
		try{
			// A new plain Person or Department goes through its service's create method; for a
			// department that saves a DepartmentDetails copy and writes the new id back. New
			// detail objects and cells with an id fall through to saveOrUpdate.
			if(cell.getId()==null){
				if(cell instanceof Person && !(cell instanceof PersonDetails)){
					// A failed insert throws, and false is returned below.
					personService.createPerson((Person)cell);
					return true;
				}else if(cell instanceof Department && !(cell instanceof DepartmentDetails)){
					departmentService.createDepartment((Department)cell);
					return true;
				}
			}
			
			ecdao.saveOrUpdate(cell);
			return true;
		}catch(Exception e){
			logger.error("无法保存对象["+cell+"]");
			return false;
		}
	}
	
	/**
	 * 锁定Department或Group或Role或Person信息
		 * @param cellClass 组织单元类型
		 * @return true=锁定成功,false=锁定失败
	 */
	public boolean lockOrganizationCell(Class cellClass, Integer id){
		// Lock, open and delete each change only the cell's state and return the DAO's result.
		return cellDao.updateOrganizationCell(cellClass.getName(), id, OrganizationCell.STATE_LOCKED);
	}
	
	/**
	 * 打开被锁定的Department或Group或Role或Person信息
		 * @param cellClass 组织单元类型
		 * @return true=打开成功,false=打开失败
	 */
	public boolean openOrganizationCell(Class cellClass, Integer id){
		return cellDao.updateOrganizationCell(cellClass.getName(), id, OrganizationCell.STATE_NORMAL);
	}
	
	/**
	 * 删除Department或Group或Role或Person信息,逻辑删除
		 * @param cellClass 组织单元类型
		 * @param id 组织单元标识号
		 * @return true=删除成功,false=删除失败
	 */
	public boolean deleteOrganizationCell(Class cellClass, Integer id){
		return cellDao.updateOrganizationCell(cellClass.getName(), id, OrganizationCell.STATE_DELETE);
	}
	
	
	/**
	 * The department methods that follow forward to DepartmentService with their arguments
	 * unchanged.
	 */
	public Integer getDepartmentPrincipal(Integer departmentId){
		return departmentService.getDepartmentPrincipal(departmentId);
	}
	
	public void setDepartmentPrincipal(Integer departmentId, Integer personId){
		departmentService.setDepartmentPrincipal(departmentId, personId);
	}
	
	public Integer getDepartmentOrder(Integer departmentId){
		return departmentService.getDepartmentOrder(departmentId);
	}

	public void setDepartmentOrder(Integer departmentId, Integer order){
		departmentService.setDepartmentOrder(departmentId, order);
	}
	
	public Object getDepartmentDetailsAttribute(Integer departmentId, String attributeName){
		return departmentService.getDepartmentDetailsAttribute(departmentId, attributeName);
	}
	
	
	/**
	 * 根据部门ID，查询在此部门（遍历低层部门时包括所有低层部门）中的所有人员信息列表
	 */
	public List getDepartmentPersons(Integer departmentId, boolean isTraversing){
		return departmentService.getDepartmentPersons(departmentId, isTraversing);
	}

	
	public List getSubDepartments(Integer departmentId, boolean isTraversing){
		return departmentService.getSubDepartments(departmentId, isTraversing);
	}
	
	public List getSubDepartmentIds(Integer departmentId, boolean isTraversing){
		return departmentService.getSubDepartmentIds(departmentId, isTraversing);
	}
	
	public Department getSubDepartment(Integer departmentId, String subDepartmentName, boolean isTraversing){
		return departmentService.getSubDepartment(departmentId, subDepartmentName, isTraversing);
	}
	
	public int getDepartmentLevel(Integer departmentId){
		return departmentService.getDepartmentLevel(departmentId);
	}
	
	public List getDepartmentPath(Integer departmentId){
		return departmentService.getDepartmentPath(departmentId);
	}
	
	public void addSubDepartment(Integer parentDepartmentId, Department department, Integer order){
		departmentService.addSubDepartment(parentDepartmentId, department, order);
	}
	
	/**
	 * 给部门添加人员
	 */
	public boolean addDepartmentPerson(Integer departmentId, Person person, Integer order){
		// Saved first so the person has an id for the department link; a person not saved gives
		// false, a failed link throws.
		if(!saveOrganizationCell(person)) return false;
		
		// Set after saveOrganizationCell has already run; the department link and its order are
		// stored through addPersonDepartment below.
		person.setParentDepartmentId(departmentId);
		person.setOrder(order);
		addPersonDepartment(departmentId, person.getId(), order);
		return true;
	}

	
	/**
	 * The group methods forward to GroupService; a group name with no id gives an empty person
	 * list there.
	 */
	public Integer getGroupPrincipal(Integer groupId){
		return groupService.getGroupPrincipal(groupId);
	}
	
	public void setGroupPrincipal(Integer groupId, Integer personId){
		groupService.setGroupPrincipal(groupId, personId);
	}
	
	
	/**
	 * 根据组ID，查询在此组中的所有人员信息列表
	 */
	public List getGroupPersons(Integer groupId){
		return groupService.getGroupPersons(groupId);
	}
	
	public List getGroupPersons(String groupName){
		return groupService.getGroupPersons(groupName);
	}
	
	/**
	 * 给组添加人员
	 */
	public void addGroupPerson(Integer groupId, Person person){
		groupService.addGroupPerson(groupId, person);
	}
	
	
	/**
	 * Post lookups are forwarded unchanged to PostService.
	 */
	public List getDepartmentPosts(Integer departmentId){
		return postService.getDepartmentPosts(departmentId);
	}
	
	public Post getDepartmentPost(Integer departmentId, String postName){
		return postService.getDepartmentPost(departmentId, postName);
	}
	
	public Integer getDepartmentPostId(Integer departmentId, String postName){
		return postService.getDepartmentPostId(departmentId, postName);
	}
	
	public List getPostPersons(Integer postId){
		return postService.getPostPersons(postId);
	}
	
	public List getPersonPosts(String logName){
		return postService.getPersonPosts(logName);
	}
	
	
	/**
	 * Only the first person with this log name is used, and none gives null. The first of the
	 * person's departments becomes current, and departments, groups, roles and posts each come
	 * from a separate query.
	 */
	public BasicPersonInfo getBasicPersonInfo(String logName){
		List list = getPersons(logName);
		if(list==null||list.size()==0) return null;
		
		Person person = (Person)list.get(0);
		BasicPersonInfo basicPerson = new BasicPersonInfo(person);
		
		List departments = getPersonDepartments(logName);
		if(departments!=null && departments.size()>0){
			basicPerson.setCurrentDepartment((Department)departments.get(0));
		}
		basicPerson.setDepartments(departments);
		basicPerson.setGroups(getPersonGroups(logName));
		basicPerson.setRoles(getPersonRoles(logName));
		basicPerson.setPosts(getPersonPosts(logName));
		
		return basicPerson;
	}
	
	
	/**
	 * For a non-empty departmentName, the first of the person's departments with that exact name
	 * becomes current; with no match the first department stays current.
	 */
	public BasicPersonInfo getBasicPersonInfo(String logName, String departmentName){
		BasicPersonInfo basicPerson = getBasicPersonInfo(logName);
		
		if(basicPerson!=null && basicPerson.getDepartments()!=null && departmentName!=null && departmentName.length()>0){
			for(int i=0; i<basicPerson.getDepartments().size(); i++){
				Department department = (Department)basicPerson.getDepartments().get(i);
				if(department.getName().equals(departmentName)){
					basicPerson.setCurrentDepartment(department);
					return basicPerson;
				}
			}
		}
		return basicPerson;
	}
	
	/**
	 * 获取人员标识号
	 * 
	 * @param logName：	人员登录名
	 * @return 人员标识号
	 */
	public Integer getPersonId(String logName){
		// The person methods that follow forward to PersonService unchanged.
		return personService.getPersonId(logName);
	}
	
	public String getPersonLogName(Integer id){
		return personService.getPersonLogName(id);
	}
	
	public Person getPerson(String logName, boolean isolation){
		return personService.getPerson(logName, isolation);
	}
	
	public Person getPerson(String logName, Integer departmentId){
		return personService.getPerson(logName, departmentId);
	}
	
	public List getPersons(){
		return personService.getPersons();
	}
	
	
	/**
	 * 获取所有不在任何部门、小组、角色、岗位中的人员信息
	 */
	public List getIsolationPersons(){
		return personService.getIsolationPersons();
	}
	
	public List getPersons(String logName){
		return personService.getPersons(logName);
	}
	
	/**
	 * 获取人员所有岗位信息
	 */
	public List getPersonRoles(String logName){
		return personService.getPersonRoles(logName);
	}
	
	/**
	 * 获取人员所有组信息
	 */
	public List getPersonGroups(String logName){
		return personService.getPersonGroups(logName);
	}
	
	/**
	 * 获取人员所有部门信息，第一个部门就是当前部门。
	 */
	public List getPersonDepartments(String logName){
		return personService.getPersonDepartments(logName);
	}
	
	
	public PersonDetails getPersonDetails(String logName){
		return personService.getPersonDetails(logName);
	}
	
	public Object getPersonDetailsAttribute(String logName, String attributeName){
		return personService.getPersonDetailsAttribute(logName, attributeName);
	}
	
	
	public Integer getPersonOrderInDepartment(Integer personId, Integer departmentId){
		return personService.getPersonOrderInDepartment(personId, departmentId);
	}
	
	public void setPersonOrderInDepartment(Integer personId, Integer departmentId, Integer order){
		personService.setPersonOrderInDepartment(personId, departmentId, order);
	}
	
	/**
	 * 给人员添加部门序号
	 */
	public void addPersonDepartment(Integer departmentId, Integer personId, Integer order){
		personService.addPersonDepartment(departmentId, personId, order);
	}
	
	public void addPersonGroup(Integer groupId, Integer personId){
		personService.addPersonGroup(groupId, personId);
	}
	
	public void addPersonPost(Integer postId, Integer personId){
		personService.addPersonPost(postId, personId);
	}
	
	public void addPersonRole(Integer roleId, Integer personId){
		personService.addPersonRole(roleId, personId);
	}
	
	/**
	 * 人员登录
	 */
	public boolean personLogin(String logName, String password, String ip){
		return personService.personLogin(logName, password, ip);
	}
	
	/**
	 * 对Person的关系进行加锁
	 * @param cell 对Person的关系对象
	 * @param personId Person的标识号
	 */
	public void lockPersonRelation(OrganizationCell cell, Integer personId){
		updatePersonRelation(cell, personId, OrganizationCell.STATE_LOCKED);
	}
	
	/**
	 * 打开Person的关系
	 * @param cell 对Person的关系对象
	 * @param personId Person的标识号
	 */
	public void openPersonRelation(OrganizationCell cell, Integer personId){
		updatePersonRelation(cell, personId, OrganizationCell.STATE_NORMAL);
	}
	
	/**
	 * 删除Person的关系，取消Person的当前关系
	 * @param cell 对Person的关系对象
	 * @param personId Person的标识号
	 */
	public void deletePersonRelation(OrganizationCell cell, Integer personId){
		updatePersonRelation(cell, personId, OrganizationCell.STATE_DELETE);
	}
	
	/**
	 * Picks the relation to update by the cell's runtime type, tested in this order; a cell of any
	 * other type changes nothing. Only the cell's id is passed on.
	 */
	private void updatePersonRelation(OrganizationCell cell, Integer personId, Integer state){
		if(cell instanceof Department){
			personService.updateDepartmentPerson(cell.getId(), personId, state);
		}else if(cell instanceof Group){
			personService.updateGroupPerson(cell.getId(), personId, state);
		}else if(cell instanceof Post){
			personService.updatePostPerson(cell.getId(), personId, state);
		}else if(cell instanceof Role){
			personService.updateRolePerson(cell.getId(), personId, state);
		}
	}
	
	
	/**
	 * 根据岗位ID，查询在此岗位（遍历低层岗位时包括所有低层岗位）中的所有人员信息列表
	 */
	public List getRolePersons(Integer roleId, boolean isTraversing){
		// The role methods that follow forward to RoleService unchanged.
		return roleService.getRolePersons(roleId, isTraversing);
	}
	
	/**
	 * 获取下一级岗位信息
	 */
	public List getSubRoles(Integer roleId, boolean isTraversing){
		return roleService.getSubRoles(roleId, isTraversing);
	}
	
	/**
	 * 获取下一级岗位的ID
	 */
	public List getSubRoleIds(Integer roleId, boolean isTraversing){
		return roleService.getSubRoleIds(roleId, isTraversing);
	}
	
	/**
	 * 获取下一级岗位，返回的List中装的为String(岗位名称)
	 */
	public List getSubRoleNames(Integer roleId, boolean isTraversing){
		return roleService.getSubRoleNames(roleId, isTraversing);
	}
	
	/**
	 * 获取岗位在组织结构树中所处路径
	 */
	public List getRolePath(Integer roleId){
		return roleService.getRolePath(roleId);
	}
	
	/**
	 * 获取对应类型岗位的ID
	 */
	public List getRoleIdsByType(String type){
		return roleService.getRoleIdsByType(type);
	}
	
	/**
	 * 添加子岗位
	 */
	public void addSubRole(Integer parentRoleId, Role role){
		roleService.addSubRole(parentRoleId, role);
	} 
	
	
	/**
	 * 给岗位添加人员
	 */
	public void addRolePerson(Integer roleId, Person person){
		roleService.addRolePerson(roleId, person);
	}
	
	/**
	 * 根据部门ID列表，查询在此角色服务的角色为 roleName，并且当前部门属于对应范围内所有人员信息列表
	 */
	public List getRolePersonsInDepartment(String roleName, String departmentIds){
		return roleService.getRolePersonsInDepartment(roleName, departmentIds);
	}
	
	
	public IAuthorityService getAuthorityService(){
		return authorityService;
	}
	
	/**
	 * A new authority service on the shared factory with the given strategy; the default one is
	 * left as is.
	 */
	public IAuthorityService getAuthorityService(IAuthorityStrategy strategy){
		AuthorityService authorityService = new AuthorityService(daoFactory);
		authorityService.setOrganizationService(this);
		authorityService.setStrategy(strategy);
		return authorityService;
	}
	
	
	public ITreeService getTreeService(){
		return treeService;
	}
	
	/**
	 * A new tree service on each call with the given adapt, not wrapped in any cache.
	 */
	public ITreeService getTreeService(ITreeNodeAdapt adapt){
		TreeService treeService = new TreeService();
		treeService.setOrganizationService(this);
		treeService.setAdapt(adapt);
		return treeService;
	}
	
	public ITreeServiceCache getTreeServiceCache(){
		return treeServiceCache;
	}
	
	/**
	 * Each call builds a new tree service and a new cache of treeCacheSize, so cached entries are
	 * not shared with getTreeServiceCache().
	 */
	public ITreeServiceCache getTreeServiceCache(ITreeNodeAdapt adapt){
		TreeService treeService = new TreeService();
		treeService.setOrganizationService(this);
		treeService.setAdapt(adapt);
		TreeServiceCache treeServiceCache = new TreeServiceCache(treeCacheSize);
		treeServiceCache.setTreeService(treeService);
		return treeServiceCache;
	}
	
	
	public DbHandleDao getEcdao(){
		return ecdao;
	}
	
	
	public void reload(){
		if(!isCache) return;//如果没有启用缓存，本方法不可用
		// The reload goes to the one factory every sub-service was built with.
		daoFactory.reload();
	}
	
}
