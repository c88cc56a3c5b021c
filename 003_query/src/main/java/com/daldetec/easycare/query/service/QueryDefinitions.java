/*
 * Keeps a process-wide registry of query definitions loaded from XML config files, in static
 * tables shared by every caller. addConfigFile records a path and parses it with
 * QuerySerializerXml, merging its entries into queryDefTable and storing the file's modification
 * time so an unchanged file is not parsed again. The tables exist only after addConfigFile runs
 * with isInit true; clear empties them and marks them for re-creation. Instances build a list of
 * the configs named in QueryLoaderListener's file list.
 */
package com.daldetec.easycare.query.service;

import com.daldetec.easycare.common.exception.BizException;
import com.daldetec.easycare.query.model.QueryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class QueryDefinitions {
    private static boolean isInitialized = false; // 是否创建
    static List configFiles; // 位置列表
    static Hashtable queryDefTable = null; // 定义列表
    static Hashtable DefDateTable = null; // 时间列表

    /**
     * Repeated calls keep existing entries; only after clear does a call replace the tables with
     * new empty ones.
     */
    private static void init() {
        if (isInitialized)
            return;
        queryDefTable = new Hashtable();
        DefDateTable = new Hashtable();
        configFiles = new ArrayList();
        isInitialized = true;
    }

    /**
     * Before the first init the tables are null, so calling clear then throws
     * NullPointerException.
     */
    public static void clear() {
        isInitialized = false;
        configFiles.clear();
        queryDefTable.clear();
        DefDateTable.clear();
    }

    public static List getConfigFiles() {
        return configFiles;
    }

    public static void addConfigFile(String configFile, boolean isInit)
            throws BizException {
        if (isInit)
        	init();
        configFiles.add(configFile);
        parseOneFile(configFile);
    }

    private static void parseOneFile(String configFile) throws BizException {
        if (configFile == null)
            return;
        boolean toParse = false;
        File file = new File(configFile);
        long lastModified = file.lastModified();
        if (!DefDateTable.containsKey(configFile))
            toParse = true;
        else {
        	// 取得文件上次记录的修改时间
            Long recordedDate = (Long) DefDateTable.get(configFile);
            if (recordedDate.longValue() != lastModified)
                toParse = true;
        }
        if (toParse) {
        	// 反序列化配置文件
            QuerySerializerXml qs = new QuerySerializerXml();
            boolean isSuccess = qs.DeSerialize(configFile);
            if(isSuccess == false){
            	throw new BizException("文件名与文件中的QueryID不一致，请检查!"+configFile );
            }
            //将序列化的列表添加到本对象中
            addQueryDefTable(qs.queryDefTable);
            //记录文件的修改时间
            DefDateTable.put(configFile, new Long(lastModified));
        }
    }
	//下面还都是对储存的list定义
    public static void addQueryDefTable(Hashtable processTable) {
        // putAll overwrites equal keys, so a later file defining an existing query ID replaces the
        // earlier definition.
        queryDefTable.putAll(processTable);
    }
    public static Hashtable getQueryDefTable() {
        return queryDefTable;
    }
    public static void setQueryDefTable(Hashtable queryDefTable) {
        QueryDefinitions.queryDefTable = queryDefTable;
    }

	/********************** 本类中获取定义列表的方法 **************************/
	private List queryDefList;
	/*
	 * 获得查询的定义列表
	 * 返回：定义列表
	 */
	public List getQueryDefList() {
		// Built once per instance and cached, so files loaded later do not appear in it.
		if (queryDefList != null) {
			return queryDefList;
		}
		queryDefList = new ArrayList();//实例化
		List fileList = QueryLoaderListener.fileList;
		Iterator it = fileList.iterator();
		while (it.hasNext()) {
			String configFile = (String) it.next();
			// Key is the file name without extension. For example, "a/b/q1.xml" gives "q1". A
			// missing key adds null to the list.
			String name = configFile.substring(configFile.lastIndexOf(File.separator) + 1, configFile
					.lastIndexOf("."));
			QueryConfig q = (QueryConfig) queryDefTable.get(name);
			queryDefList.add(q);
		}
		return queryDefList;
	}
	public void setQueryDefList(List queryDefList) {
		this.queryDefList = queryDefList;
	}
}
