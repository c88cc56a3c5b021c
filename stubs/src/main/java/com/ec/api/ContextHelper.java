/*
 * Stand-in for the platform API's request context (com.ec.api), which can't be had.
 * The framework is driven by JSF, so the current request and response come from the
 * current FacesContext.
 */
package com.ec.api;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContextHelper {

	private final FacesContext facesContext;

	private ContextHelper(FacesContext facesContext) {
		this.facesContext = facesContext;
	}

	/** The current request's context, or null outside a request. */
	public static ContextHelper getContext() {
		FacesContext fc = FacesContext.getCurrentInstance();
		return fc == null ? null : new ContextHelper(fc);
	}

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) facesContext.getExternalContext().getRequest();
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) facesContext.getExternalContext().getResponse();
	}
}
