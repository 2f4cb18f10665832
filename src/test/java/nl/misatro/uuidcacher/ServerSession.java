package nl.misatro.uuidcacher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nl.misatro.uuidcacher.api.UUIDCacherAPI;

import org.bukkit.Server;

/**
 * Starts the stand-in server in a folder and types console lines, as an admin would.
 */
class ServerSession {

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
}
