/*
 * Builds a DELETE statement for its table; without a Where attached, the statement covers every
 * row.
 */
package nl.misatro.uuidcacher.database.query;

public class DeleteQuery extends Query {

	public DeleteQuery(String tableName) {
		super(tableName);
	}

	@Override
	public String create() {
		return "DELETE FROM " + getTableName();
	}

}
