/*
 * Holds per-player state: the UUID and the last pageable command run with its parameters.
 */
package nl.misatro.uuidcacher.core;

import java.util.UUID;

import nl.misatro.uuidcacher.commands.interfaces.LastExecutedPageCommand;
import nl.misatro.uuidcacher.commands.interfaces.PageableCommand;
import nl.misatro.uuidcacher.commands.parameters.Parameters;

public class PlayerData
{
	private UUID uuid;
	private LastExecutedPageCommand lastPageCommand;

	public PlayerData(UUID uuid)
	{
		this.uuid = uuid;
	}

	public UUID getUuid()
	{
		return uuid;
	}

	public void setLastPageCommand(PageableCommand pageableCommand, Parameters parameters)
	{
		// Each call replaces the previous record; getLastPageCommand returns null until this has
		// been called once.
		this.lastPageCommand = new LastExecutedPageCommand(pageableCommand, parameters);
	}

	public LastExecutedPageCommand getLastPageCommand()
	{
		return lastPageCommand;
	}

}
