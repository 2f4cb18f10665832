/*
 * Collects list words in the order addValue receives them; patterns apply to each word and size
 * limits to the words joined by single spaces.
 */
package nl.misatro.uuidcacher.commands.parameters;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ListParameterValue extends ParameterValue<List<String>>
{
	private List<String> values = new ArrayList<String>();

	@Override
	public ParameterType getType()
	{
		return ParameterType.List;
	}

	@Override
	public void addValue(String value)
	{
		values.add(value);
	}

	@Override
	public List<String> getValues()
	{
		return values;
	}

	@Override
	public boolean isOptionalUsed()
	{
		return values.isEmpty() ? false : true;
	}

	@Override
	public boolean matches(Pattern pattern)
	{
		for(String string : values)
		{
			if(!pattern.matcher(string).matches())
				return false;
		}

		return true;
	}

	@Override
	public boolean hasCorrectSize(int min, int max)
	{
		// Starting at -1 cancels the one extra separator: ["ab","cde"] gives -1+3+4 = 6, the
		// length of "ab cde"; an empty list gives -1.
		int length = -1;

		for(String string : values)
			length += string.length() + 1;

		if((min != -1 && length < min) || ((max != -1 && length > max)))
			return false;

		return true;
	}

}
