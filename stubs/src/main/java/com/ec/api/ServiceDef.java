/*
 * Stand-in for the platform API's service definition (com.ec.api), which can't be had.
 * A service is a bean (or the String "this") and the name of its method that takes (Object, Map).
 */
package com.ec.api;

import java.lang.reflect.Method;
import java.util.Map;

public class ServiceDef {

	private String field;
	private String dispName;
	private Object service;
	private String method;
	private String ref;
	private Method caller;

	/**
	 * The caller when set, else the public method named method taking (Object, Map) on c, or on
	 * the service's class when c is null; null when there is none.
	 */
	public Method getCaller(Class c) {
		if (caller != null) {
			return caller;
		}
		Class target = c != null ? c : service.getClass();
		try {
			return target.getMethod(method, Object.class, Map.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public void setCaller(Method caller) {
		this.caller = caller;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public Object getService() {
		return service;
	}

	public void setService(Object service) {
		this.service = service;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}
}
