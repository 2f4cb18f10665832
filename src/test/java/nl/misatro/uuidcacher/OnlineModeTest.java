/*
 * Starts an HTTPS profile API on port 443 once for the class, serving ids from a name list.
 * Online-mode servers then look unknown names up there. The tests check the replies of the add and
 * remove commands. They also check that getByName first gives null for an unknown name and gives
 * the listed UUID once the server has gone idle.
 */
package nl.misatro.uuidcacher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsServer;

import standin.mojang.ProfileApi;

/**
 * An online-mode server looks unknown names up through the profile API stand-in.
 */
class OnlineModeTest {

	static final UUID NOTCH = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
	static final UUID JEB = UUID.fromString("853c80ef-3c37-49fd-aa49-938b674adae6");
	static HttpsServer profileApi;

	/**
	 * Per test method, so each server starts in an empty folder.
	 */
	@TempDir
	Path folder;

	@BeforeAll
	static void startProfileApi(@TempDir Path profiles) throws Exception {
		// One name and id per line. The first id is written without dashes and the second with
		// them.
		Path list = Files.writeString(profiles.resolve("profiles.txt"), "Notch " + NOTCH.toString().replace("-", "") + "\njeb_ " + JEB + "\n");
		profileApi = new ProfileApi(list.toFile()).start(443, new File(System.getProperty("javax.net.ssl.trustStore")), "standin");
	}

	@AfterAll
	static void stopProfileApi() {
		profileApi.stop(0);
	}

	@Test
	void addLooksTheNameUpAndCachesTheListedUuid() throws Exception {
		ServerSession session = new ServerSession(folder, true, null);
		// The reply comes before the lookup ends and repeats the name in lower case.
		assertEquals(List.of("Retrieving UUID for player notch. If found the UUID will be added to the cache"), session.type("uuid add notch"));
		// type waits until the server is idle, so the background lookup has cached the UUID by
		// now.
		assertEquals(List.of("Player Notch is already in the UUID cache"), session.type("uuid add Notch"));
		// Remove reports the UUID the list gave for this name.
		assertEquals(List.of("Removed player Notch with UUID " + NOTCH + " from the UUID cache"), session.type("uuid remove Notch"));
		session.stop();
	}

	@Test
	void addOfANameTheApiDoesNotKnowCachesNothing() throws Exception {
		ServerSession session = new ServerSession(folder, true, null);
		assertEquals(List.of("Retrieving UUID for player Nobody. If found the UUID will be added to the cache"), session.type("uuid add Nobody"));
		// A name the list lacks leaves nothing cached; the reply names it in lower case.
		assertEquals(List.of("Player nobody not found in the UUID cache"), session.type("uuid remove Nobody"));
		session.stop();
	}

	@Test
	void apiAnswersNullThenTheLookedUpUuid() throws Exception {
		ServerSession session = new ServerSession(folder, true, null);
		// The first lookup gives null. waitIdle lets the lookup finish, and the later call in
		// another case finds the result.
		assertNull(session.getByName("JEB_"));
		session.server.waitIdle();
		assertEquals(JEB, session.getByName("jeb_"));
		session.stop();
	}
}
