/*
 * Requests the data model from the server and then opens the URL named in the server's reply,
 * exposing its body as an InputStream along with its declared length. The constructor fixes the
 * request type and the file return mode. Status handling is left to AWIRequest.initResponse, and
 * this class acts only when the resulting state is ERROK.
 */
package DravaVel.AWI;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class InternalDataModelRequest extends AWIRequest
{



    public String toString()
    {
        return getClass().getName()+"extends "+super.toString();
    }

    //************************************************************************
    //  CONSTRUCTEUR DE REQUETE
    //************************************************************************

    public InternalDataModelRequest(AWIResponseListener listener)
    {
        super(listener,REQUEST_DATAMODEL,RETURN_FILE);
    }


    //************************************************************************
    //  PROTOCOLE URL D'ENVOI DE REQUETE AU SERVEUR
    //************************************************************************

    protected String getProtocolString()
    {
        return super.getProtocolString();
    }


    //************************************************************************
    //  REPONSE A LA REQUETE FOURNIE PAR LE SERVEUR
    //************************************************************************

    protected void initResponse(byte status, String response)
    {
        super.initResponse(status, response);
        // For any state other than ERROK the result is cleared and no connection is opened.
        if (state!=ERROK)
        {
            result = null;
            return;
        }
        try
        {
            // The reply text in message is turned into a full URL by AWIConfig.
            URL urlModele = AWIConfig.getUrl(message);
            Trace.println("MODEL="+urlModele);
            URLConnection urlCnt = urlModele.openConnection();
            result = urlCnt.getInputStream();
            // URLConnection gives -1 here when the content length is not known.
            resultLength = urlCnt.getContentLength();
        }
        catch(Exception e)
        {
            // Any failure while resolving or opening the URL is reported as a communication error.
            state = ERRCOMM;
        }
    }


    //************************************************************************
    //  ACCESSEURS SUR LE RESULTAT
    //************************************************************************

    public InputStream  getResult()
    {
        return (InputStream)result;
    }

    public int getResultLength()
    {
        return resultLength;
    }
}
