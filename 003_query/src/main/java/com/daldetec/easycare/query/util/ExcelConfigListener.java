package com.daldetec.easycare.query.util;

import com.daldetec.easycare.query.excelConfig.ExcelConfigManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ExcelConfigListener implements ServletContextListener
{

	public void contextDestroyed(ServletContextEvent event)
	{
	}

	public void contextInitialized(ServletContextEvent event)
	{
		// while deploy the application, load the excel configuration file
		// to initialize the configuration manager(as the Singleton pattern)
		String realPath = event.getServletContext().getRealPath("/");
		// Avoids a doubled slash when the deployment root already ends with one.
		if(realPath.endsWith("/"))
		{
			realPath += "printTemplate/mapping";
		}
		else
		{
			realPath += "/printTemplate/mapping";
		}
		 // The returned instance is ignored; the call is made only for its startup initialization.
		 ExcelConfigManager.getInstance(realPath);
	}
}
