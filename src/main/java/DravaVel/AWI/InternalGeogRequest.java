package DravaVel.AWI;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class InternalGeogRequest extends AWIRequest
{
    private Rectangle m_rectangle;
    private String[]  m_layers;
    private Vector    m_cadList;
    private boolean   m_isLoading;
    private AWIView   m_view;
    private AWIMap    m_map;

    public Vector getCadList()
    {
        return m_cadList;
    }

    public String toString()
    {
        return getClass().getName() + "[rectangle=" + m_rectangle + " layers=" + m_layers + " cadList=" + m_cadList + "] " + "extends "
                + super.toString();
    }

    /**
     * Request with type GEOG and code 5; the vector is kept as given, so later changes by the
     * caller show up in getCadList.
     */
    public InternalGeogRequest(AWIResponseListener awiresponselistener, Rectangle rectangle, String[] as, Vector vector, AWIMap awimap,
            AWIView awiview)
    {
        super(awiresponselistener, "GEOG", (byte) 5);
        m_rectangle = rectangle;
        m_layers = as;
        m_cadList = vector;
        m_map = awimap;
        m_view = awiview;
    }

    protected String getProtocolString()
    {
        // Any of these missing yields no protocol string, and the loading flag stays unchanged.
        if (m_rectangle == null || m_view == null || m_layers == null || m_cadList == null)
        {
            return null;
        }

        m_isLoading = true;

        Rectangle rectangle = m_view.getMaxFrame();

        // Construction de la requete
        StringBuffer stringbuffer = new StringBuffer();
        // The server takes corners, not sizes: a rectangle at 10,20 with width 100 and height 50
        // sends x2=110, y2=70. m_layers must hold at least one entry or indexing 0 throws.
        stringbuffer.append(super.getProtocolString() + "&map=DravaVel" + "&x1=" + m_rectangle.x
                + "&y1=" + m_rectangle.y + "&x2=" + (m_rectangle.x + m_rectangle.width) + "&y2=" + (m_rectangle.y + m_rectangle.height)
                + "&cmp=" + m_layers[0]);

        // Extraction de la liste complete des composantes
        for (int i = 1; i < m_layers.length; i++)
        {
            stringbuffer.append("," + m_layers[i]);
        }

        stringbuffer.append("&spc=" + URLEncoder.encode(m_map.getSpace()) + "&eta=" + URLEncoder.encode(m_view.getStateList()) + "&msk="
                + m_view.getStateMask() + "&num=" + m_view.getStateMaskNumber());

        // The max-frame bounds are optional and sent only when the view has one.
        if (rectangle != null)
        {
            stringbuffer.append("&xm1=" + rectangle.x + "&ym1=" + rectangle.y + "&xm2=" + (rectangle.x + rectangle.width) + "&ym2="
                    + (rectangle.y + rectangle.height));
        }

        stringbuffer.append("&occ=" + m_view.getClippingObject() + "&pos=" + m_view.getClippingPosition());

        return stringbuffer.toString();
    }

    protected void initResponse(byte byte0, String s)
    {
        super.initResponse(byte0, s);
        // Only state 0 opens the data stream; any other state leaves no result.
        if (state != 0)
        {
            result = null;
            return;
        }
        try
        {
            URL url = AWIConfig.getUrl(message);
            Trace.println("GEOG=" + url);
            URLConnection urlconn = url.openConnection();
            // The reply body is read as gzip, so a plain body makes this constructor throw and the
            // state becomes 7.
            result = new GZIPInputStream(urlconn.getInputStream(), 4096);
            resultLength = 0;
            try
            {
                // The server info text gives the length when it parses as a positive integer;
                // otherwise the HTTP content length is used, which may be -1 when unknown.
                resultLength = new Integer(infoServer.trim()).intValue();
            }
            catch (Exception _ex)
            {
            }

            if (resultLength <= 0)
            {
                resultLength = urlconn.getContentLength();
            }

            // Cleared only on success, so a failed load keeps the loading flag set.
            m_isLoading = false;
        }
        catch (Exception e)
        {
            state = 7;
        }
    }

    public InputStream getResult()
    {
        return ((InputStream) result);
    }

    public String[] getLayers()
    {
        return m_layers;
    }

    public int getResultLength()
    {
        return resultLength;
    }

    public Rectangle getRectangle()
    {
        return m_rectangle;
    }

}
