package com.daldetec.easycare.control;

import com.daldetec.easycare.control.internal.impl.WorkFlowForm;

import java.io.Serializable;

/**
 * The Interface IWorkFlowForm.
 *
 */
public interface IWorkFlowForm extends  Serializable {

	/**
	 * Gets the workflowform.
	 *
	 * @return the workflowform
	 */
	WorkFlowForm getWorkflowform();

	/**
	 * Sets the workflowform.
	 *
	 * @param workflowform
	 *            the new workflowform
	 */
	void setWorkflowform(WorkFlowForm workflowform);
}
