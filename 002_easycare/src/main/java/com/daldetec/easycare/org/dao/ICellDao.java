/*
 * Declares organization-cell access in which every method takes a type string ahead of its key. It
 * can fetch one cell, a list by comma-separated IDs or by state, IDs or one ID by name, and an
 * ID's name or state. updateOrganizationCell writes a new state for an ID and reports the outcome
 * as a boolean.
 */
package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.org.model.OrganizationCell;

import java.util.List;

public interface ICellDao {
	//根据权限类型ID获取权限元素
    public OrganizationCell getOrganizationCell(String type, String id);

    //根据权限元素ID列表ID获取权限元素列表
    public List getOrganizationCells(String type, String ids);
    
    //根据权限元素状态获取权限元素列表
    public List getOrganizationCells(String type, Integer state);
    
    //根据权限元素名称获取权限元素ID列表
    public List getOrganizationCellIds(String type, String name);
    
    //根据权限元素名称获取权限元素ID
    public Integer getOrganizationCellId(String type, String name);

    //根据权限元素ID获取权限元素名称
    public String getOrganizationCellName(String type, Integer id);

    //根据权限元素ID获取权限元素状态
    public Integer getOrganizationCellState(String type, Integer id);
    
    //更新权限元素的状态
    public boolean updateOrganizationCell(String type, Integer id,
            Integer state);
}
