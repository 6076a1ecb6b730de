/*
 * Builds a data request for a set of map objects, sending their geographic object ids in an obj
 * parameter, and keeps the server's reply text as the result.
 */
package DravaVel.AWI;

public class InternalDataRequest extends AWIRequest
{


    private String m_obj;

    //************************************************************************
    //  STRING CONSTRUCTOR PROVIDING THE STRING REPRESENTATION OF THE REQUEST
    //************************************************************************

    public String toString()
    {
        return getClass().getName()+"[obj="+m_obj+"] "+"extends "+super.toString();
    }


    //************************************************************************
    //  CONSTRUCTEUR DE REQUETE
    //************************************************************************

    public InternalDataRequest(AWIResponseListener listener, AWIMapObject[] objects
    )
    {
      super(listener,REQUEST_DATA,RETURN_URL);
      // Joins the ids with commas and no spaces: objects with ids 12 and 7 give "12,7", and an
      // empty array gives an empty string.
      String obj =  "";
      for (int i=0; i<objects.length; i++)
      {
        if (i > 0) obj+=",";
        obj+=objects[i].getGeogObjectId();
      }
      m_obj = obj;
    }


    //************************************************************************
    //  PROTOCOLE URL D'ENVOI DE REQUETE AU SERVEUR
    //************************************************************************

    protected String getProtocolString()
    {
        return super.getProtocolString()+"&obj="+m_obj;
    }


    //************************************************************************
    //  REPONSE A LA REQUETE FOURNIE PAR LE SERVEUR
    //************************************************************************

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // The reply text is kept whatever status the superclass recorded.
        result = message;
    }


    //************************************************************************
    //  ACCESSEURS SUR LE RESULTAT
    //************************************************************************

    public String  getResult()
    {
        return (String)result;
    }
}
