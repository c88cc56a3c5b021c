package com.daldetec.easycare.control;

import javax.servlet.http.HttpServletRequest;

/**
 * The Interface IControlAction.
 *
 */
public interface IControlAction {

	/** The Constant POJONAME. */
	String POJONAME = "WFII_POJO";

	/**
	 * Request execute.
	 *
	 * @param req
	 *            the req
	 * @throws Exception
	 *             the exception
	 */
	void requestExecute(HttpServletRequest req) throws Exception ;
}
