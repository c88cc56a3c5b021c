/*
 * Implements DbHandleDao on Spring's HibernateTemplate. Each write runs in a HibernateCallback
 * that saves, updates or deletes and then flushes, so the SQL is issued before the call returns.
 * Array overloads copy into a list and hand off to the List forms, so a batch shares one session
 * and one flush. Reads go through get, loadAll, find and findByCriteria. Raw SQL either runs as a
 * native query or goes through the session's JDBC connection into a disconnected CachedRowSet.
 */
package com.daldetec.easycare.common.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * database access object
 */
 
public class BaseDAOHibernate extends HibernateDaoSupport implements DbHandleDao {
	private boolean cached=false;
			
  	/**
  	 * A null array fails on pojos.length before anything is saved.
  	 */
  	public  void saveOrUpdate(Object[] pojos)
  	{
     ArrayList pojolist=new ArrayList();
     for(int i=0;i<pojos.length;i++)	
     	 pojolist.add(pojos[i]);
     // pojolist's static type is a List, so this picks the List overload, which returns at once
     // for an empty array.
     saveOrUpdate(pojolist);
  	}  

	public void save(final Object pojo) {
		if (pojo == null) {
			return;
		}

		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				session.save(pojo);
				// Flushing inside the callback makes constraint errors surface from this call
				// rather than at a later commit.
				session.flush();

				return null;
			}
		});
	}
	
	public void saveOrUpdate(final Object pojo) {
		if (pojo == null) {
			return;
		}

		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				session.saveOrUpdate(pojo);
				session.flush();

				return null;
			}
		});
	}

	public void saveOrUpdate(final List entities) {
		if ((entities == null) || entities.isEmpty()) {
			return;
		}

		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				Iterator it = entities.iterator();

				while (it.hasNext()) {
					session.saveOrUpdate(it.next());
				}

				session.flush();

				return null;
			}
		});
	}

	/**
	 * Any non-null argument returns 1, even a List of three entities.
	 */
	public int delete(final Object pojo) {
		if (pojo == null) {
			return 0;
		}

		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				// A List argument deletes each element rather than the list itself.
				if (pojo instanceof List) {
					List entities = (List) pojo;
					Iterator it = entities.iterator();

					while (it.hasNext()) {
						session.delete(it.next());
					}
				} else {
					session.delete(pojo);
				}

				session.flush();

				return null;
			}
		});

		return 1;
	}

	public int deleteAndReturn(final List entities) {
		if ((entities == null) || entities.isEmpty()) {
			return 0;
		}

		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException {
				Iterator it = entities.iterator();

				while (it.hasNext()) {
					session.delete(it.next());
				}

				session.flush();

				return null;
			}
		});

		// The count is the number of objects passed in, not rows reported by the database: three
		// entities give 3.
		return entities.size();
	}

	public int deleteAndReturn(Object[] pojos) {
		ArrayList pojolist = new ArrayList();

		for (int i = 0; i < pojos.length; i++) {
			pojolist.add(pojos[i]);
		}

		return deleteAndReturn(pojolist);
	}

	/**
	 * sql is HQL. Matching entities are loaded and deleted one by one, and the result is how many
	 * were loaded.
	 */
	public int deleteAndReturn(final String sql) {
		Integer size = (Integer) getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException {
						List list = session.createQuery(sql).list();
						Iterator it = list.iterator();

						while (it.hasNext()) {
							session.delete(it.next());
						}

						session.flush();

						return new Integer(list.size());
					}
				});

		return size.intValue();
	}

	public Object load(Class pojoClass, int id) {
		return getHibernateTemplate().get(pojoClass, new Integer(id));
	}

	public Object load(Class pojoClass, String id) {
		if (id != null) {
			try {
				// A non-numeric id such as "12a" throws in the Integer constructor and returns
				// null, which looks the same as a missing row or any Hibernate failure.
				return getHibernateTemplate().get(pojoClass, new Integer(id));
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public Object load(Class pojoClass, Integer id) {
		if (id != null) {
			try {
				return getHibernateTemplate().get(pojoClass, id);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public List allViewList(Class pojoClass) {
		return getHibernateTemplate().loadAll(pojoClass);
	}

	public List viewList(String sql) {
		return getHibernateTemplate().find(sql);
	}

	public List viewList(String hql, Object[] objs) {
		return getHibernateTemplate().find(hql, objs);
	}

	public List viewList(String hql, String[] args, Object[] objs) {
		// Each name in args pairs by index with the value in objs.
		return getHibernateTemplate().findByNamedParam(hql, args, objs);
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}
	
	public List executeSQL(final String sql)
	{
		return (List) getHibernateTemplate().execute(
		 		new HibernateCallback() {
		    public Object doInHibernate(Session session) throws HibernateException
		    {
		      // Native SQL. Multi-column rows come back as Object[], and single-column rows come
		      // back as bare values.
		      return session.createSQLQuery(sql).list();
		    }
		  });
	}
	
	
  public int executeSQLUpdate(final String sql,boolean throwExceptions) throws Exception {
   Integer count=(Integer) getHibernateTemplate().execute(
    new HibernateCallback() {
        public Object doInHibernate(Session session) throws HibernateException {
                // createQuery makes this an HQL bulk statement despite the method name. The int
                // result is autoboxed for the cast below.
                int updatedEntities = session.createQuery(sql).executeUpdate();
                session.flush();
                return updatedEntities;
        }
    });
   return count.intValue(); 
  }
	
	
	
	
	/**
	 * The rows are copied into a disconnected result set, and the statement is closed. With the
	 * flag false, a failed query returns null; a statement that is no query also returns null.
	 */
	public ResultSet executeSQL(final String sql,final boolean isThrowExceptions)
	{
		// A null params skips the binding loop, so the statement must have no placeholders.
		return executeSQL(sql, null, isThrowExceptions);
	}

	/**
	 * Values in params bind to the positional parameters in order.
	 */
	public ResultSet executeSQL(final String sql,final Object[] params,final boolean isThrowExceptions)
	{
		return (ResultSet) getHibernateTemplate().execute(
		 		new HibernateCallback() {
		    public Object doInHibernate(Session session) throws HibernateException
		    {
		    	// The connection belongs to the session, so only the statement is closed here.
		    	Connection con = session.connection();
		    	PreparedStatement stmt=null;
		    	CachedRowSet rs=null;
		    	try
		    	{
		    	 stmt=con.prepareStatement(sql);
		    	 // JDBC indexes are 1-based: params {5, "x"} bind 5 to the first ? and "x" to the
		    	 // second.
		    	 for(int i=0;params!=null && i<params.length;i++)
		    		 stmt.setObject(i+1, params[i]);
		    	 // execute, not executeQuery: callers also run inserts through here
		    	 if (stmt.execute())
		    	 {
		    		 rs=RowSetProvider.newFactory().createCachedRowSet();
		    		 // populate copies every row into memory, so rs stays readable after the
		    		 // statement closes.
		    		 rs.populate(stmt.getResultSet());
		    	 }
		    	}
		    	catch(Exception e)
		    	{
		    		// With the flag false the exception is dropped, and rs is still null.
		    		if (isThrowExceptions) throw new HibernateException(e);
		    	}
		    	finally
		    	{
		    		JdbcUtils.closeStatement(stmt);
		    	}
		    	return rs;
		    }
		  });
	}
	
	
	public List viewListFromSQL(final String sql)
	{
		return (List) getHibernateTemplate().execute(
		 		new HibernateCallback() {
		    public Object doInHibernate(Session session) throws HibernateException
		    {
		      return session.createSQLQuery(sql).list();
		    }
		  });
	}
    
  /**
   * run a query built from a detached criteria
   */
  public List findByCriteria(DetachedCriteria creteria)
  {
      // The criteria is bound to the template's session only for this call.
      return getHibernateTemplate().findByCriteria(creteria);
   }
}
