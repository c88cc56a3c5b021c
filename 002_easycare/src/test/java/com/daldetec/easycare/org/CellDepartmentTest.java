/*
 * Exercises OrganizationService on the fixture data that OrgTestBase reloads before each test.
 * cells covers saving, lookup, locking, reopening and deleting cells of several types. departments
 * covers the department tree, principals, sibling ordering and adding persons. service(true)
 * builds the cached service and service(false) the uncached one. Expected id lists follow from the
 * fixture plus the changes made earlier in the same method, so statements cannot be reordered
 * freely.
 */
package com.daldetec.easycare.org;

import static org.junit.Assert.*;

import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.Group;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.Post;
import com.daldetec.easycare.org.form.Role;
import com.daldetec.easycare.org.model.OrganizationCell;
import com.daldetec.easycare.org.service.impl.OrganizationService;

import java.util.Arrays;

import org.junit.Test;

public class CellDepartmentTest extends OrgTestBase {

	@Test
	public void cells() {
		// Uncached, so each save below is seen by the next read straight away.
		OrganizationService s = service(false);
		Person p = person("Zed");
		assertTrue(s.saveOrganizationCell(p));
		assertEquals(p.getId(), s.getPersonDetails("zed").getId());
		Department d = new Department();
		d.setName("Ops");
		assertTrue(s.saveOrganizationCell(d));
		assertEquals(d.getId(), s.getDepartmentDetailsAttribute(d.getId(), "id"));
		// Loading group 2 by its id as a string, renaming it and saving it shows that
		// saveOrganizationCell also updates an existing cell.
		Group g = (Group) s.getOrganizationCell(Group.class, "2");
		g.setName("Staff");
		assertTrue(s.saveOrganizationCell(g));
		assertEquals("Staff", s.getOrganizationCellName(Group.class, 2));
		assertEquals("1,2", ids(s.getOrganizationCells(Group.class)));
		// A group with no name, and a person whose name is 300 'z' characters, each make the save
		// return false rather than throw.
		assertFalse(s.saveOrganizationCell(new Group()));
		assertFalse(s.saveOrganizationCell(person(new String(new char[300]).replace('\0', 'z'))));
		// The single-argument constructor also reads department 3 by id, giving 'Tech'.
		assertEquals("Tech", new OrganizationService(dao).getOrganizationCellName(Department.class, 3));

		// Locking moves group 2 out of getOrganizationCells and into getLockedOrganizationCells,
		// and getOrganizationCell then returns null; openOrganizationCell lists it again.
		assertTrue(s.lockOrganizationCell(Group.class, 2));
		assertEquals(OrganizationCell.STATE_LOCKED, s.getOrganizationCellState(Group.class, 2));
		assertEquals("2", ids(s.getLockedOrganizationCells(Group.class)));
		assertEquals("1", ids(s.getOrganizationCells(Group.class)));
		assertNull(s.getOrganizationCell(Group.class, "2"));
		assertTrue(s.openOrganizationCell(Group.class, 2));
		assertEquals("1,2", ids(s.getOrganizationCells(Group.class)));
		// Once deleted, group 2 has STATE_DELETE and is no longer among the locked cells either.
		assertTrue(s.deleteOrganizationCell(Group.class, 2));
		assertEquals(OrganizationCell.STATE_DELETE, s.getOrganizationCellState(Group.class, 2));
		assertEquals("", ids(s.getLockedOrganizationCells(Group.class)));

		assertEquals("Tech", s.getOrganizationCell(Department.class, "3").getName());
		// The second argument is a comma-joined id list, here selecting departments 2 and 3.
		assertEquals("2,3", ids(s.getOrganizationCells(Department.class, "2,3")));
		assertEquals(Arrays.asList(3), s.getOrganizationCellIds(Department.class, "Tech"));
		assertEquals(Integer.valueOf(2), s.getOrganizationCellId(Role.class, "Lead"));
		assertEquals("Engineer", s.getOrganizationCellName(Post.class, 2));
	}

