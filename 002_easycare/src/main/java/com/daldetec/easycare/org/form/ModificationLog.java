package com.daldetec.easycare.org.form;

/**
 * A row written by the database when an organization table changes: the table, the action
 * ("insert", "update" or "delete") and the record's id. state is 0 while pending, 1 once the
 * cache has taken it.
 */
public class ModificationLog {

	private Integer id;

	private String tableName;

	private String action;

	private Integer recordId;

	private Integer state;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
