/*
 * Checks DateTools conversions, part extraction and arithmetic on fixed dates. Expected values are
 * built with at(), so they follow the JVM's default time zone.
 */
package com.evletix.intserv.basic.util;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateToolsTest {
	/**
	 * Parses in the JVM's default time zone.
	 */
	private static Date at(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	@Test
	public void convertsBetweenStringsNumbersAndDates() throws Exception {
		assertEquals(Timestamp.valueOf("2024-03-05 00:00:00"), DateTools.toTimestamp("2024-03-05"));
		// The end of a day is its last nanosecond, 23:59:59.999999999; empty or null text gives
		// null from both methods.
		assertEquals(Timestamp.valueOf("2024-03-05 23:59:59.999999999"), DateTools.toTimestampEnd("2024-03-05"));
		assertNull(DateTools.toTimestamp(""));
		assertNull(DateTools.toTimestampEnd(null));
		assertEquals(at("2024-03-05 00:00:00"), DateTools.toDate("2024-03-05"));
		// Months are counted from 1 here, so 3 is March, not April as with Calendar's zero-based
		// months.
		assertEquals(at("2024-03-05 15:30:10"), DateTools.toDate(2024, 3, 5, 15, 30, 10));
		assertEquals(at("2024-03-05 00:00:00"), DateTools.toDate(2024, 3, 5));
		assertEquals("2024-03-05", DateTools.toString(at("2024-03-05 15:30:10")));
		assertNull(DateTools.toString(null));
		assertEquals("2024年03月05日", DateTools.getChineseDate(at("2024-03-05 15:30:10")));
		assertNull(DateTools.getChineseDate(null));
	}

	@Test
	public void getDateAttrReadsEachPart() throws Exception {
		Date date = at("2024-03-05 15:30:10");
		assertEquals(2024, DateTools.getDateAttr(date, "YEAR"));
		// MONTH is also counted from 1, and HOUR uses the 24-hour clock, giving 15 for 3 pm. A
		// part name it does not know, such as WEEK, gives -1.
		assertEquals(3, DateTools.getDateAttr(date, "MONTH"));
		assertEquals(5, DateTools.getDateAttr(date, "DATE"));
		assertEquals(15, DateTools.getDateAttr(date, "HOUR"));
		assertEquals(30, DateTools.getDateAttr(date, "MIN"));
		// The long overload takes epoch milliseconds.
		assertEquals(10, DateTools.getDateAttr(date.getTime(), "SEC"));
		assertEquals(-1, DateTools.getDateAttr(date, "WEEK"));
	}

	@Test
	public void arithmetic() throws Exception {
		// Dates 47 hours apart count as 1 day, so partial days are dropped.
		assertEquals(1, DateTools.dateBetween(at("2024-03-01 00:00:00"), at("2024-03-02 23:00:00")));
		// Only whole months count. From the 31st to the 28th of the next month the day is not
		// reached, giving 0, while the 15th to the 15th fourteen months on gives 12 plus 2.
		assertEquals(0, DateTools.monthBetween(at("2024-01-31 00:00:00"), at("2024-02-28 00:00:00")));
		assertEquals(14, DateTools.monthBetween(at("2023-01-15 00:00:00"), at("2024-03-15 00:00:00")));
		// Adding 2 days to the 28th of a leap-year February gives the 1st of March and keeps the
		// time of day.
		assertEquals(at("2024-03-01 12:00:00"), DateTools.dateAdd(at("2024-02-28 12:00:00"), 2));
		// Subtracting 2 months goes back across the year boundary.
		assertEquals(at("2023-12-05 00:00:00"), DateTools.monthAdd(at("2024-02-05 00:00:00"), -2));
		// The month end of a leap-year February is the 29th. trunc sets the day, or the month and
		// day, to 1 and keeps the yyyy-MM-dd text form.
		assertEquals("2024-02-29", DateTools.sMonthEnd("2024-02-10"));
		assertEquals("2024-01-01", DateTools.trunc("2024-05-17", "YEAR"));
		assertEquals("2024-05-01", DateTools.trunc("2024-05-17", "MONTH"));
		assertEquals("2024-05-17", DateTools.trunc("2024-05-17", "DAY"));
	}
}
