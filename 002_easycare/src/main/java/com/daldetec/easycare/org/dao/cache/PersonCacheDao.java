/*
 * Serves person lookups from maps held by the OrganizationCacheStrategy passed to the constructor,
 * and sends membership writes to PersonDao. Read methods call refresh() on the strategy first,
 * directly or through getPersonId, then fetch maps by keys built from a form class name plus a
 * suffix such as ".department". Lists of role, group, department, post or person ids are turned
 * into objects through cellCacheDao, which must be set first. Each membership write calls
 * modified() on the strategy after the superclass write returns.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.PersonDao;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.util.Convertor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ComparatorUtils;

public class PersonCacheDao extends PersonDao {
    /**
     * Resolves id lists to Role, Group, Department, Post and Person objects; it stays null until
     * setCellCacheDao is called.
     */
    private CellCacheDao cellCacheDao;
    
    /**
     * Passes the database handle to PersonDao and stores the strategy in the inherited
     * cacheStrategy field that the map getters below read.
     */
    public PersonCacheDao(DbHandleDao dbHandleDao,
	    OrganizationCacheStrategy cacheStrategy) {
	super(dbHandleDao);
	super.cacheStrategy = cacheStrategy;
    }

    /**
     * Maps a log name to a person id through the log name map; a name with no entry gives null.
     */
    public Integer getPersonId(String logName) {
	cacheStrategy.refresh();
	return (Integer) getPersonLogNameMap().get(logName);
    }
    
    public String getPersonLogName(Integer id) {
	cacheStrategy.refresh();
	Person person = (Person) getCellMap().get(id);
	return person == null ? null : person.getLogName();
    }
    
    /**
     * With isolation the person is fetched by id alone and gets no department set on it; otherwise
     * null comes back when the person's department list is missing or empty.
     */
    public Person getPerson(String logName, boolean isolation) {
	Integer personId = this.getPersonId(logName);
	if (isolation) {
	    return (Person) getCellMap().get(personId);
	}
	else {
	    List departmentIds = (List) getPersonDepartmentMap().get(personId);
	    if (departmentIds != null && departmentIds.size() != 0) {
		// for a non-isolation person, the first department is the default one
		Integer defaultDepartmentId = (Integer) departmentIds.get(0);
		return this.getPerson(personId, defaultDepartmentId);
	    }
	    else {
		return null;
	    }
	}
    }

    public Person getPerson(String logName, Integer departmentId) {
	Integer personId = this.getPersonId(logName);
	return getPerson(personId, departmentId);
    }

    /**
     * The Person from the cell map gets this department and its order written onto it before it is
     * returned; the order comes from the order map and may be null.
     */
    private Person getPerson(Integer personId, Integer departmentId) {
	List persons = (List) getDepartmentPersonMap().get(departmentId);
	// Returns null when the person is not a member of this department, or it has no persons.
	if (persons == null || !persons.contains(personId)) {
	    return null;
	}
	
	// add parent department and order in department
	Person person = (Person) getCellMap().get(personId);
	person.setParentDepartmentId(departmentId);
	person.setOrder(this.getPersonOrderInDepartment(personId, departmentId));
	return person;
    }

    /**
     * Order entries are keyed by person id, a dash and department id, so person 12 in department 3
     * is looked up as "12-3". Unlike most lookups here, this one does not call refresh().
     */
    public Integer getPersonOrderInDepartment(Integer personId,
	    Integer departmentId) {
	String key = personId + "-" + departmentId;
	return (Integer) this.getPersonOrderMap().get(key);
    }

    /**
     * With isolation, ids in the cell map minus ids in the person-department map are used, so {1,
     * 2, 5} minus {2} gives persons 1 and 5. Otherwise toPersonList adds one entry per person and
     * department pair.
     */
    public List getPersons(boolean isolation) {
	cacheStrategy.refresh();
	List list = new ArrayList();
	if (isolation) {
	    // gets all persons that belong to no department
	    Collection isolationPersonIds = CollectionUtils.subtract(
		    this.getCellMap().keySet(), getPersonDepartmentMap()
			    .keySet());
	    List idList = new ArrayList(isolationPersonIds);
	    for (int i = 0; i < idList.size(); i++) {
		Integer id = (Integer) idList.get(i);
		list.add(getCellMap().get(id));
	    }
	    return list;
	}

	List idList = new ArrayList(getPersonDepartmentMap().keySet());
	for (int i = 0; i < idList.size(); i++) {
	    Integer personId = (Integer) idList.get(i);
	    list.addAll(this.toPersonList(personId));
	}
	return list;
    }
    
    /**
     * state must not be null, since equals is called on it. A locked state gives a one-element
     * list from the locked map, which holds null when the id has no entry; any other state gives
     * one entry per department of the person.
     */
    public List getPersons(String logName, Integer state) {
	Integer personId = this.getPersonId(logName);
	List list = new ArrayList();
	if(state.equals(Person.STATE_LOCKED)){
	    list.add(this.getCellLockedMap().get(personId));
	}else{
	    return this.toPersonList(personId);
	}
	return list;
    }

    /**
     * The person's role ids are turned into a string by Convertor.listToString and resolved to
     * Role objects by cellCacheDao.
     */
    public List getPersonRoles(String logName) {
	Integer id = getPersonId(logName);
	List list = (List) getPersonRoleMap().get(id);
	return cellCacheDao.getOrganizationCells(Role.class.getName(), Convertor
		.listToString(list));
    }
    
    /**
     * Same path as getPersonRoles, over the group id list and Group objects.
     */
    public List getPersonGroups(String logName) {
	Integer id = getPersonId(logName);
	List list = (List) getPersonGroupMap().get(id);
	return cellCacheDao.getOrganizationCells(Group.class.getName(), Convertor
		.listToString(list));
    }

    /**
     * Same path as getPersonRoles, over the department id list and Department objects.
     */
    public List getPersonDepartments(String logName) {
	Integer id = getPersonId(logName);
	List list = (List) getPersonDepartmentMap().get(id);
	return cellCacheDao.getOrganizationCells(Department.class.getName(), Convertor
		.listToString(list));
    }
    
    public List getDepartmentPersons(String departmentIds) {
	cacheStrategy.refresh();
	List personList = new ArrayList();
	// Ids are comma separated, for example "3,7". Each part goes through new Integer, so a blank
	// or padded part throws NumberFormatException. Department ids with no entry are skipped. A
	// person listed in two of the given departments is added once for each. One department's
	// persons are sorted by their order in it, no order first, as PersonDao does.
	String ids[] = departmentIds.split(",");
	for (int i = 0; i < ids.length; i++) {
	    Integer departmentId = new Integer(ids[i]);
	    List personIds = (List) getDepartmentPersonMap().get(departmentId);
	    if (personIds != null) {
		for (int j = 0; j < personIds.size(); j++) {
		    Integer personId = (Integer) personIds.get(j);
		    // getPerson writes this department and the order in it onto each person before it is
		    // added, which the sort below reads.
		    personList.add(this.getPerson(personId, departmentId));
		}
	    }
	}
	if (ids.length == 1) {
	    Collections.sort(personList, new BeanComparator("order",
		    ComparatorUtils.nullLowComparator(ComparatorUtils.NATURAL_COMPARATOR)));
	}
	return personList;
    }
    
    /**
     * Ids are comma separated as in getDepartmentPersons. Persons of all listed groups are merged
     * in a HashSet, so a person in groups 2 and 4 is returned once, and the order of ids passed on
     * is not fixed. Groups with no entry are skipped.
     */
    public List getGroupPersons(String groupIds) {
	cacheStrategy.refresh();
	Set personIds = new HashSet();
	String ids[] = groupIds.split(",");
	for (int i = 0; i < ids.length; i++) {
	    Integer groupId = new Integer(ids[i]);
	    List pIds = (List) getGroupPersonMap().get(groupId);
	    if(pIds != null){
    	    personIds.addAll(pIds);
	    }
	}
	List personIdList = new ArrayList(personIds);
	return cellCacheDao.getOrganizationCells(Person.class.getName(), Convertor.listToString(personIdList));
    }
    
    /**
     * Same merge as getGroupPersons, over the role-person map.
     */
    public List getRolePersons(String roleIds) {
	cacheStrategy.refresh();
	Set personIds = new HashSet();
	String ids[] = roleIds.split(",");
	for (int i = 0; i < ids.length; i++) {
	    Integer roleId = new Integer(ids[i]);
	    List pIds = (List) getRolePersonMap().get(roleId);
	    if(pIds != null){
    	    personIds.addAll(pIds);
	    }
	}
	List personIdList = new ArrayList(personIds);
	return cellCacheDao.getOrganizationCells(Person.class.getName(), Convertor.listToString(personIdList));
    }
    
    /**
     * Same path as getPersonRoles, over the post id list and Post objects.
     */
    public List getPersonPosts(String logName) {
	Integer id = getPersonId(logName);
	List list = (List) getPersonPostMap().get(id);
	return cellCacheDao.getOrganizationCells(Post.class.getName(), Convertor
		.listToString(list));
    }
    
    /**
     * Same merge as getGroupPersons, over the post-person map.
     */
    public List getPostPersons(String postIds) {
	cacheStrategy.refresh();
	Set personIds = new HashSet();
	String ids[] = postIds.split(",");
	for (int i = 0; i < ids.length; i++) {
	    Integer postId = new Integer(ids[i]);
	    List pIds = (List) getPostPersonMap().get(postId);
	    if(pIds != null){
    	    personIds.addAll(pIds);
	    }
	}
	List personIdList = new ArrayList(personIds);
	return cellCacheDao.getOrganizationCells(Person.class.getName(), Convertor.listToString(personIdList));
    }
    
    /**
     * Writes through PersonDao and only then calls modified() on the shared strategy, so a
     * superclass call that throws leaves modified() uncalled.
     */
    public void addPersonDepartment(Integer departmentId, Integer personId, Integer order) {
	super.addPersonDepartment(departmentId, personId, order);
	cacheStrategy.modified();
    }
    
    /**
     * Same write-then-modified() order as addPersonDepartment; the other membership writes below
     * follow it too.
     */
    public void setPersonOrderInDepartment(Integer personId, Integer departmentId, Integer order) {
	super.setPersonOrderInDepartment(personId, departmentId, order);
	cacheStrategy.modified();
    }
    
    public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer state) {
	super.updateDepartmentPerson(departmentId, personId, state);
	cacheStrategy.modified();
    }
    
    public void addPersonGroup(Integer groupId, Integer personId) {
	super.addPersonGroup(groupId, personId);
	cacheStrategy.modified();
    }
    
    public void updateGroupPerson(Integer groupId, Integer personId, Integer state) {
	super.updateGroupPerson(groupId, personId, state);
	cacheStrategy.modified();
    }
    
    public void addPersonRole(Integer roleId, Integer personId) {
	super.addPersonRole(roleId, personId);
	cacheStrategy.modified();
    }
    
    public void updateRolePerson(Integer roleId, Integer personId, Integer state) {
	super.updateRolePerson(roleId, personId, state);
	cacheStrategy.modified();
    }
    
    public void addPersonPost(Integer postId, Integer personId) {
	super.addPersonPost(postId, personId);
	cacheStrategy.modified();
    }
    
    public void updatePostPerson(Integer postId, Integer personId, Integer state) {
	super.updatePostPerson(postId, personId, state);
	cacheStrategy.modified();
    }
    
    public CellCacheDao getCellCacheDao() {
        return cellCacheDao;
    }

    /**
     * Must be called before getPersonRoles, getPersonGroups, getPersonDepartments, getPersonPosts,
     * getGroupPersons, getRolePersons or getPostPersons, all of which use cellCacheDao.
     */
    public void setCellCacheDao(CellCacheDao cellCacheDao) {
        this.cellCacheDao = cellCacheDao;
    }

    /**
     * Each pass takes the Person from the cell map and sets that department and its order on it
     * before adding it. A person with no departments gives null, not an empty list.
     */
    private List toPersonList(Integer personId) {
	List list = new ArrayList();
	List departmentIds = (List) getPersonDepartmentMap().get(personId);
	if (departmentIds != null && departmentIds.size() != 0) {
	    for (int i = 0; i < departmentIds.size(); i++) {
		Integer departmentId = (Integer) departmentIds.get(i);
		Person person = (Person) getCellMap().get(personId);
		person.setParentDepartmentId(departmentId);
		person.setOrder(this.getPersonOrderInDepartment(personId,
			departmentId));
		list.add(person);
	    }
	    return list;
	}
	else {
	    return null;
	}
    }
    
    protected Class getFormClass(){
	return Person.class;
    }
    
    /**
     * Each getter asks the strategy for one map by a class name plus a suffix; this one maps log
     * name to person id.
     */
    private Map getPersonLogNameMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".logname");
    }
    
    /**
     * Person id to a list of department ids, whose first entry getPerson treats as the default
     * department.
     */
    private Map getPersonDepartmentMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".department");
    }
    
    private Map getPersonOrderMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".order");
    }
    
    private Map getPersonGroupMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".group");
    }
    
    private Map getPersonPostMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".post");
    }
    
    private Map getPersonRoleMap() {
	return cacheStrategy.getDataMap(Person.class.getName() + ".role");
    }
    
    /**
     * Department id to a list of person ids; getPerson uses it to check membership.
     */
    private Map getDepartmentPersonMap() {
	return cacheStrategy.getDataMap(Department.class.getName() + ".person");
    }
    
    private Map getGroupPersonMap() {
	return cacheStrategy.getDataMap(Group.class.getName() + ".person");
    }
    
    private Map getPostPersonMap() {
	return cacheStrategy.getDataMap(Post.class.getName() + ".person");
    }
    
    private Map getRolePersonMap() {
	return cacheStrategy.getDataMap(Role.class.getName() + ".person");
    }

}
