/*
 * Holds the client-side geographic state: the data model, geographic objects indexed by id, and
 * the layer set, scale and centre of the last geography request. Each load method builds a new
 * GeographyLoader over a response stream and its length. addRequest decides whether the view has
 * changed enough to start a MemoryRefresherThread, which then posts the geography request.
 */
package DravaVel.AWI;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Memory
{
    private AWIGisWeb          m_gisweb = null;
    private DataModel          m_dataModel = new DataModel();
    private Hashtable          m_geogObjects = new Hashtable();
    private Vector             layers = new Vector();
    private int                viewScale;
    private Point              viewSysCenter;

    /**
     * Reads the stream and length from a completed geography request. IOExceptions from the loader
     * reach the caller.
     */
    public void loadGeography(InternalGeogRequest geogRequest) throws IOException
    {
        InputStream requestResult   = geogRequest.getResult();
        int         resultLength    = geogRequest.getResultLength();

        GeographyLoader geographyLoader   = new GeographyLoader(m_gisweb, requestResult, resultLength);
        geographyLoader.loadGeography(geogRequest);
    }

     public DataModel getDataModel()
    {
        return m_dataModel;
    }

    public Memory(AWIGisWeb gisweb)
    {
        m_gisweb = gisweb;
    }

    public void addGeogObject(GeogObject geogObject)
    {
        // Objects are keyed by id, so adding a second object with the same id replaces the first.
        m_geogObjects.put(new Integer(geogObject.getId()), geogObject);
    }

    public AWICommunicationCenter getCommunicationCenter()
    {
        return m_gisweb.getCommunicationCenter();
    }

    public AWIMapLayer loadLayer(InputStream input, int length) throws IOException
    {
        GeographyLoader geographyLoader = new GeographyLoader(m_gisweb, input, length);
        return geographyLoader.loadLayer();
    }

    /**
     * Compares the request with the last one, using the view's scale and centre and the stored
     * layer list.
     */
    public void addRequest(Vector requestedLayers)
    {
        AWIView view = m_gisweb.getView();

        boolean alreadyRequested = false;

        // On ne fait cette demande que si la liste des layers chargé change ou si la vue a changé (scale et / ou center)
        if (m_gisweb.getCommunicationCenter().getNbGeogRequest() != 0 && viewScale == view.getScale() && viewSysCenter.equals(view.getCenter()))
        {
            // The request is skipped only when getNbGeogRequest is nonzero, scale and centre are
            // unchanged, and every requested layer is already in the stored set; a subset of the
            // previous layers counts as already requested.
            alreadyRequested = true;
            for (int index = 0; index < requestedLayers.size(); index++)
            {
                if (!layers.contains(requestedLayers.elementAt(index)))
                {
                    alreadyRequested = false;
                    break;
                }
            }
        }

        if (alreadyRequested)
            return;

        // The caller's vector itself is kept and handed to the thread.
        layers = requestedLayers;
        viewScale = view.getScale();
        viewSysCenter = view.getCenter();
        new MemoryRefresherThread(m_gisweb, layers).start();
    }

    /**
     * Returns false when the loader throws an IOException; other exceptions still propagate.
     */
    public boolean loadDataModel(InternalDataModelRequest request)
    {
        boolean loaded = false;
        InputStream requestResult   = request.getResult();
        int         resultLength    = request.getResultLength();

        GeographyLoader geographyLoader   = new GeographyLoader(m_gisweb, requestResult, resultLength);
        try
        {
            geographyLoader.loadDataModel();
            loaded = true;
        }
        catch (IOException e)
        {
        }

        return loaded;
    }

    public GeogObject getGeogObject(int id)
    {
        return (GeogObject) m_geogObjects.get(new Integer(id));
    }
}
