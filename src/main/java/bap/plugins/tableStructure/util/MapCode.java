/*
 * Translates a numeric JDBC type code, given as a string, into its type name using a fixed table
 * filled once when the class loads.
 */
package bap.plugins.tableStructure.util;

import java.util.HashMap;
import java.util.Map;

public class MapCode {
	/**
	 * Keys are the codes in decimal string form, including the minus sign for negative codes. The
	 * map is package-visible and mutable.
	 */
	static Map<String, String> sqlTypeMap = new HashMap<String, String>();
	static {
		sqlTypeMap.put("2003", "ARRAY");
		sqlTypeMap.put("-5", "BIGINT");
		sqlTypeMap.put("-2", "BINARY");
		sqlTypeMap.put("-7", "BIT");
		sqlTypeMap.put("2004", "BLOB");
		sqlTypeMap.put("16", "BOOLEAN");
		sqlTypeMap.put("1", "CHAR");
		sqlTypeMap.put("2005", "CLOB");
		sqlTypeMap.put("70", "DATALINK");
		sqlTypeMap.put("91", "DATE");
		sqlTypeMap.put("3", "DECIMAL");
		sqlTypeMap.put("2001", "DISTINCT");
		sqlTypeMap.put("8", "DOUBLE");
		sqlTypeMap.put("6", "FLOAT");
		sqlTypeMap.put("4", "INTEGER");
		sqlTypeMap.put("2000", "JAVA_OBJECT");
		sqlTypeMap.put("-16", "LONGNVARCHAR");
		sqlTypeMap.put("-4", "LONGVARBINARY");
		sqlTypeMap.put("-1", "LONGVARCHAR");
		sqlTypeMap.put("-15", "NCHAR");
		sqlTypeMap.put("2011", "NCLOB");
		sqlTypeMap.put("0", "NULL");
		sqlTypeMap.put("2", "NUMERIC");
		sqlTypeMap.put("-9", "NVARCHAR");
		sqlTypeMap.put("1111", "OTHER");
		sqlTypeMap.put("7", "REAL");
		sqlTypeMap.put("2006", "REF");
		sqlTypeMap.put("-8", "ROWID");
		sqlTypeMap.put("5", "SMALLINT");
		sqlTypeMap.put("2009", "SQLXML");
		sqlTypeMap.put("2002", "STRUCT");
		sqlTypeMap.put("92", "TIME");
		sqlTypeMap.put("93", "TIMESTAMP");
		sqlTypeMap.put("-6", "TINYINT");
		sqlTypeMap.put("-3", "VARBINARY");
		sqlTypeMap.put("12", "VARCHAR");
	}

	/**
	 * 从Map中取数据类型
	 * 
	 * @param name
	 * @return String
	 */
	public static String getSQLType(String name) {

		// Lookup is exact: getSQLType("12") gives "VARCHAR", while an unknown code, null or a
		// padded form such as " 12" gives null.
		return sqlTypeMap.get(name);
	}
}
