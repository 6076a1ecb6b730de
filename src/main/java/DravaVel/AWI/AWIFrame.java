/*
 * Holds the four corners of a frame as AWIPoints named pO, pY, pXY and pX, and turns them back
 * into int points and a rectangle for screen use. The getSysFrame factories place the corners in a
 * fixed order around a box.
 */
package DravaVel.AWI;

import java.awt.Point;
import java.awt.Rectangle;

public class AWIFrame
{
	public Point getPOsys()
	{ return new Point((int)pO.x, (int)pO.y); }

	public Point getPXsys()
	{ return new Point((int)pX.x, (int)pX.y); }

	public String toString()
	{
		return getClass().getName() + "[pO=" + pO + ",pY=" + pY + ",pXY=" + pXY + ",pX=" + pX + "]";
	}

	public AWIFrame(Point po, Point py, Point pxy, Point px)
	{
		pO   = new AWIPoint(po.x, po.y);
		pY   = new AWIPoint(py.x, py.y);
		pXY  = new AWIPoint(pxy.x, pxy.y);
		pX   = new AWIPoint(px.x, px.y);
	}

	public AWIFrame(AWIPoint po, AWIPoint py, AWIPoint pxy, AWIPoint px)
	{ pO = po; pY = py; pXY = pxy; pX = px; }

	public AWIPoint getPX()
	{ return pX; }

	public Point getSysCenter()
	{
		// Midpoint of the diagonal from pO to pXY, truncated to int: for box (10,20,30,40) this
		// gives (25,40).
		double x = (pO.x + pXY.x) / 2.0;
		double y = (pO.y + pXY.y) / 2.0;
		return new Point((int)x, (int)y);
	}

	public static AWIFrame getSysFrame(Rectangle box)
	{
		// For box (10,20,30,40): pO is (10,60), pY (10,20), pXY (40,20) and pX (40,60);
		// getSysRectangle then rebuilds (10,20,30,40) from pY and pX.
		Point po   = new Point(box.x, box.y + box.height);
		Point py   = new Point(box.x, box.y);
		Point pxy  = new Point(box.x + box.width, box.y);
		Point px   = new Point(box.x + box.width, box.y + box.height);
		return new AWIFrame(po, py, pxy, px);
	}

	public AWIPoint getPXY()
	{ return pXY; }
	
	public static AWIFrame getSysFrame(Point center, int width, int height)
	{
		// width and height are half sizes: center (100,100) with 10 and 5 gives pY (90,95) and pX
		// (110,105), which is a 20 by 10 frame.
		Point po   = new Point(center.x - width, center.y + height);
		Point py   = new Point(center.x - width, center.y - height);
		Point pxy  = new Point(center.x + width, center.y - height);
		Point px   = new Point(center.x + width, center.y + height);
		return new AWIFrame(po, py, pxy, px);
	}

	public Point getPYsys()
	{ return new Point((int)pY.x, (int)pY.y); }

	public Point getPXYsys()
	{ return new Point((int)pXY.x, (int)pXY.y); }

	public AWIPoint getPO()
	{ return pO; }
	
	public AWIPoint getPY()
	{ return pY; }

	public Rectangle getSysRectangle()
	{ return new Rectangle((int)pY.x, (int)pY.y, (int)(pX.x-pY.x), (int)(pX.y-pY.y)); }
	
	private AWIPoint pO;
	private AWIPoint pY;
	private AWIPoint pXY;
	private AWIPoint pX;
}
