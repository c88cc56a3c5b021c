/*
 * Runs a standalone demonstration. It loads a schema and data into an in-memory H2 database,
 * builds a Hibernate session factory over it, and prints the department tree, an authority check
 * for two people, a person's menu tree and the rows of an HQL query. The query definitions come
 * from the folder "queries", loaded by the same listener a web application uses, over a mock
 * servlet context.
 */
package com.daldetec.example;

import com.daldetec.easycare.common.db.BaseDAOHibernate;
import com.daldetec.easycare.component.tree.FunctionTreeService;
import com.daldetec.easycare.component.tree.form.FunctionTreeNode;
import com.daldetec.easycare.org.service.impl.OrganizationService;
import com.daldetec.easycare.org.tree.ITreeNode;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.QueryLoaderListener;
import com.daldetec.easycare.query.service.QueryService;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * The wiring that an application does, on H2 in Oracle mode with the shipped schema and mappings:
 * the organization with its cache, the menu, and a query loaded from the folder "queries".
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// One connection that stays open: the in-memory database lives as long as a connection to it.
		SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:h2:mem:example;MODE=Oracle", "sa", "", true);
		// Every call returns this same connection, so the scripts and Hibernate share the one
		// database.
		Connection con = ds.getConnection();
		// The schema script runs before the data script, which fills its tables.
		con.createStatement().execute("runscript from 'classpath:easycare/schema.sql'");
		con.createStatement().execute("runscript from 'classpath:example-data.sql'");

		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		factory.setMappingResources(new String[] {"easycare/organization.hbm.xml", "easycare/function-tree.hbm.xml"});
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		factory.setHibernateProperties(props);
		// Builds the factory outside a Spring container; getObject on the next lines returns
		// nothing until this has run.
		factory.afterPropertiesSet();
		BaseDAOHibernate dao = new BaseDAOHibernate();
		dao.setSessionFactory((SessionFactory) factory.getObject());

		OrganizationService organization = new OrganizationService(dao, true);
		FunctionTreeService menu = new FunctionTreeService();
		menu.setOrganizationService(organization);
		menu.setAuthority(true);
		// Authority is switched on before refresh builds the menu.
		menu.refresh();

		System.out.println("Department tree:");
		print(organization.getTreeService().getDepartmentTree(), "  ");
		String rule = "+{<+D:3>}-{<+R:2>}";
		System.out.println("Rule " + rule + " (Engineering, except Developers):");
		// Prints the result of the rule for each of the two people.
		for (String person : new String[] {"bob", "carol"})
			System.out.println("  " + person + ": " + organization.getAuthorityService().hasAuthority(rule, person));
		System.out.println("Menu tree of alice (Settings is for Engineering only):");
		print(menu.getTree("1", organization.getBasicPersonInfo("alice")), "  ");

		MockServletContext servletContext = new MockServletContext("classpath:");
		servletContext.addInitParameter("QueryExtConfigLocation", "queries");
		new QueryLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		QueryService service = new QueryService();
		service.setDao(dao);
		QueryParameter parameter = new QueryParameter();
		// Uses the definition's defaults and asks for the first page.
		parameter.setUseDefaultValue(true);
		parameter.setCurPageNumber(1);
		QueryResultForm form = service.getQueryResult(true, "departments", parameter, "");
		System.out.println("Query departments (HQL), " + form.getRowCount() + " rows:");
		List rows = form.getShowResult();
		for (int i = 0; i < rows.size(); i++) {
			// Each row is an Object[]; only its first two cells are printed.
			Object[] row = (Object[]) rows.get(i);
			System.out.println("  " + row[0] + " | " + row[1]);
		}
	}

	/** A tree node and its children, one a line, indented by depth. */
	private static void print(Object node, String indent) {
		// Any node that is not an ITreeNode is cast to FunctionTreeNode, so only these two node
		// kinds can be printed.
		boolean org = node instanceof ITreeNode;
		System.out.println(indent + (org ? ((ITreeNode) node).getDisplay() : ((FunctionTreeNode) node).getName()));
		List children = org ? ((ITreeNode) node).getChildren() : ((FunctionTreeNode) node).getChildren();
		// Each level down adds two spaces of indent.
		for (int i = 0; i < children.size(); i++)
			print(children.get(i), indent + "  ");
	}
}
