/*
 * Test entity with an Integer id, which is set once the row is saved, and a name; the test SQL
 * reads it from dal_item.
 */
package com.daldetec.easycare.common.db;

public class Item {
	private Integer id;
	private String name;

	public Item() {
	}

	public Item(String name) {
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
