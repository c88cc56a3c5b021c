/*
 * A BizException subtype that adds no state and hands its message straight to the parent.
 */
package com.daldetec.easycare.query.exception;

import com.daldetec.easycare.common.exception.BizException;

public class ExecuteQueryException extends BizException {

	private static final long serialVersionUID = 1L;

	public ExecuteQueryException(String message) {
		super(message);
	}
}
