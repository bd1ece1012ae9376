/*
 * Builds one SQL detail query from registered partition expressions and column definitions, runs
 * it, and writes the rows either as an HTML table or into a spreadsheet sheet, with cells that
 * repeat within a partition shown once and spanning their group. Callers set the public query
 * fragments, call init with capacities, register partitions with addPartition and columns with
 * addProperty, and then call analy or analyExcel. Each query adds one count(*) over(partition by
 * ...) column per partition, and while rows are read a per-partition countdown uses that count to
 * emit the spanning cell only on the first row of each group. Both output methods build the query
 * and run the countdown the same way.
 */
package com.evletix.intserv.basic.util.report;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jxl.write.Label;
import jxl.write.WritableSheet;

public class DetailAggr {

    private final static Log log = LogFactory.getLog(DetailAggr.class);

    /**
     * Prepended with no separator to the statement, which starts with "select", when non-null and
     * non-empty.
     */
    public String with_container = null;
    /**
     * Written verbatim after "from".
     */
    public String detail_container = null;
    /**
     * Bound in order as string parameters 1..n to every '?' in the finished statement, including
     * any inside with_container, detail_container or the conditions; null binds nothing.
     */
    public String[] detail_para = null;
    /**
     * Appended after "order by" when non-empty; the rowspan countdown assumes all rows of one
     * partition group arrive next to each other, so this order must keep them adjacent.
     */
    public String detail_order = null;
    /**
     * Conditions joined into the where clause; with none added, no where clause is written.
     */
    public Assemble detail_confines = new Assemble();

    public String symbol;

    /**
     * Number of partitions added; -1 until init runs.
     */
    private int partition_count;
    /**
     * SQL expressions used in "partition by"; position i also names the result column partition_i.
     */
    private String[] partition;

    private int property_count;
    /**
     * Parallel property arrays are indexed by the order of addProperty calls; property_symbol is
     * the alias given in the select list and the name each value is read back by.
     */
    private String[] property_symbol;
    /**
     * 0 prints the value on every row; 1 selects the expression as-is but prints it once per group
     * of its partition; 2 wraps it as an analytic over that partition and prints it once per
     * group; any other value stops output before the query runs.
     */
    private int[] property_type;
    /**
     * Index into partition, read for types 1 and 2.
     */
    private int[] property_partition;
    private String[] property_select;
    private String[] property_desc;
    /**
     * Spreadsheet cell kind (JExcel TYPE_*) and column width used only by analyExcel; a width of 0
     * or less leaves the column width unchanged.
     */
    private int[] col_type;
    private int[] col_width;

    /**
     * The coupling puts each condition on its own line starting with "and".
     */
    public DetailAggr() {
        detail_confines.element_coupling = "\n    and";
        partition_count = -1;
        property_count = -1;
    }

    /**
     * Allocates fixed-capacity arrays and resets both counts, so it must run before any add call,
     * and calling it again discards earlier registrations.
     */
    public void init(
            int parti_count,
            int prop_count) {
        partition_count = 0;
        partition = new String[parti_count];
        property_count = 0;
        property_symbol = new String[prop_count];
        property_type = new int[prop_count];
        property_partition = new int[prop_count];
        property_select = new String[prop_count];
        property_desc = new String[prop_count];

        col_type = new int[prop_count];
        col_width = new int[prop_count];
    }

