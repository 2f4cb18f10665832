/*
 * Holds one help-list entry: a leaf command together with its full slash-prefixed path, such as
 * /root sub, as PluginHelp builds it while walking the command tree.
 */
package nl.misatro.uuidcacher.messages;

import nl.misatro.uuidcacher.commands.interfaces.BaseCommand;

public class HelpCommandWrapper {
	
	private String fullCommandName;
	private BaseCommand baseCommand;
	
	public HelpCommandWrapper(String fullCommandName, BaseCommand baseCommand) {
		this.baseCommand = baseCommand;
		this.fullCommandName = fullCommandName;
	}
	
	public String getFullCommandName() {
		return fullCommandName;
	}
	
	public BaseCommand getBaseCommand() {
		return baseCommand;
	}

}
