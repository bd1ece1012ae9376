/*
 * Builds a paged query from caller SQL, counts the matching rows, then fetches only one page's
 * slice and returns it as a ListPage. The constructors all lead to init, which derives a count
 * statement and a rownum-windowed data statement from the same from/where text. The setter methods
 * collect bind values that setParams applies in the same way to both statements, so the
 * placeholders must line up in each. executeQuery runs the count, skips the data fetch when
 * nothing matches, and caches the resulting page for getListPage.
 */
package com.evletix.intserv.basic.runtime.db.page;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PagedStatement implements Serializable{
	private static final long serialVersionUID = 1084508619008394776L;
	private static Log log = LogFactory.getLog(PagedStatement.class);
	/**
	 * Page size that makes init drop the upper rownum bound, so every row from the start index
	 * onward is returned.
	 */
	private static final int MAX_PAGE_SIZE = 9999;

	private String querySQL;
	private int startIndex;
	private int pageSize;
	private int totalCount;
	private int pageNo;
	/**
	 * Holds at most one binding per parameter index, because remove before add in each setter
	 * drops any earlier binding for the same index.
	 */
	private List boundParams;
	private List dataList;
	private String countSQL;

	private ListPage listPage;
	/**
	 * PagedStatement
	 * 一次性返回全部数据
	 * @param sql String
	 */
	public PagedStatement(String sql) {
		this(sql, 1, MAX_PAGE_SIZE);
	}

	/**
	 * PagedStatement
	 * 以ListPage形式返回数据
	 * @param sql String
	 * @param pageNo int
	 */
	public PagedStatement(String sql, int pageNo) {
		this(sql, pageNo, 20);
	}

	/**
	 * PagedStatement
	 * 以ListPage形式返回数据
	 * @param sql String
	 * @param pageNo int
	 * @param pageSize int
	 */
	public PagedStatement(String sql, int pageNo, int pageSize) {
		this.init(sql, pageNo, pageSize);
	}

	/**
	 * Takes the select list and the from/where part separately, so the count query is built from
	 * the from/where text alone.
	 */
	public PagedStatement(String sql_select, String sql_from_where, int pageNo) {
		this.init(sql_select, sql_from_where, pageNo, 20);
	}

	private void init(String sql, int pageNo, int pageSize) {
		log.info(sql);
		String sql_select = "select *  ";
		// Wrapping the caller's SQL as a subquery lets the count and the paging wrapper treat any
		// query as a plain row source.
		String sql_from_where = " from (" + sql + " )";
		init(sql_select, sql_from_where, pageNo, pageSize);
	}

	private void init(String sql_select, String sql_from_where, int pageNo, int pageSize) {

		this.pageNo = pageNo;
		this.pageSize = pageSize;
		//创建查总数的SQL
		this.countSQL = "select count(*) " + sql_from_where;
		log.debug(this.countSQL);
		//创建查询数据的SQL
		startIndex = Page.getStartOfAnyPage(pageNo, pageSize);
		if (pageSize != MAX_PAGE_SIZE) {
			this.querySQL = new StringBuffer("select * from (").
					append("select table_a.*,rownum as my_rownum from").append("(")
					.append(sql_select).append(" ")
					.append(sql_from_where).append(") table_a ").
					append("where rownum<").append(startIndex + pageSize).append(") where my_rownum>=").append(startIndex)
					.toString();
		} else {
			this.querySQL = new StringBuffer("select * from (").
					append("select table_a.*,rownum as my_rownum from").append("(")
					.append(sql_select).append(" ")
					.append(sql_from_where).append(") table_a ").
					append(") where my_rownum>=").append(startIndex)
					.toString();
		}
		log.debug(this.querySQL);
		// A fresh synchronized list on each init, so bindings start empty.
		boundParams = Collections.synchronizedList(new LinkedList());
	}

	public void setObject(int index, Object obj) throws SQLException {
		BoundParam bp = new BoundParam(index, obj);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setObject(int index, Object obj, int targetSqlType) throws SQLException {
		BoundParam bp = new BoundParam(index, obj, targetSqlType);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setObject(int index, Object obj, int targetSqlType, int scale) throws SQLException {
		BoundParam bp = new BoundParam(index, obj, targetSqlType, scale);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setString(int index, String str) throws SQLException {
		BoundParam bp = new BoundParam(index, str, Types.VARCHAR);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setTimestamp(int index, Timestamp timestamp) throws SQLException {
		BoundParam bp = new BoundParam(index, timestamp, Types.TIMESTAMP);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setInt(int index, int value) throws SQLException {
		// No SQL type is given, so the binding defaults to Types.OTHER and is later applied with
		// the untyped setObject.
		BoundParam bp = new BoundParam(index, new Integer(value));
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setLong(int index, long value) throws SQLException {
		BoundParam bp = new BoundParam(index, new Long(value));
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setDouble(int index, double value) throws SQLException {
		BoundParam bp = new BoundParam(index, new Double(value));
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	public void setBigDecimal(int index, BigDecimal bd) throws SQLException {
		BoundParam bp = new BoundParam(index, bd, Types.NUMERIC);
		boundParams.remove(bp);
		boundParams.add(bp);
	}

	/**
	 * Applies every stored binding in list order: Types.OTHER values go through the untyped
	 * setObject, others through the typed form with their scale, which is 0 unless given.
	 */
	protected void setParams(PreparedStatement pst) throws SQLException {
		if (pst != null) {
			if (this.boundParams != null && this.boundParams.size() != 0) {
				Iterator itr = boundParams.iterator();
				while (itr.hasNext()) {
					BoundParam param = (BoundParam) itr.next();
					if (param == null)
						continue;
					if (param.sqlType == Types.OTHER) {
						pst.setObject(param.index, param.value);
					} else {
						pst.setObject(param.index, param.value, param.sqlType, param.scale);
					}
				}
				return;
			}
		}
	}

	protected void populate(ResultSet rs) throws SQLException {
		dataList = DBUtil.resultSetToList(rs);
	}

	protected void executeQueryUsingPreparedStatement() throws SQLException {
		Connection conn = DBUtil.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = conn.prepareStatement(countSQL);
			setParams(pst);
			rs = pst.executeQuery();
			if (rs.next()) {
				totalCount = rs.getInt(1);
			} else {
				totalCount = 0;
			}
			rs.close();
			pst.close();

			// With no matching rows the data query is skipped and the immutable empty list stands
			// in for the page.
			if (totalCount < 1) {
				dataList = Collections.EMPTY_LIST;
				return;
			}
			pst = conn.prepareStatement(querySQL);
			pst.setFetchSize(pageSize);
			setParams(pst);
			rs = pst.executeQuery();
			populate(rs);

			rs.close();
			// Nulled after closing so the finally block's DBUtil.close gets only what is still
			// open.
			rs = null;
			pst.close();
			pst = null;
		} catch (SQLException sqle) {
			log.error(sqle);
			sqle.printStackTrace();
			throw sqle;
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
			throw new RuntimeException(e.toString());

		} finally {
			DBUtil.close(rs, pst, conn);
		}
	}

	public ListPage executeQuery() throws SQLException {
		executeQueryUsingPreparedStatement();
		// startIndex, not the page number, is passed as the page start.
		listPage = new ListPage(dataList, startIndex, totalCount, pageSize);
		return listPage;
	}

	/**
	 * Returns null until executeQuery has run at least once.
	 */
	public ListPage getListPage() throws SQLException {
		return listPage;
	}

	private static class BoundParam implements Serializable {
		int index;
		Object value;

		int sqlType;
		int scale;

		public BoundParam(int index, Object value) {
			this(index, value, Types.OTHER);
		}

		public BoundParam(int index, Object value, int sqlType) {
			this(index, value, sqlType, 0);
		}

		public BoundParam(int index, Object value, int sqlType, int scale) {
			this.index = index;
			this.value = value;
			this.sqlType = sqlType;
			this.scale = scale;
		}

		public boolean equals(Object obj) {
			if (obj == null || !(this.getClass().isInstance(obj))) {
				return false;
			}
			BoundParam bp = (BoundParam) obj;
			if (this.index == bp.index) {
				return true;
			} else {
				return false;
			}
		}

	}

}
