/*
 * Declares the authority checks: whether a person, given directly or by log name, passes a rule,
 * plus saving and fetching rule scripts by key.
 */
package com.daldetec.easycare.org.authority;

import com.daldetec.easycare.org.model.BasicPersonInfo;

import java.util.List;

public interface IAuthorityService {

	boolean hasAuthority(String authority, String personLogName);
	
	boolean hasAuthority(String authority, BasicPersonInfo person);
	
	void saveAuthority(String authorityKey, String authority);
	
	String getAuthorityRuleScript(String authorityKey);
	
	String getAuthorityRuleScript(List authorityItems);
}
