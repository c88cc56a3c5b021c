/*
 * Calls QueryService.getQueryResult directly, with QueryParameter objects built by the base
 * class's param and cond. It checks the SQL and bound values for conditions taken from defaults or
 * from parameters, sorting, server and client paging, values that contain quotes, footers, tree
 * grouping, an extension class and the error messages for broken definitions.
 */
package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.query.model.ConditionConfig;
import com.daldetec.easycare.query.model.QueryConfig;
import com.daldetec.easycare.query.model.QueryParameter;
import com.daldetec.easycare.query.model.QueryResultForm;
import com.daldetec.easycare.query.service.IQueryExtDefinition;

import java.sql.DriverManager;
import java.sql.Statement;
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
		// Defaults give NAME <> ink, DEPT = D1, SOLD >= 2020-01-15 and AMOUNT < 40. Of the D1
		// rows, pen fails the date, ink is excluded by name and pad fails the amount, which leaves
		// pin (6).
		QueryParameter p = param(true, 1);
		QueryResultForm form = service.getQueryResult(true, "items", p, "");
		assertNull(form.getErr());
		String sql = form.getSql();
		assertTrue(sql, sql.contains("NAME <> ?"));
		assertTrue(sql, sql.contains("DEPT = ?"));
		assertTrue(sql, sql.contains("SOLD >= to_date(?,'yyyy-mm-dd')"));
		assertTrue(sql, sql.contains("AMOUNT < ?"));
		// Bound values follow the order of the conditions; the "is null" condition adds no value.
		assertEquals(Arrays.asList("ink", "D1", "2020-01-15", "40"), p.getValues());
		assertEquals("6", column(form.getShowResult(), 0));
		// The shown name cell carries markup around the stored name "pin".
		assertEquals("<b>pin</b>", column(form.getShowResult(), 1));
	}

	@Test
	public void conditionsFromParametersSortAndServerPaging() throws Exception {
		// Condition 2's two check values become "( DEPT = ? or DEPT = ? )" and are bound as D1 and
		// D2.
		QueryParameter p = param(false, 1, cond(1, "<>", "box"), cond(2, "=", "(D1,D2)", "D1", "D2"),
				cond(3, ">=", "2020-02-01"), cond(4, "is null", ""), cond(5, "<", "40"));
		// Sorting on column 1, descending, puts 6 before 3.
		p.setSortColumnOrder(1);
		p.setSortType("desc");
		QueryResultForm form = service.getQueryResult(true, "items", p, "");
		assertNull(form.getErr());
		assertTrue(form.getSql(), form.getSql().contains("( DEPT = ? or DEPT = ? )"));
		assertEquals(Arrays.asList("box", "D1", "D2", "2020-02-01", "40"), p.getValues());
		assertEquals("6,3", column(form.getShowResult(), 0));
		assertEquals(2, form.getRowCount());
		assertEquals(1, form.getFirstRowOfCurPage());
		assertEquals(2, form.getLastRowOfCurPage());

		// With every value empty, the SQL holds both " 1=1 " and " 1=0 ", and no row comes back.
		form = service.getQueryResult(true, "items", param(false, 1, cond(1, "<>", ""), cond(2, "=", ""),
				cond(3, ">=", ""), cond(4, "is null", ""), cond(5, "<", "")), "");
		assertTrue(form.getSql(), form.getSql().contains(" 1=1 ") && form.getSql().contains(" 1=0 "));
		assertEquals(0, form.getShowResult().size());

		// With only AMOUNT < 100 set and a re-query filter dropping cup, three rows remain. At two
		// rows a page, page 2 holds just the third row, ID 1, as row 3 of 3.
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
	public void valuesWithAQuote() throws Exception {
		// Adds row 7 with quotes in its name and dept; the finally block removes it so that other
		// tests still see six rows.
		Statement statement = DriverManager.getConnection(URL).createStatement();
		statement.execute("insert into T_ITEM values (7,'it''s','D''4',5,'2020-07-01',null)");
		try {
			// The quote reaches the query from both the request parameter and the session dept.
			request("name", "o'clock");
			session.setAttribute("dept", "D'4");
			QueryResultForm form = service.getQueryResult(true, "items", param(true, 1), "");
			assertNull(form.getErr());
			assertEquals("7", column(form.getShowResult(), 0));

			QueryParameter p = param(false, 1, cond(1, "<>", "o'clock"), cond(2, "=", "(D'4)", "D'4"), cond(3, ">=", ""),
					cond(4, "is null", ""), cond(5, "<", "100"));
			ConditionConfig filter = cond(1, "=", "it's");
			filter.setColumnName("NAME");
			p.getReQueryParmeter().add(filter);
			form = service.getQueryResult(true, "items", p, "");
			assertNull(form.getErr());
			assertEquals("7", column(form.getShowResult(), 0));

			// An HQL "like" value that starts with a quote matches "it's".
			form = service.getQueryResult(true, "hqlServer", param(false, 1, cond(1, "like", "'s"), cond(2, ">=", "")), "");
			assertNull(form.getErr());
			assertEquals("7", column(form.getShowResult(), 0));
			assertEquals(1, form.getRowCount());

			p = param(true, 1);
			// Key 1 of the collapse table opens the group D'4, so its one row shows "it's".
			p.getClolapseTable().put(1, "D'4");
			form = service.getQueryResult(true, "tree", p, "");
			assertNull(form.getErr());
			assertEquals(",it's,,,", column(form.getShowResult(), 1));
		} finally {
			statement.execute("delete from T_ITEM where ID = 7");
		}
	}

	@Test
	public void footersTreeExtensionClassAndErrors() throws Exception {
		QueryResultForm form = service.getQueryResult(true, "footers", param(true, 1), "");
		assertEquals(Arrays.asList("4", "", "95", " Total"), form.getFooterList());
		assertEquals(4, form.getShowResult().size());

		QueryParameter p = param(true, 1);
		// Opening D1 lists the D1 group row, then its four rows with the group cell blank, then
		// the closed groups D2 and D3: seven rows in all.
		p.getClolapseTable().put(1, "D1");
		form = service.getQueryResult(true, "tree", p, "");
		assertNull(form.getErr());
		assertEquals("D1,,,,,D2,D3", column(form.getShowResult(), 0));
		assertEquals(",pen,ink,pad,pin,,", column(form.getShowResult(), 1));
		assertEquals("D1,D1,D1,D1,D1,D2,D3", column(form.getOriginalResult(), 0));
		assertEquals(7, form.getRowCount());
		// treeDept shows only the D1 group and its four rows.
		assertEquals("D1,,,,", column(service.getQueryResult(true, "treeDept", p, "").getShowResult(), 0));

		form = service.getQueryResult(true, "ext", param(true, 1), "");
		assertEquals("1,2,5,6", column(form.getShowResult(), 0));

		// Each failure comes back in err, not as an exception: the unknown ID, a missing
		// [QuerySentence] or a missing [LangueType] is named in the text.
		assertTrue(service.getQueryResult(true, "nothing", param(true, 1), "").getErr().contains("nothing"));
		assertTrue(service.getQueryResult(true, "noSentence", param(true, 1), "").getErr().contains("[QuerySentence]"));
		assertTrue(service.getQueryResult(true, "noLangue", param(true, 1), "").getErr().contains("[LangueType]"));
	}

	@Test
	public void hqlServerAndClientPaging() throws Exception {
		// Server paging fetches the page alone: rows 3 and 4 of 6. With the client paging of
		// hqlClient, page 2 holds 2 to 6.
		QueryResultForm form = service.getQueryResult(true, "hqlServer", param(true, 2), "");
		assertNull(form.getErr());
		assertEquals("3,4", column(form.getShowResult(), 0));
		assertEquals("cup,box", column(form.getShowResult(), 1));
		assertEquals(6, form.getRowCount());
		assertEquals(3, form.getFirstRowOfCurPage());
		assertEquals(4, form.getLastRowOfCurPage());
		form = service.getQueryResult(true, "hqlClient", param(true, 2), "");
		assertEquals("2,3,4,5,6", column(form.getShowResult(), 0));
	}
}
