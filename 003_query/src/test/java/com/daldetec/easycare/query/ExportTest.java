/*
 * Exports the items query twice, once as gb2312 text and once by filling its template, and then
 * drives ExcelHelper on a form built by hand. Each check reads what was written to the mock
 * response or to a workbook file.
 */
package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.query.model.ColumnConfig;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.ExcelHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;

import org.junit.Test;

public class ExportTest extends QueryTestBase {

	@Test
	public void exportExcelWritesGb2312TextWithoutCheckboxColumns() throws Exception {
		QueryResultForm form = service.getQueryResult(true, "items", param(true, 1), "excel");
		assertNull(form.getErr());
		// With the defaults, only the row with ID 6, "pin", passes. Each line starts with a tab,
		// so its first cell is empty, and the text is compared as gb2312 bytes.
		byte[] expected = "\t名称\t部门\tAMOUNT\n\tpin\tD1\t15\n".getBytes("gb2312");
		assertArrayEquals(expected, response.getContentAsByteArray());
		assertEquals(expected.length, response.getContentLength());
		assertEquals("attachment; filename=items.xls", response.getHeader("Content-Disposition"));
	}

	@Test
	public void exportModelFillsTheTemplate() throws Exception {
		// Name of a file that the export must not leave behind; it is checked in each round and
		// removed in any case.
		File file = new File("items_" + Thread.currentThread().getId() + ".xls"); // the working file
		try {
			// Two rounds check that the second export fills the template again and does not write
			// a file.
			for (int i = 0; i < 2; i++) { // every export streams its own workbook
				request("name", "ink");
				assertNull(service.getQueryResult(true, "items", param(true, 1), "model").getErr());
				Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
				assertEquals("Items", sheet.getCell(0, 0).getContents());
				// Data starts on the third row (index 2), under the title on the first row.
				assertEquals("6", sheet.getCell(0, 2).getContents());
				assertEquals("pin", sheet.getCell(1, 2).getContents());
				assertEquals(Colour.YELLOW, sheet.getCell(1, 2).getCellFormat().getBackgroundColour());
				assertEquals("15", sheet.getCell(3, 2).getContents());
				assertFalse(file.exists());
			}
		} finally {
			file.delete();
		}
	}

	@Test
	public void excelHelperWritesFileAndResponse() throws Exception {
		QueryResultForm form = new QueryResultForm();
		for (String title : new String[] { "name", "amount" }) {
			ColumnConfig column = new ColumnConfig();
			column.setTitle(title);
			form.getColumnProperty().add(column);
		}
		// "<b>pen</b>" must come out as "pen", and the null amount of "ink" must come out as an
		// empty cell.
		form.setAllResult(Arrays.asList(new Object[][] { { "<b>pen</b>", "10" }, { "ink", null } }));
		form.getFooterList().add("1");
		String text = "name\tamount\npen\t10\nink\t\n1";
		// createXls writes export.xls under the path "c:"; where there are no drive letters, that
		// is a folder named "c:" in the working folder, created here and removed afterwards.
		File dir = new File("c:"), file = new File(dir, "export.xls");
		dir.mkdir();
		try {
			ExcelHelper.createXls(form);
			Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
			assertEquals("name", sheet.getCell(0, 0).getContents());
			assertEquals("pen", sheet.getCell(0, 1).getContents());
			assertEquals("10", sheet.getCell(1, 1).getContents());
			assertEquals("", sheet.getCell(1, 2).getContents());
			assertEquals("1", sheet.getCell(0, 3).getContents());
			ExcelHelper.createTxt2File(form);
			assertEquals(text, new String(Files.readAllBytes(file.toPath())));
		} finally {
			file.delete();
			dir.delete();
		}
		// Runs after the file is deleted; the response must carry the same text as the file did.
		ExcelHelper.createTxt2Response(form);
		assertEquals(text, response.getContentAsString());
		assertEquals("attachment; filename=export.xls", response.getHeader("Content-Disposition"));
		// Only a closed "<b>" is cut, so "a<b>c<d" becomes "ac<d".
		assertEquals("ac<d", ExcelHelper.trimBracket("a<b>c<d"));
	}
}
