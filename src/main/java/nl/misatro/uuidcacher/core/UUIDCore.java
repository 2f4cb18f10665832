/*
 * Keeps one shared cache from lowercase player names to UUIDData, plus PlayerData by UUID. Each
 * insert, update and removal in the name cache is logged and passed to TaskForwarder, and growth
 * past Configuration.playerCache starts a CleanCacheTask. A lookup that misses starts a
 * UUIDRetrieveTask in online mode or derives an offline UUID at once.
 */
package nl.misatro.uuidcacher.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.database.TaskForwarder;
import nl.misatro.uuidcacher.tasks.CleanCacheTask;
import nl.misatro.uuidcacher.tasks.UUIDRetrieveTask;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;
import nl.misatro.uuidcacher.utils.Utils;

import org.bukkit.Bukkit;

public class UUIDCore
{
	private static UUIDCore instance;
	/**
	 * Being final, this is read once when the instance is built.
	 */
	private final boolean onlineMode = Bukkit.getOnlineMode();

	private Map<UUID, PlayerData> playerDatas = new HashMap<>();
	private Map<String, UUIDData> uuids = new HashMap<>();

	public static UUIDCore getInstance()
	{
		if(instance == null)
			instance = new UUIDCore();

		return instance;
	}

	public PlayerData createPlayerData(UUID uuid)
	{
		PlayerData playerData = new PlayerData(uuid);
		playerDatas.put(uuid, playerData);
		return playerData;
	}

	public PlayerData getPlayerData(UUID uuid)
	{
		return playerDatas.get(uuid);
	}

	public void put(String name, UUID uuid)
	{
		// Keys are lowercased so lookups ignore case; the new UUIDData stamps the current time.
		name = name.toLowerCase();
		UUIDData previousData = uuids.put(name, new UUIDData(uuid));

		UUIDCacherLogger.getInstance().info("Added/Updated " + name + " [" + uuid.toString() + "] [" + uuids.size() + "]", false);

		if(previousData == null)
			TaskForwarder.sendInsertUUID(new AbstractMap.SimpleEntry<>(name, uuids.get(name)));
		else
			TaskForwarder.sendUpdateUUID(new AbstractMap.SimpleEntry<>(name, uuids.get(name)));

		int difference = uuids.size() - Configuration.playerCache;

		if(difference > 0)
		{
			// Passes a snapshot and the overflow plus one percent of the limit: with playerCache
			// 1000 and 1001 entries, difference is 1 and the count is 1 + 1000/100 = 11.
			CleanCacheTask.createTask(getUUIDs(), difference + (Configuration.playerCache / 100)).initialize();
		}
	}

	public UUID remove(String name)
	{
		name = name.toLowerCase();
		UUIDData uuidData = uuids.remove(name);

		if(uuidData == null)
			return null;

		TaskForwarder.sendDeleteUUID(new AbstractMap.SimpleEntry<>(name, uuidData));
		UUIDCacherLogger.getInstance().info("Removed " + name + " [" + uuidData.getUuid().toString() + "] " + uuidData.getTimeStamp(), false);
		return uuidData.getUuid();
	}

	public boolean contains(String name)
	{
		name = name.toLowerCase();
		return uuids.containsKey(name);
	}

	public UUID get(String name)
	{
		String originalName = name;
		name = name.toLowerCase();

		UUIDData uuidData = uuids.get(name);

		if(uuidData == null)
			return retrieveUUID(originalName);

		UUID uuid = uuidData.getUuid();

		// update cache
		put(name, uuid);
		return uuid;
	}

	public UUID retrieveUUID(String name)
	{
		if(onlineMode)
		{
			UUIDRetrieveTask.createTask(name).initialize();
			// The lookup runs in the task, so the caller gets null here.
			return null;
		}
		else
		{
			return Utils.generateOfflineUUID(name);
		}
	}

	public void setLoadedUUIDs(Map<String, UUIDData> uuids)
	{
		// Replaces the whole map without sending anything to TaskForwarder.
		this.uuids = uuids;
	}

	public List<Map.Entry<String, UUIDData>> getUUIDs()
	{
		// Copies the entry set into a new list, so later adds or removals of names do not change
		// it.
		return new ArrayList<>(uuids.entrySet());
	}

}
