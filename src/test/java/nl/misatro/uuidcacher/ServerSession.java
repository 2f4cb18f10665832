package nl.misatro.uuidcacher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import nl.misatro.uuidcacher.api.UUIDCacherAPI;

import org.bukkit.Server;

/**
 * Starts the stand-in server in a folder and types console lines, as an admin would.
 */
class ServerSession {

	/** The MariaDB database, user and password that .ci/run and the README set up. */
	static final String DATABASE_CONFIG = "DATABASE SETTINGS:\n  use-database: true\n  database-name: uuidcacher_test\n"
			+ "  database-server-user: uuidcacher\n  database-server-password: uuidcacher\n";

	final Path folder;
	final Server server;

	ServerSession(Path folder, boolean onlineMode, String config) throws Exception {
		this.folder = folder;
		Files.writeString(folder.resolve("server.properties"), "online-mode=" + onlineMode + "\n");
		if (config != null) {
			Files.createDirectories(dataFolder());
			Files.writeString(dataFolder().resolve("config.yml"), config);
		}
		server = new Server(folder.toFile());
		server.start();
		server.waitIdle();
	}

	Path dataFolder() {
		return folder.resolve("plugins/UUIDCacher");
	}

	/** Types a console line and returns what the console was sent. */
	List<String> type(String line) throws InterruptedException {
		return received(server.getConsole(), line);
	}

	/** A logged-in player types a command; returns what the player was sent. */
	List<String> typeAs(String player, String command) throws InterruptedException {
		return received(server.getPlayer(player), "as " + player + " " + command);
	}

	private List<String> received(Server.Sender sender, String line) throws InterruptedException {
		int before = sender.getMessages().size();
		server.run(line);
		server.waitIdle();
		return new ArrayList<>(sender.getMessages().subList(before, sender.getMessages().size()));
	}

	UUID getByName(String name) {
		return ((UUIDCacherAPI) server.getPlugin()).getByName(name);
	}

	void stop() throws InterruptedException {
		server.stop();
	}

	/** Puts a uuids.xml with one name in data/load/, as an admin would. */
	static Path writeLoadFile(Path folder, String name, UUID uuid) throws Exception {
		Path load = Files.createDirectories(folder.resolve("plugins/UUIDCacher/data/load")).resolve("uuids.xml");
		return Files.writeString(load, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><uuids><uuid><playerName>" + name + "</playerName>"
				+ "<uuidMostSigBits>" + uuid.getMostSignificantBits() + "</uuidMostSigBits><uuidLeastSigBits>"
				+ uuid.getLeastSignificantBits() + "</uuidLeastSigBits><timeStamp>1</timeStamp></uuid></uuids>");
	}

	static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/uuidcacher_test", "uuidcacher", "uuidcacher");
	}

	static void sql(String statement) throws SQLException {
		try (Connection connection = connect();
				Statement sqlStatement = connection.createStatement()) {
			sqlStatement.execute(statement);
		}
	}

	/** The table as player name -> timestamp. */
	static Map<String, Long> table() throws SQLException {
		Map<String, Long> table = new HashMap<>();
		try (Connection connection = connect();
				ResultSet rows = connection.createStatement().executeQuery("SELECT playername, timestamp FROM uuidcacher_uuids")) {
			while (rows.next()) table.put(rows.getString(1), rows.getLong(2));
		}
		return table;
	}

	/** The table, read again until it meets the condition or 5 seconds pass. */
	static Map<String, Long> awaitTable(Predicate<Map<String, Long>> condition) throws Exception {
		Map<String, Long> table = table();
		for (int i = 0; i < 50 && !condition.test(table); i++) {
			Thread.sleep(100);
			table = table();
		}
		return table;
	}
}
