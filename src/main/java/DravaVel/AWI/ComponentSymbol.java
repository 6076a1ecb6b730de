package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;


/**
 * A point feature drawn by the symbol from the data model at symbolIndex, scaled by radius.
 */
class ComponentSymbol extends GeogObject {

	private Point point;
	private int radius;
	private int symbolIndex;

	public ComponentSymbol(DataModel model, int index) {
		super(model, index, (byte) 4);
	}

	void setPoint(int l, int n) {
		point = new Point(l,n);
	}
	void setSymbolIndex(int i) {
		symbolIndex = i;
	}
	void setRadius(int i) {
		radius = i;
	}



	public void paint(Graphics g, AWIZoom z) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		// A missing symbol draws nothing, not even the text.
		if (symbolPtr == null) return;
		symbolPtr.paint(z,point ,g,radius);
		super.paintText(g,z);
	}
	public void paint(Graphics g, AWIZoom z,FillStyle f) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return;
		symbolPtr.paint(z,point ,g,radius,f);
		super.paintText(g,z);
	}
	public boolean inside(AWIZoom z, Rectangle r) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		if (symbolPtr == null) return false;
        if(symbolPtr.inside(z,point,radius,r))Trace.println("SYMBOL INSIDE ="+ this.id);
		// The symbol does the test; a missing symbol is never inside.
		return symbolPtr.inside(z,point,radius,r);
	}
	/**
	 * A hit is a 2 by 2 pixel box around p touching the symbol's box.
	 */
	public boolean contains(AWIZoom z, Point p) {

		int x = p.x;
		int y = p.y;
		boolean b;
        // getBBox returns null when the symbol is missing, and such a symbol is never hit.
        Rectangle r = getBBox(z);
		Rectangle a = new Rectangle(x-1,y-1,2,2);
		b = r != null && r.intersects(a);
        if(b)Trace.println("CONTAINS SYMBOL ="+ this.id);
		return b;
	}
	public Rectangle getBBox(AWIZoom z) {
		Symbol symbolPtr = dataModel.getSymbol(symbolIndex);
		// Callers must handle null when the symbol is missing.
		if (symbolPtr == null) return null;
		return symbolPtr.getBBox(z,point,radius);
	}



}
