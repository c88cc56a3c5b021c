package com.daldetec.easycare.control;

import java.io.Serializable;

/**
 * The Interface IActionForm.
 *
 */
public interface IActionForm extends  Serializable, IDynamicPage, IInvokerForm, IAuthForm, IWorkFlowForm  {

	/** The Constant POJO_NAME. */
	public static final String POJO_NAME = "WFII_POJO";

	/**
	 * Gets the operation key.
	 *
	 * @return the operation key
	 */
	String getOperationKey();

	/**
	 * 设置操作关键字
	 *
	 * @param operationKey
	 *            the new operation key
	 */
	void setOperationKey(String operationKey);

	/**
	 * 功能描述:存储业务数据前
	 *
	 * @return
	 * @exception
	 */
	boolean beforeSave();

	/**
	 * 功能描述:存储业务数据后
	 *
	 * @return
	 * @exception
	 */
	boolean afterSave();

	/**
	 * 功能描述:open业务数据前
	 *
	 * @return
	 * @exception
	 */
	boolean beforeOpen();

	/**
	 * 功能描述:open业务数据后
	 *
	 * @return
	 * @exception
	 */
	boolean afterOpen();

	/**
	 * 功能描述:query业务数据前
	 *
	 * @return
	 * @exception
	 */
	boolean beforeQuery();

	/**
	 * 功能描述:query业务数据后
	 *
	 * @return
	 * @exception
	 */
	boolean afterQuery();

	/**
	 * 功能描述:moveToNextStage业务数据前
	 *
	 * @return
	 * @exception
	 */
	boolean beforeMoveToNextStage();

	/**
	 * 功能描述:moveToNextStage业务数据后
	 *
	 * @return
	 * @exception
	 */
	boolean afterMoveToNextStage();

	/**
	 * 功能描述:delete业务数据前
	 *
	 * @return
	 * @exception
	 */
	boolean beforeDelete();

	/**
	 * 功能描述:delete业务数据后
	 *
	 * @return
	 * @exception
	 */
	boolean afterDelete();

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	Integer getId();

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the new id
	 */
	void setId(Integer id);

	/**
	 * Gets the pending title.
	 *
	 * @return the pending title
	 */
	String getPendingTitle();

	/**
	 * Gets the next person i ds.
	 *
	 * @return the next person i ds
	 */
	String getNextPersonIDs();

	/**
	 * Gets the next activity.
	 *
	 * @return the next activity
	 */
	String getNextActivity();

	/**
	 * Gets the open url.
	 *
	 * @return the open url
	 */
	String getOpenUrl();
}
