/*
 * A BizException subtype with one constructor that passes its message straight to the parent.
 */
package com.daldetec.easycare.query.exception;

import com.daldetec.easycare.common.exception.BizException;

public class FormualException extends BizException {

	private static final long serialVersionUID = 1L;

	public FormualException(String message) {
		super(message);
	}
}
