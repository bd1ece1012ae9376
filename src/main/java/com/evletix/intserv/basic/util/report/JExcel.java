/*
 * Writes tabular data into jxl spreadsheet sheets from a column list registered with addCol,
 * filling one row per record taken from a ResultSet, a list of String arrays or a list of XML
 * elements, starting at a given row and column. Coordinates pass the row as x and the column as y,
 * while jxl calls take the column first, so calls pass y before x. Every write method calls
 * initFormat first, which rebuilds the static cell formats that all instances and DetailAggr
 * share. Each write method returns the rows it wrote, caption included; static helpers create
 * workbooks and sheets and merge cell ranges.
 */
package com.evletix.intserv.basic.util.report;

import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.XMLTools;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.dom4j.Element;

public class JExcel {

    /**
     * Column kinds: an empty cell, a numeric cell converted from the value, or a text cell.
     */
    public static final int TYPE_BLANK = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_CHAR = 2;

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;

    /**
     * Null until initFormat runs, except fmtNumber, which is built when the class loads.
     */
    public static WritableCellFormat fmtTitle;
    public static WritableCellFormat fmtCaption;
    public static WritableCellFormat fmtGrid;
    public static WritableCellFormat fmtFoot;
    public static WritableCellFormat fmtNumber = new WritableCellFormat(NumberFormats.FLOAT);

    /**
     * Count of registered columns; the column arrays are fixed at col_max.
     */
    private int col_num;

    private String[] col_symbol;
    private String[] col_name;
    private int[] col_type;
    private int[] col_width;

    public JExcel(int col_max) {
        col_symbol = new String[col_max];
        col_name = new String[col_max];
        col_type = new int[col_max];
        col_width = new int[col_max];
        col_num = 0;
    }

    /**
     * Appends at the next slot and returns the new count; past col_max the store throws before the
     * count changes.
     */
    public int addCol(String symbol, String name, int type, int width) {
        col_symbol[col_num] = symbol;
        col_name[col_num] = name;
        col_type[col_num] = type;
        col_width[col_num] = width;
        return ++col_num;
    }

    public int write_rs(ResultSet rs, WritableSheet sheet, int x0, int y0, int title) throws Exception {
        int x = x0, y = y0;
        initFormat();
        if (title == 1) {
            for (int k = 0; k < col_num; k++) {
                sheet.addCell(new Label(y + k, x, col_name[k], fmtCaption));
            }
            x++;
        }
        while (rs.next()) {
            for (int k = 0; k < col_num; k++) {
                switch (col_type[k]) {
                case TYPE_BLANK:
                    sheet.addCell(new Label(y + k, x, "", fmtGrid));
                    break;
                case TYPE_NUMBER:
                    if (rs.getString(col_symbol[k]) != null && !rs.getString(col_symbol[k]).equals("")) {
                        sheet.addCell(new jxl.write.Number(y + k, x, Tools.toDouble(rs
                                .getString(col_symbol[k])), fmtGrid));
                    } else {
                        sheet.addCell(new Label(y + k, x, rs.getString(col_symbol[k]), fmtGrid));
                    }
                    break;
                case TYPE_CHAR:
                    sheet.addCell(new Label(y + k, x, rs.getString(col_symbol[k]), fmtGrid));
                    break;
                }
            }
            x++;
        }
        // Widths are set after all rows; a width of 0 or less keeps the default.
        for (int k = 0; k < col_num; k++) {
            if (col_width[k] > 0) {
                sheet.setColumnView(y + k, col_width[k]);
            }
        }
        return x - x0;
    }

    /**
     * Same as write_rs except text columns use a centered, wrapped Times 10 format with thin
     * borders; it replaces the shared fmtGrid, so blank and number cells written after the first
     * text cell in this call also take that format until initFormat runs again.
     */
    public int write_rs_fin(ResultSet rs, WritableSheet sheet, int x0, int y0, int title) throws Exception {
        int x = x0, y = y0;
        initFormat();
        if (title == 1) {
            for (int k = 0; k < col_num; k++) {
                sheet.addCell(new Label(y + k, x, col_name[k], fmtCaption));
            }
            x++;
        }
        while (rs.next()) {
            for (int k = 0; k < col_num; k++) {
                switch (col_type[k]) {
                case TYPE_BLANK:
                    sheet.addCell(new Label(y + k, x, "", fmtGrid));
                    break;
                case TYPE_NUMBER:
                    if (rs.getString(col_symbol[k]) != null && !rs.getString(col_symbol[k]).equals("")) {
                        sheet.addCell(new jxl.write.Number(y + k, x, Tools.toDouble(rs
                                .getString(col_symbol[k])), fmtGrid));
                    } else {
                        sheet.addCell(new Label(y + k, x, rs.getString(col_symbol[k]), fmtGrid));
                    }
                    break;
                case TYPE_CHAR:
                    WritableFont font1 = new WritableFont(WritableFont.TIMES, 10);
                    fmtGrid = new WritableCellFormat(font1);
                    fmtGrid.setAlignment(Alignment.CENTRE);
                    fmtGrid.setVerticalAlignment(VerticalAlignment.CENTRE);
                    fmtGrid.setBorder(Border.ALL, BorderLineStyle.THIN);
                    fmtGrid.setWrap(true);
                    sheet.addCell(new Label(y + k, x, rs.getString(col_symbol[k]), fmtGrid));
                    break;
                }
            }
            x++;
        }
        for (int k = 0; k < col_num; k++) {
            if (col_width[k] > 0) {
                sheet.setColumnView(y + k, col_width[k]);
            }
        }
        return x - x0;
    }

