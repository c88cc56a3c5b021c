/*
 * Declares lookups of organization cells by ID, by comma-separated ID string, by state and by
 * name, plus an ID's name or state. OrganizationBaseDao implements it over cached maps, where the
 * state overload picks between normal and locked cells.
 */
package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.org.model.OrganizationCell;

import java.util.List;

public interface ICacheDao {
	
	//根据权限元素ID获取权限元素
    public OrganizationCell getCell(String id);
    
    //根据权限元素ID列表ID获取权限元素列表
    public List getList(String ids);
    
    //根据权限元素列表状态获取权限元素列表
    public List getList(Integer state);
    
    //根据权限元素名称获取权限元素列表ID
    public List getIdsByName(String name);
    
    //根据权限元素名称获取权限元素ID
    public Integer getIdByName(String name);
    
    //根据权限元素ID获取权限元素名称
    public String getNameById(Integer id);
    
    //根据权限元素ID获取权限元素状态
    public Integer getStateById(Integer id);
    
}
