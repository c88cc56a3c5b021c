/*
 * Builds one set of organization DAOs, choosing at construction either cache-backed
 * implementations sharing a single DefaultCacheStrategy, or plain implementations that each take
 * only the DbHandleDao. In cache mode the order of steps matters. The other six DAOs are built
 * first so the cell DAO can receive them, and the person DAO is then handed the cell DAO. Callers
 * obtain the DAOs through getters, and setters replace them one at a time. reload asks the
 * strategy to check its cache, and does nothing when caching is off.
 */
package com.daldetec.easycare.org.dao;

import com.daldetec.easycare.common.db.DbHandleDao;
import com.daldetec.easycare.org.dao.cache.AuthorityCacheDao;
import com.daldetec.easycare.org.dao.cache.CellCacheDao;
import com.daldetec.easycare.org.dao.cache.DefaultCacheStrategy;
import com.daldetec.easycare.org.dao.cache.DepartmentCacheDao;
import com.daldetec.easycare.org.dao.cache.GroupCacheDao;
import com.daldetec.easycare.org.dao.cache.PersonCacheDao;
import com.daldetec.easycare.org.dao.cache.PostCacheDao;
import com.daldetec.easycare.org.dao.cache.RoleCacheDao;
import com.daldetec.easycare.org.dao.impl.AuthorityDao;
import com.daldetec.easycare.org.dao.impl.CellDao;
import com.daldetec.easycare.org.dao.impl.DepartmentDao;
import com.daldetec.easycare.org.dao.impl.GroupDao;
import com.daldetec.easycare.org.dao.impl.PersonDao;
import com.daldetec.easycare.org.dao.impl.PostDao;
import com.daldetec.easycare.org.dao.impl.RoleDao;

public class OrganizationDaoFactory {

	/**
	 * Fixed at construction; no setter changes it. reload keeps following the chosen mode even if
	 * the DAOs are later swapped through setters.
	 */
	private boolean isCache;

	private DbHandleDao ecdao;

	private IAuthorityDao authorityDao;

	private ICellDao cellDao;

	private IDepartmentDao departmentDao;

	private IGroupDao groupDao;

	private IPersonDao personDao;

	private IPostDao postDao;

	private IRoleDao roleDao;

	/**
	 * Stays null when caching is off. reload's isCache guard keeps it from being dereferenced in
	 * that case.
	 */
	private OrganizationCacheStrategy cacheStrategy;

	public OrganizationDaoFactory(DbHandleDao ecdao) {
		// Defaults to plain, uncached DAOs.
		this(ecdao, false);
	}

	public OrganizationDaoFactory(DbHandleDao ecdao, boolean isCache) {
		this.isCache = isCache;
		this.ecdao = ecdao;
		if (isCache) {
			// One strategy instance is passed to every cache DAO, so they all read and refresh the
			// same maps.
			cacheStrategy = new DefaultCacheStrategy(ecdao);

			authorityDao = new AuthorityCacheDao(ecdao, cacheStrategy);
			
			departmentDao = new DepartmentCacheDao(ecdao, cacheStrategy);

			groupDao = new GroupCacheDao(ecdao, cacheStrategy);
			
			personDao = new PersonCacheDao(ecdao, cacheStrategy);
			
			postDao = new PostCacheDao(ecdao, cacheStrategy);
			
			roleDao = new RoleCacheDao(ecdao, cacheStrategy);
			
			// Built last because it takes all six other DAOs. The following cast to PersonCacheDao
			// relies on personDao having just been created as that type.
			cellDao = new CellCacheDao(ecdao, authorityDao, departmentDao,
					groupDao, personDao, postDao, roleDao, cacheStrategy);

			((PersonCacheDao) personDao).setCellCacheDao((CellCacheDao) cellDao);

		} else {
			// Without caching, each DAO is built independently from the same DbHandleDao, and no
			// strategy exists.
			authorityDao = new AuthorityDao(ecdao);

			cellDao = new CellDao(ecdao);
			
			departmentDao = new DepartmentDao(ecdao);
			
			groupDao = new GroupDao(ecdao);
			
			personDao = new PersonDao(ecdao);
			
			postDao = new PostDao(ecdao);
			
			roleDao = new RoleDao(ecdao);
		}
	}

	public DbHandleDao getEcdao() {
		return ecdao;
	}

	/**
	 * Replaces only this field. DAOs built in the constructor keep the DbHandleDao they were
	 * given.
	 */
	public void setEcdao(DbHandleDao ecdao) {
		this.ecdao = ecdao;
	}

	public IAuthorityDao getAuthorityDao() {
		return authorityDao;
	}

	public void setAuthorityDao(IAuthorityDao authorityDao) {
		this.authorityDao = authorityDao;
	}

	public ICellDao getCellDao() {
		return cellDao;
	}

	public void setCellDao(ICellDao cellDao) {
		this.cellDao = cellDao;
	}

	public IDepartmentDao getDepartmentDao() {
		return departmentDao;
	}

	public void setDepartmentDao(IDepartmentDao departmentDao) {
		this.departmentDao = departmentDao;
	}

	public IGroupDao getGroupDao() {
		return groupDao;
	}

	public void setGroupDao(IGroupDao groupDao) {
		this.groupDao = groupDao;
	}

	public IPersonDao getPersonDao() {
		return personDao;
	}

	public void setPersonDao(IPersonDao personDao) {
		this.personDao = personDao;
	}

	public IPostDao getPostDao() {
		return postDao;
	}

	public void setPostDao(IPostDao postDao) {
		this.postDao = postDao;
	}

	public IRoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(IRoleDao roleDao) {
		this.roleDao = roleDao;
	}

	//检测缓存.
	public void reload() {
		// The guard keeps reload from touching cacheStrategy when it was never created.
		if(isCache){
			cacheStrategy.check();
		}
	}
}
