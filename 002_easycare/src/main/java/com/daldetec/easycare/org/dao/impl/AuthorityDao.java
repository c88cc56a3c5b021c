/*
 * Looks up the rule script of an active authority by its key, using a query built as a string and
 * run through the dao inherited from OrganizationBaseDao. The result is whatever getFirstObject
 * takes from the returned list.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IAuthorityDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;

/**
 * AuthorityDao implementation of IAuthorityDao.
 */
public class AuthorityDao extends OrganizationBaseDao implements IAuthorityDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public AuthorityDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public String getRuleScript(String key) {
        // Only rows with state 1 count. The key is escaped first so that a quote inside it cannot
        // end the literal.
        String queryString = "select a.ruleScript "
                           + "from Authority a"
                           + " where a.key='" + escape(key) + "'"
                           + " and a.state=1";
        return (String) getFirstObject(dao.viewList(queryString));
    }

    /**
     * Doubles each single quote, so ab'c becomes ab''c inside the quoted literal. A null value
     * stays null, and string concatenation then writes the text null between the quotes.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
