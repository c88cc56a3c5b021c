/*
 * Serializable bean, created lazily by ActionFormImpl, that holds an owner id and name, the
 * current role and department, three field sets, an operations list and a field-control flag. Each
 * property is a plain field behind a getter and setter. Only operations and the flag give a
 * default when unset.
 */
package com.daldetec.easycare.control.internal.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OwnForm implements Serializable{
	private static final long serialVersionUID = 5804372137108450412L;
	private String documentPopedom;	
	private String ownid;
	private String ownCN;
	private String currentRole;
	private String currentDepartment;
	private Boolean bFieldControled;	
	private Set readFields;
	private Set writeFields;
	private Set forHiddenFields;	
	private List operations;
	public OwnForm() {
		super();
	}
	public String getDocumentPopedom() {
		return documentPopedom;
	}
	public void setDocumentPopedom(String documentPopedom) {
		this.documentPopedom = documentPopedom;
	}
	/**
	 * Created empty on first read, so callers can add to it directly. The three sets have no such
	 * default and stay null until set.
	 */
	public List getOperations() {
		if(operations==null)operations = new ArrayList();
		return operations;
	}
	public void setOperations(List operations) {
		this.operations = operations;
	}
	/**
	 * The sets are stored and returned as given, so changes made through either reference are
	 * shared with the form.
	 */
	public Set getReadFields() {
		return readFields;
	}
	public void setReadFields(Set readFields) {
		this.readFields = readFields;
	}
	public Set getWriteFields() {
		return writeFields;
	}
	public void setWriteFields(Set writeFields) {
		this.writeFields = writeFields;
	}
	public Set getForHiddenFields() {
		return forHiddenFields;
	}
	public void setForHiddenFields(Set forHiddenFields) {
		this.forHiddenFields = forHiddenFields;
	}
	
	public String getCurrentRole() {
		return currentRole;
	}
	public void setCurrentRole(String role) {
		this.currentRole = role;
	}
	public String getOwnid() {
		return ownid;
	}
	public void setOwnid(String ownid) {
		this.ownid = ownid;
	}
	public String getCurrentDepartment() {
		return currentDepartment;
	}
	public void setCurrentDepartment(String currentDepartment) {
		this.currentDepartment = currentDepartment;
	}
	public void setFieldControled(boolean isFieldControled){
		this.bFieldControled = new Boolean(isFieldControled);
	}
	/**
	 * Reports false until setFieldControled has been called, because the boxed flag starts as
	 * null.
	 */
	public boolean isFieldControled(){
		if(bFieldControled!=null){
			return bFieldControled.booleanValue();
		}else{
			return false;
		}
		
	}
	public String getOwnCN() {
		return ownCN;
	}
	public void setOwnCN(String ownCN) {
		this.ownCN = ownCN;
	}
	
	
}
