package DravaVel.Viewer;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import DravaVel.AWI.AWIMap;
import navigateur.Navigateur;
import serveur.ServeurGis;

/**
 * Le poste de test : le serveur de stubs/ sur un port libre et la page d'exemple ouverte dans le
 * navigateur de stubs/, une fois pour toute la JVM (l'applet garde son etat en statique).
 */
class Poste
{
	static ServeurGis serveur;
	static Navigateur navigateur;
	static AWApplet applet;
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	static synchronized AWApplet ouvrir() throws Exception
	{
		// Built once per JVM and shared by every test. It is synchronized so that two tests
		// starting together don't open two pages.
		if (applet == null)
		{
			final PrintStream sortie = System.out;
			// System.out is copied into the buffer before the server and the page start, so their
			// first lines, such as the init message, can be waited on. All output still reaches
			// the real console.
			System.setOut(new PrintStream(new OutputStream()
			{
				public void write(int b)
				{
					synchronized (console) { console.write(b); }
					sortie.write(b);
				}
			}, true));
			serveur = new ServeurGis(new File("stubs/carte.txt"), 0);
			navigateur = new Navigateur(new File("stubs/page.html").toURI().toURL(), serveur.getCodeBase());
			applet = (AWApplet) navigateur.getApplet();
			final AWIMap map = applet.getGisWeb().getMap();
			// The map counts as ready only once the page has run its init and each of the three
			// layers holds items.
			attendre("carte chargee", () -> console().contains("page: AWCtxInit()") && map.getMapLayersCount() == 3
					&& map.getMapLayer("Parcelles").getCount() > 0 && map.getMapLayer("Routes").getCount() > 0
					&& map.getMapLayer("Lieux").getCount() > 0);
		}
		return applet;
	}

	static String console()
	{
		synchronized (console) { return console.toString(); }
	}

	/** Attend une condition, dix secondes au plus. */
	static void attendre(String quoi, BooleanSupplier condition)
	{
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > fin)
				fail("delai depasse : " + quoi);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
	}

	/** Attend qu'une ligne de la page (ou du navigateur) apparaisse apres la position debut. */
	static void attendreConsole(int debut, String texte)
	{
		// debut is an offset into all output since startup, so take console().length() before
		// acting to skip older lines.
		attendre(texte, () -> console().indexOf(texte, debut) >= 0);
	}

	/** Le point en pixels de la carte d'un point systeme. */
	static Point pixel(int x, int y)
	{
		return applet.getGisWeb().getView().getZoom().systemToPixel(new Point(x, y));
	}

	/** Un evenement de la souris sur la carte. */
	static void souris(int id, Point p, int modificateurs, int clics, int bouton)
	{
		Component carte = applet.getIhm().getDessin();
		carte.dispatchEvent(new MouseEvent(carte, id, System.currentTimeMillis(), modificateurs, p.x, p.y, clics, false, bouton));
	}

	/** Un clic du bouton gauche (Ctrl enfonce si ctrl). */
	static void clic(Point p, boolean ctrl)
	{
		int mod = ctrl ? MouseEvent.CTRL_DOWN_MASK : 0;
		souris(MouseEvent.MOUSE_PRESSED, p, mod | MouseEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		// The release and the click carry no button mask because the button is already up.
		souris(MouseEvent.MOUSE_RELEASED, p, mod, 1, MouseEvent.BUTTON1);
		souris(MouseEvent.MOUSE_CLICKED, p, mod, 1, MouseEvent.BUTTON1);
	}

	/** Un glisser du bouton gauche de a vers b. */
	static void glisser(Point a, Point b)
	{
		souris(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON1_DOWN_MASK, 1, MouseEvent.BUTTON1);
		// Drags report NOBUTTON and no clicks. The held button shows only in the mask.
		souris(MouseEvent.MOUSE_DRAGGED, b, MouseEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		souris(MouseEvent.MOUSE_RELEASED, b, 0, 1, MouseEvent.BUTTON1);
	}
}
