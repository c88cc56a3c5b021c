/*
 * Checked business exception that carries either the plain message and cause of Exception or a
 * SysMessage, which getSysMsg returns; the constructors taking title, id and parameters build that
 * SysMessage themselves.
 */
package com.daldetec.easycare.common.exception;

/**
 * BizException 业务异常
 *
 */
public class BizException extends Exception {

	private static final long serialVersionUID = 1L;

	protected SysMessage msg;

	public BizException() {
		super();
	}

	public BizException(String message) {
		super(message);
	}

	public BizException(String message, Throwable cause) {
		super(message, cause);
	}

	public BizException(Throwable cause) {
		super(cause);
	}

	/**
	 * The message of Exception stays null here; only msg holds the title, id and parameters.
	 */
	public BizException(SysMessage msg) {
		this.msg = msg;
	}

	public BizException(SysMessage msg, Throwable cause) {
		super(cause);
		this.msg = msg;
	}

	public BizException(String title, String id, String parm) {
		this(new SysMessage(title, id, new Object[] { parm }));
	}

	public BizException(String title, String id, Object[] parm) {
		this(new SysMessage(title, id, parm));
	}

	public SysMessage getSysMsg() {
		return msg;
	}
}
