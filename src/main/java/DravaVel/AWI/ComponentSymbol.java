/*
 * Keeps a position, an orientation and a symbol index set through the setters. Drawing, bounds and
 * the inside test are handed to the Symbol the data model returns for that index, looked up again
 * on every call. A missing symbol means nothing is painted, inside is false, getBBox is null and
 * contains is false.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;


/**
 * A point feature drawn by the symbol from the data model at symbolIndex, turned by orientation.
 */
class ComponentSymbol extends GeogObject {

	/**
	 * Null until setPoint is called, and passed as it is to the symbol.
	 */
	private Point point;
	private int orientation;
	/**
	 * Only an index, so a symbol replaced in the data model takes effect on the next call.
	 */
	private int symbolIndex;

	public ComponentSymbol(DataModel model, int index) {
		super(model, index, COMPONENT_SYMBOL);
	}

	void setPoint(int x, int y) {
		point = new Point(x,y);
	}
	void setSymbolIndex(int index) {
		symbolIndex = index;
	}
	void setOrientation(int degrees) {
		orientation = degrees;
	}



	public void paint(Graphics g, AWIZoom z) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return;
		symbolPtr.paint(z,point ,g,orientation);
		super.paintText(g,z);
	}
	public void paint(Graphics g, AWIZoom z,FillStyle f) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return;
		symbolPtr.paint(z,point ,g,orientation,f);
		super.paintText(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return false;
        // The symbol's inside test runs twice, the first time only to write a trace line.
        if(symbolPtr.inside(z,point,orientation,r))Trace.println("SYMBOL INSIDE ="+ this.id);
		return symbolPtr.inside(z,point,orientation,r);
	}
	public boolean contains(AWIZoom z, Point p) {

        // getBBox returns null when the symbol is missing, and such a symbol is never hit.
        Rectangle r = getBBox(z);
		// Builds a 2 by 2 pixel square around the click: a click at (5,5) gives (4,4,2,2), which
		// hits when it meets the symbol's bounds.
		boolean b = r != null && r.intersects(new Rectangle(p.x-1,p.y-1,2,2));
        if(b)Trace.println("CONTAINS SYMBOL ="+ this.id);
		return b;
	}
	public Rectangle getBBox(AWIZoom z) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return null;
		return symbolPtr.getBBox(z,point,orientation);
	}



}
