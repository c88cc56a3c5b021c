/*
 * Defines the cache contract the DAOs read through. load, check, refresh and modified manage the
 * cache's lifecycle, and getDataMap returns the Map stored under a string key. The constants build
 * those keys from form class names, adding suffixes for related maps such as locked entries,
 * parents, types or person links. OrganizationBaseDao looks maps up by getFormClass().getName(),
 * so a base key must equal the fully qualified name of the class it serves.
 */
package com.daldetec.easycare.org.dao;

import java.util.Map;

public abstract interface OrganizationCacheStrategy {
	
	String MODE_OVERALL = "overall";
	
	String MODE_PARTIAL = "partial";

	/**
	 * Appended to a class name to key the locked-entry map, e.g. KEY_ROLE + LOCKED is
	 * "com.daldetec.easycare.org.form.Role.locked".
	 */
	String LOCKED = ".locked";

	/**
	 * Each base KEY_ constant is a form class's fully qualified name, and derived keys append a
	 * suffix. For example, KEY_PERSON_LOGNAME is KEY_PERSON followed by ".logname".
	 */
	String KEY_AUTHORITY = "com.daldetec.easycare.org.form.Authority";

	String KEY_AUTHORITY_LOCKED = KEY_AUTHORITY + LOCKED;

	String KEY_AUTHORITY_SCRIPT = KEY_AUTHORITY + ".script";

	String KEY_DEPARTMENT = "com.daldetec.easycare.org.form.Department";

	String KEY_DEPARTMENT_LOCKED = KEY_DEPARTMENT + LOCKED;

	String KEY_DEPARTMENT_PARENT = KEY_DEPARTMENT + ".parent";

	String KEY_DEPARTMENT_PERSON = KEY_DEPARTMENT + ".person";

	String KEY_GROUP = "com.daldetec.easycare.org.form.Group";

	String KEY_GROUP_LOCKED = KEY_GROUP + LOCKED;

	String KEY_GROUP_PERSON = KEY_GROUP + ".person";

	String KEY_POST = "com.daldetec.easycare.org.form.Post";

	String KEY_POST_LOCKED = KEY_POST + LOCKED;

	String KEY_POST_DEPARTMENT = KEY_POST + ".department";

	String KEY_POST_PERSON = KEY_POST + ".person";

	String KEY_ROLE = "com.daldetec.easycare.org.form.Role";

	String KEY_ROLE_LOCKED = KEY_ROLE + LOCKED;

	String KEY_ROLE_PARENT = KEY_ROLE + ".parent";

	String KEY_ROLE_TYPE = KEY_ROLE + ".type";

	String KEY_ROLE_PERSON = KEY_ROLE + ".person";

	String KEY_PERSON = "com.daldetec.easycare.org.form.Person";

	String KEY_PERSON_LOCKED = KEY_PERSON + LOCKED;

	String KEY_PERSON_LOGNAME = KEY_PERSON + ".logname";

	String KEY_PERSON_DEPARTMENT = KEY_PERSON + ".department";

	String KEY_PERSON_ORDER = KEY_PERSON + ".order";

	String KEY_PERSON_GROUP = KEY_PERSON + ".group";

	String KEY_PERSON_POST = KEY_PERSON + ".post";

	String KEY_PERSON_ROLE = KEY_PERSON + ".role";

	//初始化缓存,第一次调用时实现对数据库相关数据的装在.
	public abstract void load();
	
	//缓存检测,验证缓存状态.
	public abstract void check();
	
	//刷新缓存.
	public abstract void refresh();
	
	//缓存更新.
	public abstract void modified();
	
	//获取缓存容器.
	public abstract Map getDataMap(String keyDataMap);
}
