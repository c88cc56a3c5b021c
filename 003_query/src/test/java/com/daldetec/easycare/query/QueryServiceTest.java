package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.IQueryExtDefinition;

import org.junit.Test;

public class QueryServiceTest extends QueryTestBase {

	public static class Ext implements IQueryExtDefinition {
		public String GetQuerySentence(QueryConfig config) {
			return "select ID from T_ITEM where DEPT = '@dept@' order by ID";
		}
	}

	@Test
	public void conditionsFromDefaultValues() throws Exception {
		QueryResultForm form = service.getQueryResult(true, "items", param(true, 1), "");
		assertNull(form.getErr());
		String sql = form.getSql();
		assertTrue(sql, sql.contains("NAME <> 'ink'"));
		assertTrue(sql, sql.contains("DEPT = 'D1'"));
		assertTrue(sql, sql.contains("SOLD >= to_date('2020-01-15','yyyy-mm-dd')"));
		assertTrue(sql, sql.contains("AMOUNT < 40"));
		assertEquals("6", column(form.getShowResult(), 0));
		assertEquals("<b>pin</b>", column(form.getShowResult(), 1));
	}
}
