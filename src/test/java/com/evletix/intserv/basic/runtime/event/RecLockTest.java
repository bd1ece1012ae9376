/*
 * Drives RecLock over a table with the sys_dealing and sys_event_clerk columns that locking writes
 * to. One row goes through lock, refusal, release and relock by two clerks, and lockStatus is
 * checked at each step.
 */
package com.evletix.intserv.basic.runtime.event;

import static org.junit.Assert.*;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.stubs.StandInDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecLockTest {

	@BeforeClass
	public static void database() throws Exception {
		StandInDatabase.load();
		DBUtilExt.update("create table t_bill (bill_id number(6) primary key, sys_dealing char(1), sys_event_clerk number(10))");
		DBUtilExt.update("insert into t_bill (bill_id) values (1)");
	}

	@Test
	public void lockHoldsTheRowForOneClerkUntilHeUnlocks() throws Exception {
		assertEquals(1, RecLock.lock("t_bill", "bill_id = 1", "7"));
		// The status names the holder's real name and user name.
		assertEquals("加锁人:Clerk Seven(clerk7)", RecLock.lockStatus("t_bill", "bill_id = 1"));
		// The holder, clerk 7, can lock again and gets 1 each time.
		assertEquals(1, RecLock.lock("t_bill", "bill_id = 1", "7"));

		// lock2 reports a refusal by returning a non-null value instead of throwing, while unlock
		// throws for a clerk who does not hold the lock.
		assertNotNull(RecLock.lock2("t_bill", "bill_id = 1", "8"));
		try {
			RecLock.unlock("t_bill", "bill_id = 1", "8");
			fail("only the clerk who holds the lock frees it");
		} catch (Exception e) {
			assertEquals("该记录已被其他用户锁定，您不可以操作。", e.getMessage());
		}

		assertEquals(1, RecLock.unlock("t_bill", "bill_id = 1", "7"));
		// A row that exists but is unlocked gives null, while a missing row or an SQL error gives
		// "" (see the next test).
		assertNull(RecLock.lockStatus("t_bill", "bill_id = 1"));
		// With the lock freed, clerk 8 now gets it. Null from lock2 and unlock2 means success, and
		// unlock2 leaves the row free again.
		assertNull(RecLock.lock2("t_bill", "bill_id = 1", "8"));
		assertNull(RecLock.unlock2("t_bill", "bill_id = 1", "8"));
	}

	@Test
	public void lockStatusOfNoRowOrBadSqlIsEmpty() throws Exception {
		assertEquals("", RecLock.lockStatus("t_bill", "bill_id = 99"));
		assertEquals("", RecLock.lockStatus("t_no_table", "1 = 1"));
	}
}