    /**
     * Returns the new count, so the partition's index is the result minus one, which is what
     * addProperty takes as parti; returns -1 when the store fails.
     */
    public int addPartition(
            String parti) {
        try {
            partition[partition_count++] = parti;
            return partition_count;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The count grows only after every store succeeds, so a failed add returns -1 without taking a
     * slot; col_type and col_width stay 0, which analyExcel writes as blank cells.
     */
    public int addProperty(
            String symbol,
            int type,
            int parti,
            String select,
            String desc) {
        try {
            property_symbol[property_count] = symbol;
            property_type[property_count] = type;
            property_partition[property_count] = parti;
            property_select[property_count] = select;
            property_desc[property_count] = desc;
            return ++property_count;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same as the five-argument form, plus the spreadsheet cell kind and width.
     */
    public int addProperty(
            String symbol,
            int type,
            int parti,
            String select,
            String desc,
            int ctype,
            int cwidth) {
        try {
            property_symbol[property_count] = symbol;
            property_type[property_count] = type;
            property_partition[property_count] = parti;
            property_select[property_count] = select;
            property_desc[property_count] = desc;

            col_type[property_count] = ctype;
            col_width[property_count] = cwidth;
            return ++property_count;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Header cells follow property order so they line up with the data cells analyData writes.
     */
    public void analy(PrintWriter out) {
        out.print("<table width=100% border=1 cellspacing=0 cellpadding=4 bordercolorlight=\"#000000\" bordercolordark=\"#FFFFFF\">\n");
        out.print("  <tr>\n");
        for (int i = 0; i < property_count; i++) {
            out.print("    <td align=\"center\">" + property_desc[i] + "</td>\n");
        }
        out.print("  </tr>\n");
        analyData(out);
        out.print("</table>\n");
    }

    /**
     * On any failure it logs the statement and returns, leaving rows already printed; analy still
     * closes the table.
     */
    public void analyData(PrintWriter out) {
        String sql = "";
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = DBUtil.getConnection();
            Assemble measure = new Assemble();
            measure.element_coupling = ",\n       ";
            // Group sizes come first in the select list, so each row carries
            // partition_0..partition_n-1.
            for (int i = 0; i < partition_count; i++) {
                measure
                        .append("count(*) over(partition by " +
                                partition[i] +
                                ") partition_" +
                                i);
            }
            for (int i = 0; i < property_count; i++) {
                // Example: select "sum(amt)", partition "dept" and symbol "total" with type 2 give
                // "sum(amt) over(partition by dept) total"; types 0 and 1 give "sum(amt) total".
                switch (property_type[i]) {
                case 0:
                case 1:
                    measure.append(property_select[i] +
                            " " +
                            property_symbol[i]);
                    break;
                case 2:
                    measure.append(property_select[i] +
                            " over(partition by " +
                            partition[property_partition[i]] +
                            ") " +
                            property_symbol[i]);
                    break;
                default:
                    // Returns before any query, so only the header row has been printed.
                    return;
                }
            }
            // Parts are assembled as select list, from, optional where, then the with prefix, then
            // order by.
            sql = "select " + measure.integrate(null) +
                    "\n" +
                    "  from " + detail_container + "\n";
            if (detail_confines.size() > 0)
                sql += "  where " + detail_confines.integrate(null) + "\n";
            if (with_container != null && !"".equals(with_container))
                sql = with_container + sql;
            if (detail_order != null && !"".equals(detail_order))
                sql += "  order by " + detail_order;
            log.info(sql);
            pst = conn.prepareStatement(sql);
            if (detail_para != null)
                for (int i = 0; i < detail_para.length; i++)
                    pst.setString(i + 1, detail_para[i]);
            rs = pst.executeQuery();
            // partition_no holds the rows left in the current group of each partition;
            // partition_first is 1 only on that group's first row.
            int[] partition_no = new int[partition_count];
            int[] partition_first = new int[partition_count];
            for (int i = 0; i < partition_count; i++)
                partition_no[i] = 0;
            while (rs.next()) {
                for (int i = 0; i < partition_count; i++) {
                    // A counter at 0 means this row starts a new group; example: a group of 3 sets
                    // it to 3, the first row prints the cell with rowspan 3, the counter then
                    // falls to 2, 1, 0, and the fourth row reads the next group's size.
                    if (partition_no[i] == 0) {
                        partition_no[i] = rs
                                .getInt("partition_" + i);
                        partition_first[i] = 1;
                    }
                }
                out.print("  <tr>\n");
                for (int i = 0; i < property_count; i++) {
                    String item = rs.getString(property_symbol[i]);
                    // Empty or null values become a non-breaking space so the HTML cell keeps its
                    // border; other values are escaped, so stored markup shows as text.
                    if (item == null || "".equals(item))
                        item = "&nbsp;";
                    else
                        item = Tools.replace(Tools.replace(Tools.replace(item, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
                    switch (property_type[i]) {
                    case 0:
                        out
                                .print("    <td align=\"right\">" + item +
                                        "</td>\n");
                        break;
                    case 1:
                    case 2:
                        // Later rows of the group print no cell for this column, so the spanning
                        // cell fills its place.
                        if (partition_first[property_partition[i]] == 1)
                            out.print("    <td align=\"right\" rowspan=\""
                                    + partition_no[property_partition[i]] + "\">" + item +
                                    "</td>\n");
                        break;
                    default:
                        out.print("    <td align=\"right\">&nbsp;</td>\n");
                        break;
                    }
                }
                out.print("  </tr>\n");
                // After each row every counter drops by one and the first-row flags clear.
                for (int i = 0; i < partition_count; i++) {
                    partition_no[i]--;
                    partition_first[i] = 0;
                }
            }
        } catch (Exception e) {
            log.error(sql);
            log.error(e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            DBUtil.close(rs, pst, conn);
        }
    }

    /**
     * Writes the same rows into the sheet starting at row x0 and column y0 (x counts rows, y
     * columns; jxl takes column first); title 1 adds a caption row. Returns rows written including
     * the caption, e.g. a caption plus 4 rows returns 5.
     */
    public int analyExcel(WritableSheet sheet, int x0, int y0, int title)
            throws Exception {
        int x = x0, y = y0;
        // Rebuilds the shared static formats before fmtCaption and fmtGrid are used.
        JExcel.initFormat();
        if (title == 1) {
            for (int k = 0; k < property_count; k++) {
                sheet.addCell(new Label(y + k, x, property_desc[k], JExcel.fmtCaption));
            }
            x++;
        }

        String sql = "";
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = DBUtil.getConnection();
            Assemble measure = new Assemble();
            measure.element_coupling = ",\n       ";
            for (int i = 0; i < partition_count; i++) {
                measure
                        .append("count(*) over(partition by " +
                                partition[i] +
                                ") partition_" +
                                i);
            }
            for (int i = 0; i < property_count; i++) {
                switch (property_type[i]) {
                case 0:
                case 1:
                    measure.append(property_select[i] +
                            " " +
                            property_symbol[i]);
                    break;
                case 2:
                    measure.append(property_select[i] +
                            " over(partition by " +
                            partition[property_partition[i]] +
                            ") " +
                            property_symbol[i]);
                    break;
                default:
                    // Nothing has been queried yet, so this returns only the caption row, 1 or 0.
                    return x - x0;
                }
            }
            sql = "select " + measure.integrate(null) +
                    "\n" +
                    "  from " + detail_container + "\n";
            if (detail_confines.size() > 0)
                sql += "  where " + detail_confines.integrate(null) + "\n";
            if (with_container != null && !"".equals(with_container))
                sql = with_container + sql;
            if (detail_order != null && !"".equals(detail_order))
                sql += "  order by " + detail_order;
            log.info(sql);
            pst = conn.prepareStatement(sql);
            if (detail_para != null)
                for (int i = 0; i < detail_para.length; i++)
                    pst.setString(i + 1, detail_para[i]);
            rs = pst.executeQuery();
            int[] partition_no = new int[partition_count];
            int[] partition_first = new int[partition_count];
            for (int i = 0; i < partition_count; i++)
                partition_no[i] = 0;
            while (rs.next()) {
                for (int i = 0; i < partition_count; i++) {
                    if (partition_no[i] == 0) {
                        partition_no[i] = rs
                                .getInt("partition_" + i);
                        partition_first[i] = 1;
                    }
                }

                for (int k = 0; k < property_count; k++) {
                    String val = rs.getString(property_symbol[k]);
                    switch (property_type[k]) {
                    case 0:
                        // A col_type outside 0..2 writes no cell for this column.
                        switch (col_type[k]) {
                        case JExcel.TYPE_BLANK:
                            sheet.addCell(new Label(y + k, x, "", JExcel.fmtGrid));
                            break;
                        case JExcel.TYPE_NUMBER:
                            // Null or empty values fall through to a text cell, as in
                            // JExcel.write_rs; a non-numeric value throws, and the catch below then
                            // stops output and returns the rows written so far.
                            if (val != null && !val.equals("")) {
                                sheet.addCell(new jxl.write.Number(y + k, x, Double.parseDouble(val), JExcel.fmtGrid));
                                break;
                            }
                        case JExcel.TYPE_CHAR:
                            sheet.addCell(new Label(y + k, x, val, JExcel.fmtGrid));
                            break;
                        }
                        break;
                    case 1:
                    case 2:
                        // Merges rows x through x+n-1 in column y+k; example: a group of 3
                        // starting at row 5 merges rows 5..7, while a group of 1 gives x1 equal to
                        // x2 and mergeCell writes a single cell.
                        if (partition_first[property_partition[k]] == 1) {
                            switch (col_type[k]) {
                            case JExcel.TYPE_BLANK:
                                JExcel.mergeCell(
                                        sheet, JExcel.fmtGrid,
                                        x, y + k,
                                        x + partition_no[property_partition[k]] - 1, y + k,
                                        "");
                                break;
                            case JExcel.TYPE_NUMBER:
                                // Null or empty values fall through to a merged text cell.
                                if (val != null && !val.equals("")) {
                                    JExcel.mergeCell(
                                            sheet, JExcel.fmtGrid,
                                            x, y + k,
                                            x + partition_no[property_partition[k]] - 1, y + k,
                                            Double.parseDouble(val));
                                    break;
                                }
                            case JExcel.TYPE_CHAR:
                                JExcel.mergeCell(
                                        sheet, JExcel.fmtGrid,
                                        x, y + k,
                                        x + partition_no[property_partition[k]] - 1, y + k,
                                        val);
                                break;
                            }
                        }
                        break;
                    default:
                        // Unknown property types get an empty bordered cell.
                        sheet.addCell(new Label(y + k, x, "", JExcel.fmtGrid));
                    }
                }

                x++;

                for (int i = 0; i < partition_count; i++) {
                    partition_no[i]--;
                    partition_first[i] = 0;
                }
            }

            // Widths are applied only after every row is written; the error path returns without
            // them.
            for (int k = 0; k < property_count; k++) {
                if (col_width[k] > 0)
                    sheet.setColumnView(y + k, col_width[k]);
            }
            return x - x0;
        } catch (Exception e) {
            log.error(sql);
            log.error(e.getMessage());
            e.printStackTrace();
            return x - x0;
        } finally {
            DBUtil.close(rs, pst, conn);
        }
    }

}
