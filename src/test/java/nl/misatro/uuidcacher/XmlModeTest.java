/*
 * Exercises the plug-in in XML mode on offline-mode servers, each test in its own temporary
 * folder. The tests cover default config creation, saving and reloading across a restart, console
 * command replies, permission checks, getByName fallbacks, backup rotation, and load files.
 * Servers are driven through ServerSession, whose type waits until the server is idle, so replies
 * and cache changes can be checked right after each call.
 */
package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * The plug-in in XML mode on an offline-mode stand-in server.
 */
class XmlModeTest {

	@TempDir
	Path folder;

	/**
	 * The same name-based formula an offline server uses. For ASCII names the default charset
	 * gives the same bytes as UTF-8.
	 */
	static UUID offline(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	/** The files under the folder that this JVM still holds open. */
	static List<Path> openFilesUnder(Path folder) throws IOException {
		// /proc/self/fd holds one symbolic link per descriptor this process has open, pointing at
		// its target, so this needs a system with procfs.
		try (Stream<Path> descriptors = Files.list(Path.of("/proc/self/fd"))) {
			return descriptors.map(descriptor -> {
				try {
					return Files.readSymbolicLink(descriptor);
				} catch (IOException closedMeanwhile) {
					// A descriptor closed between listing and reading becomes an empty path, which
					// the filter drops because it never starts with the folder.
					return Path.of("");
				}
			}).filter(file -> file.startsWith(folder)).collect(Collectors.toList());
		}
	}

	@Test
	void firstStartWritesDefaultsAndStopSavesXml() throws Exception {
		ServerSession session = new ServerSession(folder, false, null);
		List<String> output = session.server.getOutput();
		// The start of the load must be logged before the message that nothing was loaded.
		assertTrue(output.indexOf("[INFO] [UUIDCacher] Starting load from xml...") < output.indexOf("[INFO] [UUIDCacher] No data loaded from xml"));
		Map<String, Map<String, Object>> config = new Yaml().load(Files.readString(session.dataFolder().resolve("config.yml")));
		// Map.equals needs exactly these keys and values, so adding or changing a default fails
		// this test.
		assertEquals(Map.of("debugging", false, "use-permissions", false, "player-cache", 5000, "create-backup-after-hours", 24,
				"maximum-amount-of-backups-before-removing-oldest", 14), config.get("GENERAL"));
		assertEquals(Map.of("use-database", false, "save-after-minutes", 60, "dbms-type", "mysql", "database-server-port", 3306,
				"database-server", "localhost", "database-name", "database_name", "database-server-user", "user",
				"database-server-password", "password"), config.get("DATABASE SETTINGS"));
		session.stop();
		// The stop's save lands in data/recent. The check below compares against the real path
		// because the /proc links give resolved paths.
		assertTrue(Files.exists(session.dataFolder().resolve("data/recent/uuids.xml")));
		// The start's first backup and the stop's save both let go of the files they wrote.
		assertEquals(List.of(), openFilesUnder(folder.toRealPath()));
	}

	@Test
	void loginIsCachedAndLoadedAgainAfterRestart() throws Exception {
		UUID uuid = UUID.randomUUID();
		ServerSession session = new ServerSession(folder, false, null);
		// A UUID other than the offline one, so a match proves the cached value is returned.
		session.type("login Steve " + uuid);
		assertEquals(uuid, session.getByName("steve"));
		session.stop();

		// A new session on the same folder must read back the recent file.
		session = new ServerSession(folder, false, null);
		assertTrue(session.server.getOutput().stream().anyMatch(line -> line.contains("Finished loading in")));
		assertEquals(uuid, session.getByName("STEVE"));
		session.stop();
	}

	@Test
	void commandsAnswerTheConsole() throws Exception {
		ServerSession session = new ServerSession(folder, false, null);
		assertEquals(List.of("For all commands type /uuid help"), session.type("uuid"));

		List<String> help = session.type("uuid help");
		assertTrue(help.containsAll(List.of("[Admin] /uuid help {page}", "[Admin] /uuid add <playerName>", "[Admin] /uuid remove <playerName>")));
		// At this size all commands fit on one page.
		assertEquals(List.of("Page does not exist"), session.type("uuid help 2"));
		// A page that is not a number gets the command's parameter usage.
		List<String> parameterHelp = session.type("uuid help x");
		assertTrue(parameterHelp.contains("This command requires the following parameters:"));
		assertTrue(parameterHelp.contains("/uuid help {page}"));

		// In offline mode add computes the offline UUID at once, with no lookup.
		assertEquals(List.of("Added player Alex with UUID " + offline("Alex") + " to the UUID cache"), session.type("uuid add Alex"));
		assertEquals(List.of("Player alex is already in the UUID cache"), session.type("uuid add alex"));
		assertTrue(session.type("uuid add").contains("/uuid add <playerName>"));

		// The reply repeats the name as typed, here in upper case.
		assertEquals(List.of("Removed player ALEX with UUID " + offline("Alex") + " from the UUID cache"), session.type("uuid remove ALEX"));
		assertEquals(List.of("Player alex not found in the UUID cache"), session.type("uuid remove Alex"));
		session.stop();
	}

	@Test
	void aPlayerNeedsOpOrTheAdminNodeWithPermissionsOn() throws Exception {
		ServerSession session = new ServerSession(folder, false, null);
		session.type("login Bob");
		session.type("permission Bob uuidcacher.admin");
		// Without use-permissions the node alone does not grant access; these players are never
		// op.
		assertEquals(List.of("You do not have permission to use this command"), session.typeAs("Bob", "uuid help"));
		session.stop();

		// Same folder, with use-permissions turned on, so the node now decides access.
		session = new ServerSession(folder, false, "GENERAL:\n  use-permissions: true\n");
		session.type("login Bob");
		assertEquals(List.of("You do not have permission to use this command"), session.typeAs("Bob", "uuid help"));
		session.type("permission Bob uuidcacher.admin");
		assertTrue(session.typeAs("Bob", "uuid help").contains("[Admin] /uuid add <playerName>"));
		session.stop();
	}

	@Test
	void apiGivesCachedUuidAndOfflineUuidForOthers() throws Exception {
		UUID uuid = UUID.randomUUID();
		ServerSession session = new ServerSession(folder, false, null);
		session.type("login Dana " + uuid);
		assertEquals(uuid, session.getByName("dAnA"));
		// An uncached name gets its offline UUID but is not added, as the remove reply below
		// shows.
		assertEquals(offline("Eve"), session.getByName("Eve"));
		assertEquals(List.of("Player eve not found in the UUID cache"), session.type("uuid remove Eve"));
		session.stop();
	}

	@Test
	void backupTaskWritesBackupsAndRemovesTheOldest() throws Exception {
		Path backups = folder.resolve("plugins/UUIDCacher/data/backup");
		for (int hoursAgo : new int[] { 3, 2 }) {
			File backup = Files.createDirectories(backups.resolve("old-" + hoursAgo)).toFile();
			// Empty backup folders dated 3 and 2 hours back, so their ages decide which is newest
			// and oldest.
			backup.setLastModified(System.currentTimeMillis() - hoursAgo * 3600000L);
		}
		ServerSession session = new ServerSession(folder, false,
				"GENERAL:\n  create-backup-after-hours: 1\n  maximum-amount-of-backups-before-removing-oldest: 2\n");
		File[] left = backups.toFile().listFiles();
		// The assertions expect the start to write one new backup, since the newest is 2 hours old
		// and the interval is 1. That makes 3 against a limit of 2, so the oldest, old-3, is
		// removed.
		assertEquals(2, left.length);
		assertFalse(Files.exists(backups.resolve("old-3")));
		assertTrue(Files.exists(backups.resolve("old-2")));
		for (File backup : left) {
			// Only the new backup holds uuids.xml; the dated ones were created empty.
			if (!backup.getName().equals("old-2")) assertTrue(new File(backup, "uuids.xml").exists());
		}
		session.stop();
	}

	@Test
	void aLoadFileIsLoadedAtStartAndRemoved() throws Exception {
		UUID uuid = UUID.randomUUID();
		Path load = ServerSession.writeLoadFile(folder, "frank", uuid);
		ServerSession session = new ServerSession(folder, false, null);
		assertFalse(Files.exists(load));
		assertEquals(uuid, session.getByName("Frank"));
		session.stop();
	}
}
