/*
 * Answers organization-cell lookups from two maps that the cache strategy returns, one for normal
 * cells and one for locked cells, both keyed by Integer ID. Every lookup fetches its map again
 * through getCellMap or getCellLockedMap. The map keys come from getFormClass's name, with LOCKED
 * appended for the locked map, so a subclass overriding getFormClass reads its own entries.
 * Separate helpers turn a JDBC ResultSet into Object[] rows and run an HQL update inside a
 * Hibernate callback.
 */
package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.model.OrganizationCell;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.HibernateCallback;

public class OrganizationBaseDao implements ICacheDao{


	protected DbHandleDao dao;

	/**
	 * Source of every cached map. The constructor does not set it, so it must hold a strategy
	 * before any map-backed lookup runs.
	 */
	protected OrganizationCacheStrategy cacheStrategy;

	public OrganizationBaseDao(DbHandleDao dao) {
		this.dao = dao;
	}
	
	/**************************************************************************************************
	 * 基础工具类方法
	 * 
	 */

	/**
	 * 获得List第一个对象
	 * @param list
	 * */
	public Object getFirstObject(List list) {
		if (list == null || (list != null && list.size() == 0)) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 将ResultSet转化成List
	 * 
	 * @param resultSet
	 */
	public List resultSetToList(ResultSet resultSet) {
		List resultList = new ArrayList();
		try {
			// The column count is read once, and each row becomes an Object[] of that length, with
			// JDBC column i stored at index i-1.
			int columnCount = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				Object[] objects = new Object[columnCount];
				for (int i = 1; i <= columnCount; i++) {
					//兼容不同的数据库，数值型返回的类型也是不同的。
					if (resultSet.getObject(i) instanceof BigDecimal) {
						// BigDecimal.intValue drops any fraction, so 12.7 becomes 12. Values
						// beyond int range keep only their low 32 bits.
						objects[i - 1] = new Integer(((BigDecimal) resultSet
								.getObject(i)).intValue());
					} else {
						objects[i - 1] = resultSet.getObject(i);
					}
				}
				resultList.add(objects);
			}
		} catch (SQLException e) {
			// A partial list is not returned as the result.
			throw new HibernateException(e);
		} finally {
			// Runs on success and on failure, so the result set is closed either way.
			JdbcUtils.closeResultSet(resultSet);
		}
		return resultList;
	}

	/**
	 * 修改或插入数据
	 * 
	 * @param hql
	 */
	public boolean saveOrUpdate(final String hql) {
		// Runs the HQL in a Hibernate session and flushes pending changes. Failures surface as
		// exceptions from execute, so the true below is returned only when execute completes.
		dao.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				session.createQuery(hql).executeUpdate();
				session.flush();
				return null;
			}
		});
		return true;
	}

	/**
	 * 根据权限元素ID获取权限元素
	 * 
	 * @param id
	 */
	public OrganizationCell getCell(String id) {
		// A non-numeric id throws NumberFormatException. Only the normal map is searched, so a
		// locked cell's ID yields null.
		return (OrganizationCell) getCellMap().get(new Integer(id));
	}

	/**
	 * 根据权限元素ID列表ID获取权限元素列表
	 * 
	 * @param ids
	 */
	public List getList(String ids) {
		List list = new ArrayList();
		if (ids == null || ids.length() == 0) {
			return list;
		}
		// "3,7" looks up keys 3 and 7. An ID absent from the map adds a null at its position. "3,
		// 7" throws NumberFormatException because the space is not trimmed.
		String[] id = ids.split(",");
		for (int i = 0; i < id.length; i++) {
			list.add(getCellMap().get(new Integer(id[i])));
		}
		return list;
	}
	
	/**
	 * 根据权限元素状态获取权限元素列表
	 * 
	 * @param state
	 */
	public List getList(Integer state) {
		// A null state throws NullPointerException, and any state other than normal or locked
		// returns null. The returned lists are new ArrayLists, so changing them leaves the maps
		// untouched.
		if (state.intValue() == OrganizationCell.STATE_NORMAL.intValue()) {
			return new ArrayList(getCellMap().values());
		} else if (state.intValue() == OrganizationCell.STATE_LOCKED.intValue()) {
			return new ArrayList(getCellLockedMap().values());
		}
		return null;
	}

	/**
	 * 根据权限元素名称获取权限元素列表ID
	 * 
	 * @param name
	 */
	public List getIdsByName(String name) {
		// Linear scan of normal cells only. Every cell whose name equals the argument contributes
		// its ID, in the map's iteration order.
		List list = new ArrayList(getCellMap().values());
		List ids = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			OrganizationCell cell = (OrganizationCell) list.get(i);
			if (cell.getName() != null &&
					cell.getName().equals(name)) {
				ids.add(cell.getId());
			}
		}
		return ids;
	}

	/**
	 * 根据权限元素名称获取权限元素ID
	 * 
	 * @param name
	 */
	public Integer getIdByName(String name) {
		// Returns the first match in the map's iteration order. With duplicate names, which ID
		// wins depends on that order.
		List list = new ArrayList(getCellMap().values());
		for (int i = 0; i < list.size(); i++) {
			OrganizationCell cell = (OrganizationCell) list.get(i);
			if (cell.getName() != null && 
					cell.getName().equals(name)) {
				return cell.getId();
			}
		}
		return null;
	}

	/**
	 * 根据权限元素ID获取权限元素名称
	 * 
	 * @param id
	 */
	public String getNameById(Integer id) {
		OrganizationCell cell = (OrganizationCell) getCellMap().get(id);
		if (cell != null) {
			return cell.getName();
		}
		return null;
	}

	/**
	 * 根据权限元素ID获取权限元素状态
	 * 
	 * @param id
	 */
	public Integer getStateById(Integer id) {
		// The normal map is checked first, so an ID present in both maps reports STATE_NORMAL.
		if (getCellMap().containsKey(id)) {
			return OrganizationCell.STATE_NORMAL;
		} else if (getCellLockedMap().containsKey(id)) {
			return OrganizationCell.STATE_LOCKED;
		}
		return null;
	}

	/**
	 * 获取当前正常状态权限元素集合
	 */
	protected Map getCellMap() {
		// Keyed by the form class's fully qualified name, which is OrganizationCell's unless a
		// subclass overrides getFormClass.
		return cacheStrategy.getDataMap(this.getFormClass().getName());
	}

	/**
	 * 获取当前锁定状态权限元素集合
	 */
	protected Map getCellLockedMap() {
		// Same key as getCellMap plus ".locked", matching the convention of the KEY_*_LOCKED
		// constants.
		return cacheStrategy
				.getDataMap(this.getFormClass().getName() +
						OrganizationCacheStrategy.LOCKED);
	}

	/**
	 * 获取相关的ORM表结构类
	 */
	protected Class getFormClass() {
		return OrganizationCell.class;
	}
	
}
