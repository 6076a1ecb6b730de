package DravaVel.AWI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Les regles du moteur sur lesquelles reposent les travaux : etats des requetes, format
 * d'echange, transformations du zoom, cache de la carte, ordre des couches visibles, police.
 */
class MoteurTest
{
	// etiquettes du format d'echange
	static final int VERSION = 1, COLOR = 2, FONT = 3, PAINT = 4, FILL = 5, TEXT = 6, SYMBOL = 7, ID = 8,
			UNIT = 9, LINES = 10, HIDDEN = 11, END = 12, COMPONENT = 13, POLYSIMPLE = 15, POLYCOMPLEX = 16,
			LINECOMPLEX = 18, ORIENT = 20, TEXTORIENT = 21, NAME = 22, MAP = 23, BBOX = 24, LAYER = 25,
			PIECHART = 26, PIE = 27, LEGEND = 28, SIZE = 29, GEOG = 30, DATAMODEL = 31, ENDOFFILE = 32;

	/** Un moteur sans applet, avec sa zone de dessin (donc son zoom). */
	private static AWIGisWeb moteur()
	{
		// The engine is built with no applet.
		AWIGisWeb gw = new AWIGisWeb(null);
		// The canvas is built only to attach a zoom to the view; the object itself is not kept.
		new AWICanvasMap(0, null, gw.getView());
		gw.setListener(new AWICommunicationListener()
		{
			public void requestEnd() { }
			public void requestStart() { }
			public void requestProgress(int percent) { }
		});
		return gw;
	}

	/** Modele : rouge (1), bleu (2), noir (3), une police, un trait, remplissages 1 rouge et 2 bleu, un texte, une composante. */
	private static void chargerModele(AWIGisWeb gw) throws IOException
	{
		// Format version 2. Each colour is an index byte followed by R, G, B.
		Flux f = new Flux().b(VERSION, 2, DATAMODEL).b(COLOR, 1, 255, 0, 0).b(COLOR, 2, 0, 0, 255).b(COLOR, 3, 0, 0, 0)
				.b(FONT, 1).b(PAINT, 1).u(1, 3, 0).b(0).b(FILL, 1).u(1, 1).b(0).b(FILL, 2).u(2, 1).b(0)
				.b(TEXT, 1).u(200, 300, 0, 1).b(1).b(COMPONENT).s("Couche").b(0).s("Alias").i(0).b(ENDOFFILE);
		new GeographyLoader(gw, f.lire(), f.longueur()).loadDataModel();
	}

	/**
	 * The order matters: screen size first, then identity user axes, then the system box. The
	 * system y axis points up, so system (x, y) maps to pixel (x / 10, (2000 - y) / 10).
	 */
	private static AWIZoom zoom2000()
	{
		// 200 x 200 pixels sur le carre systeme 0..2000 : 10 unites par pixel
		AWIZoom z = new AWIZoom(100);
		z.updatePix2Sys(new Dimension(200, 200));
		z.updateSys2User(new double[][] { { 1, 0, 0 }, { 0, 1, 0 } });
		z.updatePix2Sys(new Rectangle(0, 0, 2000, 2000));
		return z;
	}

