/*
 * Central object of the client: its constructor builds the map, view, communication center, memory
 * and background image, each given this object. login posts a login request that is answered here.
 * On success the reply becomes the server path and a data model request is posted with the applet
 * as listener; any failure is shown through the applet's ihm. destroy posts a logout, and its
 * success drops the communication center and memory, so their getters then return null.
 */
package DravaVel.AWI;

import DravaVel.Viewer.AWApplet;

import java.io.IOException;
import java.io.InputStream;

public class AWIGisWeb implements AWIResponseListener 
{	
	public String getPrintParameters()
	{
		String parameters="";
		if(imgFdp != null)
			parameters=imgFdp.getPrintParameters();
		return parameters;
	}

	public AWIGisWeb(AWApplet applet)
	{
		this.applet = applet;
		map = new AWIMap(this);
		view = new AWIView(this);
		comm = new AWICommunicationCenter(this);
		memory = new Memory(this);
		imgFdp = new AWIImageFdp(this);
	}

	public void login()
	{ comm.postLoginRequest(this); }
	
	public AWApplet getApplet()
	{ return applet; }

	public Memory getMemory()
	{ return memory; }

	public void destroy()
	{ comm.postLogoutRequest(this); }
	
	public AWIMap getMap()
	{ return map; }

	/**
	 * gere la reponse aux requetes de connexion et de deconnexion envoyees au serveur
	 * 
	 * @param request
	 */
	public void handleResponse(AWIRequest request)
	{
		byte state = request.getState();
		
		if (request instanceof InternalLoginRequest)
		{
			InternalLoginRequest current = (InternalLoginRequest)request;
			if(state != AWIRequest.ERROK)
			{
				Trace.println("InternalLoginRequest failed.");
				applet.getIhm().displayRequestError();
				return;
			}
			else
			{
				String result = current.getResult();
				// Later requests send this path as their user parameter.
				AWIConfig.setServerPath(result);
				Trace.println("InternalLoginRequest succeeded: " + result);
				comm.postDataModelRequest(applet);
			}
		}
		else if (request instanceof InternalLogoutRequest)
		{
			if(state != AWIRequest.ERROK)
			{
				Trace.println("InternalLogoutRequest failed.");
				applet.getIhm().displayRequestError();
				return;
			}
			else
			{
				Trace.println("InternalLogoutRequest succeeded.");
				comm = null;
				memory = null;
			}
		}

	}

	public AWIView getView()
	{ return view; }

	public AWIImageFdp getImgFdp()
	{ return imgFdp; }

	public AWICommunicationCenter getCommunicationCenter()
	{ return comm; }

	private AWApplet applet = null;
	private AWIMap map = null;
	private AWIView view = null;
	private Memory memory = null;
	private AWICommunicationCenter comm = null;
	private AWIImageFdp imgFdp = null;

	/**
	 * Must be set before the first request runs, since the communication thread calls requestStart
	 * on it.
	 */
	public void setListener(AWICommunicationListener l)
	{
		listener = l;
	}
	
	public AWICommunicationListener getListener()
	{
		return listener;
	}
	
	private AWICommunicationListener listener = null;
	
	public AWIMapLayer loadLayer(InputStream istr, int nDrawIdx) throws IOException
	{
		return memory.loadLayer(istr, nDrawIdx);
	}
	
	public boolean isFillStyle(int nIndex)
	{
		// True when the data model has a fill style at that index.
		return memory.getDataModel().getFillStyle(nIndex) != null;
	}
}
