/*
 * Runs QueryAction and DialogQueryAction the way a request reaches them. execute builds a new
 * request, puts the form under WFII_POJO, runs the action and reads the form back from that
 * attribute. A form whose actions bean ID is empty opens a query from a link, and setting the ID
 * to "query" makes the next call a posted search on the same form.
 */
package com.daldetec.easycare.query;

import static org.junit.Assert.*;

import com.daldetec.easycare.common.exception.BizException;
import com.daldetec.easycare.query.action.DialogQueryAction;
import com.daldetec.easycare.query.action.QueryAction;
import com.daldetec.easycare.query.model.QueryResultForm;

import java.util.Arrays;

import org.junit.Test;

public class QueryActionTest extends QueryTestBase {

	@Test
	public void linkAndFormPostFillTheForm() throws Exception {
		QueryAction action = new QueryAction();
		action.setQueryService(service);
		// The footers definition names no page of its own, so the form is sent to the shared query
		// template.
		QueryResultForm pojo = execute(action, new QueryResultForm(), "QUERYID", "footers");
		assertEquals("/pages/query/QueryTemplate.jsf", pojo.getRedirectURL());
		assertEquals(Arrays.asList("4", "", "95", " Total"), pojo.getFooterList());

		pojo = execute(action, new QueryResultForm(), "QUERYID", "items", "name", "ink");
		assertEquals("/pages/items.jsf", pojo.getRedirectURL());
		assertEquals("6", column(pojo.getShowResult(), 0));
		// The Button element of the items definition becomes the page's one operation, "save".
		assertEquals(Arrays.asList("save"), pojo.getOwnform().getOperations());

		pojo.setActionsBeanID("query");
		// Values come in as "queryValue" plus the condition ID, also with a "MyForm:" prefix, and
		// repeat for several departments. The rows left are IDs 3 and 6.
		execute(action, pojo, "queryValue1", "box", "queryValue2", "D1", "queryValue2", "D2", "MyForm:queryValue3",
				"2020-02-01", "queryValue5", "40");
		assertNull(pojo.getErr());
		assertEquals("3,6", column(pojo.getShowResult(), 0));
		assertEquals(2, pojo.getRowCount());
		assertEquals("/pages/items.jsf", pojo.getRedirectURL());

		QueryAction dialog = new DialogQueryAction();
		dialog.setQueryService(service);
		// The dialog action sends the same kind of result to the dialog template; the tree query
		// shows 3 rows.
		pojo = execute(dialog, new QueryResultForm(), "QUERYID", "tree");
		assertEquals("/pages/public/dialog/selectQueryDialogTemplate.jsf", pojo.getRedirectURL());
		assertEquals(3, pojo.getShowResult().size());

		pojo = new QueryResultForm(); // a re-query with no parameters kept on the form
		pojo.setQueryID("tree");
		// A re-query on a new form that holds only its QueryID must still run without an error.
		pojo = execute(action, pojo, "MyForm:reQuery", "true");
		assertNull(pojo.getErr());
		assertEquals(3, pojo.getShowResult().size());
	}

	@Test
	public void hqlNextPageAndFormPost() throws Exception {
		QueryAction action = new QueryAction();
		action.setQueryService(service);
		QueryResultForm pojo = execute(action, new QueryResultForm(), "QUERYID", "hqlServer");
		// Turning the page: the second page of hqlServer holds IDs 3 and 4.
		pojo.setPageToShow(2);
		execute(action, pojo);
		assertNull(pojo.getErr());
		assertEquals("3,4", column(pojo.getShowResult(), 0));
		pojo.setActionsBeanID("query");
		// The names that contain "i" are ink (2) and pin (6), so two rows remain.
		execute(action, pojo, "queryValue1", "i");
		assertEquals("2,6", column(pojo.getShowResult(), 0));
		assertEquals(2, pojo.getRowCount());
		// A second condition value, "3", narrows the rows to ID 6.
		execute(action, pojo, "queryValue1", "i", "queryValue2", "3");
		assertNull(pojo.getErr());
		assertEquals("6", column(pojo.getShowResult(), 0));
	}

	@Test
	public void unknownCaseDifferingOrMissingQueryIdThrows() throws Exception {
		QueryAction action = new QueryAction();
		action.setQueryService(service);
		assertTrue(error(action, "QUERYID", "nothing").contains("没有查询定义"));
		assertTrue(error(action, "QUERYID", "ITEMS").contains("大小写不一致"));
		assertTrue(error(action).contains("查询ID不能为空"));
	}

	/**
	 * Returns the BizException message, or "" when nothing was thrown.
	 */
	private String error(QueryAction action, String... params) throws Exception {
		try {
			execute(action, new QueryResultForm(), params);
		} catch (BizException e) {
			return e.getMessage();
		}
		return "";
	}

	private QueryResultForm execute(QueryAction action, QueryResultForm pojo, String... params) throws Exception {
		request(params);
		request.setAttribute("WFII_POJO", pojo);
		action.requestExecute(request);
		return (QueryResultForm) request.getAttribute("WFII_POJO");
	}
}