	@Test
	public void departments() {
		OrganizationService c = service(true);
		// With true the lookups go through the whole subtree: every descendant of 1, from 2 to 6,
		// and the path to 4 running from root 1 through 3.
		assertEquals(Arrays.asList(2, 3, 4, 5, 6), c.getSubDepartmentIds(1, true));
		assertEquals("4,5", ids(c.getSubDepartments(3, true)));
		assertEquals(Integer.valueOf(4), c.getSubDepartment(1, "Dev", true).getId());
		assertEquals(Arrays.asList(1, 3, 4), c.getDepartmentPath(4));
		// The persons of department 3 with true include those of its sub-department 4, which alone
		// holds persons 3 and 4.
		assertEquals("3,4", ids(c.getDepartmentPersons(3, true)));

		OrganizationService s = service(false);
		assertEquals(Integer.valueOf(2), s.getDepartmentPrincipal(2));
		// Sets 4 as the principal of department 3, replacing the value read before.
		s.setDepartmentPrincipal(3, 4);
		assertEquals(Integer.valueOf(4), s.getDepartmentPrincipal(3));
		assertEquals(Integer.valueOf(2), s.getDepartmentOrder(3));
		// Moving department 6 to order 1 among the children of 1 pushes 2 and 3 from orders 1 and
		// 2 to 2 and 3, so the children read 6, 2, 3.
		s.setDepartmentOrder(6, 1);
		assertEquals(Arrays.asList(6, 2, 3), s.getSubDepartmentIds(1, false));
		assertEquals(Integer.valueOf(3), s.getDepartmentOrder(3));
		// Moving 6 back to order 3 restores 2, 3, 6, with 2 at order 1 again.
		s.setDepartmentOrder(6, 3);
		assertEquals(Arrays.asList(2, 3, 6), s.getSubDepartmentIds(1, false));
		assertEquals(Integer.valueOf(1), s.getDepartmentOrder(2));
		// A null order gives department 2 order 4, one more than the highest of its three
		// siblings' orders, 1 to 3.
		s.setDepartmentOrder(2, null);
		assertEquals(Integer.valueOf(4), s.getDepartmentOrder(2));

		assertEquals("4,5", ids(s.getSubDepartments(3, false)));
		assertEquals("", ids(s.getSubDepartments(5, false)));
		assertEquals(Integer.valueOf(3), s.getSubDepartment(1, "Tech", false).getId());
		// Without the flag only direct children are searched, and 'Dev' sits under 3, not under 1.
		assertNull(s.getSubDepartment(1, "Dev", false));
		// Level 3 matches the path 1, 3, 4.
		assertEquals(3, s.getDepartmentLevel(4));
		Department ops = new Department();
		ops.setName("Ops");
		// Inserting at order 1 under department 3 shifts 4 from order 1 to 2. The new department
		// takes level 3, like its siblings.
		s.addSubDepartment(3, ops, 1);
		assertEquals(Arrays.asList(ops.getId(), 4, 5), s.getSubDepartmentIds(3, false));
		assertEquals(Integer.valueOf(2), s.getDepartmentOrder(4));
		assertEquals(3, s.getDepartmentLevel(ops.getId()));
		Department last = new Department();
		last.setName("Last");
		// A null order appends: with ops, 4 and 5 at orders 1 to 3, the new department gets order
		// 4.
		s.addSubDepartment(3, last, null);
		assertEquals(Integer.valueOf(4), s.getDepartmentOrder(last.getId()));

		assertEquals("3,4", ids(s.getDepartmentPersons(4, false)));
		// A person with no name is refused. A named one is saved and linked at order 1, and
		// department 5 then lists only that person.
		assertFalse(s.addDepartmentPerson(5, new Person(), 1));
		Person p = person("Zed");
		assertTrue(s.addDepartmentPerson(5, p, 1));
		assertEquals(p.getId() + "", ids(s.getDepartmentPersons(5, false)));
		assertEquals(Integer.valueOf(1), s.getPersonOrderInDepartment(p.getId(), 5));
	}
}
