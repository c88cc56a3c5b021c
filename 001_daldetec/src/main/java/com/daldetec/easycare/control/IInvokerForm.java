package com.daldetec.easycare.control;

import java.io.Serializable;

/**
 * The Interface IInvokerForm.
 *
 */
public interface IInvokerForm extends  Serializable {

	/**
	 * Gets the actions bean id.
	 *
	 * @return the actions bean id
	 */
	String getActionsBeanID();

	/**
	 * Sets the actions bean id.
	 *
	 * @param actionId
	 *            the new actions bean id
	 */
	void setActionsBeanID(String actionId);
}
