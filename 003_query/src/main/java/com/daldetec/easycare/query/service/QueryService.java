/*
 * Builds and runs configured queries: getQueryResult loads a definition by id through
 * getECQueryByDefid, resolves each condition default that holds a bracketed REQUEST, SESSION or
 * PERSON expression, and stops there unless isQuery is set. Otherwise decodeSQL replaces every #n
 * marker in the statement with a where fragment and fills the caller's QueryParameter values with
 * one bind value per ?. The HQL, SQL, tree, count and footer queries that follow all reuse those
 * values. Paging, sorting, footer aggregates and Excel export are layered over the decoded
 * statement, and cells are built by substituting @fieldNNN markers in column formulas. Failures
 * end up in the returned form's err field instead of being thrown.
 */
package com.daldetec.easycare.query.service;

import com.ec.api.ContextHelper;
import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.common.exception.BizException;
import com.daldetec.easycare.common.exception.BizIgnoreException;
import com.daldetec.easycare.query.exception.ExecuteQueryException;
import com.daldetec.easycare.query.exception.FormualException;
import com.daldetec.easycare.query.exception.QueryDefinitionException;
import com.daldetec.easycare.query.exception.QueryException;
import com.daldetec.easycare.query.model.ColumnConfig;
import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.model.QueryResultForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.query.ParameterMetadata;
import org.hibernate.hql.classic.QueryTranslatorImpl;
import org.hibernate.impl.AbstractQueryImpl;
import org.hibernate.type.StringRepresentableType;
import org.hibernate.type.Type;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Per-call data lives in the QueryParameter passed in, whose values list is cleared and refilled
 * on every executing call, so one parameter object must not be shared by calls running at the same
 * time.
 */
public class QueryService {

	/**
	 * The SQL, tree, count and export paths call dao directly, while the HQL path goes through
	 * getDao, so setDao or an earlier getDao call must have set this field before those paths run.
	 */
	DbHandleDao dao;
	/**
	 * EasyCare中，当前用户对象放在Session中的键
	 */
	private static String EASYCARE_CURRUSER_KEY = "EC_CURR";
	/**
	 * Request对象
	 */
	private static String REQUEST = "WFII_REQUEST";
	/**
	 * Session对象
	 */
	private static String SESSION = "WFII_SESSION";
	
	/**
	 * EasyCare用户的缺省对象
	 */
	private static String PERSON = "WFII_PERSON";
	
	/**
	 * EasyCare查询配置文件目录配置项的键
	 */
	private static String QUERYCONFIGLACATION="QueryExtConfigLocation";
	
	/**
	 * EasyCare查询配置文件目录中允许的分割符
	 */
	private static String CONFIG_LOCATION_DELIMITERS = ",; \t\n";
	
	/**
	 * EasyCare中查询Form的名字
	 */
	private static String QUERYFORM = "QUERYFORM";
	
	/**
	 * EasyCare中SQL发现对外支持的日期格式,oracle
	 */
	private static String DATEFORMAT="yyyy-mm-dd";
	
	/**
	 * 是否修改编码
	 */
	private boolean changeEncoding = true;
	
	/**
	 * EasyCare中SQL发现对外DATETIME类型字段支持的时间格式,oracle
	 */
	private static String DATETIMEFORMAT="yyyy-mm-dd hh24:mi";
	
