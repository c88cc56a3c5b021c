/*
 * Walks the role hierarchy and finds roles by type. Direct children come from entity queries on
 * Role. Whole subtrees and the path from a role up to the root come from native CONNECT BY SQL on
 * ec_org_role, whose rows are converted to Integer ids or String names. Only the entity queries
 * filter every row by state 1.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IRoleDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * RoleDao implementation of IRoleDao.
 */
public class RoleDao extends OrganizationBaseDao implements IRoleDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public RoleDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public List getSubRoleIds(Integer id) {
        // Returns the direct children that are active, sorted by id.
        String queryString = "select r.id "
                           + "from Role r"
                           + " where r.parentRoleId=" + id
                           + " and r.state=1"
                           + " order by r.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getSubRoleNames(Integer id) {
        String queryString = "select r.name "
                           + "from Role r"
                           + " where r.parentRoleId=" + id
                           + " and r.state=1"
                           + " order by r.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getAllSubRoleIds(Integer id) {
        // START WITH picks the direct children, and CONNECT BY walks down from them. state=1
        // applies only to rows reached below those start rows. The role itself is excluded.
        String sql = "select t.id from ec_org_role t start with parentRoleId = "
                   + id
                   + " connect by prior id = parentRoleId and state=1";
        List list = dao.viewListFromSQL(sql);

        List children = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Each native row is expected as an Object[] with the id at index 0, and the id is
            // narrowed from BigDecimal with intValue.
            Object[] objects = (Object[]) list.get(i);
            BigDecimal bigDecimal = (BigDecimal) objects[0];
            children.add(new Integer(bigDecimal.intValue()));
        }
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public List getAllSubRoleNames(Integer id) {
        // Uses the same walk as getAllSubRoleIds but selects the names, so both lists line up in
        // hierarchy order.
        String sql = "select t.name from ec_org_role t start with parentRoleId = "
                   + id
                   + " connect by prior id = parentRoleId and state=1";
        List list = dao.viewListFromSQL(sql);

        List children = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object[] objects = (Object[]) list.get(i);
            String name = (String) objects[0];
            children.add(name);
        }
        return children;
    }

    /**
     * {@inheritDoc}
     */
    public List getRolePath(Integer id) {
        // Starts at the role itself and climbs parentRoleId links with no state filter, so
        // inactive ancestors are included.
        String sql = "select t.id from ec_org_role t start with id = "
                   + id
                   + " connect by prior parentRoleId = id";
        List list = dao.viewListFromSQL(sql);

        List path = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            BigDecimal bigDecimal = (BigDecimal) list.get(i);
            // The hierarchical query returns the role first and then each parent in turn.
            // Inserting at index 0 reverses that order, so rows 9, 4, 1 give [1, 4, 9], root
            // first.
            path.add(0, new Integer(bigDecimal.intValue()));
        }
        return path;
    }

    /**
     * {@inheritDoc}
     */
    public List getRoleIdsByType(String type) {
        // The type is escaped and matched exactly. The ids of active roles are returned in
        // ascending order.
        String queryString = "select r.id "
                           + "from Role r"
                           + " where r.type='" + escape(type) + "'"
                           + " and r.state=1"
                           + " order by r.id";
        return dao.viewList(queryString);
    }

    /**
     * Doubles single quotes inside the value. Null passes through and is written as the text null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
