/*
 * Builds the shared fixture once per JVM. It creates T_ITEM with six rows in an in-memory H2
 * database, wraps a Hibernate session factory in BaseDAOHibernate for one QueryService, sets the
 * MyFaces factories, and runs the query and excel listeners over a mock servlet context. Each test
 * then gets a session with a current person and a dept, and a request built by request(), whose
 * FacesContext is released before the next request is built and after each test.
 */
package com.daldetec.easycare.query;

import com.daldetec.easycare.common.db.BaseDAOHibernate;
import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.service.QueryLoaderListener;
import com.daldetec.easycare.query.service.QueryService;
import com.daldetec.easycare.query.util.ExcelConfigListener;

import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContextEvent;

import org.apache.myfaces.context.servlet.ServletFacesContextImpl;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Shared fixture: T_ITEM in H2 (Oracle mode), a QueryService over BaseDAOHibernate, the query
 * folders and the excel mappings loaded once by their listeners, and a JSF request per test.
 */
public abstract class QueryTestBase {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so the
	 * table outlives the connections that the tests open. Oracle mode accepts the to_date calls in
	 * the SQL.
	 */
	static final String URL = "jdbc:h2:mem:query;MODE=Oracle;DB_CLOSE_DELAY=-1";
	static MockServletContext servletContext;
	static QueryService service;
	/**
	 * Built when each test instance is created, after setUpOnce, so servletContext is already set.
	 */
	MockHttpSession session = new MockHttpSession(servletContext);
	MockHttpServletRequest request;
	MockHttpServletResponse response;
	FacesContext faces;

	@BeforeClass
	public static void setUpOnce() throws Exception {
		// The static fields are shared by all subclasses; a second test class must not create
		// T_ITEM again, which would fail.
		if (service != null)
			return;
		DriverManager.getConnection(URL).createStatement().execute("create table T_ITEM(ID int primary key, NAME varchar(20),"
				+ " DEPT varchar(10), AMOUNT int, SOLD date, NOTE varchar(10));"
				+ "insert into T_ITEM values (1,'pen','D1',10,'2020-01-01',null), (2,'ink','D1',20,'2020-02-01','x'),"
				+ " (3,'cup','D2',30,'2020-03-01',null), (4,'box','D3',40,'2020-04-01','y'),"
				+ " (5,'pad','D1',50,'2020-05-01',null), (6,'pin','D1',15,'2020-06-01',null)");
		BaseDAOHibernate dao = new BaseDAOHibernate();
		dao.setHibernateTemplate(new HibernateTemplate(new Configuration().setProperty("hibernate.connection.url", URL)
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect").addResource("Item.hbm.xml")
				.buildSessionFactory()));
		service = new QueryService();
		service.setDao(dao);
		// The factories must be set before any ServletFacesContextImpl is created in request().
		FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY, "org.apache.myfaces.application.ApplicationFactoryImpl");
		FactoryFinder.setFactory(FactoryFinder.RENDER_KIT_FACTORY, "org.apache.myfaces.renderkit.RenderKitFactoryImpl");
		servletContext = new MockServletContext("classpath:");
		// Loads two folders of definitions, "queries" and "refused".
		servletContext.addInitParameter("QueryExtConfigLocation", "queries,refused");
		new QueryLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		new ExcelConfigListener().contextInitialized(new ServletContextEvent(servletContext));
	}

	@Before
	public void setUpRequest() {
		Map person = new HashMap();
		person.put("limit", "40");
		// The defaults in the tests bind "ink", "D1" and "40", which match the request name, the
		// dept and this limit.
		session.setAttribute("EC_CURR", person);
		session.setAttribute("dept", "D1");
		request("name", "ink");
	}

	/** A new request in the same session, with the given parameter names and values. */
	void request(String... params) {
		// Releases the previous FacesContext before a new one replaces it.
		release();
		request = new MockHttpServletRequest(servletContext);
		request.setSession(session);
		// Parameters come in name and value pairs; an odd count runs past the end of the array.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		response = new MockHttpServletResponse();
		faces = new ServletFacesContextImpl(servletContext, request, response);
	}

	@After
	public void release() {
		if (faces != null)
			faces.release();
	}

	/**
	 * A parameter that uses the definition's defaults, or the given conditions keyed by their IDs,
	 * for one page.
	 */
	static QueryParameter param(boolean defaults, int page, ConditionConfig... conditions) {
		QueryParameter p = new QueryParameter();
		p.setUseDefaultValue(defaults);
		p.setCurPageNumber(page);
		for (ConditionConfig c : conditions)
			p.getParameterTable().put(c.getConditionID(), c);
		return p;
	}

	/** A condition's parameter as QueryAction builds it; parts left null (not the operator) come from the definition. */
	static ConditionConfig cond(int id, String operator, String value, String... checkValues) {
		ConditionConfig c = new ConditionConfig();
		c.setConditionID(id);
		c.setOperator(operator);
		c.setQueryValue(value);
		c.setCheckValues(checkValues);
		return c;
	}

	/** The given cell of each row, joined with commas. */
	static String column(List rows, int i) {
		// Each row must be an Object[]; a null cell is joined as "null", and an empty list gives
		// "".
		String s = "";
		for (int r = 0; r < rows.size(); r++)
			s += (r > 0 ? "," : "") + ((Object[]) rows.get(r))[i];
		return s;
	}
}