	@Test
	void chargementDUneCouche() throws IOException
	{
		AWIGisWeb gw = moteur();
		chargerModele(gw);
		assertEquals(1, gw.getMap().getMapLayersCount());
		Flux f = new Flux().b(VERSION, 2, GEOG)
				.b(POLYCOMPLEX, ID).i(1).b(LINES).u(1, 1).b(1).poly(100, 100, 500, 100, 500, 500, 100, 500)
				.b(HIDDEN).poly(0, 0, 1, 1).b(END).b(NAME).s("A").i(300, 300).u(1).b(ORIENT).u(0).b(END)
				.b(LINECOMPLEX, ID).i(2).b(LINES).u(1).b(0).poly(100, 1500, 1900, 1320).b(END)
				.b(TEXTORIENT, ID).i(3).b(NAME).s("Texte").i(1200, 300).u(1).b(ORIENT).u(45).b(END)
				.b(PIECHART, ID).i(4).i(1000, 1000).b(SIZE).i(1000).b(UNIT, 0).b(PIE).u(1, 90).b(PIE).u(2, 270).b(END)
				.b(MAP).s("m").b(BBOX).i(0, 0, 2000, 2000)
				.b(LAYER).s("Analyse").b(0).s("Analyse thematique").b(ID).i(1).b(FILL).u(2).b(ID).i(2).b(ID).i(3).b(ID).i(4)
				.b(LEGEND).u(1).s("rouge").b(LEGEND).u(2).s("bleu").b(END).b(ENDOFFILE);
		AWIMapLayer couche = gw.loadLayer(f.lire(), f.longueur());
		assertEquals("Analyse", couche.getName());
		assertEquals("Analyse thematique", couche.getAlias());
		assertEquals(4, couche.getCount());
		assertEquals("bleu", couche.getLegend().getLabel(1));
		assertEquals(Color.red, couche.getLegend().getColor(0));
		assertEquals(Color.blue, couche.getMapObject(1).getFillStyle().getColor());
		assertNull(couche.getMapObject(2).getFillStyle());
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		couche.paint(g, zoom2000());
		g.dispose();
		// le polygone complexe dans le remplissage de son objet, les deux parts du camembert
		assertEquals(0x0000ff, image.getRGB(20, 180) & 0xffffff);
		// Pixel (120,80) is system (1200,1200), in the 90-degree share (colour 1). Pixel (80,120)
		// is system (800,800), in the 270-degree share (colour 2).
		assertEquals(0xff0000, image.getRGB(120, 80) & 0xffffff);
		assertEquals(0x0000ff, image.getRGB(80, 120) & 0xffffff);
		// la ligne complexe dans son trait (couleur 3 : noir), de (10,50) a (190,68)
		assertTrue((image.getRGB(100, 58) & 0xffffff) == 0 || (image.getRGB(100, 59) & 0xffffff) == 0);
	}

	@Test
	void fluxMalformes() throws IOException
	{
		AWIGisWeb gw = moteur();
		// mauvaise version
		Flux version = new Flux().b(VERSION, 3, DATAMODEL, ENDOFFILE);
		// Only version 2 is accepted.
		assertThrows(IOException.class, () -> new GeographyLoader(gw, version.lire(), version.longueur()).loadDataModel());
		// symbole sans fin : le chargement du modele echoue et Memory le dit
		Flux symbole = new Flux().b(VERSION, 2, DATAMODEL, SYMBOL, UNIT, 1, ENDOFFILE);
		InternalDataModelRequest modele = new InternalDataModelRequest(null);
		modele.result = symbole.lire();
		modele.resultLength = symbole.longueur();
		// Memory reports this failure as false, not as an exception.
		assertFalse(gw.getMemory().loadDataModel(modele));
		chargerModele(gw);
		// polygone sans identifiant
		Flux geog = new Flux().b(VERSION, 2, GEOG, POLYSIMPLE).s("Couche").b(NAME).i(1).b(ENDOFFILE);
		InternalGeogRequest requete = new InternalGeogRequest(null, new Rectangle(0, 0, 10, 10), new String[] { "Couche" }, new Vector(),
				gw.getMap(), gw.getView());
		requete.result = geog.lire();
		requete.resultLength = geog.longueur();
		assertThrows(IOException.class, () -> gw.getMemory().loadGeography(requete));
		// couche non fermee
		Flux couche = new Flux().b(VERSION, 2, GEOG, LAYER).s("C").b(0).s("C").b(ENDOFFILE);
		assertThrows(IOException.class, () -> gw.loadLayer(couche.lire(), couche.longueur()));
		// un flux correct : l'objet va dans sa couche et le rectangle demande est mis en cache
		gw.getMap().setSpace("e", new Rectangle(0, 0, 1000, 1000), new double[][] { { 1, 0, 0 }, { 0, 1, 0 } });
		Flux bon = new Flux().b(VERSION, 2, GEOG, POLYSIMPLE).s("Couche").b(ID).i(7).u(1, 1).b(0).b(LINES).poly(1, 1, 5, 1, 5, 5)
				.b(END).b(MAP).s("m").b(BBOX).i(0, 0, 10, 10).b(ENDOFFILE);
		requete.result = bon.lire();
		requete.resultLength = bon.longueur();
		gw.getMemory().loadGeography(requete);
		assertNotNull(gw.getMap().getMapLayer("Couche").getMapObject(7));
		// The cached rectangle is the requested (0,0,10,10), not the BBOX sent in the stream.
		assertTrue(gw.getMap().isInCache("Couche", new Rectangle(2, 2, 5, 5)));
	}

