/*
 * Sends a space name to the server and returns the reply message as a String result.
 */
package DravaVel.AWI;

import java.net.URLEncoder;

public class InternalSpaceRequest extends AWIRequest
{
    private String _space;

    public String toString()
    {
        return getClass().getName() + "extends " + super.toString();
    }

    public InternalSpaceRequest(AWIResponseListener listener, String theSpace)
    {
        super(listener, REQUEST_SPACE, RETURN_STRING);
        _space = theSpace;
    }

    protected String getProtocolString()
    {
        String space = "";
        // A null or empty space sends an empty spc parameter; otherwise the name is URL-encoded.
        if (_space != null && _space.length() > 0)
        {
            space = URLEncoder.encode(_space);
        }
        return super.getProtocolString() + "&spc=" + space;
    }

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // The message is stored whatever the status.
        result = message;
    }

    public String getResult()
    {
        return (String) result;
    }
}
