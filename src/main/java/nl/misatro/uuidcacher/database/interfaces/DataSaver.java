/*
 * Template for writing the cached name-to-UUID entries to storage. save records the list to write,
 * either the one UUIDCore returns or one passed in, and continueSave then brackets the per-entry
 * saveUUID calls between saveStarted and saveFinished. Any exception from these steps triggers
 * saveCancelled and a false result.
 */
package nl.misatro.uuidcacher.database.interfaces;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.core.UUIDCore;
import nl.misatro.uuidcacher.core.UUIDData;

public abstract class DataSaver {
	
	private List<Map.Entry<String, UUIDData>> uuids;
	
	public boolean save() {
		return save(UUIDCore.getInstance().getUUIDs());
	}
	
	public boolean save(List<Map.Entry<String, UUIDData>> uuids) {
		this.uuids = uuids;
		return continueSave();
	}
	
	/**
	 * Uses the list stored by the most recent save call. The stack trace is printed only when
	 * Configuration.debugging is set.
	 */
	public boolean continueSave() {
		try {
			saveStarted();
			storeUUIDs();
			saveFinished();
			return true;
		} catch(Exception e) {
			saveCancelled();
			if(Configuration.debugging) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
	private void storeUUIDs() throws Exception {
		for(Map.Entry<String, UUIDData> uuidEntry : uuids) {
			saveUUID(uuidEntry.getKey(), uuidEntry.getValue().getUuid(), uuidEntry.getValue().getTimeStamp());
		}
	}
	
	protected abstract void saveUUID(String playerName, UUID uuid, long timeStamp) throws Exception;
	
	protected abstract void saveStarted() throws Exception;
	
	protected abstract void saveFinished() throws Exception;
	
	protected abstract void saveCancelled();

}
