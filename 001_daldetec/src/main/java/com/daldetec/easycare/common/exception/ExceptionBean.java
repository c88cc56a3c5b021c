package com.daldetec.easycare.common.exception;

/**
 * The Class ExceptionBean.
 *
 */
public class ExceptionBean {

	/** The main exce. */
	private String mainExce;


	/** The detail exce. */
	private String detailExce;

	/** The title. */
	private String title;

	/**
	 * Gets the main exce.
	 *
	 * @return the mainExce
	 */
	public String getMainExce() {
		// Fields have no initializers, so any of the three may be null until its setter is called.
		return mainExce;
	}


	/**
	 * Sets the main exce.
	 *
	 * @param mainExce
	 *            the mainExce to set
	 */
	public void setMainExce(String mainExce) {
		// Setters keep the value as given, with no trimming or null check.
		this.mainExce = mainExce;
	}


	/**
	 * Gets the detail exce.
	 *
	 * @return the detailExce
	 */
	public String getDetailExce() {
		return detailExce;
	}


	/**
	 * Sets the detail exce.
	 *
	 * @param detailExce
	 *            the detailExce to set
	 */
	public void setDetailExce(String detailExce) {
		this.detailExce = detailExce;
	}


	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}


	/**
	 * Sets the title.
	 *
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
