package DravaVel.AWI;

public class InternalLoginRequest extends AWIRequest
{
    public String toString()
    {
        return getClass().getName() + "extends " + super.toString();
    }

    /**
     * Login request with type LOGIN and code 4.
     */
    public InternalLoginRequest(AWIResponseListener awiresponselistener)
    {
        super(awiresponselistener, "LOGIN", (byte) 4);
    }

    protected String getProtocolString()
    {
        return super.getProtocolString();
    }

    protected void initResponse(byte byte0, String s)
    {
        super.initResponse(byte0, s);
        // The server message is kept as the result, even when the state is not 0.
        result = message;
    }

    public String getResult()
    {
        return ((String) result);
    }
}
