package DravaVel.AWI;

import DravaVel.Viewer.Ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

public class AWICanvasMap extends Component implements KeyListener, MouseListener, MouseMotionListener, ComponentListener{
	
	static final Color MAPBACK = Color.white;
	
    // formats de l'image de la carte
	static final int IMAGE_FIRST		 = 0;	    // premier format
	static final int IMAGE_BMP_1_BIT  = 0;	    // bmp 1 bit ou 2 couleurs
	static final int IMAGE_BMP_8_BITS = 1;		// bmp 8 bits ou 256 couleurs
	static final int IMAGE_NULL 		 = 2;
	static final int IMAGE_JPEG 		 = 3;
	static final int IMAGE_RESERVED 	 = 4;
	static final int IMAGE_GIF 		 = 5;
	static final int IMAGE_TIFF_V6 	 = 6;
	static final int IMAGE_LAST  	 = 6;		// dernier format

	// Outils 
	public static final int TOOL_FIRST=0; 
	public static final int TOOL_NONE=0; 
	public static final int TOOL_CLICK=1; 
	public static final int TOOL_CLICK_RECTANGLE=2; 
	public static final int TOOL_POINT=3; 
	public static final int TOOL_CIRCLE=4; 
	public static final int TOOL_RECTANGLE=5; 
	public static final int TOOL_POLYLINE=6; 
	public static final int TOOL_POLYGON=7; 
	public static final int TOOL_LAST=7;
	
	// format de l'image
    private int _imageFormat = IMAGE_GIF;
    
	private static Image _staticdblBuffer 	= null;
	private Image _dblBuffer 		= null;
	
	boolean _repaint = false;

    private Ihm ihm = null;
    private AWIView view = null;
    private AWICanvasMapListener listener = null;
    private int browserType = -1;   // type parent du browser
	private boolean isTooltipEnabled = false;  // Tooltip
	private Vector vTooltip = new Vector();	   // Tooltip 
	private AWITooltip _tooltip = null;        // Tooltip
    private	Color background = MAPBACK;
	private	Color m_zoomColor = Color.red;       // Couleur du zoom
	private	Color m_pointColor = Color.red;      // Couleur du point
	private	Color m_circleColor = Color.red;     // Couleur du cercle
	private	Color m_rectangleColor = Color.red;  // Couleur du rectangle
	private Color m_polylineColor = Color.green;  // Couleur de la polyligne
	private Color m_polygonColor = Color.green;  // Couleur du polygone
	private int _defaultCursor = Cursor.DEFAULT_CURSOR;        // Curseur standard
	private int _tool = TOOL_NONE;  // Outil
	private boolean mouseOnCanvas = false;    	    // Mouse on canvas (focus)
	private boolean isZoomEnabled	= true;  	    // Zoom accepte
	private Point pStartZoom = null;  			    // Point de depart du zoom
	private Point pEndZoom = null;    			    // Point de fin du zoom
	private int zoomMode = 0;      		// Mode de zoom : 0 aucun, 1 boite, 2 glisser
	private boolean isZoomDrawn	= false;  			// Trace Zoom en XOR
	private int nbDrag = 0;   					    // Evite le drag pendant les double clicks
	private int deltaX,deltaY;
	private Point pPoint = null;        // Point
	private Point pCenter = null;       // Centre de circle
	private Point pTangent = null;      // Point tangent du circle
	private int radius = 0;		        // Rayon du circle
	private boolean isCircleMade = false;	// Circle existant
	private boolean isCircleDrawn = false;  // Trace Circle en XOR
	private Point pStartRectangle = null;      // Point de depart du rectangle
	private Point pEndRectangle = null;        // Point de fin du rectangle
	private boolean isRectangleMade = false;   // Rectangle existant
	private boolean isRectangleDrawn = false;  // Trace Rectangle en XOR
	private Vector polygonPoints = new Vector(); // Points du polygone
	private Point polygonPe = null;    	        // Point en cours du polygone
	private Point polygonPo = null;    	        // Point origine du polygone
	private Point polygonPn = null;    	        // Point en cours du polygone
	private Point polygonPi = null;    	        // Point intermediaire du polygone
	private boolean isPolygonMade = false;  	// Polygone existant
	private Vector polylinePoints = new Vector(); // Points de la polyligne
	private Point polylinePe = null;             // Point en courds de la polyligne
	private Point polylinePn = null;             // Point en courds de la polyligne
	private Point polylinePi = null;             // Point intermediaire de la polyligne
	private boolean isPolylineMade = false;      // Polyligne existant
	protected Runnable tracePaint = null; // Evenement apres le paint
	private boolean _init = false;

    public AWICanvasMap(int browserType, Ihm pihm, AWIView pview){
        super();
        _staticdblBuffer=null;
        this.browserType = browserType;
        ihm = pihm;
        view = pview;
        listener = pihm;
        setBackground(MAPBACK);
        view.init(this);
    }

	/**
	 * Ajout des listeners.
	 */
	public void addListeners(){
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addComponentListener(this);
	}

	/**
	 * Initialise le format de l'image.
	 * @param format Format de l'image.
	 */
    public void setImageFormat(int format){
        // Values 2 and 4 and anything out of range fall back to GIF, so the stored format is
        // always a usable one.
        if (format == IMAGE_NULL || format == IMAGE_RESERVED ||
            format < IMAGE_FIRST || format > IMAGE_LAST) format = IMAGE_GIF;
        _imageFormat = format;
    }

	/**
	 * Retourne le format de l'image.
	 * @return Format de l'image.
	 */
    public int getImageFormat(){
        return _imageFormat;
    }

	/**
	 * Ajout d'un tooltip.
	 * @param texte Texte a afficher.
	 * @param x Position X de la zone sensible au tooltip.
	 * @param y Position Y de la zone sensible au tooltip.
	 * @param width Largeur de la zone sensible au tooltip.
	 * @param height Hauteur de la zone sensible au tooltip.
	 */
    public void addTooltip(String texte, int x, int y, int width, int height){
		AWITooltip tt = new AWITooltip(texte, x, y, width, height);
		if (tt != null) vTooltip.addElement(tt);
    }

	/**
	 * Efface les AWITooltip.
	 */
    public void clearTooltips(){
		if (vTooltip != null) vTooltip.removeAllElements();
    }

	/**
	 * Retourne l'image.
	 * @return Image.
	 */
	public Image getImage(){
        return _dblBuffer;
    }

	/**
	 * Retourne l'image.
	 * @return Image.
	 */
	public static Image getImageStatic(){
        return _staticdblBuffer;
    }

