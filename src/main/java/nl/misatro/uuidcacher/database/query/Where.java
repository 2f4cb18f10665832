/*
 * Appends a WHERE clause to another query's statement. The constructors seed the condition map
 * with one key, the and overloads add more and return the same object for chaining, and create
 * joins every pair as key='value' with AND after the wrapped query's own text.
 */
package nl.misatro.uuidcacher.database.query;

import java.util.HashMap;
import java.util.Map;

public class Where {
	
	/**
	 * Every value is kept as text, and booleans become 1 or 0. A repeated key overwrites the
	 * earlier value, and HashMap iteration order decides the order of the conditions.
	 */
	private Map<String, String> values;
	private Query query;
	
	public Where(String key, String value, Query query) {
		values = new HashMap<String, String>();
		values.put(key, value);
		this.query = query;
	}
	
	public Where(String key, int value, Query query) {
		values = new HashMap<String, String>();
		values.put(key, Integer.toString(value));
		this.query = query;
	}
	
	public Where(String key, double value, Query query) {
		values = new HashMap<String, String>();
		values.put(key, Double.toString(value));
		this.query = query;
	}
	
	public Where(String key, long value, Query query) {
		values = new HashMap<String, String>();
		values.put(key, Long.toString(value));
		this.query = query;
	}
	
	public Where(String key, boolean value, Query query) {
		values = new HashMap<String, String>();
		values.put(key, value ? "1" : "0");
		this.query = query;
	}
	
	public Where and(String key, String value) {
		values.put(key, value);
		return this;
	}
	
	public Where and(String key, int value) {
		values.put(key, Integer.toString(value));
		return this;
	}
	
	public Where and(String key, double value) {
		values.put(key, Double.toString(value));
		return this;
	}
	
	public Where and(String key, long value) {
		values.put(key, Long.toString(value));
		return this;
	}
	
	public Where and(String key, boolean value) {
		values.put(key, value ? "1" : "0");
		return this;
	}
	
	public String create() {
		boolean firstRun = true;
		String whereString = "";
		for(Map.Entry<String, String> keyValuePair : values.entrySet()) {
			if(!firstRun) {
				whereString += " AND ";
			}
			else {
				firstRun = false;
			}
			whereString += keyValuePair.getKey() + "=" + "'" + keyValuePair.getValue() + "'";
		}
		// The wrapped query is rendered here, not at construction, so values set on it later still
		// appear. For example, a delete on t with name=x and id=3 gives DELETE FROM t WHERE
		// name='x' AND id='3', with the conditions in either order.
		return query.create() + " WHERE " + whereString;
	}

}
