/*
 * Reads and sets the principal of a group with entity queries on Group, run through the dao
 * inherited from OrganizationBaseDao.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IGroupDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;

/**
 * GroupDao implementation of IGroupDao.
 */
public class GroupDao extends OrganizationBaseDao implements IGroupDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public GroupDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getGroupPrincipal(Integer id) {
        // Only active groups (state 1) are read.
        String queryString = "select g.principal "
                           + "from Group g"
                           + " where g.id=" + id
                           + " and g.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public void setGroupPrincipal(Integer id, Integer newPerson) {
        // Unlike the read, this update has no state condition, so it also changes the principal of
        // inactive groups.
        String update = "update Group g "
                      + "set g.principal=" + newPerson
                      + " where g.id=" + id;
        saveOrUpdate(update);
    }
}
