package com.daldetec.easycare.control.internal;

import com.daldetec.easycare.common.exception.WorkFlowException;
import com.daldetec.easycare.control.internal.impl.WorkFlowForm;

/**
 * The Interface IWorkFlowAction.
 *
 */
public interface IWorkFlowAction {
	

    
    /**
     * 功能描述:wfexecute
     *
     * @param wfForm
     * @return
     * @throws WorkFlowException
     */
    public WorkFlowForm wfExecute(WorkFlowForm wfForm) throws WorkFlowException;
}
