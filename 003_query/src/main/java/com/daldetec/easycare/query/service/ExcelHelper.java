/*
 * Turns a QueryResultForm into a spreadsheet export in one of several forms: a POI workbook or
 * tab-separated text written to a fixed local path, tab-separated text streamed to the current
 * HTTP response, or a jxl workbook filled from a configured template and streamed back. The plain
 * writers emit header titles from the column configs, then the rows from getAllResult, then the
 * footer list, passing cell text through trimBracket. The template writer relies on
 * ExcelConfigManager for the template folder and per-column layout, and uses isWithin to keep both
 * the template and its working file inside their directories.
 */
package com.daldetec.easycare.query.service;

import com.ec.api.ContextHelper;
import com.daldetec.easycare.query.excelConfig.ExcelConfig;
import com.daldetec.easycare.query.excelConfig.ExcelConfigManager;
import com.daldetec.easycare.query.model.ColumnConfig;
import com.daldetec.easycare.query.model.QueryResultForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelHelper {
	/**
	 * Titles go on row 0 and result row i on row i+1, taken from an Object[] by array position, so
	 * a row longer or shorter than the title list fills more or fewer cells. autoSizeColumn runs
	 * after every cell, so its cost grows with rows times columns.
	 */
	public static void createXls(QueryResultForm form) {
		try {
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet();
			HSSFRow row = sheet.createRow(0);
			List columnPropertylist = form.getColumnProperty();
			for (int i = 0; i < columnPropertylist.size(); i++) {
				String title = ((ColumnConfig) columnPropertylist.get(i))
						.getTitle();
				HSSFCell cell = row.createCell((short) i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellValue(title);
				sheet.autoSizeColumn((short) i);
			}

			List contents = form.getAllResult();
			for (int i = 0; i < contents.size(); i++) {
				HSSFRow crow = sheet.createRow(i + 1);

				Object[] rowdata = (Object[]) contents.get(i);
				for (int j = 0; j < rowdata.length; j++) {
					HSSFCell cell = crow.createCell((short) j);
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					// A null cell value is written empty. Markup is stripped so only the text
					// reaches the cell.
					String realData = rowdata[j]==null ? "" : trimBracket(rowdata[j].toString());
					cell.setCellValue(realData);
					sheet.autoSizeColumn((short) j);
				}
			}

			// With an empty result list contents.size()+1 is 1, so the footer row sits directly
			// under the titles; an empty footer list still creates that row.
			List footList = form.getFooterList();
			// Footers go on the row after the data, footer i under column i.
			HSSFRow frow = sheet.createRow(contents.size() + 1);
			for (int i = 0; i < footList.size(); i++) {
				HSSFCell cell = frow.createCell((short) i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellValue(footList.get(i).toString());
			}

			// 写入到文件
			File outFile = new File("c:/export.xls");
			FileOutputStream outputStream = new FileOutputStream(outFile);
			workbook.write(outputStream);
			outputStream.flush();
			outputStream.close();
			System.out.println("文件已生成");
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the method returns normally whether or
			// not the file was written.
			System.out.println(e);
		}
	}

	/**
	 * Writes the same three sections as tab-separated text to the same fixed path createXls uses,
	 * so each call overwrites the other's output. A tab precedes every value except column 0, so
	 * three values a, b, c become "a\tb\tc"; the footer line ends without a newline.
	 */
	public static void createTxt2File(QueryResultForm form) {
		try {
			FileWriter writer = new FileWriter("c:/export.xls");

			List columnPropertylist = form.getColumnProperty();
			for (int i = 0; i < columnPropertylist.size(); i++) {
				String title = ((ColumnConfig) columnPropertylist.get(i))
						.getTitle();
				if (i == 0)
					writer.write(title);
				else
					writer.write("\t" + title);
			}
			writer.write("\n");

			List contents = form.getAllResult();
			for (int i = 0; i < contents.size(); i++) {
				Object[] rowdata = (Object[]) contents.get(i);
				for (int j = 0; j < rowdata.length; j++) {
					String realData = rowdata[j]==null ? "" : trimBracket(rowdata[j].toString());
					if (j == 0)
						writer.write(realData);
					else
						writer.write("\t" + realData);
				}
				writer.write("\n");
			}

			List footList = form.getFooterList();
			for (int i = 0; i < footList.size(); i++) {
				if (i == 0)
					writer.write(footList.get(i) + "");
				else
					writer.write("\t" + footList.get(i));
			}

			writer.close();
			System.out.println("文件已生成");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Streams the same tab-separated text to the current request's response as an attachment. The
	 * OutputStreamWriter buffers internally, so its flush must come before the underlying stream
	 * is closed or the tail of the text can be lost.
	 */
	public static void createTxt2Response(QueryResultForm form) {
		try {
			HttpServletResponse response = ContextHelper.getContext()
					.getResponse();
			response.setContentType("application/x-msdownload");
			response
					.setHeader("Content-Disposition",
							"attachment; filename=export.xls");
			OutputStream outputStream = response.getOutputStream();

			OutputStreamWriter writer = new OutputStreamWriter(outputStream);

			List columnPropertylist = form.getColumnProperty();
			for (int i = 0; i < columnPropertylist.size(); i++) {
				String title = ((ColumnConfig) columnPropertylist.get(i))
						.getTitle();
				if (i == 0) {
					writer.write(title);
				} else
					writer.write("\t" + title);
			}
			writer.write("\n");

			List contents = form.getAllResult();
			for (int i = 0; i < contents.size(); i++) {
				Object[] rowdata = (Object[]) contents.get(i);
				for (int j = 0; j < rowdata.length; j++) {
					String realData = rowdata[j]==null ? "" : trimBracket(rowdata[j].toString());
					if (j == 0)
						writer.write(realData);
					else
						writer.write("\t" + realData);
				}
				writer.write("\n");
				System.out.println(i);
			}

			List footList = form.getFooterList();
			for (int i = 0; i < footList.size(); i++) {
				if (i == 0)
					writer.write(footList.get(i) + "");
				else
					writer.write("\t" + footList.get(i));
			}

			writer.flush();
			outputStream.flush();
			outputStream.close();
			System.out.println("文件已生成");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Builds the whole text in memory, leaving out every column whose config type is checkbox,
	 * then sends it as an attachment named after the query ID. Row value j is filtered by column
	 * config j, so a row longer than the config list throws IndexOutOfBoundsException, and a null
	 * column type throws NullPointerException; both are caught and printed.
	 */
	public static void createTxt2StringBuffer(QueryResultForm form) {
		try {
			StringBuffer buffer = new StringBuffer();
			List columnPropertylist = form.getColumnProperty();
			for (int i = 0; i < columnPropertylist.size(); i++) {
				String title = ((ColumnConfig) columnPropertylist.get(i))
						.getTitle();
				String columnType = ((ColumnConfig) columnPropertylist.get(i)).getColumnType();
				if(!columnType.equalsIgnoreCase("checkbox"))
				{
					if (i == 0) {
						buffer.append(title);
					} else
						buffer.append("\t" + title);
				}
				
			}
			buffer.append("\n");

			List contents = form.getAllResult();
			for (int i = 0; i < contents.size(); i++) {
				Object[] rowdata = (Object[]) contents.get(i);
				for (int j = 0; j < rowdata.length; j++) {
					String realData = rowdata[j]==null ? "" : trimBracket(rowdata[j].toString());
					String columnType = ((ColumnConfig) columnPropertylist.get(j)).getColumnType();
					if(!columnType.equalsIgnoreCase("checkbox"))
					{
						if (j == 0)
							buffer.append(realData);
						else
							buffer.append("\t" + realData);
					}
					
				}
				buffer.append("\n");
				System.out.println(i);
			}

			List footList = form.getFooterList();
			for (int i = 0; i < footList.size(); i++) {
				if (i == 0)
					buffer.append(footList.get(i) + "");
				else
					buffer.append("\t" + footList.get(i));
			}

			HttpServletResponse response = ContextHelper.getContext()
					.getResponse();

			
			response.setContentType("application/vnd.ms-excel; charset=gb2312");
			// 内容长度按编码后的字节数计算
			response.setContentLength(buffer.toString().getBytes("gb2312").length);

			response
					.setHeader("Content-Disposition",
							"attachment; filename="+form.getQueryID()+".xls");
			// getWriter must come after setContentType so the writer encodes in gb2312, which is
			// also the encoding the content length above is counted in; changing one without the
			// other gives a wrong length.
			PrintWriter writer = response.getWriter();

			writer.write(buffer.toString());

			writer.flush();
			writer.close();
			System.out.println("文件已生成");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	// 对owm模版式的处理
	public static void createExcelModelFile(QueryResultForm form) {

		// Copies the named template to a working file called after the query ID and the thread in
		// the current directory. It then fills the file, streams it to the response and deletes it.
		ExcelConfigManager excelManage = ExcelConfigManager.getInstance();
		// The config found here supplies the begin row and, for each result key, the column index,
		// font and background; if it is null, getBeginRowIndex below throws outside the try.
		ExcelConfig excel = excelManage.getConfigByExcelModelName(form
				.getExcelModel());

		// 获得模版路径
		File modelPath = new File(excelManage.getMappingFileFolder());
		// The template folder is the parent of the mapping-file folder, not that folder itself.
		String modelFilePath = modelPath.getParentFile().getAbsolutePath();

		String fileName = form.getExcelModel();

		// rows is incremented before each write, so with begin row 3 the first result lands on row
		// 4.
		int rows = excel.getBeginRowIndex();

		File file = new File(form.getQueryID() + "_" + Thread.currentThread().getId() + ".xls");
		try {
			// Resolving the name against the folder and comparing canonical paths rejects names
			// such as "../x.xls" that would leave the template folder.
			if (fileName == null
					|| !isWithin(new File(modelFilePath), new File(modelFilePath, fileName))) {
				throw new IOException("模版文件路径无效: " + fileName);
			}
			// new File("") canonicalises to the working directory, so a query ID containing
			// separators or ".." that would place the file elsewhere is rejected.
			if (!isWithin(new File(""), file)) {
				throw new IOException("输出文件路径无效: " + file.getPath());
			}
			// 模版文件的输入流
			FileInputStream in = new FileInputStream(modelFilePath + File.separator
					+ fileName);
			FileOutputStream out = new FileOutputStream(file);

			byte[] bt = new byte[1024];

			// 先把模版文件中的内容拷到生成的输出文件中
			int len;
			while ((len = in.read(bt)) > -1) {
				out.write(bt, 0, len);
			}
			in.close();
			out.close();

			// 读取上面生成的输出文件

			Workbook wb = Workbook.getWorkbook(file);
			// Makes a writable copy of the template workbook that write() saves back over the same
			// file, keeping the template's existing content on sheet 0.
			WritableWorkbook wwb = Workbook.createWorkbook(file, wb);
			WritableSheet wsheet = wwb.getSheet(0);

			List list = form.getAllResult();
			for (int i = 0; i < list.size(); i++) {
				rows++;
				System.out.println(rows);
				// Rows here must be Maps from column name to String, unlike the Object[] rows the
				// other writers take; a non-String value fails the cast.
				Map map = (Map) list.get(i);
				Iterator iter = map.keySet().iterator();

				while (iter.hasNext()) {
					String key = (String) iter.next();

					int index = excel.getResultByColumnName(key)
							.getExcelColIndex();

					// A copy: a font once used belongs to its workbook.
					WritableFont font = new WritableFont(excel.getResultByColumnName(key)
							.getTextFont());

					WritableCellFormat detFormat = new WritableCellFormat(font);

					detFormat.setBackground(excel.getResultByColumnName(key)
							.getColor());

					Label lb = new Label(index, rows, (String) map.get(key),
							detFormat);

					wsheet.addCell(lb);
				}
			}
			// write and close must both finish before the file is read back for the response, or
			// the client receives the unfilled template.
			wwb.write();
			wwb.close();

			// 把输出文件的输出流写入到响应的输出流中
			HttpServletResponse response = ContextHelper.getContext()
					.getResponse();
			OutputStream responseStream = response.getOutputStream();

			response.setContentType("application/vnd.ms-excel");
			response.setHeader("Content-disposition", "attachment;filename="
					+ form.getQueryID() + ".xls");

			FileInputStream fin = new FileInputStream(file);

			byte[] b = new byte[1024];
			int n = 0;
			while ((n = fin.read(b)) != -1) {
				responseStream.write(b, 0, n);
			}

			responseStream.flush();
			responseStream.close();
			fin.close();

			// 最后删除生成的输出文件
			file.delete();

		} catch (Exception e) {
			// If an exception is thrown after the working file is created, the delete above is
			// skipped and the file remains.
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The added separator stops a
	 * sibling such as "/tpl2/x" from matching base "/tpl", and base itself never matches.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	// 清除html标签
	public static String trimBracket(String text) {
		// Removes each "<...>" span, leftmost first, until no "<" has a later ">". For example
		// "<b>12</b> kg" gives "12 kg", "a<b" is returned unchanged, and a ">" before the first
		// "<" stays.
		while (text.indexOf("<") > -1) {
			if (text.indexOf(">", text.indexOf("<")) > -1) {
				text = text.substring(0, text.indexOf("<"))
						+ text.substring(text.indexOf(">", text.indexOf("<")) + 1);
			} else {
				break;
			}
		}
		return text;
	}
}
