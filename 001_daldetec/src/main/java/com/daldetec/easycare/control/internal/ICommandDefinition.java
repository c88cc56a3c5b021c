package com.daldetec.easycare.control.internal;

import java.util.List;
import java.util.Map;

/**
 * The Interface ICommandDefinition.
 *
 */
public interface ICommandDefinition {

	/**
	 * Transfer execute.
	 *
	 * @return the list
	 */
	List transferExecute();

	/**
	 * Gets the fail view.
	 *
	 * @return the fail view
	 */
	String getFailView();

	/**
	 * Gets the success view.
	 *
	 * @return the success view
	 */
	String getSuccessView();

	/**
	 * Gets the pojo class.
	 *
	 * @return the pojo class
	 */
	String getPojoClass();

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	String getDescription();

	/**
	 * Checks if is send redirect.
	 *
	 * @return true, if is send redirect
	 */
	boolean isSendRedirect();

	/**
	 * Sets the send redirect.
	 *
	 * @param sendRedirect
	 *            the new send redirect
	 */
	void setSendRedirect(boolean sendRedirect);

	/**
	 * Gets the navigation views.
	 *
	 * @return the navigation views
	 */
	Map getNavigationViews();

	/**
	 * Gets the config params.
	 *
	 * @return the config params
	 */
	Map getConfigParams();

	/**
	 * Gets the start transaction.
	 *
	 * @return the start transaction
	 */
	int getStartTransaction();

	/**
	 * Sets the start transaction.
	 *
	 * @param startTransaction
	 *            the new start transaction
	 */
	void setStartTransaction(int startTransaction);

}
