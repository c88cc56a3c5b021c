/*
 * Holds one result column's settings as serializable properties without logic, so every value,
 * null included, is stored and returned exactly as given. QueryConfig keeps these objects in its
 * column table, keyed by columnOrder.
 */
package com.daldetec.easycare.query.model;

import java.io.Serializable;

/**
 * A result column. columnID is the result column's name; formula refers to the
 * result's columns as @fieldNNN (001 is the first).
 */
public class ColumnConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An Integer, so it can be null. A column stored in QueryConfig's Hashtable needs a non-null
	 * order, because Hashtable rejects null keys.
	 */
	private Integer columnOrder;
	private String columnID;
	private String title;
	private String formula;
	private String orderColumnName;
	/**
	 * A flag held as text; nothing here parses or checks it.
	 */
	private String isOrderOnclick;
	/**
	 * Free text, with no set of allowed values enforced by this class.
	 */
	private String dataType;
	private String styleClass;
	private String columnType;
	private String footer;

	public Integer getColumnOrder() {
		return columnOrder;
	}

	public void setColumnOrder(Integer columnOrder) {
		this.columnOrder = columnOrder;
	}

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getOrderColumnName() {
		return orderColumnName;
	}

	public void setOrderColumnName(String orderColumnName) {
		this.orderColumnName = orderColumnName;
	}

	public String getIsOrderOnclick() {
		return isOrderOnclick;
	}

	public void setIsOrderOnclick(String isOrderOnclick) {
		this.isOrderOnclick = isOrderOnclick;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
}
