/*
 * Asks the server for the bounding box of one object, given by component and identifier, and
 * parses the reply into a Rectangle. The reply is four integers separated by "|" in the order x1,
 * y1, x2, y2. Only the identifier is URL-encoded. The component is appended as given.
 */
package DravaVel.AWI;

import java.awt.Rectangle;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class InternalZoomIdentRequest extends AWIRequest
{
    private String m_comp;
    private String m_ident;
    private int    m_scale;

    public String toString()
    {
        return getClass().getName() + "[comp=" + m_comp + " ident=" + m_ident + " scale=" + m_scale + "] " + "extends "
                + super.toString();
    }

    public InternalZoomIdentRequest(AWIResponseListener listener, String comp, String ident, int scale)
    {
        super(listener, REQUEST_ZOOMIDENT, RETURN_BBOX);
        m_comp = comp;
        m_ident = ident;
        // Any scale of zero or below is stored as -1.
        m_scale = scale > 0 ? scale : -1;
    }

    protected String getProtocolString()
    {
        return super.getProtocolString()
                + "&cmp="
                + m_comp
                + "&id="
                + URLEncoder.encode(m_ident);
    }

    public int getScale()
    {
        return m_scale;
    }

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        if (state != ERROK)
        {
            result = null;
            return;
        }
        try
        {
            // "10|20|110|70" becomes Rectangle(10,20,100,50). A missing or non-numeric token
            // throws, and the catch below marks the state as a communication error.
            StringTokenizer tokens = new StringTokenizer(message, "|");
            int x1 = Integer.parseInt(tokens.nextToken());
            int y1 = Integer.parseInt(tokens.nextToken());
            int x2 = Integer.parseInt(tokens.nextToken());
            int y2 = Integer.parseInt(tokens.nextToken());

            result = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        }
        catch (Exception e)
        {
            state = ERRCOMM;
        }
    }

    public Rectangle getResult()
    {
        return (Rectangle) result;
    }
}
