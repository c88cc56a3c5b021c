/*
 * Carries a raw list of messages inside a BizException; the public constructor keeps the list
 * reference given, and getExceptionList returns it.
 */
package com.daldetec.easycare.common.exception;

import java.util.ArrayList;

/**
 * MultiBizException 业务异常
 *
 */
public class MultiBizException extends BizException {

	private ArrayList msgList = null;

	@SuppressWarnings("unused")
	private MultiBizException() {
	}

    public MultiBizException(ArrayList msg) {
      msgList = msg;
    }

    @SuppressWarnings("javadoc")
	public ArrayList getExceptionList() {
    	return msgList;
    }
}
