/*
 * Static settings read once by init: the base URL, the filter, the user, and the names loaded from
 * awConfig.txt, with a built-in name used for any key the file lacks. init must run first, since
 * m_prop and m_url are set only there. init also sets the server URLs used by AWIImageFdp and
 * AWICommunicationCenter.
 */
package DravaVel.AWI;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class AWIConfig
{
	
	public static URL getUrlGiscom() 
	{
		URL url = null;
		try 
 		{
			// Uses the same key and default as init does for AWICommunicationCenter.url; returns
			// null if the resulting URL is malformed.
			url = new URL(m_url, m_prop.getProperty("GISCOM","GisCom.php"));
 		}
		catch (MalformedURLException ex) 
		{}
		return url;
	}

	public static String getFunctionCsvHtm()
	{
		return m_prop.getProperty("CSVHTM","AWCsvHtml()");
	}
	
	private AWIConfig()
	{ }
	
	public static String getUser()
	{
		// Falls back to a fixed name when init was given no user.
		if ( m_user == null)
			return "aaa";
		return m_user;
	}

	public static String getFilter()
	{ return m_filter; }

	public static void setServerPath(String serverPath)
	{ m_serverPath = serverPath; }

	public static String getServerPath()
	{ return m_serverPath; }

	public static String getFunctionCtxIhm()
	{ return m_prop.getProperty("CTXIHM","AWCtxInit()");}
	
	public static void init(URL base, String a_filter, String a_user)
	{
		m_url = base;
		m_filter = a_filter;
		m_user = a_user;
		
		m_prop = new Properties();
		
		try
		{	URL url;
			InputStream 	inputS;
			
			// Lecture du fichier de configuration ; sans lui, les noms par défaut sont pris
			url = new URL(base, "awConfig.txt");
			// A missing or unreadable file is only logged; m_prop stays empty and every lookup
			// takes its default.
			try
			{
				inputS = url.openConnection().getInputStream();
				m_prop.load(inputS);
				inputS.close();
			}
			catch (IOException e)
			{ Trace.println("config error " + e); }
			
			// Calcul des URL d'acces
			AWIImageFdp.url = new URL(m_url, m_prop.getProperty ("IMGFDP","ImgFdp.php"));
			AWICommunicationCenter.url = new URL(m_url, m_prop.getProperty ("GISCOM", "GisCom.php"));
			

			// echo de travail
			Trace.println("CONFIG="+url);
			Trace.println("IMGFDP= "+AWIImageFdp.url);
			Trace.println("GISCOM= "+AWICommunicationCenter.url);
			Trace.println("CTXIHM= "+m_prop.getProperty("CTXIHM","AWCtxInit()"));
			Trace.println("CSVHTM= "+m_prop.getProperty("CSVHTM","AWCsvHtml()"));
		}
		catch (Exception e)
		{ 
			// Reached on a malformed URL; any static URL not yet assigned keeps its earlier value.
			Trace.println("config error");
		}	
	}
	
	public static URL getUrl(String name)
	{
		URL url = null;
		try
		{ url = new URL(m_url, name); }
		catch (MalformedURLException ex)
		{}
		return url;
	}

	private static String  	m_filter;
	private static Properties 	m_prop;
	private static String			m_user;
	private static URL				m_url;
	private static String 	m_serverPath;
}
