package com.daldetec.easycare.org;

import com.daldetec.easycare.common.db.BaseDAOHibernate;
import com.daldetec.easycare.component.tree.form.FunctionTreeNode;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.service.impl.OrganizationService;
import com.daldetec.easycare.org.tree.ITreeNode;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Builds the DAO as an application does: a BaseDAOHibernate over the shipped mappings, on H2 in
 * Oracle mode. Before each test the shipped schema and the fixture data are loaded afresh.
 */
public abstract class OrgTestBase {

	protected static DriverManagerDataSource ds;

	protected static BaseDAOHibernate dao;

	@Before
	public void loadData() throws Exception {
		if (dao == null) {
			ds = new DriverManagerDataSource("jdbc:h2:mem:org;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
			LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
			factory.setDataSource(ds);
			factory.setMappingResources(new String[] {"easycare/organization.hbm.xml",
					"easycare/function-tree.hbm.xml"});
			Properties props = new Properties();
			props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
			factory.setHibernateProperties(props);
			factory.afterPropertiesSet();
			dao = new BaseDAOHibernate();
			dao.setSessionFactory((SessionFactory) factory.getObject());
		}
		sql("drop all objects");
		sql("runscript from 'classpath:easycare/schema.sql'");
		sql("runscript from 'classpath:org-data.sql'");
	}

	protected static void sql(String sql) throws Exception {
		Connection con = ds.getConnection();
		try {
			Statement stmt = con.createStatement();
			stmt.execute(sql);
		} finally {
			con.close();
		}
	}

	protected static OrganizationService service(boolean cache) {
		return new OrganizationService(dao, cache);
	}

	/**
	 * The cells' ids, in list order; null stays null.
	 */
	protected static String ids(List cells) {
		if (cells == null) {
			return null;
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < cells.size(); i++) {
			s.append(i > 0 ? "," : "").append(((OrganizationCell) cells.get(i)).getId());
		}
		return s.toString();
	}

	/**
	 * A tree as text: an organization node by its id, a menu node by its name, children in
	 * brackets, e.g. "1(2,3(4))".
	 */
	protected static String tree(Object node) {
		boolean org = node instanceof ITreeNode;
		String s = org ? ((ITreeNode) node).getID() : ((FunctionTreeNode) node).getName();
		List children = org ? ((ITreeNode) node).getChildren() : ((FunctionTreeNode) node).getChildren();
		for (int i = 0; i < children.size(); i++) {
			s += (i == 0 ? "(" : ",") + tree(children.get(i));
		}
		return children.isEmpty() ? s : s + ")";
	}

	protected static Person person(String name) {
		Person p = new Person();
		p.setName(name);
		p.setLogName(name.toLowerCase());
		return p;
	}
}
