/*
 * Reads and writes department attributes and walks the department tree. Entity queries through
 * viewList handle principal, order, level and direct children, and they are limited to departments
 * with state 1. getDepartmentDetailsAttribute and the two tree walks run native SQL against
 * ec_org_ tables through viewListFromSQL. The id columns in the native results come back as
 * BigDecimal and are converted into lists of Integer.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IDepartmentDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DepartmentDao implementation of IDepartmentDao.
 */
public class DepartmentDao extends OrganizationBaseDao implements IDepartmentDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public DepartmentDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getDepartmentPrincipal(Integer id) {
        String queryString = "select d.principal "
                           + "from Department d"
                           + " where d.id= " + id
                           + " and d.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public void setDepartmentPrincipal(Integer id, Integer newPerson) {
        // The update is limited to active departments, so for an inactive id it changes nothing
        // and reports nothing.
        String update = "update Department d "
                      + "set d.principal=" + newPerson
                      + " where d.id=" + id
                      + " and d.state=1";
        saveOrUpdate(update);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getDepartmentOrder(Integer id) {
        String queryString = "select d.order "
                           + "from Department d"
                           + " where d.id= " + id
                           + " and d.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public void setDepartmentOrder(Integer id, Integer newOrder) {
        // Like setDepartmentPrincipal, this only touches rows with state 1.
        String update = "update Department d "
                      + "set d.order=" + newOrder
                      + " where d.id=" + id
                      + " and d.state=1";
        saveOrUpdate(update);
    }

    /**
     * {@inheritDoc}
     */
    public Object getDepartmentDetailsAttribute(Integer id, String attributeName) {
        // attributeName is used directly as a column name, so it must name a column of
        // ec_org_DepartmentDetails. This table has no state filter.
        String sql = "select dd." + attributeName
                   + " from ec_org_DepartmentDetails dd"
                   + " where dd.id=" + id;
        List list = dao.viewListFromSQL(sql);
        return getFirstObject(list);
    }

    /**
     * {@inheritDoc}
     */
    public List getSubDepartments(Integer id) {
        // The result is sorted by d.order, so child departments come back in their stored display
        // order.
        String queryString = "select d from Department d where d.parentDepartmentId=" + id + " and d.state=1" + " order by d.order";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getSubDepartmentIds(Integer id) {
        String queryString = "select d.id from Department d where d.parentDepartmentId=" + id + " and d.state=1" + " order by d.order";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getAllSubDepartmentIds(Integer id) {
        // START WITH picks the direct children of id, and CONNECT BY prior id = parentDepartmentId
        // walks down from them. The state=1 test is in the CONNECT BY clause, so it applies to
        // rows reached below the start rows; the start rows are chosen by parent alone. The
        // department itself is not included. Example: department 1 with child 2 and grandchild 5
        // gives [2, 5].
        String sql = "select t.id from ec_org_department t start with parentDepartmentId = "
                   + id
                   + " connect by prior id = parentDepartmentId and state=1";
        List list = dao.viewListFromSQL(sql);

        // Each native row is cast straight to BigDecimal and narrowed with intValue.
        List children = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            BigDecimal bigDecimal = (BigDecimal) list.get(i);
            children.add(new Integer(bigDecimal.intValue()));
        }
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public Integer getDepartmentLevel(Integer id) {
        String queryString = "select d.level "
                           + "from Department d"
                           + " where d.id=" + id
                           + " and d.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public List getDepartmentPath(Integer id) {
        // Starts at the department itself and climbs the parentDepartmentId links to the root. The
        // rows are sorted by the stored levels column, so the list order follows that value. It
        // has no state filter, so inactive ancestors are included.
        String sql = "select t.id from ec_org_department t start with id = "
                   + id
                   + " connect by prior parentDepartmentId = id order by t.levels";
        List list = dao.viewListFromSQL(sql);

        // Converts each BigDecimal id to an Integer and keeps the SQL order.
        List path = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            BigDecimal bigDecimal = (BigDecimal) list.get(i);
            path.add(new Integer(bigDecimal.intValue()));
        }
        return path;
    }
}
