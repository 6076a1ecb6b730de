// Stand-in for the GIS server (awConfig.txt, GisCom.php, ImgFdp.php), in stubs/.
package serveur;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the GIS server that the applet finds at its codebase: awConfig.txt, GisCom.php
 * (LOGIN, DATAMODEL, ESPACE, GEOG, ZOOMIDENT, POLYGONE, DONNEES, LOGOUT) and ImgFdp.php, on this
 * machine's loopback. Every answer is computed from the request and from the map data file
 * (stubs/carte.txt); the data model and geography streams are written in the exchange format
 * that DravaVel.AWI.GeographyLoader reads. Drawing the background image is a renderer's work:
 * ImgFdp.php answers a plain image of the asked size. One line is printed for each request.
 */
public class ServeurGis implements HttpHandler
{
	// Etiquettes du format d'echange, telles que GeographyLoader les lit
	private static final int VERSION = 1, COLOR = 2, FONT = 3, PAINT = 4, FILL = 5, TEXT = 6, SYMBOL = 7,
			ID = 8, UNIT = 9, LINES = 10, END = 12, COMPONENT = 13, COMPSTRUCT = 14, POLYSIMPLE = 15,
			LINESIMPLE = 17, INDEX = 19, ORIENT = 20, NAME = 22, MAP = 23, BBOX = 24, GEOG = 30,
			DATAMODEL = 31, ENDOFFILE = 32;

	private final HttpServer http;
	private final List<String[]> espaces = new ArrayList<String[]>();
	private final Map<String, String[]> couches = new LinkedHashMap<String, String[]>();
	private final List<String[]> structure = new ArrayList<String[]>();
	private final List<Objet> objets = new ArrayList<Objet>();
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	private final Map<String, byte[]> fichiers = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private final List<String> requetes = Collections.synchronizedList(new ArrayList<String>());
	private int compteur = 0;

	private static class Objet
	{
		int id;
		String couche, libelle, attributs;
		Polygon points = new Polygon();
	}

