package com.daldetec.easycare.org.form;

import java.io.Serializable;

/**
 * Link of a person to a role, keyed by the two, with its own state. Read through HQL only;
 * PersonDao writes its rows.
 */
public class PersonConnRole implements Serializable {

	private Person person;

	private Role role;

	private Integer state;
}
