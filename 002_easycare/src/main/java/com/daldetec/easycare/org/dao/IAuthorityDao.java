/*
 * Declares one lookup: an authority's rule script string, by ID.
 */
package com.daldetec.easycare.org.dao;

public interface IAuthorityDao {
	//根据权限ID获取权限规则脚本
    public String getRuleScript(String authorityId);
    
}
