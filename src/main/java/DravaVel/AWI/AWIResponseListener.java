package DravaVel.AWI;

/**
 * Implemented by objects waiting for a request; receives the finished request itself.
 */
public interface AWIResponseListener {

    /**
     * Called when the response related to a request handled by this object is ready.
     */
    public void handleResponse(AWIRequest req);

}
