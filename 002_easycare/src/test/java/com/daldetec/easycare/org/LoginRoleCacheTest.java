/*
 * Tests login and the per-person summary from getBasicPersonInfo, role trees and role membership,
 * and caching. The cache test shows that the cached OrganizationService keeps serving old names
 * and ids after a direct SQL change, and even after its own save, until reload is called. It also
 * shows that a partial-mode DefaultCacheStrategy applies inserted, changed, locked and deleted
 * authority rows only after check followed by refresh.
 */
package com.daldetec.easycare.org;

import static org.junit.Assert.*;

import com.daldetec.easycare.org.dao.OrganizationCacheStrategy;
import com.daldetec.easycare.org.dao.cache.DefaultCacheStrategy;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.BasicPersonInfo;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.service.impl.OrganizationService;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class LoginRoleCacheTest extends OrgTestBase {

	@Test
	public void login() {
		OrganizationService s = service(false);
		// A successful login stores the given address and a login time in the person's details.
		assertTrue(s.personLogin("bob", "pw2", "127.0.0.9"));
		PersonDetails bob = s.getPersonDetails("bob");
		assertEquals("127.0.0.9", bob.getLastLogIP());
		assertNotNull(bob.getLastLogTime());
		// A wrong or null password fails. dave is accepted with "" but refused with "pw", and an
		// unknown log name fails.
		assertFalse(s.personLogin("bob", "bad", "x"));
		assertFalse(s.personLogin("bob", null, "x"));
		assertTrue(s.personLogin("dave", "", "x"));
		assertFalse(s.personLogin("dave", "pw", "x"));
		assertFalse(s.personLogin("nobody", "pw", "x"));

		// Without a department name, the current department is the person's first, 1. Naming
		// 'Sales' selects 2 for alice. For carol, 'Tech' (department 3) yields department 4, the
		// sub-department of 3 that holds her.
		BasicPersonInfo alice = s.getBasicPersonInfo("alice");
		assertEquals("alice", alice.getLogName());
		assertEquals("1,2", ids(alice.getDepartments()));
		assertEquals("1", ids(alice.getGroups()));
		assertEquals("1", ids(alice.getRoles()));
		assertEquals("", ids(alice.getPosts()));
		assertEquals(Integer.valueOf(1), alice.getCurrentDepartment().getId());
		assertEquals(Integer.valueOf(2), s.getBasicPersonInfo("alice", "Sales").getCurrentDepartment().getId());
		assertEquals("2", ids(s.getBasicPersonInfo("carol", "Tech").getPosts()));
		assertEquals(Integer.valueOf(4), s.getBasicPersonInfo("carol", "Tech").getCurrentDepartment().getId());
	}

	@Test
	public void roles() {
		OrganizationService c = service(true);
		// With true, role 1's persons include those of its sub-roles 2 and 3, and the path to role
		// 3 runs 1, 2, 3.
		assertEquals("1,3,4", ids(c.getRolePersons(1, true)));
		assertEquals(Arrays.asList(2, 3), c.getSubRoleIds(1, true));
		assertEquals(Arrays.asList("Lead", "Developer"), c.getSubRoleNames(1, true));
		// Role 3 has no sub-roles, so an empty list comes back rather than null.
		assertEquals(Arrays.asList(), c.getSubRoleNames(3, false));
		assertEquals(Arrays.asList(1, 2, 3), c.getRolePath(3));
		assertEquals(Arrays.asList(2, 3), c.getRoleIdsByType("tech"));
		// The second argument is a comma-joined list of department ids. An unknown role name gives
		// an empty list.
		assertEquals("3,4", ids(c.getRolePersonsInDepartment("Lead", "2,4")));
		assertEquals("1", ids(c.getRolePersonsInDepartment("Manager", "2")));
		assertEquals("", ids(c.getRolePersonsInDepartment("Nobody", "2")));

		OrganizationService s = service(false);
		// Without the flag only direct links count: role 1 holds person 1 alone and has one child,
		// 2, and role 2 has one child, 3.
		assertEquals("1", ids(s.getRolePersons(1, false)));
		assertEquals("2", ids(s.getSubRoles(1, false)));
		assertEquals("", ids(s.getSubRoles(3, false)));
		assertEquals(Arrays.asList(3), s.getSubRoleIds(2, false));
		assertEquals(Arrays.asList("Lead"), s.getSubRoleNames(1, false));
		assertEquals(Arrays.asList(2, 3), s.getRoleIdsByType("tech"));
		Role auditor = new Role();
		auditor.setName("Auditor");
		// The new role gets an id and is listed after the existing child 2.
		s.addSubRole(1, auditor);
		assertEquals(Arrays.asList(2, auditor.getId()), s.getSubRoleIds(1, false));
		Person zed = person("Zed");
		// The new person is saved and linked to role 3 after person 4.
		s.addRolePerson(3, zed);
		assertEquals("4," + zed.getId(), ids(s.getRolePersons(3, false)));
	}

	@Test
	public void cache() throws Exception {
		OrganizationService c = service(true);
		assertEquals("Sales", c.getOrganizationCellName(Department.class, 2));
		// The cached value stays 'Sales' after the SQL rename and turns into 'Market' only after
		// reload.
		sql("update ec_org_department set name='Market' where id=2");
		assertEquals("Sales", c.getOrganizationCellName(Department.class, 2));
		c.reload();
		assertEquals("Market", c.getOrganizationCellName(Department.class, 2));
		Group g = new Group();
		g.setName("New");
		// The service's own save of a new group is also not found by name until reload.
		assertTrue(c.saveOrganizationCell(g));
		assertNull(c.getOrganizationCellId(Group.class, "New"));
		c.reload();
		assertEquals(g.getId(), c.getOrganizationCellId(Group.class, "New"));
		// Locking person 2 removes bob from the by-name lookup and from group 2, leaving person 3.
		assertTrue(c.lockOrganizationCell(Person.class, 2));
		assertEquals(OrganizationCell.STATE_LOCKED, c.getOrganizationCellState(Person.class, 2));
		assertNull(c.getPersonId("bob"));
		assertEquals("2", ids(c.getLockedOrganizationCells(Person.class)));
		assertEquals("3", ids(c.getGroupPersons(2)));

		DefaultCacheStrategy partial = new DefaultCacheStrategy(dao, OrganizationCacheStrategy.MODE_PARTIAL);
		// The map is fetched once and read again after each refresh, so check and refresh must
		// update this same map instance.
		Map scripts = partial.getDataMap(OrganizationCacheStrategy.KEY_AUTHORITY_SCRIPT);
		assertEquals("+{<+D:1>}-{<+P:3>}", scripts.get("menu.admin"));
		sql("insert into ec_authority (authorityKey, ruleScript, state) values ('k', '+{<+G:1>}', 1)");
		partial.check();
		partial.refresh();
		assertEquals("+{<+G:1>}", scripts.get("k"));
		sql("update ec_authority set ruleScript='+{<+G:2>}' where authorityKey='k'");
		partial.check();
		partial.refresh();
		assertEquals("+{<+G:2>}", scripts.get("k"));
		// State -1 moves key k out of the scripts and into the locked map. State -99 takes it out
		// of the locked map too, and deleting row 1 drops menu.admin.
		sql("update ec_authority set state=-1 where authorityKey='k'");
		partial.check();
		partial.refresh();
		assertFalse(scripts.containsKey("k"));
		assertEquals(1, partial.getDataMap(OrganizationCacheStrategy.KEY_AUTHORITY_LOCKED).size());
		sql("update ec_authority set state=-99 where authorityKey='k'");
		partial.check();
		partial.refresh();
		assertEquals(0, partial.getDataMap(OrganizationCacheStrategy.KEY_AUTHORITY_LOCKED).size());
		sql("delete from ec_authority where id=1");
		partial.check();
		partial.refresh();
		assertFalse(scripts.containsKey("menu.admin"));
	}
}
