/*
 * Read-only lookups for posts and the people holding them. Department post queries go to the post
 * DAO taken from the factory at construction, while the two person-related queries ask the factory
 * for its person DAO on each call.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.org.dao.IPostDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.service.IPostService;

import java.util.List;

public class PostService implements IPostService {

	private OrganizationDaoFactory daoFactory;

	private IPostDao postDao;

	public PostService(OrganizationDaoFactory daoFactory) {
		this.daoFactory = daoFactory;
		this.postDao = daoFactory.getPostDao();
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPostService#getDepartmentPosts(Integer)
	 */
	public List getDepartmentPosts(Integer departmentId) {
		return postDao.getDepartmentPosts(departmentId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPostService#getDepartmentPost(Integer,
	 *      String)
	 */
	public Post getDepartmentPost(Integer departmentId, String postName) {
		return postDao.getDepartmentPost(departmentId, postName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPostService#getDepartmentPostId(Integer,
	 *      String)
	 */
	public Integer getDepartmentPostId(Integer departmentId, String postName) {
		return postDao.getDepartmentPostId(departmentId, postName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPostService#getPostPersons(Integer)
	 */
	public List getPostPersons(Integer postId) {
		// The person DAO takes the post id as a string, so the Integer is converted before the
		// call.
		return this.daoFactory.getPersonDao().getPostPersons(postId.toString());
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPostService#getPersonPosts(String)
	 */
	public List getPersonPosts(String logName) {
		return this.daoFactory.getPersonDao().getPersonPosts(logName);
	}
}
