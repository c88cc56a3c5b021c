package com.daldetec.easycare.org.form;

import java.io.Serializable;

/**
 * Link of a person to a group, keyed by the two, with its own state. Read through HQL only;
 * PersonDao writes its rows.
 */
public class PersonConnGroup implements Serializable {

	private Person person;

	private Group group;

	private Integer state;
}