	@Test
	void etatsDesRequetes() throws InterruptedException
	{
		InternalLoginRequest login = new InternalLoginRequest(null);
		// The last status line (000) sets the state and result. Texts from the 001 lines are
		// joined, each followed by a space. The lines "00" and "bruit" are ignored.
		login.initResponse((byte) 0, "001 12\n00\nbruit\n001 ok\n000 session9");
		assertEquals(AWIRequest.ERROK, login.getState());
		assertEquals("session9", login.getResult());
		assertEquals("12 ok ", login.getInfoServer());
		// la derniere ligne d'etat l'emporte
		InternalSpaceRequest espace = new InternalSpaceRequest(null, "Le Port");
		espace.initResponse((byte) 0, "000 bon\n005 syntaxe");
		assertEquals(AWIRequest.ERRSYNTAX, espace.getState());
		assertEquals("syntaxe", espace.getResult());
		// The space name is form-encoded, so a blank becomes '+'.
		assertEquals("req=ESPACE&spc=Le+Port", espace.getProtocolString());
		assertEquals("req=ESPACE&spc=", new InternalSpaceRequest(null, "").getProtocolString());
		// une erreur de communication ne lit pas la reponse
		InternalDataModelRequest modele = new InternalDataModelRequest(null);
		modele.initResponse(AWIRequest.ERRCOMM, null);
		assertEquals(AWIRequest.ERRCOMM, modele.getState());
		assertNull(modele.getResult());
		// cadrage : quatre valeurs, sinon l'etat 7
		InternalZoomIdentRequest cadre = new InternalZoomIdentRequest(null, "FRAME", "a b", 0);
		assertEquals("req=ZOOMIDENT&cmp=FRAME&id=a+b", cadre.getProtocolString());
		// A scale argument of 0 reads back as -1.
		assertEquals(-1, cadre.getScale());
		// The response is x1|y1|x2|y2. The width is 110 - 10 = 100, and the height is 70 - 20 =
		// 50.
		cadre.initResponse((byte) 0, "000 10|20|110|70");
		assertEquals(new Rectangle(10, 20, 100, 50), cadre.getResult());
		cadre.initResponse((byte) 0, "000 10|20");
		assertEquals(AWIRequest.ERRCOMM, cadre.getState());
		// corps des requetes de polygone, de donnees et de geographie
		AWIGisWeb gw = moteur();
		Vector couches = new Vector(Arrays.asList(new AWIMapLayer(gw.getMap(), "A", "A", 0, true), new AWIMapLayer(gw.getMap(), "B", "B", 0, true)));
		Polygon p = new Polygon(new int[] { 1, 3 }, new int[] { 2, 4 }, 2);
		assertEquals("req=POLYGONE&cmp=A,B&pol=1,2,3,4", new InternalPolygonRequest(null, couches, p).getProtocolString());
		AWIMapObject[] objets = { new AWIMapObject(gw.getMap(), new ComponentText(null, 4)), new AWIMapObject(gw.getMap(), new ComponentText(null, 9)) };
		assertEquals("req=DONNEES&obj=4,9", new InternalDataRequest(null, objets).getProtocolString());
		InternalGeogRequest geog = new InternalGeogRequest(null, new Rectangle(10, 20, 100, 50), new String[] { "A", "B" }, new Vector(),
				gw.getMap(), gw.getView());
		// x2 and y2 are x + width and y + height. pos=598 is the clipping position when none is
		// set.
		assertTrue(geog.getProtocolString().startsWith("req=GEOG&map=DravaVel&x1=10&y1=20&x2=110&y2=70&cmp=A,B&spc=&eta=&msk=0&num=0&occ=0&pos=598"));
		// sans texte de protocole, la requete est repondue (etat 5) et ne reste pas en attente
		AWIRequest[] recue = new AWIRequest[1];
		// With a null rectangle there is no protocol text.
		InternalGeogRequest vide = new InternalGeogRequest(r -> recue[0] = r, null, new String[] { "A" }, new Vector(), gw.getMap(), gw.getView());
		assertNull(vide.getProtocolString());
		gw.getCommunicationCenter().sendRequest(vide);
		// Polls for up to 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && recue[0] == null; i++)
			Thread.sleep(10);
		assertEquals(5, recue[0].getState());
		assertEquals(0, gw.getCommunicationCenter().getNbGeogRequest());
	}

