package com.daldetec.common.eval.util;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.el.ExpressionString;
import org.apache.commons.el.Logger;
import org.apache.commons.el.parser.ELParser;
import org.apache.commons.el.parser.ParseException;

/**
 * parses EL text for ExpressionEval
 */
public class ELParserHelper {

	/** the logger handed to every evaluation */
	public static final Logger LOGGER = new Logger(System.out);

	private ELParserHelper() {
	}

	/**
	 * Parses the text into an Expression, or an ExpressionString when it mixes literal text and
	 * expressions; literal text alone becomes an ExpressionString of that text.
	 */
	public static Object parseExpression(String expressionString)
			throws ParseException {
		Object parsed = new ELParser(new StringReader(expressionString))
				.ExpressionString();
		if (parsed instanceof String) {
			return new ExpressionString(new Object[] { parsed });
		}
		return parsed;
	}

	/**
	 * Resolves a function written as "package.Class.method" to that class's public static method
	 * of the name.
	 */
	public static Method parseMethod(String name) throws ParseException {
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			try {
				Method[] methods = Class.forName(name.substring(0, dot)).getMethods();
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals(name.substring(dot + 1))
							&& Modifier.isStatic(methods[i].getModifiers())) {
						return methods[i];
					}
				}
			} catch (ClassNotFoundException e) {
			}
		}
		throw new ParseException("no function: " + name);
	}
}
