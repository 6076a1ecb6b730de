package DravaVel.AWI;

import java.awt.Polygon;
import java.util.Enumeration;
import java.util.Vector;

public class InternalPolygonRequest extends AWIRequest
{
    private Vector  m_vl;
    private Polygon m_polygon;

    public String toString()
    {
        return getClass().getName() + "[vl=" + m_vl + " polygon=" + m_polygon + "] " + "extends " + super.toString();
    }

    /**
     * The vector must hold AWIMapLayer items, because getComponentsString casts each element.
     */
    public InternalPolygonRequest(AWIResponseListener awiresponselistener, Vector vector, Polygon polygon)
    {
        super(awiresponselistener, "POLYGONE", (byte) 4);
        m_vl = vector;
        m_polygon = polygon;
    }

    protected String getProtocolString()
    {
        return super.getProtocolString()
                + "&cmp="
                + getComponentsString()
                + "&pol="
                + getPolygonString();
    }

    protected void initResponse(byte byte0, String s)
    {
        super.initResponse(byte0, s);
        result = message;
    }

    /**
     * Joins layer names with commas; an empty vector yields an empty string.
     */
    private String getComponentsString()
    {
        String s = "";

        int i = 0;
        for (Enumeration enumeration = m_vl.elements(); enumeration.hasMoreElements();)
        {
            if (i > 0)
            {
                s += ",";
            }
            AWIMapLayer awimaplayer = (AWIMapLayer) enumeration.nextElement();
            s += awimaplayer.getName();
            i++;
        }
        return s;
    }

    /**
     * Flattens the points as x,y pairs, so (1,2),(3,4) becomes "1,2,3,4". Only the first npoints
     * entries are read.
     */
    private String getPolygonString()
    {
        String s = "";

        int i = m_polygon.npoints;
        for (int j = 0; j < i; j++)
        {
            if (j > 0)
            {
                s += ",";
            }
            s += m_polygon.xpoints[j] + "," + m_polygon.ypoints[j];
        }

        return s;
    }

    public String getResult()
    {
        return ((String) result);
    }
}
