package com.daldetec.easycare.org.form;

import java.io.Serializable;

/**
 * Link of a person to a department, keyed by the two, with its own state. Read through HQL only;
 * PersonDao writes its rows.
 */
public class PersonConnDepartment implements Serializable {

	private Person person;

	private Department department;

	private Integer order;

	private Integer state;
}
