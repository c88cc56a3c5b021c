package com.daldetec.easycare.control;

import com.daldetec.easycare.control.internal.impl.OwnForm;

import java.io.Serializable;

/**
 * The Interface IAuthForm.
 *
 */
public interface IAuthForm extends  Serializable {

	/**
	 * Gets the ownform.
	 *
	 * @return the ownform
	 */
	OwnForm getOwnform();

	/**
	 * Sets the ownform.
	 *
	 * @param ownform
	 *            the new ownform
	 */
	void setOwnform(OwnForm ownform);

}
