/*
 * Base JSF form bean that carries workflow state, ownership state and an error holder, and runs
 * one configured action per request. defaultAction puts the form into the current request and
 * passes actionsBeanID to callAction. callAction first looks that key up in the CommonServices
 * registry. A key that is not registered is split on "##" and resolved against the Spring context,
 * and a definition built this way for a named bean is added to the registry. The before and after
 * hooks and the title, person, activity and URL getters supply defaults that subclasses can
 * override.
 */
package com.daldetec.easycare.control.internal.impl;

import com.ec.api.ServiceDef;
import com.ec.api.ServiceHelper;
import com.daldetec.easycare.common.exception.ExceptionMsg;
import com.daldetec.easycare.control.IActionForm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ActionFormImpl implements IActionForm{
	
	private static final long serialVersionUID = 5064936124998622161L;
	private String redirectURL;
	/**
	 * Key that defaultAction hands to callAction: either a registered service name or a
	 * "##"-separated command.
	 */
	private String actionsBeanID ;
	private Integer id;
	private String operationKey;
	private WorkFlowForm workflowform;
	private OwnForm ownform;
	private ExceptionMsg exceptionMsg;
	/**
	 * Always returns null, so JSF stays on the current view. An exception from the action is
	 * stored with setMainMsg and not rethrown, so the page must read getExceptionMsg to show it.
	 */
	public String defaultAction(){
		FacesContext fc = FacesContext.getCurrentInstance(); 
		ExternalContext ec = fc.getExternalContext(); 
		HttpServletRequest request = (HttpServletRequest)ec.getRequest(); 
		// Set before dispatch so that anything the action reads from the request under POJO_NAME
		// already finds this form.
		request.setAttribute(POJO_NAME,this);
		HttpServletResponse response = (HttpServletResponse)ec.getResponse();
		try{
			// Passes the form itself as data and a null params map. A null actionsBeanID fails in
			// the lookup or split below, and that exception is recorded in the same way.
			callAction(actionsBeanID,this, null);
		}catch(Exception ex){
			this.getExceptionMsg().setMainMsg(ex);
		}
		return null;
	}
	
	/**
	 * Resolves field to a method and invokes it. Reflection errors are rethrown unchanged, and an
	 * exception raised inside the invoked method is rethrown as itself through unwrap. If field is
	 * neither registered nor splits into at least four parts, nothing is invoked and no error is
	 * raised.
	 */
	protected void callAction(String field, Object data, Map params) throws Exception{
		
		// service definitions are registered in the "CommonServices" bean
		ServletContext servletContext = 
				(ServletContext)FacesContext.getCurrentInstance().getExternalContext().getContext();
		// Spring's root web application context for this servlet context; it supplies both the
		// registry bean and any bean named in a command.
		WebApplicationContext context = 
			   	WebApplicationContextUtils.getWebApplicationContext(servletContext);
		ServiceHelper services = 
				(ServiceHelper)context.getBean("CommonServices");

		// Definitions cached by the else branch below are found here on later calls with the same
		// field.
		ServiceDef sDef = (ServiceDef)services.getServices().get(field);		
		if (sDef != null){ // registered service definition
			try{	
				Method m = null;
				Object target = sDef.getService();

				// The String "this" is a marker rather than a bean: the method is looked up for
				// the runtime class of this form and invoked on this with the same two arguments.
				if ((target instanceof String) && target.equals("this")){
					m =  sDef.getCaller(getClass());
					if (m != null){
						m.invoke(this, data, params);
					}else{
						// A missing method is only printed to standard output, and the action does
						// nothing.
						System.out.println(getClass() + "'s method: " + sDef.getMethod() + " is missing.");
					}
					
				}else{
					// For any other target the definition is asked for its method with no class
					// hint, and a null method is skipped without a message.
					m =  sDef.getCaller(null);					 
					if (m != null){
						m.invoke(target, data, params);
					}						
				}
			} catch (IllegalArgumentException e) {
				throw e;
			} catch (IllegalAccessException e) {
				throw e;
			} catch (InvocationTargetException e) {
				throw unwrap(e);
			}
		} else { // field encodes display name, bean and method separated by "##"; found definitions are cached
			// Example: "Save##Save record##orderService##save##r1" gives [1]="Save record",
			// [2]="orderService", [3]="save", [4]="r1". Part [0] is not read here.
			String[] commandStr = field.split("##");
			if (commandStr.length >= 4) {		
				String bean = commandStr[2];
				String method = commandStr[3];
				// In this branch the named method must take no parameters, so data and params are
				// not passed. Nothing is cached, so each call repeats the lookup.
				if (bean.equals("this")){
						try {
							Method m = getClass().getMethod(method);
							m.invoke(this);
						} catch (SecurityException e) {
							throw e;
						} catch (NoSuchMethodException e) {
							throw e;
						} catch (IllegalArgumentException e) {
							throw e;
						} catch (IllegalAccessException e) {
							throw e;
						} catch (InvocationTargetException e) {
							throw unwrap(e);
						}

				} else {
					Object service = context.getBean(bean);					
					if (service != null) {
						try {
							// getMethod matches exactly, so the bean's method must be public and
							// declared with the parameters (Object, Map).
							Method caller = service.getClass().getMethod(method, Object.class, Map.class);
							if (caller != null){
								// The new definition mirrors the parsed parts; ref becomes an
								// empty string when the fifth part is absent.
								sDef = new ServiceDef();
								sDef.setCaller(caller);
								sDef.setField(field);
								sDef.setDispName(commandStr[1]);
								sDef.setService(service);
								sDef.setMethod(commandStr[3]);								
								if (commandStr.length > 4){
									sDef.setRef(commandStr[4]);
								}else{
									sDef.setRef("");
								}
								// The definition is cached before the call, so it stays registered
								// even if the service throws. The next call with the same field
								// then takes the registered branch.
								services.getServices().put(field, sDef);								
								caller.invoke(service, data, params);
							}
							
						} catch (SecurityException e) {
							throw e;
						} catch (NoSuchMethodException e) {
							throw e;
						} catch (IllegalArgumentException e) {
							throw e;
						} catch (IllegalAccessException e) {
							throw e;
						} catch (InvocationTargetException e) {
							throw unwrap(e);
						}

					}
				}
			}
			
		}
		
	}
	
	// the service's own exception, which defaultAction keeps in the form's ExceptionMsg
	private static Exception unwrap(InvocationTargetException e) {
		// An Error raised by the target is not an Exception, so the wrapper itself is returned to
		// fit the declared throws clause.
		return e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e;
	}
	
	/**
	 * Returns null when there is no current FacesContext or when the parameter is absent.
	 */
	public String getRequestParameter( String name ) {
		  if( FacesContext.getCurrentInstance() != null ) {
		       return (String)FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get( name );
		  }
		  return( null );
		}
	
	static String POJO = "WFII_POJO";
	static String SESSION = "WFII_SESSION";
	static String PERSON = "WFII_PERSON";
	public ActionFormImpl() {
		
	}
	
	public String getRedirectURL() {
		return redirectURL;
	}
	public void setRedirectURL(String returnURL) {
		this.redirectURL = returnURL;
	}
	
	public String getActionsBeanID() {
		return actionsBeanID;
	}
	public void setActionsBeanID(String actionsBeanID) {
		this.actionsBeanID = actionsBeanID;
	}
	
	/**
	 * Created on first access, so this getter never returns null. Setting null only makes the next
	 * get create a fresh empty form.
	 */
	public WorkFlowForm getWorkflowform() {
		if(workflowform == null)workflowform = new WorkFlowForm();
		return workflowform;
	}
	public void setWorkflowform(WorkFlowForm workflowform) {
		this.workflowform = workflowform;
	}
	/**
	 * Same lazy creation as getWorkflowform.
	 */
	public OwnForm getOwnform() {
		if(ownform == null)ownform = new OwnForm();
		return ownform;
	}
	public void setOwnform(OwnForm ownform) {
		this.ownform = ownform;
	}
	public String getOperationKey() {
		return operationKey;
	}
	public void setOperationKey(String operationKey) {
		this.operationKey = operationKey;
	}	
	
	/**
	 * Fails only when getBizClass returns null. The base getBizClass never does, so this returns
	 * true unless a subclass overrides it.
	 */
	public boolean beforeSave() {
		if( this.getBizClass() == null )
			return false;
		return true;
	}
	
	public boolean afterSave() {
		return true;
	}

	public boolean beforeOpen() {
		if( this.getBizClass() == null )
			return false;		
		return true;
	}
	
	/**
	 * This and the remaining hooks accept unconditionally in this class.
	 */
	public boolean afterOpen() {
		return true;
	}

	public boolean beforeQuery() {
		return true;
	}
	
	public boolean afterQuery() {
		return true;
	}

	public boolean beforeMoveToNextStage() {
		return true;
	}

	public boolean afterMoveToNextStage() {
		return true;
	}

	public boolean beforeDelete() {
		return true;
	}

	public boolean afterDelete() {
		return true;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Lazily created, so defaultAction can always record an error into it.
	 */
	public ExceptionMsg getExceptionMsg() {
		if(exceptionMsg == null)exceptionMsg = new ExceptionMsg();
		return exceptionMsg;
	}
	
	/**
	 * Returns the runtime class, so a subclass form reports its own type.
	 */
	public Class getBizClass() {	
		return this.getClass();
	}
	/**
	 * Defaults: an empty title, and null for the next persons and the next activity.
	 */
	public String getPendingTitle() {
		return "";
	}
	public String getNextPersonIDs() {
		return null;
	}
	public String getNextActivity() {
		return null;
	}
	public String getOpenUrl() {
		return "/WorkFlowForm.mo?";
	}

}
