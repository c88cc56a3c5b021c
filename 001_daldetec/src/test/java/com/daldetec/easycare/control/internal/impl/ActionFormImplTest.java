/*
 * Tests ActionFormImpl.defaultAction inside a MyFaces context built on Spring's mock servlet
 * objects. The web application context holds a ServiceHelper under CommonServices and a Recorder
 * bean, and actionsBeanID chooses which ServiceDef to run. The tests check four things. A
 * registered definition calls the method of its bean with the form as data. The service "this"
 * calls the form itself. An unregistered id of the form disp##label##bean##method is resolved and
 * then registered. A failing call ends up in the form's ExceptionMsg.
 */
package com.daldetec.easycare.control.internal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContextEvent;

import org.apache.myfaces.context.servlet.ServletFacesContextImpl;
import org.apache.myfaces.webapp.StartupServletContextListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.ec.api.ServiceDef;
import com.ec.api.ServiceHelper;

public class ActionFormImplTest {

	/**
	 * Bean whose run records each data object it receives and whose fail throws before recording
	 * anything, so the tests can see which calls reached it.
	 */
	public static class Recorder {
		public List calls = new ArrayList();

		public void run(Object data, Map params) {
			calls.add(data);
		}

		public void fail(Object data, Map params) {
			throw new IllegalStateException("fails");
		}
	}

	public static class Form extends ActionFormImpl {
		public int runs;

		public void onThis(Object data, Map params) {
			runs++;
		}
	}

	ServiceHelper services = new ServiceHelper();
	Recorder recorder = new Recorder();
	MockHttpServletRequest request;
	FacesContext facesContext;

	private ServiceDef def(Object service, String method) {
		ServiceDef def = new ServiceDef();
		def.setService(service);
		def.setMethod(method);
		return def;
	}

	@Before
	public void setUp() {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.setServletContext(servletContext);
		context.getBeanFactory().registerSingleton("CommonServices", services);
		context.getBeanFactory().registerSingleton("recorder", recorder);
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		// Starting the MyFaces listener sets up the JSF factories that the FacesContext below
		// needs.
		new StartupServletContextListener().contextInitialized(new ServletContextEvent(servletContext));
		request = new MockHttpServletRequest(servletContext);
		request.addParameter("QUERYID", "q1");
		// Creating the context makes it the current FacesContext for this thread, which the form
		// reads; tearDown releases it.
		facesContext = new ServletFacesContextImpl(servletContext, request, new MockHttpServletResponse());
		services.getServices().put("save", def(recorder, "run"));
		services.getServices().put("self", def("this", "onThis"));
		services.getServices().put("broken", def(recorder, "fail"));
	}

	@After
	public void tearDown() {
		facesContext.release();
	}

	/**
	 * Runs defaultAction, which must return null and leave the form in the request attribute
	 * WFII_POJO.
	 */
	private Form run(String actionsBeanID) {
		Form form = new Form();
		form.setActionsBeanID(actionsBeanID);
		assertNull(form.defaultAction());
		assertSame(form, request.getAttribute("WFII_POJO"));
		return form;
	}

	@Test
	public void defaultActionRunsTheRegisteredService() {
		Form form = run("save");
		assertEquals(1, recorder.calls.size());
		assertSame(form, recorder.calls.get(0));
		assertEquals(1, run("self").runs);
	}

	@Test
	public void defaultActionFindsAndRegistersAnUnregisteredField() {
		// The bean name and method after the ## separators end up in a ServiceDef registered under
		// the whole id.
		String field = "disp##Save it##recorder##run";
		Form form = run(field);
		assertSame(form, recorder.calls.get(0));
		ServiceDef def = (ServiceDef) services.getServices().get(field);
		assertSame(recorder, def.getService());
		assertEquals("run", def.getMethod());
		// The second run finds the definition registered by the first and calls recorder again.
		run(field);
		assertEquals(2, recorder.calls.size());
	}

	@Test
	public void aFailingServiceIsKeptInTheFormsMessage() {
		assertEquals("fails", run("broken").getExceptionMsg().getMainExce());
		assertEquals("fails", run("disp##Fails##recorder##fail").getExceptionMsg().getMainExce());
		// A method missing on the form shows up as NoSuchMethodException in the title of the
		// message.
		assertEquals(NoSuchMethodException.class.getName(), run("disp##None##this##none").getExceptionMsg().getTitle());
		// fail throws before it records anything, so no call was kept.
		assertTrue(recorder.calls.isEmpty());
	}

	@Test
	public void readsARequestParameter() {
		// Reads the parameter added in setUp; a name that is absent gives null.
		assertEquals("q1", new Form().getRequestParameter("QUERYID"));
		assertNull(new Form().getRequestParameter("other"));
	}
}
