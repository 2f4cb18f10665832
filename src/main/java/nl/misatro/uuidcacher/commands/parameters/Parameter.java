/*
 * Describes one expected command argument: its name, its ParameterType, whether it may be left
 * out, optional length bounds and an optional regex. Instances come only from Builder, whose
 * fields the private constructor copies; the two setters can still change the bounds afterwards.
 */
package nl.misatro.uuidcacher.commands.parameters;

public class Parameter
{
	private boolean optional;

	/**
	 * A bound of -1 means no limit, the value the hasCorrectSize methods skip.
	 */
	private int minimalLength, maximalLength;
	private String name;
	private ParameterType type;
	private String regex;

	private Parameter(Builder builder)
	{
		this.name = builder.name;
		this.optional = builder.optional;
		this.type = builder.type;
		this.minimalLength = builder.minimalLength;
		this.maximalLength = builder.maximalLength;
		this.regex = builder.regex;
	}

	public void setMinimalLength(int length)
	{
		minimalLength = length;
	}

	public void setMaximalLength(int length)
	{
		maximalLength = length;
	}

	public int getMinimalLength()
	{
		return minimalLength;
	}

	public int getMaximalLength()
	{
		return maximalLength;
	}

	public String getRegex()
	{
		return regex;
	}

	public boolean isOptional()
	{
		return optional;
	}

	public String getName()
	{
		return name;
	}

	public ParameterType getType()
	{
		return type;
	}

	public static class Builder
	{
		// required parameters
		private String name;
		private ParameterType type;

		// optional parameters, add default values here
		private boolean optional = false;
		private int minimalLength = -1;
		private int maximalLength = -1;
		/**
		 * Stays null unless regex() is called.
		 */
		private String regex;

		/**
		 * The optional flag given here replaces the field default of false.
		 */
		public Builder(String name, ParameterType type, boolean optional)
		{
			this.name = name;
			this.type = type;
			this.optional = optional;
		}

		public Builder minimalLength(int minimalLength)
		{
			this.minimalLength = minimalLength;
			return this;
		}

		public Builder maximalLength(int maximalLength)
		{
			this.maximalLength = maximalLength;
			return this;
		}

		public Builder regex(String regex)
		{
			this.regex = regex;
			return this;
		}

		public Parameter build()
		{
			// The setters return this, so calls chain before build(), as in new Builder("name",
			// ParameterType.String, false).maximalLength(16).build().
			return new Parameter(this);
		}
	}

}
