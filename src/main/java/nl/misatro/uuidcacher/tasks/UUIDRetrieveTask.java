/*
 * Looks up a player's UUID by name from the Mojang profile API and stores it in UUIDCore.
 * createTask keeps the name, and initialize runs the lookup off the main thread. A UUID that is
 * found is written back through a task on the main thread.
 */
package nl.misatro.uuidcacher.tasks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;
import nl.misatro.uuidcacher.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

public class UUIDRetrieveTask extends BukkitRunnable {
  private final String name;

  @SuppressWarnings("javadoc")
public static UUIDRetrieveTask createTask(String name) {
    return new UUIDRetrieveTask(name);
  }

  @SuppressWarnings("javadoc")
public void initialize() {
    super.runTaskAsynchronously(UUIDCacher.getPlugin());
  }

  protected UUIDRetrieveTask() {
    this.name = "";
  }

  protected UUIDRetrieveTask(String name) {
    this.name = name;
  }

  @Override
  public void run() {
    UUID uuid = getUUIDFromMojang();

    if (uuid != null) {
      updateUUID(uuid);
    }
  }

  private UUID getUUIDFromMojang() {
    String responseString = "";
    
    try {
      // The name is URL-encoded so characters outside the URL-safe set cannot break the request
      // path.
      String urlString = "https://api.mojang.com/users/profiles/minecraft/" + URLEncoder.encode(name, "UTF-8");
      URL url = new URL(urlString);
      HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

      con.setRequestMethod("GET");
      con.setRequestProperty("User-Agent", "UUIDCacher");

      StringBuffer response = new StringBuffer();
      // Closed also when the read fails partway, which releases the connection.
      try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
        String inputLine;

        while ((inputLine = in.readLine()) != null) {
          response.append(inputLine);
        }
      }

      responseString = response.toString();
    } catch (Exception e) {
      // Any failure, including a connection or read error, is logged as a warning and leaves
      // responseString at its initial value before parsing.
      UUIDCacherLogger.getInstance().warning(e.getMessage(), false);
    }

    String uuid = Utils.parseMojangUsernameToUuidJsonResponse(responseString);

    // No UUID from the parser means no cache update, since run checks for null.
    if (uuid == null) {
      return null;
    }

    return UUID.fromString(uuid);
  }

  private void updateUUID(final UUID uuid) {
    // The cache write runs on the main thread via runTask, not on the async lookup thread.
    BukkitRunnable runnable = new BukkitRunnable() {

      @Override
      public void run() {
        UUIDCore.getInstance().put(name, uuid);
      }
    };

    runnable.runTask(UUIDCacher.getPlugin());
  }

}
