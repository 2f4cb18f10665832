/*
 * Maps parameter names to their parsed ParameterValue holders and offers typed getters. Each
 * getter returns the value when the stored holder has the matching subclass, throws
 * InvalidTypeException when a holder of another type is stored, and returns a fallback (-1, an
 * empty string or a new empty list) when the name is absent. isOptionalUsed lets callers tell an
 * absent optional argument from a given one.
 */
package nl.misatro.uuidcacher.commands.parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.misatro.uuidcacher.exceptions.InvalidTypeException;

public class Parameters
{
	private Map<String, ParameterValue<?>> values = new HashMap<String, ParameterValue<?>>();

	public void addParameter(String parameterName, ParameterValue<?> parameterValue)
	{
		// A second put with the same name replaces the earlier holder.
		values.put(parameterName, parameterValue);
	}

	public int getInteger(String parameterName)
	{
		if(values.get(parameterName) != null && values.get(parameterName) instanceof IntegerParameterValue)
		{
			IntegerParameterValue parameterValue = (IntegerParameterValue) values.get(parameterName);
			return parameterValue.getValues();
		}
		else
		{
			if(values.get(parameterName) != null)
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			// An absent parameter also yields -1, so it cannot be told apart from a given value of
			// -1.
			return -1;
		}
	}

	public String getString(String parameterName)
	{
		if(values.get(parameterName) != null && values.get(parameterName) instanceof StringParameterValue)
		{
			StringParameterValue parameterValue = (StringParameterValue) values.get(parameterName);
			return parameterValue.getValues();
		}
		else
		{
			if(values.get(parameterName) != null)
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			return "";
		}
	}

	public List<String> getList(String parameterName)
	{
		if(values.get(parameterName) != null && values.get(parameterName) instanceof ListParameterValue)
		{
			ListParameterValue parameterValue = (ListParameterValue) values.get(parameterName);
			// Returns the holder's own list, so changes the caller makes show in the stored value.
			return parameterValue.getValues();
		}
		else
		{
			if(values.get(parameterName) != null)
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			return new ArrayList<>();
		}
	}

	public String getListAsString(String parameterName)
	{
		if(values.get(parameterName) != null && values.get(parameterName) instanceof ListParameterValue)
		{
			ListParameterValue parameterValue = (ListParameterValue) values.get(parameterName);
			String value = "";

			// Joins the words with single spaces, so ["a","b","c"] becomes "a b c".
			for(String string : parameterValue.getValues())
			{
				if(!value.equals(""))
					value += " "; // add space in between
				value += string;
			}

			return value;
		}
		else
		{
			if(values.get(parameterName) != null)
				throw new InvalidTypeException(parameterName, values.get(parameterName).getClass());
			return "";
		}
	}

	public boolean isOptionalUsed(String parameterName)
	{
		ParameterValue<?> parameterValue = values.get(parameterName);

		if(parameterValue != null)
			return parameterValue.isOptionalUsed();

		// An absent name counts as not used.
		return false;
	}

}
