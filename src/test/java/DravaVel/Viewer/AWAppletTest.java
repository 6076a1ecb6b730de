/*
 * Drives the viewer applet end to end, the way a page script or a mouse would, against the station
 * that Poste opens once: a shared applet, a scripted server that records every request, and a
 * console that collects page callbacks. Tests run in @Order and rely on state left by earlier
 * ones: the loaded space, layer scales, priorities and the session. The helpers read the canvas
 * image, the server's request log and the status-bar labels. Redraws and requests are
 * asynchronous, so most checks poll through attendre. couches and reglesDesEchelles share order 6,
 * so neither may depend on the other.
 */
package DravaVel.Viewer;

import static DravaVel.Viewer.Poste.applet;
import static DravaVel.Viewer.Poste.attendre;
import static DravaVel.Viewer.Poste.attendreConsole;
import static DravaVel.Viewer.Poste.clic;
import static DravaVel.Viewer.Poste.console;
import static DravaVel.Viewer.Poste.glisser;
import static DravaVel.Viewer.Poste.pixel;
import static DravaVel.Viewer.Poste.serveur;
import static DravaVel.Viewer.Poste.souris;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import DravaVel.AWI.AWICanvasMap;
import DravaVel.AWI.AWICommunicationCenter;
import DravaVel.AWI.AWIMap;
import DravaVel.AWI.AWIMapLayer;
import DravaVel.AWI.AWIView;

