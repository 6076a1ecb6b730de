package DravaVel.AWI;

/**
 * Callbacks fired by the map canvas; each gets an event whose filled field matches the gesture.
 */
public interface AWICanvasMapListener
{
	/** polyline has been cancelled */
	public void polylineCancelled(AWICanvasMapEvent evt);

	/** current position of the mouse pointer */
	public void mouseMoved(AWICanvasMapEvent evt);

	/** a polygon has been defined */
	public void polygonMade(AWICanvasMapEvent evt);

	/** a dynamic zoom has been made */
	public void zoomMade(AWICanvasMapEvent evt);

	/** a rectangle has been made */
	public void rectangleMade(AWICanvasMapEvent evt);

	/** a point has been clicked */
	public void pointClicked(AWICanvasMapEvent evt);

	/** a polyline has been changed */
	public void polylineChanged (AWICanvasMapEvent evt);

	/** a circle has been made */
	public void circleMade(AWICanvasMapEvent evt);

	/** a polyline has been made */
	public void polylineMade(AWICanvasMapEvent evt);
}
