/*
 * Serializable bean, created lazily by ActionFormImpl, that records where one form stands in a
 * process. It holds the process definition and instance, the current work item and activity, the
 * activity and user it came from, the next path, and work-item and participant lists for the next
 * step and for child processes. It also holds person counts, owner and author data, and string
 * flags such as ifPause, isMultiple and automationMode. Every property is a plain field behind a
 * getter and setter, and only nextActivityParticipants is created on first read.
 */
package com.daldetec.easycare.control.internal.impl;

import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

public class WorkFlowForm implements Serializable{
	private static final long serialVersionUID = 6201250055220235586L;
	private String processDefinitionID;
	private String processInstanceName;
	private String processInstanceID;
	/**
	 * All four lists are untyped. The three work-item lists stay null until set, so callers must
	 * check them before iterating.
	 */
	private List nextActivityWorkItems;//目标活动的work item
	private List nextActivityParticipants;//目标活动的参与者
	private List nextChildActivityWorkItems;//子流程的目标活动的work item
	private List childrenWorkItems; //多实例子流程需要删除的work item
	/**
	 * Serialized with the form, so the Principal stored here must itself be serializable for the
	 * whole form to serialize.
	 */
	private Principal basicPrincipal;
	private String currentWorkItemID ;
	private String currentActivityName;
	private String currentActivityDefId;
	private String fromUserName;
	private String fromActivityName;
	private String activityType;
	private String curPathState;
	private String nextPath;
	/**
	 * 活动状态
	 */
	private String activityState;
	/**
	 * 工作项
	 */
	private int workingPersonNum;
	/**
	 * Like workingPersonNum above, this is a primitive that reads 0 before any set, so "unset" and
	 * "zero people" cannot be told apart.
	 */
	private int completedPersonNum;
	/**
	 * These flags are strings rather than booleans. Their accepted values are decided by whoever
	 * sets them, and nothing here checks them.
	 */
	private String ifPause;
	private String ifDriveOther ;
	private String autoNextActivity;
	private String autoNextParticipants;
	/**
	 * 工作标题显示
	 */
	private String pendingTitle;
	
	/**
	 * Each of these is a single string despite the plural names; no splitting into separate
	 * entries happens in this class.
	 */
	private String ownPersonIDs;
	private String ownPersonCNs;
	private String ownDepartments;
	private String authorID;
	private String authorCN;
	private String isMultiple;
	private String automationMode;
	private String completionStrategy ;
	private String remark;	
	
	/**
	 * Leaves every field at its Java default: null for objects and 0 for the two counts.
	 */
	public WorkFlowForm() {
		super();
	}
	
	public String getActivityState() {
		return activityState;
	}
	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	public int getCompletedPersonNum() {
		return completedPersonNum;
	}
	public void setCompletedPersonNum(int completedPersonNum) {
		this.completedPersonNum = completedPersonNum;
	}
	public String getCurPathState() {
		return curPathState;
	}
	public void setCurPathState(String curPathState) {
		this.curPathState = curPathState;
	}
	public String getCurrentActivityName() {
		return currentActivityName;
	}
	public void setCurrentActivityName(String currentActivityName) {
		this.currentActivityName = currentActivityName;
	}
	
