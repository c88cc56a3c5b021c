/*
 * Creates the process serializer by loading the class named in PROCESSSERIALIZER and calling its
 * no-argument constructor.
 */
package com.daldetec.easycare.control.internal.impl;

import com.daldetec.easycare.control.internal.IActionProcessSerializer;

public class ActionProcessFactory {
	private static final String PROCESSSERIALIZER = "cn.ccb.csps.control.internal.process.ProcessSerializerName";
	public static IActionProcessSerializer getProcessParser(){
		try {
			Class serializer = Class.forName(PROCESSSERIALIZER);
			return (IActionProcessSerializer)serializer.newInstance();

		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		// Reached when that class is missing or cannot be instantiated; callers get null and must
		// check for it.
		return null;
	}
	
}
