/*
 * Keeps a HibernateTemplate, a transaction manager and an Oracle flag in static fields so static
 * helpers can reach Spring-configured objects. The instance setters write those statics, so some
 * instance must be configured before the static methods return anything but null or defaults.
 * createTransaction opens a separate transaction, and the caller hands its status to
 * commitTransaction or rollbackTransaction.
 */
package com.daldetec.easycare.common.db;

import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.InvalidIsolationLevelException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Description：hibernate and spring integrative tools
 */
public class HibernateSpringTools {

	/** whether the database is Oracle */
	private static boolean oracleDB = false;

	private static HibernateTemplate hibernateTemplate;

	private static PlatformTransactionManager transactionManager;

	protected HibernateSpringTools() {
	}

	public static boolean isOracle() {
		return oracleDB;
	}

	public static HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	public void setOracleDB(boolean oracle) {
		oracleDB = oracle;
	}

	public void setHibernateTemplate(HibernateTemplate hibernateTemplate) {
		HibernateSpringTools.hibernateTemplate = hibernateTemplate;
	}

	public void setTransactionManager(
			PlatformTransactionManager transactionManager) {
		HibernateSpringTools.transactionManager = transactionManager;
	}

	/**
	 * create a Transaction
	 */
	public static TransactionStatus createTransaction() {
		if (transactionManager != null) {
			try {
				DefaultTransactionDefinition def = new DefaultTransactionDefinition(
						TransactionDefinition.PROPAGATION_REQUIRES_NEW);
				def.setIsolationLevel(TransactionDefinition.ISOLATION_READ_COMMITTED);
				return transactionManager.getTransaction(def);
			} catch (InvalidIsolationLevelException e) {
				DefaultTransactionDefinition def = new DefaultTransactionDefinition(
						TransactionDefinition.PROPAGATION_REQUIRES_NEW);
				return transactionManager.getTransaction(def);
			}
		}
		// A null status means no manager was set, and commit and rollback treat null as a
		// successful no-op.
		return null;
	}

	public static boolean commitTransaction(TransactionStatus status) {
		if (status == null) {
			return true;
		}
		if (transactionManager != null) {
			transactionManager.commit(status);
		}
		return true;
	}

	public static boolean rollbackTransaction(TransactionStatus status) {
		if (status == null) {
			return true;
		}
		if (transactionManager != null) {
			transactionManager.rollback(status);
		}
		return true;
	}

}
