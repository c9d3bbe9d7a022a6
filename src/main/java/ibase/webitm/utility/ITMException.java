package ibase.webitm.utility;

/**
 * The checked exception of the framework: it wraps the exception that caused it.
 */
public class ITMException extends Exception
{
	public ITMException(Throwable cause)
	{
		// The message becomes cause.toString(), or null when cause is null.
		super(cause);
	}
}
