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

    public InternalZoomIdentRequest(AWIResponseListener awiresponselistener, String s, String s1, int i)
    {
        // A scale that is zero or negative is stored as -1.
        super(awiresponselistener, "ZOOMIDENT", (byte) 2);
        m_comp = s;
        m_ident = s1;
        m_scale = i > 0 ? i : -1;
    }

    protected String getProtocolString()
    {
        // The ident is URL-encoded and the component is sent as given.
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

    protected void initResponse(byte byte0, String s)
    {
        super.initResponse(byte0, s);
        if (state != 0)
        {
            result = null;
            return;
        }
        try
        {
            // The reply holds four values split by '|' in the order x1|y1|x2|y2. For example,
            // 10|20|110|70 gives a rectangle at 10,20 with size 100x50. Too few tokens or a value
            // that is not a number sets state 7.
            StringTokenizer stringtokenizer = new StringTokenizer(message, "|");
            int i = Integer.parseInt(stringtokenizer.nextToken());
            int j = Integer.parseInt(stringtokenizer.nextToken());
            int k = Integer.parseInt(stringtokenizer.nextToken());
            int l = Integer.parseInt(stringtokenizer.nextToken());

            result = new Rectangle(i, j, k - i, l - j);
        }
        catch (Exception _ex)
        {
            state = 7;
        }
    }

    public Rectangle getResult()
    {
        return ((Rectangle) result);
    }
}
