/*
 * Integration tests for BaseDAOHibernate against an in-memory H2 database in Oracle mode, with
 * Item mapped by Item.hbm.xml and its schema created when the class is set up. One session factory
 * and one DAO are shared by every test, and the @Before step empties the Item table so that each
 * test starts with no rows. The tests cover saving, loading by several id forms, HQL and SQL
 * queries, returned result sets, bulk updates, criteria, deletes, and transactions through
 * HibernateSpringTools.
 */
package com.daldetec.easycare.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.TransactionStatus;

public class BaseDAOHibernateTest {

	static SessionFactory sessionFactory;
	static BaseDAOHibernate dao;

	@BeforeClass
	public static void setUpDatabase() throws Exception {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		// With suppressClose set to true, the single connection stays open, so the in-memory
		// database survives between sessions; H2 drops such a database when its last connection
		// closes.
		factory.setDataSource(new SingleConnectionDataSource("jdbc:h2:mem:dal;MODE=Oracle", "sa", "", true));
		factory.setMappingResources(new String[] { "com/daldetec/easycare/common/db/Item.hbm.xml" });
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create builds the tables from the mapping, and the SQL below relies on the mapped table
		// being dal_item.
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		sessionFactory = (SessionFactory) factory.getObject();
		dao = new BaseDAOHibernate();
		dao.setHibernateTemplate(new HibernateTemplate(sessionFactory));
	}

	@Before
	public void clear() {
		// Removes every Item row through HQL, so that rows from one test never reach the next,
		// whatever order the tests run in.
		dao.deleteAndReturn("from Item");
	}

	/**
	 * Returns item names for the given HQL tail, sorted by name, so the list comparisons do not
	 * depend on the order of insertion.
	 */
	private List names(String hql) {
		return dao.viewList("select i.name from Item i " + hql + " order by i.name");
	}

	@Test
	public void savesLoadsAndQueries() throws Exception {
		Item a = new Item("a");
		dao.save(a);
		dao.saveOrUpdate(new Item("b"));
		dao.saveOrUpdate(Arrays.asList(new Item[] { new Item("c"), new Item("d") }));
		dao.saveOrUpdate(new Object[] { new Item("e") });
		a.setName("a2");
		// a already has an id, so this call updates its row instead of adding one, and five rows
		// remain.
		dao.saveOrUpdate(a);
		int id = a.getId().intValue();
		// load accepts the id as an int, a numeric String or an Integer; a string that is not a
		// number gives null rather than an exception.
		assertEquals("a2", ((Item) dao.load(Item.class, id)).getName());
		assertEquals("a2", ((Item) dao.load(Item.class, String.valueOf(id))).getName());
		assertEquals("a2", ((Item) dao.load(Item.class, a.getId())).getName());
		assertNull(dao.load(Item.class, "x1"));
		assertEquals(5, dao.allViewList(Item.class).size());
		assertEquals(Arrays.asList(new String[] { "a2", "b", "c", "d", "e" }), names(""));
		assertEquals(1, dao.viewList("from Item i where i.name=?", new Object[] { "c" }).size());
		assertEquals(2, dao.viewList("from Item i where i.name in (:x, :y)", new String[] { "x", "y" },
				new Object[] { "c", "d" }).size());
		assertEquals(5, dao.executeSQL("select id, name from dal_item").size());
		assertEquals(1, dao.viewListFromSQL("select name from dal_item where name='b'").size());
		// With the flag set to true, a ResultSet comes back and its rows can still be read after
		// the call returns.
		ResultSet rs = dao.executeSQL("select name from dal_item where name='e'", true);
		assertTrue(rs.next());
		assertEquals("e", rs.getString(1));
		// Invalid SQL with the flag set to false yields null instead of an exception.
		assertNull(dao.executeSQL("select nothing from nowhere", false));
		rs = dao.executeSQL("select name from dal_item where name=? or name=? order by name", new Object[] { "b", "e" }, true);
		assertTrue(rs.next() && rs.next());
		assertEquals("e", rs.getString("NAME"));
		// over connections closed with their session, the rows are still read afterwards
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		// A second factory over a plain DriverManagerDataSource opens fresh connections into the
		// same named in-memory database, which the shared single connection keeps alive.
		factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:dal;MODE=Oracle", "sa", ""));
		factory.afterPropertiesSet();
		BaseDAOHibernate closing = new BaseDAOHibernate();
		closing.setSessionFactory((SessionFactory) factory.getObject());
		rs = closing.executeSQL("select name from dal_item where name='e'", true);
		assertTrue(rs.next());
		assertEquals("e", rs.getString(1));
		// The returned count is the number of rows changed: here c and d.
		assertEquals(2, dao.executeSQLUpdate("update Item set name='z' where name in ('c','d')", true));
		assertEquals(2, dao.findByCriteria(DetachedCriteria.forClass(Item.class).add(Restrictions.eq("name", "z")))
				.size());
	}

	@Test
	public void deletes() {
		dao.saveOrUpdate(new Object[] { new Item("a"), new Item("b"), new Item("c"), new Item("d"),
				new Item("e"), new Item("f") });
		List all = dao.viewList("from Item i order by i.name");
		// Given a list of two objects, delete still returns 1, so the value is not a row count;
		// deleteAndReturn behaves the same way below.
		assertEquals(1, dao.delete(all.get(0)));
		assertEquals(1, dao.delete(all.subList(1, 3)));
		assertEquals(Arrays.asList(new String[] { "d", "e", "f" }), names(""));
		assertEquals(1, dao.deleteAndReturn(all.subList(3, 4)));
		assertEquals(1, dao.deleteAndReturn(new Object[] { all.get(4) }));
		assertEquals(1, dao.deleteAndReturn("from Item i where i.name='f'"));
		assertEquals(0, dao.allViewList(Item.class).size());
	}

	@Test
	public void transactionsCommitAndRollBack() {
		HibernateSpringTools tools = new HibernateSpringTools();
		tools.setTransactionManager(new HibernateTransactionManager(sessionFactory));
		// createTransaction is static but uses the manager set on an instance, so
		// setTransactionManager must be called first.
		TransactionStatus status = HibernateSpringTools.createTransaction();
		dao.save(new Item("kept"));
		assertTrue(HibernateSpringTools.commitTransaction(status));
		status = HibernateSpringTools.createTransaction();
		dao.save(new Item("gone"));
		assertTrue(HibernateSpringTools.rollbackTransaction(status));
		// Only the committed row survives the rollback.
		assertEquals(Arrays.asList(new String[] { "kept" }), names(""));

		// With no manager, createTransaction gives null, and committing or rolling back null still
		// reports true.
		tools.setTransactionManager(null);
		assertNull(HibernateSpringTools.createTransaction());
		assertTrue(HibernateSpringTools.commitTransaction(null));
		assertTrue(HibernateSpringTools.rollbackTransaction(null));
	}
}
