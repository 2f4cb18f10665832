/*
 * Builds an UPDATE ... SET statement that assigns each map value, single-quoted, to its key
 * column; it adds no condition of its own, so rows are limited by wrapping it in a Where.
 */
package nl.misatro.uuidcacher.database.query;

import java.util.Map;

public class UpdateQuery extends Query {

	public UpdateQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		String values = "";
		boolean firstRun = true;
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			if(!firstRun) {
				values += ",";
			}
			else {
				firstRun = false;
			}
			values += keyValuePair.getKey() + "=" + "'" + keyValuePair.getValue() + "'";
		}
		return "UPDATE " + getTableName() + " SET " + values;
	}

}
