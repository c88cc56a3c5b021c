/*
 * Routes generic organization-cell queries, given a fully qualified form class name, to the cache
 * DAO for that class. Each routed query first triggers a cache refresh, so pending logged changes
 * are applied before the read. State lookups fall back to the inherited implementation when the
 * cache has no answer. State updates go through the inherited implementation and then ask the
 * strategy to check for modifications.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IAuthorityDao;
import com.daldetec.easycare.org.dao.ICacheDao;
import com.daldetec.easycare.org.dao.IDepartmentDao;
import com.daldetec.easycare.org.dao.IGroupDao;
import com.daldetec.easycare.org.dao.IPersonDao;
import com.daldetec.easycare.org.dao.IPostDao;
import com.daldetec.easycare.org.dao.IRoleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.CellDao;
import com.daldetec.easycare.org.form.Authority;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.OrganizationCell;

import java.util.List;

public class CellCacheDao extends CellDao {
    
	private OrganizationCacheStrategy cacheStrategy; 
    private AuthorityCacheDao authorityDao;
    private DepartmentCacheDao departmentDao;
    private GroupCacheDao groupDao;
    private PersonCacheDao personDao;
    private PostCacheDao postDao;
    private RoleCacheDao roleDao;
    
    /**
     * Each interface argument must actually be the matching cache DAO, such as AuthorityCacheDao
     * or DepartmentCacheDao; any other implementation fails the casts below with
     * ClassCastException.
     */
    public CellCacheDao(DbHandleDao dao 
    					,IAuthorityDao authorityDao
			            ,IDepartmentDao departmentDao
			            ,IGroupDao groupDao            
			            ,IPersonDao personDao
			            ,IPostDao postDao	 
			            ,IRoleDao roleDao,OrganizationCacheStrategy cacheStrategy) {
        super(dao);
        this.authorityDao = (AuthorityCacheDao)authorityDao;
        this.departmentDao = (DepartmentCacheDao)departmentDao;
        this.groupDao = (GroupCacheDao)groupDao;
        this.personDao = (PersonCacheDao)personDao;
        this.postDao = (PostCacheDao)postDao;
        this.roleDao = (RoleCacheDao)roleDao;
        this.cacheStrategy = cacheStrategy;
    }
    
    
    public OrganizationCell getOrganizationCell(String className, String id) {
        return getDao(className).getCell(id);
    }
   
    public List getOrganizationCells(String className, String ids) {
        return getDao(className).getList(ids);
    }

    public List getOrganizationCells(String className, Integer state) {
    	return getDao(className).getList(state);
    }
    
    public List getOrganizationCellIds(String className, String name) {
        return getDao(className).getIdsByName(name);
    }
    
    public Integer getOrganizationCellId(String className, String name) {
        return getDao(className).getIdByName(name);
    }
    
    public String getOrganizationCellName(String className, Integer id) {
        return getDao(className).getNameById(id);
    }

    
    /**
     * When the cache DAO gives no state for the id, the inherited lookup is used instead.
     */
    public Integer getOrganizationCellState(String className, Integer id) {
    	Integer state = getDao(className).getStateById(id);
    	if (state==null) {
    		state = super.getOrganizationCellState(className, id);
    	}
    	
    	return state;
    }
    
    /**
     * The write goes through the inherited update. modified() then re-reads the unprocessed
     * modification log so that the next refresh reloads the cache. It is called whatever the
     * update returned.
     */
    public boolean updateOrganizationCell(String className, Integer id, Integer state) {
    	boolean result = super.updateOrganizationCell(className, id, state);
    	cacheStrategy.modified();
    	return result;    	
    }    
    
    /**
     * Matches className exactly against the six form class names; for example,
     * Person.class.getName() selects personDao. An unmatched name returns null without calling
     * refresh.
     */
    private ICacheDao getDao(String className) {
    	ICacheDao cacheDao = null;
        if (className.equals(Authority.class.getName())) {
            cacheDao = authorityDao;           
        } else if (className.equals(Department.class.getName())) {
        	cacheDao = departmentDao;
        } else if (className.equals(Group.class.getName())) { 
            cacheDao = groupDao;           
        } else if (className.equals(Person.class.getName())) {   
            cacheDao = personDao;
        } else if (className.equals(Post.class.getName())) {  
        	cacheDao = postDao;
        } else if (className.equals(Role.class.getName())) {  
            cacheDao = roleDao;
        } else {
        	return null;
        }
        // Refresh runs on every matched lookup, but it does nothing unless a prior check found
        // pending log rows.
        cacheStrategy.refresh();
        return cacheDao;
    } 
}
