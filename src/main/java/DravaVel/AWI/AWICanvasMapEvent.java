/*
 * Carries the data of one canvas gesture to an AWICanvasMapListener: a shift (dx, dy), a point, a
 * point with a radius, a rectangle or a polygon. Each constructor fills only the fields of its own
 * kind, so the others stay null or 0, and the source component is not kept.
 */
package DravaVel.AWI;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class AWICanvasMapEvent
{
	public int getDX()
	{
		return _dx;
	}

	public AWICanvasMapEvent(Component source)
	{ }

	public AWICanvasMapEvent(Component source, int dx, int dy)
	{ _dx = dx; _dy = dy; }

	public AWICanvasMapEvent(Component source, Point point)
	{ _point = point; }

	public AWICanvasMapEvent(Component source, Point point, int radius)
	{ _point = point; _radius = radius;}

	public AWICanvasMapEvent(Component source, Rectangle rectangle)
	{ _rectangle = rectangle; }

	public AWICanvasMapEvent(Component source, Polygon polygon)
	{ _polygon = polygon; }

	public Point getPoint()
	{ return _point; }

	public int getDY()
	{ return _dy; }

	public int getRadius()
	{	return _radius; }

	public Polygon getPolygon()
	{ return _polygon; }

	public Rectangle getRectangle()
	{ return _rectangle; }

	private Rectangle _rectangle = null;
	private Polygon _polygon = null;
	private Point _point = null;
	private int _radius;
	private int _dx;
	private int _dy;
}
