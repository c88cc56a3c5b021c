/*
 * Checks that each BizException variant keeps its SysMessage. The title, id and parameter
 * constructors build one, wrapping a single parameter in a one-element array. The SysMessage
 * constructors keep that very instance, and MultiBizException returns the very list it was given.
 */
package com.daldetec.easycare.common.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class BizExceptionTest {

	/**
	 * Every message built here uses the title "title" and the id E01, so the calls differ only in
	 * their parameters.
	 */
	private void assertMessage(BizException e, Object[] parms) {
		SysMessage msg = e.getSysMsg();
		assertEquals("title", msg.getTitle());
		assertEquals("E01", msg.getId());
		assertArrayEquals(parms, msg.getParms());
	}

	@Test
	public void exceptionsCarryTheirSysMessage() {
		assertMessage(new BizException("title", "E01", "x"), new Object[] { "x" });
		assertMessage(new BizException("title", "E01", new Object[] { "x", "y" }), new Object[] { "x", "y" });
		assertMessage(new BizIgnoreException("title", "E01", "x"), new Object[] { "x" });
		assertMessage(new BizIgnoreException("title", "E01", new Object[] { "x", "y" }), new Object[] { "x", "y" });
		assertMessage(new RollbackableBizException("title", "E01", "x"), new Object[] { "x" });
		// A null parameter array is accepted; the asserts check identity, not equality.
		SysMessage msg = new SysMessage("t", "E02", null);
		assertSame(msg, new BizIgnoreException(msg).getSysMsg());
		assertSame(msg, new RollbackableBizException(msg).getSysMsg());
		ArrayList list = new ArrayList();
		list.add(msg);
		assertSame(list, new MultiBizException(list).getExceptionList());
	}
}
