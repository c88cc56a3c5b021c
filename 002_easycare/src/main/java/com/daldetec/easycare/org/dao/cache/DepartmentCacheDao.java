/*
 * Answers department tree queries from the cache. Child ids come from the parent-to-children map
 * that the strategy builds, while cell lookups give the level and the path to the top. Each read
 * calls refresh first. The two setters write through the inherited code and then call modified()
 * so that the next read reloads.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.DepartmentDao;
import com.daldetec.easycare.org.form.Department;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentCacheDao extends DepartmentDao {
	
	public DepartmentCacheDao(DbHandleDao dao, OrganizationCacheStrategy cacheStrategy) {
		super(dao);
		this.cacheStrategy = cacheStrategy;
	}
	
    public List getSubDepartments(Integer departmentId) {
    	cacheStrategy.refresh();
    	// This nested call runs refresh again, which returns at once because the first call
    	// already cleared the pending flag.
    	List idList = getSubDepartmentIds(departmentId);
    	if (idList==null) {
    		return null;
    	}
    	
    	List list = new ArrayList();
    	for (int i=0; i<idList.size(); i++) {
    		Integer id = (Integer)idList.get(i);
            list.add(getCellMap().get(id));
    	}    	
        return list;
    }
    
    
    public List getSubDepartmentIds(Integer departmentId) {
    	cacheStrategy.refresh();
    	// Returns the cached list itself; a department with no children has no entry, so the
    	// result is null.
    	return (List)getDeptParentMap().get(departmentId);        
    }
    
    public List getAllSubDepartmentIds(Integer departmentId) {
    	cacheStrategy.refresh();
    	List list = new ArrayList();
        getAllSubDepartmentIds(departmentId, list);
        return list;
    }

    /**
     * Walks depth-first, adding each child followed by its own descendants; for example, 1 with
     * children 2 and 3, and 4 under 2, gives [2, 4, 3]. The starting department itself is not
     * added.
     */
    private void getAllSubDepartmentIds(Integer parentDepartmentId, List list) {
        List idList = getSubDepartmentIds(parentDepartmentId);
        if (idList==null || idList.size()==0) {
        	return;
        }        	
        
        for (int i=0; i<idList.size(); i++) {
        	Integer subDepartmentId = (Integer)idList.get(i);
            list.add(subDepartmentId);
            getAllSubDepartmentIds(subDepartmentId, list);
        }        
    }
        
    public Integer getDepartmentLevel(Integer departmentId) {
    	cacheStrategy.refresh();
    	Department department = (Department)getCellMap().get(departmentId);
        return department.getLevel();
    }
    
    /**
     * Walks up through the parents, inserting each id at the front, until it reaches a department
     * whose parent is Department.rootId; for example, 7 under 4 under top-level 1 gives [1, 4, 7].
     */
    public List getDepartmentPath(Integer departmentId) {
    	cacheStrategy.refresh();
    	List path = new ArrayList();
        Department department = (Department)getCellMap().get(departmentId);
        
        while (!department.getParentDepartmentId().equals(Department.rootId)) {
            path.add(0, department.getId());
            department = (Department)getCellMap().get(department.getParentDepartmentId());
        }
        path.add(0, department.getId());
        
        return path;
    }        

	public void setDepartmentOrder(Integer departmentId, Integer order) {
	    super.setDepartmentOrder(departmentId, order);
	    cacheStrategy.modified();
	}
	
	public void setDepartmentPrincipal(Integer departmentId, Integer principalId) {		    
		super.setDepartmentPrincipal(departmentId, principalId);		
	    cacheStrategy.modified();
	}
		
	
	protected Class getFormClass() {
		return Department.class;
	}
	
	private Map getDeptParentMap() {
		return cacheStrategy.getDataMap(Department.class.getName() + ".parent");
	}	
}
