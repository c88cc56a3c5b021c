/*
 * Checks how OrganizationService links persons to groups, posts, departments and roles on the
 * fixture data, and how those links are locked, reopened and deleted. groups and posts read
 * memberships, principals and posts. persons reads person attributes, then adds and reorders
 * links, and expects a duplicate group or department link to fail with Spring's
 * DataAccessException. personOrders runs one sequence of ordered insertions on the uncached
 * service and then the cached one, reloading the data before each run. Later assertions depend on
 * earlier calls in the same method.
 */
package com.daldetec.easycare.org;

import static org.junit.Assert.*;

import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.service.impl.OrganizationService;

import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.springframework.dao.DataAccessException;

public class GroupPostPersonTest extends OrgTestBase {

	@Test
	public void groups() {
		OrganizationService s = service(false);
		assertEquals(Integer.valueOf(1), s.getGroupPrincipal(1));
		// Makes 3 the principal of group 2.
		s.setGroupPrincipal(2, 3);
		assertEquals(Integer.valueOf(3), s.getGroupPrincipal(2));
		assertEquals("2,3", ids(s.getGroupPersons(2)));
		// Group persons can be looked up by group name as well as by id. An unknown name gives an
		// empty list, not null, since ids would return null for null.
		assertEquals("2,3", ids(s.getGroupPersons("Users")));
		assertEquals("", ids(s.getGroupPersons("Nobody")));
		// The new person is saved as id 6 and joins group 1 after person 1.
		s.addGroupPerson(1, person("Zed"));
		assertEquals("1,6", ids(s.getGroupPersons(1)));
	}

	@Test
	public void posts() {
		OrganizationService s = service(false);
		// Posts are looked up per department; a name not defined in that department gives null.
		assertEquals("2", ids(s.getDepartmentPosts(4)));
		assertEquals(Integer.valueOf(2), s.getDepartmentPost(4, "Engineer").getId());
		assertNull(s.getDepartmentPost(4, "Tester"));
		assertEquals(Integer.valueOf(1), s.getDepartmentPostId(2, "Sales Manager"));
		assertEquals("3,4", ids(s.getPostPersons(2)));
		assertEquals("1", ids(s.getPersonPosts("bob")));
		OrganizationService c = service(true);
		// On the cached service, a department without posts also gives an empty list and a null
		// lookup.
		assertEquals("", ids(c.getDepartmentPosts(6)));
		assertNull(c.getDepartmentPost(6, "Tester"));
	}

