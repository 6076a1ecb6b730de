/*
 * Queues requests to the GIS server, posts each one over HTTP on its own thread, and then hands
 * the answer to the request's listener. sendRequest appends to _toSend and starts a thread. run
 * moves the oldest waiting request to _toTreat, posts its protocol string and calls response.
 * response removes the request from _toTreat before answering, so a reply that arrives after a
 * cancel is dropped. Both lists and the geographic request count are shared between threads and
 * are changed only under the lock on this.
 */
package DravaVel.AWI;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Cette classe se charge de la communication client/serveur.
 */
public class AWICommunicationCenter implements Runnable
{
	/**
	 * Server address for every POST; AWIConfig.init sets it, and it must be set before the first
	 * request runs.
	 */
	public static URL url;

	public AWICommunicationCenter(AWIGisWeb gis)
	{ _gisweb = gis; }
	
	public void postLogoutRequest(AWIResponseListener listener)
	{ sendRequest(new InternalLogoutRequest(listener)); }

	public void postDataModelRequest(AWIResponseListener listener)
	{ sendRequest(new InternalDataModelRequest(listener)); }

	/**
	 * Each call adds one request and starts one thread, and each thread takes whichever request is
	 * oldest. Every request gets posted, but not always by the thread its own call started, and
	 * the threads may finish in any order.
	 */
	public void sendRequest(AWIRequest request)
	{
		Trace.println("\nCOMCENTER.sendRequest " + request.getName());
		synchronized(this)
		{	_toSend.addElement(request); }
		(new Thread(this)).start();
	}

	public void postGeogRequest(
			AWIResponseListener listener,
			AWIMap map,
			AWIView view,
			Vector mapLayers,
			String t_sheetName[])
	{
		// Only the part of the view that lies inside the map's space box is requested; if the two
		// do not overlap, the rectangle is empty.
		Rectangle r = view.getBBox().intersection(map.getSpaceBox());
		sendRequest(new InternalGeogRequest(
			listener, r, t_sheetName, mapLayers, map, view));
	}

	public void postLoginRequest(AWIResponseListener listener)
	{ sendRequest(new InternalLoginRequest(listener)); }

	public void postPolygonRequest(
			AWIResponseListener listener,
			Vector mapLayers,
			Polygon poly)
	{ sendRequest(new InternalPolygonRequest(listener, mapLayers, poly)); }

	public void postDataRequest(AWIResponseListener listener, AWIMapObject a_mapObjectPar[])
	{ sendRequest(new InternalDataRequest(listener, a_mapObjectPar)); }

	public void postZoomIdentRequest(AWIResponseListener listener, String path, String ident, int a_nSelectionPar)
	{ sendRequest(new InternalZoomIdentRequest(listener, path, ident, a_nSelectionPar)); }
	
	public void postSpaceRequest(AWIResponseListener listener, String path)
	{ sendRequest(new InternalSpaceRequest(listener, path)); }

	private void response(AWIRequest request, byte state, String result)
	{
		if (request == null || request.getIsTreated())
			return;
		
		Trace.println("COMCENTER.response " + request.getName());
	
		// index stays -1 when the request was already answered or was never taken by run, and then
		// neither the listener nor requestEnd is called.
		int index = -1;
		synchronized(this)
		{
			// A request no longer in the pending list (already cancelled) is not answered again.
			if (_toTreat.contains(request))
			{
				index = _toTreat.indexOf(request);
				_toTreat.removeElementAt(index);
				if(request.isGeogRequest()) 
				{
					_nbGeogRequest--;
					Trace.println("*** NB = "+_nbGeogRequest);
				}
				
			}
		}
		
		if(index != -1)
		{
			Trace.println("->initResponse");
			// These calls run outside the lock, so a slow handler does not block other threads
			// that are queuing or answering requests.
			request.initResponse(state, result);
			Trace.println("->handleResponse");
			request.getListener().handleResponse(request);
			Trace.println("->fin");
			_gisweb.getListener().requestEnd(); 
		}
	}
	
	/**
	 * cancels the given request
	 * @param request 
	 */
	public void cancelRequest(AWIRequest request)
	{	
		Trace.println("CANCEL REQUEST");
		response(request,AWIRequest.ERRINTR,null);
	}
	
	/**
	 * cancels the oldest request still waiting for its response
	 */
	public void cancelRequest()
	{
		// With no pending request, null is passed on and response returns at once.
		AWIRequest request = null;
		synchronized(this)
		{if (_toTreat.size() > 0) request = (AWIRequest)_toTreat.firstElement();}
		cancelRequest(request);
	}

	public int getNbGeogRequest()
	{
		// Counts geographic requests taken by run and not yet answered or cancelled.
		return _nbGeogRequest;
	}
	
	public void run()
	{
		Trace.println("COMCENTER.run");
		AWIRequest request = null;
		synchronized(this)
		{
			if (_toSend.size() > 0)
			{
				request = (AWIRequest)_toSend.firstElement();
				_toSend.removeElementAt(0);
				_toTreat.addElement(request);

				if(request.isGeogRequest()) 
				{
					_nbGeogRequest++;
					Trace.println("*** NB = "+_nbGeogRequest);
				}
			}
		}
		if (request == null)
			return;
			
		// requestStart is called only for a request actually taken, which pairs it with the single
		// requestEnd sent from response.
		_gisweb.getListener().requestStart();
			
		Trace.println("COMCENTER.run " + request.getName());

		byte state;
		String result = "";
		String postParam = request.getProtocolString();
		// With no protocol string no connection is opened, and the request is answered with state 5.
		if (postParam == null)
		{
			state = AWIRequest.ERRSYNTAX;
			result = null;
		}
		else 
		{
			// The user parameter carries the server path that AWIGisWeb stores from the login
			// answer.
			postParam +="&filter=" + AWIConfig.getFilter() + "&user=" + AWIConfig.getServerPath();
			
			byte[] data = postParam.getBytes();
			Trace.println("POST=" + url + "(" + postParam + ")");
			
			try
			{
				URLConnection urlcon = url.openConnection();
				urlcon.setDoOutput(true);
				urlcon.setDoInput(true);
				urlcon.setUseCaches(false);
				urlcon.setRequestProperty("Content-type", "application/x-www-form-urlencoded"); 
				OutputStream outstream = urlcon.getOutputStream(); 
				outstream.write(data);
				outstream.flush();
				byte[] buf = new byte[256];
				int bytesRead = 0;
				InputStream instr = urlcon.getInputStream();
				// The whole answer is decoded at once with the default charset, so a multibyte
				// character split across two reads stays whole.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				while((bytesRead = instr.read(buf)) != -1) 
					bytes.write(buf, 0, bytesRead);
				result = bytes.toString();
				Trace.println("reponse (" + postParam + ")=" + result);

				outstream.close();
				instr.close(); 
				state = AWIRequest.ERROK;
			} 
			catch(IOException e)
			{
				// Any IOException while connecting, writing or reading becomes ERRCOMM with a null
				// result.
				Trace.println("Error : "+e);
				e.printStackTrace();
				result = null;
				state = AWIRequest.ERRCOMM;
			}
		}
		response(request, state, result);
	}

	private AWIGisWeb _gisweb;

	/** waiting requests */
	private Vector _toSend = new Vector();

	/** requests sent and waiting for their response */
	private Vector _toTreat = new Vector();
	
	/** Number of geog request */
	private int _nbGeogRequest = 0;
}
