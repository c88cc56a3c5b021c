/*
 * Holds a whole query definition as serializable properties, with three live collections for
 * buttons, conditions and columns. Those collections are created with the object and have no
 * setters, so they are never null and are filled through their getters. Because the tables use
 * Integer keys, a condition with conditionID 3 is found with
 * getConditionTable().get(Integer.valueOf(3)), not with the string "3". Serializing a definition
 * also serializes every stored condition and column, which are both Serializable.
 */
package com.daldetec.easycare.query.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A query definition, read from its XML file by QuerySerializerXml. Conditions are keyed by
 * their Integer conditionID, columns by their Integer columnOrder.
 */
public class QueryConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String queryID;
	private String description;
	private String category;
	private String form;
	private String langueType;
	private String dbServerType;
	/**
	 * The SQL text in which each condition's part replaces its #conditionID mark.
	 */
	private String querySentence;
	private String queryExtInterface;
	private String paginationType;
	/**
	 * Held as text, like the other settings; nothing here converts it to a number.
	 */
	private String pageRows;
	private String defaultOrderBy;
	private String clolapseColumns;
	private String isQueryWhenFirst;
	private String excelModel;
	private String advencePageUrl;
	private String pojoName;
	/**
	 * buttons is a plain string, while buttonsList is a separate list. Nothing here keeps the two
	 * in step.
	 */
	private String buttons;
	private List buttonsList = new ArrayList();
	/**
	 * Hashtable rejects null keys and values, so each stored condition or column needs its id or
	 * order set before it is put in.
	 */
	private Hashtable conditionTable = new Hashtable();
	private Hashtable columnTable = new Hashtable();

	public String getQueryID() {
		return queryID;
	}

	public void setQueryID(String queryID) {
		this.queryID = queryID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getLangueType() {
		return langueType;
	}

	public void setLangueType(String langueType) {
		this.langueType = langueType;
	}

	public String getDbServerType() {
		return dbServerType;
	}

	public void setDbServerType(String dbServerType) {
		this.dbServerType = dbServerType;
	}

	public String getQuerySentence() {
		return querySentence;
	}

	public void setQuerySentence(String querySentence) {
		this.querySentence = querySentence;
	}

	public String getQueryExtInterface() {
		return queryExtInterface;
	}

	public void setQueryExtInterface(String queryExtInterface) {
		this.queryExtInterface = queryExtInterface;
	}

	public String getPaginationType() {
		return paginationType;
	}

	public void setPaginationType(String paginationType) {
		this.paginationType = paginationType;
	}

	public String getPageRows() {
		return pageRows;
	}

	public void setPageRows(String pageRows) {
		this.pageRows = pageRows;
	}

	public String getDefaultOrderBy() {
		return defaultOrderBy;
	}

	public void setDefaultOrderBy(String defaultOrderBy) {
		this.defaultOrderBy = defaultOrderBy;
	}

	public String getClolapseColumns() {
		return clolapseColumns;
	}

	public void setClolapseColumns(String clolapseColumns) {
		this.clolapseColumns = clolapseColumns;
	}

	public String getIsQueryWhenFirst() {
		return isQueryWhenFirst;
	}

	public void setIsQueryWhenFirst(String isQueryWhenFirst) {
		this.isQueryWhenFirst = isQueryWhenFirst;
	}

	public String getExcelModel() {
		return excelModel;
	}

	public void setExcelModel(String excelModel) {
		this.excelModel = excelModel;
	}

	public String getAdvencePageUrl() {
		return advencePageUrl;
	}

	public void setAdvencePageUrl(String advencePageUrl) {
		this.advencePageUrl = advencePageUrl;
	}

	public String getPojoName() {
		return pojoName;
	}

	public void setPojoName(String pojoName) {
		this.pojoName = pojoName;
	}

	public String getButtons() {
		return buttons;
	}

	public void setButtons(String buttons) {
		this.buttons = buttons;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this definition.
	 */
	public List getButtonsList() {
		return buttonsList;
	}

	/**
	 * Returns the live table, keyed by Integer conditionID, so callers fill and read it in place.
	 */
	public Hashtable getConditionTable() {
		return conditionTable;
	}

	/**
	 * Returns the live table keyed by Integer columnOrder, filled in place like the condition
	 * table.
	 */
	public Hashtable getColumnTable() {
		return columnTable;
	}
}
