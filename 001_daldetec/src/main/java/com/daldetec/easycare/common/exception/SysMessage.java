package com.daldetec.easycare.common.exception;

import java.io.Serializable;

/**
 * SysMessage the message that a business exception carries: a title, a message id and its
 * parameters
 */
public class SysMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String id;

	private Object[] parms;

	public SysMessage(String title, String id, Object[] parms) {
		this.title = title;
		this.id = id;
		this.parms = parms;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public Object[] getParms() {
		return parms;
	}
}
