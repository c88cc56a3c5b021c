/*
 * Answers post queries for a department from the strategy's department-post map and the cell map
 * of posts, calling refresh() before each lookup. Ids whose post is missing from the cell map are
 * skipped.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.PostDao;
import com.daldetec.easycare.org.form.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostCacheDao extends PostDao {
    public PostCacheDao(DbHandleDao dbHandleDao,
	    OrganizationCacheStrategy cacheStrategy) {
	super(dbHandleDao);
	super.cacheStrategy = cacheStrategy;
    }
    
    public List getDepartmentPosts(Integer departmentId) {
	cacheStrategy.refresh();
	List posts = new ArrayList();
	List ids = (List) getDepartmentPostMap().get(departmentId);
	// A department with no posts has no entry.
	if (ids == null) return posts;
	for (int i = 0; i < ids.size(); i++) {
	    Integer id = (Integer) ids.get(i);
	    Post post = (Post) getCellMap().get(id);
	    if(post != null){
		posts.add(post);
	    }
	}
	return posts;
    }
    
    /**
     * Returns the first post in the department's list whose name ends with postName, so a search
     * for "Manager" matches "Sales Manager"; postName must not be null.
     */
    public Post getDepartmentPost(Integer departmentId, String postName) {
	cacheStrategy.refresh();
	List ids = (List) getDepartmentPostMap().get(departmentId);
	if (ids == null) return null;
	for (int i = 0; i < ids.size(); i++) {
	    Integer id = (Integer) ids.get(i);
	    Post post = (Post) getCellMap().get(id);
	    if(post != null){
		if(post.getName().endsWith(postName)){
		    return post;
		}
	    }
	}
	return null;
    }
    
    /**
     * Same suffix match as getDepartmentPost, but returns the post id instead of the Post.
     */
    public Integer getDepartmentPostId(Integer departmentId, String postName) {
	cacheStrategy.refresh();
	List ids = (List) getDepartmentPostMap().get(departmentId);
	if(ids == null || ids.size() == 0) return null;
	
	for (int i = 0; i < ids.size(); i++) {
	    Integer id = (Integer) ids.get(i);
	    Post post = (Post) getCellMap().get(id);
	    if(post != null){
		if(post.getName().endsWith(postName)){
		    return id;
		}
	    }
	}
	return null;
    }
    
    protected Class getFormClass(){
	return Post.class;
    }
    /**
     * Department id to a list of post ids.
     */
    private Map getDepartmentPostMap() {
	return cacheStrategy.getDataMap(Post.class.getName() + ".department");
    }
}
