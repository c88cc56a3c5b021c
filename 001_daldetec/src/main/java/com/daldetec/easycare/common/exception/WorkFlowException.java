/*
 * Subtype of BizException that adds only its own serialVersionUID.
 */
package com.daldetec.easycare.common.exception;

/**
 * WorkFlowException 工作流异常
 *
 */
public class WorkFlowException extends BizException {

	private static final long serialVersionUID = 1L;
}