	@Test
	public void persons() {
		OrganizationService s = service(false);
		assertEquals(Integer.valueOf(2), s.getPersonId("bob"));
		assertEquals("carol", s.getPersonLogName(3));
		// With false, alice comes back as placed in her first department, 1, at order 1. Passing
		// department id 2 returns her as placed there instead.
		Person alice = s.getPerson("alice", false);
		assertEquals(Integer.valueOf(1), alice.getParentDepartmentId());
		assertEquals(Integer.valueOf(1), alice.getOrder());
		alice = s.getPerson("alice", 2);
		assertEquals(Integer.valueOf(2), alice.getParentDepartmentId());
		assertEquals(Integer.valueOf(2), alice.getOrder());
		// eve is returned only when the flag is true.
		assertEquals("Eve", s.getPerson("eve", true).getName());
		assertNull(s.getPerson("eve", false));
		// getPersons gives one entry per department link, so alice, id 1, appears twice. Person 5
		// is missing from that list and is returned by getIsolationPersons.
		assertEquals("1,1,2,3,4", ids(s.getPersons()));
		assertEquals("5", ids(s.getIsolationPersons()));
		List list = s.getPersons("alice");
		assertEquals(Integer.valueOf(2), ((Person) list.get(1)).getParentDepartmentId());
		assertEquals("2", ids(s.getPersonRoles("carol")));
		assertEquals("1", ids(s.getPersonGroups("alice")));
		assertEquals("1,2", ids(s.getPersonDepartments("alice")));
		assertEquals("ip2", s.getPersonDetails("bob").getLastLogIP());
		assertEquals("ip2", s.getPersonDetailsAttribute("bob", "lastLogIP"));

		// Person 4 is second in department 4. Moving it to order 1 pushes person 3 to order 2.
		assertEquals(Integer.valueOf(2), s.getPersonOrderInDepartment(4, 4));
		s.setPersonOrderInDepartment(4, 4, 1);
		assertEquals(Integer.valueOf(2), s.getPersonOrderInDepartment(3, 4));
		assertEquals(Integer.valueOf(1), s.getPersonOrderInDepartment(4, 4));
		// Person 5 joins department 4 with a null order and so comes third, after persons 4 and 3.
		s.addPersonDepartment(4, 5, null);
		assertEquals(Integer.valueOf(3), s.getPersonOrderInDepartment(5, 4));
		s.addPersonGroup(2, 1);
		assertEquals("1,2", ids(s.getPersonGroups("alice")));
		// Linking person 1 to group 2 again, and person 5 to department 4 again, must each raise
		// DataAccessException.
		try {
			s.addPersonGroup(2, 1);
			fail("a second link to the same group");
		} catch (DataAccessException e) {
		}
		try {
			s.addPersonDepartment(4, 5, null);
			fail("a second link to the same department");
		} catch (DataAccessException e) {
		}
		s.addPersonPost(1, 1);
		assertEquals("1", ids(s.getPersonPosts("alice")));
		s.addPersonRole(3, 2);
		assertEquals("3", ids(s.getPersonRoles("bob")));

		// Locking person 3's link to group 2 hides it from getGroupPersons, and opening it lists
		// the person again.
		s.lockPersonRelation(s.getOrganizationCell(Group.class, "2"), 3);
		assertEquals("1,2", ids(s.getGroupPersons(2)));
		s.openPersonRelation(s.getOrganizationCell(Group.class, "2"), 3);
		assertEquals("1,2,3", ids(s.getGroupPersons(2)));
		// With the role link locked, carol has no roles. addPersonRole(2, 3) then lists role 2 for
		// her again without raising an error.
		s.lockPersonRelation(s.getOrganizationCell(Role.class, "2"), 3);
		assertEquals("", ids(s.getPersonRoles("carol")));
		s.addPersonRole(2, 3);
		assertEquals("2", ids(s.getPersonRoles("carol")));
		// Deleting person 3's link to department 4 leaves persons 4 and 5. Deleting person 4's
		// link to post 2 leaves person 3.
		s.deletePersonRelation(s.getOrganizationCell(Department.class, "4"), 3);
		assertEquals("4,5", ids(s.getDepartmentPersons(4, false)));
		s.deletePersonRelation(s.getOrganizationCell(Post.class, "2"), 4);
		assertEquals("3", ids(s.getPostPersons(2)));
	}

	@Test
	public void personOrders() throws Exception {
		OrganizationService s = null;
		// Each pass reloads the fixture and repeats the same insertions, first uncached and then
		// cached, so both modes must produce the same orders.
		for (int cache = 0; cache < 2; cache++) {
			loadData();
			s = service(cache == 1);
			// Alice has no link to department 6 and id 99 has no log name, so both calls give
			// null.
			assertNull(s.getPerson("alice", 6));
			assertNull(s.getPersonLogName(99));
			// Inserting person 5 into department 4 at order 2 pushes person 4 from 2 to 3.
			s.addPersonDepartment(4, 5, 2);
			assertEquals("{1=3, 2=5, 3=4}", orders(s.getDepartmentPersons(4, false)));
			// Each insert at order 1 shifts every existing entry down one place: 5 goes before 2
			// and 1, then 3 goes before all three.
			s.addPersonDepartment(2, 5, 1);
			assertEquals("{1=5, 2=2, 3=1}", orders(s.getDepartmentPersons(2, false)));
			s.addPersonDepartment(2, 3, 1);
			assertEquals("{1=3, 2=5, 3=2, 4=1}", orders(s.getDepartmentPersons(2, false)));
			// A null order appends: person 5 takes order 2 after person 1, and order 1 in
			// department 5, which has no other person.
			s.addPersonDepartment(1, 5, null);
			assertEquals("{1=1, 2=5}", orders(s.getDepartmentPersons(1, false)));
			s.addPersonDepartment(5, 5, null);
			assertEquals("{1=5}", orders(s.getDepartmentPersons(5, false)));
		}
		// Runs on the cached service left by the last pass. Moving person 4 to order 1 renumbers 3
		// and 5 to orders 2 and 3.
		s.setPersonOrderInDepartment(4, 4, 1);
		assertEquals("{1=4, 2=3, 3=5}", orders(s.getDepartmentPersons(4, false)));
	}

	/** A department's persons, in the order given, as their order to their id. */
	private static String orders(List persons) {
		// A LinkedHashMap keeps insertion order, so the text shows the returned sequence as well
		// as each order value. A repeated order value would overwrite the earlier entry for that
		// order.
		Map orders = new LinkedHashMap();
		for (int i = 0; i < persons.size(); i++) {
			orders.put(((Person) persons.get(i)).getOrder(), ((Person) persons.get(i)).getId());
		}
		return orders.toString();
	}
}
