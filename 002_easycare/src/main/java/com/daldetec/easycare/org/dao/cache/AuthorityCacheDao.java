/*
 * Serves authority rule scripts from the shared organization cache: each lookup first lets the
 * cache strategy apply pending changes, then reads the map from authority key to rule script.
 */
package com.daldetec.easycare.org.dao.cache;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.impl.AuthorityDao;
import com.daldetec.easycare.org.form.Authority;

import java.util.Map;

public class AuthorityCacheDao extends AuthorityDao {

	public AuthorityCacheDao(DbHandleDao dao , OrganizationCacheStrategy cacheStrategy) {
		super(dao);
		this.cacheStrategy = cacheStrategy;
	}
	
	public String getRuleScript(String key) {
		cacheStrategy.refresh();
        return (String)getScriptMap().get(key);
	}
	
	protected Class getFormClass() {
		return Authority.class;
	}	
	
	/**
	 * The map is stored under the Authority class name plus ".script" and is rebuilt by the
	 * strategy's full load or its authority refresh.
	 */
	private Map getScriptMap() {
		return cacheStrategy.getDataMap(Authority.class.getName() + ".script");
	}
}
