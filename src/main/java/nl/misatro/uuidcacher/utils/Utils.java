package nl.misatro.uuidcacher.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Utils {

	/**
	 * The UUID an offline-mode server gives a player with this name.
	 */
	public static UUID generateOfflineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads the id from the profile API's answer {"id":"<32 hex>","name":...} and returns it in
	 * the dashed 8-4-4-4-12 form, or null when the answer holds no such id.
	 */
	public static String parseMojangUsernameToUuidJsonResponse(String json) {
		try {
			JsonElement id = JsonParser.parseString(json).getAsJsonObject().get("id");
			if (id == null || !id.getAsString().matches("[0-9a-fA-F]{32}")) return null;
			return id.getAsString().replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
		} catch (RuntimeException e) {
			return null;
		}
	}
}