	@Test
	void transformationsDuZoom()
	{
		AWIZoom z = new AWIZoom(100);
		z.updatePix2Sys(new Dimension(400, 200));
		z.updateSys2User(new double[][] { { 0.01, 0, 0 }, { 0, 0.01, 0 } });
		// la boite est elargie au format de l'ecran, autour de son centre, sur place
		Rectangle boite = new Rectangle(0, 0, 1000, 1000);
		// The 400 x 200 screen is 2:1, so the 1000-wide box becomes 2000 wide around x = 500, from
		// -500 to 1500.
		z.updatePix2Sys(boite);
		assertEquals(new Rectangle(-500, 0, 2000, 1000), boite);
		// Pixel row 0 is the top of the box, system y 1000.
		assertEquals(new Point(-500, 1000), z.pixelToSystem(new Point(0, 0)));
		assertEquals(new Point(1500, 0), z.pixelToSystem(new Point(400, 200)));
		// 2000 system units over 400 pixels is 5 units per pixel. So (500,500) gives (500 + 500) /
		// 5 = 200 and (1000 - 500) / 5 = 100.
		assertEquals(new Point(200, 100), z.systemToPixel(new Point(500, 500)));
		assertEquals(-200, z.systemToPixelDx(-1000));
		// System (500,500) times the factor 0.01 gives user x 5.0.
		assertEquals(5.0, z.pixelToUser(new Point(200, 100)).x, 1e-9);
		// 400 pixels a 100 dpi pour 20 unites utilisateur : 1/197
		assertEquals(197, z.getScale());
		assertEquals(new Rectangle(-500, 0, 2000, 1000), z.getSystemMapBox().getSysRectangle());
		// l'echelle d'une autre boite se calcule sans changer la vue
		assertEquals(98, z.getNextScale(new Rectangle(0, 0, 1000, 500)));
		assertEquals(197, z.getScale());
		// centre et echelle : l'echelle demandee est gardee
		z.updatePix2Sys(new Point(500, 500), 394);
		assertEquals(394, z.getScale());
		Rectangle vue = z.getSystemMapBox().getSysRectangle();
		assertEquals(4000, vue.width, 5);
		assertEquals(2000, vue.height, 5);
		assertEquals(new Point(500, 500), z.getSysCenter());
		// la boite passee pour l'echelle suivante reste celle de l'appelant
		Rectangle carre = new Rectangle(0, 0, 1000, 1000);
		// The square is widened to 2000 x 1000 for the calculation, which gives 197 again. The
		// caller's copy is left untouched.
		assertEquals(197, z.getNextScale(carre));
		assertEquals(new Rectangle(0, 0, 1000, 1000), carre);
		// axes utilisateur tournes de 120 degres : la vue garde la taille de l'ecran
		double c = -0.005, s = 0.005 * Math.sqrt(3);
		z.updateSys2User(new double[][] { { c, -s, 0 }, { s, c, 0 } });
		z.updatePix2Sys(new Point(500, 500), 394);
		vue = z.getSystemMapBox().getSysRectangle();
		assertEquals(4000, vue.width, 5);
		assertEquals(2000, vue.height, 5);
	}

