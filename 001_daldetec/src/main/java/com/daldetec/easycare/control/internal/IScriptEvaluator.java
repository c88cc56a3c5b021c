package com.daldetec.easycare.control.internal;

/**
 * The Interface IScriptEvaluator.
 *
 */
public interface IScriptEvaluator {

	/**
	 * Evaluate script.
	 *
	 * @param script
	 *            the script
	 * @param contentObject
	 *            the content object
	 * @return true, if successful
	 */
	boolean evaluateScript(String script, Object contentObject);

	/**
	 * Evaluate script by name.
	 *
	 * @param name
	 *            the name
	 * @param contentObject
	 *            the content object
	 * @return true, if successful
	 */
	boolean evaluateScriptByName(String name, Object contentObject);
	
}
