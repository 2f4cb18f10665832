/*
 * Base for typed argument holders; newInstance picks the subclass for a ParameterType, then text
 * goes in through addValue.
 */
package nl.misatro.uuidcacher.commands.parameters;

import java.util.regex.Pattern;

public abstract class ParameterValue<T>
{

	public abstract ParameterType getType();

	public abstract void addValue(String value);

	public abstract T getValues();

	public abstract boolean isOptionalUsed();

	public abstract boolean matches(Pattern pattern);

	public abstract boolean hasCorrectSize(int min, int max);

	public static ParameterValue<?> newInstance(ParameterType parameterType)
	{
		switch(parameterType)
		{
		case Integer:
			return new IntegerParameterValue();
		case String:
			return new StringParameterValue();
		case List:
			return new ListParameterValue();
		}

		// Java needs a return here because the switch has no default; each of the three current
		// constants returns earlier.
		return null;
	}

}
