/*
 * A BizException subtype carrying only a message; it has no fields beyond serialVersionUID.
 */
package com.daldetec.easycare.query.exception;

import com.daldetec.easycare.common.exception.BizException;

public class QueryDefinitionException extends BizException {

	private static final long serialVersionUID = 1L;

	public QueryDefinitionException(String message) {
		super(message);
	}
}