	/**
	 * 根据查询定义ID找到对应的配置文件并装载，返回其查询定义。
	 * 
	 * @param queryDefid
	 *            String
	 * @return QueryConfig，没有定义或出错时返回null
	 */
	@SuppressWarnings("unchecked")
	public QueryConfig getECQueryByDefid(String queryDefid) 
	{
		// Returns null when nothing matches and also when anything fails, because the catch below
		// swallows every exception, including the case-mismatch exception thrown inside the loop.
		try
		{
			List fileList=QueryLoaderListener.fileList;
			boolean isExist = false;
			for (int i = 0; i < fileList.size(); i++) {
				String configFile = fileList.get(i).toString();
				// Cuts off the directory part and the last four characters, so a path ending in a
				// separator followed by Orders.xml gives Orders, which is compared with the id.
				String baseName = configFile.substring(configFile.lastIndexOf(java.io.File.separator)+1,configFile.length()-4);
				// The first comparison ignores case so that an id differing only by case is
				// reported instead of treated as missing; only an exact match goes on to load.
				if(baseName.toLowerCase().equals(queryDefid.toLowerCase()))
				{	
					isExist = true;
					if(!baseName.equals(queryDefid))
					{
						throw new BizIgnoreException("请求链接中的QUERYID与文件名大小写不一致，请检查！");	
					}
					// The definition table is read only after this call, so the matched file is
					// handed to QueryDefinitions first; the loop stops at the first match.
					QueryDefinitions.addConfigFile(configFile, false);
					break;
				}
			}
			if(!isExist)
			{
				throw new BizIgnoreException("请求链接中的QUERYID，没有查询定义");	
			}
			// Even when a file matched, the result is null if the loaded table has no entry under
			// exactly this id.
			Hashtable queryDefTable = QueryDefinitions.getQueryDefTable();
			if(queryDefTable.containsKey(queryDefid))
			{
				return (QueryConfig) queryDefTable.get(queryDefid);
			
			}
			
		}catch(Exception ex)
		{
		}

		return null;
	}
	
	
	/**
	 * 根据QueryDefid和ConditionID发现条件配置信息
	 * 
	 * @param queryDefid
	 *            String
	 * @param conditionid
	 *            String
	 * @return ConditionConfig
	 */
	@SuppressWarnings("unused")
	public ConditionConfig getECConditionByDefid(String queryDefid, String conditionid)
	{
		try
		{
			// Only reads the definition table and loads nothing, so a definition is found only
			// after getECQueryByDefid has loaded it.
			QueryConfig queryConfig = (QueryConfig) QueryDefinitions.getQueryDefTable().get(queryDefid);
			if (queryConfig == null)
				return null;
			else
			{
				// Condition keys are Integers, so the id string is parsed; a non-numeric id throws
				// NumberFormatException, which is printed and turned into null.
				if (queryConfig.getConditionTable().containsKey(new Integer(conditionid)))
					return (ConditionConfig) queryConfig.getConditionTable()
													  .get(new Integer(conditionid));
				else
					return null;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据QueryDefid和Columnid发现列配置信息
	 * 
	 * @param queryDefid
	 *            String
	 * @param columnid
	 *            String
	 * @return ColumnConfig
	 */
	@SuppressWarnings("unused")
	public ColumnConfig getECColumnByDefid(String queryDefid, String columnid)
	{
		try
		{
			// Works like the condition lookup: nothing is loaded, keys are Integers, and a
			// non-numeric column id ends in a printed stack trace and null.
			QueryConfig query = (QueryConfig) QueryDefinitions.getQueryDefTable().get(queryDefid);
			if (query == null)
				return null;
			else
			{
				if (query.getColumnTable().containsKey(new Integer(columnid)))
					return (ColumnConfig) query.getColumnTable().get(new Integer(columnid));
				else
					return null;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 取得查询定义，需要时执行HQL或SQL，发现结果集
	 * @param isQuery
	 *            是否执行查询
	 * @param queryDefid
	 *            查询定义的ID
	 * @param parameter
	 *            查询参数
	 * @param export
	 *            导出方式
	 * @return QueryResultForm 查询结果
	 */
	public QueryResultForm getQueryResult(boolean isQuery,
										 String queryDefid,QueryParameter parameter,String export) throws BizException
	{
		// The form is created and given the id first, so a caller still gets a form with the id
		// set when a later step fails and only err carries the message.
		QueryResultForm form=new QueryResultForm();
		form.setQueryID(queryDefid);
		
		try
		{	
			//根据传入的配置文件 发现QueryConfig
			QueryConfig queryConfig=getECQueryByDefid(queryDefid);
			
			if (queryConfig == null)
				throw new QueryDefinitionException("ID为："+queryDefid+"的查询没有定义或有误!");
			
			
			//按照QueryParameter中的参数,把Condition中的对象组件到QueryParameter中.
			Hashtable htCondition = queryConfig.getConditionTable();
			// parame is a separate display copy that holds each condition cloned with its default
			// resolved; the caller's parameter object is the one later used to build and bind the
			// statement.
			QueryParameter parame = new QueryParameter();
			Iterator condItr = htCondition.keySet().iterator();
			while (condItr.hasNext())
			{
				Integer key = (Integer) condItr.next();
				ConditionConfig condition = (ConditionConfig)htCondition.get(key);
				String result = null;
				//使用 默认值 Start 增加了取Session和Request值的功能
				String tempStr = condition.getDefaultValue();
				
				//在默认值中发现有需要替换的参数

				if (tempStr.indexOf("[") >=0 )
				{
					// Keeps only the text between the first [ and the first ], so
					// [WFII_REQUEST.deptId] gives WFII_REQUEST.deptId; a [ with no ] makes
					// substring throw and the call ends in the form's err.
					tempStr = tempStr.substring(tempStr.indexOf("[") + 1,
							tempStr.indexOf("]"));
					
					String onlyExpression = tempStr;
					
					ArrayList list = new ArrayList();

					// Splits on dots, so WFII_REQUEST.deptId becomes the list WFII_REQUEST,
					// deptId; the second segment names the request parameter or session attribute
					// to read.
					int index = tempStr.indexOf(".");
					while (index >= 0)
					{
						list.add(tempStr.substring(0, index));
						tempStr = tempStr.substring(index + 1, tempStr
								.length());
						index = tempStr.indexOf(".");
					}
					list.add(tempStr);
					
					//开始判断是不是 request的内容
					HttpServletRequest re = getRequest();
					
					// The three checks run in turn and each assigns result, so when an expression
					// mentions several sources the last matching check wins; with no current
					// request result stays null.
					if (re != null && onlyExpression.indexOf(REQUEST) >= 0 
							&& list.size()>1)
					{

						Object obj = re.getParameter((String) list.get(1)); 
						
						result = getValueForObject(onlyExpression, (String) list.get(1) 
								, obj);
					}
					// 开始判断是不是 Session的内容
					if (re != null && onlyExpression.indexOf(SESSION) >= 0 
								&& list.size()>1)
					{
						HttpSession se = re.getSession();
						
						Object obj = se.getAttribute((String) list.get(1));
						
						result = getValueForObject(onlyExpression, (String) list.get(1), obj);
					}
					// 开始判断是不是 Person的内容
					if (re!=null)
					{
						// The current user is read from the session under EASYCARE_CURRUSER_KEY,
						// and the whole expression goes to getValueForObject with PERSON as the
						// start of the property path.
						Object currentUser = re.getSession().getAttribute(EASYCARE_CURRUSER_KEY);
						if (onlyExpression.indexOf(PERSON) >= 0)
						{	
							result = getValueForObject(onlyExpression, 
													PERSON, currentUser);
						}
					}
				}else
				{
					// A default without brackets is used as written.
					result = condition.getDefaultValue();
				}
				//使用 默认值 End 增加了取Session和Request值的功能
				
				//QueryConfig中的condition在Form中显示的是queryvalue中的默认值或界面上输入的值，
				//所以，这里将ConditionParameter中的queryvalue取值条件默认值。
					
				ConditionConfig conditionParameter = new ConditionConfig();
				conditionParameter.setColumnName(condition.getColumnName());
				conditionParameter.setDescription(condition.getDescription());
				conditionParameter.setConditionField(condition.getConditionField());
				conditionParameter.setConditionID(condition.getConditionID());
				conditionParameter.setDefaultValue(result);
				conditionParameter.setFieldType(condition.getFieldType());
				conditionParameter.setInputType(condition.getInputType());
				
				conditionParameter.setLeftBracket(condition.getLeftBracket());
				conditionParameter.setLogicOperator(condition.getLogicOperator());
				conditionParameter.setOperator(condition.getOperator());
				conditionParameter.setQueryValue(result);
				conditionParameter.setReplaceExpression(condition.getReplaceExpression());
				
				conditionParameter.setRightBracket(condition.getRightBracket());
				conditionParameter.setShowControl(condition.getShowControl());
				
				parame.getParameterTable().put(key,conditionParameter);
				
				form.setParame(parame);
			}
			
			//form
			form.setDescription(queryConfig.getDescription());
			form.setExcelModel(queryConfig.getExcelModel());
			form.setCategory(queryConfig.getCategory());
			form.setForm(queryConfig.getForm());
			form.setQueryID(queryConfig.getQueryID());
			form.setPaginationType(queryConfig.getPaginationType());
			form.setRowCountOfPage(new Integer(queryConfig.getPageRows()));
			form.setAdvencePageUrl(queryConfig.getAdvencePageUrl());
			form.setPojoName(queryConfig.getPojoName());
			form.setButtons(queryConfig.getButtons());
			form.getOwnform().setOperations(queryConfig.getButtonsList());
			
			// Without isQuery only the definition and the resolved defaults are returned; no
			// statement is built or run.
			if (!isQuery)
				return form;
			
			if (queryConfig.getQuerySentence().equals("") && queryConfig.getQueryExtInterface().equals(""))
				throw new QueryDefinitionException("ID为："+queryDefid+"的查询没有设置查询语句[QuerySentence]或扩展类!");
			if (queryConfig.getLangueType().equals("") )
					throw new QueryDefinitionException("ID为："+queryDefid+"的查询没有设置查询语句的类型[LangueType]!");
			
			//set查询语句
			String queryString = "";
			// decodeSQL appends one bind value for each ? it writes, so the list is emptied first;
			// every later execution, count and footer query binds this same list.
			parameter.getValues().clear();
			String querySQL=queryConfig.getQuerySentence();
			if (querySQL.trim().equals(""))
			{
				//如果该定义中的查询语句为空，调用扩展类，取得查询语句
				String extClass=queryConfig.getQueryExtInterface();
				IQueryExtDefinition queryExt;
				try {
					// The extension class is loaded by name and must have a no-argument
					// constructor and implement IQueryExtDefinition. Its statement skips
					// decodeSQL, so no condition is expanded, no bind value is added and the
					// form's sql stays unset.
					Class cls = Class.forName(extClass);
					queryExt = (IQueryExtDefinition) cls.newInstance();
					queryString = queryExt.GetQuerySentence(queryConfig);
				} catch (Exception e) {
					throw new QueryException("实例化扩展类出错"+e.getMessage());
				}
			}else
			{
				//取得结果结果集合
				queryString = decodeSQL(queryConfig,parameter);
				form.setSql(queryString);
			}

			
			// Any non-empty value other than 0 selects the grouped tree output, which first runs
			// the statement through processSQLPrameter and does not look at LangueType.
			if (queryConfig.getClolapseColumns() != null && 
					!queryConfig.getClolapseColumns().equals("0") 
						&& !queryConfig.getClolapseColumns().equals(""))
			{
				//树形查询
				form = executeTreeQuery(form,queryConfig,processSQLPrameter(queryString),parameter);
			}else
			{
				// LangueType is compared case-sensitively; any value other than HQL or SQL leaves
				// the form without result rows.
				if (queryConfig.getLangueType().equals("HQL")) { 
				//set查询结果
					form = executeQueryByHQL(form,queryConfig,queryString,parameter);
				}
				if (queryConfig.getLangueType().equals("SQL")) 
				{
					form = executeQueryBySQL(form,queryConfig,queryString,parameter,export);
				}
			}
			
			
			
			String footerSql = null;
			
			// Both this loop and the footer reading loop walk the entry array from the last
			// element down, the same order in which the execute methods fill row cells, so column
			// properties and footers line up with cells.
			Hashtable columnTable = queryConfig.getColumnTable();
			Set set = columnTable.entrySet(); 
			Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
			for(int i=columnTable.entrySet().toArray().length-1;i>=0;i--) 
			{ 
				ColumnConfig column = new ColumnConfig();
				ColumnConfig columnConfig =(ColumnConfig)cEntry[i].getValue(); 
				column.setColumnID(columnConfig.getColumnID());
				column.setColumnOrder(columnConfig.getColumnOrder());
				column.setOrderColumnName(columnConfig.getOrderColumnName());
				column.setTitle(columnConfig.getTitle());
				column.setIsOrderOnclick(columnConfig.getIsOrderOnclick());
				column.setDataType(columnConfig.getDataType());
				column.setStyleClass(columnConfig.getStyleClass());
				column.setColumnType(columnConfig.getColumnType());
				
				form.getColumnProperty().add(column);
				
				String footer = columnConfig.getFooter();
				if (footer!=null && footer.length()>0)
				{
					// Each footer becomes a select-list item: count becomes count(*), sum becomes
					// sum of the column id, text already containing count or sum is used as an
					// expression, and other text becomes a quoted literal with a leading space.
					// Footers Total and sum on column id 2 give select ' Total', sum(2).
					if (footer.toLowerCase().equals("count"))
					{
						footer = " count(*) ";
					}else if (footer.toLowerCase().equals("sum"))
					{
						footer = " sum("+columnConfig.getColumnID()+") ";
					}else if (footer.toLowerCase().contains("count") || footer.toLowerCase().contains("sum"))
					{
						//聚合表达式原样使用
					}else
					{
						footer = "' "+footer+"'";
					}
					if (footerSql == null)
					{
						footerSql = "select "+footer;
					}else
					{
						footerSql = footerSql+","+footer;
					}
				}
				
				
				}
			
			if (footerSql !=null)
			{
				// The footer items are evaluated over the whole decoded statement used as a
				// subquery; that text still holds the same ? markers, so the same values list is
				// bound.
				footerSql = footerSql +" from ( "+processSQLPrameter(queryString)+" )";
				ResultSet rs = dao.executeSQL(footerSql, parameter.getValues().toArray(), true);
				rs.next();
				// n counts only columns with a footer, because the condition short-circuits before
				// ++n for blank footers, so n follows the select-list positions. Every column
				// still gets one entry, an empty string when it has no footer or its aggregate is
				// null.
				int n = 0;
				for (int i=cEntry.length-1;i>=0;i--)
				{
					String footer = ((ColumnConfig)cEntry[i].getValue()).getFooter();
					if (footer==null || footer.length()==0 || rs.getString(++n)==null)
					{
						form.getFooterList().add("");
					}else
					{
						form.getFooterList().add(rs.getString(n));;
					}
				}
			}
			
			// export is lowercased before it is compared, so it must not be null; for excel and
			// model the finished form is handed to ExcelHelper.
			if (export.toLowerCase().equals("excel"))
			{
				ExcelHelper.createTxt2StringBuffer(form);
			}
			if (export.toLowerCase().equals("model"))
			{
				ExcelHelper.createExcelModelFile(form);
			}
			

			

		}catch(Exception ex)
		{
		// Any failure, including the definition errors thrown above, ends here and is reported
		// through err, so callers must check err.
		form.setErr(ex.getMessage()!=null?ex.getMessage():ex.toString());
		}
		
		return 	form;
	}

	 /**
	 * 根据查询条件生成查询语句
	 * @param query
	 * @param parameter
	 * @return 替换条件后的查询语句
	 */
	@SuppressWarnings("unchecked")
	private String decodeSQL(QueryConfig query,QueryParameter parameter)
	{
		
		//查询语句SQL
		String sql = query.getQuerySentence();
		//取得Condition的集合
		Hashtable condTb = query.getConditionTable();
		// Each condition yields a where fragment that replaces every #key marker in the statement.
		// Values meant to be bound are collected in bound and referenced by {?n} markers until the
		// final pass below.
		Iterator condItr = condTb.keySet().iterator();
		//条件的值，在语句中以{?n}标记，最后按位置换成?放进parameter的values
		ArrayList bound = new ArrayList();
		
		
		//取得查询条件的定义
		while (condItr.hasNext())
		{
			String condValue = null;
			String whereSql = "";
			// start 用于第一次显示时的条件
			Integer key = (Integer) condItr.next();
			ConditionConfig condition = (ConditionConfig)condTb.get(key);		
			//判断是否使用默认值,
						
			//如果为True，使用条件配置文件中的默认值,
			if (parameter.isUseDefaultValue())
			{
				String queryValue=condition.getQueryValue();
				condValue = getConditionValue(condition.getDefaultValue(),parameter);
				//1.如果是SQL字符串,检查是否为汉字
				if ( condValue !=null && 
						!"".equalsIgnoreCase(condValue.trim()) && changeEncoding)
				{
					//进行类型判断
					try
					{
						//判断是否汉字
						boolean hasChinese = false;
						// Looks for any character in the checked range; if none is found, the
						// string's ISO8859_1 bytes are decoded as GB2312. An encoding failure only
						// prints a stack trace and leaves the value unchanged.
						for(int i=0;i< condValue.length();i++)
						{
							//起始=0x4E00
							if(condValue.charAt(i)>=19968&&condValue.charAt(i)<=171941)
							{
								hasChinese = true;
								break;
							}
						}
						//如果不是汉字
						if(!hasChinese)
						{
							condValue = new String(condValue.getBytes("ISO8859_1"),"GB2312");
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				//查询语句
				if (condValue !=null && !condValue.equals(""))
				{
					String defultValue=null;
					// The value is placed in one of three ways: through the queryValue pattern
					// when that pattern has a [ ], as a lone bound parameter when only the default
					// had a bracket expression, or pasted into the statement as text when neither
					// has brackets. Pattern like '%[v]%' with value abc binds %abc% and gives like
					// {?0}.
					if (queryValue.indexOf("[")>=0)
						defultValue=markValue(queryValue,condValue,bound);
					else if (condition.getDefaultValue().indexOf("[")>=0)
						defultValue=markValue("[v]",condValue,bound);
					else
						defultValue = condValue;
					// In default mode, date and datetime inputs are always wrapped in Oracle's
					// to_date with the matching mask, whatever the configured server type.
					if (condition.getInputType().toLowerCase().equals("date"))
					{
						whereSql = condition.getLeftBracket()+" "
															+condition.getColumnName()+" "
															+condition.getOperator()+" "
															+"to_date("+defultValue+",'"+DATEFORMAT+"')"+" "
															+condition.getRightBracket()+" "
															+condition.getLogicOperator()+" ";
					}else if (condition.getInputType().toLowerCase().equals("datetime"))
					{
						whereSql = condition.getLeftBracket()+" "
						+condition.getColumnName()+" "
						+condition.getOperator()+" "
						+"to_date("+defultValue+",'"+DATETIMEFORMAT+"')"+" "
						+condition.getRightBracket()+" "
						+condition.getLogicOperator()+" ";
					}else
					{
						whereSql = condition.getLeftBracket()+" "
						+condition.getColumnName()+" "
						+condition.getOperator()+" "
						+defultValue+" "
						+condition.getRightBracket()+" "
						+condition.getLogicOperator()+" ";
					}
				}else
				{
					// An empty value keeps the brackets and the logic operator but replaces the
					// test: 1=0 when ReplaceExpression is false, so the condition matches nothing,
					// and 1=1 otherwise, so the filter drops out.
					if (condition.getReplaceExpression()!=null
								&& condition.getReplaceExpression().toLowerCase().equals("false"))
					{
						whereSql =  condition.getLeftBracket()
												+ " 1=0 "
												+condition.getRightBracket()+" "
												+condition.getLogicOperator()+" ";
					}
					else
					{
						whereSql =  condition.getLeftBracket()
												+ " 1=1  "
												+condition.getRightBracket()+" "
												+condition.getLogicOperator()+" ";
					}

				}
			}else
			{
			
				//end 用于第一次显示时的条件
				//根据使用者填写的页面上查询条件，更新ConditionParameter
				//htParameter
				Hashtable htParameter = parameter.getParameterTable();
				// The posted table must hold an entry for every configured condition key, because
				// its operator and fields are read without a null check.
				ConditionConfig conditionParameter = (ConditionConfig) htParameter.get(key);
				
				
				//查询第一个参数queryvalue格式对应的字符串"(convert(varchar(10),B.adjustdate,111) [= '|2']"
				String queryStr=condition.getQueryValue();
				//排除对queryvalue中的值
				String showControl=condition.getShowControl();
				// The fourth character of ShowControl picks the value source, and 2 means the
				// posted query value is bound through the pattern; ShowControl 1112 selects this
				// branch. A ShowControl shorter than four characters throws.
				String queryValueControl=showControl.substring(3,4);
				if (queryValueControl.equals("2"))
				{
					//根据传过来的条件中queryvalue是否为空来判断qureyStr的方式
					if (conditionParameter.getQueryValue()!=null && !conditionParameter.getQueryValue().equals(""))
						condValue = markValue(queryStr,conditionParameter.getQueryValue(),bound);
					else
						condValue = null;
					
				}else
				{
					
					// Otherwise the configured query value is resolved. If resolution changed the
					// text, the bracket part is resolved again on its own and bound, so =
					// [WFII_SESSION.dept] with dept D01 binds D01 and gives = {?n}; when nothing
					// resolves, the text is kept as written.
					condValue = getConditionValue(condition.getQueryValue(),parameter);
					//[ ]中取得的request、session或用户的值作为参数
					if (!condValue.equals(queryStr))
						condValue = markValue(queryStr, getConditionValue(queryStr.substring(queryStr.indexOf("["),
										queryStr.indexOf("]")+1),parameter),bound);
				}
				
				if(condValue==null) condValue="";
				
				String operator=conditionParameter.getOperator();
				// is null and is not null need no value, so only other operators fall back to the
				// 1=0 or 1=1 placeholder; the posted logic operator takes precedence over the
				// configured one.
				if (condValue.equals("") && !operator.equals("is null") && !operator.equals("is not null") )
				{
					if (condition.getReplaceExpression().toLowerCase().equals("false"))
					{
						whereSql =  condition.getLeftBracket()
						+ " 1=0 "
						+condition.getRightBracket()+" ";	
					}else
					{
						whereSql =  condition.getLeftBracket()
						+ " 1=1  "
						+condition.getRightBracket()+" ";	
					}
					if (conditionParameter.getLogicOperator() !=null)
						whereSql = whereSql+conditionParameter.getLogicOperator()+" ";
					else
						whereSql = whereSql+condition.getLogicOperator()+" ";
					
				}
				else
				{
				
					// Each part of the fragment uses the posted value when it is not null and
					// falls back to the configuration otherwise.
					if (conditionParameter.getLeftBracket()!=null)
						whereSql = conditionParameter.getLeftBracket()+" ";
					else
						whereSql = condition.getLeftBracket()+" ";
					
					String columnName = null;
					if (conditionParameter.getColumnName()!=null)
						columnName = conditionParameter.getColumnName()+" ";
					else
						columnName = condition.getColumnName()+" ";
					
					if (conditionParameter.getOperator()!=null)
						operator = conditionParameter.getOperator()+" ";
					else
						operator = condition.getOperator()+" ";
					
					
					// For is null and is not null the fragment ends right after the operator.
					if (!conditionParameter.getOperator().equals("is null") && !conditionParameter.getOperator().equals("is not null") )
					{
					
						//转化Checkbox Start
						if (condition.getInputType().toLowerCase().equals("checkbox"))
						{
							// Each checked value is bound separately through the pattern, and the
							// tests are joined with or inside parentheses. Column status, operator
							// =, pattern [v] and values A and B give ( status = {?0} or status =
							// {?1} ).
							String[] values = conditionParameter.getCheckValues();
							String part = null; //上一个场合
							for (int i=0;i<values.length;i++)
							{
								condValue = markValue(queryStr,values[i],bound);
								
								if (part==null)
									part = columnName+operator+condValue;
								else
									part = part+" or "+columnName+operator+condValue;
							}
							whereSql = whereSql+" ( "+part+" ) ";
						}else
						//转化Checkbox End
						if (condition.getInputType().toLowerCase().equals("date") 
								&& query.getDbServerType().toLowerCase().equals("oracle"))
						{
							whereSql = whereSql+columnName+operator+"to_date("+condValue+",'"+DATEFORMAT+"')"+" ";
						}
						else if (condition.getInputType().toLowerCase().equals("datetime")
								&& query.getDbServerType().toLowerCase().equals("oracle"))
						{
							whereSql = whereSql+columnName+operator+"to_date("+condValue+",'"+DATETIMEFORMAT+"')"+" ";
						}
						
						else
							whereSql = whereSql+columnName+operator+condValue+" ";
					}
					else
						whereSql = whereSql+columnName+operator;
					
					if (conditionParameter.getRightBracket()!=null)
						whereSql = whereSql+conditionParameter.getRightBracket()+" ";
					else
						whereSql = whereSql+condition.getRightBracket()+" ";
					
					if (conditionParameter.getLogicOperator()!=null)
						whereSql = whereSql+conditionParameter.getLogicOperator()+" ";
					else
						whereSql = whereSql+condition.getLogicOperator()+" ";
					
					
				}
				
				
			}
			// The marker for condition 1 is #1; ReplaceAll replaces every occurrence of that text
			// in the statement.
			String conditionKey = "#"+key;
			

			
			// 在分页时候，查询条件也会跟随变化
			if (parameter.getReQueryParmeter() != null
					&& parameter.getReQueryParmeter().size() > 0)
			{
				//重新查询时的过滤条件
				String reSql = getReQuerySQL(condition.getConditionID(), query,parameter,bound);
				
					if (reSql != null 
							&& !reSql.equals(""))
					{
						whereSql = reSql+" and "+whereSql;
					}
			}
			
			//替换某条件
			sql = ReplaceAll(sql,conditionKey,whereSql);
		}
		// Turns the {?n} markers into ? in the order they appear in the final text and appends
		// bound[n] for each one, so bind order follows the statement text and not the order in
		// which conditions were processed. name like {?1} and id = {?0} with bound 5, %abc% gives
		// values %abc%, 5.
		int begin = sql.indexOf("{?");
		while (begin >= 0)
		{
			int end = sql.indexOf("}", begin);
			parameter.getValues().add(bound.get(Integer.parseInt(sql.substring(begin+2, end))));
			sql = sql.substring(0, begin)+"?"+sql.substring(end+1);
			// The search resumes at begin because the marker became a single ?, which cannot start
			// another marker.
			begin = sql.indexOf("{?", begin);
		}
		return sql;

	
	}
	
	/**
	 * 根据条件在进行重新查询的条件，发现重新查询中where条件中的其他部分
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private String getReQuerySQL(Integer conditionId, QueryConfig query,
												QueryParameter parameter,List bound)
	{
		//因为进行分页操作，而增加的查询字句
		String returnSQL = "";
		// Each re-query entry whose condition id equals conditionId, compared as strings, adds one
		// test, and several matches are joined with and. The configured pattern of that condition
		// is used for binding, while the column name and operator come from the entry.
		ArrayList list = parameter.getReQueryParmeter();
		for (int i = 0; i < list.size(); i++)
		{
			ConditionConfig condition = (ConditionConfig) list.get(i);
			
			if (condition.getConditionID().toString().equals(conditionId.toString()))
			{
				//根据Condition实体设置查询的条件
				Hashtable condTable = query.getConditionTable();
				ConditionConfig conditionConfig = (ConditionConfig)condTable.get(condition.getConditionID());
					
				String queryStr=conditionConfig.getQueryValue();
				
				String sql =null;
				// Null tests carry no value and bind nothing.
				if (condition.getOperator().equals("is null") || condition.getOperator().equals("is not null") )
				{
					sql = condition.getColumnName()+" "
							+condition.getOperator()+" ";
				}
				else
				{
					if (!condition.getQueryValue().equals(""))
					{
						String queryValue=markValue(queryStr,condition.getQueryValue(),bound);
					
						if (conditionConfig.getInputType().toLowerCase().equals("date") 
								&& query.getDbServerType().toLowerCase().equals("oracle"))
							sql = condition.getColumnName()+condition.getOperator()
									+" to_date("+queryValue+",'"+DATEFORMAT+"') ";
						else if (conditionConfig.getInputType().toLowerCase().equals("datetime")
								&& query.getDbServerType().toLowerCase().equals("oracle"))
							sql = condition.getColumnName()+condition.getOperator()
							+" to_date("+queryValue+",'"+DATETIMEFORMAT+"') ";
						else
							sql = condition.getColumnName() + " "+condition.getOperator()
											+ " "+queryValue;
					}
				}
				
				if (returnSQL.equals(""))
				{
					returnSQL = sql;
				}else
				{
					returnSQL = returnSQL +"  and " + sql;
				}
			}	
		}
		
		return returnSQL;
	}
	
	/**
	 * 把值放进QueryValue的格式：引号中的部分(如'%[v]%'的%v%)或不带引号的[v]成为参数的值，
	 * 它在格式中的位置换成标记{?n}
	 * @return 语句中的部分
	 */
	private static String markValue(String queryValue,String value,List bound)
	{
		// begin and end mark the [ ] span, with end one past ]. The nearest quote before [ and the
		// next quote after ] widen the span, so the quoted text around the bracket becomes part of
		// the bound value. For like '%[v]%' and abc: begin 7, end 10, quotes at 5 and 11, value
		// %abc%, span 5 to 12, result like {?0}.
		int begin = queryValue.indexOf("["), end = queryValue.indexOf("]")+1;
		int quote = queryValue.lastIndexOf("'", begin), endQuote = queryValue.indexOf("'", end);
		if (quote >= 0 && endQuote >= 0)
		{
			value = queryValue.substring(quote+1, begin)+value+queryValue.substring(end, endQuote);
			begin = quote;
			end = endQuote+1;
		}
		bound.add(value);
		// n is the value's index in bound, so every call gets a distinct marker that decodeSQL
		// later resolves.
		return queryValue.substring(0, begin)+"{?"+(bound.size()-1)+"}"+queryValue.substring(end);
	}
	
	/**
	 * 把值放进HQL的参数：参数的属性不是文字时(如Integer)，值按属性的类型转换
	 */
	private static Query setValues(Query query, Object[] values)
	{
		// Reads the expected type of each positional parameter from the query's metadata, which is
		// numbered from 1 while setParameter counts from 0. A String value for a type with a
		// string form is converted, so 5 for an Integer property becomes the number 5; other
		// values are set unchanged.
		ParameterMetadata metadata = ((AbstractQueryImpl) query).getParameterMetadata();
		for (int i = 0; i < values.length; i++)
		{
			Type type = metadata.getOrdinalParameterExpectedType(i+1);
			query.setParameter(i, type instanceof StringRepresentableType && values[i] instanceof String
					? ((StringRepresentableType) type).fromStringValue((String) values[i]) : values[i]);
		}
		return query;
	}
	
	/**
	 * 通过查询的条件是否含有 [xxxx]，来判断条件是否需要过滤掉符号中间的部分
	 * @param conditionValue
	 * @return <br>
	 * 在简单查询中支持request的标量定义，支持引用其他条件的标量定义<br>
	 * 引用其他条件的用#来表示，如[WFII_REQUEST.#1.empno]
	 */
	@SuppressWarnings("unchecked")
	private String getConditionValue(String conditionValue,QueryParameter parameter)
	{
		// Only the first [ ] is handled. The bracket is replaced by the resolved value and the
		// text around it is kept, so = [WFII_SESSION.dept] with session attribute dept D01 becomes
		// = D01; when nothing resolves, the input comes back unchanged.
		String result = null;
		String returnStr = conditionValue; 
		//TODO：sql injectio check,可以来判断输入的条件是否合法!

		int begin = conditionValue.indexOf("[");
		int end = conditionValue.indexOf("]");

		if (begin > -1 && end > -1)
		{
			String expression = conditionValue.substring(begin+1,end);
			
			String tempStr = returnStr.substring(begin + 1, end);
			ArrayList list = new ArrayList();
			int index = tempStr.indexOf(".");
			while (index >= 0)
			{
				list.add(tempStr.substring(0, index));
				tempStr = tempStr.substring(index + 1, tempStr.length());
				index = tempStr.indexOf(".");
			}
			list.add(tempStr);
			
			HttpServletRequest re = getRequest();
			// 开始判断是不是 Session的内容
			if (re != null && conditionValue.indexOf(SESSION) >= 0)
			{
			
				HttpSession se = re.getSession();
				
				if (list.size()>1)
				{
					Object obj = se.getAttribute((String) list.get(1));
					result = getValueForObject(expression,(String) list.get(1) , obj);
				}
			}
			// 开始判断是不是引用条件的内容
			if (conditionValue.indexOf(REQUEST) >= 0)
			{
				//取得查询集合
				if (list.size() == 3 
							&& list.get(1).toString().indexOf("#") >=0)
				{
					String referNumber = list.get(1).toString().substring(1,list.get(1).toString().length());
					Integer key = new Integer(referNumber);
					Hashtable htParameter = parameter.getParameterTable();
					ConditionConfig conditionParameter = (ConditionConfig) htParameter.get(key);
				
					try
					{
						String property = (String)list.get(2);
						result = BeanUtils.getNestedProperty(conditionParameter, property);
						
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}else
				{
					// Otherwise the request parameter named by the second segment is read.
					if(re != null && list.size()>1)
					{
						Object obj = re.getParameter((String) list.get(1));
						result = getValueForObject(expression, (String) list.get(1) 
								, obj);
					}
				}
				
			}
			// 开始判断是不是 Person的内容
			if (conditionValue.indexOf(PERSON) >= 0
					&& re!=null)
			{	
				result = getValueForObject(expression, PERSON, re.getSession().getAttribute(EASYCARE_CURRUSER_KEY));
			}
			
			if (result != null)
			{
				returnStr = returnStr.substring(0, begin) + result
											+ returnStr.substring(end + 1, returnStr.length());
			}

		}
		return returnStr;
	}
	
	@SuppressWarnings("unused")
	public String getValueForObject(String originStr,String idStr,Object pojo)
	{
		// Follows the property path after idStr. The text from idStr onward is split once at its
		// first dot, and the rest, dots included, is read from pojo as a nested property, so
		// WFII_PERSON.dept.name with idStr WFII_PERSON reads dept.name. With no dot, pojo's own
		// toString is returned.
		String returnStr = null;
		try
		{
			// A null argument returns originStr unchanged.
			if (originStr == null 
					|| pojo == null || idStr == null)
			{
					return originStr;
			}
			// If idStr does not occur in originStr, substring(-1) throws; the outer catch prints
			// it and null is returned.
			int index = originStr.indexOf(idStr);
			String script = originStr.substring(index);
			int pIndex = script.indexOf(".");
			Stack properties = new Stack();
			// pIndex is set to -1 inside the loop, so the loop runs at most once and the stack
			// never holds more than one path.
			while(pIndex > 0)
			{
				properties.push(script.substring(pIndex+1));
				script = script.substring(0,pIndex);
				pIndex = -1;
			}
			Object value = pojo;
			while(!properties.isEmpty())
			{
				String property = (String) properties.pop();
				try
				{
					// A missing property ends the method with null rather than the original text.
					value = BeanUtils.getNestedProperty(value, property);
				}catch(Exception e)
				{
					return returnStr;
				}
			}
			if(value != null)
			{
				if (value instanceof String)
				{
					returnStr = (String)value;
					return returnStr;
				}else
				{
					returnStr = value.toString();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return returnStr;
	}
	@SuppressWarnings("unchecked")
	private QueryResultForm executeQueryByHQL(QueryResultForm form, QueryConfig queryConfig,
				String queryString,QueryParameter parameter) throws ExecuteQueryException
	{
		if (queryString.equals(""))
			throw new ExecuteQueryException("查询语句为空!");
		
		try
		{
			ArrayList resultList = new ArrayList();
			
		    int iBegin = 0,iEnd = 0; 
		    List list = null;
		    String pageRows = queryConfig.getPageRows();
		    Integer intPageRows = new Integer(pageRows);
		    // Pages count from 1 and are lowered by one for the offset, so with 20 rows per page,
		    // page 3 starts at row 40; page 0 is treated like page 1.
		    Integer CurPageNumber = parameter.getCurPageNumber();
		    if (CurPageNumber.intValue() > 0)
				CurPageNumber = new Integer(CurPageNumber.intValue() - 1);
		    int firstRow = intPageRows.intValue()*CurPageNumber.intValue();
		    
		    //用于PAGINATIION时，获取count(*)的sql语句
		    final StringBuffer countSQL = new StringBuffer();
		    
			// The callbacks are anonymous classes, so the statement and bind values are copied
			// into finals. countSQL is a final buffer for the same reason and lets the callback
			// pass the count statement back.
			final String  queryString_ = queryString;
			final Object[] values_ = parameter.getValues().toArray();
		    // SERVER paging has Hibernate limit the rows and also compiles the HQL with the
		    // classic translator to get its SQL, which is wrapped in select count(*) for the page
		    // totals. Any other paging type loads every row.
		    if (queryConfig.getPaginationType().equals("SERVER"))
		    {
		    	
		    	// 使用sql内在分页机制时传入的进行分页的参数
				final int intPageRows_ = intPageRows.intValue();
				final int firstRow_ = firstRow;
		    	list = (List) getDao()
								.getHibernateTemplate()
								.execute(new HibernateCallback()
									{
										public Object doInHibernate(Session session)
															throws HibernateException, SQLException 
										{
											Query query = setValues(session.createQuery(queryString_), values_);
											query.setFirstResult(firstRow_);
											query.setMaxResults(intPageRows_);
											
											List list = query.list();
											//这是得到一个QueryEngine的分析器，我们用于去从其方法中得到用于query.list()的查询总count(*)的数字。
											QueryTranslatorImpl   queryAnylyer   =   new   QueryTranslatorImpl(null, queryString_,   null, 
													(SessionFactoryImplementor)session.getSessionFactory());
											// compile must run before getSQLString. The generated
											// SQL keeps the same positional markers, so
											// setCurPageInfo binds the same values to the count.
											queryAnylyer.compile(new HashMap(), true);
																	
											countSQL.append("select count(*) from ( ").append(queryAnylyer.getSQLString()).append(" )");
											
											return list;
										}
								});
		    	
		    	iEnd = list.size();
		    }else
		    {
		    	list = (List) getDao().getHibernateTemplate().execute(new HibernateCallback()
		    	{
		    		public Object doInHibernate(Session session) throws HibernateException, SQLException
		    		{
		    			return setValues(session.createQuery(queryString_), values_).list();
		    		}
		    	});
		    	iEnd = list.size();
		    }
			
		    // Every result element is cast to Object[], so the HQL must select several items per
		    // row.
		    for (int i = iBegin; i < iEnd; i++)
		    {
		    	if (list.size() <= i )
		    		break;
		    	Hashtable columnTable = queryConfig.getColumnTable(); 
				Set set = columnTable.entrySet(); 
				Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
				Object[] row = new Object[cEntry.length]; 
				for(int x=cEntry.length-1;x>=0;x--) 
				{ 
					ColumnConfig columnConfig =(ColumnConfig)cEntry[x].getValue(); 
					String formula = columnConfig.getFormula();
					// Each @fieldNNN marker in a column formula is replaced by the row's NNN-th
					// value, counted from 1, with null becoming an empty string; <b>@field002</b>
					// shows the second selected item. A marker is always nine characters: @field
					// followed by three digits.
					int index = formula.indexOf("@field");
					while(index >= 0)
					{
						String script = formula.substring(index,index+9);
						
						
						// The tokenizer keeps the part before any quote, &, *, #, % or whitespace,
						// and that token must still be nine characters long for the slice below.
						StringTokenizer st=new StringTokenizer(script,"'&*#% \t\n\r\f");
						script = st.nextToken();
						
						String field = script.substring(script.length()-9, script.length());
						String fieldNumberStr = field.substring(field.length()-3, field.length());
						String fieldVale = null;
						Integer fieldNumber = new Integer(fieldNumberStr);
						if (fieldNumber !=null)
						{
							Object[] record = (Object[])list.get(i);
							//如果为null，那么就是空
							if (record[fieldNumber-1]!=null)
								fieldVale = record[fieldNumber-1].toString();
							else
								fieldVale = "";							

						}
						if (fieldVale == null)
							fieldVale = "";
						// Every copy of the same marker is replaced at once, and the loop then
						// moves on to the next remaining marker.
						formula = ReplaceAll(formula,field,fieldVale);
						index = formula.indexOf("@field");
					}
					// x counts down, so the last element of the entry array fills cell 0, which is
					// the order getQueryResult uses for column properties and footers.
					row[cEntry.length-x-1] = formula;
				}
				resultList.add(row);
		    }
		    form.setRowCountOfPage(intPageRows);
			form.setPaginationType(queryConfig.getPaginationType());
			if (countSQL.length()!=0)
			{
				setCurPageInfo(form, countSQL.toString(), queryConfig, parameter);
			}
			form.setShowResult(resultList);
			return form;
		}catch(Exception e)
		{
			throw new ExecuteQueryException("执行HQL查询时出错,详细信息："+e.toString());
		}
		
		
	}
	
	/**
	 * 执行查询，并将执行结果集合放置到ArrayList中，最终返回给调用者。<Br>
	 * 支持分页组件
	 * @param queryString
	 *            查询语句
	 * @return QueryResultForm
	 * @throws ExecuteQueryException
	 */
	@SuppressWarnings("unchecked")
	private QueryResultForm executeQueryBySQL(QueryResultForm form, 
												QueryConfig queryConfig,
												String queryString,QueryParameter parameter
																	,String export) throws ExecuteQueryException
	{
		Hashtable columnTable = queryConfig.getColumnTable(); 
		if (queryString.equals(""))
			throw new ExecuteQueryException("查询语句为空!");
		
		// @name@ session variables are pasted in before the statement runs.
		queryString = processSQLPrameter(queryString);
		
		try
		{
			
			// For excel or model export the full unpaged result is loaded first into allResult,
			// and the paged query below still runs for the rows shown on screen.
			if (export.toLowerCase().equals("excel")){
				// excel文件导出
				getAllResultData(form, queryConfig, queryString, parameter);
			}
			if (export.toLowerCase().equals("model")){
				// excel模板导出
				expExeclModel(form, queryConfig, queryString, parameter);
			}
			
			
			//前台，用于分页时判断页面的按钮状态
			String pageRows = queryConfig.getPageRows();
		    Integer intPageRows = new Integer(pageRows);
		    Integer CurPageNumber = parameter.getCurPageNumber();
		    
		    if (CurPageNumber.intValue() > 0)
				CurPageNumber = new Integer(CurPageNumber.intValue() - 1);
		    //起始条数
		    int firstRow = intPageRows.intValue()*CurPageNumber.intValue();
		    //结束条数:包含
		    int endRow = intPageRows.intValue()*(CurPageNumber.intValue()+1); 
		    
		    
		    //修改语句查询SQL
		    if (parameter.getSortColumnOrder() != 0 
		    						&& parameter.getSortType()!=null
		    											&& !parameter.getSortType().equals(""))
		    {
		    	//根据Column的定义找到该列名称
				Iterator iter = columnTable.keySet().iterator(); 
				while(iter.hasNext()) 
				{ 
					Integer key = (Integer) iter.next();
					ColumnConfig column = (ColumnConfig)columnTable.get(key);
					if (column.getColumnOrder()==parameter.getSortColumnOrder())
					{	
						//调用排序类
						queryString = " select * from (  "+queryString+" ) order by "+
									column.getOrderColumnName()+" "+(parameter.getSortType().equalsIgnoreCase("desc")?"desc":"asc");
						break;
					}
				}
		    }
		    else
		    {
		    	//如果排序列不存在，使用defaultorderby排序
		    	if (queryConfig.getDefaultOrderBy()!=null && !queryConfig.getDefaultOrderBy().equals(""))
		    	{
		    		queryString = queryString +" "+ queryConfig.getDefaultOrderBy();
		    	}
		    }
		    
		    //排序查完发现结果集
		    ResultSet rs = null; 
		    String sql="";
		    String countSQL="";//用于PAGINATIION时，获取count(*)的sql语句
		    // SERVER paging builds a page statement for the database in use. The server type must
		    // be exactly SQLSERVER or ORACLE here, otherwise sql stays empty.
		    if (queryConfig.getPaginationType().equals("SERVER"))
		    {
		    	if (queryConfig.getDbServerType().equals("SQLSERVER"))
		    	{
		    		// SQL Server: the first endRow rows are numbered from 0 into a temporary
		    		// table, the rows numbered firstRow to endRow are returned, and the table is
		    		// dropped.
		    		sql = "select top "+endRow+"*,identity(int,0,1)as   #Temp_id into   "+
		    		"#temp   from ( "+queryString+
		    		")a select * from   #temp   where  #Temp_id  between   "+
		    		firstRow+"   and   "+endRow+
		    		"drop   table   #temp";
		    	}
		    	
		    	if (queryConfig.getDbServerType().equals("ORACLE"))
		    	{
		    		// Oracle: rownum caps the inner result at endRow and rn above firstRow drops
		    		// the earlier rows, giving rows 41 to 60 for page 3 of 20. The extra rn column
		    		// comes last, so @field numbers still match the original columns.
		    		sql="select * from (select a.*, rownum rn from ("+queryString+
		    				") a "+
		    				"where rownum <="+endRow+") where rn >"+firstRow;

		    	}
		    	
		    	
		    	// The count runs on the unpaged statement with the same bind values.
		    	countSQL = "select count(*) from ("+queryString+")";
			    
		    }else
		    {
		    	sql = queryString;
		    }
			rs = dao.executeSQL(sql, parameter.getValues().toArray(), true);
			ArrayList resultList = new ArrayList();
			while (rs.next())
			{
				
				Set set = columnTable.entrySet(); 
				Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
				Object[] row = new Object[cEntry.length]; 
				for(int x=cEntry.length-1;x>=0;x--) 
				{ 
					ColumnConfig columnConfig =(ColumnConfig)cEntry[x].getValue(); 
					String formula = columnConfig.getFormula();
					int index = formula.indexOf("@field");
					while(index >= 0)
					{
						
						String script = formula.substring(index,index+9);
						String field = script.substring(script.length()-9, script.length());
						String fieldNumberStr = field.substring(field.length()-3, field.length());
						
						String fieldVale = null;
						Integer fieldNumber = new Integer(fieldNumberStr);
						if (fieldNumber !=null)
						{
							// JDBC columns are numbered from 1, so @field001 is the first column.
							fieldVale = rs.getString(fieldNumber);
						}
						if (fieldVale == null)
							fieldVale = "";
						formula = ReplaceAll(formula,field,fieldVale);
						index = formula.indexOf("@field");
					}
					row[cEntry.length-x-1] = formula;
				}
				resultList.add(row);
			}
			rs.close();
			form.setShowResult(resultList);
			
			form.setRowCountOfPage(intPageRows);
			form.setPaginationType(queryConfig.getPaginationType());
			if (!countSQL.equals(""))
			{
				// Page totals are computed only for SERVER paging.
				setCurPageInfo(form,countSQL,queryConfig, parameter);
			}
			
			return form;
						
		}catch(Exception ex)
		{
			throw new ExecuteQueryException("executeQueryBySQL查询失败，请检查条件设置或配置文件是否正确！参考信息："+ex.toString());
		}
		
	
	}
	
//	 全部数据导出
		private void getAllResultData(QueryResultForm form, QueryConfig queryConfig,
				String queryString, QueryParameter parameter) {
			
			// Builds cells the same way as the paged query, but over every row and with
			// DefaultOrderBy appended. Exceptions come back as RuntimeException, which the catch
			// in executeQueryBySQL turns into ExecuteQueryException.
			ArrayList resultList = new ArrayList();
			try { 
				
				Hashtable columnTable = queryConfig.getColumnTable();
				// 使用defaultorderby排序
				if (queryConfig.getDefaultOrderBy() != null
						&& !queryConfig.getDefaultOrderBy().equals("")) {
					queryString = queryString + " " + queryConfig.getDefaultOrderBy();
				}

				ResultSet rs = null;
				rs = dao.executeSQL(queryString,parameter.getValues().toArray(),true);  
					while (rs.next()) {
						Set set = columnTable.entrySet();  
						Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
						Object[] row = new Object[cEntry.length]; 
						for (int x = cEntry.length - 1; x >= 0; x--) {
							ColumnConfig columnConfig = (ColumnConfig) cEntry[x].getValue();
							String formula = columnConfig.getFormula();	
							int index = formula.indexOf("@field");
							while (index >= 0) {
								String script = formula.substring(index, index + 9);
								String field = script.substring(script.length() - 9,
										script.length());
								String fieldNumberStr = field.substring(field.length() - 3,
										field.length());

								String fieldVale = null;  
								Integer fieldNumber = new Integer(fieldNumberStr);  
								if (fieldNumber != null) {
									fieldVale = rs.getString(fieldNumber);
								}
								if (fieldVale == null)
									fieldVale = ""; 
								formula = ReplaceAll(formula, field, fieldVale);  
								index = formula.indexOf("@field"); 
							} 
				
							
							row[cEntry.length - x - 1] = formula;  
						} 
						resultList.add(row);  
					}
				rs.close();
				
			} catch (Exception e) {  
				throw new RuntimeException(e);
			}
			form.setAllResult(resultList);  
	}

    /***
     * 设置分页信息，根据查询的结果
     * @param form QueryResultForm
     * @param countSQL String
     * @param queryConfig QueryConfig
     * @param parameter QueryParameter
     * @throws ExecuteQueryException
     */
			private void setCurPageInfo(QueryResultForm form, String countSQL,
					QueryConfig queryConfig, QueryParameter parameter)
					throws ExecuteQueryException
		{		
				//用于PAGINATIION时，获取count(*)的sql语句
				try
				{
					 // The first column of the first row of countSQL is taken as the total row
					 // count.
					 ResultSet rs =  dao.executeSQL(countSQL, parameter.getValues().toArray(), true);;
					 rs.next();
					 String countStr = rs.getString(1);
					 int rowCount = new Integer(countStr);
					 form.setRowCount(rowCount);
					 
					 Integer CurPageNumber = parameter.getCurPageNumber();
					    if (CurPageNumber.intValue() > 0)
							CurPageNumber = new Integer(CurPageNumber.intValue() - 1);

					    String pageRows = queryConfig.getPageRows();
					    Integer intPageRows = new Integer(pageRows);
						// The page number is stored as passed, counted from 1.
						form.setCurPageNumber(parameter.getCurPageNumber());
						// Rows are numbered from 1. With 45 rows and 20 per page, page 2 covers 21
						// to 40; page 3 starts at 41, and since 41+20 exceeds 45 its last row is
						// 45.
						int frstRowOfCurPage = intPageRows.intValue()*(parameter.getCurPageNumber().intValue()-1)+1;
						
						int lastRowOfCurPage=0;
						if(frstRowOfCurPage+intPageRows.intValue()>rowCount)
							lastRowOfCurPage = rowCount;
						else
							lastRowOfCurPage = intPageRows.intValue()*(parameter.getCurPageNumber().intValue());
						
						form.setLastRowOfCurPage(lastRowOfCurPage);
						form.setFirstRowOfCurPage(frstRowOfCurPage);
				}catch(Exception e)
				{
					throw new ExecuteQueryException("计算分页信息出错："+e.toString());
				}
				
				
		}
			
	/**
	 * 执行树形带排序分页的查询
	 * @param form
	 * @param queryConfig
	 * @param queryString
	 * @param parameter
	 * @return
	 * @throws ExecuteQueryException
	 */
	@SuppressWarnings("unchecked")
	private QueryResultForm executeTreeQuery(QueryResultForm form, 
			QueryConfig queryConfig,
			String queryString,QueryParameter parameter) throws ExecuteQueryException
	{
		Hashtable columnTable = queryConfig.getColumnTable(); 
		Integer clolapseColumns = new Integer(queryConfig.getClolapseColumns());
		Integer pageRows = new Integer(queryConfig.getPageRows());
		Integer CurPageNumber = parameter.getCurPageNumber();
	    // Pages count from 1 here with no adjustment, and first and last row are 1-based and
	    // inclusive, so page 2 of 20 covers rows 21 to 40.
	    int firstRow = pageRows.intValue()*(CurPageNumber.intValue()-1)+1;
	    //结束条数:包含
	    int endRow = pageRows.intValue()*(CurPageNumber.intValue());
		String whereSql="";
		//取得最基本的Column
		ColumnConfig column = (ColumnConfig) columnTable.get(new Integer("1"));
		String orderColumn = column.getOrderColumnName();
		if (column==null)
			return null;
		// Level 1 holds the distinct values of the first order column over the decoded statement,
		// turned into group rows by getTreeData.
		String distinctSql ="select distinct "+orderColumn+" from ("+queryString+")";
		// values starts as a copy of the statement's bind values. Group values are appended in the
		// order their ? markers follow the subquery, which leaves the caller's list untouched.
		ArrayList values = new ArrayList(parameter.getValues());
		TreeData treeDate = getTreeData(distinctSql,values.toArray(),queryConfig,1,false);
		ArrayList dataList = treeDate.getDataList();
		ArrayList onlyList = treeDate.getOnlyDataList();
		// The collapse table holds the group values that were expanded. Its entries are taken from
		// the last array element down, and the count-th entry filters on the count-th column.
		Hashtable clolapsetb =parameter.getClolapseTable();
		int count = 0;
		Set set = clolapsetb.entrySet(); 
		Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
		for(int x=cEntry.length-1;x>=0;x--) 
		{ 
			boolean isLeaf = false;
			count++;
			// When count reaches the configured number of collapse columns, the level is a leaf
			// and full rows are fetched instead of distinct group values. Column count+1 must
			// still exist, because its order column is read before this matters.
			if (clolapseColumns.intValue() == count) 
				isLeaf = true;
			ColumnConfig curColumn = (ColumnConfig) columnTable.get(new Integer(count));
			String curOrderColumn = curColumn.getOrderColumnName();
			ColumnConfig childColumn = (ColumnConfig) columnTable.get(new Integer(count+1));
			String childOrderColumn = childColumn.getOrderColumnName();
			String condStr = (String)cEntry[x].getValue();
			//如果条件是空的情况的处理
			if (condStr.equals("[空]"))
			{
				if (whereSql.equals(""))
					whereSql = " where "+curOrderColumn+" is null ";
				else
					whereSql = whereSql+" and "+curOrderColumn+"  is null ";
			}
			else
			{
				// The filter accumulates, so each level is restricted by every group selected
				// above it.
				if (whereSql.equals(""))
					whereSql = " where "+curOrderColumn+" = ?";
				else
					whereSql = whereSql+" and "+curOrderColumn+" = ?";
				values.add(condStr);
			}
			
			if (isLeaf)
				distinctSql = "select * from ("+queryString+") "+whereSql;
			else
				distinctSql = "select distinct "+childOrderColumn+" from ("+queryString+") "+whereSql;
			
			//得到孩子节点的信息
			treeDate = getTreeData(distinctSql, values.toArray(), queryConfig, count+1,isLeaf);
			ArrayList listTemp = treeDate.getDataList();
			ArrayList onlyListTemp = treeDate.getOnlyDataList();
			// Child rows are inserted right after the first parent row whose count-th group value
			// equals the selected value; if no row matches, they are not added.
			for (int i=0;i< onlyList.size();i++)
			{
				//根据父找到放到某个位置
				Object[] row = (Object[])onlyList.get(i) ;
				String groupValue =(String)row[count-1];
				if (groupValue.equals(condStr))
				{
					dataList.addAll(i+1,listTemp);
					onlyList.addAll(i+1,onlyListTemp);
					break;
				}
			}
		}
		//返回分页后的list
		ArrayList returnList = new ArrayList();
		// Paging is applied to the assembled tree, so with 30 rows and 20 per page, page 2 returns
		// rows 21 to 30.
		if (endRow>dataList.size())
			endRow = dataList.size();
		for (int i=firstRow;i<=endRow;i++)
		{
			returnList.add(dataList.get(i-1));
		}
		form.setShowResult(returnList);
		form.setRowCount(dataList.size());
		// originalResult gets one row per tree row, with blanks filled from the latest earlier
		// value in the same column, but only until a non-empty cell has been met in that row.
		// After [A, , ], the row [ , X, ] becomes [A, X, null]; leaf rows, whose group cells were
		// never set, receive every remembered group value.
		Hashtable lastValues = new Hashtable();
		//去树形分组
		for (int y=0;y<onlyList.size();y++)
		{
			Object[] onlyRow = (Object[])onlyList.get(y);
			Object[] originalRow = new Object[onlyRow.length];
			boolean hasValue =false;
			for (int z=0;z<onlyRow.length;z++)
			{
				
				String value = (String)onlyRow[z];
				if (value!=null && !value.equals(""))
				{
					lastValues.put(new Integer(z),value);
					originalRow[z] = onlyRow[z];
					hasValue=true;
				}
				else
				{
					String lastValue = (String)lastValues.get(new Integer(z));
					if (lastValue==null || lastValue.equals("") || hasValue)
					{
						
					}
					else
					{
						originalRow[z]=lastValue;
					}
				}
			}
			hasValue = false;
			form.getOriginalResult().add(originalRow);
		}
		
		form.setQueryID(queryConfig.getQueryID());
		// The unadjusted, 1-based page number goes back to the form.
		form.setCurPageNumber(CurPageNumber);
		return form;
	}
	
	/**
	 * TODO：复合条件的考虑
	 * 查询树形结果，返回树形数据和去重后的分组数据
	 * @param sql
	 * @return
	 * @throws ExecuteQueryException
	 */
	@SuppressWarnings("unchecked")
	private TreeData getTreeData(String sql,Object[] values,QueryConfig queryConfig,int referColumn,boolean isLeaf)
								throws ExecuteQueryException
	{
		// Builds two parallel lists: display rows from the column formulas, and group rows that
		// hold only the grouping value.
		ArrayList onlyDataList = new ArrayList();
		ArrayList dataList = new ArrayList();
		try
		{	Hashtable columnTable = queryConfig.getColumnTable(); 
			ResultSet rs = dao.executeSQL(sql, values, true);
			
			while (rs.next())
			{
				Set set = columnTable.entrySet(); 
				Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
				Object[] row = new Object[cEntry.length];
				Object[] onlyDataRow = new Object[cEntry.length]; 
				for(int x=cEntry.length-1;x>=0;x--) 
				{ 
					ColumnConfig columnConfig =(ColumnConfig)cEntry[x].getValue(); 
					String formula = columnConfig.getFormula();
					Integer columnOrder = columnConfig.getColumnOrder();
					int index = formula.indexOf("@field");
					while(index >= 0)
					{
						
						String script = formula.substring(index,index+9);
						String field = script.substring(script.length()-9, script.length());
						String fieldNumberStr = field.substring(field.length()-3, field.length());
						
						String fieldVale = null;
						Integer fieldNumber = new Integer(fieldNumberStr);
						// Leaf rows show the columns whose ColumnOrder is at least referColumn and
						// blank out the earlier ones, which the parent rows already show.
						if (isLeaf)
						{
							if (columnOrder.intValue() >=referColumn)
								fieldVale = rs.getString(fieldNumber);
							else
								formula = "";
						}else
						{
							// Group queries return one column, so only the cell at position
							// referColumn in the reversed entry order takes rs column 1, and every
							// other cell is blanked, which also ends the marker loop. A null or
							// blank group value is shown and stored as the empty marker, so the
							// next level can test it with is null.
							if (cEntry.length-x==referColumn)
							{
								fieldVale = rs.getString(1);
								if (fieldVale == null || fieldVale.equals(""))
									onlyDataRow[cEntry.length-x-1] = "[空]";
								else
									onlyDataRow[cEntry.length-x-1] = fieldVale;
								
							}else
							{
								formula = "";
								onlyDataRow[cEntry.length-x-1] = formula;
							}
						}
						
						if (fieldVale == null)
						{
							if (isLeaf)
								fieldVale = "";
						}
						if ((fieldVale==null || fieldVale.equals(""))&&!isLeaf)
							fieldVale = "[空]";
						
						formula = ReplaceAll(formula,field,fieldVale);
						index = formula.indexOf("@field");
					}
					row[cEntry.length-x-1] = formula;
				}
				onlyDataList.add(onlyDataRow);
				dataList.add(row);
			}
			rs.close();
	
		}catch(Exception ex)
		{
			throw new ExecuteQueryException("getTreeData查询失败，请检查条件设置或配置文件是否正确！参考信息："+ex.toString());
		}
		TreeData treeData = new TreeData();
		treeData.setDataList(dataList);
		treeData.setOnlyDataList(onlyDataList);
		return treeData;
	}
	
	
	@SuppressWarnings("unused")
	private boolean PopedomParser(String condition)
	{
		//权限解析，目前总是通过
		return true;
	}
	
	@SuppressWarnings("unused")
	private boolean RenderedParser(String condition)
	{
		//rendered解析，目前总是通过
		return true;
		
	}
	
	/**
	 * 公式解析，目前未实现
	 * @param list 
	 * @return ArrayList 总是返回null
	 */
	@SuppressWarnings("unused")
	private ArrayList FormulaParser(ArrayList list,Hashtable htFormula) throws FormualException
	{

		return null;
	}
	
	
		

	/**
	 * Plain text replacement with no pattern syntax. The scan restarts at the beginning after each
	 * replacement, so the replacement must not contain the search text or the loop never ends.
	 */
	private static String ReplaceAll(String orgString,String regex,String replacement)
	{
		int index = orgString.indexOf(regex);
		String returnStr = orgString;
	
		while(index >=0)
		{
			returnStr = returnStr.substring(0,index) +replacement
											+returnStr.substring(
													index+regex.length(),returnStr.length());		
			
			index = returnStr.indexOf(regex);
		}
		
		return returnStr;
	}
	

	/**
	 * Lazily builds a Spring context from an XML file at a relative file-system path and takes the
	 * bean named DAO.
	 */
	public DbHandleDao getDao() {
		if (dao == null){
			FileSystemXmlApplicationContext fsac = new FileSystemXmlApplicationContext
			("WebRoot\\WEB-INF\\tansun-easycare-orgconsole-hibernate-test.xml");
			dao = (DbHandleDao)fsac.getBean("DAO");
		}
		return dao;
	}

	public void setDao(DbHandleDao dao) {
		this.dao = dao;
	}

	/**
	 * 是否修改编码
	 * @return boolean
	 */
	public boolean isChangeEncoding() {
		return changeEncoding;
	}

	/**
	 * 是否修改编码
	 * @param changeEncoding boolean
	 */
	public void setChangeEncoding(boolean changeEncoding) {
		this.changeEncoding = changeEncoding;
	}
	
	
	// excel模板数据导出
	private void expExeclModel(QueryResultForm form, QueryConfig queryConfig,
			String queryString, QueryParameter parameter) {
		// Loads every row for the template export. Each row becomes a map from a column's order
		// column name to the raw value of its last @field marker, and the formula text itself is
		// not kept.
		ArrayList resultList = new ArrayList();
		try { 
			
			Hashtable columnTable = queryConfig.getColumnTable();
			// 使用defaultorderby排序
			if (queryConfig.getDefaultOrderBy() != null
					&& !queryConfig.getDefaultOrderBy().equals("")) {
				queryString = queryString + " " + queryConfig.getDefaultOrderBy();
			}
			// rownum is an Oracle pseudo-column appended last as rn, so @field numbers still point
			// at the original columns.
			queryString = "select result.*,rownum rn from (" + queryString + ") result";

			ResultSet rs = null;
				rs = dao.executeSQL(queryString,parameter.getValues().toArray(),true);
					while (rs.next()) {
					Map map  = new HashMap();
					Set set = columnTable.entrySet(); 
					Map.Entry[] cEntry = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);

					for (int x = cEntry.length - 1; x >= 0; x--) {
						
						ColumnConfig columnConfig = (ColumnConfig) cEntry[x].getValue();
						String formula = columnConfig.getFormula();
						int index = formula.indexOf("@field");
						
						while (index >= 0) {
							String script = formula.substring(index, index + 9);
							String field = script.substring(script.length() - 9,
									script.length());
							String fieldNumberStr = field.substring(field.length() - 3,
									field.length());

							String fieldVale = null;
							Integer fieldNumber = new Integer(fieldNumberStr);
							if (fieldNumber != null) {
								fieldVale = rs.getString(fieldNumber);
							}
							if (fieldVale == null)
								fieldVale = "";
							formula = ReplaceAll(formula, field, fieldVale);
							index = formula.indexOf("@field");
							map.put(columnConfig.getOrderColumnName(), fieldVale);
						} 
						
					} 
					resultList.add(map); 
				}
			rs.close();
			
		} catch (Exception e) { 
			throw new RuntimeException(e);
		} 
		form.setAllResult(resultList); 
		
	}
	
	
	private String processSQLPrameter(String sourceSQL){
		HttpServletRequest request = getRequest();
		if(request != null){
			HttpSession session = request.getSession();
			String variable = findVariable(sourceSQL, "@");
			// Each pass replaces every copy of the first variable found, so the loop ends once no
			// pair of @ signs remains, as long as no substituted value brings in a new pair.
			while(variable!=null)
			{
				sourceSQL = sourceSQL.replace("@"+variable+"@", 
							String.valueOf(session.getAttribute(variable)));
				variable = findVariable(sourceSQL, "@");
			}
			return sourceSQL;
		}
		else{
			return "";
		}
	}
	
	/**
	 * 发现目标字符串target在指定的分隔符splitStrs之间第一个字符串
	 * 如:target=select @userid@  and @userid1@,splitStrs=@,
	 * 返回=userid
	 * @param target
	 * @param splitStrs
	 * @return
	 */
	private String findVariable(String target,String splitStrs){
		int index = 0;
		int lastIndex = 0;

		index = target.indexOf(splitStrs);
		if(index == -1)
		{
			return null;
		}
		// Two adjacent @ signs give an empty name, and a single @ gives null.
		lastIndex = target.indexOf(splitStrs,index+1);
		if(lastIndex == -1)
		{
			return null;
		}
		
		return target.substring(index+1, lastIndex);
	}
	
	private HttpServletRequest getRequest()
	{
		// Returns null when ContextHelper has no context; request, session and user lookups are
		// then skipped.
		if(ContextHelper.getContext()!=null)
		{
			return ContextHelper.getContext().getRequest();
		}else
		{
			return null;
		}
	}
	
}
