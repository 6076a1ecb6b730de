/*
 * Sends a polygon and a set of map layers to the server and keeps the reply message as a String
 * result. The layer names and the polygon vertices are each flattened into comma-separated text
 * for the cmp and pol parameters.
 */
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

    public InternalPolygonRequest(AWIResponseListener listener, Vector layers, Polygon polygon)
    {
        super(listener, REQUEST_POLYGON, RETURN_STRING);
        m_vl = layers;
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

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // The message is stored whatever the status, so callers check the state first.
        result = message;
    }

    /**
     * Joins the names with commas. Each element of the vector must be an AWIMapLayer or the cast
     * fails, and an empty vector yields an empty string.
     */
    private String getComponentsString()
    {
        String names = "";

        int i = 0;
        for (Enumeration layers = m_vl.elements(); layers.hasMoreElements();)
        {
            if (i > 0)
            {
                names += ",";
            }
            AWIMapLayer layer = (AWIMapLayer) layers.nextElement();
            names += layer.getName();
            i++;
        }
        return names;
    }

    /**
     * Emits the vertices as x,y pairs: points (1,2) and (3,4) give "1,2,3,4".
     */
    private String getPolygonString()
    {
        String points = "";

        for (int j = 0; j < m_polygon.npoints; j++)
        {
            if (j > 0)
            {
                points += ",";
            }
            points += m_polygon.xpoints[j] + "," + m_polygon.ypoints[j];
        }

        return points;
    }

    public String getResult()
    {
        return (String) result;
    }
}
