package com.daldetec.common.eval.util;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * Description：
 * EL variable resolver, resolves EL variables against the properties of a bean
 */
public class PropELValiableResolver implements VariableResolver {

	private final Object _baseObject;

	public PropELValiableResolver(Object baseObj) {
		_baseObject = baseObj;
	}

	/**
	 * The name may be a nested path such as "a.b". Any failure, including a null base or an
	 * unknown property, yields null rather than an ELException.
	 */
	public Object resolveVariable(String pName) throws ELException {
		try {
			return PropertyUtils.getNestedProperty(_baseObject, pName); 
		} catch (Exception e) {
			return null;
		}
	}

}
