package com.daldetec.easycare.org.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers for building id strings and scripts.
 */
public class Convertor {

	/**
	 * Joins the elements with ",", e.g. [1,2,3] gives "1,2,3". A null or empty list gives "".
	 */
	public static String listToString(List list) {
		return listToString(list, ",");
	}

	/**
	 * Joins the elements' toString with the separator. A null or empty list gives "".
	 */
	public static String listToString(List list, String separator) {
		StringBuilder result = new StringBuilder();
		if (list == null) {
			return "";
		}
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				result.append(separator);
			}
			result.append(list.get(i));
		}
		return result.toString();
	}

	/**
	 * The elements of the first list that are also in the second, in the first list's order. A
	 * null list gives an empty result.
	 */
	public static List intersection(List list1, List list2) {
		List result = new ArrayList();
		if (list1 == null || list2 == null) {
			return result;
		}
		for (int i = 0; i < list1.size(); i++) {
			if (list2.contains(list1.get(i))) {
				result.add(list1.get(i));
			}
		}
		return result;
	}
}
