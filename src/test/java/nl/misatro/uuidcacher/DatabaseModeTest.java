/*
 * Runs one database-mode server session across three ordered tests that share it. The table is
 * seeded with one row before the start, then the tests check the load, updates while running, and
 * the save on stop. PER_CLASS lets the @BeforeAll method be non-static and store the session in a
 * field. OrderAnnotation keeps the tests in order, since each builds on the cache and table the
 * previous one left. The tests read the table through ServerSession's own JDBC connection.
 */
package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * One server session in database mode against the local MariaDB: start, live updates, stop.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(OrderAnnotation.class)
class DatabaseModeTest {

	final UUID kate = UUID.randomUUID();
	/**
	 * Shared by all three tests thanks to the per-class lifecycle.
	 */
	ServerSession session;

	@BeforeAll
	void startWithARowInTheTable(@TempDir Path folder) throws Exception {
		ServerSession.sql("DROP TABLE IF EXISTS uuidcacher_uuids");
		ServerSession.sql("CREATE TABLE uuidcacher_uuids (playername VARCHAR(255) PRIMARY KEY, uuid_most_sig_bits BIGINT, "
				+ "uuid_least_sig_bits BIGINT, timestamp BIGINT)");
		// The seeded timestamp is 1, so a later login can be seen as a rise.
		ServerSession.sql("INSERT INTO uuidcacher_uuids VALUES ('kate', " + kate.getMostSignificantBits() + ", "
				+ kate.getLeastSignificantBits() + ", 1)");
		session = new ServerSession(folder, false, "GENERAL:\n  debugging: true\n" + ServerSession.DATABASE_CONFIG);
	}

	@Test
	@Order(1)
	void startLoadsTheTableAndStartsTheUpdater() {
		List<String> output = session.server.getOutput();
		assertTrue(output.contains("[INFO] [UUIDCacher] Starting load from database..."));
		assertTrue(output.stream().anyMatch(line -> line.startsWith("[INFO] [UUIDCacher] Finished loading in")));
		assertTrue(output.contains("[INFO] [UUIDCacher] Database updater successfully started"));
		// An upper-case name finds the lower-case row, so lookups ignore case.
		assertEquals(kate, session.getByName("KATE"));
	}

	@Test
	@Order(2)
	void cacheChangesReachTheTableWhileRunning() throws Exception {
		session.type("login Liam");
		// Updates reach the table in the background, so awaitTable polls for up to 5 seconds.
		assertEquals(Set.of("kate", "liam"), ServerSession.awaitTable(table -> table.containsKey("liam")).keySet());
		session.type("login Kate " + kate);
		// A second login of the seeded player must raise its timestamp above the seeded 1.
		assertTrue(ServerSession.awaitTable(table -> table.get("kate") > 1).get("kate") > 1);
		session.type("uuid remove Liam");
		assertEquals(Set.of("kate"), ServerSession.awaitTable(table -> !table.containsKey("liam")).keySet());
	}

	@Test
	@Order(3)
	void stopSavesTheWholeCacheToTheTable() throws Exception {
		session.type("login Mia");
		// Written straight to the table. The assertion below expects it gone after stop, so the
		// stop save leaves only the cached names.
		ServerSession.sql("INSERT INTO uuidcacher_uuids VALUES ('stray', 1, 1, 1)");
		session.stop();
		assertTrue(session.server.getOutput().stream().anyMatch(line -> line.startsWith("[INFO] [UUIDCacher] Successfully saved to database")));
		Map<String, Long> table = ServerSession.table();
		assertEquals(Set.of("kate", "mia"), table.keySet());
	}
}
