/*
 * Contract for writing process data from a Hashtable to a stream and reading a process back from
 * one, with the parsed result exposed through getParserProcess.
 */
package com.daldetec.easycare.control.internal;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface IActionProcessSerializer {
	
	boolean Serialize(OutputStream outputStream, Hashtable hashtable);

	boolean DeSerialize(InputStream inputStream);
	
	/**
	 * Method getActionProcess
	 *
	 * @return IActionProcess
	 */
	IActionProcess getParserProcess();
}