    /**
     * Each element must be a String[] read by column position, not by symbol; number cells have no
     * empty-value check, unlike write_rs.
     */
    public int write_rs(List list, WritableSheet sheet, int x0, int y0, int title) throws Exception {
        int x = x0, y = y0;
        initFormat();
        if (title == 1) {
            for (int k = 0; k < col_num; k++) {
                sheet.addCell(new Label(y + k, x, col_name[k], fmtCaption));
            }
            x++;
        }
        for (int i = 0; i < list.size(); i++) {
            String[] str = (String[]) list.get(i);
            for (int k = 0; k < col_num; k++) {
                switch (col_type[k]) {
                case TYPE_BLANK:
                    sheet.addCell(new Label(y + k, x, "", fmtGrid));
                    break;
                case TYPE_NUMBER:
                    sheet.addCell(new jxl.write.Number(y + k, x, Tools
                            .toDouble(str[k]), fmtGrid));
                    break;
                case TYPE_CHAR:
                    sheet.addCell(new Label(y + k, x, str[k], fmtGrid));
                    break;
                }
            }
            x++;
        }
        for (int k = 0; k < col_num; k++) {
            if (col_width[k] > 0) {
                sheet.setColumnView(y + k, col_width[k]);
            }
        }
        return x - x0;
    }

    /**
     * Passes each element and node to XMLTools.getCopy and evaluates each col_symbol as an XPath
     * against the returned element; Double.parseDouble throws on a non-numeric value.
     */
    public int write_xml(List list, String node, WritableSheet sheet, int x0, int y0, int title)
            throws Exception {
        int x = x0, y = y0;
        initFormat();
        if (title == 1) {
            for (int k = 0; k < col_num; k++) {
                sheet.addCell(new Label(y + k, x, col_name[k], fmtCaption));
            }
            x++;
        }
        for (int i = 0; i < list.size(); i++) {
            Element item = XMLTools.getCopy((Element) list.get(i), node);
            for (int k = 0; k < col_num; k++) {
                String val = item.selectSingleNode(col_symbol[k]).getText();
                switch (col_type[k]) {
                case TYPE_BLANK:
                    sheet.addCell(new Label(y + k, x, "", fmtGrid));
                    break;
                case TYPE_NUMBER:
                    // Empty values fall back to a text cell, as in write_rs.
                    if (!val.equals("")) {
                        sheet.addCell(new jxl.write.Number(y + k, x, Double.parseDouble(val), fmtGrid));
                    } else {
                        sheet.addCell(new Label(y + k, x, val, fmtGrid));
                    }
                    break;
                case TYPE_CHAR:
                    sheet.addCell(new Label(y + k, x, val, fmtGrid));
                    break;
                }
            }
            x++;
        }
        for (int k = 0; k < col_num; k++) {
            if (col_width[k] > 0) {
                sheet.setColumnView(y + k, col_width[k]);
            }
        }
        return x - x0;
    }

    /**
     * Returns null on failure instead of throwing, so callers must check the result.
     */
    public static WritableWorkbook getBook(OutputStream out) {
        try {
            return Workbook.createWorkbook(out);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null on failure, including a null book.
     */
    public static WritableSheet getSheet(WritableWorkbook book, String name, int index) {
        try {
            return book.createSheet(name, index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Covers rows x1..x2 and columns y1..y2, merging only when the range is larger than one cell,
     * and writes the text into the top-left cell; a null format uses the sheet default.
     */
    public static void mergeCell(
            WritableSheet sheet, WritableCellFormat fmt,
            int x1, int y1, int x2, int y2, String text) throws Exception {
        if (y1 != y2 || x1 != x2) {
            sheet.mergeCells(y1, x1, y2, x2);
        }
        if (fmt == null) {
            sheet.addCell(new Label(y1, x1, text));
        } else {
            sheet.addCell(new Label(y1, x1, text, fmt));
        }
    }

    /**
     * Numeric counterpart of the text mergeCell, with the same range and format rules.
     */
    public static void mergeCell(
            WritableSheet sheet, WritableCellFormat fmt,
            int x1, int y1, int x2, int y2, double val) throws Exception {
        if (y1 != y2 || x1 != x2) {
            sheet.mergeCells(y1, x1, y2, x2);
        }
        if (fmt == null) {
            sheet.addCell(new jxl.write.Number(y1, x1, val));
        } else {
            sheet.addCell(new jxl.write.Number(y1, x1, val, fmt));
        }
    }

    /**
     * Each call builds new format objects, undoing any replacement such as the one write_rs_fin
     * makes; caption and grid share a plain Times 10 font with thin borders, and foot and title
     * share a bold one.
     */
    public static void initFormat() throws Exception {
        WritableFont font = new WritableFont(WritableFont.TIMES);
        font.setPointSize(10);
        fmtCaption = new WritableCellFormat(font);
        fmtCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        fmtCaption.setAlignment(Alignment.CENTRE);
        fmtGrid = new WritableCellFormat(font);
        fmtGrid.setBorder(Border.ALL, BorderLineStyle.THIN);

        font = new WritableFont(WritableFont.TIMES);
        font.setPointSize(10);
        font.setBoldStyle(WritableFont.BOLD);
        fmtFoot = new WritableCellFormat(font);

        fmtTitle = new WritableCellFormat(font);
        fmtTitle.setAlignment(Alignment.CENTRE);
    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String getCurDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

}
