/*
 * Describes a line style by width, colour index, pattern style and a unit flag. The Color is
 * looked up from the DataModel by index and cached.
 */
package DravaVel.AWI;

import java.awt.Color;

class PaintStyle
{

    public String toString()
    {
        return getClass().getName() + "[width=" + width + ",colorIndex=" + colorIndex + ",style=" + style + ",unit=" + unit + "]";
    }

    PaintStyle(DataModel dataModel, int width, int colorIndex, int style, boolean unit)
    {
        dm = dataModel;
        this.width = width;
        this.colorIndex = colorIndex;
        this.style = style;
        this.unit = unit;
        // The lookup may return null if the data model lacks the colour yet; getColor retries.
        color = dm.getColor(colorIndex);
    }

    public Color getColor()
    {
        // Repeats the lookup while no colour is cached; the first non-null result is kept.
        if (color == null)
        {
            color = dm.getColor(colorIndex);
        }

        return color;
    }

    public int getColorIndex()
    {
        return colorIndex;
    }

    public int getStyle()
    {
        return style;
    }

    /**
     * Equality uses width, colour index, style and unit, and ignores the cached Color and the data
     * model.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof PaintStyle))
        {
            return false;
        }
        // The local name style shadows the field, hence this.style below.
        PaintStyle style = (PaintStyle) obj;
        return width == style.getWidth() && colorIndex == style.getColorIndex() && this.style == style.getStyle()
                && unit == style.getUnit();
    }

    public boolean getUnit()
    {
        return unit;
    }

    public int getWidth()
    {
        return width;
    }

    private DataModel dm;
    private int       width;
    private int       colorIndex;
    private Color     color;
    private int       style;
    private boolean   unit;
    /**
     * Values for the style field.
     */
    public static final int PAINT_PLAIN    = 0;
    public static final int PAINT_DASH1    = 1;
    public static final int PAINT_DASH2    = 2;
    public static final int PAINT_DASH3    = 3;
    public static final int PAINT_COMPLEX1 = 4;
    public static final int PAINT_COMPLEX2 = 5;
}
