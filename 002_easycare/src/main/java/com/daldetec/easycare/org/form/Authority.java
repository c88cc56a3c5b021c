package com.daldetec.easycare.org.form;

import com.daldetec.easycare.org.model.OrganizationCell;

/**
 * Authority rule: a rule script stored under a key. The key is the cell's name, so the cell
 * lookups by name find an authority by its key.
 */
public class Authority extends OrganizationCell {

	private String ruleScript;

	public String getKey() {
		return getName();
	}

	public void setKey(String key) {
		setName(key);
	}

	public String getRuleScript() {
		return ruleScript;
	}

	public void setRuleScript(String ruleScript) {
		this.ruleScript = ruleScript;
	}
}
