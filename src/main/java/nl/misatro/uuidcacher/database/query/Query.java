package nl.misatro.uuidcacher.database.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of the query builders: a table and its values, kept in the order they were given.
 */
public abstract class Query {

	private String tableName;
	private Map<String, String> values = new LinkedHashMap<String, String>();

	public Query(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public Map<String, String> getValues() {
		return values;
	}

	public Query value(String key, String value) {
		values.put(key, value);
		return this;
	}

	public Query value(String key, long value) {
		values.put(key, Long.toString(value));
		return this;
	}

	public Where where(String key, String value) {
		return new Where(key, value, this);
	}

	public abstract String create();
}
