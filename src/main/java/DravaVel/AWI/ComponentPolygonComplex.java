/*
 * Collects an area feature made of separate polygon sections in system coordinates and paints them
 * through the zoom's pixel mapping. Points go into the current polygon with addVisiblePoint, and
 * endVisibleSection closes it. Closing stores the polygon, its paint style, its fill style and its
 * smooth flag at the same index in parallel vectors. Painting, bounds and hit tests all walk those
 * vectors by that shared index.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class ComponentPolygonComplex extends GeogObject {
	private Polygon drawPolygon = new Polygon();
	private Vector drawPolygons = new Vector();
	private Vector paintStyles = new Vector();
	private Vector fillStyles = new Vector();
	private Vector smooth = new Vector();
	public ComponentPolygonComplex(DataModel model, int index) {
		super(model, index, COMPONENT_POLYGON_COMPLEX);
	}
	public void paint(Graphics g, AWIZoom z) {
		// When the union bounds of all sections, in pixels, miss the screen box, nothing is drawn,
		// not even the text.
		if (! getBBox(z).intersects(z.getPixelScreenBox())) return;
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
			PaintStyle p = (PaintStyle) paintStyles.elementAt(i);
			// A null paint or fill style ends the whole loop, so later sections and the text are
			// not painted.
			if(p == null) return;
			FillStyle f = (FillStyle) fillStyles.elementAt(i);
			if(f == null) return;
			// Only a uniform fill paints the interior, and every other mode draws just the
			// outline.
			switch (f.getMode()) {
				case FillStyle.FILL_UNIFORM:
					g.setColor(f.getColor());
				    g.fillPolygon(poly);
					break;
				default :
					break;
			}
			g.setColor(p.getColor());
			g.drawPolygon(poly);
		}
		super.paintText(g,z);
	}
	/**
	 * Works like the other paint, but the caller's fill style replaces each section's own fill
	 * style, while each section's paint style still sets the outline color.
	 */
	public void paint(Graphics g, AWIZoom z,FillStyle fStyle) {
		if (! getBBox(z).intersects(z.getPixelScreenBox())) return;
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon poly = z.systemToPixel((Polygon) drawPolygons.elementAt(i));
			PaintStyle p = (PaintStyle) paintStyles.elementAt(i);
			if(p == null) return;
			if(fStyle == null) return;
			switch (fStyle.getMode()) {
				case FillStyle.FILL_UNIFORM:
					g.setColor(fStyle.getColor());
				    g.fillPolygon(poly);
					break;
				default :
				   break;
			}
			g.setColor(p.getColor());
			g.drawPolygon(poly); 
		}
		super.paintText(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Rectangle bbox = getBBox(z);
		// True only when r covers the whole box: for bbox (10,10,5,5) and r (0,0,12,12) the
		// intersection is (10,10,2,2), so the result is false.
		return bbox.intersection(r).equals(bbox);
	}
	public boolean contains(AWIZoom z, Point c) {
		// The click is mapped to system coordinates because the stored polygons stay in system
		// coordinates.
		c = z.pixelToSystem(c);
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon p = (Polygon) drawPolygons.elementAt(i);
			if (p.contains(c.x, c.y))
				return true;
		}
		return false;
	}
	public Rectangle getBBox(AWIZoom z) {
		// Unions the bounds of every section in system coordinates before one conversion to a
		// pixel rectangle.
		Rectangle e = null;
		for (int i = 0; i < drawPolygons.size(); i++) {
			Polygon p = (Polygon) drawPolygons.elementAt(i);
			if (e==null)
				e = p.getBounds();
			else
				e = e.union(p.getBounds());
		}
		return z.systemToPixel(AWIFrame.getSysFrame(e));
	}
	void addVisiblePoint(int x, int y) {
		drawPolygon.addPoint(x,y);
	}
	void endVisibleSection(int paintIndex, int fillIndex, boolean sm) {
		
		// An empty polygon adds nothing, so the vectors grow together and stay the same length.
		if (drawPolygon.npoints == 0) return;
		drawPolygons.addElement(drawPolygon);
		// A fresh polygon keeps later points out of the one just stored.
		drawPolygon = new Polygon();
		paintStyles.addElement(dataModel.getPaintStyle(paintIndex));
		fillStyles.addElement(dataModel.getFillStyle(fillIndex));
		smooth.addElement(new Boolean(sm));
	}
}
