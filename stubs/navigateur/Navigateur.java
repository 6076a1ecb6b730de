// Stand-in for the browser that hosts the applet, in stubs/.
package navigateur;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import serveur.ServeurGis;

/**
 * Stand-in for the browser that hosts the applet: it reads the page's applet tag (code, width,
 * height, parameters), shows the applet in a Frame at that size, gives it its stub and context,
 * then calls init() and start(); stop() and destroy() when the window closes. The status line
 * and the navigation are printed on the console. The page's script is run by the JSObject
 * stand-in, from the page at the document base.
 */
@SuppressWarnings("removal")
public class Navigateur implements AppletStub, AppletContext
{
	private final URL page;
	private final URL codeBase;
	private final Map<String, String> parametres = new HashMap<String, String>();
	private final Applet applet;
	private final Frame fenetre;
	private boolean actif = false;

	/**
	 * Ouvre la page page avec le codebase codeBase (le serveur de la carte).
	 */
	public Navigateur(URL page, URL codeBase) throws Exception
	{
		this.page = page;
		this.codeBase = codeBase;
		InputStream in = page.openStream();
		String html = new String(in.readAllBytes(), "UTF-8");
		in.close();
		Matcher balise = Pattern.compile("(?is)<applet([^>]*)>(.*?)</applet>").matcher(html);
		if (!balise.find())
			throw new IllegalArgumentException("pas d'applet dans " + page);
		String attributs = balise.group(1);
		Matcher param = Pattern.compile("(?is)<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"").matcher(balise.group(2));
		while (param.find())
			parametres.put(param.group(1).toLowerCase(), param.group(2));
		applet = (Applet) Class.forName(attribut(attributs, "code")).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(attribut(attributs, "width")),
				Integer.parseInt(attribut(attributs, "height"))));
		fenetre = new Frame(page.toString());
		fenetre.add(applet);
		fenetre.pack();
		fenetre.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				fermer();
			}
		});
		fenetre.setVisible(true);
		applet.init();
		applet.start();
		actif = true;
	}

	private static String attribut(String attributs, String nom)
	{
		Matcher m = Pattern.compile("(?i)\\b" + nom + "\\s*=\\s*\"([^\"]*)\"").matcher(attributs);
		return m.find() ? m.group(1) : null;
	}

	public Applet getApplet()
	{
		return applet;
	}

	/**
	 * Fermeture de la page : stop() puis destroy(), et la fenetre disparait.
	 */
	public void fermer()
	{
		if (actif)
		{
			actif = false;
			applet.stop();
			applet.destroy();
			fenetre.dispose();
		}
	}

	// AppletStub

	public boolean isActive()
	{ return actif; }

	public URL getDocumentBase()
	{ return page; }

	public URL getCodeBase()
	{ return codeBase; }

	public String getParameter(String nom)
	{ return parametres.get(nom.toLowerCase()); }

	public AppletContext getAppletContext()
	{ return this; }

	public void appletResize(int width, int height)
	{ applet.setSize(width, height); }

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{ return null; }

	public Image getImage(URL url)
	{ return Toolkit.getDefaultToolkit().getImage(url); }

	/**
	 * The name is ignored and the one applet comes back for any name, whereas a browser gives null
	 * for a name not on the page.
	 */
	public Applet getApplet(String name)
	{ return applet; }

	public Enumeration<Applet> getApplets()
	{ return Collections.enumeration(Collections.singletonList(applet)); }

	public void showDocument(URL url)
	{ showDocument(url, "_self"); }

	/**
	 * Navigation is only printed, whereas a browser loads the page in the target.
	 */
	public void showDocument(URL url, String target)
	{ System.out.println("showDocument: " + url + " " + target); }

	public void showStatus(String status)
	{ System.out.println("status: " + status); }

	/**
	 * Streams are dropped, and getStream always gives null, whereas a browser keeps them by key.
	 */
	public void setStream(String key, InputStream stream)
	{ }

	public InputStream getStream(String key)
	{ return null; }

	public Iterator<String> getStreamKeys()
	{ return Collections.<String>emptyList().iterator(); }

	/**
	 * Ouvre la page (par defaut stubs/page.html) ; sans reglage codebase, le serveur de la carte
	 * est demarre ici, sur le port du reglage gis.port (0 : un port libre).
	 */
	public static void main(String[] args) throws Exception
	{
		File fichier = new File(args.length > 0 ? args[0] : "stubs/page.html");
		String codeBase = System.getProperty("codebase");
		final ServeurGis serveur = (codeBase != null) ? null
				: new ServeurGis(new File(fichier.getParentFile(), "carte.txt"), Integer.getInteger("gis.port", 0));
		if (serveur != null)
			codeBase = serveur.getCodeBase().toString();
		final Navigateur navigateur = new Navigateur(fichier.toURI().toURL(), new URL(codeBase));
		navigateur.fenetre.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// la deconnexion part sur un autre fil : on lui laisse le temps d'arriver
				for (int i = 0; serveur != null && serveur.getSessionCount() > 0 && i < 50; i++)
				{
					try { Thread.sleep(100); } catch (InterruptedException ex) { }
				}
				System.exit(0);
			}
		});
	}
}
