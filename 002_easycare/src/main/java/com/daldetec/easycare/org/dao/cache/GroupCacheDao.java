/*
 * Reads a group's principal from the cached group cells after a refresh. Writes the principal
 * through the inherited code, then calls modified() so that pending log rows are picked up.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.GroupDao;
import com.daldetec.easycare.org.form.Group;

public class GroupCacheDao extends GroupDao {

	public GroupCacheDao(DbHandleDao dao, OrganizationCacheStrategy cacheStrategy) {
		super(dao);
		this.cacheStrategy = cacheStrategy;
	}

	public Integer getGroupPrincipal(Integer groupId) {
		cacheStrategy.refresh();
		Group group = (Group)getCellMap().get(groupId);
		// A group not found in the cell map yields null.
		if (group!=null) {
			return group.getPrincipal();
		}
		
		return null;
	}
	
   public void setGroupPrincipal(Integer groupId, Integer personId) {  
	   super.setGroupPrincipal(groupId, personId);
	   cacheStrategy.modified();
   }
   
	protected Class getFormClass() {
		return Group.class;
	}
}
