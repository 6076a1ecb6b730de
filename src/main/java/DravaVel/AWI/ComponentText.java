/*
 * Shows a text label: the name drawn at point with the Hershey font of the text style at
 * textIndex. configureFont sizes and rotates that font for the current zoom before both painting
 * and measuring, so the bounds match what is drawn. contains always answers false, so a label is
 * picked only when inside finds it fully enclosed.
 */
package DravaVel.AWI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class ComponentText extends GeogObject {
	private Point point = new Point(0,0);
	private String name = "";
	private int orientation = 0;
	private int textIndex = 0;

	public String toString() {
		return this.getClass().getName()+"["+
			"point="+point+","+
			"name="+name+","+
			"orientation="+orientation+","+
			"textIndex="+textIndex;
	}

	public ComponentText(DataModel model, int index) {
		super(model, index, COMPONENT_TEXT);
	}
	public void paint(Graphics g, AWIZoom z) {
		// The font draws in pixels, so the anchor is mapped from system coordinates.
		Point point2 = z.systemToPixel(point);
		HersheyFont hf = configureFont(z);
		if (hf == null) return;
		// Always black, whatever the style or fill.
		g.setColor(Color.black);
		hf.drawString(name,point2.x,point2.y,g);
	}
	public void paint(Graphics g, AWIZoom z,FillStyle f) {
		// The fill style is ignored.
		this.paint(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Rectangle bbox = getBBox(z);
		// A missing style or font gives null bounds, and such a label is never inside.
		if (bbox == null) return false;
		return bbox.intersection(r).equals(bbox);
	}
	public boolean contains(AWIZoom z, Point c) {
		return false;
	}
	public Rectangle getBBox(AWIZoom z) {
		Point point2 = z.systemToPixel(point);
		// The bounds are figured with the same font settings as the drawn text.
		HersheyFont hf = configureFont(z);
		if (hf == null) return null;
		return hf.stringLimit(name,point2.x,point2.y,null);
	}
	/**
	 * Sets the font of the text style for this label at the current zoom; null when the style or
	 * its font is missing.
	 */
	private HersheyFont configureFont(AWIZoom z) {
		TextStyle textPtr = dataModel.getTextStyle(textIndex);
		if (textPtr == null) return null;
		HersheyFont hf = dataModel.getFont(textPtr.getFont());
		if (hf == null) return null;
		hf.setVerticalAlignment(4);
		hf.setLineWidth(1);
		int w = textPtr.getWidth();
		int h = textPtr.getHeight();
		int dx;
		int dy;
		// A true unit flag means the sizes are metric, and they are converted by metricToPixel.
		// Otherwise they are in system units, and x and y are scaled separately.
		if (textPtr.getUnit()) {
			dx = z.metricToPixel(w);
			dy = z.metricToPixel(h);
		} else {
			dx = z.systemToPixelDx(w);
			dy = z.systemToPixelDy(h);
		}
		// Divides the pixel height by 28 and the pixel width by 20: for dy 56 and dx 40, both
		// scales come out as 2.0.
		hf.setHeight((float) dy/(float) (0.7*40.0));
		hf.setWidth((float)dx/(float) (1.0*20.0));
		// Integer division drops the remainder, so 455 becomes 45.
		hf.setRotation(orientation/10);
		return hf;
	}
	void setPoint(int x, int y) {
		point = new Point(x,y);
	}
	void setTextIndex(int index) {
		textIndex = index;
	}
	void setOrientation(int tenthsOfDegree) {
		orientation = tenthsOfDegree;
	}
	void setName(String val) {
		this.name = val;
	}
	String getName() {
		return name;
	}
}
