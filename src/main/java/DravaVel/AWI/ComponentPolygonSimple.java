/*
 * Holds one area feature with a single fill style and a single paint style. Every point, visible
 * or hidden, goes into fillPolygon, which is the filled area and the shape used for hit tests and
 * bounds. Visible points also go into drawPolygon, and endVisibleSection stores each run as a
 * separate open polyline. Hidden edges therefore bound the fill but are never stroked.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class ComponentPolygonSimple extends GeogObject {
	private Polygon fillPolygon = new Polygon();
	private Polygon drawPolygon = new Polygon();
	private Vector drawPolygons = new Vector();
	private PaintStyle paintStyle;
	private FillStyle fillStyle;
	private boolean smooth = false;
	
	/**
	 * Stores a whole visible run and also appends its points to the fill outline, so the filled
	 * area includes them.
	 */
	void addVisPolygon(Polygon p){
		if (p.npoints==0) return;
		drawPolygons.addElement(p);
		for (int i=0;i<p.npoints;i++){
			fillPolygon.addPoint(p.xpoints[i],p.ypoints[i]);
		}
	}
	
	public ComponentPolygonSimple(DataModel model, int index) {
		super(model, index, COMPONENT_POLYGON_SIMPLE);
	}
	public void paint(Graphics g, AWIZoom z) {
		// Uses the feature's own fill style.
		paint(g,z,fillStyle);
	}
	public void paint(Graphics g, AWIZoom z,FillStyle fStyle) {
		// Culls in system coordinates against the map box, not in pixels against the screen box.
		if (! fillPolygon.getBounds().intersects(z.getSystemMapBox().getSysRectangle())) return;
		if(fStyle != null) {
			switch (fStyle.getMode()) {
				case FillStyle.FILL_UNIFORM:
					g.setColor(fStyle.getColor());
				    g.fillPolygon(z.systemToPixel(fillPolygon));
					break;
				default :
				    break;
			}
		}
		if(paintStyle != null) {
			g.setColor(paintStyle.getColor());
			for (int i = 0; i < drawPolygons.size(); i++) {
				Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
				// Runs are drawn open, so no closing edge is stroked from the last point back to
				// the first.
				g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			}
		}
		super.paintText(g,z);
	}
	
	public boolean inside(AWIZoom z, Rectangle r) {
		Rectangle bbox = getBBox(z);
	    // Any overlap with r counts here, not only full containment.
	    return bbox.intersects(r);
	}
	void setPaintStyle(int paintIndex) {
		paintStyle = dataModel.getPaintStyle(paintIndex);
	}
	public boolean contains(AWIZoom z, Point c) {
	    c = z.pixelToSystem(c);
		return fillPolygon.contains(c.x,c.y);
	}
	public Rectangle getBBox(AWIZoom z) {
		return z.systemToPixel(AWIFrame.getSysFrame(fillPolygon.getBounds()));
	}
	void addVisiblePoint(int x, int y) {
		fillPolygon.addPoint(x,y);
		drawPolygon.addPoint(x,y);
	}
	void addHiddenPoint(int x, int y) {
		fillPolygon.addPoint(x,y);
	}
	void setSmooth(boolean s) {
		smooth = s;
	}
	void setFillStyle(int fillIndex) {
		fillStyle = dataModel.getFillStyle(fillIndex);
	}
	void endVisibleSection() {
		
		// Empty runs are dropped, and a fresh polygon keeps the stored run unchanged.
		if (drawPolygon.npoints == 0) return;
		drawPolygons.addElement(drawPolygon);
		drawPolygon = new Polygon();
	}
}
