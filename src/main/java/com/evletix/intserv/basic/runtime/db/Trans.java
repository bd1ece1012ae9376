/*
 * Implements UserTransaction over one JDBC connection per thread. begin opens a connection through
 * DBUtil.open, turns auto-commit off and stores it in the static ThreadLocal, which every Trans
 * instance shares. commit or rollback then take it out again and close it. Only the rollbackOnly
 * flag belongs to the single instance.
 */
package com.evletix.intserv.basic.runtime.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * A local transaction: begin binds one connection, auto-commit off, to the thread; DBUtil hands
 * it out until commit or rollback ends the transaction and closes it.
 */
public class Trans implements UserTransaction {
	private static ThreadLocal current = new ThreadLocal();

	private boolean rollbackOnly = false;

	public static UserTransaction getUserTransaction() {
		return new Trans();
	}

	static Connection current() {
		return (Connection) current.get();
	}

	public void begin() throws NotSupportedException, SystemException {
		// A second begin on the same thread is refused, since the thread can hold only one
		// connection.
		if (current() != null) {
			throw new NotSupportedException("a transaction is already active on this thread");
		}
		try {
			Connection conn = DBUtil.open();
			conn.setAutoCommit(false);
			current.set(conn);
		} catch (SQLException e) {
			throw systemException(e);
		}
	}

	public void commit() throws RollbackException, SystemException {
		if (rollbackOnly) {
			// A marked transaction is rolled back and its connection closed before the exception
			// is thrown, so the thread is free again afterwards.
			rollback();
			throw new RollbackException("marked for rollback");
		}
		end(true);
	}

	public void rollback() throws SystemException {
		end(false);
	}

	private void end(boolean commit) throws SystemException {
		Connection conn = current();
		if (conn == null) {
			throw new IllegalStateException("no transaction on this thread");
		}
		// Unbinding first matters: DBUtil.close skips the thread's bound connection, so without
		// this step the finally block would leave it open. Even when commit or rollback throws,
		// the thread ends up unbound and the connection closed.
		current.remove();
		try {
			if (commit) conn.commit();
			else conn.rollback();
		} catch (SQLException e) {
			throw systemException(e);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	public void setRollbackOnly() {
		rollbackOnly = true;
	}

	public int getStatus() {
		if (current() == null) return Status.STATUS_NO_TRANSACTION;
		return rollbackOnly ? Status.STATUS_MARKED_ROLLBACK : Status.STATUS_ACTIVE;
	}

	public void setTransactionTimeout(int seconds) {
	}

	private static SystemException systemException(SQLException e) {
		SystemException se = new SystemException(e.getMessage());
		se.initCause(e);
		return se;
	}
}
