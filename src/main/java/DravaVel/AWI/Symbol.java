package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

class Symbol
{

    public String toString()
    {
        String s = getClass().getName() + "[unit=" + unit;
        for (int i = 0; i < drawPolygons.size(); i++)
        {
            s += ",section=(";
            Polygon polygon = (Polygon) drawPolygons.elementAt(i);
            for (int j = 0; j < polygon.npoints; j++)
            {
                s = s + "" + polygon.xpoints[j] + "/" + polygon.ypoints[j] + ",";
            }

            s += "smooth=" + (Boolean) smooth.elementAt(i) + ")";
        }

        s += "]";
        return s;
    }

    public Symbol(DataModel datamodel)
    {
        dataModel = datamodel;
        drawPolygon = new Polygon();
        drawPolygons = new Vector();
        paintStyles = new Vector();
        fillStyles = new Vector();
        smooth = new Vector();
    }

    /**
     * Nothing is drawn when the symbol's box misses the screen. A missing paint or fill style
     * stops the whole symbol, not just that section.
     */
    public void paint(AWIZoom awizoom, Point point, Graphics g, int i)
    {
        if (!getBBox(awizoom, point, i).intersects(awizoom.getPixelScreenBox()))
        {
            return;
        }

        for (int k = 0; k < drawPolygons.size(); k++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(k);
            polygon = screenSymbol(awizoom, point, i, polygon);

            PaintStyle paintstyle = (PaintStyle) paintStyles.elementAt(k);

            if (paintstyle == null)
            {
                return;
            }

            FillStyle fillstyle = (FillStyle) fillStyles.elementAt(k);

            if (fillstyle == null)
            {
                return;
            }

            switch (fillstyle.getMode())
            {
            // Mode 1 fills the polygon before the outline is drawn. Every other mode draws the
            // outline only.
            case '\001':
                g.setColor(fillstyle.getColor());
                g.fillPolygon(polygon);
                break;

            default:
                break;
            }
            g.setColor(paintstyle.getColor());
            // drawPolyline does not close the shape, so an outline is closed only if its last
            // point repeats the first.
            g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        }

    }

    /**
     * Same as paint, but the given fill style replaces each section's own fill style.
     */
    public void paint(AWIZoom awizoom, Point point, Graphics g, int i, FillStyle fillStyleInit)
    {
        if (!getBBox(awizoom, point, i).intersects(awizoom.getPixelScreenBox()))
        {
            return;
        }

        for (int k = 0; k < drawPolygons.size(); k++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(k);
            polygon = screenSymbol(awizoom, point, i, polygon);

            PaintStyle paintstyle = (PaintStyle) paintStyles.elementAt(k);

            if (paintstyle == null)
            {
                return;
            }

            FillStyle fillstyle = fillStyleInit;

            if (fillstyle == null)
            {
                return;
            }

            switch (fillstyle.getMode())
            {
            case '\001':
                g.setColor(fillstyle.getColor());
                g.fillPolygon(polygon);
                break;

            default:
                break;
            }
            g.setColor(paintstyle.getColor());
            g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        }

    }

    public boolean inside(AWIZoom awizoom, Point point, int i, Rectangle rectangle)
    {
        return getBBox(awizoom, point, i).intersects(rectangle);
    }

    public boolean contains(AWIZoom awizoom, Point point, int i, Point point1)
    {
        return false;
    }

    /**
     * Rotates by i degrees, for example 90 degrees gives sin 1 and cos 0, so (1,0) maps to (0,1).
     * It then maps to pixels around the anchor point. Screen y points down, so y is subtracted.
     */
    private Polygon screenSymbol(AWIZoom awizoom, Point point, int i, Polygon polygon)
    {
        // Works on a copy, so the stored polygon is never changed.
        Polygon polygon1 = new Polygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
        Point point1 = awizoom.systemToPixel(point);
        double d = (3.1415926535897931D * (double) i) / 180D;
        double d1 = Math.sin(d);
        double d2 = Math.cos(d);

        // unit true means metric offsets; otherwise offsets are in system units and are truncated
        // to int before scaling.
        if (unit)
        {
            for (int j = 0; j < polygon1.npoints; j++)
            {
                double d3 = polygon1.xpoints[j] * d2 - polygon1.ypoints[j] * d1;
                double d4 = polygon1.xpoints[j] * d1 + polygon1.ypoints[j] * d2;
                polygon1.xpoints[j] = point1.x + awizoom.metricToPixel(d3);
                polygon1.ypoints[j] = point1.y - awizoom.metricToPixel(d4);
            }

            return polygon1;
        }

        for (int k = 0; k < polygon1.npoints; k++)
        {
            int l = (int) (polygon1.xpoints[k] * d2 - polygon1.ypoints[k] * d1);
            int i1 = (int) (polygon1.xpoints[k] * d1 + polygon1.ypoints[k] * d2);
            polygon1.xpoints[k] = point1.x + awizoom.systemToPixelDx(l);
            polygon1.ypoints[k] = point1.y - awizoom.systemToPixelDy(i1);
        }

        return polygon1;
    }

    /**
     * Unions the screen bounds of all sections. With no sections, a square around the anchor is
     * returned instead. Its half-size is the larger of 100 metres in pixels and i scaled, where i
     * is the angle argument.
     */
    public Rectangle getBBox(AWIZoom awizoom, Point point, int i)
    {
        Rectangle rectangle = null;
        for (int j = 0; j < drawPolygons.size(); j++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(j);
            polygon = screenSymbol(awizoom, point, i, polygon);
            if (rectangle == null)
            {
                rectangle = polygon.getBounds();
            }
            else
            {
                Rectangle rectangle1 = polygon.getBounds();
                rectangle = rectangle.union(rectangle1);
            }
        }

        if (rectangle == null)
        {
            point = awizoom.systemToPixel(point);
            int k;
            int l;
            if (unit)
            {
                k = Math.max(awizoom.metricToPixel(100D), awizoom.metricToPixel(i));
                l = Math.max(awizoom.metricToPixel(100D), awizoom.metricToPixel(i));
            }
            else
            {
                k = Math.max(awizoom.metricToPixel(100D), awizoom.systemToPixelDx(i));
                l = Math.max(awizoom.metricToPixel(100D), awizoom.systemToPixelDy(i));
            }
            rectangle = new Rectangle(point.x - k, point.y - l, 2 * k, 2 * l);
        }
        return rectangle;
    }

    void setUnit(boolean flag)
    {
        unit = flag;
    }

    void addVisiblePoint(int i, int j)
    {
        drawPolygon.addPoint(i, j);
    }

    /**
     * An empty section is dropped along with its styles. This keeps the polygon, style and smooth
     * lists the same length and in step.
     */
    void endVisibleSection(int i, int j, boolean flag)
    {
        if (drawPolygon.npoints == 0)
        {
            return;
        }

        drawPolygons.addElement(drawPolygon);
        drawPolygon = new Polygon();

        paintStyles.addElement(dataModel.getPaintStyle(i));
        fillStyles.addElement(dataModel.getFillStyle(j));
        smooth.addElement(new Boolean(flag));
    }

    private Polygon       drawPolygon;
    private Vector        drawPolygons;
    private Vector        paintStyles;
    private Vector        fillStyles;
    private Vector        smooth;
    private boolean       unit;
    private DataModel     dataModel;
}
