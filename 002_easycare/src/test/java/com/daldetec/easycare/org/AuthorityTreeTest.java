/*
 * Tests OrganizationService on the OrgTestBase fixture: authority rule scripts, organization
 * trees, the tree cache and the function menu tree. Two services, from service(true) and
 * service(false), work over the same data, and a rule saved through one is read by the other after
 * reload. The rule scripts are checked for allowed and excepted ids, for the +, - and * operators
 * between blocks, and for the round trip between AuthorityItem objects and script text.
 */
package com.daldetec.easycare.org;

import static org.junit.Assert.*;

import com.daldetec.easycare.component.tree.FunctionTreeService;
import com.daldetec.easycare.org.authority.IAuthorityService;
import com.daldetec.easycare.org.authority.impl.AuthorityCellItem;
import com.daldetec.easycare.org.authority.impl.AuthorityItem;
import com.daldetec.easycare.org.form.Authority;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.service.impl.OrganizationService;
import com.daldetec.easycare.org.tree.ITreeService;
import com.daldetec.easycare.org.tree.ITreeServiceCache;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AuthorityTreeTest extends OrgTestBase {

	@Test
	public void authority() {
		OrganizationService c = service(true);
		IAuthorityService a = c.getAuthorityService();
		// A script is a series of blocks, each an operator and a pair of braces; inside a cell, a
		// negative id is an exception to the allowed ids.
		assertTrue(a.hasAuthority("+{<+D:3>}", "carol"));
		assertFalse(a.hasAuthority("+{<+D:2>}", "carol"));
		// carol passes D:3, but the -3 exception removes her from D:1, while bob still passes.
		assertFalse(a.hasAuthority("+{<+D:1,-3>}", "carol"));
		assertTrue(a.hasAuthority("+{<+D:1,-3>}", "bob"));
		BasicPersonInfo dave = c.getBasicPersonInfo("dave");
		assertTrue(a.hasAuthority("+{<+R:1>}", dave));
		assertFalse(a.hasAuthority("+{<+R:1,-2>}", dave));
		assertFalse(a.hasAuthority("+{<+R:1>}", "bob"));
		assertTrue(a.hasAuthority("+{<+R:-2>}", "bob"));
		assertTrue(a.hasAuthority("+{<+G:2>}", "bob"));
		assertFalse(a.hasAuthority("+{<+G:2>}", "alice"));
		assertTrue(a.hasAuthority("+{<+P:-3>}", "bob"));
		assertFalse(a.hasAuthority("+{<+P:-3>}", "carol"));
		assertTrue(a.hasAuthority("+{<+D:1>}-{<+P:3>}", dave));
		assertFalse(a.hasAuthority("+{<+D:1>}-{<+P:3>}", "carol"));
		assertFalse(a.hasAuthority("-{<+P:3>}+{<+D:1>}", "carol"));
		// Where the exclusion sits matters: in each of these three forms, carol is left out.
		assertFalse(a.hasAuthority("+{<-P:3>;<+D:1>}", "carol"));
		assertTrue(a.hasAuthority("+{<+G:1>}+{<+G:2>}", "bob"));
		// With *, the second block decides: carol fails with G:1 and passes with G:2.
		assertFalse(a.hasAuthority("+{<+D:3>}*{<+G:1>}", "carol"));
		assertTrue(a.hasAuthority("+{<+D:3>}*{<+G:2>}", "carol"));
		// An empty script grants authority.
		assertTrue(a.hasAuthority("", "eve"));

		OrganizationService s = service(false);
		s.getAuthorityService().saveAuthority("menu.x", "+{<+G:1>}");
		assertEquals("+{<+G:1>}", s.getAuthorityService().getAuthorityRuleScript("menu.x"));
		s.getAuthorityService().saveAuthority("menu.admin", "+{<+G:2>}");
		assertEquals("+{<+G:2>}", s.getAuthorityService().getAuthorityRuleScript("menu.admin"));
		// An authority is a cell whose key is its name, so the two saves give two Authority cells.
		assertEquals(2, s.getOrganizationCells(Authority.class).size());
		// reload lets the authority service of c see the rule saved through s.
		c.reload();
		assertEquals("+{<+G:1>}", a.getAuthorityRuleScript("menu.x"));

		AuthorityCellItem cell = new AuthorityCellItem();
		cell.setOperator("+");
		cell.setCellType(AuthorityCellItem.cell_department);
		cell.getAllowIdList().add(1);
		cell.getExceptIdList().addAll(Arrays.asList(3, 6));
		AuthorityItem item = new AuthorityItem();
		item.setOperator("+");
		item.setCells(Arrays.asList(cell, new AuthorityCellItem("<+G:2>")));
		List items = Arrays.asList(item, new AuthorityItem("-", "<+P:3>"));
		// Cells are joined with ; inside braces, blocks follow one another, and the department
		// cell writes its allowed id and then each excepted id negated.
		assertEquals("+{<+D:1,-3,-6>;<+G:2>}-{<+P:3>}", a.getAuthorityRuleScript(items));
		// Parsing a cell script puts the negative ids, without their sign, into the exception
		// list.
		assertEquals(Arrays.asList(5), new AuthorityCellItem("+", "<+G:2,-5>").getExceptIdList());
	}

	@Test
	public void trees() {
		OrganizationService c = service(true);
		ITreeService t = c.getTreeService();
		assertEquals("1(2(2,1),3(4(3,4),5),6,1)", tree(t.getOrganizationTree()));
		assertEquals("1(2,3(4,5),6)", tree(t.getDepartmentTree()));
		assertEquals("1(3(4))", tree(t.getDepartmentTree("4", false)));
		assertEquals("1(2,3(4,5))", tree(t.getDepartmentTree("2,3", true)));
		assertEquals("1(2(2,1),3(4(3,4)),1)", tree(t.getPersonTree()));
		assertEquals("1(2(2),3(4(3)))", tree(t.getPersonTree("bob,carol")));
		assertEquals("1(3(4(3)))", tree(t.getPersonTree("carol", 4)));
		assertEquals("1(2(1),3(4(4)))", tree(t.getPersonTree(Arrays.asList("alice", "dave"), Arrays.asList(2, 4))));
		List persons = Arrays.asList(c.getPerson("bob", false));
		assertEquals("1(2(2))", tree(t.getPersonTree(new java.util.ArrayList(persons))));
		assertEquals("1(3(4(3,4)))", tree(t.getPersonTree(4, false)));
		assertEquals("1(2(1),3(4(2),5(3)))", tree(t.getPostTree()));
		Object posts = t.getPostTree(Arrays.asList(2, 3));
		// removeNodeFromTree changes the tree object it is given, and that same object is rendered
		// below.
		t.removeNodeFromTree(posts, "2", "4");
		assertEquals("1(3(4,5(3)))", tree(posts));

		// As the asserts show, this cache keeps two trees: after k1 is read again, adding k3
		// evicts k2, the one read least recently.
		ITreeServiceCache tc = new OrganizationService(dao, true, 2).getTreeServiceCache();
		Object departments = tc.getDepartmentTree("k1");
		// getDepartmentTree stores its result under the key, and a second call returns that cached
		// object.
		assertSame(departments, tc.getTree("k1"));
		assertSame(departments, tc.getDepartmentTree("k1"));
		tc.getOrganizationTree("k2");
		tc.getTree("k1");
		assertEquals("1(2(2),3(4(3,4)))", tree(tc.getPersonTree("bob,carol,dave", "k3")));
		assertNull(tc.getTree("k2"));
		assertNotNull(tc.getTree("k1"));
		// dropTree removes one key, and clear removes the rest.
		tc.dropTree("k1");
		assertNull(tc.getTree("k1"));
		tc.clear();
		assertNull(tc.getTree("k3"));
	}

	@Test
	public void personTreeWithSubDepartments() throws Exception {
		// Builds a deeper chain of departments under 10 and 11, with persons in departments 13, 16
		// and 14; with true, all three appear under 11.
		sql("insert into ec_org_department (id, parentDepartmentId, orders, state) values (10,0,9,1),"
				+ " (11,10,1,1), (13,11,1,1), (14,11,2,1), (16,14,1,1)");
		sql("insert into ec_org_person (id, state) values (21,1), (22,1), (24,1)");
		sql("insert into ec_org_PersonConnDepartment values (21,13,1,1), (22,16,1,1), (24,14,1,1)");
		ITreeService t = service(true).getTreeService();
		assertEquals("10(11(13(21),14(16(22),24)))", tree(t.getPersonTree(11, true)));
	}

	@Test
	public void menu() throws Exception {
		// Adds the menu nodes B3 and B31 to tree 2; the expected trees show them nested as
		// B(B3(B31)).
		sql("insert into ec_function_tree (name, parentNodeId, orders, state, treeId) values ('B3',2,3,1,2), ('B31',7,1,1,2)");
		OrganizationService s = service(false);
		FunctionTreeService f = new FunctionTreeService();
		f.setOrganizationService(s);
		f.setAuthority(true);
		f.refresh();
		f.setAuthority(false);
		BasicPersonInfo bob = s.getBasicPersonInfo("bob");
		BasicPersonInfo carol = s.getBasicPersonInfo("carol");
		assertEquals("root(B(B3(B31),B1,B2),C(C1))", tree(f.getTree("2,5", carol)));
		assertEquals("A,B,C", names(f.getTreeList()));
		// An empty list of tree ids gives only the root.
		assertEquals("root", tree(f.getTree("", bob)));
		f.setAuthority(true);
		// With authority on, the tree for bob keeps B2 while the tree for carol loses it.
		Object bobs = f.getTree("2,5", bob);
		assertEquals("root(B(B3(B31),B1),C(C1))", tree(f.getTree("2,5", carol)));
		assertEquals("root(B(B3(B31),B1,B2),C(C1))", tree(bobs));
		assertEquals("root(B(B3(B31),B1),A)", tree(f.getTree("1,2", carol)));
		f.setAuthority(false);
		assertEquals("root(B(B3(B31),B1,B2))", tree(f.getTree("2", carol)));
		f.setCache(false);
		assertEquals("root(B(B3(B31),B1,B2),A)", tree(f.getTree("1,2", carol)));
		f.setAuthority(true);
		assertEquals("root(B(B3(B31),B1),C(C1))", tree(f.getTree("5,2", carol)));
		assertEquals("A,B,C", names(f.getTreeList()));
	}

	/**
	 * Joins the names of the FunctionTreeNode items with commas, for comparing tree lists.
	 */
	private static String names(List nodes) {
		String s = "";
		for (int i = 0; i < nodes.size(); i++) {
			s += (i > 0 ? "," : "") + ((com.daldetec.easycare.component.tree.form.FunctionTreeNode) nodes.get(i)).getName();
		}
		return s;
	}
}
