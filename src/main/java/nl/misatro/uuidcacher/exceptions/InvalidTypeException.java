/*
 * Unchecked exception whose message gives a parameter name followed by the fully qualified name of
 * a class.
 */
package nl.misatro.uuidcacher.exceptions;

public class InvalidTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidTypeException(String parameter, Class<?> type) {
		super("Parameter " + parameter + " " + type.getName());
	}
	
}
