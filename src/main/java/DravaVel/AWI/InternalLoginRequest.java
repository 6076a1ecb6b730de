/*
 * Login request that sends only the base protocol string and exposes the server's reply message as
 * its String result.
 */
package DravaVel.AWI;

public class InternalLoginRequest extends AWIRequest
{
    public String toString()
    {
        return getClass().getName() + "extends " + super.toString();
    }

    public InternalLoginRequest(AWIResponseListener listener)
    {
        super(listener, REQUEST_LOGIN, RETURN_STRING);
    }

    protected String getProtocolString()
    {
        return super.getProtocolString();
    }

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // The message is stored whatever the status, so read getState before relying on the text.
        result = message;
    }

    public String getResult()
    {
        return (String) result;
    }
}
