package nl.misatro.uuidcacher.settings;

/**
 * The permission nodes that commands require.
 */
public enum CommandPermission {
	ADMIN("uuidcacher.admin"), USER("uuidcacher.user");

	private String name;

	private CommandPermission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
