/*
 * Checks authority by finding a person by log name through the organization service, then handing
 * the rule to the strategy for evaluation. Rule scripts are saved through the DAO factory's
 * general DAO and read through its authority DAO. daoFactory is set only by the constructor, while
 * strategy and organizationService come from setters, so each must be set before the methods that
 * use it without a null check are called.
 */
package com.daldetec.easycare.org.authority.impl;

import com.daldetec.easycare.org.authority.IAuthorityService;
import com.daldetec.easycare.org.authority.IAuthorityStrategy;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Authority;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.service.IOrganizationService;

import java.util.List;

public class AuthorityService implements IAuthorityService {
	private IAuthorityStrategy strategy;
	
	private IOrganizationService organizationService;
	
	private OrganizationDaoFactory daoFactory;
	
	public AuthorityService(){
		
	}
	public AuthorityService(OrganizationDaoFactory daoFactory){
		this.daoFactory = daoFactory;
	}
	
	public boolean hasAuthority(String authority, String personLogName) {
		BasicPersonInfo person = this.organizationService.getBasicPersonInfo(personLogName);
		return hasAuthority(authority, person);	
	}

	public boolean hasAuthority(String authority, BasicPersonInfo person) {
		//strategy为null时视为没有权限
		if (strategy == null){
			return false;
		}
		//authority为null表示权限设置没有进行赋值
		if (authority == null || authority.length() == 0){
			return true;
		}
		return this.strategy.isInAuthority(authority, person);
	}

	public void saveAuthority(String authorityKey, String authority) {
		
		// The id looked up for this key is put on the form that is passed to saveOrUpdate.
		Integer id = this.organizationService.getOrganizationCellId(Authority.class, authorityKey);
		Authority authorityForm = new Authority();
		authorityForm.setId(id);
		authorityForm.setKey(authorityKey);
		authorityForm.setRuleScript(authority);
		this.daoFactory.getEcdao().saveOrUpdate(authorityForm);
	}

	public String getAuthorityRuleScript(String authorityKey) {
		return this.daoFactory.getAuthorityDao().getRuleScript(authorityKey);
	}

	public String getAuthorityRuleScript(List authorityItems) {
		// Unlike hasAuthority, this calls the strategy without checking it for null.
		return this.strategy.getRuleScript(authorityItems);
	}
	
	public IAuthorityStrategy getStrategy() {
		return strategy;
	}

	public void setStrategy(IAuthorityStrategy strategy) {
		this.strategy = strategy;
	}

	public IOrganizationService getOrganizationService() {
		return organizationService;
	}

	public void setOrganizationService(IOrganizationService organizationService) {
		this.organizationService = organizationService;
	}

}