	/**
	 * Lit la carte et ecoute sur le port donne de la boucle locale (0 : un port libre).
	 */
	public ServeurGis(File carte, int port) throws IOException
	{
		BufferedReader lecteur = new BufferedReader(new InputStreamReader(new FileInputStream(carte), "UTF-8"));
		for (String ligne; (ligne = lecteur.readLine()) != null;)
		{
			String[] champs = ligne.split("\\|");
			if (champs[0].equals("ESPACE"))
				espaces.add(champs);
			else if (champs[0].equals("COUCHE"))
				couches.put(champs[1], champs);
			else if (champs[0].equals("STRUCTURE"))
				structure.add(champs);
			else if (champs[0].equals("OBJET"))
			{
				Objet o = new Objet();
				o.id = Integer.parseInt(champs[1]);
				o.couche = champs[2];
				o.libelle = champs[3];
				o.attributs = champs[4];
				String[] xy = champs[5].trim().split("\\s+");
				for (int i = 0; i + 1 < xy.length; i += 2)
					o.points.addPoint(Integer.parseInt(xy[i]), Integer.parseInt(xy[i + 1]));
				objets.add(o);
			}
		}
		lecteur.close();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public URL getCodeBase() throws IOException
	{
		return new URL("http", http.getAddress().getAddress().getHostAddress(), http.getAddress().getPort(), "/");
	}

	public int getSessionCount()
	{
		return sessions.size();
	}

	/**
	 * Les requetes recues (chemin puis corps), dans l'ordre.
	 */
	public List<String> getRequetes()
	{
		return requetes;
	}

	public void stop()
	{
		http.stop(0);
	}

	public void handle(HttpExchange echange) throws IOException
	{
		String chemin = echange.getRequestURI().getPath();
		String corps = new String(echange.getRequestBody().readAllBytes(), "ISO-8859-1");
		System.out.println("GIS " + echange.getRequestMethod() + " " + chemin + (corps.isEmpty() ? "" : " " + corps));
		requetes.add(chemin + " " + corps);
		byte[] reponse;
		if (chemin.equals("/awConfig.txt"))
			reponse = "GISCOM=GisCom.php\nIMGFDP=ImgFdp.php\nCTXIHM=AWCtxInit\nCSVHTM=AWCsvHtml\n".getBytes("ISO-8859-1");
		else if (chemin.equals("/GisCom.php"))
			reponse = gisCom(parametres(corps)).getBytes("ISO-8859-1");
		else if (chemin.equals("/ImgFdp.php"))
			reponse = imgFdp(parametres(corps)).getBytes("ISO-8859-1");
		else
			reponse = fichiers.get(chemin.substring(1));
		if (reponse == null)
		{
			echange.sendResponseHeaders(404, -1);
			echange.close();
			return;
		}
		echange.sendResponseHeaders(200, reponse.length);
		OutputStream out = echange.getResponseBody();
		out.write(reponse);
		out.close();
	}

	private static Map<String, String> parametres(String corps) throws IOException
	{
		Map<String, String> p = new HashMap<String, String>();
		for (String paire : corps.split("&"))
		{
			int egal = paire.indexOf('=');
			if (egal > 0)
				p.put(paire.substring(0, egal), URLDecoder.decode(paire.substring(egal + 1), "ISO-8859-1"));
		}
		return p;
	}

	private String gisCom(Map<String, String> p) throws IOException
	{
		String req = String.valueOf(p.get("req"));
		String user = p.get("user");
		if (req.equals("LOGIN"))
		{
			String session = "session" + (++compteur);
			sessions.add(session);
			return "000 " + session;
		}
		if (!sessions.contains(user))
			return "004 pas de session ouverte";
		if (req.equals("LOGOUT"))
		{
			sessions.remove(user);
			fichiers.keySet().removeIf(nom -> nom.startsWith(user + "/"));
			return "000 ";
		}
		if (req.equals("DATAMODEL"))
			return "000 " + publier(user, "modele.dat", modele());
		if (req.equals("ESPACE"))
		{
			String[] e = espace(p.get("spc"));
			if (e == null)
				return "008 espace inconnu";
			return "000 " + e[1] + "|" + e[2] + "|" + e[3] + "|" + e[4] + "|" + e[5] + "|" + String.join("|", e[6].trim().split("\\s+"));
		}
		if (req.equals("GEOG"))
		{
			byte[] flux = geographie(p);
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(gz);
			out.write(flux);
			out.close();
			return "001 " + flux.length + "\n000 " + publier(user, "geog" + (++compteur) + ".gz", gz.toByteArray());
		}
		if (req.equals("ZOOMIDENT"))
		{
			String ident = String.valueOf(p.get("id"));
			for (Objet o : objets)
			{
				if (ident.equals(String.valueOf(o.id)) || ident.equalsIgnoreCase(o.libelle))
				{
					Rectangle b = o.points.getBounds();
					// un point est cadre avec une marge, une boite vide voulant dire "pas d'objet"
					if (b.width == 0 && b.height == 0)
						b.grow(1000, 1000);
					return "000 " + b.x + "|" + b.y + "|" + (b.x + b.width) + "|" + (b.y + b.height);
				}
			}
			return "000 0|0|0|0";
		}
		if (req.equals("POLYGONE"))
		{
			Polygon zone = new Polygon();
			String[] xy = String.valueOf(p.get("pol")).split(",");
			for (int i = 0; i + 1 < xy.length; i += 2)
				zone.addPoint(Integer.parseInt(xy[i].trim()), Integer.parseInt(xy[i + 1].trim()));
			List<String> cmp = Arrays.asList(String.valueOf(p.get("cmp")).split(","));
			List<String> ids = new ArrayList<String>();
			for (Objet o : objets)
			{
				boolean dedans = cmp.contains(o.couche);
				for (int i = 0; dedans && i < o.points.npoints; i++)
					dedans = zone.contains(o.points.xpoints[i], o.points.ypoints[i]);
				if (dedans)
					ids.add(String.valueOf(o.id));
			}
			return "000 " + String.join(",", ids);
		}
		if (req.equals("DONNEES"))
		{
			List<String> lignes = new ArrayList<String>();
			for (String id : String.valueOf(p.get("obj")).split(","))
				for (Objet o : objets)
					if (id.trim().equals(String.valueOf(o.id)))
						lignes.add(o.id + ";" + o.couche + ";" + o.libelle + ";" + o.attributs);
			return "000 " + String.join("|", lignes);
		}
		return "005 requete inconnue : " + req;
	}

	private String imgFdp(Map<String, String> p) throws IOException
	{
		if (!sessions.contains(p.get("user")))
			return "004 pas de session ouverte";
		int w, h;
		try
		{
			w = Integer.parseInt(p.get("w"));
			h = Integer.parseInt(p.get("h"));
		}
		catch (NumberFormatException e)
		{
			return "008 pas d'image";
		}
		if (w <= 0 || h <= 0)
			return "008 pas d'image";
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(245, 242, 232));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return "000 " + publier(p.get("user"), "img" + (++compteur) + ".png", png.toByteArray());
	}

