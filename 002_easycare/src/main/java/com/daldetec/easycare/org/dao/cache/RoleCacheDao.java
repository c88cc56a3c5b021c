/*
 * Answers role hierarchy queries from two strategy maps, parent role id to child role ids and type
 * to role ids, plus the cell map of roles, calling refresh() before reading. Child ids become
 * names through RoleDao's getNameById.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.RoleDao;
import com.daldetec.easycare.org.form.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoleCacheDao extends RoleDao {
    public RoleCacheDao(DbHandleDao dbHandleDao,
	    OrganizationCacheStrategy cacheStrategy) {
	super(dbHandleDao);
	super.cacheStrategy = cacheStrategy;
    }
    
    /**
     * Direct children only; a role with no entry gives null, not an empty list.
     */
    public List getSubRoleIds(Integer roleId) {
	cacheStrategy.refresh();
	return (List) getRoleParentMap().get(roleId);
    }
    
    /**
     * An empty list comes back when the role has no children.
     */
    public List getSubRoleNames(Integer roleId) {
	List idList = this.getSubRoleIds(roleId);
	List names = new ArrayList();
	if (idList == null) return names;
	for (int i = 0; i < idList.size(); i++) {
	    Integer id = (Integer) idList.get(i);
	    names.add(super.getNameById(id));
	}
	return names;
    }
    
    /**
     * Depth first, with each child added before its own children: role 1 with children 2 and 3,
     * where 2 has child 4, gives [2, 4, 3].
     */
    public List getAllSubRoleIds(Integer roleId) {
	cacheStrategy.refresh();
	List list = new ArrayList();
	getAllSubRoleIds(roleId, list);
	return list;
    }
    
    private void getAllSubRoleIds(Integer parentRoleId, List list) {
	List idList = this.getSubRoleIds(parentRoleId);
	if (idList == null || idList.size() == 0) return;
	for (int i = 0; i < idList.size(); i++) {
	    Integer subRoleId = (Integer) idList.get(i);
	    list.add(subRoleId);
	    getAllSubRoleIds(subRoleId, list);
	}
    }
    
    public List getAllSubRoleNames(Integer roleId) {
	List idList = this.getAllSubRoleIds(roleId);
	List names = new ArrayList();
	for (int i = 0; i < idList.size(); i++) {
	    Integer id = (Integer) idList.get(i);
	    names.add(super.getNameById(id));
	}
	return names;
    }

    /**
     * roleId must be in the cell map. For role 7 whose parent is 4, and 4 whose parent is
     * Role.rootId, the loop adds 7, moves to 4 and stops, then 4 is prepended to give [4, 7].
     */
    public List getRolePath(Integer roleId) {
	cacheStrategy.refresh();
	List path = new ArrayList();
	Role role = (Role) getCellMap().get(roleId);
	// walk up the parents, prepending each role id so the path starts at the top role
	while (!role.getParentRoleId().equals(Role.rootId)) {
	    path.add(0, role.getId());
	    role = (Role) getCellMap().get(role.getParentRoleId());
	}
	path.add(0, role.getId());
	return path;
    }
    
    /**
     * Gives null when no role has this type.
     */
    public List getRoleIdsByType(String type) {
	cacheStrategy.refresh();
	return (List) getTypeMap().get(type);
    }
    
    protected Class getFormClass(){
	return Role.class;
    }
    
    private Map getRoleParentMap() {
	return cacheStrategy.getDataMap(Role.class.getName() + ".parent");
    }
    
    private Map getTypeMap() {
	return cacheStrategy.getDataMap(Role.class.getName() + ".type");
    }
}
