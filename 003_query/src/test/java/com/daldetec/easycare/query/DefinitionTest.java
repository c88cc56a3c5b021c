/*
 * Checks what the listeners in QueryTestBase loaded. It covers the shared definition table and its
 * list, the reload of a rewritten file, lookups by ID and by condition or column ID, and the fonts
 * and colours of an excel mapping.
 */
package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.query.excelConfig.ExcelConfig;
import com.daldetec.easycare.query.excelConfig.ExcelConfigManager;
import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.service.QueryDefinitions;
import com.daldetec.easycare.query.service.QueryLoaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.WritableFont;

import org.junit.Test;

public class DefinitionTest extends QueryTestBase {

	@Test
	public void loaderListenerLoadsFoldersAndRefusesMisnamedFile() throws Exception {
		// Static table shared by every caller, keyed by QueryID.
		Hashtable table = QueryDefinitions.getQueryDefTable();
		assertTrue(table.keySet().containsAll(Arrays.asList("items", "footers", "tree", "ext", "hqlServer", "hqlClient",
				"noSentence", "noLangue")));
		// "other" is the QueryID of the misnamed file, so it must be absent from the table.
		assertFalse(table.containsKey("other"));
		List list = new QueryDefinitions().getQueryDefList();
		assertEquals(10, QueryLoaderListener.fileList.size());
		assertEquals(10, list.size());
		// Ten files give ten list entries, nine of them definitions and one of them null.
		assertEquals(1, Collections.frequency(list, null));
		assertTrue(list.contains(table.get("items")));

		// The name "changed.xml" matches the QueryID that write puts inside the file, so the file
		// is accepted.
		File file = new File("target/changed.xml");
		write(file, "one");
		QueryDefinitions.addConfigFile(file.getPath(), false);
		assertEquals("one", ((QueryConfig) table.get("changed")).getDescription());
		write(file, "two");
		// Moves the modification time 5000 ms ahead, so the second load sees a different time even
		// when both writes fall in the same clock tick.
		file.setLastModified(file.lastModified() + 5000);
		QueryDefinitions.addConfigFile(file.getPath(), false);
		assertEquals("two", ((QueryConfig) table.get("changed")).getDescription());
		file.delete();
	}

	private static void write(File file, String description) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(("<Query><QueryID>changed</QueryID><Description>" + description + "</Description></Query>").getBytes());
		out.close();
	}

	@Test
	public void findsDefinitionConditionAndColumn() {
		assertEquals("/pages/items.jsf", service.getECQueryByDefid("items").getForm());
		assertEquals("DEPT", service.getECConditionByDefid("items", "2").getColumnName());
		assertEquals("NAME", service.getECColumnByDefid("items", "2").getColumnID());
		// The lookup is case-sensitive: "ITEMS" finds nothing although "items" exists.
		assertNull(service.getECQueryByDefid("ITEMS"));
	}

	@Test
	public void excelConfigListenerLoadsMappings() {
		ExcelConfig config = ExcelConfigManager.getInstance().getConfigByExcelModelName("items.xls");
		assertEquals(1, config.getBeginRowIndex());
		assertEquals(4, config.getColumnCount());
		ExcelConfig.Result name = config.getResultByColumnName("NAME");
		assertEquals(1, name.getExcelColIndex());
		assertEquals(Colour.YELLOW, name.getColor());
		WritableFont font = name.getTextFont();
		assertEquals("Times New Roman", font.getName());
		assertEquals(12, font.getPointSize());
		assertEquals(700, font.getBoldWeight());
		assertTrue(font.isItalic());
		assertEquals(UnderlineStyle.SINGLE, font.getUnderlineStyle());
		assertEquals(Colour.RED, font.getColour());
		// AMOUNT is expected in white, in 10-point Arial with black text.
		ExcelConfig.Result amount = config.getResultByColumnName("AMOUNT");
		assertEquals(3, amount.getExcelColIndex());
		assertEquals(Colour.WHITE, amount.getColor());
		assertEquals("Arial", amount.getTextFont().getName());
		assertEquals(10, amount.getTextFont().getPointSize());
		assertEquals(Colour.BLACK, amount.getTextFont().getColour());
		// A mapping that failed to load gives null instead of throwing an exception.
		assertNull(ExcelConfigManager.getInstance().getConfigByExcelModelName("broken.xls"));
	}
}
