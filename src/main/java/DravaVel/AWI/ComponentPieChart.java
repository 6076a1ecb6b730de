/*
 * Draws a pie chart of filled slices around a system point, with a diameter given either in metric
 * units or in system units. addValues appends a fill style and a slice angle in step, so the two
 * vectors stay index-aligned. Painting skips charts whose pixel box misses the screen. The same
 * box serves hit tests.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

class ComponentPieChart extends GeogObject
{
	private Vector fillStyles = new Vector();
	private Vector angles = new Vector();
	private Point point;
	private int size;
	private boolean inMM;

	public ComponentPieChart(DataModel dataModel, int objID)
	{
		super(dataModel,objID,COMPONENT_PIECHART);
		size = 0;
		inMM = false;
		point = new Point(0,0);
	}
	
	public void paint(Graphics g, AWIZoom cv)
	{
		if (!getBBox(cv).intersects(cv.getPixelScreenBox()))
		{
			return;
		}
		Point pntP = cv.systemToPixel(point);
		// r is the full width and height of the oval, so offsetting by r/2 centers the chart on
		// the point.
		int r = (inMM) ? cv.metricToPixel(size) : cv.systemToPixelDx(size);
		int start = 0;
		for (int i=0; i<fillStyles.size(); i++)
		{
			FillStyle fst = (FillStyle) fillStyles.elementAt(i); 
			// A missing fill style ends painting here, so later slices and the label are not
			// drawn.
			if (fst==null)
				return;
			g.setColor(fst.getColor());
			int angle = ((Integer)(angles.elementAt(i))).intValue();
			// AWT arc angles are in degrees, counterclockwise from three o'clock; each slice
			// starts where the previous one ended.
			g.fillArc(pntP.x-r/2, pntP.y-r/2,r,r,start, angle);
			start += angle;			
		}
		super.paintText(g,cv);
	}
	public void paint(Graphics g, AWIZoom cv, FillStyle fst)
	{
		if (!getBBox(cv).intersects(cv.getPixelScreenBox()))
		{
			return;
		}
		Point pntP = cv.systemToPixel(point);
		int r = (inMM) ? cv.metricToPixel(size) : cv.systemToPixelDx(size);
		if (fst==null)
			return;
		g.setColor(fst.getColor());
		g.fillArc(pntP.x-r/2,pntP.y-r/2,r,r,0, 360);
		super.paintText(g,cv);
	}
	public boolean inside(AWIZoom cv, Rectangle bbox)
	{
		Rectangle myBBox = getBBox(cv);
		// True only when the chart's box lies wholly inside bbox, because the intersection then
		// equals the box itself.
		return myBBox.intersection(bbox).equals(myBBox); 
	}
	public boolean contains(AWIZoom cv, Point pnt)
	{
		return getBBox(cv).contains(pnt.x,pnt.y);
	}
	public Rectangle getBBox(AWIZoom cv)
	{
		Point pntP = cv.systemToPixel(point);
		int r = (inMM) ? cv.metricToPixel(size) : cv.systemToPixelDx(size);
		return new Rectangle(pntP.x-r/2, pntP.y-r/2,r,r);
	}
	void setPoint(int x, int y)
	{
		point = new Point(x,y);
	}
	void setSize(int sz)
	{
		size = sz;
	}
	void addValues(int fillIndex, int angle)
	{
		fillStyles.addElement(dataModel.getFillStyle(fillIndex)); 
		angles.addElement(new Integer(angle));
	}
	void setUnit(boolean u)
	{
		inMM = u;
	}
}
