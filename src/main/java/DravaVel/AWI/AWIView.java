package DravaVel.AWI;

import DravaVel.Viewer.AWApplet;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class AWIView {
	static public final int AWI_NODISPLAY = 0 ;
	static public final int AWI_RASTER_VECTOR = 1 ;
	static public final int AWI_VECTOR = 2 ;
	static public final int AWI_RASTER = 3 ;
	private AWIGisWeb gisweb = null ;
	private AWIMap map ;
	private AWICanvasMap canvasMap = null ;
	private AWIZoom zoom ;
	
	private int scale;
	private Point center;
	private Rectangle bbox;
	private int _previousScale ;
	private Point _previousCenter ;
	private Vector tabPrior ;
	private Vector tabIndexPrior = new Vector();
	private Vector visibleLayers = new Vector();
	private Vector visibleLayersPrior = new Vector();
	private Vector representations = new Vector();
	private int displayMode = AWI_RASTER_VECTOR ;
	private boolean visibleSelection ;
	private boolean visibleHighlight ;
	private boolean visibleTooltip ;
	
	private Rectangle _cadreMax;
	private String _stateList = "";
	private int _stateMask, _maskNum, _clippingObject, _clippingPosition = 598;
	
	private String _onZoomBegin; /* script onBeginZoom */
	private String _onZoomEnd; /* script onEndZoom */

	public void setClippingObject(int ClippingObject) {
		_clippingObject = ClippingObject;
	}

	/**
	 *
	 * Retourne la value du centre précédent
	 */
	public Point getPreviousCenter() {
		return  _previousCenter;
	}

	/**
	 * Recupère l'objet de clipping
	 * @return le clipping object
	 */
	public int getClippingObject() {
		return _clippingObject;
	}

	/**
	 * Définit la liste des états demandés et le numéro de masque
	 */
	public void setState(String sState, int number) {
		_stateList = sState;
		// The string list and the numeric mask are used one at a time: setting one clears the
		// other.
		_stateMask = 0;
		_maskNum = number;
		// Cached layers were fetched under the previous state, so the cache is dropped.
		map.eraseCache();
	}

	/**
	 * Définit le masque d'états et le numéro de masque
	 */
	public void setState(int sState, int number) {
		_stateList = "";
		_stateMask = sState;
		_maskNum = number;
		map.eraseCache();
	}

	/**
	 * Représentations au format chaine de caractères défini par la norme DravaVel. 
	 * Ce format est le suivant : nom de la représentation 1 suivi du séparateur d'éléments de la spécification Javascript, 
	 * suivi du nom de la représentation 2, etc... 
	 * @return chaine de caractères comprenant les représentations affichées 
	 * d'un canvas. Si aucune représentation n'est affichée, le vecteur des 
	 * représentation du canvas est vide et la méthode retourne la chaine 
	 * de caractère vide ( pas de représentations définies ).
	 */
	public String getRepresentationsString() {
		String sRet = "";
		Vector vRep = getRepresentations();
		for (int i = 0; i < vRep.size(); i++) {
			if (i > 0) {
				// Names are joined with commas, with no trailing separator; an empty vector gives
				// "".
				sRet += ",";
			}
			sRet += (String) vRep.elementAt(i);
		}
		return sRet;
	}

	/**
	 * Realise la mise à l'échelle initiale.
	 */
	public void initSpace() {
		// Mise à jour  et recuperation de la matrice de passage  
		zoom.updatePix2Sys(canvasMap.getSize());
		// The order matters: the pixel-to-system transform is first sized to the canvas, then the
		// user matrix is applied, and finally the transform is fitted to the map's space box.
		zoom.updateSys2User(map.getMatrix());
		zoom.updatePix2Sys(map.getSpaceBox());
		// After the initial fit there is no previous view; a null center and a scale of 0 mark
		// that state.
		_previousCenter = null;
		_previousScale = 0;
		center = zoom.getSysCenter();
		scale = zoom.getScale();
	}

	/**
	* Visibilité des polygones de sélection
	* @return vrai si visible, faux si invisible
	*/
	public boolean getVisibleSelection() {
		return visibleSelection;
	}

	/**
	* Visibilité des polygones de surlignage
	* @return vrai si visible, faux si invisible
	*/
	public boolean getVisibleHighlight() {
		return visibleHighlight;
	}

	/**
	 * Retourne le canvas de la vue courante.
	 * @return le canvas.
	 */
	public AWICanvasMap getCanvasMap() {
		return canvasMap;
	}

	/**
	 * Retourne la boite englobante pour cette vue.
	 * @return la boite englobante (coordonnées système)
	 */
	public Rectangle getBBox() {
		return bbox;
	}

	/**
	 * Definition de la boite englobante à partir de la boite carte du zoom,
	 * puis réaffichage.
	 * @return les coordonnées système de la boite englobante de la carte de la vue
	 */
	public Rectangle setBBox() {
		if (zoom != null) {
			AWIFrame rect = zoom.getSystemMapBox();
			if (rect != null) {
				bbox = rect.getSysRectangle();
				initializeMapLayersVisible();
				rePaint(true);
			}
		}
		return bbox;
	}

	/**
	 * Définition du centre et de l'échelle. Pour une échelle inférieure à 1 la boite 
	 * englobante est inchangée.
	 * @param pntNewCenter le nouveau centre 
	 * @param iNewScale la nouvelle échelle
	 * @return la nouvelle boite englobante
	 */
	public Rectangle setBBox(Point pntNewCenter, int iNewScale) {
		// Pas de mise à jour si identique (même centre en valeur et même échelle)
		if ((pntNewCenter == center || pntNewCenter != null && pntNewCenter.equals(center)) && iNewScale == scale) {
			return setBBox();
		}
		// A scale below 1 is refused, and the current box is returned without a repaint.
		if (iNewScale < 1) {
			return bbox;
		}
		if (zoom == null) {
			return bbox;
		}
		zoom.updatePix2Sys(pntNewCenter, iNewScale);
		// The previous center and scale are saved before they are overwritten, so
		// getPreviousCenter and getPreviousScale describe the view before this change.
		_previousCenter = center;
		_previousScale = scale;
		// Center and scale are read back from the zoom instead of being taken from the arguments,
		// so they reflect whatever the zoom made of the request.
		center = zoom.getSysCenter();
		scale = zoom.getScale();
		Trace.println("#### setBBox CENTER SCALE");
		Trace.println("#### center=" + center);
		Trace.println("#### scale=" + scale);
		Trace.println("#### inbox=" + zoom.getInBox());
		return setBBox();
	}

	/**
	* Définition du centre, l'échelle étant inchangée. Au retour du changement le centre affiché est le nouveau centre.
	* @param pntNewCenter le nouveau centre 
	* @return la nouvelle boite englobante
	*/
	public Rectangle setBBox(Point pntNewCenter) {
		return setBBox(pntNewCenter, scale);
	}

	/**
	 *  Met à jour l'échelle. Pour une échelle inférieure à 1 la boite 
	 *  englobante est inchangée.
	 *  la nouvelle boite englobante
	 */
	public Rectangle setBBox(int newScale) {
		return setBBox(center, newScale);
	}

	/**
	 * Définie la boite englobante à la boite passée en paramètre.
	 * @param rect le rectangle englobant du prochaine affichage (coordonnées 
	 * utilisateur)
	 * @return le rectangle englobant du prochain affichage (coordonnées système)
	 */
	public Rectangle setBBox(Rectangle rect) {
		// A null box or one with zero width or height leaves the view unchanged.
		if (rect == null || rect.width == 0 || rect.height == 0) {
			Trace.println("#### setBBox box foireuse");
			return bbox;
		}
		if (zoom == null) {
			Trace.println("#### setBBox zoom foireux");
			return bbox;
		}
		Rectangle tmpR = zoom.getInBox();
		// Asking again for the current input box only refreshes the display; the previous center
		// and scale are kept.
		if (tmpR != null && tmpR.equals(rect)) {
			Trace.println("#### setBBox refresh");
			return setBBox();
		}
		zoom.updatePix2Sys(rect);
		_previousCenter = center;
		_previousScale = scale;
		center = zoom.getSysCenter();
		scale = zoom.getScale();
		Trace.println("#### setBBox IN BOX");
		Trace.println("#### center=" + center);
		Trace.println("#### scale=" + scale);
		Trace.println("#### inbox=" + zoom.getInBox());
		return setBBox();
	}

	/**
	 * récupération de la liste de états
	 */
	public String getStateList() {
		return _stateList;
	}

	/**
	 * Retourne les couches visibles triées par priorité dans un tableau.
	 * @return aulant d'éléments que de couches visibles. Les couches sont 
	 * classées par priorité.
	 */
	public AWIMapLayer[] getMapLayersVisible() {
		// This returns a snapshot array in priority order, of length 0 when no layer is visible.
		AWIMapLayer[] results = new AWIMapLayer[visibleLayersPrior.size()];
		for (int i = 0; i < visibleLayersPrior.size(); i++) {
			results[i] = (AWIMapLayer) visibleLayersPrior.elementAt(i);
		}
		return results;
	}

	/**
	 * Définition les couches visibles de la vue à partir d'un tableau de 
	 * couches. Les couches visibles précédentes sont perdues.
	 * @param layerNames le tableau des couches à visualiser.
	 */
	public void setMapLayersVisible(AWIMapLayer[] layerNames) {
		visibleLayers.removeAllElements();
		for (int i = 0; i < layerNames.length; i++) {
			visibleLayers.addElement(layerNames[i]);
		}
		initializeMapLayersVisible();
	}

	/**
	 * récupération du numéro de masque
	 */
	public int getStateMaskNumber() {
		return _maskNum;
	}

	/**
	 * Définition du cadre géographique maximum (coordonnées caddy) pour 
	 * l'affichage de la carte
	 */
	public void setMaxFrame(Rectangle rect) {
		// The cache is cleared only when the frame actually changes. A null argument throws here.
		if (!rect.equals(_cadreMax)) {
			_cadreMax = rect;
			map.eraseCache();
		}
	}

	/**
	 * Récuperation sur cadre géographique maximum (coordonnées caddy)
	 */
	public Rectangle getMaxFrame() {
		return _cadreMax;
	}

	/**
	 * Définition des priorités d'affichage
	 * @param Priorities le vecteur contenant les noms des couches classées 
	 * par priorité.
	 */
	public void setDisplayPriorities(Vector Priorities) {
		// The vector is cloned, so later changes by the caller do not alter the priority order.
		// The new order takes effect at the next visibility or box update.
		tabPrior = (Vector) Priorities.clone();
		return ;
	}

	public void setOnZoomBegin(String onZoomBeginStr) {
		// An empty script name disables the callback. A null argument throws NullPointerException
		// here.
		_onZoomBegin = (onZoomBeginStr.equals("") ? null : onZoomBeginStr);
	}

	private void executeOnZoomBegin() {
		if (_onZoomBegin != null) {

			// The script receives the system map box as x, y, width and height, for example
			// name(10,20,300,200).
			Rectangle r = zoom.getSystemMapBox().getSysRectangle();
			int x = r.x, y = r.y, w = r.width, h = r.height;

			// A failing script is traced and ignored, so it never interrupts the repaint.
			try {
				AWApplet.m_jso.eval(_onZoomBegin
					+ "("
					+ x
					+ ","
					+ y
					+ ","
					+ w
					+ ","
					+ h
					+ ")");
			} catch (Exception e) {
				Trace.println("Impossible d'\u00e9xecuter onZoomBegin : " + _onZoomBegin);
			}
		}
	}

	/**
	 * Définition du mode d'affichage d'une couche
	 * @return -1 si la couche est nulle ou le mode invalide
	 */
	public int setMapLayerDisplayMode(AWIMapLayer layer, int displayMode) {
		// Unlike setDisplayMode on the view, AWI_RASTER is rejected for a single layer; the
		// accepted range is 0 to 2.
		if (displayMode < AWI_NODISPLAY || displayMode > AWI_VECTOR) {
			return -1;
		}
		if (layer == null) {
			return -1;
		}
		// A layer leaving the no-display mode has its cache entry erased, so data that was not
		// drawn before is fetched again.
		if (layer.getDisplayMode() == AWI_NODISPLAY) {
			map.eraseCache(layer);
		}
		return layer.setDisplayMode(displayMode);
	}

	/**
	 * Récupération du mode d'affichage d'un couche
	 */
	public int getMapLayerDisplayMode(AWIMapLayer layer) {
		return layer.getDisplayMode();
	}

	/**
	 * Mise à jour de l'échelle pour divers mouvements focntions des 
	 * coordonnées de la sourie
	 */
	public void updateScale(Rectangle rect) {
		// The previous state is saved before the zoom is updated, because the zoom overwrites
		// center and scale.
		_previousCenter = center;
		_previousScale = scale;
		zoom.updatePix2Sys(rect);
		center = zoom.getSysCenter();
		scale = zoom.getScale();
	}

	/**
	 * Visibilité d'une couche
	 */
	public boolean isMapLayerVisible(AWIMapLayer layer) {
		int i = 0;
		// type 1 : sélection, type 3 : surlignage
		boolean result =
			(layer.getType() == 1)
				? visibleSelection
				: ((layer.getType() == 3)
					? visibleHighlight
					: (visibleLayers.contains(layer)));
		return result;
	}

	/**
	 * 
	 * Retourne une référence sur l'objet Zoom associé à la vue
	 */
	public AWIZoom getZoom() {
		return zoom;
	}

	/**
	 * Nombre de représentations associées à la vue
	 */
	public int representationGetCount() {
		return representations.size();
	}

	public void setOnZoomEnd(String onZoomEndStr) {
		_onZoomEnd = (onZoomEndStr.equals("") ? null : onZoomEndStr);
	}

	protected void executeOnZoomEnd(boolean testUpdateMap) {
		if (_onZoomEnd != null) {

			///////// RECUPERATION DES INFO DE LA CARTE 
			Rectangle r = zoom.getSystemMapBox().getSysRectangle();
			int x = r.x, y = r.y, w = r.width, h = r.height;

			try {
				// This uses the same call form and failure handling as onZoomBegin.
				AWApplet.m_jso.eval(_onZoomEnd
					+ "("
					+ x
					+ ","
					+ y
					+ ","
					+ w
					+ ","
					+ h
					+ ")");
			} catch (Exception e) {
				Trace.println("Impossible d'\u00e9xecuter onZoomEnd : " + _onZoomEnd);
			}
		}
	}

	/**
	 * Constructeur
	 */
	public AWIView(AWIGisWeb gisweb) {
		this.gisweb = gisweb;
		// The map is taken from gisweb once, at construction.
		this.map = this.gisweb.getMap();
	}

	/**
	 * Définition du mode d'affichage (AWI_NODISPLAY, AWI_RASTER_VECTOR,
	 * AWI_VECTOR ou AWI_RASTER). Un mode invalide est ignoré.
	 * @return le mode d'affichage précédent
	 */
	public int setDisplayMode(int mode) {
		// Definir le mode d'affichage.
		int result = displayMode;
		// Setting the current mode again returns at once, without a repaint.
		if (displayMode == mode) {
			return result;
		}
		// A value outside 0 to 3 is ignored, but the previous mode is still returned.
		if (mode >= AWI_NODISPLAY && mode <= AWI_RASTER) {
			displayMode = mode;
			rePaint(true);
		}
		return result;
	}

	/**
	 * 
	 * Obtenir le mode d'affichage
	 * @return AWI_NODISPLAY, AWI_RASTER_VECTOR, AWI_VECTOR ou AWI_RASTER
	 */
	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * Retourne les couches visibles dans un tableau de réferences triés par priorité.
	 * @return la table de références de toutes les couches triées dans l'ordre de leur priorité. Cette table sera nulle (de taille 0) si aucune couche n'est visible
	 */
	public Vector getVisibleLayersPrior() {
		// A copy is returned, so callers cannot reorder the view's internal list.
		return (Vector) visibleLayersPrior.clone();
	}

	/**
	 * Obternir l'échelle courante
	 * @return l'échelle
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * Initialisation (ou mise à jour) des couches visibles en fonction des priorité d'affichage
	 */
	private void initializeMapLayersVisible() {
		// Without display priorities the visible layers keep the order in which they were made
		// visible.
		if (tabPrior == null) {
			visibleLayersPrior = (Vector) visibleLayers.clone();
			return ;
		}
		int sizeV = visibleLayers.size();
		tabIndexPrior.removeAllElements();
		visibleLayersPrior.removeAllElements();
		// Initialiser les index
		for (int i = 0; i < sizeV; i++) {
			String mlName = ((AWIMapLayer) visibleLayers.elementAt(i)).getName();
			int pos = tabPrior.indexOf(mlName);
			// Une couche absente des priorités se place après les couches classées
			if (pos < 0)
				pos = tabPrior.size() + i;
			tabIndexPrior.addElement(new Integer(pos));
		}
		int sizeI = tabIndexPrior.size();
		// Trier les index
		for (int j = 0; j < sizeV; j++)
			for (int k = 0; k < sizeI; k++)
				if (((Integer) tabIndexPrior.elementAt(j)).intValue() < ((Integer) tabIndexPrior.elementAt(k)).intValue()) {
					Integer tmp = (Integer) tabIndexPrior.elementAt(k);
					tabIndexPrior.setElementAt(tabIndexPrior.elementAt(j), k);
					tabIndexPrior.setElementAt(tmp, j);
				}
		// Retour des couches visibles
		visibleLayersPrior.removeAllElements();
		// Layers are rebuilt from the sorted positions by name through the map, so
		// visibleLayersPrior holds the map's layer objects rather than the entries of
		// visibleLayers.
		for (int j = 0; j < sizeI; j++) {
			int pos = ((Integer) tabIndexPrior.elementAt(j)).intValue();
			AWIMapLayer layer = pos < tabPrior.size() ? map.getMapLayer((String) tabPrior.elementAt(pos)) : (AWIMapLayer) visibleLayers.elementAt(pos - tabPrior.size());
			visibleLayersPrior.addElement(layer);
		}
	}

	/**
	 * Obtenir le centre courant
	 */
	public Point getCenter() {
		return center;
	}

	/**
	 * Retourne l'objet GisWeb de la vue.
	 * @return GisWeb
	 */
	public AWIGisWeb getGisWeb() {
		return gisweb;
	}

	/**
	 * Affiche ou cache le nom des canvas des représentations présentes
	 * @param etat true pour afficher le nom
	 * @return l'état précédent
	 */
	public boolean setVisibleTooltip(boolean etat) {
		boolean result = visibleTooltip;
		visibleTooltip = etat;
		return result;
	}

	/**
	 * Etat de visibilité du nom des canvas des représentations présentes
	 * @return true, visibilité active
	 */
	public boolean getVisibleTooltip() {
		return visibleTooltip;
	}

	/**
	 * Retourne la liste des couches ( format Javascript )
	 * @return toutes les couches demandées spécifiées par leur nom
	 */
	public String getComponentsString(int maxScale) {
		String sRet = "";
		Vector vCouches = getVisibleLayersPrior();
		for (int j = 0; j < vCouches.size(); j++) {
			AWIMapLayer layer = (AWIMapLayer) vCouches.elementAt(j);
			// A maximum scale of 0 means the layer has no limit. Otherwise the layer is listed
			// only when its maximum exceeds maxScale.
			if ((layer.getScaleMax() > maxScale) || (layer.getScaleMax() == 0)) {
				// A comma separates names, so an empty result means that no layer qualified.
				if (!sRet.equals("")) {
					sRet += ",";
				}
				sRet += layer.getName().trim();
			}
		}
		return sRet;
	}

	/**
	 * Injecte le vector des noms de canvas pour cette vue.
	 * @param representationName la liste des noms de canvas des représentations associées à la vue.
	 * @return -1 si le vecteur est nul ou vide, sinon le nombre de représentations
	 */
	public int setRepresentations(Vector representationName) {
		// Null or empty input returns -1 and leaves the representations untouched.
		try {
			if (representationName == null)
				return -1;
			if (representationName.size() == 0)
				return -1;
		} catch (Exception e) {
			return -1;
		}
		// Names are appended to the current list, not substituted for it, and duplicates are not
		// filtered here, unlike setRepresentation.
		Enumeration e = representationName.elements();
		while (e.hasMoreElements()) {
			String representation = (String) e.nextElement();
			representations.addElement(representation);
		}
		return (representations.size());
	}

	/**
	 * Active ou désactive une représentation de la vue.
	 * @param nameRepresentation le nom de la représentation
	 * @param actif true : visible
	 * @return -1 si le nom est nul, 1 sinon
	 */
	public int setRepresentation(String nameRepresentation, boolean actif) {
		if (nameRepresentation == null) {
			return -1;
		}
		// Adding a name that is already present, or removing one that is absent, is not an error;
		// each path returns 1.
		if (actif) {
			if (representations.contains(nameRepresentation)) {
				return 1;
			}
			representations.addElement(nameRepresentation);
		} else {
			if (!representations.contains(nameRepresentation)) {
				return 1;
			}
			representations.removeElement(nameRepresentation);
			return 1;
		}
		return 1;
	}

	/**
	 * Retourner la liste des canvas de rerpésentation associée à la vue.
	 */
	public Vector getRepresentations() {
		return (Vector) representations.clone();
	}

	public void setClippingPosition(int ClippingPosition) {
		_clippingPosition = ClippingPosition;
	}

	public int getClippingPosition() {
		return _clippingPosition;
	}

	public int getStateMask() {
		return _stateMask;
	}

	/**
	 * Initialisation
	 * @param canvasMap le canvas de la carte
	 */
	public void init(AWICanvasMap canvasMap) {
		this.canvasMap = canvasMap;
		// The zoom is built from the screen resolution of the canvas toolkit. Until init runs,
		// zoom is null, and the box setters and rePaint do nothing.
		zoom = new AWIZoom(this.canvasMap.getToolkit().getScreenResolution());
	}

	/**
	 * 
	 * Obtenir le nombre de couches visibles
	 * @return le nombre de couches
	 */
	public int getMapLayersVisibleCount() {
		return visibleLayersPrior.size();
	}

	/**
	 * Déclenche le réaffichage de la carte et des représentations
	 * @param imgClipping demander aussi l'image de fond
	 */
	public void rePaint(boolean imgClipping) {
		if (map != null && canvasMap != null && zoom != null) {
			Trace.println("VIEW.rePaint");
			Rectangle rect = zoom.getPixelScreenBox();
			// When the zoom has no screen box, neither the zoom script nor any request runs, but
			// the canvas is still repainted.
			if (rect != null) {
				///////// onZoomBegin(x,y,w,h) JAVASCRIPT!
				executeOnZoomBegin();
				// Requete au gauchet
				int mode = getDisplayMode();
				// The background image is requested only when imgClipping is set and the mode
				// includes raster.
				if (imgClipping) {
					if (mode == AWIView.AWI_RASTER || mode == AWIView.AWI_RASTER_VECTOR) {
						gisweb.getImgFdp().request(getBBox(), rect);
					}
				}
				// Requetes map
				Vector vRequest = new Vector();
				for (int j = 0; j < visibleLayersPrior.size(); j++) {
					AWIMapLayer layer = (AWIMapLayer) visibleLayersPrior.elementAt(j);
					// A layer is skipped when it has a positive maximum scale and the current
					// scale exceeds it; a maximum of 0 means no limit.
					if ((layer.getScaleMax() > 0 && zoom.getScale() > layer.getScaleMax())) {
						continue;
					}
					// Non-automatic layers are never requested here.
					if (!layer.isAutomatic()) { // Si non automatique
						continue;
					}
					// Layers already cached for the current box are not requested again; the
					// setState and setMaxFrame methods clear that cache so that every layer is
					// fetched anew.
					if (map.isInCache(layer.getName(), bbox)) {
						continue;
					}
					// Faire une requette
					vRequest.addElement(layer.getName());
				}
				// Nothing is queued when every layer was filtered out; the canvas is still
				// repainted in any case.
				if (vRequest.size() != 0) { // Si vecteur requête non vide
					gisweb.getMemory().addRequest(vRequest);
				}
			}
			// Affichage 
			canvasMap.rePaint(true);
			Trace.println("VIEW.rePaint.end");
		}
	}

	/**
	 * Visibilité d'une couche
	 * @param layer la couche
	 * @param visible vrai visible faux occulté
	 */
	public void setMapLayerVisible(AWIMapLayer layer, boolean visible) {
		// Visibilite d'une couche (type 1 : sélection, type 3 : surlignage)
		if (visible) {
			// For ordinary layers the visibility check prevents duplicate entries, and the
			// priority order is rebuilt after every change.
			if (layer.getType() == 1) {
				visibleSelection = true;
			} else if (layer.getType() == 3) {
				visibleHighlight = true;
			} else if (!isMapLayerVisible(layer)) {
				visibleLayers.addElement(layer);
				initializeMapLayersVisible();
			}
		} else {
			if (layer.getType() == 1) {
				visibleSelection = false;
			} else if (layer.getType() == 3) {
				visibleHighlight = false;
			} else if (isMapLayerVisible(layer)) {
				visibleLayers.removeElement(layer);
				initializeMapLayersVisible();
			}
		}
	}

	/**
	 * Retourne l'échelle de la vue précédente
	 */
	public int getPreviousScale() {
		return _previousScale;
	}

}
