package nl.misatro.uuidcacher.commands.parameters;

public enum ParameterType
{
	// add - implementiere type in ParameterValue.newInstance und erstelle klasse extended von ParameterValue
	Integer("Number"), String("One word"), List("One or multiple words");

	/**
	 * This is the label shown to users instead of the constant name, e.g. "Number" for Integer.
	 */
	private String userFriendlyName;

	private ParameterType(String userFriendlyName)
	{
		this.userFriendlyName = userFriendlyName;
	}

	public String getUserFriendlyName()
	{
		return userFriendlyName;
	}

}
