/*
 * Checks that a database config the plug-in cannot use makes it log a warning and then load from
 * and save to XML instead. The two cases are an unrecognised dbms-type and a wrong password. Each
 * starts and stops one offline-mode server in a fresh temporary folder.
 */
package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A database that can't be used leaves the plug-in in XML mode.
 */
class DatabaseFallbackTest {

	@TempDir
	Path folder;

	void assertRunsInXmlMode(String config, String warning) throws Exception {
		ServerSession session = new ServerSession(folder, false, config);
		session.stop();
		List<String> output = session.server.getOutput();
		// The output is matched line by line, so the warning must be a whole line.
		assertTrue(output.contains("[WARNING] [UUIDCacher] " + warning), output::toString);
		assertTrue(output.contains("[INFO] [UUIDCacher] Starting load from xml..."));
		assertTrue(output.contains("[INFO] [UUIDCacher] Starting save to xml..."));
	}

	@Test
	void unknownDbmsType() throws Exception {
		assertRunsInXmlMode(ServerSession.DATABASE_CONFIG + "  dbms-type: nosuch\n",
				"Could not recognise 'dbms-type' in config. Deactivating database usage for MCClans");
	}

	@Test
	void wrongPassword() throws Exception {
		// Only the password line of DATABASE_CONFIG changes, so the connection attempt itself
		// fails.
		assertRunsInXmlMode(ServerSession.DATABASE_CONFIG.replace("password: uuidcacher", "password: wrong"),
				"Failed to setup connection with database uuidcacher_test. Deactivating database usage for MCClans");
	}
}
