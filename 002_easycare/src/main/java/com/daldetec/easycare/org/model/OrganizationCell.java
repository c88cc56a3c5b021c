package com.daldetec.easycare.org.model;

import java.io.Serializable;

/**
 * Base of every organization cell: id, name and state. A new cell starts in the normal state.
 * Cells of the same class with the same id are equal.
 */
public class OrganizationCell implements OrganizationNode, Serializable {

	/**
	 * Boxed through Integer.valueOf, so states read from the database compare with == too.
	 */
	public static final Integer STATE_NORMAL = Integer.valueOf(1);

	public static final Integer STATE_LOCKED = Integer.valueOf(-1);

	public static final Integer STATE_DELETE = Integer.valueOf(-99);

	private Integer id;

	private String name;

	private Integer state = STATE_NORMAL;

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

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * A cell needs a name to be saved.
	 */
	public boolean validate() {
		return name != null && name.length() > 0;
	}

	public String getNodeId() {
		return String.valueOf(id);
	}

	public Integer getParentDepartmentId() {
		return null;
	}

	public boolean isLeaf() {
		return true;
	}

	public Integer getOrder() {
		return null;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass() || id == null) {
			return false;
		}
		return id.equals(((OrganizationCell) object).getId());
	}

	public int hashCode() {
		return id == null ? super.hashCode() : id.hashCode();
	}
}
