/*
 * Callbacks the communication center fires when a request starts and when it is answered.
 */
package DravaVel.AWI;

public interface AWICommunicationListener {
	public void requestEnd();
	public void requestStart();
	public void requestProgress(int percent);
}
