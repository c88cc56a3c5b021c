/*
 * Service layer for people in the organisation model. Most methods forward to the person DAO that
 * is taken from the factory at construction, while record writes go through the shared ecdao
 * handle. Beyond forwarding, it builds a new PersonDetails record from a Person. It keeps each
 * person's position in a department ordered by shifting neighbours' order values. It also checks a
 * login against the stored password before stamping the last login time and IP.
 * addPersonDepartment depends on setPersonOrderInDepartment running after the department link is
 * stored.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IPersonDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.form.PersonDetails;
import com.daldetec.easycare.org.service.IPersonService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class PersonService implements IPersonService {

	/**
	 * Shared handle used for saveOrUpdate of PersonDetails records, both in createPerson and after
	 * a successful login.
	 */
	private DbHandleDao ecdao;

	private OrganizationDaoFactory daoFactory;

	/**
	 * Person DAO fetched once from the factory; all lookups and the department, group, post and
	 * role links go through it.
	 */
	private IPersonDao personDao;

	public PersonService(OrganizationDaoFactory daoFactory) {
		this.daoFactory = daoFactory;
		this.ecdao = daoFactory.getEcdao();
		this.personDao = daoFactory.getPersonDao();
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#createPerson(Person)
	 */
	public void createPerson(Person person) {
		// BeanUtils takes the destination first, so the caller's Person properties are copied onto
		// this fresh PersonDetails.
		PersonDetails personDetails = new PersonDetails();
		try {
			BeanUtils.copyProperties(personDetails, person);
			// The id is cleared after the copy so the caller's id does not travel into the saved
			// record; the id personDetails holds after the save is then written back to the
			// caller's Person.
			personDetails.setId(null);

			ecdao.saveOrUpdate(personDetails);
			person.setId(personDetails.getId());
		} catch (Exception e) {
			// Any failure, including the checked exceptions BeanUtils can throw, is rethrown
			// unchecked with the cause kept.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonId(String)
	 */
	public Integer getPersonId(String logName) {
		return personDao.getPersonId(logName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonLogName(Integer)
	 */
	public String getPersonLogName(Integer id) {
		return personDao.getPersonLogName(id);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPerson(String,
	 *      boolean)
	 */
	public Person getPerson(String logName, boolean isolation) {
		return personDao.getPerson(logName, isolation);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPerson(String,
	 *      Integer)
	 */
	public Person getPerson(String logName, Integer departmentId) {
		return personDao.getPerson(logName, departmentId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonDetails(String)
	 */
	public PersonDetails getPersonDetails(String logName) {
		return personDao.getPersonDetails(logName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonDetailsAttribute(String,
	 *      String)
	 */
	public Object getPersonDetailsAttribute(String logName, String attributeName) {
		return personDao.getPersonDetailsAttribute(logName, attributeName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonOrderInDepartment(Integer,
	 *      Integer)
	 */
	public Integer getPersonOrderInDepartment(Integer personId,
			Integer departmentId) {
		return personDao.getPersonOrderInDepartment(personId, departmentId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#setPersonOrderInDepartment(Integer,
	 *      Integer, Integer)
	 */
	public void setPersonOrderInDepartment(Integer personId,
			Integer departmentId, Integer order) {
		// The stored order is read before any neighbour is shifted, because it decides which
		// branch runs below. Example: with A1, B2, C3 and D at 4 moved to 2, originalOrder 4 is
		// greater than 2, so the front-to-back branch runs.
		Integer originalOrder = getPersonOrderInDepartment(personId,
				departmentId);

		// 当前人员在部门中的所有人员
		List persons = personDao
				.getDepartmentPersons(departmentId.toString());

		if (order == null) { // 如果order没传值
			// 如果当前部门中人员数为0
			if (persons == null || persons.size() == 0) {
				// 取默认的order值1
				order = new Integer(1);
			} else {
				// 获取最后一个人员的order值并加1
				Person lastPerson = (Person) persons.get(persons.size() - 1);
				// addPersonDepartment stores the link before ordering, so the person itself can be
				// the last entry; then the entry before it is used. Example: orders 1, 2, 3
				// followed by the new person give 3 + 1 = 4. If the chosen entry has no order, 1
				// is used.
				if (lastPerson.getId().equals(personId) && persons.size() > 1) // the person itself, just added
					lastPerson = (Person) persons.get(persons.size() - 2);
				order = lastPerson.getOrder() == null ? new Integer(1)
						: new Integer(lastPerson.getOrder().intValue() + 1);
			}

			personDao.setPersonOrderInDepartment(personId, departmentId, order);
		} else {
			// newOrder tracks the slot currently being freed while neighbours are pushed; order
			// keeps the requested value for the final write.
			int newOrder = order.intValue();
			// Moving earlier, or placing a person with no order yet: the list is walked front to
			// back, and each other person sitting on the current slot is pushed one later, which
			// may push the next. Example: A1, B2, C3, D4 with D moved to 2 sets B to 3 and C to 4,
			// then D to 2.
			if (originalOrder == null
					|| originalOrder.intValue() > newOrder) {
				// 修改顺序，把在order值后面的人员order后退一位
				for (int i = 0; i < persons.size(); i++) {
					Person person = (Person) persons.get(i);
					if (!person.getId().equals(personId)
							&& person.getOrder().intValue() == newOrder) {
						newOrder++;

						personDao.setPersonOrderInDepartment(person.getId(),
								departmentId, new Integer(newOrder));
					}
				}
			} else {
				// Here originalOrder is at most newOrder, so this returns only when the person
				// already holds the requested order, leaving everything unchanged.
				if (originalOrder.intValue() >= newOrder) {
					return;
				}

				// Moving later: the list is walked back to front, and each other person on the
				// current slot is pulled one earlier. Example: A1, B2, C3, D4 with B moved to 4
				// sets D to 3 and C to 2, then B to 4. The loop stops at index 1.
				for (int i = persons.size() - 1; i > 0; i--) {
					Person person = (Person) persons.get(i);
					if (!person.getId().equals(personId)
							&& person.getOrder().intValue() == newOrder) {
						newOrder--;

						personDao.setPersonOrderInDepartment(person.getId(),
								departmentId, new Integer(newOrder));
					}
				}
			}

			// The person's own order is written last, after neighbours have been moved out of the
			// requested slot.
			personDao.setPersonOrderInDepartment(personId, departmentId, order);
		}
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersons(String)
	 */
	public List getPersons(String logName) {
		// Person.STATE_NORMAL is passed as the state argument of the DAO lookup.
		return personDao.getPersons(logName, Person.STATE_NORMAL);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersons()
	 */
	public List getPersons() {
		// The flag is false here and true in getIsolationPersons; it selects which set of people
		// the DAO returns.
		return personDao.getPersons(false);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getIsolationPersons()
	 */
	public List getIsolationPersons() {
		return personDao.getPersons(true);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonRoles(String)
	 */
	public List getPersonRoles(String logName) {
		return personDao.getPersonRoles(logName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonGroups(String)
	 */
	public List getPersonGroups(String logName) {
		return personDao.getPersonGroups(logName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#getPersonDepartments(String)
	 */
	public List getPersonDepartments(String logName) {
		return personDao.getPersonDepartments(logName);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#addPersonDepartment(Integer,
	 *      Integer, Integer)
	 */
	public void addPersonDepartment(Integer departmentId, Integer personId,
			Integer order) {
		// The link is stored with no order first, so the ordering step sees the person in the
		// department list. A null order then places the person after the last one.
		personDao.addPersonDepartment(departmentId, personId, null);
		setPersonOrderInDepartment(personId, departmentId, order);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#updateDepartmentPerson(Integer,
	 *      Integer, Integer)
	 */
	public void updateDepartmentPerson(Integer departmentId, Integer personId,
			Integer state) {
		personDao.updateDepartmentPerson(departmentId, personId, state);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#addPersonGroup(Integer,
	 *      Integer)
	 */
	public void addPersonGroup(Integer groupId, Integer personId) {
		personDao.addPersonGroup(groupId, personId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#updateGroupPerson(Integer,
	 *      Integer, Integer)
	 */
	public void updateGroupPerson(Integer groupId, Integer personId,
			Integer state) {
		personDao.updateGroupPerson(groupId, personId, state);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#addPersonPost(Integer,
	 *      Integer)
	 */
	public void addPersonPost(Integer postId, Integer personId) {
		personDao.addPersonPost(postId, personId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#updatePostPerson(Integer,
	 *      Integer, Integer)
	 */
	public void updatePostPerson(Integer postId, Integer personId,
			Integer state) {
		personDao.updatePostPerson(postId, personId, state);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#addPersonRole(Integer,
	 *      Integer)
	 */
	public void addPersonRole(Integer roleId, Integer personId) {
		personDao.addPersonRole(roleId, personId);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#updateRolePerson(Integer,
	 *      Integer, Integer)
	 */
	public void updateRolePerson(Integer roleId, Integer personId,
			Integer state) {
		personDao.updateRolePerson(roleId, personId, state);
	}

	/**
	 * @see com.daldetec.easycare.org.service.IPersonService#personLogin(String,
	 *      String, String)
	 */
	public boolean personLogin(String logName, String password, String ip) {
		// The lookup uses isolation false; an unknown login name fails at once.
		Person person = getPerson(logName, false);
		if (person == null) {
			return false;
		}
		// When no password is stored, only an empty or missing password is accepted.
		if (person.getLogPass() == null
				|| person.getLogPass().length() == 0) {
			if (password != null && password.length() > 0) {
				return false;
			}
		} else {
			// When a password is stored, an empty attempt fails before any comparison.
			if (password == null || password.length() == 0) {
				return false;
			}

			// compared in a time that does not depend on where the two differ
			if (!MessageDigest.isEqual(person.getLogPass().getBytes(StandardCharsets.UTF_8),
					password.getBytes(StandardCharsets.UTF_8))) {
				return false;
			}
		}

		// Only a successful check gets here. The person's details record gets the current time and
		// the given IP, and is saved through ecdao before true is returned.
		PersonDetails personDetails = getPersonDetails(logName);
		personDetails.setLastLogTime(new Date());
		personDetails.setLastLogIP(ip);
		ecdao.saveOrUpdate(personDetails);

		return true;
	}
}