	@Test
	void boitesDesSymbolesEtDesTextes() throws IOException
	{
		AWIGisWeb gw = moteur();
		chargerModele(gw);
		DataModel modele = gw.getMemory().getDataModel();
		AWIZoom z = zoom2000();
		// sans symbole ni style de texte dans le modele, rien n'est touche ni dans un rectangle
		ComponentSymbol symbole = new ComponentSymbol(modele, 1);
		symbole.setPoint(1000, 1000);
		symbole.setSymbolIndex(9);
		assertFalse(symbole.contains(z, new Point(100, 100)));
		ComponentText texte = new ComponentText(modele, 2);
		texte.setPoint(1000, 1000);
		texte.setName("Texte");
		texte.setTextIndex(9);
		assertFalse(texte.inside(z, new Rectangle(0, 0, 200, 200)));
		// la boite d'un texte tourne d'un quart (900 dixiemes de degre) couvre son dessin
		texte.setTextIndex(1);
		// Orientation is in tenths of a degree, so 900 is 90 degrees.
		texte.setOrientation(900);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		texte.paint(g, z);
		g.dispose();
		Rectangle boite = texte.getBBox(z), dessin = null;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				if ((image.getRGB(x, y) & 0xffffff) == 0)
					dessin = dessin == null ? new Rectangle(x, y, 1, 1) : dessin.union(new Rectangle(x, y, 1, 1));
		assertNotNull(dessin);
		// The box may miss the drawing by one pixel on each side.
		assertTrue(new Rectangle(boite.x - 1, boite.y - 1, boite.width + 2, boite.height + 2).contains(dessin), boite + " " + dessin);
		assertTrue(texte.inside(z, new Rectangle(dessin.x - 3, dessin.y - 3, dessin.width + 6, dessin.height + 6)));
	}

	@Test
	void cacheDeLaCarte()
	{
		AWIGisWeb gw = moteur();
		AWIMap map = gw.getMap();
		map.addMapLayer(new AWIMapLayer(map, "M", "M", 0, false));
		map.addMapLayer(new AWIMapLayer(map, "A", "A", 0, true));
		map.setSpace("e", new Rectangle(0, 0, 1000, 1000), new double[][] { { 1, 0, 0 }, { 0, 1, 0 } });
		assertFalse(map.isInCache("A", new Rectangle(0, 0, 100, 100)));
		map.addToCache("A", new Rectangle(0, 0, 500, 500));
		// le tri des couches par nom garde a chaque couche son cache
		map.sortMap();
		assertEquals("A", map.getMapLayer(0).getName());
		assertTrue(map.isInCache("A", new Rectangle(10, 10, 100, 100)));
		assertFalse(map.isInCache("A", new Rectangle(400, 400, 200, 200)));
		// hors de l'espace, seule la partie dans l'espace compte
		assertTrue(map.isInCache("A", new Rectangle(-50, -50, 100, 100)));
		// un rectangle qui couvre les autres les remplace
		map.addToCache("A", new Rectangle(-100, -100, 2000, 2000));
		// The rectangle is stored clipped to the space, and it replaces the smaller one.
		assertEquals(Arrays.asList(new Rectangle(0, 0, 1000, 1000)), Arrays.asList(map.getCacheRects("A", new Rectangle(0, 0, 10, 10))));
		map.addToCache("A", new Rectangle(0, 0, 10, 10));
		// Adding a rectangle that is already covered leaves a single entry.
		assertEquals(1, map.getCacheRects("A", new Rectangle(0, 0, 1000, 1000)).length);
		// couche non automatique, selection, couche inconnue
		map.addToCache("M", new Rectangle(0, 0, 500, 500));
		assertFalse(map.isInCache("M", new Rectangle(0, 0, 10, 10)));
		// The "Selection" layer always counts as cached; an unknown layer never does.
		assertTrue(map.isInCache("Selection", new Rectangle(0, 0, 10, 10)));
		assertFalse(map.isInCache("Inconnue", new Rectangle(0, 0, 10, 10)));
		// un changement d'etat vide le cache
		gw.getView().setState(1, 0);
		assertFalse(map.isInCache("A", new Rectangle(10, 10, 100, 100)));
	}

