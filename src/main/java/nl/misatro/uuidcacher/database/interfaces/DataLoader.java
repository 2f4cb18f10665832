/*
 * Collects stored player-name-to-UUID records into a map and hands the finished map to UUIDCore.
 * load runs the subclass's initialize step, and only if it succeeds calls loadUUIDs, which reports
 * each record through loadedUUID, and then publishes the map.
 */
package nl.misatro.uuidcacher.database.interfaces;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.core.UUIDData;

public abstract class DataLoader {
	
	private Map<String, UUIDData> uuids;
	
	public DataLoader() {
		uuids = new HashMap<String, UUIDData>();
	}
	
	public boolean load() {
		if(initialize()) {
			loadUUIDs();
			setResults();
			return true;
		}
		else {
			return false;
		}
	}
	
	protected abstract boolean initialize();
	
	protected abstract void loadUUIDs();
	
	/**
	 * A player name that is reported again replaces the earlier entry, because the map is keyed by
	 * name.
	 */
	protected void loadedUUID(String playerName, long uuidMostSigBits, long uuidLeastSigBits, long timeStamp) {
		uuids.put(playerName, new UUIDData(new UUID(uuidMostSigBits, uuidLeastSigBits), timeStamp));
	}
	
	private void setResults() {
		UUIDCore.getInstance().setLoadedUUIDs(uuids);
	}
	

}
