package com.daldetec.easycare.query.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What a request asks of a query: the conditions' values, the re-query filters,
 * the page, the sort and the expanded tree nodes.
 */
public class QueryParameter implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean useDefaultValue;
	private Hashtable parameterTable = new Hashtable();
	private ArrayList reQueryParmeter = new ArrayList();
	private Hashtable clolapseTable = new Hashtable();
	private Integer curPageNumber;
	private int sortColumnOrder;
	private String sortType;
	private ArrayList values = new ArrayList();

	public boolean isUseDefaultValue() {
		return useDefaultValue;
	}

	public void setUseDefaultValue(boolean useDefaultValue) {
		this.useDefaultValue = useDefaultValue;
	}

	public Hashtable getParameterTable() {
		return parameterTable;
	}

	public void setParameterTable(Hashtable parameterTable) {
		this.parameterTable = parameterTable;
	}

	public ArrayList getReQueryParmeter() {
		return reQueryParmeter;
	}

	public Hashtable getClolapseTable() {
		return clolapseTable;
	}

	public void setClolapseTable(Hashtable clolapseTable) {
		this.clolapseTable = clolapseTable;
	}

	public Integer getCurPageNumber() {
		return curPageNumber;
	}

	public void setCurPageNumber(Integer curPageNumber) {
		this.curPageNumber = curPageNumber;
	}

	public int getSortColumnOrder() {
		return sortColumnOrder;
	}

	public void setSortColumnOrder(int sortColumnOrder) {
		this.sortColumnOrder = sortColumnOrder;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * The values that getQueryResult binds, in order, to the ? of the query it made from the conditions.
	 */
	public ArrayList getValues() {
		return values;
	}
}
