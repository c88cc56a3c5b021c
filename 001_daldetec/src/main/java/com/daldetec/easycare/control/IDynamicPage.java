package com.daldetec.easycare.control;

/**
 * The Interface IDynamicPage.
 *
 */
public interface IDynamicPage {

	/**
	 * 功能描述:得到跳转URL
	 *
	 * @return
	 * @exception
	 */
	String getRedirectURL();

	/**
	 * 功能描述:设置跳转URL
	 *
	 * @param rediretURL
	 * @exception
	 */
	void setRedirectURL(String rediretURL);

}