/**
 * Les usages de l'applet, pilotee comme la page ou la souris la pilotent ; l'arret vient en
 * dernier.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AWAppletTest
{
	/**
	 * Runs once for the class, so every test works on the same applet, server and session; this is
	 * why the order of the tests matters.
	 */
	@BeforeAll
	static void ouvrir() throws Exception
	{
		Poste.ouvrir();
	}

	/**
	 * The map and the view are fetched through the applet's GisWeb on every call.
	 */
	private static AWIMap map()
	{ return applet.getGisWeb().getMap(); }

	private static AWIView vue()
	{ return applet.getGisWeb().getView(); }

	/**
	 * Requests are joined with newlines, so a contains() check without a newline matches inside
	 * one request, never across two.
	 */
	private static String requetes()
	{ return String.join("\n", serveur.getRequetes()); }

	/** Attend une requete du serveur, posee apres la n-ieme, qui contient tous les textes. */
	private static String attendreRequete(int n, String... textes)
	{
		// A one-element array lets the lambda hand back the matching request, since a captured
		// local must be effectively final.
		String[] trouvee = new String[1];
		// Callers pass n as the log size taken before their action, so requests sent earlier are
		// ignored even when they would match. Every text must occur in the same request.
		attendre(String.join(" ", textes), () -> {
			Object[] r = serveur.getRequetes().toArray();
			// Each poll takes a fresh snapshot with toArray and rescans from n, so requests that
			// arrive while attendre is waiting are seen.
			for (int i = n; i < r.length; i++)
			{
				boolean tous = true;
				for (String t : textes)
					tous &= ((String) r[i]).contains(t);
				if (tous)
				{
					trouvee[0] = (String) r[i];
					return true;
				}
			}
			return false;
		});
		return trouvee[0];
	}

	private static int couleur(Point p)
	{
		// The image is read while holding the canvas's monitor, and is cast to BufferedImage, so
		// the canvas must keep its picture in one.
		AWICanvasMap carte = applet.getIhm().getDessin();
		synchronized (carte)
		{
			// The alpha byte is masked off, so colours compare as 0xRRGGBB and black is 0.
			return ((BufferedImage) carte.getImage()).getRGB(p.x, p.y) & 0xffffff;
		}
	}

	/** Nombre de pixels noirs de la carte dans le rectangle r. */
	private static int noirs(Rectangle r)
	{
		// Each couleur call takes the lock separately, so the count is not taken from a single
		// consistent frame. Only pure black, 0 after masking, is counted.
		int n = 0;
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = r.y; y < r.y + r.height; y++)
				if (couleur(new Point(x, y)) == 0)
					n++;
		return n;
	}

	/** La couleur est-elle sur la colonne de cinq pixels centree sur p ? */
	private static boolean present(Point p, int c)
	{
		// Allows for a thin line landing one or two rows off through rounding: for p.y = 100 it
		// checks rows 98 to 102 in the same column.
		for (int y = p.y - 2; y <= p.y + 2; y++)
			if (couleur(new Point(p.x, y)) == c)
				return true;
		return false;
	}

	/** Plus de requete en cours, et les couches visibles chargees pour la vue. */
	private static void calme()
	{
		// The view is calm when no GEOG request is pending, the applet is not zooming, and each
		// visible layer that is due at this scale has the view's box in cache. A layer is due when
		// its maximum scale is 0, meaning no limit, or is at least the view scale. Layers past
		// their maximum are skipped because they are not requested, as couches checks.
		attendre("calme", () -> {
			if (applet.getGisWeb().getCommunicationCenter().getNbGeogRequest() != 0 || applet.isZooming())
				return false;
			for (AWIMapLayer couche : vue().getMapLayersVisible())
				if ((couche.getScaleMax() == 0 || vue().getScale() <= couche.getScaleMax()) && !map().isInCache(couche.getName(), vue().getBBox()))
					return false;
			return true;
		});
	}

	private static int[] cadre()
	{
		// getFrame returns x1, y1, x2, y2 in that order; couches and navigationParLaPage compare
		// f[0] and f[2] with x and f[1] and f[3] with y. A non-numeric part throws
		// NumberFormatException.
		return Arrays.stream(applet.getFrame(";").split(";")).mapToInt(Integer::parseInt).toArray();
	}

	private static Set<String> selectionCourante()
	{
		// Compared as a set because the order of the selection is not fixed. An empty selection
		// gives a set holding one empty string, since splitting "" yields [""].
		return new HashSet<String>(Arrays.asList(applet.SelectionGetAllObjects(",").split(",")));
	}

	private static Set<String> ensemble(String... ids)
	{
		return new HashSet<String>(Arrays.asList(ids));
	}

	/**
	 * Walks the component tree recursively and appends each Label's text on its own line. With
	 * visibles set, only the label's direct parent is tested for visibility, not the ancestors
	 * above it.
	 */
	private static void textes(Container c, StringBuilder s, boolean visibles)
	{
		for (Component e : c.getComponents())
		{
			if (e instanceof Label && (!visibles || e.getParent().isVisible()))
				s.append(((Label) e).getText()).append('\n');
			if (e instanceof Container)
				textes((Container) e, s, visibles);
		}
	}

	/** Les textes de la barre d'etat (ceux de la carte montree seulement si visibles). */
	private static String barre(boolean visibles)
	{
		StringBuilder s = new StringBuilder();
		textes(applet.getIhm().getPanneauAide(), s, visibles);
		return s.toString();
	}

	private static void vueVille()
	{
		// Frames the whole Ville space, 0..100000 by 0..80000, and waits until it is loaded, so
		// each test starts from the same view.
		assertTrue(applet.setFrame(0, 0, 100000, 80000));
		calme();
	}

	@Test
	@Order(1)
	void demarrage()
	{
		// Startup requests were sent while Poste.ouvrir ran. Log entries begin with the script
		// path when it is not the default, as in "/ImgFdp.php req=IMG".
		String r = requetes();
		for (String req : new String[] { "req=LOGIN", "req=DATAMODEL", "req=ESPACE&spc=&", "req=GEOG", "/ImgFdp.php req=IMG" })
			assertTrue(r.contains(req), req);
		assertTrue(r.contains("cmp=Lieux,Parcelles,Routes"));
		assertTrue(console().contains("page: AWCtxInit()"));
		// Parcelles holds objects 101 to 104, which the selection tests use.
		assertEquals(4, map().getMapLayer("Parcelles").getCount());
		// polygones remplis, lignes, symboles, libelles en police Hershey, image de fond
		attendre("dessin", () -> couleur(pixel(15000, 15000)) == 0xb4dcaa && couleur(pixel(5000, 75000)) == 0xf5f2e8);
		assertTrue(present(pixel(20000, 38000), 0x283cc8));
		// The line may fall on the next column through rounding, so its right-hand neighbour is
		// accepted too.
		assertTrue(couleur(pixel(33000, 60000)) == 0x283cc8 || couleur(new Point(pixel(33000, 60000).x + 1, pixel(33000, 60000).y)) == 0x283cc8);
		assertEquals(0xc80000, couleur(pixel(85000, 12000)));
		Point libelle = pixel(20000, 20000);
		// Scans a 40 by 16 pixel box that ends just above the label's anchor and starts 5 pixels
		// to its left; more than 20 black pixels there shows the Hershey text was drawn.
		assertTrue(noirs(new Rectangle(libelle.x - 5, libelle.y - 16, 40, 16)) > 20);
	}

	@Test
	@Order(2)
	void navigationParLaPage()
	{
		vueVille();
		int echelle = applet.getScale();
		applet.ZoomIn();
		// ZoomIn halves the scale and ZoomPrevious restores it.
		assertEquals(echelle / 2, applet.getScale());
		applet.ZoomPrevious();
		assertEquals(echelle, applet.getScale());
		applet.ZoomMoins();
		assertEquals(echelle * 2, applet.getFrameScale());
		applet.ZoomPrecedent();
		applet.ZoomPlus();
		applet.ZoomOut();
		// ZoomPrecedent returns to echelle, ZoomPlus halves it and ZoomOut doubles it back.
		// Integer division matters: for echelle 197 this gives 98 and then 196, not 197.
		assertEquals(echelle / 2 * 2, applet.getScale());
		assertTrue(applet.setFrame("10000;20000;30000;40000", ";"));
		int[] f = cadre();
		// The requested box is widened to the screen's proportions, so the frame contains it. A
		// height under 21000 against the 20000 asked for shows the widening went to x here.
		assertTrue(f[0] <= 10000 && f[1] <= 20000 && f[2] >= 30000 && f[3] >= 40000 && f[3] - f[1] < 21000, applet.getFrame(";"));
		assertTrue(applet.setFrame(50000, 40000, 3000));
		assertEquals(3000, applet.getScale());
		f = cadre();
		assertEquals(50000, (f[0] + f[2]) / 2, 10);
		assertTrue(applet.setScale(4000));
		assertEquals(4000, applet.getScale());
		assertTrue(applet.setFrameScale(5000));
		assertEquals(5000, applet.getFrameScale());
		// Fewer than four values are refused.
		assertFalse(applet.setFrame("1;2", ";"));
		applet.ZoomArea();
		applet.ZoomEspaceTotal();
		f = cadre();
		assertTrue(f[0] <= 0 && f[2] >= 100000 && f[1] <= 0 && f[3] >= 80000);
		// The log size before the action, so attendreRequete looks only at later requests.
		int n = serveur.getRequetes().size();
		applet.viewSetMaxFrame(0, 0, 50000, 40000);
		assertEquals("0|0|50000|40000", applet.viewGetMaxFrame("|"));
		applet.ZoomRefresh();
		// The maximum frame travels in GEOG requests as xm1, ym1, xm2 and ym2.
		attendreRequete(n, "req=GEOG", "&xm1=0&ym1=0&xm2=50000&ym2=40000");
		// Set back to a wide box so the following tests are not clipped to 50000 by 40000.
		applet.viewSetMaxFrame(-1000000, -1000000, 1000000, 1000000);
		applet.ZoomEgal();
		// Each mode setter returns the previous mode: set 2 returns 1, then set 1 returns 2.
		assertEquals(1, applet.DisplaySetMode(2));
		assertEquals(2, applet.DisplayGetMode());
		assertEquals(2, applet.DisplaySetMode(1));
		assertEquals(0, applet.ZoomSetMode(0));
		assertEquals(0, applet.ZoomGetMode());
		assertEquals(1, applet.ZoomSetMode(1));
		assertEquals(1, applet.ZoomGetMode());
	}

	@Test
	@Order(3)
	void navigationALaSouris()
	{
		vueVille();
		int droit = MouseEvent.BUTTON3;
		// clic droit, deplacement puis clic droit : zoom par boite
		Point a = pixel(10000, 10000), b = pixel(30000, 30000);
		souris(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON3_DOWN_MASK, 1, droit);
		souris(MouseEvent.MOUSE_RELEASED, a, 0, 1, droit);
		souris(MouseEvent.MOUSE_CLICKED, a, 0, 1, droit);
		souris(MouseEvent.MOUSE_MOVED, b, 0, 0, MouseEvent.NOBUTTON);
		souris(MouseEvent.MOUSE_PRESSED, b, MouseEvent.BUTTON3_DOWN_MASK, 1, droit);
		souris(MouseEvent.MOUSE_RELEASED, b, 0, 1, droit);
		int[] f = cadre();
		assertEquals(20000, (f[1] + f[3]) / 2, 300);
		assertEquals(20000, f[3] - f[1], 400);
		// glisser droit : la vue suit la carte
		vueVille();
		int[] avant = cadre();
		// A right drag of 10000 system units to the right moves the frame 10000 to the left: f[0]
		// = avant[0] - 10000, with y unchanged.
		Point c = pixel(50000, 40000), d = pixel(60000, 40000);
		souris(MouseEvent.MOUSE_PRESSED, c, MouseEvent.BUTTON3_DOWN_MASK, 1, droit);
		for (int i = 0; i < 5; i++)
			souris(MouseEvent.MOUSE_DRAGGED, d, MouseEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.NOBUTTON);
		souris(MouseEvent.MOUSE_RELEASED, d, 0, 1, droit);
		f = cadre();
		assertEquals(avant[0] - 10000, f[0], 300);
		assertEquals(avant[1], f[1], 300);
		// double clic droit : recentrage sur le point
		vueVille();
		Point e = pixel(20000, 60000);
		// Sends the press, release, click triple with click counts 1 and then 2, which the applet
		// treats as a double click and recentres on e.
		for (int clics = 1; clics <= 2; clics++)
		{
			souris(MouseEvent.MOUSE_PRESSED, e, MouseEvent.BUTTON3_DOWN_MASK, clics, droit);
			souris(MouseEvent.MOUSE_RELEASED, e, 0, clics, droit);
			souris(MouseEvent.MOUSE_CLICKED, e, 0, clics, droit);
		}
		f = cadre();
		assertEquals(20000, (f[0] + f[2]) / 2, 300);
		assertEquals(60000, (f[1] + f[3]) / 2, 300);
		// After these gestures the screen box still starts at pixel (0, 0).
		assertEquals(new Point(0, 0), vue().getZoom().getPixelScreenBox().getLocation());
	}

	@Test
	@Order(4)
	void changementDEspace()
	{
		calme();
		// Event 10 calls the page function onChangeSpace. The console length taken next limits
		// attendreConsole to output that comes after it.
		assertTrue(applet.eventAssociate(10, "onChangeSpace"));
		int debut = console().length();
		applet.viewSetSpace("Port");
		attendre("espace Port", () -> "Port".equals(applet.viewGetSpace()));
		attendreConsole(debut, "page: onChangeSpace(Port)");
		// Changing space empties the Ville layers. Port objects arrive only after ZoomArea; its
		// GEOG asks from x1=200000, where Port's extent begins, as requetesDeLaPage's answer
		// shows.
		assertEquals(0, map().getMapLayer("Parcelles").getCount());
		int n = serveur.getRequetes().size();
		applet.ZoomArea();
		attendreRequete(n, "req=GEOG", "spc=Port", "x1=200000");
		attendre("objets du port", () -> map().getMapLayer("Lieux").getMapObject(304) != null);
		// For an unknown space only the request is checked. Switching back to Ville and reloading
		// brings back 4 parcels, 3 places and 3 roads.
		applet.viewSetSpace("Nulle part");
		attendre("refus", () -> serveur.getRequetes().toString().contains("spc=Nulle+part"));
		applet.viewSetSpace("Ville");
		attendre("espace Ville", () -> "Ville".equals(applet.viewGetSpace()));
		applet.ZoomArea();
		attendre("objets de la ville", () -> map().getMapLayer("Parcelles").getCount() == 4
				&& map().getMapLayer("Lieux").getCount() == 3 && map().getMapLayer("Routes").getCount() == 3);
	}

	@Test
	@Order(5)
	void cadrageSurObjet()
	{
		vueVille();
		int n = serveur.getRequetes().size();
		applet.setFrameOnObject("FRAME", "P102");
		attendreRequete(n, "req=ZOOMIDENT&cmp=FRAME&id=P102");
		// Waits for the ZOOMIDENT answer to shrink the frame. The frame must then contain P102,
		// about 35000..60000 by 10000..30000, within a 100-unit margin in y.
		attendre("cadre de P102", () -> cadre()[2] < 70000);
		int[] f = cadre();
		assertTrue(f[0] <= 35000 && f[2] >= 60000 && f[1] <= 10100 && f[3] >= 29900, applet.getFrame(";"));
		// FITFRAME with scale 2000 keeps that scale and centres object 302, at x 80000.
		applet.setFrameOnObject("FITFRAME", "302", 2000);
		attendre("echelle 2000", () -> applet.getScale() == 2000);
		f = cadre();
		assertEquals(80000, (f[0] + f[2]) / 2, 100);
		// un objet inconnu : la boite "pas d'objet"
		applet.setFrameOnObject("FRAME", "Zzz");
		Dialog[] boite = new Dialog[1];
		// Takes any showing Dialog among the application's windows as the "no object" box.
		attendre("boite pas d'objet", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					boite[0] = (Dialog) w;
			return boite[0] != null;
		});
		StringBuilder s = new StringBuilder();
		textes(boite[0], s, true);
		assertTrue(s.toString().contains("Il n'y a pas d'objet pour cet identifiant."), s.toString());
		// The close button is the first child of the dialog's second component. Its listeners are
		// called directly instead of clicking it; the scale stays at 2000 afterwards.
		Button fermer = (Button) ((Container) boite[0].getComponent(1)).getComponent(0);
		for (ActionListener l : fermer.getActionListeners())
			l.actionPerformed(new ActionEvent(fermer, ActionEvent.ACTION_PERFORMED, "Fermer"));
		attendre("boite fermee", () -> !boite[0].isShowing());
		assertEquals(2000, applet.getScale());
	}

	@Test
	@Order(6)
	void couches()
	{
		vueVille();
		// Index order is Lieux 0, Parcelles 1, Routes 2; the aliases are Lieux publics, Cadastre
		// and Voirie.
		assertEquals(3, applet.ComponentGetCount());
		assertEquals("Lieux", applet.ComponentGetName(0));
		assertEquals("Cadastre", applet.ComponentGetAlias("Parcelles"));
		assertEquals("Voirie", applet.ComponentIndexGetAlias(2));
		assertEquals(2, applet.ComponentGetIndex("Routes"));
		applet.ComponentSetVisible("Routes", 0);
		assertFalse(applet.ComponentVisible("Routes"));
		assertEquals(2, applet.ComponentVisibleGetCount());
		assertEquals("Lieux;Parcelles", applet.ComponentVisibleGetNames(";"));
		assertEquals("Lieux publics;Cadastre", applet.ComponentVisibleGetAlias(";"));
		// une couche masquee n'est plus demandee au serveur
		int n = serveur.getRequetes().size();
		applet.viewSetStateMask(0, 0);
		applet.ZoomRefresh();
		// The trailing & proves Routes is no longer in the cmp list.
		assertTrue(attendreRequete(n, "req=GEOG").contains("cmp=Lieux,Parcelles&"));
		calme();
		applet.ComponentSetAllVisible(false);
		assertEquals(0, applet.ComponentVisibleGetCount());
		applet.ComponentSetAllVisible(true);
		assertEquals(3, applet.ComponentVisibleGetCount());
		// echelles
		assertEquals(50000, applet.ComponentGetScale("Lieux"));
		assertEquals(50000, applet.ComponentGetScaleMax("Lieux"));
		assertEquals(50000, applet.ComponentIndexGetScale(0));
		// Scale setters return the previous value: setting Lieux to 40000 returns 50000, and
		// setting its maximum returns 40000, so the scale and the maximum scale are one value. The
		// minimum starts at 0.
		assertEquals(50000, applet.ComponentSetScale("Lieux", 40000));
		assertEquals(40000, applet.ComponentSetScaleMax("Lieux", 30000));
		assertEquals(0, applet.ComponentSetScaleMin("Lieux", 1000));
		assertEquals(1000, applet.ComponentGetScaleMin("Lieux"));
		assertTrue(applet.ComponentSetScales("Lieux", 0, 60000));
		assertEquals(60000, applet.ComponentIndexSetScale(0, 50000));
		applet.SetLayerScale("Routes", 90000);
		assertEquals(90000, applet.ComponentGetScale("Routes"));
		// au-dela de l'echelle maximale, la couche n'est plus demandee
		applet.ZoomRefresh();
		calme();
		n = serveur.getRequetes().size();
		applet.viewSetStateMask(0, 0);
		applet.setFrame(50000, 40000, 60000);
		assertTrue(attendreRequete(n, "req=GEOG").contains("cmp=Parcelles,Routes&"));
		// Back to 0, no limit, so Routes is requested at any scale in the tests that follow.
		applet.SetLayerScale("Routes", 0);
		// modes d'affichage
		assertEquals(2, applet.ComponentGetMode("Routes"));
		assertEquals(2, applet.ComponentSetMode("Routes", 1));
		assertEquals(1, applet.ComponentIndexGetMode(2));
		assertEquals(1, applet.ComponentIndexSetMode(2, 2));
		assertEquals(-1, applet.ComponentSetMode("Routes", 3));
		assertEquals(-1, applet.ComponentGetMode("Inconnue"));
	}

	@Test
	@Order(6)
	void reglesDesEchelles()
	{
		vueVille();
		// A negative scale or an unknown layer returns -1.
		assertEquals(-1, applet.ComponentSetScale("Parcelles", -1));
		assertEquals(-1, applet.ComponentSetScale("Inconnue", 100));
		// The minimum must be strictly below the maximum, so 10, 10 is refused; a maximum of 0
		// means no upper bound, so 1000, 0 is accepted.
		assertFalse(applet.ComponentSetScales("Parcelles", 10, 10));
		assertFalse(applet.ComponentSetScales("Parcelles", -1, 10));
		assertFalse(applet.ComponentSetScales("Inconnue", 0, 10));
		assertTrue(applet.ComponentSetScales("Parcelles", 1000, 0));
		// le maximum doit rester au-dessus du minimum, et le minimum au-dessous du maximum
		assertEquals(-1, applet.ComponentSetScale("Parcelles", 1000));
		assertEquals(0, applet.ComponentSetScale("Parcelles", 5000));
		assertEquals(-1, applet.ComponentSetScaleMin("Parcelles", 5000));
		assertEquals(-1, applet.ComponentSetScaleMin("Parcelles", -1));
		assertEquals(-1, applet.ComponentIndexSetScale(1, -1));
		assertEquals(-1, applet.ComponentIndexSetScale(9, 10));
		assertEquals(-1, applet.ComponentIndexGetScale(9));
		// hors de sa fenetre d'echelles, une couche n'offre plus d'objet a la selection
		applet.SelectionEmpty();
		applet.SelectionSetComponent("Parcelles");
		applet.SelectAllObjectsInFrame();
		// The whole-city view lies outside Parcelles' window of 1000 to 5000, so none of its
		// objects can be selected. Clearing both bounds to 0 makes all 4 selectable.
		assertEquals(0, applet.SelectionGetCount());
		assertTrue(applet.ComponentSetScales("Parcelles", 0, 0));
		applet.SelectAllObjectsInFrame();
		assertEquals(4, applet.SelectionGetCount());
		applet.SelectionEmpty();
	}

	@Test
	@Order(7)
	void priorites()
	{
		vueVille();
		// ordre d'affichage : Lieux (0), Parcelles (1), Routes (2)
		assertEquals(0, applet.PriorityComponentIndexGetFirst());
		assertEquals(2, applet.PriorityComponentIndexGetLast());
		// Returns the previous first index, 0. The new order shows only after ZoomRefresh, since
		// priorities take effect at the next update of the visible layers.
		assertEquals(0, applet.PriorityComponentIndexSetFirst(2));
		applet.ZoomRefresh();
		assertEquals(2, applet.PriorityComponentIndexGetFirst());
		assertEquals(0, applet.PriorityComponentIndexGetNext(0));
		assertEquals(2, applet.PriorityComponentIndexGetPrevious(1));
		assertEquals(0, applet.PriorityComponentIndexSetLast(2));
		applet.ZoomRefresh();
		assertEquals(2, applet.PriorityComponentIndexGetLast());
		// Lieux juste avant Routes, puis juste apres Routes, puis juste apres Parcelles
		assertEquals(0, applet.PriorityComponentIndexSetPrevious(2, 0));
		applet.ZoomRefresh();
		assertEquals("Parcelles;Lieux;Routes", applet.ComponentVisibleGetNames(";"));
		assertEquals(0, applet.PriorityComponentIndexSetNext(2, 0));
		applet.ZoomRefresh();
		assertEquals("Parcelles;Routes;Lieux", applet.ComponentVisibleGetNames(";"));
		assertEquals(0, applet.PriorityComponentIndexSetNext(1, 0));
		applet.ZoomRefresh();
		assertEquals("Parcelles;Lieux;Routes", applet.ComponentVisibleGetNames(";"));
		applet.ComponentSetVisible("Routes", 0);
		// A hidden layer cannot be given first place, so -1 is returned.
		assertEquals(-1, applet.PriorityComponentIndexSetFirst(2));
		applet.ComponentSetVisible("Routes", 1);
		// une couche masquee quand les priorites sont posees revient apres les couches classees
		applet.ComponentSetVisible("Routes", 0);
		assertEquals(0, applet.PriorityComponentIndexSetFirst(applet.ComponentGetIndex("Parcelles")));
		applet.ComponentSetVisible("Routes", 1);
		assertEquals("Parcelles;Lieux;Routes", applet.ComponentVisibleGetNames(";"));
		// The layer hidden while priorities were set comes back at the end of the prioritised
		// list.
		assertEquals("Routes", ((AWIMapLayer) vue().getVisibleLayersPrior().lastElement()).getName());
		applet.ZoomRefresh();
		calme();
		// After the reordering, both the blue road and the parcel fill must appear again.
		attendre("dessin", () -> present(pixel(20000, 38000), 0x283cc8) && couleur(pixel(15000, 15000)) == 0xb4dcaa);
	}

	@Test
	@Order(8)
	void selection()
	{
		vueVille();
		applet.SelectionEmpty();
		// Adding returns 1 when the object is added, 0 when it is already there, and -1 for an
		// unknown id.
		assertEquals(1, applet.SelectionAddObject(101));
		assertEquals(0, applet.SelectionAddObject(101));
		assertEquals(-1, applet.SelectionAddObject(999));
		// The count of objects added: 102 and 201 give 2, and 999 is skipped.
		assertEquals(2, applet.SelectionAddObjects("102;999;201", ";"));
		assertEquals(3, applet.SelectionGetCount());
		assertEquals(ensemble("101", "102", "201"), selectionCourante());
		// GetObject takes a position from 0 to count - 1; position 3 returns -1. Only membership
		// is checked because the order is not fixed.
		assertTrue(ensemble("101", "102", "201").contains(String.valueOf(applet.SelectionGetObject(2))));
		assertEquals(-1, applet.SelectionGetObject(3));
		assertEquals(1, applet.SelectionDeleteObject(101));
		assertEquals(0, applet.SelectionDeleteObject(101));
		// Only 102 is still selected, so 1 is returned; 201 remains until SelectionEmpty.
		assertEquals(1, applet.SelectionDeleteObjects("102,101", ","));
		assertEquals(1, applet.SelectionEmpty());
		assertEquals("", applet.SelectionGetAllObjects(","));
		assertEquals(0, applet.SelectionSetMode(0));
		assertEquals(0, applet.SelectionGetMode());
		assertEquals(1, applet.SelectionSetMode(1));
		// The style setter returns the previous style, 3; style 99 is refused.
		assertEquals(3, applet.SelectionSetStyle(4));
		assertEquals(4, applet.SelectionGetStyle());
		assertEquals(-1, applet.SelectionSetStyle(99));
		assertEquals(4, applet.SelectionSetStyle(3));
		// la selection est dessinee dans sa couleur
		applet.SelectionSetColor(0, 300, -5);
		applet.SelectionAddObject(102);
		attendre("selection verte", () -> couleur(pixel(45000, 15000)) == 0x00ff00);
		applet.SelectionSetStyle(3);
		assertEquals(0, applet.SelectionSetComponent("Parcelles"));
		assertEquals(-1, applet.SelectionSetComponent("Inconnue"));
		assertEquals(0, applet.SelectionSetComponentIndex(1));
		// The whole list is refused when any name in it is unknown.
		assertEquals(-1, applet.SelectionSetComponents("Parcelles,Inconnue", ","));
		assertEquals(0, applet.SelectionSetComponents("Parcelles,Lieux", ","));
		applet.SelectionEmpty();
		applet.SelectionAddAllObjects();
		// With Parcelles and Lieux as selection layers this is all 4 parcels plus places 301 to
		// 303.
		assertEquals(ensemble("101", "102", "103", "104", "301", "302", "303"), selectionCourante());
		applet.SelectionEmpty();
		applet.SelectionSetComponent("Routes");
		// Zooms out before selecting in the frame, so the frame used is wider than the city view.
		applet.ZoomOut();
		applet.SelectAllObjectsInFrame();
		assertEquals(ensemble("201", "202", "203"), selectionCourante());
		applet.SelectionEmpty();
	}

	@Test
	@Order(9)
	void surlignage()
	{
		vueVille();
		applet.HighlightEmpty();
		assertEquals(1, applet.HighlightAddObject(103));
		assertEquals(0, applet.HighlightAddObject(103));
		assertEquals(-1, applet.HighlightAddObject(999));
		// Same return rules as the selection: 1 added, 0 already present, -1 unknown.
		assertEquals(1, applet.HighlightAddObjects("302", ","));
		assertEquals(2, applet.HighlightGetCount());
		assertEquals(ensemble("103", "302"), new HashSet<String>(Arrays.asList(applet.HighlightGetAllObjects(",").split(","))));
		assertEquals(1, applet.HighlightDeleteObject(302));
		assertEquals(0, applet.HighlightDeleteObjects("302", ","));
		assertEquals(0, applet.HighlightSetMode(0));
		assertEquals(0, applet.HighlightGetMode());
		assertEquals(1, applet.HighlightSetMode(1));
		assertEquals(1, applet.HighlightGetMode());
		// The default highlight style is 4; style 0 is refused.
		assertEquals(4, applet.HighlightSetStyle(3));
		assertEquals(3, applet.HighlightGetStyle());
		assertEquals(-1, applet.HighlightSetStyle(0));
		applet.HighlightSetColor(255, 0, 255);
		applet.ZoomRefresh();
		attendre("surlignage magenta", () -> couleur(pixel(15000, 50000)) == 0xff00ff);
		assertEquals(1, applet.HighlightEmpty());
		assertEquals(0, applet.HighlightGetCount());
	}

	/** Passe au mode donne avec ses arguments, en repartant du mode 0. */
	private static void mode(int mode, String... args)
	{
		// Resets to mode 0 first, so each mode starts fresh. The number of arguments picks the
		// SetCurrentMode overload; zero, or more than four, falls through to the one without
		// arguments.
		applet.SetCurrentMode(0);
		if (args.length == 2)
			applet.SetCurrentMode(mode, args[0], args[1]);
		else if (args.length == 3)
			applet.SetCurrentMode(mode, args[0], args[1], args[2]);
		else if (args.length == 4)
			applet.SetCurrentMode(mode, args[0], args[1], args[2], args[3]);
		else if (args.length == 1)
			applet.SetCurrentMode(mode, args[0]);
		else
			applet.SetCurrentMode(mode);
		assertEquals(mode, applet.GetCurrentMode());
	}

	/** Trace une polyligne ou un polygone, fini par un clic avec Ctrl. */
	private static void trace(int... xy)
	{
		// Only the last point is clicked with Ctrl, which ends the shape: trace(a, b, c, d) clicks
		// (a, b), then (c, d) with Ctrl.
		for (int i = 0; i < xy.length; i += 2)
			clic(pixel(xy[i], xy[i + 1]), i + 2 == xy.length);
	}

	private static void cercle(int x, int y, int rayonSysteme)
	{
		// Drags from the centre to a point rayonSysteme system units to its right, so the radius
		// is in map units, not pixels.
		glisser(pixel(x, y), pixel(x + rayonSysteme, y));
	}

	@Test
	@Order(10)
	void outilsDeSelection()
	{
		vueVille();
		applet.eventAssociate(1, "onSelect");
		String couches = "Parcelles,Lieux";
		// 6 : clic
		applet.SelectionEmpty();
		mode(6, couches, ",");
		int debut = console().length();
		clic(pixel(20000, 20000), false);
		assertEquals(ensemble("101"), selectionCourante());
		attendreConsole(debut, "page: onSelect(101,Parcelles)");
		// un pixel avant le debut du Chemin, du cote negatif de sa droite : la ligne est touchee
		applet.SelectionEmpty();
		mode(6, "Routes", ",");
		Point chemin = pixel(70000, 10000);
		clic(new Point(chemin.x - 1, chemin.y), false);
		assertEquals(ensemble("203"), selectionCourante());
		// 1 : clic ou rectangle
		applet.SelectionEmpty();
		mode(1, couches, ",");
		// In mode 1 the click and the rectangle add to one selection: 102 from the click, then 302
		// and 303.
		clic(pixel(50000, 20000), false);
		glisser(pixel(75000, 2000), pixel(90000, 60000));
		assertEquals(ensemble("102", "302", "303"), selectionCourante());
		// 8 : rectangle, sur deux couches
		applet.SelectionEmpty();
		mode(8, couches, ",");
		glisser(pixel(5000, 2000), pixel(32000, 32000));
		assertEquals(ensemble("101", "301"), selectionCourante());
		// 7 : cercle
		applet.SelectionEmpty();
		mode(7, couches, ",");
		cercle(50000, 20000, 12000);
		assertEquals(ensemble("102"), selectionCourante());
		// The first circle selects only 102; the second, wider one adds 302 and 303 to it.
		cercle(95000, 33500, 23000);
		assertEquals(ensemble("102", "302", "303"), selectionCourante());
		// 9 : polyligne
		applet.SelectionEmpty();
		mode(9, couches, ",");
		trace(20000, 20000, 55000, 50000, 85000, 12000);
		assertEquals(ensemble("101", "104", "303"), selectionCourante());
		// 3 : polygone, resolu par le serveur
		applet.SelectionEmpty();
		mode(3, couches, ",");
		int n = serveur.getRequetes().size();
		trace(5000, 2000, 65000, 2000, 65000, 35000, 5000, 35000);
		// In mode 3 the server computes the result, so the test waits for the POLYGONE answer
		// before checking the count.
		assertTrue(attendreRequete(n, "req=POLYGONE").contains("cmp=Parcelles,Lieux&pol="));
		attendre("selection par polygone", () -> applet.SelectionGetCount() == 3);
		assertEquals(ensemble("101", "102", "301"), selectionCourante());
		applet.SelectionEmpty();
		// An empty function name detaches onSelect.
		applet.eventAssociate(1, "");
		mode(0);
	}

	@Test
	@Order(11)
	void outilsDeLaPage()
	{
		vueVille();
		String couches = "Parcelles,Lieux";
		// 5 : fonction de la page sur clic
		mode(5, couches, ",", "onObject");
		int debut = console().length();
		clic(pixel(85000, 12000), false);
		attendreConsole(debut, "page: onObject(303)");
		// 15 : cercle
		mode(15, couches, ",", "onObject");
		debut = console().length();
		cercle(20000, 20000, 5000);
		attendreConsole(debut, "page: onObject(101)");
		// 16 : rectangle, sur deux couches
		mode(16, couches, ",", "onObject");
		debut = console().length();
		glisser(pixel(75000, 2000), pixel(90000, 60000));
		attendreConsole(debut, "page: onObject(302)");
		attendreConsole(debut, "page: onObject(303)");
		// 17 : polyligne
		mode(17, couches, ",", "onObject");
		debut = console().length();
		trace(50000, 20000, 20000, 60000);
		attendreConsole(debut, "page: onObject(102)");
		attendreConsole(debut, "page: onObject(103)");
		// 18 : polygone
		mode(18, couches, ",", "onObject");
		debut = console().length();
		trace(72000, 2000, 99000, 2000, 99000, 60000, 72000, 60000);
		attendreConsole(debut, "page: onObject(302)");
		attendreConsole(debut, "page: onObject(303)");
		// These modes report hits to the page and leave the selection empty.
		assertEquals(0, applet.SelectionGetCount());
		// 19 : clic XY, en coordonnees systeme
		mode(19, "onClickXY");
		debut = console().length();
		Point p = pixel(40000, 20000);
		clic(p, false);
		Point s = applet.getGisWeb().getView().getZoom().pixelToSystem(p);
		// The expected coordinates come from the same zoom, through pixelToSystem on the clicked
		// pixel.
		attendreConsole(debut, "page: onClickXY(" + s.x + "," + s.y + ")");
		// 4 : hyperlien sur clic, les couches cliquables separees par des blancs
		mode(0);
		applet.HyperLien("Parcelles Lieux", "fiche.php", "detail");
		assertEquals(4, applet.GetCurrentMode());
		debut = console().length();
		clic(pixel(20000, 20000), false);
		attendreConsole(debut, "showDocument: ");
		// The link is built as page?user=<session>&object=<id>, followed by a space and the target
		// name.
		assertTrue(console().substring(debut).contains("fiche.php?user=" + applet.getServerPath() + "&object=101 detail"));
		mode(0);
	}

	@Test
	@Order(12)
	void distanceConstructionEtEvenements()
	{
		vueVille();
		// 2 : distance le long d'une polyligne (100,100)-(400,500)-(400,700) : 500 + 200 m
		mode(2);
		// The points map to user coordinates at 1/100 of system units: (100,100) to (400,500) is a
		// 300 by 400 step, so 500, and then 200 up to (400,700), giving 700.
		trace(10000, 10000, 40000, 50000, 40000, 70000);
		String b = barre(false);
		// The distance is read from the status bar, and a decimal comma is turned into a point
		// before parsing.
		double distance = Double.parseDouble(b.substring(b.indexOf(" Distance: ") + 11, b.indexOf('\n', b.indexOf(" Distance: "))).replace(',', '.'));
		assertEquals(700, distance, 5);
		// 10 a 14 : construction ; le point est marque, rien n'est selectionne
		applet.SelectionEmpty();
		int debut = console().length();
		Point p = pixel(15000, 15000);
		mode(10);
		clic(p, false);
		// The construction mark changes the pixel 3 to the right of the click, which was parcel
		// green before.
		assertTrue(couleur(new Point(p.x + 3, p.y)) != 0xb4dcaa);
		for (int m = 11; m <= 14; m++)
		{
			mode(m);
			clic(pixel(20000, 20000), true);
		}
		assertEquals(0, applet.SelectionGetCount());
		mode(0);
		// evenements : debut et fin de zoom, redimensionnement
		assertTrue(applet.eventAssociate(2, "onZoomBegin"));
		assertTrue(applet.eventAssociate(3, "onZoomEnd"));
		assertTrue(applet.eventAssociate(4, "onResize"));
		// Event number 9 is refused.
		assertFalse(applet.eventAssociate(9, "onRien"));
		applet.viewSetStateMask(0, 0);
		applet.ZoomRefresh();
		attendreConsole(debut, "page: onZoomBegin(");
		attendreConsole(debut, "page: onZoomEnd(");
		AWICanvasMap carte = applet.getIhm().getDessin();
		int w = carte.getWidth(), h = carte.getHeight();
		// Shrinking the canvas fires onResize with the new width and height. The test then waits
		// until the zoom's screen box is back to the full width, so later tests see the original
		// size.
		carte.setSize(w - 10, h);
		attendreConsole(debut, "page: onResize(" + (w - 10) + "," + h + ")");
		applet.eventAssociate(2, "");
		applet.eventAssociate(3, "");
		applet.eventAssociate(4, "");
		carte.setSize(w, h);
		attendre("taille rendue", () -> vue().getZoom().getPixelScreenBox().width == w);
	}

	@Test
	@Order(13)
	void donneesDesObjets()
	{
		applet.SelectionEmpty();
		applet.SelectionAddObjects("101,301", ",");
		int debut = console().length();
		applet.DataInfo();
		attendreConsole(debut, "page: AWCsvHtml(");
		// Each object arrives as one CSV line: id;layer;name, then attribute=value pairs.
		attendreConsole(debut, "101;Parcelles;P101;surface=400 m2;proprietaire=Martin");
		attendreConsole(debut, "301;Lieux;Mairie;service=etat civil;ouverture=9h-17h");
		applet.SelectionEmpty();
	}

	@Test
	@Order(14)
	void imageDeFond()
	{
		vueVille();
		calme();
		int n = serveur.getRequetes().size();
		applet.ImageSetMode(false);
		assertFalse(applet.ImageGetMode());
		applet.setImageFormat(3);
		assertEquals(3, applet.getImageFormat());
		applet.ImageSetMode(true);
		assertTrue(applet.ImageGetMode());
		// Turning image mode back on with format 3 sends an IMG request with typ=3.
		attendreRequete(n, "req=IMG", "&typ=3&");
		applet.setImageFormat(2);
		// Format 2 reads back as 5, not the value passed.
		assertEquals(5, applet.getImageFormat());
		attendre("image chargee", () -> !applet.isZooming());
		// The print parameters start with the session path and a '|'.
		assertTrue(applet.getPrintParameters().startsWith(applet.getServerPath() + "|"), applet.getPrintParameters());
	}

	@Test
	@Order(15)
	void representations()
	{
		assertEquals(0, applet.RepresentationGetCount());
		// Adding returns 1 even for a name already present, which is not listed twice; null
		// returns -1. Names keep the order they were added, and the IMG request carries them as
		// rep=relief,cadastre.
		assertEquals(1, applet.RepresentationSet("relief", true));
		assertEquals(1, applet.RepresentationSet("cadastre", true));
		assertEquals(1, applet.RepresentationSet("relief", true));
		assertEquals(-1, applet.RepresentationSet(null, true));
		assertEquals("relief;cadastre", applet.RepresentationGetNames(";"));
		assertEquals(2, applet.RepresentationGetCount());
		int n = serveur.getRequetes().size();
		applet.ZoomRefresh();
		attendreRequete(n, "req=IMG", "&rep=relief,cadastre&");
		applet.RepresentationSet("relief", false);
		applet.RepresentationSet("cadastre", false);
		assertEquals(0, applet.RepresentationGetCount());
	}

	@Test
	@Order(16)
	void etatDeLaVue()
	{
		int n = serveur.getRequetes().size();
		applet.viewSetClippingObject(7);
		applet.viewSetClippingPosition(3);
		applet.viewSetStateList("A,B", 2);
		applet.ZoomRefresh();
		// The state list's comma is URL-encoded as %2C. The clipping object and position go out as
		// occ and pos in GEOG; the IMG request is checked only for occ.
		attendreRequete(n, "req=GEOG", "&eta=A%2CB&msk=0&num=2&", "&occ=7&pos=3&");
		attendreRequete(n, "req=IMG", "&eta=A%2CB&msk=0&num=2", "&occ=7&");
		calme();
		n = serveur.getRequetes().size();
		applet.viewSetStateMask(5, 1);
		applet.ZoomRefresh();
		// A state mask replaces the list: eta goes empty, with msk=5 and num=1.
		attendreRequete(n, "req=GEOG", "&eta=&msk=5&num=1&");
		applet.viewSetClippingObject(0);
		// Restores the defaults, object 0 and position 598, which a fresh GEOG request carries.
		applet.viewSetClippingPosition(598);
		applet.viewSetStateMask(0, 0);
	}

	@Test
	@Order(17)
	void apparenceEtBarreDEtat()
	{
		vueVille();
		// Tooltip and status-bar setters return the previous mode.
		assertEquals(0, applet.TooltipSetMode(1));
		assertEquals(1, applet.TooltipGetMode());
		assertEquals(1, applet.TooltipSetMode(0));
		assertEquals(1, applet.StatusBarSetMode(0));
		assertEquals(0, applet.StatusBarGetMode());
		assertEquals(0, applet.StatusBarSetMode(1));
		assertEquals(1, applet.StatusBarGetMode());
		applet.setStatusBarColor(10, 20, 30);
		assertEquals(new Color(10, 20, 30), applet.getIhm().getPanneauAide().getBackground());
		applet.setStatusBarTextColor(200, 200, 200);
		assertEquals(new Color(200, 200, 200), applet.getIhm().getPanneauAide().getForeground());
		applet.setPolygonColor(1, 2, 3);
		applet.setPolylineColor(1, 2, 3);
		applet.setRectangleColor(1, 2, 3);
		applet.setRibbonColor(1, 2, 3);
		// la barre montre coordonnees et echelle au passage de la souris, puis les messages
		Point p = pixel(25000, 35000);
		souris(MouseEvent.MOUSE_MOVED, p, 0, 0, MouseEvent.NOBUTTON);
		String b = barre(true);
		// Both sides use the default locale's DecimalFormat, so they agree on the decimal
		// separator.
		assertTrue(b.contains(" X: " + new DecimalFormat("#0.00").format(vue().getZoom().pixelToUser(p).x) + "\n"), b);
		assertTrue(b.contains(" Echelle: " + applet.getScale()), b);
		// setLangue returns the language now in effect: "EN" gives "en", the unsupported "de"
		// leaves "en", and "fr" switches back.
		assertEquals("en", applet.setLangue("EN"));
		assertEquals("en", applet.getLangue());
		applet.SetCurrentMode(4);
		// In English the hyperlink mode shows its own message, and the coordinates are no longer
		// shown.
		assertTrue(barre(true).contains(" Hyperlink mode"), barre(true));
		assertFalse(barre(true).contains(" X: "));
		applet.SetCurrentMode(0);
		assertEquals("en", applet.setLangue("de"));
		assertEquals("fr", applet.setLangue("fr"));
		applet.setAWITrace(true);
		// Each package has its own trace flag, set by its own applet method.
		assertTrue(DravaVel.AWI.Trace._mustTrace);
		applet.setAWITrace(false);
		applet.setViewerTrace(true);
		assertTrue(Trace._mustTrace);
		applet.setViewerTrace(false);
	}

	@Test
	@Order(18)
	void session()
	{
		// The server path is the session name; it doubles as the user name and is sent in requests
		// as user=.
		assertTrue(applet.getServerPath().startsWith("session"));
		assertEquals(applet.getServerPath(), applet.getUserName());
		assertEquals("demo", applet.getUser());
		assertTrue(requetes().contains("user=" + applet.getServerPath()));
	}

	@Test
	@Order(19)
	void requetesDeLaPage()
	{
		// urlGet and urlResult return the file's text, and a missing file gives an empty string.
		// urlPost returns the raw server answer, here Port's extent 200000, 0, 260000, 40000.
		assertTrue(applet.urlGet("awConfig.txt").contains("CSVHTM=AWCsvHtml"));
		assertTrue(applet.urlResult("awConfig.txt").contains("GISCOM=GisCom.php"));
		String r = applet.urlPost("GisCom.php", "req=ESPACE&spc=Port&user=" + applet.getServerPath());
		assertTrue(r.startsWith("000 Port|200000|0|260000|40000|"), r);
		assertEquals("", applet.urlGet("absent.txt"));
	}

	@Test
	@Order(20)
	void impression()
	{
		vueVille();
		attendre("image chargee", () -> !applet.isZooming());
		// Prints the whole applet into a 720 by 520 image. The title is checked as more than 50
		// black pixels in the top 30 rows, and the map as more than 1000 pixels of parcel colour.
		BufferedImage page = new BufferedImage(720, 520, BufferedImage.TYPE_INT_RGB);
		Graphics g = page.getGraphics();
		applet.printAll(g);
		g.dispose();
		int titre = 0, parcelles = 0;
		for (int x = 0; x < 720; x++)
			for (int y = 0; y < 520; y++)
			{
				int c = page.getRGB(x, y) & 0xffffff;
				if (y < 30 && c == 0)
					titre++;
				if (c == 0xb4dcaa)
					parcelles++;
			}
		assertTrue(titre > 50, "titre");
		assertTrue(parcelles > 1000, "carte");
	}

	@Test
	@Order(21)
	void annulationDeLaRequete() throws Exception
	{
		// un serveur qui accepte la requete sans jamais repondre
		URL gisCom = AWICommunicationCenter.url;
		// A loopback socket on a free port with a backlog of 1 accepts the applet's connection and
		// never answers.
		ServerSocket muet = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket[] client = new Socket[1];
		// accept blocks, so it runs on its own thread while the test drives the applet.
		Thread t = new Thread(() -> {
			try
			{
				client[0] = muet.accept();
			}
			catch (Exception e)
			{
			}
		});
		t.start();
		AWICanvasMap carte = applet.getIhm().getDessin();
		calme();
		try
		{
			// The server URL is static on AWICommunicationCenter, so it is swapped here and put
			// back in finally; later tests would otherwise talk to the silent socket.
			AWICommunicationCenter.url = new URL("http", "127.0.0.1", muet.getLocalPort(), "/GisCom.php");
			applet.viewSetSpace("Port");
			attendre("requete en attente", () -> client[0] != null && carte.getCursor().getType() == Cursor.WAIT_CURSOR);
			applet.CancelRequest();
			// Cancelling brings the default cursor back at once, without waiting for an answer.
			assertEquals(Cursor.DEFAULT_CURSOR, carte.getCursor().getType());
		}
		finally
		{
			AWICommunicationCenter.url = gisCom;
			t.join();
			if (client[0] != null)
				client[0].close();
			muet.close();
		}
		// The cancelled space change never completed, so the space is still Ville.
		assertEquals("Ville", applet.viewGetSpace());
	}

	@Test
	@Order(22)
	void arret()
	{
		String session = applet.getServerPath();
		int n = serveur.getRequetes().size();
		// Closing the browser ends the session: a LOGOUT with this session's user is sent, and the
		// server drops to zero sessions. It runs last because no test can use the applet after it.
		Poste.navigateur.fermer();
		attendreRequete(n, "req=LOGOUT", "user=" + session);
		attendre("session fermee", () -> serveur.getSessionCount() == 0);
	}
}
