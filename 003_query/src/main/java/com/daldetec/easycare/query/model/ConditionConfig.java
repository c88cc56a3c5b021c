/*
 * Describes one query condition as serializable properties without logic. The same type serves
 * both as the definition's condition and as a request's value for it. Nothing here merges a
 * request's values with the definition or validates any field, and every setter stores its
 * argument unchanged.
 */
package com.daldetec.easycare.query.model;

import java.io.Serializable;

/**
 * A query condition: its part of the query replaces #conditionID in the sentence.
 * As a request's parameter, a part left null is taken from the definition.
 */
public class ConditionConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The Integer key under which QueryConfig stores this condition, so it must be non-null before
	 * going into that Hashtable.
	 */
	private Integer conditionID;
	private String description;
	private String conditionField;
	private String columnName;
	private String fieldType;
	private String inputType;
	/**
	 * The bracket fields and logicOperator are plain strings, with no check that brackets balance
	 * across conditions.
	 */
	private String leftBracket;
	private String operator;
	/**
	 * The value a request supplies, stored apart from defaultValue so the definition's default is
	 * kept alongside it.
	 */
	private String queryValue;
	private String defaultValue;
	private String rightBracket;
	private String logicOperator;
	private String replaceExpression;
	private String showControl;
	/**
	 * The array is kept by reference: the getter and setter neither copy nor check it, so a
	 * caller's later changes to the array show through here.
	 */
	private String[] checkValues;

	public Integer getConditionID() {
		return conditionID;
	}

	public void setConditionID(Integer conditionID) {
		this.conditionID = conditionID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getConditionField() {
		return conditionField;
	}

	public void setConditionField(String conditionField) {
		this.conditionField = conditionField;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getLeftBracket() {
		return leftBracket;
	}

	public void setLeftBracket(String leftBracket) {
		this.leftBracket = leftBracket;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getQueryValue() {
		return queryValue;
	}

	public void setQueryValue(String queryValue) {
		this.queryValue = queryValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getRightBracket() {
		return rightBracket;
	}

	public void setRightBracket(String rightBracket) {
		this.rightBracket = rightBracket;
	}

	public String getLogicOperator() {
		return logicOperator;
	}

	public void setLogicOperator(String logicOperator) {
		this.logicOperator = logicOperator;
	}

	public String getReplaceExpression() {
		return replaceExpression;
	}

	public void setReplaceExpression(String replaceExpression) {
		this.replaceExpression = replaceExpression;
	}

	public String getShowControl() {
		return showControl;
	}

	public void setShowControl(String showControl) {
		this.showControl = showControl;
	}

	public String[] getCheckValues() {
		return checkValues;
	}

	public void setCheckValues(String[] checkValues) {
		this.checkValues = checkValues;
	}
}
