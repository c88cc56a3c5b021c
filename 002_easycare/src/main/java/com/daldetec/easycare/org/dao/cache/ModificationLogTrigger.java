package com.daldetec.easycare.org.dao.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.h2.api.Trigger;

/**
 * The H2 row trigger that easycare/schema.sql puts on each organization table: every insert,
 * update and delete writes a pending ModificationLog row, with the table's name in lower case and
 * the row's first column as the record id. DefaultCacheStrategy finds these rows in check().
 */
public class ModificationLogTrigger implements Trigger {

	private String tableName;

	public void init(Connection conn, String schemaName, String triggerName, String tableName,
			boolean before, int type) {
		this.tableName = tableName.toLowerCase();
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		String action = oldRow == null ? "insert" : (newRow == null ? "delete" : "update");
		Object[] row = newRow == null ? oldRow : newRow;
		PreparedStatement stmt = conn.prepareStatement("insert into ec_org_modificationLog"
				+ " (tableName, action, recordId, state) values (?, ?, ?, 0)");
		try {
			stmt.setString(1, tableName);
			stmt.setString(2, action);
			stmt.setObject(3, row[0]);
			stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	public void close() {
	}

	public void remove() {
	}
}
