/*
 * Pairs a UUID with a time in epoch milliseconds: the one-argument constructor stamps the current
 * time, the two-argument one restores a stored time.
 */
package nl.misatro.uuidcacher.core;

import java.util.UUID;

public class UUIDData
{
	private UUID uuid;
	private long timeStamp;

	public UUIDData(UUID uuid)
	{
		this.uuid = uuid;
		timeStamp = System.currentTimeMillis();
	}

	public UUIDData(UUID uuid, long timeStamp)
	{
		this.uuid = uuid;
		this.timeStamp = timeStamp;
	}

	public UUID getUuid()
	{
		return uuid;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

}
