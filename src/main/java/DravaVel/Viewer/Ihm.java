package DravaVel.Viewer;

import DravaVel.AWI.AWICanvasMap;
import DravaVel.AWI.AWICanvasMapEvent;
import DravaVel.AWI.AWICanvasMapListener;
import DravaVel.AWI.AWICommunicationListener;
import DravaVel.AWI.AWIConfig;
import DravaVel.AWI.AWIDoubleBufferPanel;
import DravaVel.AWI.AWIGisWeb;
import DravaVel.AWI.AWIMapLayer;
import DravaVel.AWI.AWIMapObject;
import DravaVel.AWI.AWIPoint;
import DravaVel.AWI.AWIRequest;
import DravaVel.AWI.AWIResponseListener;
import DravaVel.AWI.AWIView;
import DravaVel.AWI.AWIZoom;
import DravaVel.AWI.InternalPolygonRequest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Interface graphique de l'applet.
 */
@SuppressWarnings("rawtypes")
public class Ihm extends Panel
	implements	AWICanvasMapListener, AWICommunicationListener, AWIResponseListener, ComponentListener {
	/** Mode courant : non defini. */
	public final static int MODE_FIRST = 0;
	public final static int MODE_NONE = 0;
	public final static int MODE_SELECTION_CLICK_RECTANGLE = 1;
	public final static int MODE_DISTANCE_POLYLINE = 2;
	public final static int MODE_SELECTION_POLYGON = 3;
	public final static int MODE_HYPERLINK_CLICK = 4;
	public final static int MODE_FUNCTION_CLICK = 5;
	public final static int MODE_SELECTION_CLICK = 6;
	public final static int MODE_SELECTION_CIRCLE = 7;
	public final static int MODE_SELECTION_RECTANGLE = 8;
	public final static int MODE_SELECTION_POLYLINE = 9;
	public final static int MODE_CONSTRUCTION_POINT = 10;
	public final static int MODE_CONSTRUCTION_CIRCLE = 11;
	public final static int MODE_CONSTRUCTION_RECTANGLE = 12;
	public final static int MODE_CONSTRUCTION_POLYLINE = 13;
	public final static int MODE_CONSTRUCTION_POLYGON = 14;
	public final static int MODE_FUNCTION_CIRCLE = 15;
	public final static int MODE_FUNCTION_RECTANGLE = 16;
	public final static int MODE_FUNCTION_POLYLINE = 17;
	public final static int MODE_FUNCTION_POLYGON = 18;
	public final static int MODE_XY_CLICK = 19;
	public final static int MODE_LAST = 19;

	/** Action courante : non definie. */
	public final static int ACTION_FIRST = 0;
	public final static int ACTION_NONE = 0;
	public final static int ACTION_SELECTION = 1;
	public final static int ACTION_DISTANCE = 2;
	public final static int ACTION_HYPERLINK = 4;
	public final static int ACTION_FUNCTION = 5;
	public final static int ACTION_FUNCTION_XY = 6;
	public final static int ACTION_CONSTRUCTION = 10;
	public final static int ACTION_LAST = 10;

	/** Couleur du fond de l'interface graphique. */
	protected final static Color FRAMEBACK = new Color(222, 247, 255);
	// Applet graphique raccordee a l'interface graphique
	private AWApplet m_applet = null;
	private AWIGisWeb m_gisweb = null;
	// Zone de dessin de l'interface.
	private AWICanvasMap m_dessin = null;
	// Zone de dessin constituant la partie d'information concernant le
	// deplacement dans la zone de dessin.
	private PanneauAide m_statusBar = null;
	/** Noms des composants. */
	private Vector m_components = new Vector();
	/** Layers de la liste des composants. */
	private Vector m_maplayers = new Vector();
	/** Layer qui accueuille les objets selectiones. */
	private AWIMapLayer _selectionLayer = null;
	/** Layer qui surligne les objets selectiones. */
	private AWIMapLayer _highlightLayer = null;
	// Indique si le systeme se met en attente d'une requete.
	private boolean m_isWaiting = false;
	// Mode courant : non defini
	private int m_mode = MODE_NONE;
	/** Action courante. */
	private int m_action = ACTION_NONE;

	private String m_onFunctionObject = null;  // nom de la methode ecmascript
	private String m_onHyperlinkObject = null; // nom du document hyperlink
	private String m_frameHyperlink = null;  	   // nom du frame hyperlink
	private String m_onSelectObject = null; // nom de la methode ecmascript
	private String m_onResizeCanvas = null; // nom de la methode ecmascript
	private String m_onClickXY;
	
	
	/**
	 * Ajoute a la couche de selection tous les objets visibles dans la fenetre.
	 */
	public void selectAllObjectsInFrame() {
		// si la layer de selection n'existe pas,
		// on se retire
		if (null == _selectionLayer) return;
		// rendre la couche de selection visible
		m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
		// The zoom can be null, for example before the view is set up. The selection layer has
		// already been made visible at this point, even when the method returns here.
		AWIZoom z = m_gisweb.getView().getZoom();
		if (null == z) return;
		AWIMapObject[] mos = null;
		Enumeration en = m_maplayers.elements();
		while (en.hasMoreElements()) {
			AWIMapLayer mapLayer = (AWIMapLayer) en.nextElement();
			// Uses the whole screen box in pixels, so only objects of the selectable layers in
			// m_maplayers are added, not those of every visible layer.
			mos = mapLayer.getMapObjectsIn(z, z.getPixelScreenBox());
			int moslength = (mos == null ? 0 : mos.length);
			if (null != mos && moslength > 0) {
				_selectionLayer.addMapObjects(mos);
				m_dessin.rePaint(true);
			}
		}

	}


	/**
	 * Affiche la distance parcourue sur la ligne polygon
	 * sur la ligne d'informations de la barre d'affichage.
	 */
	private void displayDistance(Polygon polygon) {
		// Calcule la distance
		double distance = 0.0;
		if (polygon != null) {
			// Sums the segment lengths in user units between consecutive vertices after converting
			// each vertex from system coordinates. Example: vertices (0,0), (3,4), (3,10) in user
			// units give 5 + 6 = 11. The first vertex is read before the loop, so a non-null
			// polygon needs at least one point. A single point gives 0.
			int pointscount = polygon.npoints;
			int[] xpoints = polygon.xpoints;
			int[] ypoints = polygon.ypoints;
			AWIZoom mapZoom = m_gisweb.getView().getZoom();
			AWIPoint point = mapZoom.systemToUser(new Point(xpoints[0], ypoints[0]));
			for (int pointindex = 1; pointindex < pointscount; pointindex++) {
				AWIPoint nextpoint = mapZoom.systemToUser(new Point(xpoints[pointindex], ypoints[pointindex]));
				distance += mapZoom.calculateDistance(point, nextpoint);
				point = nextpoint;
			}
		}
		// Met a jour le panneau d'aide
		m_statusBar.setDistance(distance);
	}
	
	
	/**
	 * Zoom avant.
	 */
	public void zoomPlus() {
		String strHelp = Messages.getDefaut();
		displayHelp(strHelp);
		// Effectue le zoom avant (x2)
		int bb = m_gisweb.getView().getScale()/2;
		m_gisweb.getView().setBBox(bb); // update in AWIVIew
		displayScale();
	}

	public void componentShown(ComponentEvent e) {
	}

	
	
	/**
	 * Rend selectionnables les composants dont les noms sont donnes,
	 * separes par separate. Retourne -1 si l'un d'eux est inconnu ou
	 * non affiche.
	 */
	public int selectionSetComponents(String ids, String separate) {
		Vector mapLayers = new Vector();
		// Tokens are separated by any character of separate, and empty tokens are skipped. For
		// example, "a,,b" with "," gives a and b.
		StringTokenizer tokenizer = new StringTokenizer(ids, separate);
		while (tokenizer.hasMoreTokens()) {
			String id = tokenizer.nextToken();
			AWIMapLayer mapLayer = m_gisweb.getMap().getMapLayer(id);
			// Validates every id before touching m_maplayers. A single bad id returns -1 and
			// leaves the current selectable layers unchanged, so the replacement is all or
			// nothing.
			if (mapLayer == null)			   return -1;
			else if (!m_gisweb.getView().isMapLayerVisible(mapLayer))  return -1;
			else if (mapLayer.getDisplayMode() == AWIMapLayer.AWI_FLUSHED)  return -1;
			else		mapLayers.addElement(mapLayer);
		}
		// on commence par reinitialiser la liste des
		// composants concernes ...
		m_maplayers.removeAllElements();
		Enumeration en = mapLayers.elements();
		while (en.hasMoreElements()) {
			AWIMapLayer mapLayer = (AWIMapLayer) en.nextElement();
			m_maplayers.addElement(mapLayer);
		}
		return 0;
	}

	/**
	 * Vide la couche de surlignage et retourne le nombre d'objets retires.
	 */
	public int highlightEmpty() {
		int count = 0;
		if (null != _highlightLayer) {
			count = _highlightLayer.getCount();
			_highlightLayer.removeAllMapObjects();
			m_dessin.rePaint(true);
		}
		return count;
	}

	public void componentResized(ComponentEvent e) {
		// Resizing the canvas changes the scale shown for the same bounding box, so the scale is
		// refreshed on every resize.
		displayScale();
	}

	/**
	 * Ajoute un objet a la couche de selection : -2 sans couche de selection,
	 * 0 si deja present, 1 si ajoute, -1 si introuvable.
	 */
	public int selectionAddObject(int objectid) {
		// Return codes: -2 means there is no selection layer, 0 means the object is already
		// selected, 1 means it was added, and -1 means no visible layer holds this id.
		int result = -2;
		if (_selectionLayer == null) return result;
		result = -1;
		if (null != _selectionLayer.getMapObject(objectid)){
			return 0;
		}
		AWIMapLayer[] mapLayers = m_gisweb.getView().getMapLayersVisible();
		AWIMapObject mapObject = null;
		// The first visible layer that holds the id wins, so ids are assumed unique across layers.
		for (int i = 0; i < mapLayers.length; i++) {
			mapObject = mapLayers[i].getMapObject(objectid);
			// Si l'objet a ete trouve
			if (mapObject != null) break;
		}
		// Si l'objet a ete trouve
		if (mapObject != null) {
			_selectionLayer.addMapObject(mapObject);
			m_dessin.rePaint(true);
			result = 1;
		}
		return result;
	}

	
	/**
	 * Vide la couche de selection et retourne le nombre d'objets retires.
	 */
	public int selectionEmpty() {
		int count = 0;
		if (null != _selectionLayer) {
			count = _selectionLayer.getCount();
			_selectionLayer.removeAllMapObjects();
			// Repaints only when something was removed. highlightEmpty repaints whenever the layer
			// exists.
			if (count>0) m_dessin.rePaint(true);
		}
		return count;
	}
	
	
	public int highlightDeleteObject(int objectid) {
		int result = 0;
		if (_highlightLayer != null) {
			AWIMapObject mapObject = _highlightLayer.getMapObject(objectid);
			// The object was just looked up in this same layer, so the containment test only
			// matters if getMapObject can return an object the layer does not hold. It returns 1
			// when removed and 0 otherwise.
			if (mapObject != null && _highlightLayer.containsMapObject(mapObject)) {
				_highlightLayer.removeMapObject(mapObject);
				m_dessin.rePaint(true);
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * Indique si la couche de selection est visible.
	 */
	public boolean selectionIsVisible() {
		boolean result = false;
		if (null != _selectionLayer) {
			result = m_gisweb.getView().isMapLayerVisible(_selectionLayer);
		}
		return result;
	}

	/**
	 * Retourne l'AWIMapObject contenu à une position donnée.
	 *
	 * @param point point où se trouve l'objet dans l'espace système.
	 * @return null si aucun objet n'est trouvé.
	 */
	private AWIMapObject getMapObjectAt(Point point) {
		AWIMapObject mapObject = null;
		AWIZoom zoom = m_gisweb.getView().getZoom();
		// Pour chaque couche active
		Enumeration en = m_maplayers.elements();
		// Layers are searched in the order they were made selectable, and the first hit wins. The
		// system point is turned into pixels because the layer hit test works on screen positions.
		while (en.hasMoreElements()) {
			// Recupere l'objet cartographique a proximite du point, en
			// transfomant ses coordonnees systeme en coordonnees pixel
			AWIMapLayer mapLayer = (AWIMapLayer) en.nextElement();
			mapObject = mapLayer.getMapObjectAt(zoom, zoom.systemToPixel(point));
			if (mapObject != null) break;
		}
		return mapObject;
	}

	/**
	 * Reagit a l'annulation du trace d'une polyligne.
	 */
	public void polylineCancelled(AWICanvasMapEvent event) {
		// Recupere les informations fournies par l'evenement
		Polygon polygon = event.getPolygon();
		// Selon l'action
		if (m_action == ACTION_DISTANCE) {
			// La distance est nulle
			displayDistance(null);
		}
	}

	/**
	 * Affiche l'ensemble de l'espace.
	 */
	public void zoomEspaceTotal() {
		String strHelp = Messages.getDefaut();
		displayHelp(strHelp);
		// Frames the whole space of the map, and previous zoom state is handled by the view.
		m_gisweb.getView().setBBox(m_gisweb.getMap().getSpaceBox()); // update in AWIVIew
		displayScale();
	}

	/**
	 * Retourne l'applet qui a mis en oeuvre cette interface graphique.
	 *
	 * @return AWApplet
	 */
	public AWApplet getApplet() {
		return m_applet;
	}

	/**
	 * Reagit au deplacement du pointeur de la souris sur la zone de dessin.
	 *
	 * @param event AWICanvasMapEvent
	 */
	public void mouseMoved(AWICanvasMapEvent event) {

		// Recupere le point courant
		Point point = event.getPoint();
		// Transforme les coordonnees systeme en coordonnees utilisateur
		AWIZoom mapZoom = m_gisweb.getView().getZoom();
		AWIPoint userpoint = mapZoom.systemToUser(point);
		// On les envoie a l'interface, afin qu'elle les affiche
		m_statusBar.setCoordinates(userpoint.x, userpoint.y);
	}

	
	/**
	 * Reagit au trace d'un polygone.
	 */
	public void polygonMade(AWICanvasMapEvent event) {
		Polygon polygon = event.getPolygon();
		if (m_action == ACTION_SELECTION || m_action == ACTION_FUNCTION) {
			// delegue la (de-)selection ou l'appel de la fonction a une action internal
			m_dessin.resetPolygon();
			// Polygon selection is not resolved locally. The polygon and the current selectable
			// layers are sent as a request, and the matching ids come back asynchronously through
			// handleResponse. The drawn polygon is cleared first so it does not stay on screen
			// while the request is pending.
			m_gisweb.getCommunicationCenter().postPolygonRequest(this, m_maplayers, polygon);
		}
	}

	/**
	 * pour tous les composants on les affiche ou on les masque
	 */
	public void setAllCompo(boolean visible) {
		Enumeration en = m_components.elements();
		// Unknown names make setCompo return -1. That result is ignored here, and the loop goes
		// on.
		while (en.hasMoreElements()) {
			String idLayer = (String) en.nextElement();
			setCompo(idLayer, visible);
		}
	}

	/**
	 * Met la interface graphique dans une posture d'attente.
	 */
	public synchronized void requestStart() {
		// The flag is guarded by synchronization, so overlapping request starts only switch on the
		// gauge and the wait cursor once. requestEnd undoes this only if the flag is set.
		if (!m_isWaiting) {
			m_isWaiting = true;

			Trace.println("IHM.requestStart");
			// Allume la jauge
			setGauge(0);
			m_statusBar.displayGaugePanel();
			// Curseur d'attente
			m_dessin.setCursor(3, false);
		}
	}

	/**
	 * Zoom arriere
	 */
	public void zoomMoins() {
		String strHelp = Messages.getDefaut();
		displayHelp(strHelp);
		// Doubling the scale zooms out by a factor of two. Example: 2500 becomes 5000.
		int bb = m_gisweb.getView().getScale() * 2;
		// Effectue le zoom arriere (1/2)
		m_gisweb.getView().setBBox(bb); // update in AWIVIew
		displayScale();
	}

	/**
	 * Renvoie la frame qui peut contenir cet applet.
	 *
	 * @return java.awt.Frame
	 */
	public Frame getFrame() {
		return m_applet.getConteneur();
	}

	/**
	 * Affiche une message d'erreur relatif a une exception recue
	 */
	public void displayRequestError() {
		// On positionne le message
		displayHelp(Messages.getRequestError());
	}

	/** 
	 * Ajoute / enleve / Multiselect objects in the layer de selection, 
	 * specify true to remove, false to add
	 */
	@SuppressWarnings("deprecation")
	private void addSelectionLayer (AWIMapObject mapobject, boolean switchselected) {
		// if layerselection doens't exists, quit
		if (null == _selectionLayer) return;
		m_gisweb.getMap();

		// here check if this mapObject is already in the selectionLayer
		//  if yes, so turn off (selected), else turn on (selected)
		//      to that, the user can multiselect.
		if (_selectionLayer.containsMapObject(mapobject)) {
			// Si l'objet se trouve dans la couche de selection alors
			if(switchselected) {
				// l'enleve de la couche
				_selectionLayer.removeMapObject(mapobject);
			}
		} else {
			_selectionLayer.addMapObject(mapobject);
		}
		// On reactualise systematiquement la zone
		// de dessin.
		m_dessin.rePaint(true);
	}


	/**
	 * Retire un objet de la couche de selection ; retourne 1 s'il a ete retire.
	 */
	public int selectionDeleteObject(int objectid) {
		int result = 0;
		if (_selectionLayer != null) {
			AWIMapObject mapObject = _selectionLayer.getMapObject(objectid);
			// Returns 1 only when the object was found in the selection layer and removed, and 0
			// otherwise, including when there is no selection layer.
			if (mapObject != null && _selectionLayer.containsMapObject(mapObject)) {
				_selectionLayer.removeMapObject(mapObject);
				m_dessin.rePaint(true);
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Active le moude de selection sur un composant.
	 *
	 * @param componentname nom du composant.
	 * @return -1 en cas d'erreur, 0 sinon.
	 */
	public int selectionSetComponent(String componentname) {
		// Replaces the selectable list with this one layer, only when the layer exists, is visible
		// and has a non-zero display mode.
		AWIMapLayer mapLayer = m_gisweb.getMap().getMapLayer(componentname);
		if (mapLayer == null) {
			return -1;
		} else {
			if (!m_gisweb.getView().isMapLayerVisible(mapLayer)) {
				return -1;
			} else if (mapLayer.getDisplayMode() == AWIMapLayer.AWI_FLUSHED) {
				return -1;
			} else {
				// On commence par supprimer les anciens composants
				m_maplayers.removeAllElements();
				// On note que le composant est selectionnable
				m_maplayers.addElement(mapLayer);
			}
		}
		return 0;
	}

	/**
	 * Reagit au clic de la souris sur la zone de dessin.
	 */
	public void pointClicked(AWICanvasMapEvent event) {
		// Recupere le point courant
		Point point = event.getPoint();
		// Selon l'action
		if (m_action == ACTION_SELECTION) {
			// On recupere l'objet le plus pres
			AWIMapObject mapObject = getMapObjectAt(point);
			// ajout de l'object dans la couche de selection
			if (mapObject != null) {
				addSelectionLayer(mapObject, true);
				executeOnSelectObject(mapObject);
			}
		} else if (m_action == ACTION_HYPERLINK) {
			// On recupere l'objet le plus pres
			AWIMapObject mapObject = getMapObjectAt(point);
			if (null == mapObject) return;
			// ouvre l'hyperlien de l'objet
			executeOnHyperlinkObject(mapObject);
		} else if (m_action == ACTION_FUNCTION) {
			// On recupere l'objet le plus pres
			AWIMapObject mapObject = getMapObjectAt(point);
			if (null == mapObject) return;
			// execute la methode
			executeOnFunctionObject(mapObject);
		} else if (m_action == ACTION_FUNCTION_XY) {
			executeOnClickXY(point);	
		}
	}

	private void executeOnHyperlinkObject(AWIMapObject mapObject) {
		if (null != m_onHyperlinkObject) {
			String UserNameIdle = AWIConfig.getServerPath();
			String hreflink = m_onHyperlinkObject
							+ "?user=" + UserNameIdle
							+ "&object=" + mapObject.getGeogObjectId();
			URL url = null;
			try {
				url = AWIConfig.getUrl(hreflink);
				m_applet.getAppletContext().showDocument(url, m_frameHyperlink);
			} catch (Exception e) {
				Trace.println("erreur config req=|" + hreflink + "|");
			}
		}
	}
	
	private void executeOnFunctionObject(AWIMapObject mapObject) {
		if (null != m_onFunctionObject) {
			try {
				// Calls the page script as name(id). The id is written unquoted, so the script
				// receives it as a number.
				AWApplet.m_jso.eval(m_onFunctionObject 
									+"("+ mapObject.getGeogObjectId() +")");
			} catch (Exception e) {
				Trace.println("Impossible d'éxecuter onFunctionObject : "+ m_onFunctionObject);
			}
		}
	}

	/**
	 * Retourne au zoom precedent.
	 */
	public void zoomPrecedent() {
		String strHelp = Messages.getDefaut();
		displayHelp(strHelp);
		// Recupere le centre precedent de la vue
		AWIView view = m_gisweb.getView();
		Point center = view.getPreviousCenter();
		// With no previous view recorded, nothing changes and the scale display is not refreshed.
		if (center != null) {
			// Effectue le zoom precedent
			view.setBBox(center, view.getPreviousScale()); // update in AWIVIew
			displayScale();
		}
	}

	public void zoomEgal() {
		String strHelp = Messages.getDefaut();
		displayHelp(strHelp);
		// Indique la bounding box teste le cadrage par defaut
		m_gisweb.getView().setBBox();
		displayScale();
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Met la interface graphique dans une posture de reponse.
	 */
	public synchronized void requestEnd() {
		Trace.println("IHM.requestEnd");
		if (m_isWaiting) {
			m_isWaiting = false;
			// Elimine la jauge
			setGauge(100);
			setGauge(0);
			// Restitue le style de curseur approprie
			m_dessin.updateCursor();
			// ... reaffiche l'aide par defaut
			String strHelp = Messages.getDefaut();
			displayHelp(strHelp);
		}
	}

	/**
	 * Memorise le mode courant de travail.
	 *
	 * @param mode int
	 */
	public boolean setCurrentMode(int mode) {
		// Returns false when the mode is outside MODE_FIRST..MODE_LAST or equals the current mode.
		// In that case the tool, cursor, help text and action are all left as they were. The
		// overloads that take extra arguments rely on this return value and skip storing their
		// callbacks when it is false. Example: calling setCurrentMode(MODE_HYPERLINK_CLICK, ...)
		// twice in a row keeps the first target document and frame.
		boolean result = false;
		// Verifie si le mode doit etre change
		if ((mode >= MODE_FIRST) && (mode <= MODE_LAST) && (m_mode != mode)) {
			// Initialise l'interface graphique
			m_dessin.resetTool();
			// Traite le mode demande
			m_mode = mode;
			// Selon le mode
			switch (m_mode) {
				case MODE_NONE :
					m_action = ACTION_NONE;
					m_dessin.setTool(AWICanvasMap.TOOL_NONE);
					m_dessin.setCursor(0, true);
					// Aide courante
					displayHelp(Messages.getDefaut());
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_HYPERLINK_CLICK :
					m_action = ACTION_HYPERLINK;
					m_dessin.setTool(AWICanvasMap.TOOL_CLICK);
					m_dessin.setCursor(12, true);
					// Aide courante
					displayHelp(Messages.getHyperLien());
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_FUNCTION_CLICK :
					m_action = ACTION_FUNCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CLICK);
					m_dessin.setCursor(12, true);
					// Aide courante
					displayHelp(Messages.getHyperLien());
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_XY_CLICK :
					m_action = ACTION_FUNCTION_XY;
					m_dessin.setTool(AWICanvasMap.TOOL_CLICK);
					m_dessin.setCursor(1, true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_CLICK_RECTANGLE :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CLICK_RECTANGLE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(Messages.getSelection());
					// Rend visible le layer de selection. C'est la couche qui
					// contient les objets selectionnes, elle peut egalement etre
					// rendue invisible par le biais d'une methodes du module java.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_CLICK :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CLICK);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Rend visible le layer de selection.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_CIRCLE :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CIRCLE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Rend visible le layer de selection. C'est la couche qui
					// contient les objets selectionnes, elle peut egalement etre
					// rendue invisible par le biais d'une methodes du module java.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_POLYGON :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYGON);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(Messages.getDefaut());
					// Rend visible le layer de selection. C'est la couche qui
					// contient les objets selectionnes, elle peut egalement etre
					// rendue invisible par le biais d'une methodes du module java.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_RECTANGLE :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_RECTANGLE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Rend visible le layer de selection. C'est la couche qui
					// contient les objets selectionnes, elle peut egalement etre
					// rendue invisible par le biais d'une methodes du module java.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_SELECTION_POLYLINE :
					m_action = ACTION_SELECTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYLINE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Rend visible le layer de selection. C'est la couche qui
					// contient les objets selectionnes, elle peut egalement etre
					// rendue invisible par le biais d'une methodes du module java.
					m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				// This is the only mode that shows the distance field. Every other mode hides it,
				// so leaving the distance mode always clears the display.
				case MODE_DISTANCE_POLYLINE :
					m_action = ACTION_DISTANCE;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYLINE);
					m_dessin.setCursor(1, true);
					// Aide courante
					displayHelp(Messages.getDefaut());
					// Affiche la distance
					m_statusBar.displayDistance(true);
					result = true;
					break;
				case MODE_CONSTRUCTION_POINT :
					m_action = ACTION_CONSTRUCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POINT);
					m_dessin.setCursor(1,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_CONSTRUCTION_CIRCLE :
					m_action = ACTION_CONSTRUCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CIRCLE);
					m_dessin.setCursor(1,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_CONSTRUCTION_POLYGON :
					m_action = ACTION_CONSTRUCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYGON);
					m_dessin.setCursor(1,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_CONSTRUCTION_POLYLINE :
					m_action = ACTION_CONSTRUCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYLINE);
					m_dessin.setCursor(1,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_CONSTRUCTION_RECTANGLE :
					m_action = ACTION_CONSTRUCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_RECTANGLE);
					m_dessin.setCursor(1,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_FUNCTION_CIRCLE :
					m_action = ACTION_FUNCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_CIRCLE);
					m_dessin.setCursor(12, true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_FUNCTION_RECTANGLE :
					m_action = ACTION_FUNCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_RECTANGLE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_FUNCTION_POLYLINE :
					m_action = ACTION_FUNCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYLINE);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
				case MODE_FUNCTION_POLYGON :
					m_action = ACTION_FUNCTION;
					m_dessin.setTool(AWICanvasMap.TOOL_POLYGON);
					m_dessin.setCursor(12,true);
					// Aide courante
					displayHelp(" ");
					// Masque la distance
					m_statusBar.displayDistance(false);
					result = true;
					break;
			}
		}
		return result;
	}

	/**
	 * Memorise le mode courant de travail - le mode de travail
	 * le click on xy retourne la position x y du click.
	 *
	 * @param mode int
	 */
	public void setCurrentMode(int mode, String onClickXY) {
		// The XY callback name is stored only when the mode actually changed to MODE_XY_CLICK. A
		// later call with the same mode keeps the old name.
		if (!setCurrentMode(mode)) return;
		switch (m_mode) {
			case MODE_XY_CLICK :
				m_onClickXY = onClickXY;
		}
	}

	/**
	 * Memorise le mode courant de travail et enclen un tableau de layer
	 * de selection
	 *
	 * @param mode int
	 */
	public void setCurrentMode(int mode, String ids, String separate, String onHyperlinkObject, String frameHyperlink) {
		if (!setCurrentMode(mode)) return;
		switch (m_mode) {
			case MODE_HYPERLINK_CLICK :
				/* ajoute par defaut la layer de selection */
				m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
				// The return value is ignored. If any id is unknown, hidden or has display mode 0,
				// the selectable layer list keeps its previous content, but the hyperlink target
				// is still stored.
				selectionSetComponents(ids, separate);
				this.m_onHyperlinkObject = onHyperlinkObject;
				this.m_frameHyperlink = frameHyperlink;
				break;
			default :
				break;
		}
	}

	/**
	 * Memorise le mode courant de travail et enclen un tableau de layer
	 * de selection :
	 *
	 * @param mode int
	 */
	public void setCurrentMode(int mode, String ids, String separate, String onFunctionObject) {
		if (!setCurrentMode(mode)) return;
		switch (m_mode) {
			case MODE_FUNCTION_CLICK :
			case MODE_FUNCTION_CIRCLE :
			case MODE_FUNCTION_RECTANGLE :
			case MODE_FUNCTION_POLYLINE :
			case MODE_FUNCTION_POLYGON :
				/* ajoute par defaut la layer de selection */
				m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
				// If the ids are rejected here, the previous selectable layers stay in use with
				// the new function name.
				selectionSetComponents(ids, separate);
				this.m_onFunctionObject = onFunctionObject;
				break;
			default :
				break; 
		}
	}

	/**
	 * Memorise le mode courant de travail et enclen un tableau de layer
	 * de selection  :
	 *
	 * @param mode int
	 */
	public void setCurrentMode(int mode, String ids, String separate) {
		if (!setCurrentMode(mode)) return;
		switch (m_mode) {
			case MODE_SELECTION_CLICK_RECTANGLE :
			case MODE_SELECTION_POLYGON :
			case MODE_SELECTION_CLICK :
			case MODE_SELECTION_CIRCLE :
			case MODE_SELECTION_RECTANGLE :
			case MODE_SELECTION_POLYLINE :
				/* ajoute par defaut la layer de selection */
				m_gisweb.getView().setMapLayerVisible(_selectionLayer, true);
				selectionSetComponents(ids, separate);
				break;
			default :
				break;
		}
	}

	/**
	 * Retourne le mode courant de travail.
	 *
	 * @return int
	 */
	public int getCurrentMode() {
		return m_mode;
	}

	/** Affiche ou masque la barre d'etat ; retourne 1 si elle etait visible. */
	public int statusBarSetMode(int mode) {
		// Returns the visibility as it was before the change. Any non-zero mode shows the bar. The
		// parent is revalidated so the map canvas takes back or gives up the freed space.
		int result = m_statusBar.isVisible()?1:0;
		m_statusBar.setVisible(mode!=0);
		m_statusBar.getParent().validate();
		return result;
	}
	
	/**
	 * Active / desactive la lisibilite d'un composant.
	 *
	 * @param componentname nom du composant.
	 * @return -1 si le composant est inconnu, 0 sinon.
	 */
	public int setCompo(String componentname, boolean menuOnOff) {
		AWIMapLayer mapLayer = m_gisweb.getMap().getMapLayer(componentname);
		if (mapLayer == null) {
			return -1;
		}
		m_gisweb.getView().setMapLayerVisible(mapLayer, menuOnOff);
		return 0;
	}

	/**
	 * Active le moude de selection sur un composant.
	 *
	 * @param componentnum indice du composant.
	 * @return -1 en cas d'erreur, 0 sinon.
	 */
	public int selectionSetComponentIndex(int componentnum) {
		// Same checks as selectionSetComponent, but the layer is looked up by index in the map.
		AWIMapLayer mapLayer = m_gisweb.getMap().getMapLayer(componentnum);
		if (mapLayer == null) {
			return -1;
		} else {
			if (!m_gisweb.getView().isMapLayerVisible(mapLayer)) {
				return -1;
			} else if (mapLayer.getDisplayMode() == AWIMapLayer.AWI_FLUSHED) {
				return -1;
			} else {
				// On commence par supprimer les anciens composants
				m_maplayers.removeAllElements();
				// On note que le composant est selectionnable
				m_maplayers.addElement(mapLayer);
			}
		}
		return 0;
	}

	/**
	 * Reagit au trace d'un rectangle de zoom.
	 */
	public void zoomMade(AWICanvasMapEvent event) {
		Rectangle rectangle = event.getRectangle();
		// A rectangle is applied only when the next scale would be at least 1. This blocks zooming
		// past 1:1 on a very small drag.
		if (m_dessin.getNextScale(rectangle) >= 1) {
			m_gisweb.getView().setBBox(rectangle);
			displayScale();
		}
	}

	/**
	 * Reagit au trace d'un cercle via l'outil.
	 */
	public void circleMade(AWICanvasMapEvent event) {
		// Les objets dans le cercle sont ceux de sa boite en pixels, traites comme ceux d'un rectangle
		AWIZoom z = m_gisweb.getView().getZoom();
		Point center = z.systemToPixel(event.getPoint());
		int radius = event.getRadius();
		Rectangle box = new Rectangle(center.x - radius, center.y - radius, 2 * radius, 2 * radius);
		rectangleMade(new AWICanvasMapEvent(m_dessin, z.pixelToSystem(box).getSysRectangle()));
	}

	/**
	 * Reagit au trace d'une polyligne.
	 */
	public void polylineMade(AWICanvasMapEvent event) {
		// Recupere les informations fournies par l'evenement
		Polygon polygon = event.getPolygon();

		// Les objets sous les points de la polyligne
		Vector objects = new Vector();
		for (int i = 0; polygon != null && i < polygon.npoints; i++) {
			AWIMapObject mapObject = getMapObjectAt(new Point(polygon.xpoints[i], polygon.ypoints[i]));
			if (mapObject != null && !objects.contains(mapObject)) objects.addElement(mapObject);
		}
		// Selon l'action
		Object[] vos = objects.toArray();

		int vosLength = (vos == null ? 0 : vos.length);
		if (m_action == ACTION_DISTANCE) {
			// Calcule la distance
			displayDistance(polygon);
		} else if (m_action == ACTION_SELECTION) {
			for (int i = 0; i < vosLength; i++) {
				// ajout des objects dans la couche de selection
				AWIMapObject mapObject = (AWIMapObject) vos[i];
				addSelectionLayer(mapObject, false);
				executeOnSelectObject(mapObject);
			}
		} else if (m_action == ACTION_FUNCTION) {
			for (int i = 0; i < vosLength; i++) {
				AWIMapObject mapObject = (AWIMapObject) vos[i];
				executeOnFunctionObject(mapObject);
			}
		}
	}

	public PanneauAide getPanneauAide() {
		return m_statusBar;
	}

	/**
	 * Indique la progression de la requete en cours via la jauge de la fenetre
	 * d'aide.
	 *
	 * @param state int Etat de progression de la requete.
	 */
	public void requestProgress(int state) {
		// Incremente la jauge
		setGauge(state);
	}

	/**
	 * Affiche l'echelle courante de la vue.
	 */
	public void displayScale() {
		// Guards against calls made while the panel is still being built, before the status bar
		// and the engine are assigned.
		if(m_statusBar != null) {
			if (m_gisweb != null) {
				AWIView aview = m_gisweb.getView();
				int scale = aview.getScale();
				m_statusBar.setScale(scale);	
			}
		}
	}
	
	/**
	 * Builds the map canvas and the status bar, registers this panel as the listener of the GIS
	 * engine and of canvas resizes, then lays them out. The canvas sits in the centre of a
	 * double-buffered panel and the status bar sits to the south. The engine gets this listener
	 * before the canvas is built, so any callback it makes from then on reaches this instance.
	 */
	protected Ihm(AWApplet applet, AWIGisWeb gisweb, int canevasType) {
		super(new BorderLayout(0, 0));
		// Memorise l'applet de notre contexte de travail
		m_applet = applet;
		m_gisweb = gisweb;
		// Must be registered before any request is posted, because requestStart, requestProgress,
		// requestEnd and handleResponse all reach this panel only through this listener.
		m_gisweb.setListener(this);
		// Construit la zone de dessin
		m_dessin = new AWICanvasMap(canevasType, this, m_gisweb.getView());
		m_dessin.addComponentListener(this);
		// Construit la zone d'aide
		m_statusBar = new PanneauAide();
		// Memorise la couleur de fond
		setBackground(FRAMEBACK);
		Container centerpanel = new AWIDoubleBufferPanel();
		centerpanel.setLayout(new BorderLayout());
		centerpanel.add(m_dessin, BorderLayout.CENTER);
		centerpanel.validate();
		add(centerpanel, BorderLayout.CENTER);
		// Ajoute le panneau d'aide comme premieres informations
		add(m_statusBar, BorderLayout.SOUTH);
		// Valide le contenu
		validate();
	}

	/** 
	 * Retourne 1 si la barre d'etat est visible, 0 sinon.
	 */
	public int statusBarGetMode() {
		if (m_statusBar.isVisible()) {
			return 1;
		} else {
			return 0;
		}
	}
	

	/**
	 * Retourne le nombre d'objets de la couche de selection.
	 */
	public int selectionGetCount() {
		int count = 0;
		if (null != _selectionLayer) {
			count = _selectionLayer.getCount();
		}
		return count;
	}

	/**
	 * 0 = off, 1 = on.
	 */
	public int highlightSetMode(int onoff) {
		int result = 0;
		if (_highlightLayer != null) {
			// Only the value 1 turns the layer on; any other value hides it. The returned value is
			// the visibility read back after the change.
			m_gisweb.getView().setMapLayerVisible(_highlightLayer, onoff == 1);
			result = highlightIsVisible()? 1 : 0;
			m_dessin.rePaint(true);
		}
		return result;
	}

	public int setDisplayMode(int value) {
		return m_gisweb.getView().setDisplayMode(value);
	}

	public int getDisplayMode() {
		return m_gisweb.getView().getDisplayMode();
	}

	public boolean highlightIsVisible() {
		boolean result = false;
		if (null != _highlightLayer) {
			result = m_gisweb.getView().isMapLayerVisible(_highlightLayer);
		}
		return result;
	}
	
	/* internal call back */
	public void handleResponse(AWIRequest request) {
		// A non-zero state means the request failed. Only InternalPolygonRequest answers are
		// handled here; any other request type is ignored without a trace.
		byte state = request.getState();
		if (request instanceof InternalPolygonRequest) {
			InternalPolygonRequest preq = (InternalPolygonRequest) request;
			// Verifie l'etat du traitement de la requete
			if (state != AWIRequest.ERROK) {
				// Trace le probleme
				Trace.println("InternalPolygonRequest failed.");
				// Affiche une erreur sur la ligne d'information
				displayRequestError();
			} else {
				Trace.println("InternalPolygonRequest succeeded.");
				// recuperer le result et le selectionner
				String result = preq.getResult();
				// The result is a comma-separated list of object ids. An empty string means
				// nothing fell inside the polygon, so the selection and the drawing stay
				// untouched.
				if (result.length() > 0 && m_action == ACTION_FUNCTION) {
					// Appel de la fonction de la page pour chaque objet retourne
					StringTokenizer ids = new StringTokenizer(result, ",");
					while (ids.hasMoreTokens()) {
						int id = Integer.parseInt(ids.nextToken().trim());
						Enumeration en = m_maplayers.elements();
						while (en.hasMoreElements()) {
							AWIMapObject mapObject = ((AWIMapLayer) en.nextElement()).getMapObject(id);
							if (mapObject != null) executeOnFunctionObject(mapObject);
						}
					}
				} else if (result.length() > 0) {
					// Selection des objets dont les identifiants sont separes par virgule
					m_applet.SelectionAddObjects(result, ",");
					// on reaffiche le buffer de dessin.
					m_gisweb.getView().getCanvasMap().rePaint(true);
				}
			}
			return;
			
		} 
	}
	
	/**
	 * 0 = off, 1 = on.
	 */
	public int selectionSetMode(int onoff) {
		int result = 0;
		if (_selectionLayer != null) {
			// Only the value 1 turns the layer on; any other value hides it. The result is read
			// back from the view.
			m_gisweb.getView().setMapLayerVisible(_selectionLayer, onoff == 1);
			result = selectionIsVisible()? 1 : 0;
			m_dessin.rePaint(true);
		}
		return result;
	}


	public int getZoomMode() {
		return m_dessin.getZoomMode();
	}


	public int setZoomMode(int onoff) {
		return m_dessin.setZoomMode(onoff);
	}


	/**
	 * Affiche un texte d'aide dans la barre d'etat.
	 *
	 * @param helpstring Texte d'aide a afficher.
	 */
	protected void displayHelp(String helpstring) {
		// On positionne le message
		m_statusBar.setMessage(helpstring);
	}
	
	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Reagit au deplacement de la polyligne en cours de trace.
	 */
	public void polylineChanged(AWICanvasMapEvent event) {
		// Recupere les informations fournies par l'evenement
		Polygon polygon = event.getPolygon();
		// Selon l'action
		if (m_action == ACTION_DISTANCE) {
			// Calcule la distance
			displayDistance(polygon);
		}
	}


	/**
	 * Rectangle.
	 */
	public void rectangleMade(AWICanvasMapEvent event) {
		// Recupere les informations fournies
		Rectangle rectangle = event.getRectangle();
		// Selon l'action
		AWIMapObject[] mos = null;
		AWIZoom z = m_gisweb.getView().getZoom();
		// reinitialise l'outil - le rectangle
		if (m_action == ACTION_SELECTION) m_dessin.resetRectangle();
		Enumeration en = m_maplayers.elements();
		while (en.hasMoreElements()) {
			AWIMapLayer mapLayer = (AWIMapLayer) en.nextElement();
			mos = mapLayer.getMapObjectsIn(z, z.systemToPixel(rectangle));
			int moslength = (mos == null ? 0 : mos.length);
			if (m_action == ACTION_SELECTION) {
				// ajout des objects dans la couche de selection
				if (moslength>0) {
					for (int i = 0; i < moslength; i++) {
						AWIMapObject mapObject = mos[i];
						addSelectionLayer(mapObject, false);
						executeOnSelectObject(mapObject);
					}
				}
			} else if (m_action == ACTION_FUNCTION) {
				if (moslength>0) {
					for (int i = 0; i < moslength; i++) {
						AWIMapObject mapObject = mos[i];
						executeOnFunctionObject(mapObject);
					}
				}
			}
		}
	}


	private void setGauge(int state) {
		m_statusBar.setGauge(state);
	}


	private void executeOnClickXY(Point point) {
		if (null != m_onClickXY) {
			try {
				// Passes the click position in system coordinates, not user coordinates.
				AWApplet.m_jso.eval(m_onClickXY 
						+"("+ point.x +","+ point.y+")");
			} catch (Exception e) {
				Trace.println("Impossible d'éxecuter executeOnClickXY : "+ m_onClickXY);
			}
		}
	}


	public void setComponents(AWIMapLayer[] tableau) {
		for (int i = 0; i < tableau.length; i++) {
			AWIMapLayer mapLayer = tableau[i];
			// Only the layer names are kept, and they are appended, so calling this twice
			// accumulates duplicates. setAllCompo relies on these names.
			m_components.addElement(mapLayer.getName());
		}
	}


	public AWICanvasMap getDessin() {
		return m_dessin;
	}

	public void setSelectionLayer(AWIMapLayer mapLayer) {
		// A null value is ignored, so once set, the selection layer cannot be cleared through this
		// setter.
		if (mapLayer != null) {
			this._selectionLayer = mapLayer;
		}		
	}
	
	public void setHighlightLayer(AWIMapLayer mapLayer) {
		// A null value is ignored, so once set, the highlight layer cannot be cleared through this
		// setter.
		if (mapLayer != null) {
			this._highlightLayer = mapLayer;
		}		
	}

	public void setOnResizeCanvas(String value) {
		// An empty string turns the callback off. A null value would throw here.
		this.m_onResizeCanvas = (value.equals("") ? null : value);
	}

	public void setOnSelectObject(String value) {
		// An empty string turns the callback off. A null value would throw here.
		this.m_onSelectObject = (value.equals("") ? null : value);
	}
	

	private void executeOnSelectObject(AWIMapObject mapObject) {
		if (null != m_onSelectObject) {
			try {
				// Calls the page script as name(id, "component"). The component name is wrapped in
				// double quotes without escaping.
				AWApplet.m_jso.eval(m_onSelectObject
						+"("+ mapObject.getGeogObjectId()
						+",\""+mapObject.getComponent()+"\")");
			} catch (Exception e) {
				Trace.println("Impossible d'éxecuter onClickObject : "+ m_onSelectObject);
			}
		}
	}

	public void executeOnResizeCanvas(int width, int height) {
		if (null != m_onResizeCanvas) {
			try {
				AWApplet.m_jso.eval(m_onResizeCanvas
						+"("+ width +","+ height +")");
			} catch (Exception e) {
				Trace.println("Impossible d'éxecuter onResizeCanvas : "+ m_onResizeCanvas);
			}
		}
	}
	
	/**
	 * highlight ajout a l'objet un objet
	 */
	public int highlightAddObject(int objectid) {
		// Same return codes as selectionAddObject, but for the highlight layer: -2, 0, 1 and -1.
		int result = -2;
		if (_highlightLayer == null) return result;
		result = -1;
		if (null != _highlightLayer.getMapObject(objectid)){
			return 0;
		}
		AWIMapLayer[] mapLayers = m_gisweb.getView().getMapLayersVisible();
		AWIMapObject mapObject = null;
		for (int i = 0; i < mapLayers.length; i++) {
			mapObject = mapLayers[i].getMapObject(objectid);
			// Si l'objet a ete trouve
			if (mapObject != null) break;
		}
		// Si l'objet a ete trouve
		if (mapObject != null) {
			_highlightLayer.addMapObject(mapObject);
			m_dessin.rePaint(true);
			result = 1;
		}
		return result;
	}
	
	public int highlightGetCount() {
		int count = 0;
		if (null != _highlightLayer) {
			count = _highlightLayer.getCount();
		}
		return count;
	}
	
}