	private String publier(String session, String nom, byte[] contenu)
	{
		fichiers.put(session + "/" + nom, contenu);
		return session + "/" + nom;
	}

	private String[] espace(String nom)
	{
		if (nom == null || nom.isEmpty())
			return espaces.get(0);
		for (String[] e : espaces)
			if (e[1].equals(nom))
				return e;
		return null;
	}

	// Modele de donnees : couleurs, une police, styles de trait, de remplissage (3 et 4 pour la
	// selection et le surlignage), de texte, un symbole, les composantes et leur structure
	private byte[] modele() throws IOException
	{
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(octets);
		out.writeByte(VERSION);
		out.writeByte(2);
		out.writeByte(DATAMODEL);
		int[][] couleurs = { { 1, 0, 0, 0 }, { 2, 200, 0, 0 }, { 3, 180, 220, 170 }, { 4, 40, 60, 200 },
				{ 5, 255, 230, 0 }, { 6, 255, 140, 0 } };
		for (int[] c : couleurs)
		{
			out.writeByte(COLOR);
			for (int v : c)
				out.writeByte(v);
		}
		out.writeByte(FONT);
		out.writeByte(1);
		// trait : index, epaisseur, couleur, motif, unite
		int[][] traits = { { 1, 1, 1, 0 }, { 2, 2, 4, 0 }, { 3, 1, 2, 0 } };
		for (int[] t : traits)
		{
			out.writeByte(PAINT);
			out.writeByte(t[0]);
			out.writeShort(t[1]);
			out.writeShort(t[2]);
			out.writeShort(t[3]);
			out.writeByte(0);
		}
		// remplissage : index, couleur, mode (1 uni), unite
		int[][] remplissages = { { 1, 3, 1 }, { 2, 1, 0 }, { 3, 5, 1 }, { 4, 6, 1 }, { 5, 2, 1 } };
		for (int[] f : remplissages)
		{
			out.writeByte(FILL);
			out.writeByte(f[0]);
			out.writeShort(f[1]);
			out.writeShort(f[2]);
			out.writeByte(0);
		}
		// texte : index, largeur, hauteur, intervalle, police (ordre de TextStyle), en 1/100 mm
		out.writeByte(TEXT);
		out.writeByte(1);
		out.writeShort(220);
		out.writeShort(320);
		out.writeShort(0);
		out.writeShort(1);
		out.writeByte(1);
		// symbole 0 : un losange de 3 mm, rempli en rouge
		out.writeByte(SYMBOL);
		out.writeByte(UNIT);
		out.writeByte(1);
		out.writeByte(LINES);
		out.writeShort(3);
		out.writeShort(5);
		out.writeByte(1);
		polygone(out, new Polygon(new int[] { 0, 150, 0, -150, 0 }, new int[] { 150, 0, -150, 0, 150 }, 5));
		out.writeByte(END);
		for (String[] c : couches.values())
		{
			out.writeByte(COMPONENT);
			chaine(out, c[1]);
			out.writeByte(0);
			chaine(out, c[2]);
			out.writeInt(Integer.parseInt(c[3]));
		}
		for (String[] s : structure)
		{
			out.writeByte(COMPSTRUCT);
			chaine(out, s[1]);
			chaine(out, s[2]);
		}
		out.writeByte(ENDOFFILE);
		return octets.toByteArray();
	}

