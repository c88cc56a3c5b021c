/*
 * Handles one query request and fills the form object stored in the request as WFII_POJO. It takes
 * the query ID from the QUERYID request parameter or from the page form, and checks it against the
 * loaded query definition files. It then rebuilds the condition list from the submitted fields,
 * runs the query through QueryService and copies the results back onto that form object. An empty
 * actions bean ID marks a repeat visit that reuses the previous parameters and disables export,
 * while a non-empty one marks a form submission that resets paging and sort. setQueryService must
 * be called before requestExecute.
 */
package com.daldetec.easycare.query.action;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.common.exception.BizException;
import com.daldetec.easycare.control.IControlAction;
import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.QueryDefinitions;
import com.daldetec.easycare.query.service.QueryLoaderListener;
import com.daldetec.easycare.query.service.QueryService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class QueryAction implements IControlAction{

	private final static String QUERYID ="QUERYID"; 
	private final static String MY_FORM_EXPORT = "MyForm:export";
	private final static String MY_FORM_RE_QUERY = "MyForm:reQuery";
	private static String QUERYCONFIGLACATION = "QueryExtConfigLocation";
	private static String CONFIG_LOCATION_DELIMITERS = ",; \t\n";
	
	DbHandleDao dao;
	/**
	 * Must be injected through setQueryService before requestExecute, which uses it to load the
	 * definition and to run the query.
	 */
	QueryService queryService;
	public void requestExecute(HttpServletRequest httpServletRequest) throws Exception {
		
		QueryResultForm pojo = (QueryResultForm)httpServletRequest.getAttribute("WFII_POJO");
		QueryParameter para = new QueryParameter();
		String reQuery = httpServletRequest.getParameter(MY_FORM_RE_QUERY);//是重新查询还是点击连接查询
		String export = httpServletRequest.getParameter(MY_FORM_EXPORT);//是否要到处数据
		if(export==null)
			export="";
		// Export is honoured only on a form submission; without an actions bean ID the flag is
		// forced to empty, so getQueryResult receives no export request.
		if(pojo.getActionsBeanID().equals(""))
			export="";
		
		//重新填充上页查询传递过来的参数
		if(pojo.getActionsBeanID().equals("")) {
			
			// Reuse the previous page's parameters if the form still holds them; otherwise start
			// fresh for a re-query, or empty the re-query list.
			if(pojo.getParame()!=null) {
				para = pojo.getParame();
			}else {
				if(reQuery!=null && reQuery.equals("true")) {
					para=new QueryParameter();
				}else {
					para.getReQueryParmeter().clear();
				}
			}
				
		}
		
		boolean isGet = false;

		// A QUERYID request parameter marks a direct link (isGet) that applies the definition's
		// default values; otherwise the ID comes from the form and the submitted values are used.
		String queryID =httpServletRequest.getParameter(QUERYID); 
		if(queryID!=null && !queryID.equals("")) {
			para.setUseDefaultValue(true);
			isGet = true;
		}else {
			queryID = pojo.getQueryID();
			para.setUseDefaultValue(false);
		}
		
		if(queryID!=null && !queryID.equals("")) {
			//检查当前的QUERYID在不在配置文件中
			List fileList = QueryLoaderListener.fileList;
			boolean isExist = false;
			String configFile = null;
			for(int i=0; i<fileList.size(); i++){
				configFile = fileList.get(i).toString();
				// The base name is the path after the last separator minus its last four
				// characters, e.g. /conf/UserList.xml gives UserList. Matching is first
				// case-insensitive, then an exact-case check rejects a link whose case differs
				// from the file name.
				String baseName=configFile.substring(configFile.lastIndexOf(java.io.File.separator)+1,configFile.length()-4);
				if(!baseName.toLowerCase().equals(queryID.toLowerCase()))
					continue;
				else{
					//检查大小写是否一致
					if(!baseName.equals(queryID)){
						throw new BizException("请求链接中的QUERYID与文件名大小写不一致，请检查！");
					}
					// Registers the matched file with QueryDefinitions before the definition is
					// fetched below.
					QueryDefinitions.addConfigFile(configFile, false);
					isExist = true;
					break;
				}
			}
			if(!isExist){
				throw new BizException("请求链接中的QUERYID，没有查询定义");
			}
			
			QueryConfig config = queryService.getECQueryByDefid(queryID);
			if(config==null)
				throw new BizException("查询没有定义");
			
			// A new form submission starts again at page 1 with no sort column.
			if(!pojo.getActionsBeanID().equals("")) {
				pojo.setPageToShow(1);
				pojo.setSort(null);
			}
			
			int pageNumberToShow=pojo.getPageToShow();
			para.setCurPageNumber(new Integer(pageNumberToShow));
			
			if(pojo.getSort()!=null && !pojo.getSort().equals("")) {
				// 设置排序 
				int sort= new Integer(pojo.getSort()).intValue()+1;
				para.setSortColumnOrder(sort);
			}
			if(pojo.isAscending()){
				para.setSortType("asc");//升序
			}else{
				para.setSortType("desc");
			}
			
			
			//把条件表进行筛选
			Hashtable conditions = config.getConditionTable();
			
			//如果有actionsBeanID说明粗在表单，可以对条件表进行筛选
			if(!pojo.getActionsBeanID().equals("")) {
				// Conditions are rebuilt from the request only when default values are not in use;
				// with defaults, the parameter table is left as it is.
				if(!para.isUseDefaultValue()) {
					//如果不是查询默认值
					for (Iterator it = conditions.keySet().iterator(); it.hasNext();) {
						Integer key = (Integer) it.next();
						
						ConditionConfig cond = (ConditionConfig) conditions.get(key);
						
						Integer condId= cond.getConditionID();
						
						// Six characters, one per condition part: left bracket, column, operator,
						// value, right bracket and logic operator. A 2 takes that part from the
						// request parameter suffixed with the condition ID, and any other
						// character keeps the configured part, e.g. 111211 reads only the value
						// from the request. A blank string defaults to 111111, and a string
						// shorter than six characters throws. A value that is not read from the
						// request comes from the previous parameter table of the form.
						String showControlstr = cond.getShowControl();
						if(showControlstr==null || showControlstr.equals(""))
							showControlstr="111111";
						//组成sql
						
						ConditionConfig newCondition = new ConditionConfig();
						
						String[] parts = new String[6];
						
						//左括号
						if(showControlstr.substring(0,1).equals("2")) {
							parts[0]=httpServletRequest.getParameter("leftBracket"+condId);
						}else {
							parts[0]=cond.getLeftBracket();
						}
						
						
						//字段名称
						if(showControlstr.substring(1,2).equals("2")) {
							parts[1]=httpServletRequest.getParameter("columnName"+condId);
						}else {
							parts[1]=cond.getColumnName();
						}
						
						if(showControlstr.substring(2,3).equals("2")) {
							//操作
							parts[2]=httpServletRequest.getParameter("operator"+condId);
						}else {
							//操作
							parts[2]=cond.getOperator();
						}
							
						
						
							//值
						if(showControlstr.substring(3,4).equals("2")) {
							
							// 要输入值域的情况
							cond.setInputType(cond.getInputType()==null?null:cond.getInputType().trim());
							// The input type decides where the value comes from. Checkbox values
							// are joined into a bracketed list, e.g. 1 and 3 give (1,3), and the
							// value stays null when nothing is ticked. Datetime reads the
							// InputDate field, and any other type reads the MyForm-prefixed field.
							if(cond.getInputType().toLowerCase().equals("checkbox")) {
								String[] values = httpServletRequest.getParameterValues("queryValue"+condId);
								String joinedValues=null;
								if(values!=null) {
									for(int i=0;i<values.length;i++) {
										if(joinedValues==null) {
											joinedValues=values[i];
										}else {
											joinedValues=joinedValues+","+values[i];
										}
									}
								}
								if(joinedValues!=null){
									parts[3]="("+joinedValues+")";
									newCondition.setCheckValues(values);
								}
							}else if(cond.getInputType().toLowerCase().equals("text") || cond.getInputType().toLowerCase().equals("radio") || cond.getInputType().toLowerCase().equals("inputwithselect")) {
								parts[3] = httpServletRequest.getParameter("queryValue"+condId);
							}else if(cond.getInputType().equalsIgnoreCase("datetime")){
								parts[3] = httpServletRequest.getParameter("MyForm:queryValue"+condId+"InputDate");
							}else {
								parts[3] = httpServletRequest.getParameter("MyForm:queryValue"+condId);
							}
							
						}else {
							//不要输入值域的情况
							parts[3]=((ConditionConfig)pojo.getParame().getParameterTable().get(condId)).getQueryValue();
						}
						
							//右括号
						if(showControlstr.substring(4,5).equals("2")) {
							parts[4]=httpServletRequest.getParameter("rightBracket"+condId);
						}else {
							parts[4]=cond.getRightBracket();
						}
										
							//连接符
						if(showControlstr.substring(5,6).equals("2")) {
							parts[5]=httpServletRequest.getParameter("logicOperator"+condId);
						}else {
							parts[5]=cond.getLogicOperator();
						}


						newCondition.setLeftBracket(parts[0]);
						newCondition.setColumnName(parts[1]);
						newCondition.setOperator(parts[2]);
						newCondition.setQueryValue(parts[3]);
						newCondition.setRightBracket(parts[4]);
						newCondition.setLogicOperator(parts[5]);
						newCondition.setConditionID(condId);
						
						// A re-query appends the condition to the re-query list; otherwise it
						// replaces the entry with the same condition ID in the parameter table.
						if(reQuery!=null && reQuery.equals("true")) {
							para.getReQueryParmeter().add(newCondition);
						}else {
							para.getParameterTable().put(condId ,newCondition);
						}
					}
					pojo.setParame(para);
				}
				
			}else 
			{
				// Without an actions bean ID, the previous parameter and collapse tables are
				// carried over unchanged.
				if(pojo.getParame()!=null && pojo.getParame().getParameterTable()!=null) {
					//重新填充上页查询传递过来的参数
					para.setParameterTable(pojo.getParame().getParameterTable());
					para.setClolapseTable(pojo.getParame().getClolapseTable());
				}
			}
			//求结果
			QueryResultForm form;
			// A direct link to a definition whose isQueryWhenFirst is false runs the service with
			// false and no export, and the returned parameters are stored on the form. Otherwise
			// the query runs with the export flag, and only direct links take over the returned
			// parameters.
			if(isGet && config.getIsQueryWhenFirst().toLowerCase().equals("false")) {
				form = queryService.getQueryResult(false,queryID,para,"");
				pojo.setParame(form.getParame());
			}else {
				form = queryService.getQueryResult(true,queryID,para,export);
				if(isGet) {
					pojo.setParame(form.getParame());
				}
			}
			
			//设置显示的信息
			//分析结果
			pojo.setQueryID(form.getQueryID());
			// Copies display, paging and result fields from the service's result form onto the
			// request's own form object, which is kept and put back into the request below.
			pojo.setForm(form.getForm());
			pojo.setDescription(form.getDescription());
			pojo.setCategory(form.getCategory());
			pojo.setColumnProperty(form.getColumnProperty());
			pojo.setAdvencePageUrl(form.getAdvencePageUrl());
			pojo.setPojoName(form.getPojoName());
			pojo.setButtons(form.getButtons());
			pojo.getOwnform().setOperations(form.getOwnform().getOperations());
			pojo.setErr(form.getErr());
			pojo.setPaginationType(form.getPaginationType());
			pojo.setShowResult(form.getShowResult());
			pojo.setAllResult(form.getAllResult());
			pojo.setOriginalResult(form.getOriginalResult());
			pojo.setCurPageNumber(form.getCurPageNumber());
			pojo.setLastRowOfCurPage(form.getLastRowOfCurPage());
			pojo.setFirstRowOfCurPage(form.getFirstRowOfCurPage());
			pojo.setRowCount(form.getRowCount());
			pojo.setRowCountOfPage(form.getRowCountOfPage());
			pojo.setSql(form.getSql());
			pojo.setFooterList(form.getFooterList());
			
			
			//跳转的页面
			String nextPage = "/pages/query/QueryTemplate.jsf";
			// A definition with its own form page overrides the default query template.
			if(config.getForm()!=null && !config.getForm().equals(""))
				nextPage = config.getForm();
			
			pojo.setRedirectURL(nextPage);
			httpServletRequest.setAttribute("WFII_POJO",pojo);
			
			return;
		}
		
		// Reached only when neither the request nor the form supplies a query ID.
		throw new BizException("查询ID不能为空");
	}

	
	public DbHandleDao getDao() {
		return dao;
	}

	public void setDao(DbHandleDao dao) {
		this.dao = dao;
	}

	public QueryService getQueryService() {
		return queryService;
	}

	public void setQueryService(QueryService queryService) {
		this.queryService = queryService;
	}

}
