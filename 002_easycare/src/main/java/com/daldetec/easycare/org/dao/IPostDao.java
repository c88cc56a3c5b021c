/*
 * Declares post queries within one department: all its posts, or a single post or its ID found by
 * a search key string.
 */
package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.org.form.Post;

import java.util.List;

public interface IPostDao {
	//获取该部门下所有后业信息
    public List getDepartmentPosts(Integer departmentId);
    
    //获取该部门下特定的后业信息,使用后名称作为searchKey;
    public Post getDepartmentPost(Integer departmentId, String searchKey);
    
    //获取该部门下特定的后业信息,使用后名称作为searchKey;
    public Integer getDepartmentPostId(Integer departmentId, String searchKey);

    
}
