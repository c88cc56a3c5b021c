/*
 * Resolves EL variable names for the evaluator: with a Map base each name is a key lookup,
 * otherwise it is a nested bean property path read through PropertyUtils, and any exception gives
 * null.
 */
package com.daldetec.common.eval.util;

import java.util.Map;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.commons.beanutils.PropertyUtils;

/**
 *
 * EL variable resolver, resolves EL variables against a Map or a bean
 */
 
public class MapELVariableResolver implements VariableResolver
{
	private Map _baseMap = null;
	private Object _baseObj = null;

	public MapELVariableResolver(Map baseObj)
	{
		_baseMap = baseObj;
	}
	
	public MapELVariableResolver(Object baseObj)
 	{
  		_baseObj = baseObj;
 	}

	public Object resolveVariable(String pName) 
		throws ELException
	{
		try
		{
			Object obj = null;
			if(_baseMap != null)  obj = _baseMap.get(pName);  
		  else
		  if(_baseObj != null) obj =  PropertyUtils.getNestedProperty(_baseObj, pName); 
		  // This dereferences obj, so a name that maps to null also ends in the catch and resolves
		  // to null.
		  System.out.println(obj.getClass());
			return obj;
		}
		catch(Exception e)
		{
			return null;
		} 
	}

}
