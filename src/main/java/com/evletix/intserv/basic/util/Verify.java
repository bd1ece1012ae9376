/*
 * Checksum helpers: a weighted sum modulo 11 picks an ID check character, and a modulo-97
 * remainder validates bill numbers.
 */
package com.evletix.intserv.basic.util;

public class Verify {
	/**
	 * 计算身份证第18位
	 * 
	 * @param card18-身份证17位前缀
	 * @return
	 */
	static public String getCard18Tail(String card18) throws Exception {
		int[] wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
		char[] tail = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int i_lst = 0;
		// Each of the first 17 characters counts as its char minus '0', so a shorter input throws.
		for (int i = 0; i < 17; i++) {
			// The 18th weight is unused.
			i_lst += (card18.charAt(i) - '0') * wi[i];
		}
		return String.valueOf(tail[i_lst % 11]);
	}

	/**
	 * 校验运单号是否合法
	 * 
	 * @param billno
	 * @return true is ok
	 * @throws Exception
	 */
	static public boolean checkBillno(String billno) throws Exception {
		if ("".equals(Tools.nullToBlank(billno)))
			return false;

		final String zerofix = "0000000000";
		if (billno.length() <= 5 || billno.length() > 15 || !billno.matches("[0-9]+"))
			return false;
		// Left-pads to 15 digits.
		billno = zerofix.substring(0, 15 - billno.length()) + billno;
		// The remainder is folded over the first ten digits, then the last three, then positions
		// ten and eleven; a final remainder of 1 passes.
		double num = Double.parseDouble(billno.substring(0, 10)) % 97;
		num = (num * 1000 + Double.parseDouble(billno.substring(12, 15))) % 97;
		num = (num * 100 + Double.parseDouble(billno.substring(10, 12))) % 97;
		if (num == 1)
			return true;
		else
			return false;
	}
}
