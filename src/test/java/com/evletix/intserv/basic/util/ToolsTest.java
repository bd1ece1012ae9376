/*
 * Pins down the fallbacks and formatting of Tools. The numeric parsers give 0 or null for bad or
 * null text, and rounding can either cut off or round half up. The string helpers each handle
 * null, blank and empty arguments in a fixed way.
 */
package com.evletix.intserv.basic.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void numberConversionsFallBackOnNullAndBadText() {
		assertEquals(42L, Tools.toLong("42"));
		// Text that does not parse, and null, give 0 rather than an exception.
		assertEquals(0L, Tools.toLong("x"));
		assertEquals(0L, Tools.toLong(null));
		assertEquals(42, Tools.toInteger("42"));
		// A decimal such as 4.2 is not truncated to 4; it fails as integer text and gives 0.
		assertEquals(0, Tools.toInteger("4.2"));
		assertEquals(0, Tools.toInteger(null));
		// Grouping commas are accepted, so 21,456.23 reads as 21456.23.
		assertEquals(21456.23, Tools.toDouble("21,456.23"), 0);
		assertEquals(0, Tools.toDouble(null), 0);
		assertEquals(1.5f, Tools.toFloat("1.5"), 0);
		assertEquals(0f, Tools.toFloat("x"), 0);
		assertEquals(new BigDecimal("1.25"), Tools.toBigDecimal("1.25"));
		// Unlike the primitive parsers, toBigDecimal gives null for bad text.
		assertNull(Tools.toBigDecimal("x"));
		assertNull(Tools.toBigDecimal(null));
		// Divides the first number by the second at the given scale, so 1 / 3 at 2 places is 0.33;
		// a zero divisor gives null.
		assertEquals(new BigDecimal("0.33"), Tools.toBigDecimal("1", 3, 2));
		assertNull(Tools.toBigDecimal("1", 0, 2));
		assertEquals(12L, Tools.tolong(new BigDecimal("12")));
		assertEquals(0L, Tools.tolong(null));
		// Fractions are cut off, so 12.50 gives 12, and exponent form such as 1E+3 gives 1000.
		assertEquals(12L, Tools.tolong(new BigDecimal("12.50")));
		assertEquals(1000L, Tools.tolong(new BigDecimal("1E+3")));
	}

	@Test
	public void roundingAndNumberText() {
		// false rounds half up (1.23456 becomes 1.235) and true cuts off (1.234). Cutting goes
		// toward zero, so -1.239 becomes -1.23.
		assertEquals(1.235, Tools.round(1.23456, 3, false), 0);
		assertEquals(1.234, Tools.round(1.23456, 3, true), 0);
		assertEquals(-1.23, Tools.round(-1.239, 2, true), 0);
		// 0.004 rounds to 0.00 at 2 places and counts as zero; 0.005 rounds up to 0.01 and does
		// not.
		assertTrue(Tools.isZero(0.004, 2));
		assertFalse(Tools.isZero(0.005, 2));
		// Without further arguments, three decimals are kept, rounded.
		assertEquals("1234.568", Tools.toString(1234.5678));
		assertEquals("1234.56", Tools.toString(1234.5678, 2, true));
		assertEquals("1.2346", Tools.toString(1.23456, 4, false));
		Locale locale = Locale.getDefault();
		// The decimal separator follows the default locale; the trailing zero is dropped and no
		// grouping is added. The old locale is restored in finally so other tests keep theirs.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1234,5", Tools.toString(1234.5));
		} finally {
			Locale.setDefault(locale);
		}
		// The cast to Object picks the Object overload, which gives "" for null.
		assertEquals("", Tools.toString((Object) null));
		assertEquals("7", Tools.toString((Object) new Integer(7)));
	}

	@Test
	public void stringHelpers() {
		assertEquals("", Tools.nullToBlank(null));
		assertEquals("a", Tools.nullToBlank("a"));
		assertNull(Tools.blankToNull("   "));
		assertNull(Tools.blankToNull(null));
		assertEquals("a", Tools.blankToNull(" a "));
		assertEquals("a-b-c", Tools.replace("a,b,c", ",", "-"));
		assertEquals("abc", Tools.replace("a,b,c", ",", null));
		assertNull(Tools.replace(null, ",", "-"));
		// Matching ignores case, so both Ab and aB are replaced.
		assertEquals("x-y-", Tools.replaceIgnoreCase("xAbyaB", "ab", "-"));
		// The pad text repeats and is cut to fit, so ab filling three places becomes aba. A null
		// or empty pad means spaces, and text longer than the width is left whole.
		assertEquals("aba7", Tools.lpad("7", 4, "ab"));
		assertEquals("   7", Tools.lpad("7", 4, null));
		assertEquals("12345", Tools.lpad("12345", 4, "0"));
		assertEquals("7aba", Tools.rpad("7", 4, "ab"));
		assertEquals("7   ", Tools.rpad("7", 4, ""));
		assertNull(Tools.rpad(null, 4, "0"));
		assertEquals("a,b", Tools.jointStrings(new String[] {"a", "b"}, ","));
		assertEquals("", Tools.jointStrings(new String[0], ","));
		assertNull(Tools.jointStrings(null, ","));
		// The two-string form wraps each piece in the prefix and suffix, with nothing between
		// pieces.
		assertEquals("<a><b>", Tools.jointStrings(new String[] {"a", "b"}, "<", ">"));
		// Empty pieces are kept, including the leading one before a separator at the start.
		assertArrayEquals(new String[] {"a", "", "b"}, Tools.splitStrings("a,,b", ","));
		assertArrayEquals(new String[] {"", "out", "a"}, Tools.splitStrings("/out/a", "/"));
	}
}
