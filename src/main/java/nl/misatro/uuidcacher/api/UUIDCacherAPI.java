/*
 * Contract for resolving a player name to a UUID, implemented by the plugin class.
 */
package nl.misatro.uuidcacher.api;

import java.util.UUID;

public interface UUIDCacherAPI {

    public UUID getByName(String name);

}
