/*
 * Background thread that collects, for each requested layer name, the cache rectangles the map
 * reports inside the view's bounding box. It then posts one geography request with itself as
 * listener. When the reply arrives, handleResponse loads the geography into Memory, shows an error
 * on failure and ends the view's zoom with a success flag.
 */
package DravaVel.AWI;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

class MemoryRefresherThread extends Thread implements AWIResponseListener
{
    private AWIGisWeb gisweb;
    private Vector    layers;

    public MemoryRefresherThread(AWIGisWeb gisweb, Vector layers)
    {
        this.gisweb = gisweb;
        this.layers = layers;
    }

    /**
     * Only InternalGeogRequest replies are handled; any other request type is ignored.
     */
    public void handleResponse(AWIRequest request)
    {
        byte state = request.getState();
        if (request instanceof InternalGeogRequest)
        {
            boolean loaded = false;
            if (state != AWIRequest.ERROK)
            {
                Trace.println("InternalGeogRequest failed.");
                gisweb.getApplet().getIhm().displayRequestError();
            }
            else
            {
                try
                {
                    gisweb.getMemory().loadGeography((InternalGeogRequest) request);
                    loaded = true;
                }
                catch (IOException e)
                {
                    Trace.println("InternalGeogRequest failed. " + e);
                    gisweb.getApplet().getIhm().displayRequestError();
                }
            }

            // Runs on failure too, with false, so the view's zoom always gets an end call for a
            // geography reply.
            gisweb.getView().executeOnZoomEnd(loaded);
        }
    }

    public void run()
    {
        AWIMap map      = gisweb.getMap();
        AWIView view = gisweb.getView();

        Vector cachesVector = new Vector();
        
        String[] compArray = new String[layers.size()];
        for (int i = 0; i < layers.size(); i++)
        {
            // Each element of the layer vector must be a String holding a layer name.
            compArray[i] = (String)layers.elementAt(i);
            // The rectangles of all layers are gathered into one vector in layer order.
            Rectangle rectangles[] = map.getCacheRects(compArray[i], view.getBBox());
            for (int j = 0; j < rectangles.length; j++)
            {
                cachesVector.addElement(rectangles[j]);
            }
        }

        gisweb.getCommunicationCenter().postGeogRequest(this, map, view, cachesVector, compArray);
    }
}
