/*
 * Runs the full QueryAction flow, then overwrites the redirect target it set with the dialog
 * selection template; the override has to follow the super call, or the parent's target would win.
 */
package com.daldetec.easycare.query.action;

import com.daldetec.easycare.query.model.QueryResultForm;

import javax.servlet.http.HttpServletRequest;

public class DialogQueryAction extends QueryAction{
	public void requestExecute(HttpServletRequest httpServletRequest)throws Exception {
		super.requestExecute(httpServletRequest);
		QueryResultForm pojo = (QueryResultForm)httpServletRequest.getAttribute("WFII_POJO");
		String nextPage =   "/pages/public/dialog/selectQueryDialogTemplate.jsf";
		
		pojo.setRedirectURL(nextPage);
	}
	
	
}
