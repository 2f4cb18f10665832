/*
 * Reads every row of the uuidcacher_uuids table through the shared DatabaseConnectionOwner. It
 * hands each row's player name, the two UUID halves and the timestamp to DataLoader.loadedUUID.
 * initialize does no work and always reports success.
 */
package nl.misatro.uuidcacher.database.implementations;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nl.misatro.uuidcacher.database.DatabaseConnectionOwner;
import nl.misatro.uuidcacher.database.interfaces.DataLoader;

public class DatabaseLoader extends DataLoader {
	
	private final String GET_UUIDS_QUERY = "SELECT * FROM uuidcacher_uuids";

	private final DatabaseConnectionOwner databaseConnectionOwner = DatabaseConnectionOwner.getInstance();

	@Override
	protected boolean initialize() {
		return true;
	}
	
	@Override
	protected void loadUUIDs() {
		ResultSet rs = databaseConnectionOwner.executeQuery(GET_UUIDS_QUERY);
		// A null result set ends loading with nothing passed on and no error raised here.
		if (rs == null) return;
		// Closing the statement closes its result set too.
		try (Statement statement = rs.getStatement()) {
			// Rows arrive in no set order, one loadedUUID call per row.
			while (rs.next()) {
				String playerName = rs.getString("playername");
				long uuidMostSigBits = rs.getLong("uuid_most_sig_bits");
				long uuidLeastSigBits = rs.getLong("uuid_least_sig_bits");
				long timeStamp = rs.getLong("timestamp");
				super.loadedUUID(playerName, uuidMostSigBits, uuidLeastSigBits, timeStamp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
