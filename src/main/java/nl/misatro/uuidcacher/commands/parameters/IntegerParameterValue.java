/*
 * Holds one integer argument: addValue parses text into it, and the size check bounds the number
 * itself instead of a text length.
 */
package nl.misatro.uuidcacher.commands.parameters;

import java.util.regex.Pattern;

public class IntegerParameterValue extends ParameterValue<Integer>
{
	private Integer value;

	@Override
	public ParameterType getType()
	{
		return ParameterType.Integer;
	}

	@Override
	public void addValue(String value)
	{
		// Integer.parseInt throws NumberFormatException for text such as "abc"; a second call
		// overwrites the earlier value.
		this.value = Integer.parseInt(value);
	}

	@Override
	public Integer getValues()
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
		// its already an integer, thus no pattern needed
		return false;
	}

	@Override
	public boolean hasCorrectSize(int min, int max)
	{
		if((min != -1 && value < min) || ((max != -1 && value > max)))
			return false;

		return true;
	}

}
