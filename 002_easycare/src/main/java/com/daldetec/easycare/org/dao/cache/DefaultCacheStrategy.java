/*
 * Holds an in-memory copy of the organization data in one container keyed by form class name,
 * optionally plus a suffix. It covers normal and locked cells of each type, plus lookup maps such
 * as authority key to rule script, parent to child ids, and person links indexed both ways.
 * Construction loads everything. Later, check() records unprocessed modification-log rows, and the
 * next refresh() either reloads or, in partial mode, replays authority rows, then marks those rows
 * processed.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.form.Authority;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.ModificationLog;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.util.Convertor;
import com.daldetec.easycare.org.util.StaticHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class DefaultCacheStrategy implements OrganizationCacheStrategy {
	
	private Logger logger = Logger.getLogger(DefaultCacheStrategy.class);
    /**
     * Keys are a class name, or that name plus a suffix such as ".locked" or ".script"; the
     * loaders replace the stored maps wholesale.
     */
    private Map container = new HashMap();
    private DbHandleDao dao;
    /**
     * Only the exact value "partial" selects partialRefresh; any other value, null included, makes
     * refresh do a full load.
     */
    private String refreshMode;
    /**
     * Set by check() when pending log rows exist; refresh is a no-op while it is false.
     */
    private boolean hasModification = false; 
    /**
     * Holds the ids of the log rows found by the last check; afterRefresh marks exactly these as
     * processed and then clears both lists.
     */
    private List logIdList = new ArrayList();
    private List logList = new ArrayList();
    
    public DefaultCacheStrategy(DbHandleDao dao) {
    	this(dao, "overall");
    }
    
    public DefaultCacheStrategy(DbHandleDao dao, String refreshMode) {
        this.dao = dao;
        this.refreshMode = refreshMode;
        load();
        // The full load already reflects every change made so far, so afterRefresh(true) marks all
        // pending log rows processed and keeps them from being replayed.
        afterRefresh(true);
    }
    
    public void load() {
    	logger.info("Organization cache model is loading...");            
        loadAuthority();
        loadDepartment();
        loadGroup();        
        loadPost();
        loadRole();
        loadPerson();
        logger.info("Organization cache model is loaded!");
    }
  
    public void check() {
    	// State 0 marks a log row not yet applied to the cache; afterRefresh sets it to 1.
    	String hql = "select log from ModificationLog log where log.state=0";
        logList = dao.viewList(hql);
        
        if (logList==null || logList.size()==0) {
        	hasModification = false;
        	return;
        }
        logIdList.clear();
        for (int i=0; i<logList.size(); i++) {
        	ModificationLog log = (ModificationLog)logList.get(i);
        	logIdList.add(log.getId());
        }
        hasModification = true;
    }

    public void refresh() {
    	if (!hasModification) {
        	return;
        }
    	
    	if (refreshMode!=null && refreshMode.equals("partial")) {
    		partialRefresh();
    	} else {
    		load();
    	}
    	
    	// Marks only the rows collected by the last check, so rows logged after that check stay at
    	// state 0 for the next one.
    	afterRefresh(false);
    	hasModification = false;
    }

    /**
     * Only records what is pending; the reload itself waits for the next refresh.
     */
    public void modified() {
    	check();
    }
    
    /**
     * Returns the live map stored under key, or null when no loader has stored one.
     */
    public Map getDataMap(String key) {
        return (Map)container.get(key);
    }
    
    /**
     * Replays log rows in list order; only rows for table "ec_authority" are applied, and all
     * others are skipped.
     */
    private void partialRefresh() {    	
        if (logList==null || logList.size()==0) {
        	return;
        }
        
        for (int i=0; i<logList.size(); i++) {
        	ModificationLog log = (ModificationLog)logList.get(i);
        	if (log.getTableName().equals("ec_authority")) {
        		refreshAuthority(log);
        	}
        }
    }
    
    
    /**
     * Keeps three maps in step: normal authorities by record id, key to rule script, and locked
     * authorities by record id. Delete drops the record from all three. Insert and update re-read
     * the record from the database and file it by its current state. Any other action changes
     * nothing.
     */
    private void refreshAuthority(ModificationLog log) {
    	if (log.getAction().equals("delete")) {
        	Authority deleted = (Authority)((Map)container.get(Authority.class.getName())).remove(log.getRecordId());
        	((Map)container.get(Authority.class.getName() + ".script")).remove(deleted == null ? null : deleted.getKey());
        	((Map)container.get(Authority.class.getName() + ".locked")).remove(log.getRecordId());
        	
        } else if (log.getAction().equals("insert")) {
        	// A record already gone from the database leaves the maps untouched.
        	Authority authority = (Authority)dao.load(Authority.class, log.getRecordId());        	
        	if (authority == null) {
        		return;
        	} 
        	        	
        	// Insert adds to one side only: a normal cell gains a script entry too, a locked cell
        	// goes to the locked map, and other states are not cached.
        	if (authority.getState() == OrganizationCell.STATE_NORMAL) {
        		((Map)container.get(Authority.class.getName())).put(log.getRecordId(), authority);
        		((Map)container.get(Authority.class.getName() + ".script")).put(authority.getKey(), authority.getRuleScript());                           
        	} else if (authority.getState() == OrganizationCell.STATE_LOCKED) {
        		((Map)container.get(Authority.class.getName() + ".locked")).put(log.getRecordId(), authority);
        	}    
        } else if (log.getAction().equals("update")) {
        	Authority authority = (Authority)dao.load(Authority.class, log.getRecordId());        	
        	if (authority == null) {
        		return;
        	} 
        	
        	// A record unlocked by the update moves from the locked map back to the normal and
        	// script maps.
        	if (authority.getState() == OrganizationCell.STATE_NORMAL) {
        		((Map)container.get(Authority.class.getName())).put(log.getRecordId(), authority);
        		((Map)container.get(Authority.class.getName() + ".script")).put(authority.getKey(), authority.getRuleScript());  
                
        		if (((Map)container.get(Authority.class.getName() + ".locked")).containsKey(log.getRecordId())) {
                	((Map)container.get(Authority.class.getName() + ".locked")).remove(log.getRecordId());
                }
        	} else if (authority.getState() == OrganizationCell.STATE_LOCKED) {
        		((Map)container.get(Authority.class.getName() + ".locked")).put(log.getRecordId(), authority);
        		
        		// A record locked by the update leaves the normal map, and its script entry is
        		// dropped with it.
        		if (((Map)container.get(Authority.class.getName())).containsKey(log.getRecordId())) {
        			((Map)container.get(Authority.class.getName())).remove(log.getRecordId());
        			((Map)container.get(Authority.class.getName()  + ".script")).remove(authority.getKey());        			
        		}
        	} else {
        		// Any other state, e.g. deleted: the record leaves both maps, and its script entry
        		// leaves with it from the normal map.
        		((Map)container.get(Authority.class.getName() + ".locked")).remove(log.getRecordId());
        		if (((Map)container.get(Authority.class.getName())).remove(log.getRecordId()) != null) {
        			((Map)container.get(Authority.class.getName() + ".script")).remove(authority.getKey());
        		}
        	}
        }    	
    }
    
    
    /**
     * Builds one bulk HQL update that sets state 1 on pending rows. On the first call every
     * pending row is marked. Otherwise the id list from check, as rendered by
     * Convertor.listToString, limits the update to those rows.
     */
    private void afterRefresh(boolean isFirst) {
    	String hql = "update ModificationLog log set log.state=1 where" 
    			   + " log.state=0";
    	if (!isFirst) {
    		hql += " and log.id in(" 
    			+  Convertor.listToString(logIdList)
    			+  ")";
    	}    	
    	saveOrUpdate(hql);
    	logIdList.clear();
    	logList.clear();
    }        
    
    /**
     * Authority cells go through loadCell, which fills the normal and locked maps; the handler
     * adds a key to rule-script entry for each normal authority.
     */
    private void loadAuthority() {
    	Map scriptMap = new StaticHashMap();
    	
    	LoadHandler handler = new LoadHandler(){  		    		
    	    public void execute(OrganizationCell cell) {
    	    	Authority authority = (Authority)cell;    	     	    	            
    	        scriptMap.put(authority.getKey(), authority.getRuleScript());           
    		}
		};		
		loadCell(Authority.class, handler);	
		
		container.put(Authority.class.getName() + ".script", scriptMap);
    }

    /**
     * Groups normal departments by parent id; for example, departments 4 and 5 under 1 give 1 ->
     * [4, 5]. Top-level departments have Department.rootId as parent, which is where
     * DepartmentCacheDao stops its path walks.
     */
    private void loadDepartment() {
    	Map deptParentMap = new StaticHashMap(); //department-department    	    	
    	
		LoadHandler handler = new LoadHandler(){  		    		
		    public void execute(OrganizationCell cell) {
		    	Department department = (Department)cell;   
		    	put(deptParentMap, department.getParentDepartmentId(), department.getId());
			}
		};		
		loadCell(Department.class, handler);
		
    	container.put(Department.class.getName() + ".parent", deptParentMap);    	
    }
    
    
    private void loadGroup(){
		loadCell(Group.class, null);
    }

    
    /**
     * Besides the cell maps, builds a map from login name to person id, then the four person link
     * maps.
     */
    private void loadPerson() {    
    	Map personLogNameMap = new StaticHashMap(); //loginName-personId>>person    	
    	
		LoadHandler handler = new LoadHandler(){  		    		
		    public void execute(OrganizationCell cell) {
		    	Person person = (Person)cell; 
                personLogNameMap.put(person.getLogName(), person.getId());
			}
		};		
		loadCell(Person.class, handler);
		
		container.put(Person.class.getName() + ".logname", personLogNameMap);
    	
        loadPersonDepartment();
        loadPersonGroup();
        loadPersonPost();
        loadPersonRole();
    }

    
    /**
     * Reads only links whose own row, person and department all have state 1. Builds person to
     * department ids, department to person ids, and an order map keyed "personId-departmentId";
     * for example, person 12 in department 3 stores its order under "12-3".
     */
    private void loadPersonDepartment() {
    	Map personDepartmentMap = new HashMap(); //personId-departmentId>>department
        Map departmentPersonMap = new HashMap(); //departmentId-personId>>person  
        Map personOrderMap = new StaticHashMap();
        
        String hql = "select pd.person.id, pd.department.id, pd.order from PersonConnDepartment pd where pd.state=1 and pd.person.state=1 and pd.department.state=1";
        List list = dao.viewList(hql);
        for (int i=0; i<list.size(); i++) {
        	Object[] values = (Object[])list.get(i);
        	
        	put(personDepartmentMap, (Integer)values[0], values[1]);
            put(departmentPersonMap, (Integer)values[1], values[0]);
            String key = values[0] + "-" + values[1];
            personOrderMap.put(key, values[2]);
        }                
        container.put(Person.class.getName() + ".department", personDepartmentMap);
        container.put(Person.class.getName() + ".order", personOrderMap);
        container.put(Department.class.getName() + ".person", departmentPersonMap);
    }

    
    /**
     * Same pattern as loadPersonDepartment but with no order map: active person-group links
     * indexed both ways.
     */
    private void loadPersonGroup() {    
    	Map personGroupMap = new HashMap(); //personId-groupId>>group
        Map groupPersonMap = new HashMap(); //groupId-personId>>person  
        
        String hql = "select pg.person.id, pg.group.id from PersonConnGroup pg where pg.state=1 and pg.person.state=1 and pg.group.state=1";
        List list = dao.viewList(hql);
        for (int i=0; i<list.size(); i++) {
        	Object[] values = (Object[])list.get(i);        	
            put(personGroupMap, (Integer)values[0], values[1]);
            put(groupPersonMap, (Integer)values[1], values[0]);
        }
        container.put(Person.class.getName() + ".group", personGroupMap);
        container.put(Group.class.getName() + ".person", groupPersonMap);
    }

    
    /**
     * Active person-post links, indexed person to post ids and post to person ids.
     */
    private void loadPersonPost() {    	
    	Map personPostMap = new HashMap(); //personId-postId>>post
        Map postPersonMap = new HashMap(); //postId-personId>>person  
        
        String hql = "select pp.person.id, pp.post.id from PersonConnPost pp where pp.state=1 and pp.person.state=1 and pp.post.state=1";
        List list = dao.viewList(hql);
        for (int i=0; i<list.size(); i++) {
        	Object[] values = (Object[])list.get(i);
            put(personPostMap, (Integer)values[0], values[1]);
            put(postPersonMap, (Integer)values[1], values[0]);
        }
        container.put(Person.class.getName() + ".post", personPostMap);
        container.put(Post.class.getName() + ".person", postPersonMap);
    }

    
    /**
     * Active person-role links, indexed person to role ids and role to person ids.
     */
    private void loadPersonRole() {  
    	Map personRoleMap = new HashMap(); //personId-roleId>>role
		Map rolePersonMap = new HashMap(); //roleId-personId>>person  
		
		String hql = "select pr.person.id, pr.role.id from PersonConnRole pr where pr.state=1 and pr.person.state=1 and pr.role.state=1";
		List list = dao.viewList(hql);
        for (int i=0; i<list.size(); i++) {
        	Object[] values = (Object[])list.get(i);
            put(personRoleMap, (Integer)values[0], values[1]);
            put(rolePersonMap, (Integer)values[1], values[0]);
        }
        container.put(Person.class.getName() + ".role", personRoleMap);
        container.put(Role.class.getName() + ".person", rolePersonMap);
    }

    
    /**
     * Groups normal posts by the department they belong to, as department id to post ids.
     */
    private void loadPost() {
    	Map departmentPostMap = new HashMap(); //departmentId-postId>>post    	
    	
		LoadHandler handler = new LoadHandler(){  		    		
		    public void execute(OrganizationCell cell) {
		    	Post post = (Post)cell;
		        
		    	put(departmentPostMap, post.getParentDepartmentId(), post.getId());
			}
		};		
		loadCell(Post.class, handler);
		
		container.put(Post.class.getName() + ".department", departmentPostMap);
    }

   
    /**
     * Builds parent role id to child role ids, and role type to role ids, from the normal roles.
     */
    private void loadRole() {
    	Map roleParentMap = new HashMap(); //role-role    	
    	Map typeMap = new HashMap(); //type>>role 
    	
		LoadHandler handler = new LoadHandler(){  		    		
		    public void execute(OrganizationCell cell) {
		    	Role role = (Role)cell;
		        
		    	put(roleParentMap, role.getParentRoleId(), role.getId());
                put(typeMap, role.getType(), role.getId());
			}
		};		
		loadCell(Role.class, handler);
		
		container.put(Role.class.getName() + ".parent", roleParentMap);
    	container.put(Role.class.getName() + ".type", typeMap);
    }
            
    /**
     * Loads every row of cellClass and splits the rows by state. Normal cells go into the main map
     * and through the handler, locked cells go into the ".locked" map, and any other state is left
     * out of the cache. The Authority state constants are used for every cell class here.
     */
    private void loadCell(Class cellClass, LoadHandler handler) {
    	StaticHashMap cellMap = new StaticHashMap();
    	// Each get hands out a copy, so callers that set a person's department don't change the cache.
    	cellMap.setStatic(true);
    	Map cellLockedMap = new StaticHashMap();
    	
    	List list = dao.allViewList(cellClass);
        for (int i=0; i<list.size(); i++) {
        	OrganizationCell cell = (OrganizationCell)list.get(i);
            
            if (cell.getState().equals(Authority.STATE_NORMAL)) {            
            	cellMap.put(cell.getId(), cell);
            	
            	if (handler!=null) {
            		handler.execute(cell);
            	}
            } else if (cell.getState().equals(Authority.STATE_LOCKED)) {
            	cellLockedMap.put(cell.getId(), cell);
            }
        }
        
        container.put(cellClass.getName(), cellMap);
        container.put(cellClass.getName() + ".locked", cellLockedMap);	
    }
    
    /**
     * Appends value to the list stored under key, creating the list on first use. A null value
     * still creates an empty list, so the key exists; for example, put(m, 1, null) then put(m, 1,
     * 4) leaves 1 -> [4].
     */
    protected void put(Map map, Integer key, Object value) {
    	List valueList = (List)map.get(key);        
        if (valueList == null) {
            valueList = new ArrayList();
            map.put(key, valueList);
        }
        
        if (value != null) {
            valueList.add(value);
        }
    }
    
    protected void put(Map map, String key, Object value) {
    	List valueList = (List)map.get(key);        
        if (valueList == null) {
            valueList = new ArrayList();
            map.put(key, valueList);
        }
        
        if (value != null) {
            valueList.add(value);
        }
    }
    
    /**
     * Runs the bulk HQL update in a Hibernate session through HibernateTemplate and flushes it.
     * The result is always true; a failure arrives as an exception from execute instead.
     */
    private boolean saveOrUpdate(final String hql) {                
    	dao.getHibernateTemplate().execute(new HibernateCallback(){        	
    		public Object doInHibernate(Session session) throws HibernateException {        		         	
    	        session.createQuery(hql).executeUpdate();
    	        session.flush();	         	
    	        return null;
    		}
    	});  	  
    	return true;
    }
    
    /**
     * Per-cell callback for loadCell, run only on normal-state cells to fill the extra lookup
     * maps.
     */
    abstract class LoadHandler {
    	public abstract void execute(OrganizationCell cell);    	
    }
}
