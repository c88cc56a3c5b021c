/*
 * A BizException subtype with no state of its own beyond the message.
 */
package com.daldetec.easycare.query.exception;

import com.daldetec.easycare.common.exception.BizException;

public class QueryException extends BizException {

	private static final long serialVersionUID = 1L;

	public QueryException(String message) {
		super(message);
	}
}
