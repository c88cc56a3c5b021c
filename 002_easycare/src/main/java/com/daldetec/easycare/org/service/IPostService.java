/*
 * Declares post lookups: a department's posts, one post or its id by department and name, a post's
 * persons, and a person's posts by login name.
 */
package com.daldetec.easycare.org.service;

import com.daldetec.easycare.org.form.Post;

import java.util.List;

public interface IPostService {
	
	public List getDepartmentPosts(Integer departmentId) ;

	public Post getDepartmentPost(Integer departmentId, String name) ;
	
	public Integer getDepartmentPostId(Integer departmentId, String name) ;

	public List getPostPersons(Integer postId);

	public List getPersonPosts(String logName);
	
}
