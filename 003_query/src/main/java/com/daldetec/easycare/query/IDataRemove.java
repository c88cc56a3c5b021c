/*
 * Declares deletion of records by a list of string IDs plus a parameter-string accessor.
 */
package com.daldetec.easycare.query;

import java.io.Serializable;
import java.util.List;

public interface IDataRemove extends Serializable{

	public void delete(List<String> ids) throws Exception;
	
	public String getParamString();
}
