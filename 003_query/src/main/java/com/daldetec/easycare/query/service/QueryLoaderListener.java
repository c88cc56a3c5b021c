/*
 * At web-application start-up, reads the QueryExtConfigLocation init parameter, resolves each
 * listed location to a directory, gathers every XML file beneath it into the static fileList, and
 * registers each file with QueryDefinitions. A BizException from one file is printed and loading
 * goes on with the next. fileList is only appended to and is read by
 * QueryDefinitions.getQueryDefList, so scanning again adds duplicate paths.
 */
package com.daldetec.easycare.query.service;

import com.daldetec.easycare.common.exception.BizException;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class QueryLoaderListener implements ServletContextListener {
	
	private static String QUERYCONFIGLACATION="QueryExtConfigLocation";
	private static String CONFIG_LOCATION_DELIMITERS = ",; \t\n";
	String[] files = new String[100];
    public  static List  fileList = new ArrayList();
	/*
	 * 节点事件初始化该类
	 */
	public void contextInitialized(ServletContextEvent event) {
		ServletContext servletContext = event.getServletContext();
		//取得QueryExtConfigLocation
		String configPath = servletContext.getInitParameter(QUERYCONFIGLACATION);
		
		// The init parameter must be present, or this throws. Entries are split on commas and
		// trimmed.
		String[] pathArray = configPath.split(",");
		if(pathArray != null && pathArray.length > 0){
		  for (int i = 0;i < pathArray.length;i++){
			  String path = pathArray[i].trim();
			  String deployPath = servletContext.getRealPath(path);
			  if(deployPath==null)
			  {
			  	// With no real path from the container, the classpath root is cut back to its
			  	// "/WEB-INF" segment and the location appended; without that segment the classpath
			  	// root is used as it is.
			  	URL url = getClass().getClassLoader().getResource("");
			  	deployPath=url.getPath();
			  	int index =deployPath.indexOf("/WEB-INF");
			  	if(index>=0)
			  	{
			  	  deployPath=deployPath.substring(0,index)+"/WEB-INF/"+path;
			  	}
			  }
			  File f = new File(deployPath);
			  getFiles(f);
    	  }
		}
       for(int i=0;i<fileList.size();i++)
        try{
         // Passing true on every call is harmless after the first, since init returns early once
         // the tables exist.
         QueryDefinitions.addConfigFile(fileList.get(i).toString(),true);
       }catch(BizException e){
        	e.printStackTrace();
       }
	}
	/*
	 * 节点事件销毁该类
	 */
	public void contextDestroyed(ServletContextEvent event) {

	}

	public static void main(String[] args) {
		String path="E:/tan/SIMPLEWF/WebRoot/WEB-INF/query-configs";
		File f = new File(path);
        getFiles(f);
        System.out.println(fileList.size());
		
	}
   
    /**
     * f must be a readable directory, or listFiles returns null and the loop throws. A name
     * ending in ".xml" in any case matches.
     */
    public static void getFiles(File f) {  
        File[] children = f.listFiles();  
        for (int i = 0; i < children.length; i++) {  
            File child = children[i];  
            if (child.isFile()) {
            	if(child.getName().toLowerCase().endsWith(".xml"))
            		fileList.add(child.getPath());
            }else if (child.isDirectory()) {  
            	getFiles(child);
            }  
        }  
    }
}
