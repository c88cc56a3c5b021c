package com.daldetec.easycare.common.exception;

/**
 * The message shown for an exception that an action raised.
 */
public class ExceptionMsg extends ExceptionBean {

	/**
	 * Keeps the exception's class as the title, its message as the main text and the exception
	 * itself as the detail.
	 */
	public void setMainMsg(Exception e) {
		setTitle(e.getClass().getName());
		setMainExce(e.getMessage());
		setDetailExce(e.toString());
	}
}
