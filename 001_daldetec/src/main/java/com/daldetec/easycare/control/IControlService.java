package com.daldetec.easycare.control;

/**
 * The Interface IControlService.
 *
 */
public interface IControlService {

	/** The Constant POJONAME. */
	String POJONAME = "WFII_POJO";

	/**
	 * Do service.
	 *
	 * @param form
	 *            the form
	 * @throws Exception
	 *             the exception
	 */
	void doService(IActionForm form) throws Exception;
}
