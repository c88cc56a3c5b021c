package com.daldetec.easycare.common.db;

import java.sql.ResultSet;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * basic interface of hibernate data access operation
 */

public interface DbHandleDao {
	/**
	 * saveOrUpdate a persistence object
	 * 
	 * @param pojo
	 */
	public void saveOrUpdate(Object pojo);
    /**
     * save a persistence object
     * @param pojo
     */
    public void save(Object pojo);
	/**
	 * saveOrUpdate objects
	 * 
	 * @param entities
	 *            list
	 */
	public void saveOrUpdate(List entities);
    /**
     * Array form of saveOrUpdate(List).
     */
    public void saveOrUpdate(Object pojos[]);

	/**
	 * delete a persistence object
	 * 
	 * @param pojo
	 */
	public int delete(Object pojo);

	/**
	 * delete objects, return the num of the deleted rows
	 * 
	 * @param entities
	 */
	public int deleteAndReturn(List entities);
    /**
     * delete objects, return the num of the deleted rows
     * 
     * @param entities
     */
    public int deleteAndReturn(Object[] entities);
	/**
	 * delete objects where meet the condition, return the num of the deleted
	 * rows
	 * 
	 * @param hql
	 */
	public int deleteAndReturn(String hql);

	/**
	 * load a persistence object
	 * 
	 * @param pojoClass
	 * @param id
	 */
	public Object load(Class pojoClass, int id);

	/**
	 * load a persistence object
	 * 
	 * @param pojoClass
	 * @param id
	 */
	public Object load(Class pojoClass, String id);

	/**
	 * load a persistence object
	 * 
	 * @param pojoClass
	 * @param id
	 */
	public Object load(Class pojoClass, Integer id);

	/**
	 * load all persistence objects of a class
	 * 
	 * @param pojoClass
	 */
	public List allViewList(Class pojoClass);
	
	
	/**
	 * run an HQL query
	 * 
	 * @param sql
	 */
	public List viewList(String sql);

	/**
	 * run an HQL query with named parameters
	 * 
	 * @param hql
	 * @param args
	 * @param objs
	 */
	public List viewList(String hql, String[] args, Object[] objs);
	
	/**
	 * Exposes the template for operations this interface does not cover.
	 */
	public HibernateTemplate getHibernateTemplate() ;
	
	/**
	 * Values in objs bind to the positional parameters in order.
	 */
	public List viewList(String hql, Object[]  objs);	
	
	/**
	 * Returns the rows as a disconnected ResultSet. When the flag is false, a failure gives null instead of an
	 * exception.
	 */
	public  ResultSet executeSQL(String sql,boolean isThrowExceptions);

	/**
	 * executeSQL with the values in params bound to the positional parameters in order.
	 */
	public  ResultSet executeSQL(String sql,Object[] params,boolean isThrowExceptions);
	
	/**
	 * Native SQL. When several columns are selected, each row comes back as an Object[].
	 */
	public  List viewListFromSQL(String sql);	
	
    /**
     * HQL bulk update or delete. Returns the number of entities affected.
     */
    public int executeSQLUpdate(String sql,boolean isThrowExceptions) throws Exception;
    
   /**
    * run a query built from a detached criteria
    */
    public List findByCriteria(DetachedCriteria creteria);
}
