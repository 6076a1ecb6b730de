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
     * Hands the result stream and the expected length of the geography request to a new loader.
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

    public Memory(AWIGisWeb awigisweb)
    {
        m_gisweb = awigisweb;
    }

    /**
     * Objects are keyed by id, so a later object with the same id replaces the earlier one.
     */
    public void addGeogObject(GeogObject geogobject)
    {
        m_geogObjects.put(new Integer(geogobject.getId()), geogobject);
    }

    public AWICommunicationCenter getCommunicationCenter()
    {
        return m_gisweb.getCommunicationCenter();
    }

    public AWIMapLayer loadLayer(InputStream inputstream, int i) throws IOException
    {
        GeographyLoader geographyloader = new GeographyLoader(m_gisweb, inputstream, i);
        return geographyloader.loadLayer();
    }

    /**
     * Starts a refresher thread unless the same view is still being served. A refresh is skipped
     * only when geography requests are pending, the scale and center are unchanged, and every
     * requested layer is already in the last set.
     */
    public void addRequest(Vector vector)
    {
        AWIView awiview = m_gisweb.getView();

        boolean flag = false;

        // On ne fait cette demande que si la liste des layers chargé change ou si la vue a changé (scale et / ou center)
        if (m_gisweb.getCommunicationCenter().getNbGeogRequest() != 0 && viewScale == awiview.getScale() && viewSysCenter.equals(awiview.getCenter()))
        {
            flag = true;
            for (int index = 0; index < vector.size(); index++)
            {
                if (!layers.contains(vector.elementAt(index)))
                {
                    flag = false;
                    break;
                }
            }
        }

        if (flag)
            return;

        // The caller's vector is kept as given and is shared with the new thread.
        layers = vector;
        viewScale = awiview.getScale();
        viewSysCenter = awiview.getCenter();
        new MemoryRefresherThread(m_gisweb, layers).start();
    }

    /**
     * Returns false if the loader throws an IOException; other exceptions pass through.
     */
    public boolean loadDataModel(InternalDataModelRequest request)
    {
        boolean flag = false;
        InputStream requestResult   = request.getResult();
        int         resultLength    = request.getResultLength();

        GeographyLoader geographyLoader   = new GeographyLoader(m_gisweb, requestResult, resultLength);
        try
        {
            geographyLoader.loadDataModel();
            flag = true;
        }
        catch (IOException _ex)
        {
        }

        return flag;
    }

    public GeogObject getGeogObject(int i)
    {
        return (GeogObject) m_geogObjects.get(new Integer(i));
    }
}
