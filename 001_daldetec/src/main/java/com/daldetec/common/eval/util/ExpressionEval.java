package com.daldetec.common.eval.util;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.FunctionMapper;

import org.apache.commons.el.Expression;
import org.apache.commons.el.ExpressionString;
import org.apache.commons.el.parser.ParseException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.shared_impl.util.BiLevelCacheMap;
import org.hibernate.PropertyNotFoundException;

/**
 * expression evaluator
 */
public class ExpressionEval {

	final static Log log = LogFactory.getLog(ExpressionEval.class);

	/**
	 * Functions are looked up by local name only, so the prefix is ignored and the same name under
	 * two prefixes maps to one method.
	 */
	protected static FunctionMapper s_functionMapper = new FunctionMapper() {
		public Method resolveFunction(String pPrefix, String pLocalName) {
			return (Method) s_methodCache.get(pLocalName);
		}
	};

	final static BiLevelCacheMap s_methodCache = new BiLevelCacheMap(10) {
		protected Object newInstance(Object pKey) {
			try {
				// A name that fails to parse yields null instead of a ParseException.
				return ELParserHelper.parseMethod((String) pKey);
			} catch (ParseException _e) {
				return null;
			}
		}
	};

	/** the expression cache pool, values: Expression or ExpressionString */
	private static final BiLevelCacheMap s_expressionCache = new BiLevelCacheMap(
			20) {
		protected Object newInstance(Object pKey) {
			try {
				// An expression that fails to parse yields null instead of a ParseException.
				return ELParserHelper.parseExpression((String) pKey);
			} catch (ParseException _e) {
				return null;
			}
		}
	};

	/** utilites classes don't need ctor */
	private ExpressionEval() {
	}

	/**
	 * Returns the value of expression as an Boolean
	 * <p>
	 * 
	 * @param _expressionString
	 *            the expression
	 * @param atts
	 *            contains the variables as <String,Object> mappings
	 * @return the result of the expresion.
	 * @throws PropertyNotFoundException
	 *             if the property name refers to an unknown property
	 */
	public static Boolean getValue(String _expressionString, Map atts)
			throws PropertyNotFoundException {
		System.out.println("begin to eval: " + _expressionString);
		// 必须从缓存池中取得解析树
		String el_expressionString = _expressionString.trim();

		// The cache key is the trimmed text, so " a " and "a" share one parse tree.
		Object _expression = s_expressionCache.get(el_expressionString);
		// A text that failed to parse has no parse tree and gives FALSE.
		if (_expression == null) {
			return Boolean.FALSE;
		}

		try {
		
			// A cached entry is either an Expression or an ExpressionString. A new resolver is
			// built on each call because the variables differ per call.
			Object result = (_expression instanceof Expression ? ((Expression) _expression)
					.evaluate(new MapELVariableResolver(atts), s_functionMapper,
							ELParserHelper.LOGGER)
					: ((ExpressionString) _expression).evaluate(
							new MapELVariableResolver(atts), s_functionMapper,
							ELParserHelper.LOGGER));
			
			System.out.println("begin to eval1: " + el_expressionString+". Result is: "+result);
			// Any result that is not a Boolean, including null, falls through to FALSE.
			if (result instanceof Boolean) {
				return (Boolean) result;
			}
		} catch (PropertyNotFoundException _e) {
			throw _e;
		} catch (IndexOutOfBoundsException _aioobe) {
			throw new PropertyNotFoundException("Expression: '"
					+ _expressionString + "'");
		} catch (ELException _e) {
			// An ELException is printed but not rethrown, so the caller gets FALSE.
			_e.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * Returns the value of expression
	 * <p>
	 * 
	 * @param _expressionString
	 * @param pojo
	 * @return the result of the expresion.
	 * @throws PropertyNotFoundException
	 *             if the property name refers to an unknown property
	 */
	public static Boolean getValue(String _expressionString, Object pojo)
			throws PropertyNotFoundException {
		System.out.println("begin to eval: " + _expressionString);
		// Unlike the Map overload, this key is not trimmed, so text with surrounding spaces gets
		// its own cache entry.
		Object _expression = s_expressionCache.get(_expressionString);
		if (_expression == null) {
			return Boolean.FALSE;
		}

		try {
			// Variables resolve against the bean's properties, not against a Map.
			Object result = (_expression instanceof Expression ? ((Expression) _expression)
					.evaluate(new PropELValiableResolver(pojo),
							s_functionMapper, ELParserHelper.LOGGER)
					: ((ExpressionString) _expression).evaluate(
							new PropELValiableResolver(pojo), s_functionMapper,
							ELParserHelper.LOGGER));
			
			if (result instanceof Boolean) {
				return (Boolean) result;
			}
		} catch (PropertyNotFoundException _e) {
			throw _e;
		} catch (IndexOutOfBoundsException _aioobe) {
			throw new PropertyNotFoundException("Expression: '"
					+ _expressionString + "'");
		} catch (ELException _e) {
			_e.printStackTrace();
		}

		return Boolean.FALSE;
	}
}
