/*
 * Builds a geography request for one rectangle and a list of layer names, and on success downloads
 * the gzip-compressed answer as a stream. getProtocolString adds the rectangle corners, the
 * comma-joined layers, the map space, view state, optional maximum frame and clipping values to
 * the base protocol string. initResponse runs once the server has answered. It opens the URL that
 * AWIConfig.getUrl builds from the response message and stores the decompressing stream and its
 * length. getResult and getResultLength then hand those back.
 */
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

    public InternalGeogRequest(AWIResponseListener listener, Rectangle rectangle, String[] layers, Vector cadList, AWIMap map,
            AWIView view)
    {
        super(listener, REQUEST_GEOG, RETURN_FILE);
        m_rectangle = rectangle;
        m_layers = layers;
        m_cadList = cadList;
        m_map = map;
        m_view = view;
    }

    protected String getProtocolString()
    {
        // Returns null when the rectangle, view, layers or cad list is missing, so no request
        // string is built for this object.
        if (m_rectangle == null || m_view == null || m_layers == null || m_cadList == null)
        {
            return null;
        }

        m_isLoading = true;

        Rectangle maxFrame = m_view.getMaxFrame();

        // Construction de la requete
        StringBuffer protocol = new StringBuffer();
        // x2 and y2 are the far edges rather than the size: x=10 with width=5 gives x2=15. The
        // first layer is read directly, so the layers array must hold at least one name.
        protocol.append(super.getProtocolString() + "&map=DravaVel" + "&x1=" + m_rectangle.x
                + "&y1=" + m_rectangle.y + "&x2=" + (m_rectangle.x + m_rectangle.width) + "&y2=" + (m_rectangle.y + m_rectangle.height)
                + "&cmp=" + m_layers[0]);

        // Extraction de la liste complete des composantes
        for (int i = 1; i < m_layers.length; i++)
        {
            protocol.append("," + m_layers[i]);
        }

        protocol.append("&spc=" + URLEncoder.encode(m_map.getSpace()) + "&eta=" + URLEncoder.encode(m_view.getStateList()) + "&msk="
                + m_view.getStateMask() + "&num=" + m_view.getStateMaskNumber());

        // The maximum-frame parameters are only sent when the view has a maximum frame.
        if (maxFrame != null)
        {
            protocol.append("&xm1=" + maxFrame.x + "&ym1=" + maxFrame.y + "&xm2=" + (maxFrame.x + maxFrame.width) + "&ym2="
                    + (maxFrame.y + maxFrame.height));
        }

        protocol.append("&occ=" + m_view.getClippingObject() + "&pos=" + m_view.getClippingPosition());

        return protocol.toString();
    }

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // A failed status clears the result, and no connection is opened.
        if (state != ERROK)
        {
            result = null;
            return;
        }
        try
        {
            URL url = AWIConfig.getUrl(message);
            Trace.println("GEOG=" + url);
            URLConnection urlconn = url.openConnection();
            // The body is read through a GZIP decoder with a 4096-byte buffer.
            result = new GZIPInputStream(urlconn.getInputStream(), 4096);
            resultLength = 0;
            try
            {
                // The server's info text is expected to hold the length as a decimal number; a
                // parse failure leaves it at 0.
                resultLength = Integer.parseInt(infoServer.trim());
            }
            catch (Exception e)
            {
            }

            // Falls back to the connection's content length, which URLConnection reports as -1
            // when unknown.
            if (resultLength <= 0)
            {
                resultLength = urlconn.getContentLength();
            }

            m_isLoading = false;
        }
        catch (Exception e)
        {
            // Any failure while opening the URL or the stream turns the request state into a
            // communication error.
            state = ERRCOMM;
        }
    }

    public InputStream getResult()
    {
        return (InputStream) result;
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
