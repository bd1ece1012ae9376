/*
 * Builds one sheet with JExcel from a result set, a list of string arrays and XML elements, then
 * adds two merged cells. The book is written to memory and read back with jxl to check each cell's
 * place, type and format. Column definitions come from columns(). Each write call gets its start
 * row, its start column and a last flag; a last value of 1 puts the column titles on the start
 * row, above the data.
 */
package com.evletix.intserv.basic.util.report;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.stubs.StandInDatabase;
import com.evletix.intserv.basic.util.XMLTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import jxl.Cell;
import jxl.CellType;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

public class JExcelTest {

	/**
	 * Three columns keyed by the SQL column names: a number column 8 characters wide, a text
	 * column, and a blank column whose cells stay empty.
	 */
	private static JExcel columns() {
		JExcel excel = new JExcel(3);
		excel.addCol("user_id", "Id", JExcel.TYPE_NUMBER, 8);
		excel.addCol("user_name", "Name", JExcel.TYPE_CHAR, 20);
		excel.addCol("real_name", "", JExcel.TYPE_BLANK, 0);
		return excel;
	}

	@Test
	public void writesResultSetsListsXmlAndMergedCells() throws Exception {
		StandInDatabase.load();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = JExcel.getBook(out);
		WritableSheet sheet = JExcel.getSheet(book, "report", 0);
		JExcel excel = columns();

		Connection conn = DBUtil.getConnection();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery("select user_id, user_name, real_name from fs_user order by user_id");
		// Titles go on row 1 and the first user, 7, on row 2.
		assertEquals(3, excel.write_rs(rs, sheet, 1, 0, 1));
		// Running a second query on the same Statement closes the first result set, which write_rs
		// has already read.
		rs = stmt.executeQuery("select user_id, user_name, real_name from fs_user where user_id = 8");
		// write_rs_fin writes its row centred, as the alignment check on row 4 shows.
		assertEquals(1, excel.write_rs_fin(rs, sheet, 4, 0, 0));
		DBUtil.close(rs, stmt, conn);

		// A string array fills the columns in order; 1,234.5 lands in the number column as 1234.5.
		assertEquals(1, excel.write_rs(Arrays.asList(new Object[] {new String[] {"1,234.5", "list", "x"}}), sheet, 5, 0, 0));
		assertEquals(1, excel.write_xml(Arrays.asList(new Object[] {XMLTools.ElementRoot(
				"<row><user_id>42</user_id><user_name>xml</user_name><real_name>r</real_name></row>")}),
				"row", sheet, 6, 0, 0));
		// An empty user_id still writes the row; only the name is checked there.
		assertEquals(1, excel.write_xml(Arrays.asList(new Object[] {XMLTools.ElementRoot(
				"<row><user_id></user_id><user_name>no id</user_name><real_name/></row>")}), "row", sheet, 8, 0, 0));
		// After the format come the top row, left column, bottom row, right column and value. A
		// number value gives a number cell, and the format may be null.
		JExcel.mergeCell(sheet, JExcel.fmtTitle, 0, 0, 0, 2, "Title");
		JExcel.mergeCell(sheet, null, 7, 0, 7, 1, 9.5);
		// The bytes in out form a readable workbook only after write and close.
		book.write();
		book.close();

		Sheet read = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet("report");
		// jxl's getCell takes the column first, then the row.
		assertEquals("Title", read.getCell(0, 0).getContents());
		assertEquals("Name", read.getCell(1, 1).getContents());
		Cell id = read.getCell(0, 2);
		assertEquals(CellType.NUMBER, id.getType());
		assertEquals(7.0, ((jxl.NumberCell) id).getValue(), 0);
		assertEquals("clerk7", read.getCell(1, 2).getContents());
		assertEquals("", read.getCell(2, 2).getContents());
		assertEquals("clerk8", read.getCell(1, 4).getContents());
		assertEquals(Alignment.CENTRE, read.getCell(1, 4).getCellFormat().getAlignment());
		assertEquals(1234.5, ((jxl.NumberCell) read.getCell(0, 5)).getValue(), 0);
		assertEquals(42.0, ((jxl.NumberCell) read.getCell(0, 6)).getValue(), 0);
		assertEquals("xml", read.getCell(1, 6).getContents());
		assertEquals(9.5, ((jxl.NumberCell) read.getCell(0, 7)).getValue(), 0);
		assertEquals("no id", read.getCell(1, 8).getContents());
		// jxl gives column widths in 1/256 of a character, so 8 is the width set in columns().
		assertEquals(8, read.getColumnView(0).getSize() / 256);

		Range[] merged = read.getMergedCells();
		// The test expects the merged ranges back in the order they were added.
		assertEquals(2, merged.length);
		assertEquals(2, merged[0].getBottomRight().getColumn());
		assertEquals(1, merged[1].getBottomRight().getColumn());
	}
}