	@Test
	void ordreDesCouchesVisibles()
	{
		AWIGisWeb gw = moteur();
		AWIMap map = gw.getMap();
		AWIView vue = gw.getView();
		AWIMapLayer a = new AWIMapLayer(map, "A", "A", 0, true), b = new AWIMapLayer(map, "B", "B", 5000, true),
				c = new AWIMapLayer(map, "C", "C", 20000, true);
		map.addMapLayer(a);
		map.addMapLayer(b);
		map.addMapLayer(c);
		vue.setMapLayerVisible(c, true);
		vue.setMapLayerVisible(a, true);
		vue.setMapLayerVisible(a, true);
		// Without priorities the order is that of first showing. Showing a again adds nothing.
		assertEquals(Arrays.asList(c, a), Arrays.asList(vue.getMapLayersVisible()));
		// les priorites (des noms) comptent a la prochaine mise a jour des couches visibles
		vue.setDisplayPriorities(new Vector(Arrays.asList("A", "B", "C")));
		assertEquals(Arrays.asList(c, a), Arrays.asList(vue.getMapLayersVisible()));
		vue.setMapLayerVisible(b, true);
		// With priorities A, B, C set, showing b re-sorts the whole list.
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(vue.getMapLayersVisible()));
		vue.setMapLayerVisible(a, false);
		assertEquals(Arrays.asList(b, c), Arrays.asList(vue.getMapLayersVisible()));
		// selection et surlignage ont leur propre visibilite
		vue.setMapLayerVisible(map.getSelectionMapLayer(), true);
		assertTrue(vue.isMapLayerVisible(map.getSelectionMapLayer()));
		// The selection layer is not counted among the visible layers.
		assertEquals(2, vue.getMapLayersVisibleCount());
		// composantes demandees pour une echelle : echelle maximale nulle ou plus grande
		vue.setMapLayersVisible(new AWIMapLayer[] { a, b, c });
		// Maximum scales are A 0 (none), B 5000, C 20000. At 10000, A and C qualify. At 20000, C
		// is left out, so its maximum must be strictly above the scale.
		assertEquals("A,C", vue.getComponentsString(10000));
		assertEquals("A", vue.getComponentsString(20000));
	}

	@Test
	void bornesDeLaPoliceHershey()
	{
		HersheyFont police = new HersheyFont();
		police.setHeight(1.5f);
		police.setWidth(1.5f);
		police.setLineWidth(1);
		police.setRotation(0);
		police.setVerticalAlignment(4);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// White is drawn on the image's initial black, so every non-black pixel is a stroke.
		g.setColor(Color.white);
		police.drawString("Hag", 50, 100, g);
		g.dispose();
		Rectangle bornes = police.stringLimit("Hag", 50, 100, null);
		int traces = 0;
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 200; y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0)
				{
					traces++;
					assertTrue(bornes.contains(x, y), x + "," + y + " hors de " + bornes);
				}
		assertTrue(traces > 50);
		// alignement 4 : le texte est au-dessus du point, 1 : au-dessous
		assertTrue(bornes.y + bornes.height <= 101 && bornes.x >= 50);
		police.setVerticalAlignment(1);
		Rectangle dessous = police.stringLimit("Hag", 50, 100, null);
		assertTrue(dessous.y >= 100);
		// Alignment moves the text only vertically.
		assertEquals(bornes.width, dessous.width);
		// rotation d'un quart de tour : le texte monte
		police.setRotation(90);
		Rectangle tourne = police.stringLimit("Hag", 50, 100, null);
		assertTrue(tourne.height > tourne.width && tourne.y + tourne.height <= 101, tourne.toString());
		// An empty string gives a zero-size rectangle at the point.
		assertEquals(new Rectangle(50, 100, 0, 0), police.stringLimit("", 50, 100, null));
	}
}
