/*
 * Carries a query page's state between the action and its page: the settings copied from the
 * definition, the request's QueryParameter, the built SQL or an error text, the result lists and
 * the paging positions. Every method only stores or returns a field, and nothing here checks that
 * rowCount, the page bounds and the lists agree. columnProperty, originalResult and footerList
 * start as empty lists, so callers such as ExportTest can add to them at once, while showResult
 * and allResult stay null until something sets them.
 */
package com.daldetec.easycare.query.model;

import com.daldetec.easycare.control.internal.impl.ActionFormImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * The query page's form, carried as WFII_POJO: the definition's settings, the
 * request's parameters and the result. A new form has no actionsBeanID ("") and shows page 1.
 */
public class QueryResultForm extends ActionFormImpl {

	/**
	 * Fixed serial version, so a serialized form keeps the same version number as long as this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String queryID;
	private String description;
	private String category;
	private String form;
	private String excelModel;
	private String paginationType;
	private Integer rowCountOfPage;
	private String advencePageUrl;
	private String pojoName;
	private String buttons;
	private String sql;
	private String err;
	private QueryParameter parame;
	/**
	 * One ColumnConfig per column; ExcelHelper takes the column titles from these for the first
	 * line of an export.
	 */
	private List columnProperty = new ArrayList();
	/**
	 * Rows of the current page only, each an Object[] in the tests; allResult is the list that
	 * ExcelHelper writes in full.
	 */
	private List showResult;
	private List allResult;
	/**
	 * Rows as read, before display changes: in the tree test, showResult blanks the repeated group
	 * cell ("D1,,,,,D2,D3") while this list keeps "D1" on every D1 row.
	 */
	private List originalResult = new ArrayList();
	/**
	 * One text per footer cell, empty where a column has no footer; the footers query gives "4",
	 * "", "95", " Total".
	 */
	private List footerList = new ArrayList();
	/**
	 * Row count of the whole result, not of the page: page 2 of hqlServer shows 2 rows while this
	 * is 6.
	 */
	private int rowCount;
	private Integer curPageNumber;
	/**
	 * One-based bounds of the rows shown: page 2 at two rows a page gives 3 and 4, and a single
	 * row on page 2 gives 3 and 3.
	 */
	private int firstRowOfCurPage;
	private int lastRowOfCurPage;
	/**
	 * Page asked for by the next request; the action test sets it to 2 to turn to the second page.
	 */
	private int pageToShow = 1;
	private String sort;
	private boolean ascending;

	public QueryResultForm() {
		// An empty ID marks a form that has not been posted from its page; the action tests set
		// "query" before posting condition values.
		setActionsBeanID("");
	}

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

	public String getExcelModel() {
		return excelModel;
	}

	public void setExcelModel(String excelModel) {
		this.excelModel = excelModel;
	}

	public String getPaginationType() {
		return paginationType;
	}

	public void setPaginationType(String paginationType) {
		this.paginationType = paginationType;
	}

	public Integer getRowCountOfPage() {
		return rowCountOfPage;
	}

	public void setRowCountOfPage(Integer rowCountOfPage) {
		this.rowCountOfPage = rowCountOfPage;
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

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public QueryParameter getParame() {
		return parame;
	}

	public void setParame(QueryParameter parame) {
		this.parame = parame;
	}

	public List getColumnProperty() {
		return columnProperty;
	}

	public void setColumnProperty(List columnProperty) {
		this.columnProperty = columnProperty;
	}

	public List getShowResult() {
		return showResult;
	}

	public void setShowResult(List showResult) {
		this.showResult = showResult;
	}

	public List getAllResult() {
		return allResult;
	}

	public void setAllResult(List allResult) {
		this.allResult = allResult;
	}

	public List getOriginalResult() {
		return originalResult;
	}

	public void setOriginalResult(List originalResult) {
		this.originalResult = originalResult;
	}

	public List getFooterList() {
		return footerList;
	}

	public void setFooterList(List footerList) {
		this.footerList = footerList;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public Integer getCurPageNumber() {
		return curPageNumber;
	}

	public void setCurPageNumber(Integer curPageNumber) {
		this.curPageNumber = curPageNumber;
	}

	public int getFirstRowOfCurPage() {
		return firstRowOfCurPage;
	}

	public void setFirstRowOfCurPage(int firstRowOfCurPage) {
		this.firstRowOfCurPage = firstRowOfCurPage;
	}

	public int getLastRowOfCurPage() {
		return lastRowOfCurPage;
	}

	public void setLastRowOfCurPage(int lastRowOfCurPage) {
		this.lastRowOfCurPage = lastRowOfCurPage;
	}

	public int getPageToShow() {
		return pageToShow;
	}

	public void setPageToShow(int pageToShow) {
		this.pageToShow = pageToShow;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
