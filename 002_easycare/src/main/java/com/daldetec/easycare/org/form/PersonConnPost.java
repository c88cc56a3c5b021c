package com.daldetec.easycare.org.form;

import java.io.Serializable;

/**
 * Link of a person to a post, keyed by the two, with its own state. Read through HQL only;
 * PersonDao writes its rows.
 */
public class PersonConnPost implements Serializable {

	private Person person;

	private Post post;

	private Integer state;
}
