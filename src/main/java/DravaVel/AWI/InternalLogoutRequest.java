package DravaVel.AWI;

public class InternalLogoutRequest extends AWIRequest
{
    public String toString()
    {
        return getClass().getName() + "extends " + super.toString();
    }

    /**
     * Logout request with type LOGOUT and code 0; it keeps no result of its own.
     */
    public InternalLogoutRequest(AWIResponseListener awiresponselistener)
    {
        super(awiresponselistener, "LOGOUT", (byte) 0);
    }

    protected String getProtocolString()
    {
        return super.getProtocolString();
    }

    protected void initResponse(byte byte0, String s)
    {
        super.initResponse(byte0, s);
    }
}
