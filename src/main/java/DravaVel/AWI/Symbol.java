/*
 * Draws a symbol made of sections, each a polygon with a paint style, a fill style and a smooth
 * flag. Sections are built by adding points and closing each section with endVisibleSection, which
 * resolves the style indexes through the DataModel. Painting places every section on screen at an
 * anchor point with a rotation and skips the symbol when its box misses the visible area. Each
 * section is filled only in uniform fill mode, then outlined.
 */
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
        // Lists each section's vertices as x/y together with its smooth flag.
        String s = getClass().getName() + "[unit=" + unit;
        for (int i = 0; i < drawPolygons.size(); i++)
        {
            s += ",section=(";
            Polygon polygon = (Polygon) drawPolygons.elementAt(i);
            for (int j = 0; j < polygon.npoints; j++)
            {
                s += polygon.xpoints[j] + "/" + polygon.ypoints[j] + ",";
            }

            s += "smooth=" + smooth.elementAt(i) + ")";
        }

        s += "]";
        return s;
    }

    public Symbol(DataModel dataModel)
    {
        this.dataModel = dataModel;
        drawPolygon = new Polygon();
        drawPolygons = new Vector();
        paintStyles = new Vector();
        fillStyles = new Vector();
        smooth = new Vector();
    }

    public void paint(AWIZoom zoom, Point point, Graphics g, int orientation)
    {
        // Culls the whole symbol when its screen box misses the visible pixel box. getBBox also
        // transforms every section, so each one is transformed twice per paint.
        if (!getBBox(zoom, point, orientation).intersects(zoom.getPixelScreenBox()))
        {
            return;
        }

        for (int k = 0; k < drawPolygons.size(); k++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(k);
            polygon = screenSymbol(zoom, point, orientation, polygon);

            PaintStyle paintStyle = (PaintStyle) paintStyles.elementAt(k);

            // A null paint style stops painting of this section and all later ones.
            if (paintStyle == null)
            {
                return;
            }

            FillStyle fillStyle = (FillStyle) fillStyles.elementAt(k);

            if (fillStyle == null)
            {
                return;
            }

            // Only FILL_UNIFORM fills; every other mode leaves the section outlined only.
            switch (fillStyle.getMode())
            {
            case FillStyle.FILL_UNIFORM:
                g.setColor(fillStyle.getColor());
                g.fillPolygon(polygon);
                break;

            default:
                break;
            }
            g.setColor(paintStyle.getColor());
            // drawPolyline does not close the outline, so a section looks closed only if its last
            // point repeats its first.
            g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        }

    }

    /**
     * Same as the other paint, but the given fill style is used for every section in place of the
     * stored ones.
     */
    public void paint(AWIZoom zoom, Point point, Graphics g, int orientation, FillStyle fillStyle)
    {
        if (!getBBox(zoom, point, orientation).intersects(zoom.getPixelScreenBox()))
        {
            return;
        }

        for (int k = 0; k < drawPolygons.size(); k++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(k);
            polygon = screenSymbol(zoom, point, orientation, polygon);

            PaintStyle paintStyle = (PaintStyle) paintStyles.elementAt(k);

            if (paintStyle == null)
            {
                return;
            }

            // With a null fill style the method returns at the first section, so nothing is drawn.
            if (fillStyle == null)
            {
                return;
            }

            switch (fillStyle.getMode())
            {
            case FillStyle.FILL_UNIFORM:
                g.setColor(fillStyle.getColor());
                g.fillPolygon(polygon);
                break;

            default:
                break;
            }
            g.setColor(paintStyle.getColor());
            g.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        }

    }

    /**
     * Tests only the bounding box, so this is true whenever the box touches the rectangle, even if
     * no section does.
     */
    public boolean inside(AWIZoom zoom, Point point, int orientation, Rectangle rectangle)
    {
        return getBBox(zoom, point, orientation).intersects(rectangle);
    }

    /**
     * Always returns false, so hit tests by pixel never match.
     */
    public boolean contains(AWIZoom zoom, Point point, int orientation, Point pixel)
    {
        return false;
    }

    /**
     * Rotates by orientation degrees, for example 90 degrees gives sin 1 and cos 0, so (1,0) maps to (0,1).
     * It then maps to pixels around the anchor point. Screen y points down, so y is subtracted.
     */
    private Polygon screenSymbol(AWIZoom zoom, Point point, int orientation, Polygon polygon)
    {
        // java.awt.Polygon copies the arrays it is given, so the writes below leave the stored
        // section in symbol units.
        Polygon screen = new Polygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
        Point anchor = zoom.systemToPixel(point);
        double angle = (Math.PI * orientation) / 180D;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        // Metric symbols keep the rotated offsets as doubles and convert each axis with
        // metricToPixel.
        if (unit)
        {
            for (int j = 0; j < screen.npoints; j++)
            {
                double dx = screen.xpoints[j] * cos - screen.ypoints[j] * sin;
                double dy = screen.xpoints[j] * sin + screen.ypoints[j] * cos;
                screen.xpoints[j] = anchor.x + zoom.metricToPixel(dx);
                screen.ypoints[j] = anchor.y - zoom.metricToPixel(dy);
            }

            return screen;
        }

        // System-unit offsets are truncated to int before scaling: a rotated offset of 0.7 becomes
        // 0.
        for (int k = 0; k < screen.npoints; k++)
        {
            int dx = (int) (screen.xpoints[k] * cos - screen.ypoints[k] * sin);
            int dy = (int) (screen.xpoints[k] * sin + screen.ypoints[k] * cos);
            screen.xpoints[k] = anchor.x + zoom.systemToPixelDx(dx);
            screen.ypoints[k] = anchor.y - zoom.systemToPixelDy(dy);
        }

        return screen;
    }

    /**
     * Unions the screen bounds of all sections. With no sections, a square around the anchor is
     * returned instead. Its half-size is the larger of 100 metres in pixels and the orientation
     * argument scaled.
     */
    public Rectangle getBBox(AWIZoom zoom, Point point, int orientation)
    {
        Rectangle rectangle = null;
        for (int j = 0; j < drawPolygons.size(); j++)
        {
            Polygon polygon = (Polygon) drawPolygons.elementAt(j);
            polygon = screenSymbol(zoom, point, orientation, polygon);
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
            // Only in this fallback is point replaced by its pixel position, for centring the box.
            point = zoom.systemToPixel(point);
            int halfWidth;
            int halfHeight;
            if (unit)
            {
                // If metricToPixel(100) is 5 and the orientation maps to 9, both half sizes are 9
                // and the box is 18 by 18 around the anchor.
                halfWidth = Math.max(zoom.metricToPixel(100D), zoom.metricToPixel(orientation));
                halfHeight = Math.max(zoom.metricToPixel(100D), zoom.metricToPixel(orientation));
            }
            else
            {
                halfWidth = Math.max(zoom.metricToPixel(100D), zoom.systemToPixelDx(orientation));
                halfHeight = Math.max(zoom.metricToPixel(100D), zoom.systemToPixelDy(orientation));
            }
            rectangle = new Rectangle(point.x - halfWidth, point.y - halfHeight, 2 * halfWidth, 2 * halfHeight);
        }
        return rectangle;
    }

    void setUnit(boolean metric)
    {
        unit = metric;
    }

    /**
     * Points accumulate in the current section until endVisibleSection closes it.
     */
    void addVisiblePoint(int x, int y)
    {
        drawPolygon.addPoint(x, y);
    }

    /**
     * A section with no points is dropped and its style indexes are ignored. Otherwise the section
     * and its three style entries are appended at the same index and a new empty section begins.
     * This keeps the four vectors the same length, which paint relies on through its shared index.
     */
    void endVisibleSection(int paintIndex, int fillIndex, boolean sm)
    {
        if (drawPolygon.npoints == 0)
        {
            return;
        }

        drawPolygons.addElement(drawPolygon);
        drawPolygon = new Polygon();

        paintStyles.addElement(dataModel.getPaintStyle(paintIndex));
        fillStyles.addElement(dataModel.getFillStyle(fillIndex));
        smooth.addElement(new Boolean(sm));
    }

    /**
     * The section being built.
     */
    private Polygon       drawPolygon;
    /**
     * Finished sections, index-aligned with paintStyles, fillStyles and smooth.
     */
    private Vector        drawPolygons;
    private Vector        paintStyles;
    private Vector        fillStyles;
    private Vector        smooth;
    /**
     * True for metre offsets, false for system-unit offsets; picks the conversion used in
     * screenSymbol and getBBox.
     */
    private boolean       unit;
    private DataModel     dataModel;
}
