package com.daldetec.easycare.org.form;

import java.util.Date;

/**
 * A person with its row in ec_org_personDetails, under the same id: the last login time and IP.
 */
public class PersonDetails extends Person {

	private Date lastLogTime;

	private String lastLogIP;

	public Date getLastLogTime() {
		return lastLogTime;
	}

	public void setLastLogTime(Date lastLogTime) {
		this.lastLogTime = lastLogTime;
	}

	public String getLastLogIP() {
		return lastLogIP;
	}

	public void setLastLogIP(String lastLogIP) {
		this.lastLogIP = lastLogIP;
	}
}
