package com.evletix.intserv.basic.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tool Set: some converters between string and 8 data primitives
 * 
 */

public class Tools {
	/**
	 * convert String to long
	 * @param inStr: string need to convert
	 * @return: converted result
	 */
	static public long toLong(String inStr){
		try{
			if (inStr == null)
			    return 0;
			return Long.parseLong(inStr);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * convert String to int
	 * @param inStr: string need to convert
	 * @return: converted result
	 */
	static public int toInteger(String inStr){
		try{
			if (inStr == null)
			    return 0;
			return Integer.parseInt(inStr);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * convert java:String to double 
	 * @param inStr : string need to convert 
	 * ex:Tools.toDouble("21,456.23")=21456.23 
	 * @return : convert result
	 */
	static public double toDouble(String inStr){
		try{
			if (inStr == null)
			    return 0;
			// Thousands separators are stripped first: "21,456.23" becomes 21456.23.
			inStr = Tools.replace(inStr, ",", "");
			return Double.parseDouble(inStr);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * convert java:string to float
	 * @param inStr : string need to convert
	 * @return : convert result
	 */
	static public float toFloat(String inStr){
		try{
			if (inStr == null)
			    return 0;
			return Float.parseFloat(inStr);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * convert java:string to BigDecimal
	 * @param inStr : string need to convert
	 * @return : convert result
	 */
	static public BigDecimal toBigDecimal(String inStr){
		try{
			if (inStr == null)
			    return null;
			return new BigDecimal(inStr);
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * convert java:string to BigDecimal
	 * @param inStr : string need to convert
	 * @param base : 除数
	 * @return : convert result
	 */
	static public BigDecimal toBigDecimal(String inStr, double base, int scale){
		try{
			if (inStr == null)
			    return null;
			// Uses new BigDecimal(double), so a base like 0.1 carries binary error; a zero base or
			// a bad string returns null.
			return new BigDecimal(inStr).divide(new BigDecimal(base)
					, scale, BigDecimal.ROUND_HALF_UP);
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * BigDecimal => long
	 * 
	 * @param val
	 * @return
	 */
	static public long tolong(BigDecimal val){
		if (val == null)
			return 0;
		// A fractional part is cut off; E-notation is read as its value.
		return val.longValue();
	}

	/**
	 * round the double variable to specificate digits.
	 * 
	 * @param dOrigin
	 *            : the data need to be rounded
	 * @param nCount
	 *            : the digits to hold
	 * @param bDischarge
	 *            : 是否在 nCount位后舍去
	 * @return the rounded decimal,such as round(1.23456,3)=1.235,round(1.4,0)=1
	 *         return double
	 */
	static public double round(double dOrigin, int nCount, boolean bDischarge) {
		// nCount above 18 overflows the long; large dOrigin*lTemp saturates.
		long lTemp = (long) Math.pow(10, nCount);
		if (bDischarge) {
			// Truncates toward zero: round(-1.239,2,true) gives -1.23.
			return (double) (long) (dOrigin * lTemp) / lTemp;
		}
		return (double) Math.round(dOrigin * lTemp) / lTemp;
	}

	/**
	 * 判断数字是否为零 算法：按digits进行四舍五入，然后判断是否为零
	 * @param value
	 * @param digits
	 * @return
	 */
	public static boolean isZero(double value, int digits){
		if(round(value, digits, false) == 0.0d)
			return true;
		return false;
	}
	
	/**
	 * convert the double to String allready localizate
	 * 
	 * @param val :
	 *            the variaty need to convert
	 * @return : the localizated data
	 */
	static public String toString(double val) {
		// Default-locale format with three fraction digits, without grouping separators.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		return format.format(val);
	}

	/**
	 * round the double to specificate digits and transfor to the string
	 * @param val: the variaty need to change
	 * @param nCount: the digits to retain
	 * @param bDischarge: whether to discharge the rest digits 
	 * @return : converted result: string
	 */
	public static String toString(double val, int nCount, boolean bDischarge) {
		// Formatted as toString(double), but keeping nCount fraction digits.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(nCount);
		return format.format(round(val, nCount, bDischarge));
	}

	/**
	 * convert the object type to string, if parameter is null then return
	 * an empty string
	 * 
	 * @param obj :
	 *            object which need to convert
	 * @return : converted string
	 */
	public static String toString(Object obj) {
		return (obj == null) ? "" : obj.toString();
	}

	/**
	 * make the null string to blank string
	 * @param inStr: string need to convert
	 * @return: converted string
	 */
	static public String nullToBlank(String inStr){
		return (inStr == null) ? "" : inStr;
	}

	/**
	 * If is null or only have blanks ,then change to null; else trim
	 * @param value
	 * @return
	 */
	public static String blankToNull(String value) {
		if (value == null)
			return null;
		String rt = value.trim();
		if (rt.length() == 0)
			return null;
		return rt;
	}

	/**
	 * replace all old_substrings
	 * @param str
	 * @param oldSub
	 * @param newSub
	 * @return
	 */
	static public String replace(String str, String oldSub, String newSub) {
		if (str == null || oldSub == null)
			return str;

		int start = 0;
		StringBuffer buff = new StringBuffer();
		// An empty oldSub matches at every position and never advances, so the loop does not end.
		int next = str.indexOf(oldSub, start);
		while (next > -1) {
			buff.append(str.substring(start, next));
			buff.append((newSub == null) ? "" : newSub);
			start = next + oldSub.length();
			next = str.indexOf(oldSub, start);
		}
		buff.append(str.substring(start));
		return buff.toString();
	}
	
	/**
	 * replace all old_substrings ignoring case
	 * @param str
	 * @param oldSub
	 * @param newSub
	 * @return
	 */
	static public String replaceIgnoreCase(String str, String oldSub, String newSub) {
		if (str == null || oldSub == null)
			return str;
		
		// Matched char by char ignoring case, so the indexes are those of str (uppercasing the
		// whole text can change its length: ß becomes SS).
		Matcher matcher = Pattern.compile(Pattern.quote(oldSub), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(str);

		int start = 0;
		StringBuffer buff = new StringBuffer();
		int next = matcher.find(start) ? matcher.start() : -1;
		while (next > -1) {
			buff.append(str.substring(start, next));
			buff.append((newSub == null) ? "" : newSub);
			start = next + oldSub.length();
			next = matcher.find(start) ? matcher.start() : -1;
		}
		buff.append(str.substring(start));
		return buff.toString();
	}

	/**
	 * change the string to assigned length
	 * 
	 * @param val :
	 *            the string variant which need to change
	 * @param length :
	 *            expected length of the result string
	 * @param chs :
	 *            the string use to pad the string variant
	 * @return : if chs is blank then pad string with ' ',otherwise val is
	 *         returned.
	 */
	static public String lpad(String val, int length, String chs) {
		if (val == null)
			return null;
		if (val.length() > length) {
			// A longer value is returned whole, not truncated.
			return val.substring(0, val.length());
		} else if (val.length() == length) {
			return val;
		} else {
			String ch = chs;
			if (chs == null || "".equals(chs))
				ch = " ";
			StringBuffer buff = new StringBuffer();
			int llen = length - val.length();
			// A multi-char pad is repeated and its final copy cut short: lpad("7",4,"ab") gives
			// "aba7".
			for (int pos = 0, k = 0; pos < llen; pos += k) {
				k = Math.min(ch.length(), llen - pos);
				buff.append(ch.substring(0, k));
			}
			buff.append(val);
			return buff.toString();
		}
	}

	/**
	 * change the string to assigned length
	 * 
	 * @param val :
	 *            the string variant which need to change
	 * @param length :
	 *            expected length of the result string
	 * @param chs :
	 *            the string use to pad the string variant
	 * @return : if chs is blank then pad string with ' ', otherwise val is
	 *         returned.
	 */
	static public String rpad(String val, int length, String chs) {
		if (val == null)
			return null;
		if (val.length() > length) {
			return val.substring(0, val.length());
		} else if (val.length() == length) {
			return val;
		} else {
			String ch = chs;
			if (chs == null || "".equals(chs))
				ch = " ";
			StringBuffer buff = new StringBuffer();
			int rlen = length - val.length();
			buff.append(val);
			for (int pos = 0, k = 0; pos < rlen; pos += k) {
				k = Math.min(ch.length(), rlen - pos);
				buff.append(ch.substring(0, k));
			}
			return buff.toString();
		}
	}

	/**
	 * jointStrings
	 * 
	 * @param array
	 * @param token
	 * @return
	 */
	static public String jointStrings(String[] array, String token) {
		if (array == null)
			return null;
		StringBuffer buff = new StringBuffer();
		// Null elements print as "null"; an empty array gives "".
		for (int i = 0; i < array.length - 1; i++) {
			buff.append(array[i]).append(token);
		}
		if (array.length > 0) {
			buff.append(array[array.length - 1]);
		}
		return buff.toString();
	}

	/**
	 * 两边接合
	 * 
	 * @param array
	 * @param tag_head
	 * @param tag_tail
	 * @return
	 */
	static public String jointStrings(String[] array, String tag_head,
			String tag_tail) {
		if (array == null)
			return null;
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			buff.append(tag_head).append(array[i]).append(tag_tail);
		}
		return buff.toString();
	}

	/**
	 * Split the String and return array of string
	 * 
	 * @param val :
	 *            string which need to split
	 * @param token :
	 *            string use for split
	 * @return : string array after split
	 */
	static public String[] splitStrings(String val, String token) {
		int curr = 0, k = 0;
		int next, l_token = token.length();
		// The first pass counts separators to size the array; the second fills it.
		// splitStrings("a,,b",",") gives ["a","","b"].
		next = val.indexOf(token, curr);
		while (next >= 0) {
			k++;
			curr = next + l_token;
			next = val.indexOf(token, curr);
		}
		String[] array = new String[k + 1];
		curr = 0;
		next = val.indexOf(token, curr);
		for (k = 0; k < array.length; k++) {
			if (next < 0) {
				array[k] = val.substring(curr);
			} else {
				array[k] = val.substring(curr, next);
			}
			curr = next + l_token;
			next = val.indexOf(token, curr);
		}
		return array;
	}
}
