package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In database mode an XML load file is loaded instead of the table, which it reaches on the save.
 */
class DatabaseLoadFileTest {

	@Test
	void loadFileIsLoadedAndSavedToANewTable(@TempDir Path folder) throws Exception {
		UUID uuid = UUID.randomUUID();
		ServerSession.sql("DROP TABLE IF EXISTS uuidcacher_uuids");
		Path load = ServerSession.writeLoadFile(folder, "nina", uuid);

		ServerSession session = new ServerSession(folder, false, ServerSession.DATABASE_CONFIG);
		assertFalse(Files.exists(load));
		assertEquals(Set.of(), ServerSession.table().keySet());
		assertEquals(uuid, session.getByName("Nina"));
		session.stop();

		assertEquals(Set.of("nina"), ServerSession.table().keySet());
	}
}
