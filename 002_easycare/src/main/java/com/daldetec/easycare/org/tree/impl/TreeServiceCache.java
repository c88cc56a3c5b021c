/*
 * Keeps up to cacheSize built trees in memory under keys chosen by the caller, and evicts the
 * least recently used one when a new key arrives at full size. Each getter looks in the cache
 * first and, on a miss, asks treeService to build the tree, then stores the result. Recency comes
 * from stamping each hit or store with the next value of a counter. keyTime maps each key to its
 * stamp and timeKey maps each stamp to its key in sorted order, so timeKey's first entry is the
 * oldest. treeService must be set before any getter misses.
 */
package com.daldetec.easycare.org.tree.impl;

import com.daldetec.easycare.org.tree.ITreeService;
import com.daldetec.easycare.org.tree.ITreeServiceCache;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TreeServiceCache implements ITreeServiceCache {

	// 保存root的内存
	private final Map cache;

	// 保存root的时间（内存）
	private final Map keyTime;

	/**
	 * Sorted by stamp, so firstKey() gives the least recently used key.
	 */
	private final TreeMap timeKey;

	// 缓存数量
	private int cacheSize = 10;

	/**
	 * Starts at the current time in milliseconds and only grows by one, so each stamp is unique
	 * even for accesses in the same millisecond.
	 */
	private Long sequence;

	private ITreeService treeService;

	public TreeServiceCache(int treeCacheCount) {
		this.cacheSize = treeCacheCount;
		sequence = new Long(new Date().getTime());
		cache = new HashMap(treeCacheCount);
		keyTime = new HashMap(treeCacheCount);
		timeKey = new TreeMap();
	}

	private synchronized Object getInCache(Object key) {
		if (key == null) {
			return null;
		}
		Object root = cache.get(key);
		if (root != null) {
			setLastTime(key);
		}
		return root;
	}

	private synchronized void putInCache(Object key, Object root) {
		// Null results are not stored, so a tree that builds as null is rebuilt on every call.
		if (key == null || root == null) {
			return;
		}
		// Eviction happens only for a new key at full size. For example, with size 2, A stamped
		// 101 and B stamped 102, reading A restamps it 103, so putting C removes B.
		if (!cache.containsKey(key) && cache.size() == cacheSize) {
			Object removeKey = timeKey.get(timeKey.firstKey());
			removeFromCache(removeKey);
		}
		cache.put(key, root);
		setLastTime(key);
	}

	private synchronized void removeFromCache(Object key) {
		Long time = (Long) keyTime.get(key);
		if (time != null) {
			timeKey.remove(time);
		}
		keyTime.remove(key);
		cache.remove(key);
	}

	private synchronized void setLastTime(Object key) {
		Long lastTime = (Long) keyTime.get(key);
		// The old stamp is removed from timeKey first. Otherwise it would linger there, and a
		// later eviction could pick this key even though it was just used.
		if (lastTime != null) {
			timeKey.remove(lastTime);
		}

		sequence = new Long(sequence.longValue() + 1);
		lastTime = sequence;
		keyTime.put(key, lastTime);
		timeKey.put(lastTime, key);
	}

	public Object getTree(Object key) {
		return getInCache(key);
	}

	public synchronized void dropTree(Object key) {
		removeFromCache(key);
	}

	public synchronized void clear() {
		cache.clear();
		keyTime.clear();
		timeKey.clear();
	}

	public Object getOrganizationTree(Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getOrganizationTree();
		// The lookup and the store are separate locked calls, so two callers that miss on the same
		// key may both build a tree; the later store replaces the earlier root.
		putInCache(key, root);
		return root;
	}

	public Object getPersonTree(Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree();
		putInCache(key, root);
		return root;
	}

	/**
	 * 按不同岗位的多个人员树
	 */
	public Object getPersonTree(String logNames, Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree(logNames);
		putInCache(key, root);
		return root;
	}

	/**
	 * 按岗位及部门的单个人员树
	 */
	public Object getPersonTree(String logName, Integer departmentId, Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree(logName, departmentId);
		putInCache(key, root);
		return root;
	}

	/**
	 * 按不同岗位及它们的部门的多个人员树
	 */
	public Object getPersonTree(List logNames, List departmentIds, Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree(logNames, departmentIds);
		putInCache(key, root);
		return root;
	}

	/**
	 * 按指定的人员集构造人员树
	 */
	public Object getPersonTree(List persons, Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree(persons);
		putInCache(key, root);
		return root;
	}

	/**
	 * 按指定的部门以及下面的人员构造人员树
	 */
	public Object getPersonTree(Integer departmentId, boolean isTraversing,
			Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getPersonTree(departmentId, isTraversing);
		putInCache(key, root);
		return root;
	}

	public Object getDepartmentTree(Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getDepartmentTree();
		putInCache(key, root);
		return root;
	}

	/**
	 * 按多个指定的部门以及下面的部门构造部门树
	 */
	public Object getDepartmentTree(String departmentIds,
			boolean isTraversing, Object key) {
		Object root = getInCache(key);
		if (root != null)
			return root;
		root = treeService.getDepartmentTree(departmentIds, isTraversing);
		putInCache(key, root);
		return root;
	}

	/**
	 * The tree is changed in place, so a cached root passed here keeps the removal for later
	 * getters.
	 */
	public void removeNodeFromTree(Object root, String nodeID,
			String parentNodeID) {
		treeService.removeNodeFromTree(root, nodeID, parentNodeID);
	}

	public ITreeService getTreeService() {
		return treeService;
	}

	public void setTreeService(ITreeService treeService) {
		this.treeService = treeService;
	}

}
