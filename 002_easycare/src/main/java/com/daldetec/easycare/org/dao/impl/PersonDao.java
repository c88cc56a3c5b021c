/*
 * Covers person data: lookups between login name and id, Person and PersonDetails records, and the
 * link tables that connect persons to departments, roles, groups and posts. Reads and state
 * updates go through dao.viewList and saveOrUpdate, while new links are inserted as native SQL
 * through dao.executeSQL. Queries that select a person together with a department id and an order
 * return Object[] rows. toPerson turns each row into a cloned Person that carries that department
 * context, so a person with several department links appears once per link. addPersonRole and
 * addPersonPost reactivate an existing link before they fall back to an insert.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IPersonDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;
import com.daldetec.easycare.org.model.OrganizationCell;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * PersonDao implementation of IPersonDao.
 */
public class PersonDao extends OrganizationBaseDao implements IPersonDao {

    /**
     * The class log4j logger.
     */
    private static Logger logger = Logger.getLogger(PersonDao.class.getName());

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public PersonDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getPersonId(String logName) {
        // Only active persons match. The login name is escaped so that a quote in it stays inside
        // the literal.
        String queryString = "select p.id "
                           + "from Person p"
                           + " where p.logName = '" + escape(logName) + "'"
                           + " and p.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public String getPersonLogName(Integer id) {
        String queryString = "select p.logName "
                           + "from Person p"
                           + " where p.id = " + id
                           + " and p.state=1";
        return (String) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public Person getPerson(String logName, boolean fromIsolation) {
        // When true, the Person entity is returned as stored, with no department context. When
        // false, the first active department link supplies the parent department id and the order.
        if (fromIsolation) {
            String queryString = "select p "
                               + "from Person p"
                               + " where p.logName = '" + escape(logName) + "'"
                               + " and p.state=1";
            return (Person) getFirstObject(dao.viewList(queryString));
        }

        // Each row is [person, department id, order]. There is no order by, so which link comes
        // first when a person has several is up to the database.
        String queryString = "select pd.person, pd.department.id, pd.order "
                           + "from PersonConnDepartment pd"
                           + " where pd.person.logName = '" + escape(logName) + "'"
                           + " and pd.state=1"
                           + " and pd.person.state=1";
        // If the result is null, the cast succeeds, and toPerson's catch turns the failure into a
        // logged error and a null return.
        Object o[] = (Object[]) getFirstObject(dao.viewList(queryString));
        return toPerson(o);
    }

    /**
     * {@inheritDoc}
     */
    public Person getPerson(String logName, Integer departmentId) {
        // Same as the link-based branch above, but pinned to one department, so the parent
        // department id and order come from that specific link.
        String queryString = "select pd.person, pd.department.id, pd.order "
                           + "from PersonConnDepartment pd"
                           + " where pd.person.logName = '" + escape(logName) + "'"
                           + " and pd.department.id=" + departmentId
                           + " and pd.state=1"
                           + " and pd.person.state=1";
        Object o[] = (Object[]) getFirstObject(dao.viewList(queryString));
        return toPerson(o);
    }

    /**
     * {@inheritDoc}
     */
    public PersonDetails getPersonDetails(String logName) {
        // PersonDetails is matched on its own logName and state, without a join to Person.
        String queryString = "select pd "
                           + "from PersonDetails pd"
                           + " where pd.logName = '" + escape(logName) + "'"
                           + " and pd.state=1";
        return (PersonDetails) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public Object getPersonDetailsAttribute(String logName, String attributeName) {
        // Native SQL that joins details to person through their shared id. attributeName becomes a
        // column of ec_org_personDetails. Only the person's state is checked, not any state on the
        // details row.
        String sql = "select pd." + attributeName
                   + " from ec_org_personDetails pd, ec_org_person p"
                   + " where pd.id=p.id and p.logName='" + escape(logName) + "'"
                   + " and p.state=1";
        List list = dao.viewListFromSQL(sql);
        return getFirstObject(list);
    }

    /**
     * {@inheritDoc}
     */
    public Integer getPersonOrderInDepartment(Integer personID, Integer departmentID) {
        // Checks only the link state, not the person or the department state.
        String queryString = "select pd.order "
                           + "from PersonConnDepartment pd"
                           + " where pd.person.id=" + personID
                           + " and pd.department.id=" + departmentID
                           + " and pd.state=1";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public void setPersonOrderInDepartment(Integer personID, Integer departmentID, Integer order) {
        // The link is updated whatever its current state is.
        String update = "update PersonConnDepartment pd "
                      + "set pd.order=" + order
                      + " where pd.person.id=" + personID
                      + " and pd.department.id=" + departmentID;
        saveOrUpdate(update);
    }

    /**
     * {@inheritDoc}
     */
    public List getPersons(boolean fromIsolation) {
        String queryString;
        // Isolated persons are active persons with no active department link, sorted by id.
        if (fromIsolation) {
            queryString = "select p "
                        + "from Person p "
                        + "where p.id not in (select pd.person.id "
                        + "from PersonConnDepartment pd "
                        + "where pd.state=1) and p.state=1"
                        + " order by p.id";
            return dao.viewList(queryString);
        }
        // Returns one Person per active link, so a person in two departments appears twice with
        // different parentDepartmentId values.
        queryString = "select pd.person, pd.department.id, pd.order "
                    + "from PersonConnDepartment pd"
                    + " where pd.state=1"
                    + " and pd.person.state=1"
                    + " order by pd.person.id";
        return toPersons(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public List getPersons(String logName, Integer state) {
        // The state filter applies to the person only. Links are not filtered by their own state,
        // so deactivated links appear too, sorted by department id.
        String queryString = "select pd.person, pd.department.id, pd.order "
                           + "from PersonConnDepartment pd"
                           + " where pd.person.logName = '" + escape(logName) + "'"
                           + " and pd.person.state=" + state
                           + " order by pd.department.id";
        return toPersons(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public List getPersonRoles(String logName) {
        // A role is returned only when the link, the person and the role are all active.
        String queryString = "select pr.role "
                           + "from PersonConnRole pr"
                           + " where pr.person.logName = '" + escape(logName) + "'"
                           + " and pr.state=1"
                           + " and pr.person.state=1"
                           + " and pr.role.state=1"
                           + " order by pr.role.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getRolePersons(String roleIds) {
        // roleIds is placed as-is inside in(...), so it must be a comma-separated list of numbers
        // such as 2,5. A person linked to two of the listed roles appears once per link.
        String queryString = "select pr.person "
                           + "from PersonConnRole pr"
                           + " where pr.role.id in(" + roleIds + ")"
                           + " and pr.state=1"
                           + " and pr.person.state=1"
                           + " and pr.role.state=1"
                           + " order by pr.person.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getPersonGroups(String logName) {
        // Groups are returned only when the link, the person and the group are all active.
        String queryString = "select pg.group "
                           + "from PersonConnGroup pg"
                           + " where pg.person.logName = '" + escape(logName) + "'"
                           + " and pg.state=1"
                           + " and pg.person.state=1"
                           + " and pg.group.state=1"
                           + " order by pg.group.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getGroupPersons(String groupIds) {
        // groupIds has the same list format as roleIds. A person appears once per matching group
        // link.
        String queryString = "select pg.person "
                           + "from PersonConnGroup pg"
                           + " where pg.group.id in(" + groupIds + ")"
                           + " and pg.state=1"
                           + " and pg.person.state=1"
                           + " and pg.group.state=1"
                           + " order by pg.person.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getPersonDepartments(String logName) {
        // Returns departments where the link, the person and the department are all active, sorted
        // by department id.
        String queryString = "select pd.department "
                           + "from PersonConnDepartment pd"
                           + " where pd.person.logName = '" + escape(logName) + "'"
                           + " and pd.state=1"
                           + " and pd.person.state=1"
                           + " and pd.department.state=1"
                           + " order by pd.department.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getDepartmentPersons(String departmentIds) {
        // departmentIds is a comma-separated id list. The rows go through toPersons, so each
        // person carries the department and order of its link.
        String queryString = "select pd.person, pd.department.id, pd.order "
                           + "from PersonConnDepartment pd"
                           + " where pd.department.id in (" + departmentIds + ")"
                           + " and pd.state=1"
                           + " and pd.person.state=1"
                           + " and pd.department.state=1";

        // The list is sorted by link order only when a single id is given (no comma), for example
        // "4" but not "4,9".
        if (departmentIds.indexOf(",") < 0) {
            queryString += " order by pd.order";
        }
        return toPersons(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public List getPersonPosts(String logName) {
        // The post's own state is not checked, only the link and the person.
        String queryString = "select pp.post "
                           + "from PersonConnPost pp"
                           + " where pp.person.logName = '" + escape(logName) + "'"
                           + " and pp.state=1"
                           + " and pp.person.state=1"
                           + " order by pp.post.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public List getPostPersons(String postIDs) {
        // postIDs uses the same list format as roleIds. A person appears once per matching post
        // link.
        String queryString = "select pp.person "
                           + "from PersonConnPost pp"
                           + " where pp.post.id in(" + postIDs + ")"
                           + " and pp.state=1"
                           + " and pp.person.state=1"
                           + " order by pp.person.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public void addPersonDepartment(Integer departmentId, Integer personId, Integer order) {
        // A positional insert with no column list, so the values must follow the table's column
        // order: person id, department id, order, state. The state is set to Person.STATE_NORMAL.
        String sql = "insert into ec_org_PersonConnDepartment"
                   + " values ("
                   + personId + ","
                   + departmentId + ","
                   + order + ","
                   + Person.STATE_NORMAL + ")";
        System.out.println(sql);
        try {
            // On failure a fixed message is logged and the exception is rethrown, so the caller
            // still sees the error.
            dao.executeSQL(sql, true);
        } catch (Exception e) {
            logger.error("无法建立关联!");
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateDepartmentPerson(Integer departmentId, Integer personId, Integer state) {
        // Only changes the state of an existing link. If no link matches, no row is created.
        String sql = "update PersonConnDepartment pd set pd.state=" + state
                   + " where pd.department.id=" + departmentId
                   + " and pd.person.id=" + personId;
        saveOrUpdate(sql);
    }

    /**
     * {@inheritDoc}
     */
    public void addPersonGroup(Integer groupId, Integer personId) {
        // Unlike addPersonRole and addPersonPost, this method does not look for an existing link
        // first, so calling it twice tries a second insert. Whether that succeeds depends on the
        // table's constraints.
        String sql = "insert into ec_org_PersonConnGroup"
                   + " values ("
                   + personId + ","
                   + groupId + ","
                   + Person.STATE_NORMAL + ")";
        try {
            dao.executeSQL(sql, true);
        } catch (Exception e) {
            logger.error("无法建立关联!");
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateGroupPerson(Integer groupId, Integer personId, Integer state) {
        String update = "update PersonConnGroup pg "
                      + "set pg.state=" + state
                      + " where pg.group.id=" + groupId
                      + " and pg.person.id=" + personId;
        saveOrUpdate(update);
    }

    /**
     * {@inheritDoc}
     */
    public void addPersonRole(Integer roleId, Integer personId) {
        // Looks for a link in any state, including deactivated ones.
        String queryString = "select pr.id "
                           + "from PersonConnRole pr"
                           + " where pr.role.id=" + roleId
                           + " and pr.person.id=" + personId;
        List conn = dao.viewList(queryString);
        // An existing link is reactivated with STATE_NORMAL and the method returns, which avoids a
        // second row for the same role and person.
        if (conn.size() > 0) {
            String update = "update PersonConnRole pr"
                          + " set pr.state=" + OrganizationCell.STATE_NORMAL
                          + " where pr.role.id=" + roleId
                          + " and pr.person.id=" + personId;
            saveOrUpdate(update);
            return;
        }

        // There is no link yet, so a new row is inserted positionally: person id, role id, state.
        String sql = "insert into ec_org_PersonConnRole"
                   + " values ("
                   + personId + ","
                   + roleId + ","
                   + Person.STATE_NORMAL + ")";
        try {
            dao.executeSQL(sql, true);
        } catch (Exception e) {
            logger.error("无法建立关联!");
            throw e;
        }
    }

    /**
     * Sets the state of an existing role link, for example to deactivate it. It never creates a
     * link.
     */
    public void updateRolePerson(Integer roleId, Integer personId, Integer state) {
        String update = "update PersonConnRole pr "
                      + "set pr.state=" + state
                      + " where pr.role.id=" + roleId
                      + " and pr.person.id=" + personId;
        saveOrUpdate(update);
    }

    /**
     * {@inheritDoc}
     */
    public void addPersonPost(Integer postId, Integer personId) {
        // The same reactivate-or-insert sequence as addPersonRole, applied to post links.
        String queryString = "select pp.id "
                           + "from PersonConnPost pp"
                           + " where pp.post.id=" + postId
                           + " and pp.person.id=" + personId;
        List conn = dao.viewList(queryString);
        if (conn.size() > 0) {
            String update = "update PersonConnPost pp"
                          + " set pp.state=" + OrganizationCell.STATE_NORMAL
                          + " where pp.post.id=" + postId
                          + " and pp.person.id=" + personId;
            saveOrUpdate(update);
            return;
        }

        String sql = "insert into ec_org_PersonConnPost"
                   + " values ("
                   + personId + ","
                   + postId + ","
                   + Person.STATE_NORMAL + ")";
        try {
            dao.executeSQL(sql, true);
        } catch (Exception e) {
            logger.error("无法建立关联!");
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updatePostPerson(Integer postId, Integer personId, Integer state) {
        // Changes only the state of an existing post link. It never creates one.
        String update = "update PersonConnPost pp "
                      + "set pp.state=" + state
                      + " where pp.post.id=" + postId
                      + " and pp.person.id=" + personId;
        saveOrUpdate(update);
    }

    /**
     * Expects o to be [Person, department id, order]. Cloning gives each row its own bean, so when
     * the same Person object appears in several link rows, each result keeps its own department
     * and order. A null row, a failed cast or a clone error is logged, and null is returned.
     */
    protected Person toPerson(Object o[]) {
        try {
            Person person = (Person) o[0];
            person = (Person) BeanUtils.cloneBean(person);
            Integer departmentID = (Integer) o[1];
            Integer order = (Integer) o[2];
            person.setParentDepartmentId(departmentID);
            person.setOrder(order);
            return person;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return null;
    }

    /**
     * A null list gives null. Otherwise the result has one entry per row, and the entry is null
     * wherever toPerson failed.
     */
    protected List toPersons(List list) {
        if (list == null) {
            return null;
        }
        List persons = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object o[] = (Object[]) list.get(i);
            persons.add(toPerson(o));
        }
        return persons;
    }

    /**
     * Doubles single quotes, so O'Neil becomes O''Neil. A null value turns into the text null in
     * the query.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
