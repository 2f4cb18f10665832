package nl.misatro.uuidcacher.database;

import nl.misatro.uuidcacher.database.query.DeleteQuery;
import nl.misatro.uuidcacher.database.query.InsertQuery;
import nl.misatro.uuidcacher.database.query.UpdateQuery;

/**
 * Static factories for the query builders. Each returns a new builder for the given table, which
 * callers fill with value and where calls and finish with create.
 */
public class QueryGenerator {

	/**
	 * Creates an InsertQuery
	 * @param table The table in which it should insert
	 * @return The insert query it created
	 */
	public static InsertQuery createInsertQuery(String table) {
		return new InsertQuery(table);
	}
	
	/**
	 * Creates an UpdateQuery
	 * @param table The table in which it should update
	 * @return The update query it created
	 */
	public static UpdateQuery createUpdateQuery(String table) {
		return new UpdateQuery(table);
	}
	
	/**
	 * Creates an DeleteQuery
	 * @param table The table in which it should delete
	 * @return The delete query it created
	 */
	public static DeleteQuery createDeleteQuery(String table) {
		return new DeleteQuery(table);
	}
}