	/**
	 * Projection de l'image.
	 * @param repaintAll Vrai pour recreer le tampon de l'image.
	 */
    public synchronized void rePaint(boolean repaintAll){
		Trace.println("CANVAS.rePaint");
        _repaint=true;
        int width = getSize().width;
        int height = getSize().height;
        
        if ( (width <= 0) || (height <= 0) ){
        	return;
        }
        
        if (repaintAll){
			// With browser type 0 each canvas has its own buffer; with any other type the buffer
			// is also kept in a static field that getImageStatic returns, and the last canvas to
			// repaint wins.
			if (browserType == 0){
				_dblBuffer = createImage(width, height);
			}
			else{
				_staticdblBuffer = createImage(width, height);
				_dblBuffer = _staticdblBuffer;
			}
        }
        		
		// createImage returns null while the component cannot show, so nothing is drawn until a
		// later repaint.
		if (_dblBuffer == null) return;

	 	AWIZoom zoom = view.getZoom();
	 	if (zoom == null) return;
        	        
		Graphics gc = _dblBuffer.getGraphics();        
        draw(gc, zoom, new Rectangle(0, 0, width, height));
        gc.dispose();
        repaint();
    }

	/**
	 * Trace dans le graphics.
	 * @param gc Graphics.
	 * @param zoom Zoom.
	 * @param rect Rectangle.
	 */
	private void draw(Graphics gc, AWIZoom zoom, Rectangle rect) {
		Image image;
		AWIImageFdp imgFdp;
		int x,y;

		if ( (gc == null) || (rect == null) ) return;
		
		// setClip takes a width and height, so passing x plus width only matches the rectangle
		// when x and y are 0, as in rePaint.
		gc.setClip(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);

        gc.setPaintMode();
		gc.setColor(background);
        gc.fillRect(0, 0, rect.width-1, rect.height-1);
        
		if (zoom != null) {
			int mode = view.getDisplayMode();
	        if (mode == 1 || mode == 3) {
	            imgFdp = view.getGisWeb().getImgFdp();
	            image=imgFdp.getImage();

	            if (image != null) {
					x=rect.x;
					y=rect.y;
	                // A new background image resets the pan offset; an older one is drawn at the
	                // offset left by the last drag.
	                if (imgFdp.isNew()){
	                	imgFdp.setNew(false);
	                	deltaX=0;
	                	deltaY=0;
	                }
	                else{
						x+=deltaX;
						y+=deltaY;
	                }
	        	    gc.drawImage(image, x, y, this);
	            }
	        }
	        else {
	            imgFdp = view.getGisWeb().getImgFdp();
	            imgFdp.erase();
	        }
	        AWIMapLayer maplay=null;
	        if (mode == 1 || mode == 2){
	        	// Dessine dans le viewport les couches visibles dans l'ordre des priorites
				Vector vlay=view.getVisibleLayersPrior();
	            for (int i = 0; i < vlay.size(); i++) {
	                maplay = (AWIMapLayer)vlay.elementAt(i);
					// A layer with a maximum scale of 0 or less is drawn at every scale; otherwise
					// only at scales up to that maximum.
					if ((maplay.getScaleMax())<=0 || zoom.getScale()<=maplay.getScaleMax()){
						maplay.paint(gc, zoom);
				    }
	            }
			}

			// Trace les objets en surbrillance et en selection
			AWIMap map = ihm.getApplet().getGisWeb().getMap();
			maplay=map.getHighlightMapLayer();
			if (maplay!=null && view.getVisibleHighlight()) maplay.paint(gc, zoom);

			maplay=map.getSelectionMapLayer();
			if (maplay!=null && view.getVisibleSelection()) maplay.paint(gc, zoom);
		}
		gc.setColor(Color.black);
        gc.drawRect(0, 0, rect.width-1, rect.height-1);
    }

	
	/**
	 * evenement apres le dessin.
	 * @param r Thread.
	 */
	public void setTracePaint(Runnable r) { // evenement apres le dessin
		tracePaint = r;
	}
		

	/**
	 * Trace dans le graphics.
	 * @param g Graphics.
	 */
	public void paint(Graphics g){
		// Le premier paint est ignore
		if (!_init) {
			_init = true;
			return;
		}
		
		if (_dblBuffer != null) {
			g.drawImage(_dblBuffer, 0, 0, background, this);
		}
		
		if (tracePaint != null) tracePaint.run(); // evenement apres le dessin
	}
	
	
	/**
	 * Mise a jour du graphics.
	 * @param g Graphics.
	 */
	public void update(Graphics g){
		// update is overridden to paint straight from the buffer, without clearing first, which
		// avoids flicker.
		paint(g);
	}

	/**
	 * Retourne le scale du zoom.
	 * @return Scale.
	 */
	public int getScale(){
        return view.getScale();
    }

    // GESTION DU ZOOM
	
	/**
	 * Definit le curseur par defaut.
	 * @param cursor Curseur.
	 * @param isDefault Vrai pour definir un curseur par defaut, sinon faux.
	 */
    public void setCursor(int cursor, boolean isDefault){
    	if (isDefault) _defaultCursor = cursor;
    	setCursor(Cursor.getPredefinedCursor(cursor));
    }
    
	/**
	 * Mise a jour du curseur.
	 */
    public void updateCursor(){
    	setCursor(Cursor.getPredefinedCursor(_defaultCursor));
    }
    
	/**
	 * En cas d'histoire sur la souris.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseEntered(MouseEvent event){
		mouseOnCanvas = true;
		requestFocus();
	}
	
	
	/**
	 * En cas d'histoire sur la souris.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseExited(MouseEvent event){
		mouseOnCanvas = false;
		requestFocus();
	}

	/**
	 * Plot la cible sans garder une memoire du background.
	 * @param p Point.
	 * @param color Color.
	 */
	private void drawXORPoint(Point p, Color color){	
		Graphics g;
	
		if (_dblBuffer == null) return;
		g = _dblBuffer.getGraphics();
		
		// XOR drawing is its own inverse: drawing the same shape again with the same colour
		// restores the pixels underneath, which is why no background copy is kept.
		g.setXORMode(color);
		g.drawLine(p.x - 5, p.y, p.x + 5, p.y);
		g.drawLine(p.x, p.y - 5, p.x, p.y + 5);
		g.setPaintMode();
 		g.dispose();
		repaint();
	}
	