	// Geographie : les objets des composantes demandees qui rencontrent le rectangle (et le
	// cadre maximum s'il est donne), chacun avec son libelle, puis MAP et ENDOFFILE
	private byte[] geographie(Map<String, String> p) throws IOException
	{
		Rectangle zone = rectangle(p, "x1", "y1", "x2", "y2");
		Rectangle cadreMax = p.containsKey("xm1") ? rectangle(p, "xm1", "ym1", "xm2", "ym2") : null;
		List<String> cmp = Arrays.asList(String.valueOf(p.get("cmp")).split(","));
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(octets);
		out.writeByte(VERSION);
		out.writeByte(2);
		out.writeByte(GEOG);
		for (Objet o : objets)
		{
			Rectangle b = o.points.getBounds();
			if (!cmp.contains(o.couche) || !rencontre(b, zone) || (cadreMax != null && !rencontre(b, cadreMax)))
				continue;
			String genre = couches.get(o.couche)[4];
			int lx = b.x + b.width / 2, ly = b.y + b.height / 2;
			if (genre.equals("SYMBOLE"))
			{
				out.writeByte(SYMBOL);
				chaine(out, o.couche);
				out.writeByte(ID);
				out.writeInt(o.id);
				out.writeInt(o.points.xpoints[0]);
				out.writeInt(o.points.ypoints[0]);
				out.writeByte(INDEX);
				out.writeShort(0);
				out.writeByte(ORIENT);
				out.writeShort(0);
				out.writeByte(END);
				lx += 300;
			}
			else
			{
				Polygon trace = new Polygon(o.points.xpoints, o.points.ypoints, o.points.npoints);
				out.writeByte(genre.equals("POLYGONE") ? POLYSIMPLE : LINESIMPLE);
				chaine(out, o.couche);
				out.writeByte(ID);
				out.writeInt(o.id);
				if (genre.equals("POLYGONE"))
				{
					out.writeShort(1);
					out.writeShort(1);
					// le contour est ferme en repetant le premier point
					trace.addPoint(o.points.xpoints[0], o.points.ypoints[0]);
				}
				else
				{
					out.writeShort(2);
					lx = (o.points.xpoints[0] + o.points.xpoints[1]) / 2;
					ly = (o.points.ypoints[0] + o.points.ypoints[1]) / 2;
				}
				out.writeByte(0);
				out.writeByte(LINES);
				polygone(out, trace);
				out.writeByte(END);
			}
			out.writeByte(NAME);
			chaine(out, o.libelle);
			out.writeInt(lx);
			out.writeInt(ly);
			out.writeShort(1);
			out.writeByte(ORIENT);
			out.writeShort(0);
			out.writeByte(END);
		}
		out.writeByte(MAP);
		chaine(out, "carte");
		out.writeByte(BBOX);
		out.writeInt(zone.x);
		out.writeInt(zone.y);
		out.writeInt(zone.x + zone.width);
		out.writeInt(zone.y + zone.height);
		out.writeByte(ENDOFFILE);
		return octets.toByteArray();
	}

	private static Rectangle rectangle(Map<String, String> p, String x1, String y1, String x2, String y2)
	{
		int ax = Integer.parseInt(p.get(x1)), ay = Integer.parseInt(p.get(y1));
		return new Rectangle(ax, ay, Integer.parseInt(p.get(x2)) - ax, Integer.parseInt(p.get(y2)) - ay);
	}

	// bords compris, pour qu'un point (boite vide) rencontre la zone qui le contient
	private static boolean rencontre(Rectangle b, Rectangle zone)
	{
		return b.x <= zone.x + zone.width && zone.x <= b.x + b.width && b.y <= zone.y + zone.height && zone.y <= b.y + b.height;
	}

	// un nombre de points, le premier point, puis les ecarts
	private static void polygone(DataOutputStream out, Polygon p) throws IOException
	{
		out.writeInt(p.npoints);
		for (int i = 0; i < p.npoints; i++)
		{
			out.writeInt(i == 0 ? p.xpoints[0] : p.xpoints[i] - p.xpoints[i - 1]);
			out.writeInt(i == 0 ? p.ypoints[0] : p.ypoints[i] - p.ypoints[i - 1]);
		}
	}

	// octets simples termines par 0
	private static void chaine(DataOutputStream out, String s) throws IOException
	{
		out.write(s.getBytes("ISO-8859-1"));
		out.writeByte(0);
	}
}
