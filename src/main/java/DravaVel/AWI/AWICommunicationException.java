/*
 * Checked exception with no state beyond the optional message passed to Exception.
 */
package DravaVel.AWI;

public class AWICommunicationException extends Exception
{
	public AWICommunicationException()
	{ super(); }

	public AWICommunicationException(String message)
	{ super(message); }
}