	/**
	 * Reset le point.
	 */
	public void resetPoint(){
		if (pPoint != null){
			drawXORPoint(pPoint, m_pointColor);
			pPoint = null;
		}
	}
	
	
	/**
	 * Plot un cercle sans garder une memoire du background.
	 * @param center Point.
	 * @param radius Rayon.
	 * @param color Color.
	 */
	private void drawXORCircle(Point center, int radius, Color color){	
		Graphics g;
	
		if (_dblBuffer == null) return;
		g = _dblBuffer.getGraphics();
		
		g.setXORMode(color);
		g.drawLine(center.x - 5, center.y, center.x + 5, center.y);
		g.drawLine(center.x, center.y - 5, center.x, center.y + 5);
		g.drawArc(center.x - radius, center.y - radius, 2*radius, 2*radius, 0, 360);
		g.setPaintMode();
		g.dispose();
		repaint();
	}
	
	/**
	 * Reset le circle.
	 */
	public void resetCircle(){
		if (pCenter != null){
			// The circle is erased only if it is still on screen; drawing it in XOR a second time
			// would show it again.
			if (isCircleDrawn) drawXORCircle(pCenter, radius, m_circleColor);
			pCenter = null;
			pTangent = null;
			radius = 0;
			isCircleMade = false;
			isCircleDrawn = false;
		}
	}
	
	
	
	/**
	 * Plot un rectangle sans garder une memoire du background.
	 * @param start Point de depart.
	 * @param end Point d'arrivee.
	 * @param color Color.
	 */
	private void drawXORRectangle(Point start, Point end, Color color){	
		Graphics g;
	
		if (_dblBuffer == null) return;
		g = _dblBuffer.getGraphics();
		
		g.setXORMode(color);
		g.drawRect(Math.min(start.x, end.x), Math.min(start.y, end.y), 
						Math.abs(start.x-end.x), Math.abs(start.y-end.y));
		g.setPaintMode();
		g.dispose();
		repaint();
	}
	
