/*
 * Looks up active posts inside a department: all of them, one post by name, or that post's id.
 * Names are escaped before they go into the query. The single-result lookups take the first row of
 * a list sorted by id, so when names repeat, the lowest id wins.
 */
package com.daldetec.easycare.org.dao.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IPostDao;
import com.daldetec.easycare.org.dao.OrganizationBaseDao;
import com.daldetec.easycare.org.form.Post;

import java.util.List;

/**
* PostDao implementation of IPostDao.
*/
public class PostDao extends OrganizationBaseDao implements IPostDao {

    /**
     * Construct object with DbHandledao.
     *
     * @param dbHandleDao The DbHandleDao for subclass access the database.
     */
    public PostDao(DbHandleDao dbHandleDao) {
        super(dbHandleDao);
    }

    /**
     * {@inheritDoc}
     */
    public List getDepartmentPosts(Integer departmentId) {
        // departmentId is compared as a plain column on Post, not through an association.
        String queryString = "select p "
                           + "from Post p"
                           + " where p.departmentId=" + departmentId
                           + " and p.state=1"
                           + " order by p.id";
        return dao.viewList(queryString);
    }

    /**
     * {@inheritDoc}
     */
    public Post getDepartmentPost(Integer departmentId, String name) {
        // Sorting by id makes the choice among posts with the same name repeatable, because the
        // row with the smallest id comes first.
        String queryString = "select p "
                           + "from Post p"
                           + " where p.departmentId=" + departmentId
                           + " and p.name='" + escape(name) + "'"
                           + " and p.state=1"
                           + " order by p.id";
        return (Post) getFirstObject(dao.viewList(queryString));
    }

    /**
     * {@inheritDoc}
     */
    public Integer getDepartmentPostId(Integer departmentId, String name) {
        // Same filter as getDepartmentPost, but it selects only the id.
        String queryString = "select p.id "
                           + "from Post p"
                           + " where p.departmentId=" + departmentId
                           + " and p.name='" + escape(name) + "'"
                           + " and p.state=1"
                           + " order by p.id";
        return (Integer) getFirstObject(dao.viewList(queryString));
    }

    /**
     * Doubles single quotes so a name such as a'b stays inside the literal. Null becomes the text
     * null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
