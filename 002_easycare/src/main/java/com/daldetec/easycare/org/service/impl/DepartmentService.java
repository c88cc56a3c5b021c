/*
 * Carries out department operations: creating records, reordering a department among its siblings,
 * nesting it under a parent, and listing or attaching persons. The persistence handle and
 * department DAO come from the factory at construction; the person and cell DAOs are fetched from
 * it on each call. addSubDepartment relies on createDepartment running first so a new department
 * has an id, and then calls setDepartmentOrder, which loads the department back and rewrites
 * sibling orders around it.
 */
package com.daldetec.easycare.org.service.impl;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.IDepartmentDao;
import com.daldetec.easycare.org.dao.OrganizationDaoFactory;
import com.daldetec.easycare.org.form.Department;
import com.daldetec.easycare.org.form.DepartmentDetails;
import com.daldetec.easycare.org.form.Person;
import com.daldetec.easycare.org.service.IDepartmentService;
import com.daldetec.easycare.org.util.Convertor;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class DepartmentService implements IDepartmentService{

	private DbHandleDao ecdao;
	private OrganizationDaoFactory daoFactory;
	private IDepartmentDao departmentDao;
	
	public DepartmentService(OrganizationDaoFactory daoFactory){
		this.daoFactory = daoFactory;
		this.ecdao = daoFactory.getEcdao();
		this.departmentDao = daoFactory.getDepartmentDao();
	}

	/**
	 * Copies the form into a new DepartmentDetails, saves that, and writes the generated id back
	 * into the caller's Department. Any failure, from the copy or the save, is rethrown wrapped in
	 * RuntimeException.
	 */
	public void createDepartment(Department department){
		
		DepartmentDetails departmentDetails = new DepartmentDetails();
		try {
			// BeanUtils takes the destination first, so values flow from department into
			// departmentDetails.
			BeanUtils.copyProperties(departmentDetails,department);
			// Cleared so a caller-supplied id is never carried into the saved details.
			departmentDetails.setId(null);
			ecdao.saveOrUpdate(departmentDetails);
			department.setId(departmentDetails.getId());//取得ID后，放入参数
		} catch (Exception e) {
			throw new RuntimeException(e);
		}  
	}
	
	
	public Integer getDepartmentPrincipal(Integer departmentId){
		return departmentDao.getDepartmentPrincipal(departmentId);
	}
	
	public void setDepartmentPrincipal(Integer departmentId, Integer personId){
		departmentDao.setDepartmentPrincipal(departmentId, personId);
	}
	
	
	public Integer getDepartmentOrder(Integer departmentId){
		return departmentDao.getDepartmentOrder(departmentId);
	}
	
	/**
	 * @param order 序号为空的情况表示获取最大的序号加一，并设置进去
	 * */
	public void setDepartmentOrder(Integer departmentId, Integer order){
		
		Department department = (Department)ecdao.load(Department.class, departmentId);
		// The siblings are the parent's subdepartments; the loops below skip this department's own
		// entry by id.
		List departments = departmentDao.getSubDepartments(department.getParentDepartmentId());
		
		// With no order given, the department goes after the last listed sibling, e.g. last order
		// 4 gives 5; no siblings, or a last sibling without an order, gives 1.
		if(order==null){
			if(departments==null||departments.size()==0){
				order = new Integer(1);
			}else{
				Department lastDepartment = (Department)departments.get(departments.size()-1);
					order = lastDepartment.getOrder()==null?new Integer(1):new Integer(lastDepartment.getOrder().intValue()+1);
			}
			departmentDao.setDepartmentOrder(departmentId, order);
		}else{
			
			// newOrder starts at the target slot and tracks the slot the next displaced sibling
			// moves into.
			int newOrder = order.intValue();
			
			// Walking backwards over siblings listed in ascending order, moving from 2 to 4 shifts
			// the sibling at 4 to 3, then the one at 3 to 2. An unchanged order returns at the
			// next line without writing anything.
			if(department.getOrder()!=null && department.getOrder().intValue()<=order.intValue()){//上移操作
				if(department.getOrder().intValue()>=order.intValue()) return;
				for(int i=departments.size()-1; i>0; i--){
					Department subDepartment = (Department)departments.get(i);
					if(subDepartment.getId().equals(departmentId)) continue;
					if(subDepartment.getOrder().intValue() == newOrder){
						newOrder--;
						departmentDao.setDepartmentOrder(subDepartment.getId(), new Integer(newOrder));
					}
				}
			}else{//下移操作
				// Walking forward, moving from 4 to 2 shifts the sibling at 2 to 3, then the one
				// at 3 to 4.
				for(int i=0; i<departments.size(); i++){
					Department subDepartment = (Department)departments.get(i);
					if(subDepartment.getId().equals(departmentId)) continue;
					if(subDepartment.getOrder().intValue() == newOrder){
						newOrder++;
						departmentDao.setDepartmentOrder(subDepartment.getId(), new Integer(newOrder));
					}
				}
			}
			
			// Written last, once the siblings have left the slot.
			departmentDao.setDepartmentOrder(departmentId, order);
		}
	}
	
	public Object getDepartmentDetailsAttribute(Integer departmentId, String attributeName){
		return departmentDao.getDepartmentDetailsAttribute(departmentId, attributeName);
	}
	
	
	/**
	 * 根据部门ID，查询在此部门（遍历低层部门时包括所有低层部门）中的所有人员信息列表
	 */
	public List getDepartmentPersons(Integer departmentId, boolean isTraversing){
		if(isTraversing){
			List departmentIdList = departmentDao.getAllSubDepartmentIds(departmentId);
			// Index 0 puts the department's own id ahead of its descendants in the joined string.
			departmentIdList.add(0,departmentId);
			String departmentIds = Convertor.listToString(departmentIdList);
			return daoFactory.getPersonDao().getDepartmentPersons(departmentIds);
		}else{
			return daoFactory.getPersonDao().getDepartmentPersons(departmentId.toString());//返回所有人员信息
		}
	}
	
	
	public List getDepartmentPath(Integer departmentId){
		return departmentDao.getDepartmentPath(departmentId);
	}
	
	public void addSubDepartment(Integer parentDepartmentId, Department department, Integer order){
		
		// One level below the parent, e.g. parent level 2 gives 3.
		int level = getDepartmentLevel(parentDepartmentId) + 1;
		
		department.setLevel(new Integer(level));
		department.setParentDepartmentId(parentDepartmentId);
		// Left empty here: setDepartmentOrder below writes the order and shifts the siblings, which it
		// does only for a department not yet in that slot.
		department.setOrder(null);
		
		// A plain Department without an id goes through createDepartment to get one; a
		// DepartmentDetails or a department with an id is saved as is.
		if(department.getId()==null&&!(department instanceof DepartmentDetails)){
			createDepartment(department);//使得能获取ID
		}else{
			ecdao.saveOrUpdate(department);
		}
		
		setDepartmentOrder(department.getId(), order);
	}	
	
	
	public List getSubDepartmentIds(Integer departmentId, boolean isTraversing){
		if(isTraversing){//遍历获取低层部门
			return departmentDao.getAllSubDepartmentIds(departmentId);
		}else{//获取直属子部门
			return departmentDao.getSubDepartmentIds(departmentId);
		}
	}
	
	public List getSubDepartments(Integer departmentId, boolean isTraversing){
		List subDepartmentIdList = getSubDepartmentIds(departmentId, isTraversing);
		// The ids are joined into one string, so a single cell query loads every subdepartment.
		return daoFactory.getCellDao().getOrganizationCells(Department.class.getName(), Convertor.listToString(subDepartmentIdList));
	}
	
	
	/**
	 * Exact, case-sensitive name match; the first hit wins and no hit gives null.
	 */
	public Department getSubDepartment(Integer departmentId, String subDepartmentName, boolean isTraversing){
		List departmentList = getSubDepartments(departmentId, isTraversing);
		for(int i=0; i<departmentList.size(); i++){
			Department department = (Department)departmentList.get(i);
			if(department.getName().equals(subDepartmentName)){
				return department;
			}
		}
		return null;
	}
	
	/**
	 * 获取部门所处层级
	 */
	public int getDepartmentLevel(Integer departmentId){
		return departmentDao.getDepartmentLevel(departmentId);
	}
	
	
	/**
	 * 给部门添加人员
	 */
	public boolean addDepartmentPerson(Integer departmentId, Person person , Integer order){
		
		// Set before the save so it is stored with the person; the save supplies the id the link
		// needs. Returns true whenever no exception is thrown.
		person.setParentDepartmentId(departmentId);
		ecdao.saveOrUpdate(person);
		daoFactory.getPersonDao().addPersonDepartment(departmentId, person.getId(), order);
		return true;
	}
}
