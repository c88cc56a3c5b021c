package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.IQueryExtDefinition;

import java.util.Arrays;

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

	@Test
	public void conditionsFromParametersSortAndServerPaging() throws Exception {
		QueryParameter p = param(false, 1, cond(1, "<>", "box"), cond(2, "=", "(D1,D2)", "D1", "D2"),
				cond(3, ">=", "2020-02-01"), cond(4, "is null", ""), cond(5, "<", "40"));
		p.setSortColumnOrder(1);
		p.setSortType("desc");
		QueryResultForm form = service.getQueryResult(true, "items", p, "");
		assertNull(form.getErr());
		assertTrue(form.getSql(), form.getSql().contains("( DEPT = 'D1' or DEPT = 'D2' )"));
		assertEquals("6,3", column(form.getShowResult(), 0));
		assertEquals(2, form.getRowCount());
		assertEquals(1, form.getFirstRowOfCurPage());
		assertEquals(2, form.getLastRowOfCurPage());

		form = service.getQueryResult(true, "items", param(false, 1, cond(1, "<>", ""), cond(2, "=", ""),
				cond(3, ">=", ""), cond(4, "is null", ""), cond(5, "<", "")), "");
		assertTrue(form.getSql(), form.getSql().contains(" 1=1 ") && form.getSql().contains(" 1=0 "));
		assertEquals(0, form.getShowResult().size());

		p = param(false, 2, cond(1, "<>", ""), cond(2, "=", ""), cond(3, ">=", ""), cond(4, "is null", ""),
				cond(5, "<", "100"));
		ConditionConfig filter = cond(1, "<>", "cup");
		filter.setColumnName("NAME");
		p.getReQueryParmeter().add(filter);
		form = service.getQueryResult(true, "items", p, "");
		assertNull(form.getErr());
		assertEquals("1", column(form.getShowResult(), 0));
		assertEquals(3, form.getRowCount());
		assertEquals(3, form.getFirstRowOfCurPage());
		assertEquals(3, form.getLastRowOfCurPage());
	}

	@Test
	public void footersTreeExtensionClassAndErrors() throws Exception {
		QueryResultForm form = service.getQueryResult(true, "footers", param(true, 1), "");
		assertEquals(Arrays.asList("4", "", "95", " Total"), form.getFooterList());
		assertEquals(4, form.getShowResult().size());

		QueryParameter p = param(true, 1);
		p.getClolapseTable().put(1, "D1");
		form = service.getQueryResult(true, "tree", p, "");
		assertNull(form.getErr());
		assertEquals("D1,,,,,D2,D3", column(form.getShowResult(), 0));
		assertEquals(",pen,ink,pad,pin,,", column(form.getShowResult(), 1));
		assertEquals("D1,D1,D1,D1,D1,D2,D3", column(form.getOriginalResult(), 0));
		assertEquals(7, form.getRowCount());

		form = service.getQueryResult(true, "ext", param(true, 1), "");
		assertEquals("1,2,5,6", column(form.getShowResult(), 0));

		assertTrue(service.getQueryResult(true, "nothing", param(true, 1), "").getErr().contains("nothing"));
		assertTrue(service.getQueryResult(true, "noSentence", param(true, 1), "").getErr().contains("[QuerySentence]"));
		assertTrue(service.getQueryResult(true, "noLangue", param(true, 1), "").getErr().contains("[LangueType]"));
	}

	@Test
	public void hqlServerAndClientPaging() throws Exception {
		QueryResultForm form = service.getQueryResult(true, "hqlServer", param(true, 2), "");
		assertNull(form.getErr());
		assertEquals("3,4", column(form.getShowResult(), 0));
		assertEquals("cup,box", column(form.getShowResult(), 1));
		assertEquals(6, form.getRowCount());
		assertEquals(3, form.getFirstRowOfCurPage());
		assertEquals(4, form.getLastRowOfCurPage());
		form = service.getQueryResult(true, "hqlClient", param(true, 2), "");
		assertEquals("1,2,3,4,5,6", column(form.getShowResult(), 0));
	}
}
