/*
 * Static switch for debug output: println prints only after setMustTrace(true).
 */
package DravaVel.Viewer;

public class Trace {
	
	public static boolean _mustTrace = false;

	public static void setMustTrace(boolean mustTrace) {
		_mustTrace = mustTrace;
	}

	private Trace() {
    }
	
	public static void println(String s) {
		if (_mustTrace)
			System.out.println(s);
	}
}
