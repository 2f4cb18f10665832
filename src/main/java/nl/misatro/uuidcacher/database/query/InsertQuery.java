/*
 * Builds an INSERT statement from the query's key-value map, with the keys as column names and the
 * values as single-quoted literals.
 */
package nl.misatro.uuidcacher.database.query;

import java.util.Map;

public class InsertQuery extends Query {

	public InsertQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		String fields = "";
		String values = "";
		boolean firstRun = true;
		// Columns and values are appended in the same pass, so they line up: {a=1, b=2} gives
		// INSERT INTO t (a,b) VALUES ('1','2').
		for(Map.Entry<String, String> keyValuePair : getValues().entrySet()) {
			if(!firstRun) {
				fields += ",";
				values += ",";
			}
			else {
				firstRun = false;
			}
			fields += keyValuePair.getKey();
			values += "'" + keyValuePair.getValue() + "'";
		}
		return "INSERT INTO " + getTableName() + " (" + fields + ") VALUES (" + values + ")";
	}

}
