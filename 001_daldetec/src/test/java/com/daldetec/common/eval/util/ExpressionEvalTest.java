/*
 * Tests ExpressionEval.getValue over a Map of variables and over the getters of a bean. A Boolean
 * result comes back as it is, and any other outcome, including a parse failure, gives
 * Boolean.FALSE.
 */
package com.daldetec.common.eval.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ExpressionEvalTest {

	/**
	 * Bean whose getters supply the amount and dept variables that the expressions read.
	 */
	public static class Claim {
		public int getAmount() {
			return 150;
		}

		public String getDept() {
			return "HR";
		}
	}

	@Test
	public void evaluatesAConditionOverAMap() {
		Map vars = new HashMap();
		vars.put("amount", new Integer(150));
		vars.put("dept", "IT");
		// The spaces around the expression do not keep the result from being TRUE.
		assertEquals(Boolean.TRUE, ExpressionEval.getValue(" ${amount > 100 && dept == 'IT'} ", vars));
		vars.put("dept", "HR");
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("${amount > 100 && dept == 'IT'}", vars));
	}

	@Test
	public void evaluatesAConditionOverABean() {
		assertEquals(Boolean.TRUE, ExpressionEval.getValue("${amount > 100 && dept == 'HR'}", new Claim()));
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("${amount < 100}", new Claim()));
	}

	@Test
	public void givesFalseForAResultThatIsNoBooleanAndForTextThatFailsToParse() {
		Map vars = new HashMap();
		vars.put("amount", new Integer(150));
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("${amount + 1}", vars));
		// Mixing text with an expression yields a string, which is not a Boolean, so the answer is
		// FALSE.
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("amount is ${amount}", vars));
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("plain text", vars));
		// A syntax error gives FALSE rather than throwing, both over a map and over a bean.
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("${amount >}", vars));
		assertEquals(Boolean.FALSE, ExpressionEval.getValue("${amount >}", new Claim()));
	}
}