	/**
	 * Reset le rectangle.
	 */
	public void resetRectangle(){
		if (pStartRectangle != null){
			if (isRectangleDrawn) drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor);
			pEndRectangle = null;
			pStartRectangle = null;
			isRectangleMade = false;
			isRectangleDrawn = false;
		}
	}

	
	/**
	 * Deplace l'image de fond pendant le glisser du zoom.
	 * @param pendx Position X courante de la souris.
	 * @param pendy Position Y courante de la souris.
	 */
	private void draw2(int pendx, int pendy){
		Graphics gc;
		Image image;
		Rectangle dim=null;
		int mode = view.getDisplayMode();
		
        if (mode != 1 && mode != 3){
        	return;
        }
        AWIImageFdp imgFdp = view.getGisWeb().getImgFdp();
        image=imgFdp.getImage();
        if(image==null) return;
       	// The offset is kept in deltaX and deltaY so the next full draw keeps the image where the
       	// drag left it.
       	deltaX=pendx-pStartZoom.x;
       	deltaY=pendy-pStartZoom.y;
		AWIZoom zoom = view.getZoom();
		
		gc = _dblBuffer.getGraphics();

		// Efface le fond de tout le cadre
		if (zoom!=null) dim=zoom.getPixelScreenBox();
		if (dim!=null) {
			gc.setColor(Color.white);
   	        gc.fillRect(0, 0, dim.width-1, dim.height-1);
   	    }
		
        gc.drawImage(image, deltaX, deltaY, this);

   	    // Bordure avec epaisseur 1
   	    if (dim!=null) {
			gc.setColor(Color.black);
    	    gc.drawRect(0, 0, dim.width-1, dim.height-1);
    	}
		gc.dispose();
	    repaint();
	}
	
	
	/**
	 * Reset le zoom.
	 */
	public void resetZoom(){
		if (pStartZoom != null){
			// pEndZoom can still be null here if the press never turned into a box, so isZoomDrawn
			// must guard this call.
			if (isZoomDrawn) drawXORRectangle(pStartZoom, pEndZoom, m_zoomColor);
			pEndZoom = null;
			pStartZoom = null;
			zoomMode = 0;
			nbDrag = 0;
			isZoomDrawn = false;
		}
	}    
	
	
	/**
	 * Active ou Desactive le zoom.
	 * @param mode Mode d'activation du zoom.
	 * @return Mode d'activation du zoom.
	 */
	public int setZoomMode(int mode){
		// Only 0 and 1 are accepted; other values return -1 and change nothing.
		if (mode >= 0 && mode <= 1) {
			resetZoom();
			isZoomEnabled = (mode == 1);
			if (isZoomEnabled) return 1;
			return 0;	
		}
		return -1;
	}
	
	
	/**
	 * Retourne le mode d'activation du zoom.
	 * @return Mode d'activation du zoom.
	 */
	public int getZoomMode(){	
		if (isZoomEnabled) return 1;
		return 0;
	} 

	/**
	 * Reset la ligne.
	 */
	public void resetPolyline(){
		// Both flags are true so the finished segments and the pending segments are all erased
		// before the points are dropped.
		drawXORPolyline(true, true);   // Efface en XOR la ligne
		polylinePoints.removeAllElements();
		isPolylineMade = false;
		polylinePe = null;
		polylinePn = null;
		polylinePi = null;
		AWICanvasMapEvent evt = new AWICanvasMapEvent(this, new Polygon()); // { Envoie a l'IHM }
		listener.polylineCancelled(evt);
	}

	
	/**
	 * Plot la ligne sans garder une memoire du background.
	 * @param drawSegments Segments si necessaire.
	 * @param drawBack Back si necessaire.
	 */
	private void drawXORPolyline(boolean drawSegments, boolean drawBack){	
		Graphics g;
		Point pStart = null;
		Point pEnd = null;
	
		if (_dblBuffer == null) return;
		g = _dblBuffer.getGraphics();
		
		g.setXORMode(m_polylineColor);
		
		if (drawSegments){
			// The loop stops before the last point; the segment that ends on it is drawn by the
			// polylinePn/polylinePi branch.
			for (int i = 0; i < polylinePoints.size()-1; i++){
				pEnd = (Point)polylinePoints.elementAt(i);
				if ( pStart != null && pEnd != null) g.drawLine(pStart.x, pStart.y, pEnd.x, pEnd.y); // trace le segment
				pStart = pEnd;
			}
		}
		if (polylinePe != null && polylinePn != null) g.drawLine(polylinePe.x, polylinePe.y, polylinePn.x, polylinePn.y); //en cours
		if (drawBack && polylinePn != null && polylinePi != null) g.drawLine(polylinePn.x, polylinePn.y, polylinePi.x, polylinePi.y); //point en cours
		g.setPaintMode();
		g.dispose();
		repaint();
	}
	
	/**
	 * Plot la ligne en supprimant le dernier point pose.
	 */
	private void removeLastPolylinePoint(){
		int size = polylinePoints.size();
		
		if (size == 0) return;
		drawXORPolyline(false, true); 			// Efface en XOR la ligne
		polylinePoints.removeElementAt(size-1); // Supprime le dernier point pose
		size = polylinePoints.size();
		// If no pointer position was recorded since the last point, the removed point becomes the
		// rubber-band end so a segment to it stays shown.
		if (polylinePe == null) polylinePe = polylinePn;
		polylinePn = null;
		polylinePi = null;
		if ( size > 0){
			polylinePn = (Point)polylinePoints.lastElement();
			if (size > 1) polylinePi = (Point)polylinePoints.elementAt(size-2);
			drawXORPolyline(false, false);          // trace en XOR la ligne
		}
		// Trace la ligne pour l'interface
		AWIZoom zoom = view.getZoom();
		Polygon poly = new Polygon();
		for (int i=0; i < polylinePoints.size(); i++){
			Point p = zoom.pixelToSystem((Point)polylinePoints.elementAt(i));
			poly.addPoint(p.x,p.y);
		}
		AWICanvasMapEvent evt = new AWICanvasMapEvent(this, poly); // { Envoie a l'IHM }
		listener.polylineChanged(evt);
	}
	
	/**
	 * Ajoute un point a la ligne.
	 * @param p Point.
	 */
	private void addPointPolyline(Point p){
		int size;
		
		if (isPolylineMade) resetPolyline();
		// The rubber-band segment to the pointer is erased before the point list changes, or its
		// XOR image would stay on screen.
		drawXORPolyline(false, false);               // supprime le point en XOR (pnavant dernier ajout)
		polylinePoints.addElement(p);  // ajout de nouveaux points
		polylinePe = null;
		polylinePn = p;
		polylinePi = null;
		size = polylinePoints.size();
		// polylinePi is the point before the new one, so the last fixed segment can be drawn and
		// erased separately.
		if (size > 1) polylinePi = (Point)polylinePoints.elementAt(size-2);
		drawXORPolyline(false, true);                // trace la ligne en XOR
		// Trace la ligne pour l'interface
		AWIZoom zoom = view.getZoom();
		Polygon poly = new Polygon();
		for (int i=0; i < polylinePoints.size(); i++){
			Point pp = zoom.pixelToSystem((Point)polylinePoints.elementAt(i));
			poly.addPoint(pp.x,pp.y);
		}
		AWICanvasMapEvent evt = new AWICanvasMapEvent(this, poly); // { Envoie a l'IHM }
		listener.polylineChanged(evt);
	}

	/**
	 * Fin une ligne.
	 */
	private void validatePolyline(){
		// A polyline needs at least two points; with fewer, Enter and Ctrl-click do nothing.
		if (polylinePoints.size() < 2) return;
		isPolylineMade = true;
		drawXORPolyline(false, false);                      // Efface en XOR
		polylinePe = null;
		AWIZoom zoom = view.getZoom();
		Polygon poly = new Polygon();
		for (int i=0; i < polylinePoints.size(); i++){
			Point p = zoom.pixelToSystem((Point)polylinePoints.elementAt(i));
			poly.addPoint(p.x,p.y);
		}
		
		AWICanvasMapEvent evt = new AWICanvasMapEvent(this, poly); // { Envoie a l'IHM }
		listener.polylineMade(evt);
	}

	/**
	 * Reset le polygone.
	 */
	public void resetPolygon(){
		drawXORPolygon(true, true);                         // Efface en XOR
		polygonPoints.removeAllElements();
		isPolygonMade = false;
		polygonPe = null;
		polygonPo = null;
		polygonPn = null;
		polygonPi = null;
	}

	/**
	 * Plot le polygone sans garder une memoire du background.
	 * @param drawSegments Segments si necessaire.
	 * @param drawBack Back si necessaire.
	 */
	private void drawXORPolygon(boolean drawSegments, boolean drawBack){	
		Graphics g;
		Point pStart = null;
		Point pEnd = null;
	
		if (_dblBuffer == null) return;
		g = _dblBuffer.getGraphics();
		
		g.setXORMode(m_polygonColor);
		
		if (drawSegments){
			for (int i = 0; i < polygonPoints.size()-1; i++){
				pEnd = (Point)polygonPoints.elementAt(i);
				if ( pStart != null && pEnd != null) g.drawLine(pStart.x, pStart.y, pEnd.x, pEnd.y); // trace le segment
				pStart = pEnd;
			}
		}
		// ligne entre le premier point et le point en cours
		if ( polygonPo != null && polygonPe != null) g.drawLine(polygonPo.x, polygonPo.y, polygonPe.x, polygonPe.y);
		// ligne entre le point en cours et le dernier point pose (sauf si celui-ci est le premier)
		if ( polygonPe != null && polygonPn!= null && (polygonPo==null?true:!polygonPo.equals(polygonPn)) ) g.drawLine(polygonPe.x, polygonPe.y, polygonPn.x, polygonPn.y); 
		// ligne entre le dernier point pose et le premier lors de la validation
		if ( polygonPe == null && polygonPo != null && polygonPn != null ) g.drawLine(polygonPo.x, polygonPo.y, polygonPn.x, polygonPn.y); 
		if ( drawBack && polygonPn != null && polygonPi != null) g.drawLine(polygonPn.x, polygonPn.y, polygonPi.x, polygonPi.y); //point en cours
		
		g.setPaintMode();
		g.dispose();
		repaint();
	}

	/**
	 * Plot le polygone en supprimant le dernier point pose.
	 */
	private void removeLastPolygonPoint(){
		int size = polygonPoints.size();
		
		if (size == 0)return;
		drawXORPolygon(false, true); 			// Efface en XOR la ligne
		polygonPoints.removeElementAt(size-1); // Supprime le dernier point pose
		size = polygonPoints.size();
		if (polygonPe == null) polygonPe = polygonPn;
		// Removing the only point also clears the origin, so the next click starts a new polygon.
		if ( size == 0) polygonPo = null;
		polygonPn = null;
		polygonPi = null;
		if ( size > 0){
			polygonPn = (Point)polygonPoints.lastElement();
			if (size > 1) polygonPi = (Point)polygonPoints.elementAt(size-2);
			drawXORPolygon(false, false);				// trace en XOR la ligne
		}
	}
	
	/**
	 * Ajout d'un point au polygone.
	 * @param p Point.
	 */
	private void addPointPolygon(Point p){
		int size;
		if (isPolygonMade) resetPolygon();
		drawXORPolygon(false, false);               // supprime le point en XOR (pnavant dernier ajout)
		polygonPoints.addElement(p);  // ajout de nouveaux points
		polygonPe = null;
		polygonPn = p;
		polygonPi = null;
		size = polygonPoints.size();
		// The first point is kept as the origin for the closing edge.
		if ( size == 1) polygonPo = p; 
		if (size > 1) polygonPi = (Point)polygonPoints.elementAt(size-2);
		drawXORPolygon(false, true);                // trace le polygone en XOR
	}
	
	/**
	 * Fin du polygone.
	 */
	private void validatePolygon(){
		// A polygon needs at least three points before it can be validated.
		if (polygonPoints.size() < 3) return;
		isPolygonMade = true;
		// The first call erases the open outline; after polygonPe is cleared, the second call
		// draws the closed one.
		drawXORPolygon(false, false);                      // Efface en XOR
		polygonPe = null;
		drawXORPolygon(false, false);                      // Trace le polygone ferme
		AWIZoom zoom = view.getZoom();
		Polygon poly = new Polygon();
		for (int i=0; i < polygonPoints.size(); i++){
			Point p = zoom.pixelToSystem((Point)polygonPoints.elementAt(i));
			poly.addPoint(p.x,p.y);
		}
		
		AWICanvasMapEvent evt = new AWICanvasMapEvent(this, poly); // { Envoie a l'IHM }
		listener.polygonMade(evt);
	}

    // INTERFACE KeyListener

	/**
	 * Methode de KeyListener.
	 * @param event KeyEvent.
	 */
	public synchronized void keyTyped(KeyEvent event){
	}


	/**
	 * Methode de KeyListener.
	 * @param event KeyEvent.
	 */
	public synchronized void keyPressed(KeyEvent event){
	}


	/**
	 * Methode de KeyListener.
	 * @param event KeyEvent.
	 */
	public synchronized void keyReleased(KeyEvent event){
		boolean isPolylineChoice = (_tool == TOOL_POLYLINE);
		boolean isPolygoneChoice = (_tool == TOOL_POLYGON);
		
		int code = event.getKeyCode();
		boolean isShift  = ((event.getModifiers() & KeyEvent.SHIFT_MASK) != 0);
	
		// While a zoom is pending, Escape cancels it before any tool key is considered.
		if (pStartZoom != null && code == KeyEvent.VK_ESCAPE){
			resetZoom();
		}
		else if (isPolylineChoice && code == KeyEvent.VK_ENTER){ // fin de la ligne
			validatePolyline();
		}
		else if (isPolylineChoice && code == KeyEvent.VK_ESCAPE && isShift){ // efface le dernier point pose
			removeLastPolylinePoint();
		}
		else if (isPolylineChoice && code == KeyEvent.VK_ESCAPE){ // Reset la polyligne
			resetPolyline();
		}
		else if (isPolygoneChoice && code == KeyEvent.VK_ENTER){ // fin du polygone
			validatePolygon();
		}
		else if (isPolygoneChoice && code == KeyEvent.VK_ESCAPE && isShift){ // efface le dernier point pose
			removeLastPolygonPoint();
		}
		else if (isPolygoneChoice && code == KeyEvent.VK_ESCAPE){ // Reset le polygone
			resetPolygon();
		}
	}


    // INTERFACE MouseListener

	/**
	 * Definition du tool a utiliser.
	 * @param tool Valeur de l'outil.
	 */
	public void setTool(int tool){
		if (tool >= TOOL_FIRST && tool <= TOOL_LAST) _tool = tool;
	}
    

	/**
	 * Remise a zero de tous les tools.
	 */
    public void resetTool(){
        resetZoom();
        resetPoint();
        resetCircle();
        resetRectangle();
        resetPolygon();
        resetPolyline();
    }
    

	/**
	 * Methode de MouseListener.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseClicked(MouseEvent event){
		int mods = event.getModifiers();
    	boolean isMouseLeft = (mods & event.BUTTON1_MASK) != 0;
    	boolean isMouseRight = (mods & event.BUTTON3_MASK) != 0;
    	boolean isControl = (mods & event.CTRL_MASK) != 0;
	    int nbClick = event.getClickCount();
    	int x = event.getX();
    	int y = event.getY();

		AWIZoom zoom = view.getZoom();
		if ( isMouseRight && isZoomEnabled){ // Application du zoom avec le centre du viewport 
			// A single right click without a drag switches to box zoom (mode 1); mouseMoved then
			// rubber-bands the box until the next release.
			if (pStartZoom != null && pEndZoom == null && zoomMode == 0 && nbClick == 1){ // passage en zoom par boite
				zoomMode = 1;
				nbDrag = 0;
			}
			// The first click of a double click has already switched to box zoom (mode 1).
			else if (pStartZoom != null && pEndZoom == null && zoomMode == 1 && nbClick > 1){ // recentrage sur le point clique
				resetZoom();
				Rectangle screen = new Rectangle(zoom.getPixelScreenBox());
				screen.x = x - screen.width/2;
				screen.y = y - screen.height/2;
				
				Rectangle rSys = zoom.pixelToSystem(screen).getSysRectangle();
				
				AWICanvasMapEvent evt = new AWICanvasMapEvent(this, rSys); // { Envoie a l'IHM }
				listener.zoomMade(evt);
			}
		}    	

		else if (isMouseLeft && (_tool == TOOL_CLICK || _tool == TOOL_CLICK_RECTANGLE)){
			resetRectangle();
			Point sys = zoom.pixelToSystem(new Point(x, y));
		
			AWICanvasMapEvent evt = new AWICanvasMapEvent(this, sys);
			listener.pointClicked(evt);
		}		

		else if (isMouseLeft && _tool == TOOL_POINT){
			resetPoint();
			pPoint = new Point(x, y);
			drawXORPoint(pPoint, m_pointColor);
			Point sys = zoom.pixelToSystem(pPoint);
		
			AWICanvasMapEvent evt = new AWICanvasMapEvent(this, sys);
			listener.pointClicked(evt);
		}
		
		else if (isMouseLeft && _tool == TOOL_POLYLINE){ // Polyligne
			addPointPolyline(new Point(x, y));
			if (isControl) validatePolyline();   // fin de la ligne si ctrl
		}
		
		else if (isMouseLeft && _tool == TOOL_POLYGON){ // Polygon
			addPointPolygon(new Point(x, y));
			if (isControl) validatePolygon();   // fin du polygone si ctrl
		}
		
		requestFocus();
	}


	/**
	 * Methode de MouseListener.
	 * @param event MouseEvent.
	 */
	public synchronized void mousePressed(MouseEvent event){
    	// Calcul des caracteristiques des boutons pressees/libres
		int mods = event.getModifiers();
    	boolean isMouseLeft = (mods & event.BUTTON1_MASK) != 0;
    	boolean isMouseRight = (mods & event.BUTTON3_MASK) != 0;
    	int x = event.getX();
    	int y = event.getY();

		if ( isMouseRight && isZoomEnabled){ // Application du zoom avec le centre du viewport 
			if (pStartZoom == null && pEndZoom == null && zoomMode == 0){ // Debut du Zoom / Drag
				pStartZoom = new Point(x, y);
			}
		}
		
		else if (isMouseLeft && (_tool == TOOL_CLICK_RECTANGLE)){ // Trace le rectangle
			if (pStartRectangle == null && pEndRectangle == null){ // Debut du Rectangle
				pStartRectangle = new Point(x, y);
			}
			else if (isRectangleMade){ // Nouveau depart alors qu'un rectangle est fait
				resetRectangle();		//	+ Reset du Rectangle
				pStartRectangle = new Point(x, y); 	//	+ Definition du depart du Rectangle
			}
		}
		
		else if (isMouseLeft && _tool == TOOL_CIRCLE){ // Trace le circle
			if (pCenter == null){ // Debut du Circle
				pCenter = new Point(x, y);
				drawXORCircle(pCenter, radius, m_circleColor);
				isCircleDrawn = true;
			}
			else if (isCircleMade){ // Nouveau Centre alors qu'un cercle est fait
				resetCircle();		//	+ Reset du Circle
				pCenter = new Point(x, y); 	//	+ Definition du Centre du Cercle
				drawXORCircle(pCenter, radius, m_circleColor);
				isCircleDrawn = true;
			}
		}
		
		else if (isMouseLeft && (_tool == TOOL_RECTANGLE)){ // Trace le rectangle
			if (pStartRectangle == null && pEndRectangle == null){ // Debut du Rectangle
				// Start and end share one Point at first, so the first XOR rectangle has zero
				// size.
				pStartRectangle = pEndRectangle = new Point(x, y);
				drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor);
				isRectangleDrawn = true;
			}
			else if (isRectangleMade){ // Nouveau depart alors qu'un rectangle est fait
				resetRectangle();		//	+ Reset du Rectangle
				pStartRectangle = pEndRectangle = new Point(x, y); 	//	+ Definition du depart du Rectangle
				drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor);
				isRectangleDrawn = true;
			}
		}

		
		requestFocus();
	}

	/**
	 * Methode de MouseListener.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseReleased(MouseEvent event){
    	// Calcul des caracteristiques des boutons pressees/libres
		int mods = event.getModifiers();
    	boolean isMouseLeft = (mods & event.BUTTON1_MASK) != 0;
    	boolean isMouseRight = (mods & event.BUTTON3_MASK) != 0;
    	int x = event.getX();
    	int y = event.getY();

		AWIZoom zoom = view.getZoom();
		if ( isMouseRight && isZoomEnabled){ // Application du zoom avec le centre du viewport 
			if (pStartZoom != null && pEndZoom == null && zoomMode == 2){ // Glisser
				pEndZoom = new Point(x, y);
				Point pPixS = new Point(pStartZoom.x, pStartZoom.y);	 
				Point pPixE = new Point(pEndZoom.x, pEndZoom.y);							 
				Point pSysS = zoom.pixelToSystem(pPixS);	 
				Point pSysE = zoom.pixelToSystem(pPixE);	
				updateCursor();
				resetZoom();

				// The visible area moves opposite to the drag, so dragging the map right moves the
				// view left in system units.
				if (!pSysS.equals(pSysE)) { // Decale la zone visible du deplacement
					Rectangle rect = zoom.getSystemMapBox().getSysRectangle();
					rect.x+=(pSysS.x - pSysE.x);
					rect.y+=(pSysS.y - pSysE.y);
					
					AWICanvasMapEvent evt = new AWICanvasMapEvent(this, rect); // { Envoie a l'IHM }
					listener.zoomMade(evt);
				}
			}
			else if (pStartZoom != null && pEndZoom != null && zoomMode == 1){ // Boite
				pEndZoom = new Point(x, y);
				Point pPixS = new Point(pStartZoom.x, pStartZoom.y);	 
				Point pPixE = new Point(pEndZoom.x, pEndZoom.y);							 
				Point pSysS = zoom.pixelToSystem(pPixS);	 
				Point pSysE = zoom.pixelToSystem(pPixE);	
				resetZoom();

				// A box with no extent in system units is dropped instead of being sent as a
				// zero-size zoom.
				if (!pSysS.equals(pSysE)) {
        			Rectangle rect = new Rectangle(Math.min(pSysS.x, pSysE.x), Math.min(pSysS.y, pSysE.y), Math.abs(pSysS.x-pSysE.x), Math.abs(pSysS.y-pSysE.y));
					AWICanvasMapEvent evt = new AWICanvasMapEvent(this, rect); // { Envoie a l'IHM }
					listener.zoomMade(evt);
				}
			}
		}    	

		else if (isMouseLeft && (_tool == TOOL_CLICK_RECTANGLE)){ // Rectangle
			// A release with no drag leaves pEndRectangle null and sends nothing.
			if (pEndRectangle != null){ //Fin du Rectangle 
				if (isRectangleDrawn) drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // Efface le dernier rectangle
				pEndRectangle = new Point(x, y);
				if (pEndRectangle.equals(pStartRectangle)){
					isRectangleDrawn = false;	// deja efface
					resetRectangle();
				}
				else{
					isRectangleMade = true;
					drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // Trace le Rectangle
		
					Rectangle rect = zoom.pixelToSystem(new Rectangle(Math.min(pStartRectangle.x, pEndRectangle.x), 
																	  Math.min(pStartRectangle.y, pEndRectangle.y), 
																	  Math.abs(pStartRectangle.x-pEndRectangle.x), Math.abs(pStartRectangle.y-pEndRectangle.y))).getSysRectangle();
				
					AWICanvasMapEvent evt = new AWICanvasMapEvent(this, rect);  // { Envoie a l'IHM }
					listener.rectangleMade(evt);
				}
			}
		}    	

		else if (isMouseLeft && _tool == TOOL_CIRCLE){ // Circle
			if (isCircleDrawn) drawXORCircle(pCenter, radius, m_circleColor); // Efface le dernier circle
			pTangent = new Point(x, y);
			// Radius is the rounded pixel distance; a drag of 3 by 4 pixels gives 5.
			radius = Math.round((float)Math.sqrt(Math.pow(pCenter.x - x,2) + Math.pow(pCenter.y - y,2)));
			// A zero radius counts as a plain click and clears the circle instead of sending it;
			// the circle is already erased, so resetCircle must not draw it again.
			if (radius == 0){
				isCircleDrawn = false;
				resetCircle();
			}
			else{
				isCircleMade = true;
				drawXORCircle(pCenter, radius, m_circleColor); // Trace le circle
				Point center = zoom.pixelToSystem(new Point(pCenter.x, pCenter.y));
				// The radius is sent in map units, measured by the zoom between centre and tangent
				// point.
				int distance = Math.round((float)zoom.calculateDistance(pCenter, pTangent));
			
				AWICanvasMapEvent evt = new AWICanvasMapEvent(this, center, distance);  // { Envoie a l'IHM } centre et rayon
				listener.circleMade(evt);
			}
		}
		
		else if (isMouseLeft && _tool == TOOL_RECTANGLE){ // Rectangle
			if (isRectangleDrawn) drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // Efface le dernier rectangle
			pEndRectangle = new Point(x, y);
			if (pEndRectangle.equals(pStartRectangle)){
				isRectangleDrawn = false;	// deja efface
				resetRectangle();
			}
			else{
				isRectangleMade = true;
				drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // Trace le Rectangle

        		Point start = zoom.pixelToSystem(new Point(pStartRectangle.x, pStartRectangle.y));
 				Point end = zoom.pixelToSystem(new Point(pEndRectangle.x, pEndRectangle.y));
			
				AWICanvasMapEvent evt = new AWICanvasMapEvent(this, new Rectangle(Math.min(start.x, end.x), 
																						 Math.min(start.y, end.y), 
																						 Math.abs(start.x-end.x), Math.abs(start.y-end.y)));  // { Envoie a l'IHM }
				listener.rectangleMade(evt);
			}
		}
		
		requestFocus();
	}

	
    // INTERFACE MouseMotionListener

	/**
	 * Methode de MouseMotionListener.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseDragged(MouseEvent event){
    	// Calcul des caracteristiques des boutons pressees/libres
		int mods = event.getModifiers();
    	boolean isMouseLeft = (mods & event.BUTTON1_MASK) != 0;
    	boolean isMouseRight = (mods & event.BUTTON3_MASK) != 0;
       	int x = event.getX();
    	int y = event.getY();

    	if ( isMouseRight && isZoomEnabled){ // Application du zoom avec le centre du viewport 
			if (pStartZoom != null && zoomMode == 0 && pEndZoom == null){ // Deplacement du Zoom / Drag
				// A right-button drag only becomes a pan after more than three motion events, so
				// the small moves of a double click do not start one.
				nbDrag++; // Evite le drag pendant les double clicks
				// The fourth drag event switches to pan mode (2); mouseReleased only ends a pan
				// when the mode is 2.
				if (nbDrag > 3){
					zoomMode = 2;
					setCursor(Cursor.MOVE_CURSOR, false);
				}
			}			
			else if (pStartZoom != null && zoomMode == 2 && pEndZoom == null){ // Deplace l'image
				draw2(x, y);
			}
		}
	
		else if (isMouseLeft && (_tool == TOOL_CLICK_RECTANGLE || _tool == TOOL_RECTANGLE)){ // Trace le rectangle
			if (isRectangleDrawn) drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // Efface le Rectangle
			pEndRectangle = new Point(x, y);
			drawXORRectangle(pStartRectangle, pEndRectangle, m_rectangleColor); // trace le rectangle en XOR
			isRectangleDrawn = true;
		}
		
		else if (isMouseLeft && _tool == TOOL_CIRCLE){ // Trace le cercle
			if (isCircleDrawn) drawXORCircle(pCenter, radius, m_circleColor); // Efface le Circle
			pTangent = new Point(x, y);
			radius = Math.round((float)Math.sqrt(Math.pow(pCenter.x - x,2) + Math.pow(pCenter.y - y,2))); // Calcul le Rayon du Circle
			drawXORCircle(pCenter, radius, m_circleColor); // Trace le Circle
			isCircleDrawn = true;
		}
	
        requestFocus();
	}


	// MouseMotionListener
	/**
	 * Methode de MouseMotionListener.
	 * @param event MouseEvent.
	 */
	public synchronized void mouseMoved(MouseEvent event){
		int x = event.getX();
   	 	int y = event.getY();
    	Point sys;
   	 	
		// envoi les coordonnees a l'IHM
		AWICanvasMapEvent evt = null;
    	AWIZoom zoom = view.getZoom();        	        	    

		sys = zoom.pixelToSystem(new Point(x, y));
	
		evt = new AWICanvasMapEvent(this, sys);
		listener.mouseMoved(evt);
		
		if (isTooltipEnabled && vTooltip.size() > 0){ // Tooltip
			Enumeration e = vTooltip.elements();
			boolean isPaint = false;
			while (e.hasMoreElements()){ // Test si on est dans un tooltip
				AWITooltip tt = (AWITooltip)e.nextElement();
				Rectangle enveloppe = tt.getEnveloppe();
				Vector textes = tt.getTextes();
				int nbLigne = tt.getNbLigne();
				// Tooltip zones are stored in system coordinates and converted to pixels on every
				// move, so they follow pan and zoom without being re-added.
				if ((view.getZoom().systemToPixel(AWIFrame.getSysFrame(enveloppe))).contains(x, y)){
					// The bubble is only redrawn when the pointer enters a different zone; moving
					// inside the same zone keeps the current drawing.
					if (tt != _tooltip){
						_tooltip = tt;
						// The buffer is redrawn without the old bubble before the new one is
						// painted over it, since the bubble is drawn straight into the double
						// buffer.
						rePaint(false);
						
						// dessine le nouveau tooltip
						Font afont = new Font("Arial", Font.PLAIN, 12);
						Graphics gc = _dblBuffer.getGraphics();
						gc.setFont(afont);
						FontMetrics fm = gc.getFontMetrics();
		
		
						Dimension dim = getSize(); 
						
						// Each text line takes 13 pixels of height, so three lines give a bubble
						// content height of 39.
						int w=0, h=nbLigne*13, ww=0;
						
						for (int i = 0; i < nbLigne; i++){
							ww = fm.stringWidth((String)textes.elementAt(i));
							w = ww > w ? ww : w;
						}
				
						int tx = x, ty = y + 30;    // position de la bulle
						
						// The bubble is pushed left so its right edge, text width plus 10, stays
						// inside the canvas; with width 400 and text width 120, a pointer at x=350
						// gives tx=270.
						if ((tx + w + 10) > dim.width) tx = dim.width - w - 10;
						// This test uses the pointer x, not tx, so a bubble pushed left by the
						// previous line can still end with a negative tx on a narrow canvas.
						if (x < 3) tx = 3;
			
						// The bubble sits 30 pixels under the pointer unless its bottom, height
						// plus 7, would pass the bottom edge.
						if ((ty + h + 7) > dim.height) ty = dim.height - h - 7;
						// The first baseline needs 13 pixels above it for the rounded box, which
						// starts at ty - 13.
						if (ty < 13) ty = 13;
				
						gc.setColor(new Color(255,255,192));
				  		gc.fillRoundRect(tx-3, ty - 13, w + 10, h + 7, 5, 5);
				  		gc.setColor(new Color(0, 0, 0));
				  		gc.drawRoundRect(tx-3, ty - 13, w + 10, h + 7, 5, 5);
						for (int i = 0; i < nbLigne; i++){
							gc.drawString((String)textes.elementAt(i),tx,ty+i*13);
						}
					}
					isPaint = true;
				}
		    }
		    // Once the pointer leaves every zone, the buffer is redrawn to remove the last bubble.
		    if (!isPaint && _tooltip != null){ // Reinitialise le viewport
				_tooltip = null;
				rePaint(false);
		    }    
		}
        
		// prepare le zoom
		if (isZoomEnabled && pStartZoom != null && (zoomMode == 1)){ // Trace un rectangle depuis pStart
			if (isZoomDrawn) drawXORRectangle(pStartZoom, pEndZoom, m_zoomColor); // Efface en mode XOR le rectangle pending
			pEndZoom = new Point(x, y);
			drawXORRectangle(pStartZoom, pEndZoom, m_zoomColor); // Trace en mode XOR le rectangle
			isZoomDrawn = true;
		}
		
		// prepare la polyligne
		if (_tool == TOOL_POLYLINE && !isPolylineMade && polylinePoints.size() > 0){ // Trace la ligne depuis le dernier pointe pose
			drawXORPolyline(false, false);    // trace la ligne
			polylinePe = new Point(x, y);
			drawXORPolyline(false, false);
		}
		
		// prepare le polygone
		if (_tool == TOOL_POLYGON && !isPolygonMade && polygonPoints.size() > 0){ // Trace le polygone depuis le dernier pointe pose
			drawXORPolygon(false, false);    // trace le polygone
			polygonPe = new Point(x, y);
			drawXORPolygon(false, false);
		}
		
		requestFocus();
	}
    
	/**
	 * Retourne la couleur de la couleur de fond.
	 * @return Couleur.
	 */
    public Color getBackground(){
		return background;
	 }
	
	/**
	 * Definition de la couleur de fond.
	 * @param c Couleur.
	 */
    public void setBackground(Color c){
		background=c;
	}
	
	/**
	 * Definition de la couleur du zoom.
	 * @param c Couleur.
	 */
    public void setZoomColor(Color c){
        m_zoomColor = c;
    }
	
	/**
	 * Definition de la couleur de la ligne.
	 * @param c Couleur.
	 */
    public void setPolylineColor(Color c){
        m_polylineColor = c;
    }
	
	/**
	 * Definition de la couleur du polygone.
	 * @param c Couleur.
	 */
    public void setPolygonColor(Color c){
        m_polygonColor = c;
    }
	
	/**
	 * Definition de la couleur du rectangle.
	 * @param c Couleur.
	 */
    public void setRectangleColor(Color c){
        m_rectangleColor = c;
    }


	/**
	 * Traitements a la fin de l'execution de imageUpdate.
	 * @param img Image chargee.
	 * @param infoflags Information sur le traitement dans le thread.
	 * @param x Non utilise.
	 * @param y Non utilise.
	 * @param width Largeur de l'image.
	 * @param height Hauteur de l'image.
	 * @return Vrai.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height){
		// Only a complete image load (exactly ALLBITS) marks the background as valid and rebuilds
		// the buffer.
		if (infoflags == ALLBITS){
			view.getGisWeb().getImgFdp().valid();
			rePaint(true);
		}
        return(true);
	}


	/**
	 * Retourne la vue.
	 * @return Vue.
	 */
    public AWIView getView(){
        return this.view;
    }


	/**
	 * Traitement de l'impression du canvas.
	 * @param pg Image.
	 * @param d Dimension de l'image.
	 */
    public void print(PrintGraphics pg,Dimension d){
        Graphics gc = (Graphics)pg;
        PrintJob pj = pg.getPrintJob();
        
        gc.setPaintMode();
        gc.setColor(background);
        gc.fillRect(0, 0, d.width-1, d.height-1);

    	
        if(view != null){
			AWIMap map = ihm.getApplet().getGisWeb().getMap();
            // Printing builds its own zoom at page resolution with the same centre and scale, so
            // the screen zoom is not changed.
            AWIZoom zoom = new AWIZoom(pj.getPageResolution());
			zoom.updateSys2User(map.getMatrix());
            zoom.updatePix2Sys(d);
            zoom.updatePix2Sys(view.getCenter(), view.getScale());
            
            draw(gc, zoom, zoom.getPixelScreenBox());
		}
	}
	
	
	/**
	 * Retourne le prochain scale.
	 * @param rect Rectangle de la zone de recherche.
	 * @return Scale.
	 */
	public int getNextScale(Rectangle rect){
        return view.getZoom().getNextScale(rect);
    }


	/**
	 * Methode inutile.
	 * @param e non utilise.
	 */
    public void componentMoved(ComponentEvent e){}


	/**
	 * Methode inutile.
	 * @param e non utilise.
	 */
    public void componentShown(ComponentEvent e){}


	/**
	 * Methode inutile.
	 * @param e non utilise.
	 */
	public void componentHidden(ComponentEvent e){}


	/**
	 * Evenement de redimensionnement du canvas.
	 * @param e Non utilise.
	 */
	public void componentResized(ComponentEvent e){
		Dimension d = getSize();
		int width = d.width;
		int height = d.height;
		AWIZoom zoom = view.getZoom();
		// The pixel-to-system mapping follows the new size before the interface is told about the
		// resize.
		zoom.updatePix2Sys(d);
		ihm.executeOnResizeCanvas(width, height);
	}
    
}
