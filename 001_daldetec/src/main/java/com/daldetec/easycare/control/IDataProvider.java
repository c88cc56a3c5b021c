/*
 * Contract for a data holder: lifecycle hooks, untyped get/set, and its data's class.
 */
package com.daldetec.easycare.control;

public interface IDataProvider {
    public void initialize() ;
    public void destroy();
    public Object getData();
    public void setData(Object obj);
    public Class getDataClass();
}
