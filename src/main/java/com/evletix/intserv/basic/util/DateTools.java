package com.evletix.intserv.basic.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
	/**
	 * String =>Timestamp
	 * 
	 * @param sDate
	 * @return
	 */
	public static Timestamp toTimestamp(String sDate) {
		if (sDate == null || "".equals(sDate))
			return null;
		// The input must be yyyy-MM-dd; Timestamp.valueOf throws IllegalArgumentException
		// otherwise.
		return Timestamp.valueOf(sDate + " 00:00:00.000000000");
	}

	/**
	 * String =>Timestamp
	 * 
	 * @param sDate
	 * @return
	 */
	public static Timestamp toTimestampEnd(String sDate) {
		if (sDate == null || "".equals(sDate))
			return null;
		// Last nanosecond of the day, so a range check using <= includes the whole day.
		return Timestamp.valueOf(sDate + " 23:59:59.999999999");
	}

	/**
	 * String => Date
	 * 
	 * @param sDate
	 * @return
	 * @throws ParseException
	 */
	public static Date toDate(String sDate) throws ParseException {
		// A new formatter per call, because SimpleDateFormat is not thread-safe; lenient parsing
		// accepts values like 2020-13-01.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.parse(sDate);
	}

	/**
	 * int[] => Date
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @param hour
	 * @param min
	 * @param sec
	 * @return
	 */
	public static Date toDate(int year, int month, int date, int hour, int min,
			int sec) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so month 1 means January; milliseconds are cleared.
		calendar.set(year, month - 1, date, hour, min, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * int[] => Date
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public static Date toDate(int year, int month, int date) {
		return toDate(year, month, date, 0, 0, 0);
	}

	/**
	 * Date =>String
	 * 
	 * @param date
	 * @return
	 */
	public static String toString(Date date) {
		if (date == null)
			return null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	/*
	 * ***************************** 获取时间的某一部分 ******************************
	 */
	/**
	 * 获取时间的某一部分
	 * 
	 * @param date
	 * @param type
	 * @return
	 */
	public static int getDateAttr(Date date, String type) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if ("YEAR".equals(type))
			return calendar.get(Calendar.YEAR);
		if ("MONTH".equals(type))
			return calendar.get(Calendar.MONTH) + 1;
		if ("DATE".equals(type))
			return calendar.get(Calendar.DATE);
		// HOUR is the hour of the day (0 to 23); 15:00 returns 15.
		if ("HOUR".equals(type))
			return calendar.get(Calendar.HOUR_OF_DAY);
		if ("MIN".equals(type))
			return calendar.get(Calendar.MINUTE);
		if ("SEC".equals(type))
			return calendar.get(Calendar.SECOND);
		// An unknown type returns -1.
		return -1;
	}

	/**
	 * 获取时间的某一部分
	 * 
	 * @param date
	 * @param type
	 *            : 有一下取值：YEAR，MONTH, DATE, HOUR, MIN, SEC
	 * @return
	 */
	public static int getDateAttr(long date, String type) {
		return getDateAttr(new Date(date), type);
	}

	/**
	 * 返回中文时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getChineseDate(Date date) {
		String sDate = toString(date);
		if (sDate == null || "".equals(sDate))
			return sDate;
		// Relies on the fixed yyyy-MM-dd layout: 2024-03-05 becomes 2024年03月05日.
		return sDate.substring(0, 4) + "年" + sDate.substring(5, 7) + "月"
				+ sDate.substring(8) + "日";
	}

	/**
	 * 计算两个日期之间的间隔天数
	 * 
	 * @param date_fst
	 * @param date_lst
	 * @return 间隔天数
	 */
	public static long dateBetween(Date date_fst, Date date_lst) {
		// Truncates toward zero, and a DST shift in between can lose a day; 47 hours gives 1.
		return (date_lst.getTime() - date_fst.getTime()) / (1000 * 60 * 60 * 24);
	}

	/**
	 * 计算两个日期之间的间隔月份
	 * 
	 * @param date_fst
	 * @param date_lst
	 * @return 间隔月份
	 */
	public static int monthBetween(Date date_fst, Date date_lst) {
		Calendar cld_fst = Calendar.getInstance();
		Calendar cld_lst = Calendar.getInstance();
		cld_fst.setTime(date_fst);
		cld_lst.setTime(date_lst);

		int nYear = cld_lst.get(Calendar.YEAR) - cld_fst.get(Calendar.YEAR);
		int nMonth = cld_lst.get(Calendar.MONTH) - cld_fst.get(Calendar.MONTH);
		int nDate = cld_lst.get(Calendar.DATE) - cld_fst.get(Calendar.DATE);

		// A month counts only once the day of month is reached: Jan 31 to Feb 28 gives 0.
		return nYear * 12 + nMonth + (nDate >= 0 ? 0 : -1);
	}

	/**
	 * 日期移动，以天为单位
	 * 
	 * @param date
	 * @param interval
	 * @return
	 */
	public static Date dateAdd(Date date, int interval) {
		Date rt = new Date();
		// The long cast comes first so that large intervals do not overflow int arithmetic.
		rt.setTime(date.getTime() + (long) 24 * 60 * 60 * 1000 * interval);
		return rt;
	}

	/**
	 * 整月运算，例：2月-1个月=1月
	 * 
	 * @param date
	 * @param interval
	 * @return
	 */
	public static Date monthAdd(Date date, int interval) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(date);
		cld.add(Calendar.MONTH, interval);
		return cld.getTime();
	}

	/**
	 * 取某月的最后一天
	 * 
	 * @param sDate
	 * @return
	 * @throws ParseException
	 */
	public static String sMonthEnd(String sDate) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate(sDate));
		// Next month, day 1, minus one day gives the month end: 2024-02-10 becomes 2024-02-29.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		return toString(calendar.getTime());
	}

	/**
	 * 日期截断到年初或月初
	 * 
	 * @param sDate
	 * @param type
	 * @return
	 */
	public static String trunc(String sDate, String type) {
		// Only the first 4 or 7 characters are read, so yyyy-MM-dd input is assumed.
		if ("YEAR".equals(type))
			return sDate.substring(0, 4) + "-01-01";
		if ("MONTH".equals(type))
			return sDate.substring(0, 7) + "-01";
		return sDate;
	}
}
