/*
 * Holds one SQL string that TaskExecutor polls from its queue and runs.
 */
package nl.misatro.uuidcacher.database;

public class DatabaseTask {

	private String query;
	
	public DatabaseTask(String query) {
		this.query = query;
	}
	
	public String getQuery() {
		return query;
	}
}