	public String getProcessInstanceID() {
		return processInstanceID;
	}
	public void setProcessInstanceID(String processInstanceID) {
		this.processInstanceID = processInstanceID;
	}
	public int getWorkingPersonNum() {
		return workingPersonNum;
	}
	public void setWorkingPersonNum(int workingPersonNum) {
		this.workingPersonNum = workingPersonNum;
	}
	public List getChildrenWorkItems() {
		return childrenWorkItems;
	}
	public void setChildrenWorkItems(List childrenWorkItems) {
		this.childrenWorkItems = childrenWorkItems;
	}
	/**
	 * Unlike getNextActivityParticipants, returns null until it has been set.
	 */
	public List getNextActivityWorkItems() {
		return nextActivityWorkItems;
	}
	public void setNextActivityWorkItems(List nextActivityWorkItems) {
		this.nextActivityWorkItems = nextActivityWorkItems;
	}
	public String getProcessDefinitionID() {
		return processDefinitionID;
	}
	public void setProcessDefinitionID(String processDefinitionID) {
		this.processDefinitionID = processDefinitionID;
		
	}
	public String getProcessInstanceName() {
		return processInstanceName;
	}
	public void setProcessInstanceName(String processInstanceName) {
		this.processInstanceName = processInstanceName;
	}
	public String getCurrentWorkItemID() {
		return currentWorkItemID;
	}
	public void setCurrentWorkItemID(String currentWorkItemID) {
		this.currentWorkItemID = currentWorkItemID;
	}
	public Principal getBasicPrincipal() {
		return basicPrincipal;
	}
	/**
	 * The Principal passed in is stored as given.
	 */
	public void setBasicPrincipal(Principal currentUser) {
		this.basicPrincipal = currentUser;
	}
	public String getOwnPersonIDs() {
		return ownPersonIDs;
	}
	public void setOwnPersonIDs(String ownPersonIDs) {
		this.ownPersonIDs = ownPersonIDs;
	}
	public String getOwnPersonCNs() {
		return ownPersonCNs;
	}
	public void setOwnPersonCNs(String ownPersonCNs) {
		this.ownPersonCNs = ownPersonCNs;
	}
	public String getPendingTitle() {
		return pendingTitle;
	}
	public void setPendingTitle(String pendingTitle) {
		this.pendingTitle = pendingTitle;
	}
	public List getNextChildActivityWorkItems() {
		return nextChildActivityWorkItems;
	}
	public void setNextChildActivityWorkItems(List nextChildActivityWorkItems) {
		this.nextChildActivityWorkItems = nextChildActivityWorkItems;
	}
	public String getAuthorCN() {
		return authorCN;
	}
	public void setAuthorCN(String authorCN) {
		this.authorCN = authorCN;
	}
	public String getAuthorID() {
		return authorID;
	}
	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}
	public String getAutomationMode() {
		return automationMode;
	}
	public void setAutomationMode(String automationMode) {
		this.automationMode = automationMode;
	}
	public String getCompletionStrategy() {
		return completionStrategy;
	}
	public void setCompletionStrategy(String completionStrategy) {
		this.completionStrategy = completionStrategy;
	}
	
	/**
	 * Returns the raw string; there is no boolean accessor for this flag.
	 */
	public String getIsMultiple() {
		return isMultiple;
	}
	public void setIsMultiple(String isMultiple) {
		this.isMultiple = isMultiple;
	}
	public String getIfDriveOther() {
		return ifDriveOther;
	}
	public void setIfDriveOther(String ifDriveOther) {
		this.ifDriveOther = ifDriveOther;
	}
	public String getIfPause() {
		return ifPause;
	}
	public void setIfPause(String ifPause) {
		this.ifPause = ifPause;
	}
	public String getNextPath() {
		return nextPath;
	}
	public void setNextPath(String nextPath) {
		this.nextPath = nextPath;
	}
	public String getAutoNextActivity() {
		return autoNextActivity;
	}
	public void setAutoNextActivity(String autoNextActivity) {
		this.autoNextActivity = autoNextActivity;
	}
	public String getAutoNextParticipants() {
		return autoNextParticipants;
	}
	public void setAutoNextParticipants(String autoNextParticipants) {
		this.autoNextParticipants = autoNextParticipants;
	}
	public String getFromActivityName() {
		return fromActivityName;
	}
	public void setFromActivityName(String fromActivityName) {
		this.fromActivityName = fromActivityName;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	/**
	 * The first read installs an empty ArrayList, so participants can be added without a prior
	 * set. Setting null causes a new list to be created on the next read.
	 */
	public List getNextActivityParticipants() {
		if(nextActivityParticipants==null)nextActivityParticipants = new ArrayList();
		return nextActivityParticipants;
	}
	public void setNextActivityParticipants(List nextActivityParticipants) {
		this.nextActivityParticipants = nextActivityParticipants;
	}
	public String getOwnDepartments() {
		return ownDepartments;
	}
	public void setOwnDepartments(String ownDepartments) {
		this.ownDepartments = ownDepartments;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCurrentActivityDefId() {
		return currentActivityDefId;
	}

	public void setCurrentActivityDefId(String currentActivityDefId) {
		this.currentActivityDefId = currentActivityDefId;
	}
}
