/*
 * Holds a line feature with one paint style. Visible runs arrive whole through addVisPolygon, and
 * invisible points build runs through addInvisiblePoint and endInvisibleSection. Painting draws
 * the visible runs in the style color. Only when there are none are the invisible runs drawn in
 * white. The enveloppe field keeps the system bounds of the visible runs so that contains can
 * reject clicks far away before measuring any distances.
 */
package DravaVel.AWI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class ComponentPolylineSimple extends GeogObject {
	private Polygon drawPolygon = new Polygon();
	private Polygon undrawPolygon = new Polygon();
	private Vector drawPolygons = new Vector();
	private Vector undrawPolygons = new Vector();
	private PaintStyle paintStyle = null;
	private boolean smooth = false;
	/**
	 * The union of the visible runs' bounds in system coordinates. It stays null until the first
	 * run arrives.
	 */
	private Rectangle enveloppe = null;

	void addVisPolygon(Polygon p){
		if (p.npoints==0) return;
		drawPolygons.addElement(p);
		if (enveloppe==null) {
			// Starts from a new rectangle built from the first run's bounds, and later runs are
			// unioned into it.
			enveloppe = new Rectangle(p.getBounds());
		}
		else {
			enveloppe = enveloppe.union(p.getBounds());
		}
	}

	public ComponentPolylineSimple(DataModel model, int index) {
		super(model, index, COMPONENT_POLYLINE_SIMPLE);
	}
	public void paint(Graphics g, AWIZoom z) {
		if (! meetsScreen(getBBox(z), z.getPixelScreenBox())) return;
		// Without a paint style, neither lines nor text are painted.
		if(paintStyle == null) return;
		// Visible runs take priority, and the invisible runs are drawn only when no visible run
		// exists.
		if (drawPolygons.size() > 0) {
			g.setColor(paintStyle.getColor());
			for (int i = 0; i < drawPolygons.size(); i++) {
				Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
				g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			}
		} else if (undrawPolygons.size() > 0) {
			g.setColor(Color.white);
			for (int i = 0; i < undrawPolygons.size(); i++) {
				Polygon poly = z.systemToPixel((Polygon) undrawPolygons.elementAt(i));
					g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			}
		}
		// The color is reset to the style color before the text, so the label does not inherit
		// white.
		g.setColor(paintStyle.getColor());
		super.paintText(g,z);
	}
	/**
	 * Same choice of runs as the other paint, but in the color of the caller's fill style.
	 */
	public void paint(Graphics g, AWIZoom z,FillStyle fStyle) {
		if (! meetsScreen(getBBox(z), z.getPixelScreenBox())) return;
		if(fStyle == null) return;
		if (drawPolygons.size() > 0) {
			g.setColor(fStyle.getColor());
			for (int i = 0; i < drawPolygons.size(); i++) {
				Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
				g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			}
		} else if (undrawPolygons.size() > 0) {
			g.setColor(Color.white);
			for (int i = 0; i < undrawPolygons.size(); i++) {
				Polygon poly = z.systemToPixel((Polygon) undrawPolygons.elementAt(i));
				g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
			}
		}
		g.setColor(fStyle.getColor());
		super.paintText(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Rectangle bbox = getBBox(z);
		// True only when r encloses the whole pixel box.
		return bbox.intersection(r).equals(bbox);
	}
	void setPaintStyle(int paintIndex) {
		paintStyle = dataModel.getPaintStyle(paintIndex);
	}
	public boolean contains(AWIZoom z, Point c) {
		// Stays in pixel coordinates, because the segments below are mapped to pixels before the
		// distance is taken.
		AWIPoint cs = new AWIPoint(c);
		// Quick reject: with no visible runs, or when a 4 by 4 pixel square around the click,
		// mapped to system coordinates, misses the enveloppe, no distances are computed.
		if(enveloppe == null || !z.pixelToSystem(new Rectangle(c.x-2, c.y-2,4,4)).getSysRectangle().intersects(enveloppe)) return false;
		// hit when the point lies within 5 pixels of a visible segment
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
			// Stops one point short, so each pair a, a+1 forms a segment, and a one-point run
			// yields none.
			for(int a=0; a<(poly.npoints)-1;a++){
			double d=Math.abs(cs.calculateDistance(new Point(poly.xpoints[a],poly.ypoints[a]),new Point(poly.xpoints[a+1],poly.ypoints[a+1])));
			if(d<=5){ return true;}
		}
		}
		return false;
	}
	/**
	 * Picks the same runs paint would draw: visible runs first, else invisible runs, else an empty
	 * rectangle at the origin.
	 */
	public Rectangle getBBox(AWIZoom z) {
		Rectangle e = null;
		if (drawPolygons.size() > 0) {
			for (int i = 0; i < drawPolygons.size(); i++) {
				Polygon p = (Polygon) drawPolygons.elementAt(i);
				if (e==null)
					e = p.getBounds();
				else
					e = e.union(p.getBounds());
			}
			return z.systemToPixel(AWIFrame.getSysFrame(e));
		} else if (undrawPolygons.size() > 0) {
			for (int i = 0; i < undrawPolygons.size(); i++) {
				Polygon p = (Polygon) undrawPolygons.elementAt(i);
				if (e==null)
					e = p.getBounds();
				else
					e = e.union(p.getBounds());
			}
			return z.systemToPixel(AWIFrame.getSysFrame(e));
		} else {
			return new Rectangle(0,0,0,0);
		}
	}
	void addInvisiblePoint(int x, int y) {
		undrawPolygon.addPoint(x,y);
	}
	void setSmooth(boolean s) {
		smooth = s;
	}


	/**
	 * Empty runs are skipped, and a fresh polygon keeps the stored run unchanged.
	 */
	void endInvisibleSection() {
		if (undrawPolygon.npoints == 0) return;
		undrawPolygons.addElement(undrawPolygon);
		undrawPolygon = new Polygon();
	}
}
