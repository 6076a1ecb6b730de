/*
 * Logout request that sends only the base protocol string, expects no result and leaves all reply
 * handling to AWIRequest.initResponse.
 */
package DravaVel.AWI;

public class InternalLogoutRequest extends AWIRequest
{
    public String toString()
    {
        return getClass().getName() + "extends " + super.toString();
    }

    public InternalLogoutRequest(AWIResponseListener listener)
    {
        super(listener, REQUEST_LOGOUT, RETURN_NONE);
    }

    protected String getProtocolString()
    {
        return super.getProtocolString();
    }

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
    }
}
