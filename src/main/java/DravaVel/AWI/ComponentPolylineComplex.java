/*
 * Holds a line feature made of sections, each with its own paint style. addVisiblePoint grows the
 * current section, and endVisibleSection stores it together with its paint style and smooth flag
 * at matching indices. Painting draws each section as an open polyline. contains always answers
 * false, so this feature can be picked only through inside.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class ComponentPolylineComplex extends GeogObject {
	private Polygon drawPolygon = new Polygon();
	private Vector drawPolygons = new Vector();
	private Vector paintStyles = new Vector();
	private Vector smooth = new Vector();
	public ComponentPolylineComplex(DataModel model, int index) {
		super(model, index, COMPONENT_POLYLINE_COMPLEX);
	}
	public void paint(Graphics g, AWIZoom z) {
		if (! meetsScreen(getBBox(z), z.getPixelScreenBox())) return;
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
			PaintStyle p = (PaintStyle) paintStyles.elementAt(i);
			// A null paint style stops the loop, so later sections and the text are skipped.
			if(p == null) return;
			g.setColor(p.getColor());
			g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
		}
		super.paintText(g,z);
	}
	/**
	 * The fill style's color replaces every section's paint style, so all sections are drawn in
	 * that one color.
	 */
	public void paint(Graphics g, AWIZoom z,FillStyle fStyle) {
		if (! meetsScreen(getBBox(z), z.getPixelScreenBox())) return;
        if(fStyle == null) return;
		g.setColor(fStyle.getColor());
 		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
			g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
		}
		super.paintText(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Rectangle bbox = getBBox(z);
		return bbox.intersection(r).equals(bbox);
	}
	public boolean contains(AWIZoom z, Point c) {
		return false;
	}
	public Rectangle getBBox(AWIZoom z) {
		Rectangle e = null;
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon p = (Polygon) drawPolygons.elementAt(i);
			if (e==null)
				e = p.getBounds();
			else
				e = e.union(p.getBounds());
		}
		// With no sections, an empty rectangle at the origin stands in, so the frame conversion
		// never receives null.
		if (e == null) e = new Rectangle(0,0,0,0);
		return z.systemToPixel(AWIFrame.getSysFrame(e));
	}
	void addVisiblePoint(int x, int y) {
		drawPolygon.addPoint(x,y);
	}
	void endVisibleSection(int paintIndex, boolean sm) {
		
		// Empty sections add nothing, so the paint style and smooth vectors stay aligned with
		// drawPolygons.
		if (drawPolygon.npoints == 0) return;
		drawPolygons.addElement(drawPolygon);
		drawPolygon = new Polygon();
		paintStyles.addElement(dataModel.getPaintStyle(paintIndex));
		smooth.addElement(new Boolean(sm));
	}
}
