package DravaVel.AWI;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

/**
 * Collects the cache rectangles for each layer on its own thread, then posts a single geography
 * request and receives the response itself.
 */
class MemoryRefresherThread extends Thread implements AWIResponseListener
{
    private AWIGisWeb gisweb;
    private Vector    layers;

    public MemoryRefresherThread(AWIGisWeb awigisweb, Vector vector)
    {
        gisweb = awigisweb;
        layers = vector;
    }

    public void handleResponse(AWIRequest awirequest)
    {
        byte byte0 = awirequest.getState();
        if (awirequest instanceof InternalGeogRequest)
        {
            InternalGeogRequest internalgeogrequest = (InternalGeogRequest) awirequest;
            boolean flag = false;
            // On failure an error is shown, and the zoom still ends with false, so the view is
            // always told the zoom is done.
            if (byte0 != 0)
            {
                Trace.println("InternalGeogRequest failed.");
                gisweb.getApplet().getIhm().displayRequestError();
            }
            else
            {
                try
                {
                    gisweb.getMemory().loadGeography((InternalGeogRequest) awirequest);
                    flag = true;
                }
                catch (IOException _ex)
                {
                    Trace.println("InternalGeogRequest failed. " + _ex);
                    gisweb.getApplet().getIhm().displayRequestError();
                }
            }

            gisweb.getView().executeOnZoomEnd(flag);
        }
    }

    public void run()
    {
        AWIMap map      = gisweb.getMap();
        AWIView awiview = gisweb.getView();

        Vector cachesVector = new Vector();
        
        String[] compArray = new String[layers.size()];
        for (int i = 0; i < layers.size(); i++)
        {
            // The layers vector must hold Strings.
            compArray[i] = (String)layers.elementAt(i);
            Rectangle rectangles[] = map.getCacheRects(compArray[i], awiview.getBBox());
            for (int j = 0; j < rectangles.length; j++)
            {
                cachesVector.addElement(rectangles[j]);
            }
        }

        gisweb.getCommunicationCenter().postGeogRequest(this, map, awiview, cachesVector, compArray);
    }
}
