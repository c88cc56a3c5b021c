/*
 * Declares how a rule is evaluated against a person and how rule items are turned into script
 * text.
 */
package com.daldetec.easycare.org.authority;

import com.daldetec.easycare.org.model.BasicPersonInfo;

import java.util.List;

public interface IAuthorityStrategy {
	public boolean isInAuthority(String authority, BasicPersonInfo person);
	
	public String getRuleScript(List authorityItems);
}
