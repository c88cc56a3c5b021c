package com.daldetec.easycare.query.service;

import java.util.ArrayList;

/**
 * One level of a tree query: the rows to show, and beside them the group values alone.
 */
public class TreeData {
	private ArrayList dataList;
	private ArrayList onlyDataList;

	public ArrayList getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList dataList) {
		this.dataList = dataList;
	}

	public ArrayList getOnlyDataList() {
		return onlyDataList;
	}

	public void setOnlyDataList(ArrayList onlyDataList) {
		this.onlyDataList = onlyDataList;
	}
}
