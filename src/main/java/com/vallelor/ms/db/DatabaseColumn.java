/*
 * Base class for table definitions. Subclasses supply a name, a content Uri and a map of column
 * name to type, and getCreateSQL turns these into a CREATE TABLE IF NOT EXISTS statement.
 */
package com.vallelor.ms.db;

import android.net.Uri;

import java.util.Map;

/**
 * 数据表定义：表名、URI及列（列名 → 类型）
 */
public abstract class DatabaseColumn {

	public abstract String getTableName();

	public abstract Uri getTableContent();

	protected abstract Map<String, String> getTableMap();

	public String getCreateSQL() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getTableName() + " (");
		String comma = "";
		// Columns follow the map's iteration order. For example, {_id: INTEGER, title: TEXT} gives
		// "(_id INTEGER,title TEXT)".
		for (Map.Entry<String, String> column : getTableMap().entrySet()) {
			sql.append(comma).append(column.getKey()).append(" ").append(column.getValue());
			comma = ",";
		}
		return sql.append(")").toString();
	}
}
