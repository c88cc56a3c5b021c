package com.daldetec.easycare.control;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Interface IControlResponseAction.
 *
 */
public interface IControlResponseAction {

	/** The Constant POJONAME. */
	String POJONAME = "WFII_POJO";

	/**
	 * Request execute.
	 *
	 * @param req
	 *            the req
	 * @param res
	 *            the res
	 * @throws Exception
	 *             the exception
	 */
	void requestExecute(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
