/*
 * Reads organization cells and updates their state for any cell type, because the entity name
 * arrives as cellName and is placed straight into each query. Most reads keep only rows with state
 * 1, but getOrganizationCellState and updateOrganizationCell do not filter by state. Single-value
 * reads take the first row of a list query through getFirstObject, and getOrganizationCellId
 * builds on the ordered id list from getOrganizationCellIds.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.ICellDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;
import com.daldetec.easycare.org.model.OrganizationCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Method objects for all cells.
 */
public class CellDao extends OrganizationBaseDao implements ICellDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public CellDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public OrganizationCell getOrganizationCell(String cellName, String id) {
        // The id is added without quotes, so it must be numeric text such as 12.
        String queryString = "select t from " + cellName + " t where t.id=" + id + " and t.state=1";
        return (OrganizationCell) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public List getOrganizationCells(String cellName, String ids) {
        // An empty id list returns a new empty list instead of running a query with an empty "in
        // ()". A null ids value is not caught here and becomes "in (null)".
        if ("".equals(ids)) {
            return new ArrayList();
        }
        // ids is a comma-separated list placed inside the parentheses, for example "3,7" gives
        // "t.id in (3,7)".
        String queryString = "select t from " + cellName + " t where t.id in (" + ids + ") and t.state=1";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getOrganizationCells(String cellName, Integer state) {
        // The state is not fixed to 1 here, so callers can list cells in any state, sorted by id.
        String queryString = "select t from " + cellName + " t where t.state=" + state + " order by t.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getOrganizationCellIds(String cellName, String name) {
        String queryString = "select t.id from " + cellName + " t where t.name='" + escape(name) + "' and t.state=1" + " order by t.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getOrganizationCellId(String cellName, String name) {
        // Takes the first id from the list, which is sorted ascending, so when several active
        // cells share a name the smallest id is returned.
        return (Integer) getFirstObject(getOrganizationCellIds(cellName, name));
    }

    /**
     * {@inheritDoc}
     */
    public String getOrganizationCellName(String cellName, Integer id) {
        String queryString = "select t.name from " + cellName + " t where t.id=" + id + " and t.state=1";
        return (String) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public Integer getOrganizationCellState(String cellName, Integer id) {
        // There is no state condition, so this also reports the state of deactivated cells.
        String queryString = "select t.state from " + cellName + " t where t.id=" + id;
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public boolean updateOrganizationCell(String cellName, Integer id, Integer newState) {
        // Any exception from saveOrUpdate becomes a false return value, and its details are
        // dropped.
        String update = "update " + cellName + " t set t.state=" + newState + " where t.id=" + id;
        try {
            saveOrUpdate(update);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
