package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A cache past its limit drops its oldest names; in a JVM of its own, so the cache starts empty.
 */
class CacheLimitTest {

	@Test
	void loginsPastTheLimitRemoveTheOldest(@TempDir Path folder) throws Exception {
		ServerSession session = new ServerSession(folder, false, "GENERAL:\n  player-cache: 100\n");
		session.type("login Old1");
		session.type("login Old2");
		Thread.sleep(20);
		for (int i = 1; i <= 99; i++) session.server.run("login Player" + i);
		session.server.waitIdle();
		session.stop();

		String xml = Files.readString(session.dataFolder().resolve("data/recent/uuids.xml"));
		assertEquals(99, xml.split("<uuid>").length - 1);
		assertFalse(xml.contains("old1") || xml.contains("old2"));
	}
}
