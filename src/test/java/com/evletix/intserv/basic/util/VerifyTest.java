/*
 * Checks Verify's check-character rule and bill-number rule on fixed inputs.
 */
package com.evletix.intserv.basic.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VerifyTest {

	@Test
	public void card18TailIsTheCheckCharacter() throws Exception {
		// The 18th character is computed from 17 digits and can be the letter X.
		assertEquals("X", Verify.getCard18Tail("11010519491231002"));
		assertEquals("9", Verify.getCard18Tail("44010619800101001"));
	}

	@Test
	public void billnoPassesTheMod97Check() throws Exception {
		assertTrue(Verify.checkBillno("123456789012389"));
		// Changing the last digit fails the check; short, null and empty input return false
		// without throwing.
		assertFalse(Verify.checkBillno("123456789012388"));
		assertFalse(Verify.checkBillno("12345"));
		assertFalse(Verify.checkBillno(null));
		assertFalse(Verify.checkBillno(""));
	}
}
