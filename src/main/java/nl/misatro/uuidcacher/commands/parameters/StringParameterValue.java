/*
 * Holds one word argument; it stays null until addValue stores it, and both the regex check and
 * the size limits apply to the whole string.
 */
package nl.misatro.uuidcacher.commands.parameters;

import java.util.regex.Pattern;

public class StringParameterValue extends ParameterValue<String>
{
	private String value;

	@Override
	public ParameterType getType()
	{
		return ParameterType.String;
	}

	@Override
	public void addValue(String value)
	{
		this.value = value;
	}

	@Override
	public String getValues()
	{
		return value;
	}

	@Override
	public boolean isOptionalUsed()
	{
		if(value != null)
			return true;
		else return false;
	}

	@Override
	public boolean matches(Pattern pattern)
	{
		// matches() needs the entire string to fit the pattern, not just a part of it.
		return pattern.matcher(value).matches();
	}

	@Override
	public boolean hasCorrectSize(int min, int max)
	{
		if((min != -1 && value.length() < min) || ((max != -1 && value.length() > max)))
			return false;

		return true;
	}

}
