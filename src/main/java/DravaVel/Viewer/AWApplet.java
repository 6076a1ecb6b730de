package DravaVel.Viewer;

import DravaVel.AWI.AWICanvasMap;
import DravaVel.AWI.AWIConfig;
import DravaVel.AWI.AWIGisWeb;
import DravaVel.AWI.AWIMap;
import DravaVel.AWI.AWIMapLayer;
import DravaVel.AWI.AWIMapObject;
import DravaVel.AWI.AWIRequest;
import DravaVel.AWI.AWIResponseListener;
import DravaVel.AWI.InternalDataModelRequest;
import DravaVel.AWI.InternalDataRequest;
import DravaVel.AWI.InternalSpaceRequest;
import DravaVel.AWI.InternalZoomIdentRequest;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Applet de création du viewer
 */
public class AWApplet extends Applet implements AWIResponseListener
{
  // instances privées
  private static AWIGisWeb    m_gisweb       =null;  // gisweb général
  private static Ihm          m_ihm          =null;  // ihm
  private static Frame        m_conteneur    =null;  // frame elle-même
  private static boolean      m_started      =false; // booléen de lancement
  private static int          m_browser      =-1;    // type navigateur
  private static int          m_styleSel     =3;     // style de sélection graphique
  private static int          m_styleHgl     =4;     // style de highlight graphique
  public  static JSObject     m_jso          =null;  // pour liaison récup
  
  /**
   * Active/désactive les traces de AWI
   * 
   * @param   bMustTrace    boolean                       une valeur vraie pour activer
   */
  public void setAWITrace(boolean bMustTrace)
  {
    DravaVel.AWI.Trace.setMustTrace(bMustTrace);
  }

  /**
   * Active/désactive les traces de Viewer
   * 
   * @param   bMustTrace    boolean                       une valeur vraie pour activer
   */
  public void setViewerTrace(boolean bMustTrace)
  {
    DravaVel.Viewer.Trace.setMustTrace(bMustTrace);
  }

  /**
   * Retour de l'objet graphique
   */
  public Frame getConteneur()
  {
    return m_conteneur;
  }
  
  /**
   * Retour de l'objet AWIGisWeb associé
   */
  public AWIGisWeb getGisWeb()
  {
    return m_gisweb;
  }
  
  /**
   * Retour de l'interface utilisateur associée
   */
  public Ihm getIhm()
  {
    return m_ihm;
  }
  
  /**
   * Applet startup method routine.
   */
  public void init() 
  {
    System.out.println("applet APIC\\Web version 4.7.0.6 charg\u00e9e");
    Trace.println("init");
    
    // détection du navigateur
    m_browser = System.getProperty("java.vendor").startsWith("M")?1:0;
    
    // récupération des paramètres appelant
    getParameter("SERVERNAME");
    String strUser    =getParameter("USERNAME");
    String strLanguage=getParameter("LANGUAGE");
    String strStyleSel=getParameter("STYLESEL");
    String strStyleHgl=getParameter("STYLEHGL");
    String strFilter  =getParameter("FILTER");
    String strTraceAWI=getParameter("TRACE_AWI");
    String strTraceVW =getParameter("TRACE_VIEWER");
    
    // A non-numeric STYLESEL or STYLEHGL makes the Integer constructor throw NumberFormatException
    // and init() stops. An absent parameter falls back to style 3 or 4.
    m_styleSel=(strStyleSel==null?3:
                                  new Integer(strStyleSel).intValue());
    m_styleHgl=(strStyleHgl==null?4:
                                  new Integer(strStyleHgl).intValue());

    // activation des langues
    setLangue(strLanguage);

    // Activation des traces
    DravaVel.AWI.Trace._mustTrace=(strTraceAWI!=null);
    // Tracing turns on whenever the parameter is present, whatever its value, even an empty one.
    DravaVel.Viewer.Trace._mustTrace=(strTraceVW!=null);
    
    // initialisation des informations de la session
    AWIConfig.init(getCodeBase(), strFilter, strUser);
    
    // récupération du contexte javascript
    try
    {
      // JSObject is unavailable outside a browser page. m_jso then stays null, and each later eval
      // throws inside its own try and is only traced.
      m_jso=JSObject.getWindow(this);
    }
    catch(Exception e)
    {
      Trace.println("JSObject non initialis\u00e9 : "+e.toString());
    }
    
    // récupération de l'objet graphique frame dans lequel on peut trouver 
    // notre viewer
    Container objGraphique=this;
    
    // This walks up the AWT parents until it finds a Frame. If the applet is not inside a Frame,
    // m_conteneur ends up null.
    while((objGraphique!=null) && (!(objGraphique instanceof Frame)))
    {
      objGraphique=((Component)objGraphique).getParent();
    }
    
    m_conteneur=(Frame)objGraphique;
    
    // gisweb et ihm
    m_gisweb=new AWIGisWeb(this);
    
    // ajustement des propriétés
    removeAll();
    setLayout(new BorderLayout(0,0));
    m_ihm=new Ihm(this, m_gisweb, m_browser);
    add(m_ihm, BorderLayout.CENTER);
    validate();
    
    // dernier réglage
    checkTracePaint();
    
    // login au serveur
    m_gisweb.login();
  }
  
  /**
   * Applet start routine.
   */  
  public void start() 
  {
    Trace.println("start");
  }

  /**
   * Applet stop routine.
   */  
  public void stop() 
  {
    Trace.println("stop");
  }

  /**
   * Applet destroy routine.
   */
  public void destroy() 
  {
    Trace.println("destroy");
    // destroy() only releases m_gisweb after the first space has arrived. Before that it does
    // nothing.
    if(m_started)
    {
      m_gisweb.destroy();
      m_started=false;
    }
  }

  /**
   * Affiche un compteur de dessins dans la barre d'état si le paramètre "tracepaint" est fourni
   */
  protected void checkTracePaint()
  {
    if(getParameter("tracepaint")==null)
    {
      return;
    }
    m_ihm.getDessin().setTracePaint(new Runnable()
    {
      int iPaint=0;

      // run is synchronized so concurrent paint notifications count one by one without losing
      // increments.
      public synchronized void run()
      {
        AWApplet.this.showStatus("PAINT:"+(++iPaint));
      }
    });
  }
  
  /**
   * Réception des messages de retour des demandes asynchrones
   *
   * @param   objReq      AWIRequest                      la requête initiatrice
   */
  public void handleResponse(AWIRequest objReq)
  {
    // A state of 0 is success in every branch below. Any other value shows the request error and
    // skips processing.
    byte   nState=objReq.getState();
    
    // traitement selon la requête
    if(objReq instanceof InternalDataModelRequest)
    {
      // InternalDataModelRequest : DATAMODEL
      InternalDataModelRequest objReqDta=(InternalDataModelRequest) objReq;
      
      if(nState!=AWIRequest.ERROK)
      {
        Trace.println("InternalDataModelRequest failed.");
        m_ihm.displayRequestError();
      }
      else
      {
        Trace.println("InternalDataModelRequest succeeded.");
        // chargement du modèle et des composantes
        m_gisweb.getMemory().loadDataModel(objReqDta);
        // The model must be loaded before the layers are read, and the space initialised before
        // the selection and highlight layers are styled. Both come from the freshly loaded map.
        m_ihm.setComponents(m_gisweb.getMap().getMapLayers());
        m_gisweb.getView().initSpace();
        // styles de la sélection et du highlight
        AWIMapLayer objSelLayer=m_gisweb.getMap().getSelectionMapLayer();
        AWIMapLayer objHglLayer=m_gisweb.getMap().getHighlightMapLayer();
        objSelLayer.setFillStyle(m_styleSel);
        objHglLayer.setFillStyle(m_styleHgl);
        m_ihm.setSelectionLayer(objSelLayer);
        m_ihm.setHighlightLayer(objHglLayer);
        // demande de l'espace par défaut
        m_gisweb.getCommunicationCenter().postSpaceRequest(this, "");
      }
    }
    else if(objReq instanceof InternalSpaceRequest)
    {
      // InternalSpaceRequest : FRAME ESPACE
      InternalSpaceRequest objReqDta=(InternalSpaceRequest) objReq;
      
      // pas de dessin sur error
      if(nState!=AWIRequest.ERROK)
      {
        Trace.println("InternalSpaceRequest failed.");
        m_ihm.displayRequestError();
      }
      else
      {
        Trace.println("InternalSpaceRequest succeeded.");
        // traitement info
        String strResult=objReqDta.getResult();
        // Fields are split on both '|' and newline. Consecutive separators produce no empty
        // tokens, so the field order is fixed: name, 4 bbox ints, then 6 doubles.
        StringTokenizer objChpt=new StringTokenizer(strResult, "|\n", false);
        int xMin, yMin, xMax, yMax;
        double x1, y1, x2, y2, x3, y3;
        String strSpace;
        try
        {
          // A result starting with '|' means an empty space name. The tokenizer skips empty
          // tokens, so without this test the first bbox value would be read as the name and every
          // later field would shift by one. An empty result throws here and is handled by the
          // catch below.
          if (strResult.substring(0,1).equals("|"))
          {
            strSpace="";
          }
          else {
            strSpace=objChpt.nextToken(); // nom XML de l'espace
          }
          // BBOX
          xMin=Integer.parseInt(objChpt.nextToken());
          yMin=Integer.parseInt(objChpt.nextToken());
          xMax=Integer.parseInt(objChpt.nextToken());
          yMax=Integer.parseInt(objChpt.nextToken());
          // matrice de transformation
          x1=(new Double(objChpt.nextToken())).doubleValue();
          y1=(new Double(objChpt.nextToken())).doubleValue();
          x2=(new Double(objChpt.nextToken())).doubleValue();
          // The read order is x1, y1, x2, x3, y2, y3, and it must not be reordered. Row 0 of the
          // matrix is {x1,y1,x2} and row 1 is {x3,y2,y3}.
          x3=(new Double(objChpt.nextToken())).doubleValue();
          y2=(new Double(objChpt.nextToken())).doubleValue();
          y3=(new Double(objChpt.nextToken())).doubleValue();
        }
        catch(Exception e)
        {
          Trace.println("SPACE : erreur decodage : "+strResult);
          return;
        }
        // initialisation de l'espace et mise à jour de la vue
        AWIMap objMap=m_gisweb.getMap();
        // This is a 2x3 affine matrix built from the six values in the order they were read.
        double[][] dbXForm={{x1,y1,x2},{x3,y2,y3}};
        // The bbox arrives as min and max corners and is turned into x, y, width, height; for
        // example 10|20|110|70 gives width 100 and height 50.
        objMap.setSpace(strSpace,
                        new Rectangle(xMin, yMin, xMax-xMin, yMax-yMin),
                        dbXForm
                       );
        m_gisweb.getView().updateScale(objMap.getSpaceBox());
        // affichage de l'échelle dans l'ihm
        m_ihm.displayScale();
        // appel de la fonction javascript associée
        if (m_started)//récupe d'évènement onChangeSpace
        {
          String strJSEvent=objMap.getOnChangeSpace();
          if (strJSEvent!=null)
          {
            try
            {
              // The space name comes from the server and is escaped with toJSString, so quotes or
              // newlines in it cannot break the generated call expression.
              m_jso.eval(strJSEvent+"(\""+toJSString(strSpace)+"\")");
            }
            catch(Exception e)
            {
              Trace.println("Impossible d'\u00e9xecuter onChangeSpace : "+strJSEvent);
            }
          }
        }
        else //premier espace : appel du contexte IHM
        {
          // The flag is set before the JavaScript call, so a failing callback still leaves the
          // applet marked as started and destroy() will release m_gisweb.
          m_started=true;
          Trace.println("\n-----------CTXIHM->>------------");
          // appel de la méthode javascript
          String strFct="";
          try
          {
            strFct=AWIConfig.getFunctionCtxIhm()+"()";
            m_jso.eval(strFct);
          }
          catch(Exception e)
          {
            Trace.println("probleme lors de l'execution CTXIHM : "+strFct);
          }
          Trace.println("-----------CTXIHM-<<-----------\n");
          // activation des listeners  
          m_ihm.getDessin().addListeners();
        }
      }
    }
    else if(objReq instanceof InternalZoomIdentRequest)
    {
      // InternalZoomIdentRequest : SETFRAMEONOBJECT
      InternalZoomIdentRequest objReqDta=(InternalZoomIdentRequest) objReq;
      
      if(nState!=AWIRequest.ERROK)
      {
        Trace.println("InternalZoomIdentRequest failed.");
        m_ihm.displayRequestError();
      }
      else
      {
        Trace.println("InternalZoomIdentRequest succeeded.");
        Rectangle objBox=objReqDta.getResult();
        int nScaleMax=objReqDta.getScale();
        
        // si bbox vide
        if(objBox.width==0 && objBox.height==0)
        {
          Component objBM=new BoiteMessage(m_ihm, Messages.getZoomIdentError());
          Point objLoc=objBM.getLocation();
          objLoc.x=(getPreferredSize().width) / 2;
          objLoc.y=(getPreferredSize().height) / 2;
          objBM.setLocation(objLoc);
          objBM.setVisible(true);
        }
        else
        {
          // prise en compte de l'échelle maximale bien limitée mais sans erreur
          if(nScaleMax>=1)
          {
            // si l'échelle est limitée, zoom autour du centre du rectangle
            Point objPoint=new Point(objBox.x+objBox.width / 2,
                                     objBox.y+objBox.height / 2
                                    );
            m_gisweb.getView().setBBox(objPoint, nScaleMax);
          }
          else
          {
            // modification du fond de carte
            m_gisweb.getView().setBBox(objBox);
          }
          // affichage de l'échelle dans l'ihm
          m_ihm.displayScale();
        }
      }
    }
    else if(objReq instanceof InternalDataRequest)
    {
      // InternalDataRequest : DATA
      InternalDataRequest objReqDta=(InternalDataRequest) objReq;
      
      if(nState!=AWIRequest.ERROK)
      {
        Trace.println("InternalDataRequest failed.");
        m_ihm.displayRequestError();
      }
      else
      {
        Trace.println("InternalDataRequest succeeded.");
        // affichage de la table
        // appel de la méthode javascript
        String strFct="";
          
        try
        {
          // The whole request result is passed as one string argument; without toJSString a quote
          // or newline in the data would make eval fail and the catch would only trace it.
          strFct=AWIConfig.getFunctionCsvHtm()+"(\""+toJSString(objReqDta.getResult())+"\")";
          m_jso.eval(strFct);
        }
        catch(Exception e)
        {
          Trace.println("Impossible d'\u00e9xecuter CSVHTM : "+strFct);
        }
      }
    }
  }

  /**
   * Interrogation des données sur la sélection
   */
  public void DataInfo()
  {
    Trace.println("AWApplet.DataInfo");
    
    m_ihm.displayHelp(Messages.getDefaut());
    
    // réafficher la sélection
    AWIMapLayer objMapSblesLayer=m_gisweb.getMap().getSelectionMapLayer();
    // The selection layer is made visible again before querying, so the objects being described
    // are shown on the map.
    if(!m_gisweb.getView().isMapLayerVisible(objMapSblesLayer))
    {
      m_gisweb.getView().setMapLayerVisible(objMapSblesLayer, true);
    }
    
    AWIMapObject[] atbSelec=objMapSblesLayer.getMapObjects();
    // A null object array from the layer is treated as an empty selection, so no request is sent.
    int nCnt=(atbSelec==null?0:atbSelec.length);

    if(nCnt>0)
    {
      // envoi d'une requête de type identification
      m_gisweb.getCommunicationCenter().postDataRequest(this, atbSelec);
    }

  } 

  /**
   * Ajoute l'objet portant l'identifiant nIdentifiant dans la sélection graphique
   * 
   * @param  nIdentifiant  int                              identifiant dans le modèle
   * @return l'objet a été ajouté                           0:NON, 1:OUI
   */
  public int SelectionAddObject(int nIdentifiant)
  {
    Trace.println("AWApplet.SelectionAddObject");
    
    return m_ihm.selectionAddObject(nIdentifiant);
  }

  /**
   * Récupère l'objet portant l'indice nIndice de la sélection graphique
   * 
   * @param  nIndice   int                                  rang de l'objet
   * @return identifiant de l'objet au rang nIndice         (-1 si nIndice est inconnu)
   */
  public int SelectionGetObject(int nIndice)
  {
    Trace.println("AWApplet.SelectionGetObject");
    
    int nResult=-1;
    int nCount=m_ihm.selectionGetCount();
    AWIMapLayer objMapSblesLayer=m_gisweb.getMap().getSelectionMapLayer();
    // The index is checked against the Ihm selection count, but the object is read from the
    // selection layer array. The two must stay the same size or indexing can go out of range.
    if(objMapSblesLayer!=null && nIndice>=0 && nIndice<nCount)
    {
      nResult=objMapSblesLayer.getMapObjects()[nIndice].getGeogObjectId();
    }
    return nResult;
  }

  /**
   * Ajoute la liste d'occurrences dans la sélection.
   *
   * @return                nombre d'objets ajoutés
   */
  public int SelectionAddObjects(String strListId, String strToken)
  {
    Trace.println("AWApplet.SelectionAddObjects");

    StringTokenizer objChpt=new StringTokenizer(strListId, strToken, false);
    String  strChp     =""; 
    int     nNum       =-1;
    int     nRet       =-1;
    int     nResult    =0;
    
    // An unparsable token leaves nNum at its previous value, so the last valid id, or -1 at the
    // start, is submitted again. The count only rises when the call returns 1.
    while(objChpt.hasMoreTokens())
    {
      // décodage champ num.
      try
      {
        strChp=objChpt.nextToken();
        nNum=Integer.parseInt(strChp);
      }
      catch(Exception e)
      {
      }
      
      //selection de l'objet
      nRet=SelectionAddObject(nNum);
      
      if(nRet==1)
      {
        nResult++;
      }
    }
    
    return nResult;
  }

  /**
   * Sélectionne tous les objets graphiques dans l'emprise courante
   */
  public void SelectionAddAllObjects()
  {
    Trace.println("AWApplet.SelectionAddAllObjects");
    
    m_ihm.selectAllObjectsInFrame();
  }

  /**
   * Sélectionne tous les objets graphiques dans l'emprise courante
   */
  public void SelectAllObjectsInFrame()
  {
    Trace.println("AWApplet.SelectAllObjectsInFrame");
    
    m_ihm.selectAllObjectsInFrame();
  }
 
  /**
   * Supprime l'objet portant l'identifiant nIdentifiant dans la sélection graphique
   * 
   * @param  nIdentifiant int                               identifiant modèle
   * @return 1:l'objet a été supprimé     0:sinon
   */
  public int SelectionDeleteObject(int nIdentifiant)
  {
    Trace.println("AWApplet.SelectionDeleteObject");
    
    return m_ihm.selectionDeleteObject(nIdentifiant);
  }
 
  /**
   * Supprime la liste d'occurrences de la sélection.
   *
   * @return                nombre d'objets supprimés
   */
  public int SelectionDeleteObjects(String strListId, String strToken)
  {
    Trace.println("AWApplet.SelectionDeleteObjects");

    StringTokenizer objChpt=new StringTokenizer(strListId, strToken, false);
    String  strChp     =""; 
    int     nNum       =-1;
    int     nRet       =-1;
    int     nResult    =0;
    
    // This loop has the same token rule as SelectionAddObjects. A bad token reuses the previous
    // nNum.
    while(objChpt.hasMoreTokens())
    {
      // décodage champ num.
      try
      {
        strChp=objChpt.nextToken();
        nNum=Integer.parseInt(strChp);
      }
      catch(Exception e)
      {
      }
      
      //suppression de l'objet
      nRet=SelectionDeleteObject(nNum);
      
      if(nRet==1)
      {
        nResult++;
      }
    }
    
    return nResult;
  }

  /**
   * Ajoute l'objet portant l'identifiant nIdentifiant dans le highlight
   * 
   * @param  nIdentifiant  int                              identifiant dans le modèle
   * @return l'objet a été ajouté                           0:NON, 1:OUI
   */
  public int HighlightAddObject(int nIdentifiant)
  {
    Trace.println("AWApplet.HighlightAddObject");
    
    return m_ihm.highlightAddObject(nIdentifiant);
  }

  /**
   * Ajoute la liste d'occurrences dans le highlight.
   *
   * @return                nombre d'objets ajoutés
   */
  public int HighlightAddObjects(String strListId, String strToken)
  {
    Trace.println("AWApplet.HighlightAddObjects");

    StringTokenizer objChpt=new StringTokenizer(strListId, strToken, false);
    String  strChp     =""; 
    int     nNum       =-1;
    int     nRet       =-1;
    int     nResult    =0;
    
    // This loop has the same token rule as SelectionAddObjects. A bad token reuses the previous
    // nNum.
    while(objChpt.hasMoreTokens())
    {
      // décodage champ num.
      try
      {
        strChp=objChpt.nextToken();
        nNum=Integer.parseInt(strChp);
      }
      catch(Exception e)
      {
      }
      
      nRet=HighlightAddObject(nNum);
      
      if(nRet==1)
      {
        nResult++;
      }
    }
    
    return nResult;
  }

  /**
   * Supprime l'objet portant l'identifiant nIdentifiant du highlight
   * 
   * @param  nIdentifiant int                               identifiant modèle
   * @return 1:l'objet a été supprimé     0:sinon
   */
  public int HighlightDeleteObject(int nIdentifiant)
  {
    Trace.println("AWApplet.HighlightDeleteObject");
    
    return m_ihm.highlightDeleteObject(nIdentifiant);
  }

  /**
   * Supprime la liste d'occurrences du highlight.
   *
   * @return                nombre d'objets supprimés
   */
  public int HighlightDeleteObjects(String strListId, String strToken)
  {
    Trace.println("AWApplet.HighlightDeleteObjects");

    StringTokenizer objChpt=new StringTokenizer(strListId, strToken, false);
    String  strChp     =""; 
    int     nNum       =-1;
    int     nRet       =-1;
    int     nResult    =0;
    
    // This loop has the same token rule as SelectionAddObjects. A bad token reuses the previous
    // nNum.
    while(objChpt.hasMoreTokens())
    {
      // décodage champ num.
      try
      {
        strChp=objChpt.nextToken();
        nNum=Integer.parseInt(strChp);
      }
      catch(Exception e)
      {
      }
      
      nRet=HighlightDeleteObject(nNum);
      
      if(nRet==1)
      {
        nResult++;
      }
    }
    
    return nResult;
  }

  /**
   * Faire une requête asynchrone pour récupérer un rectangle contenant un objet
   * 
   * @param  strMode        String                          mode de retour, FRAME ou FITFRAME
   * @param  strRequest     String                          requête au format APIC
   */
  public void setFrameOnObject(String strMode, String strRequest)
  {
    Trace.println("AWApplet.setFrameOnObject");
    
    // -1 means no scale limit. handleResponse only uses the scale when it is 1 or more.
    m_gisweb.getCommunicationCenter().postZoomIdentRequest(this, strMode, strRequest, -1);
  }

  /**
   * Faire une requête asynchrone pour récupérer un rectangle contenant un objet
   * en limitant l'échelle
   * 
   * @param  strMode        String                          mode de retour, FRAME ou FITFRAME
   * @param  strRequest     String                          requête au format APIC
   * @param  nScaleMax      int                             echelle max. (<1 : aucune limite)
   */
  public void setFrameOnObject(String strMode, String strRequest, int nScaleMax)
  {
    Trace.println("AWApplet.setFrameOnObject");
    
    m_gisweb.getCommunicationCenter().postZoomIdentRequest(this, strMode, strRequest, nScaleMax);
  }

  /**
   * Active/désactive le mode de zoom rubber band 
   * 
   * @param  nMode  int                                     0:inactif 1:actif
   * @return ancienne valeur
   */
  public int ZoomSetMode(int nMode)
  {
    Trace.println("AWApplet.ZoomSetMode");
    
    return m_ihm.setZoomMode(nMode);
  }
 
  /**
   * Obtient le mode de zoom rubber band
   */
  public int ZoomGetMode()
  {
    Trace.println("AWApplet.ZoomGetMode");
    
    return m_ihm.getZoomMode();
  }

  /**
   * Demande un zoom avant sur le fond-de-carte  
   */
  public void ZoomIn()
  {
    Trace.println("AWApplet.ZoomIn");
    // Appelle le zoom de l'IHm
    try
    {
      m_ihm.zoomPlus();
    }
    catch(Exception e)
    {
    }
  }

  public void ZoomPlus()
  {
    Trace.println("AWApplet.ZoomPlus");
    
    ZoomIn();
  }
 
  /**
   * Demande un zoom arriere sur le fond-de-carte  
   */
  public void ZoomOut()
  {
    Trace.println("AWApplet.ZoomOut");
    // Appelle le zoom de l'IHm
    try
    {
      m_ihm.zoomMoins();
    }
    catch(Exception e)
    {
    }
  }

  public void ZoomMoins()
  {
    Trace.println("AWApplet.ZoomMoins");
    
    ZoomOut();
  }

  /**
   * Voir sur l'ensemble du fond-de-carte  
   */
  public void ZoomArea()
  {
    Trace.println("AWApplet.ZoomArea");
    // Appelle le zoom de l'IHm
    try
    {
      m_ihm.zoomEspaceTotal();
    }
    catch(Exception e)
    {
    }
  }

  public void ZoomEspaceTotal()
  {
    Trace.println("AWApplet.ZoomEspaceTotal");
    
    ZoomArea();
  }

  /**
   * Demande un ré-affichage du fond-de-carte  
   */
  public void ZoomRefresh()
  {
    Trace.println("AWApplet.ZoomRefresh");
    // Appelle le zoom de l'IHm
    try
    {
      m_ihm.zoomEgal();
    }
    catch(Exception e)
    {
    }
  }
  
  /**
   * Revenir à l'emprise visualisée précédemment
   */
  public void ZoomPrevious()
  {
    Trace.println("AWApplet.ZoomPrevious");
    // Appelle le zoom de l'IHm
    try
    {
      m_ihm.zoomPrecedent();
    }
    catch(Exception e)
    {
    }
  }

  public void ZoomPrecedent()
  {
    Trace.println("AWApplet.ZoomPrecedent");
    
    ZoomPrevious();
  }
  
  /**
   * Un clic sur objet déclenche un hyperlien
   * 
   * @param  strTitle       String                          tooltip
   * @param  strHRef        String                          hyperlien
   * @param  strTarget      String                          cible
   */  
  public void HyperLien(String strTitle, String strHRef, String strTarget)
  {
    Trace.println("AWApplet.HyperLien");
    
    // Appelle l'hyperlien de l'IHm
    m_ihm.setCurrentMode(4, strTitle, " ", strHRef, strTarget);
  }
 
  /**
   * Retourner le mode courant  
   */  
  public int GetCurrentMode()
  {
    Trace.println("AWApplet.GetCurrentMode");
    
    return m_ihm.getCurrentMode();
  }
 
  /**
   * Positionner le mode courant  
   * 
   * @param  nMode  int                                     mode à activer
   */  
  public void SetCurrentMode(int nMode)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(nMode);
  }

  /**
   * Positionner le mode courant  
   * 
   * @param  nMode  int                                     mode à activer
   * @param  strTtp String                                  Tooltip clignotant
   */  
  public void SetCurrentMode(int nMode, String strTtp)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(nMode, strTtp);
  }

  /**
   * Positionner le mode courant  
   * 
   * @param   nMode                 int                   mode à activer
   * @param   strTtp                String                Tooltip clignotant
   * @param   strZoneVisible        String                Zone à rendre visible en roll-over
   */  
  public void SetCurrentMode(int nMode, String strTtp, String strZoneVisible)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(nMode, strTtp, strZoneVisible);
  }

  /**
   * Positionner le mode courant  
   * 
   * @param   nMode                 int                   mode à activer
   * @param   strTtp                String                Tooltip clignotant
   * @param   strZoneVisible        String                Zone à rendre visible en roll-over
   * @param   strZoneCliquable      String                Zone à faire cliquer
   */  
  public void SetCurrentMode(int nMode, String strTtp, String strZoneVisible, String strZoneCliquable)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(nMode, strTtp, strZoneVisible, strZoneCliquable);
  }

  /**  
   * Positionner le mode courant (roll-over)
   * 
   * @param   strTtp                  String              Tooltip clignotant
   * @param   strZoneVisible          String              Zone à rendre visible en roll-over
   */  
  public void SetCurrentMode(String strTtp, String strZoneVisible)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(5, strTtp, " ", strZoneVisible);
  }

  /**
   * Positionner le mode courant  
   *  
   * @param   nMode                 int                   mode à activer
   * @param   strTtp                String                Tooltip clignotant
   * @param   strZoneVisible        String                Zone à rendre visible en roll-over
   * @param   strZoneCliquable      String                Zone à faire cliquer
   * @param   strZoneAppel          String                Zone pour l'appel
   */  
  public void SetCurrentMode(int nMode, String strTtp, String strZoneVisible, String strZoneCliquable, String strZoneAppel)
  {
    Trace.println("AWApplet.SetCurrentMode");
    
    m_ihm.setCurrentMode(nMode, strTtp, strZoneVisible, strZoneCliquable, strZoneAppel);
  }

  /**
   * Obtient le chemin du serveur
   * 
   * @return                String                          chemin du serveur
   */  
  public String getServerPath()
  {
    Trace.println("AWApplet.getServerPath");
    return AWIConfig.getServerPath();
  }

  public String getUserName()
  {
    Trace.println("AWApplet.getUserName");
    return getServerPath();
  }
  
  /**
   * Obtient le USER d'import
   * 
   * @return                String                          chaîne du USER
   */ 
  public String getUser()
  {
  	Trace.println("AWApplet.getUser");
  	return AWIConfig.getUser();
  }

  public String setLangue(String strLogin)
  {
    Trace.println("AWApplet.setLangue");

    return Messages.setLangue(strLogin);
  }
  
  /**
   * Récupération de la langue courante
   */
  public String getLangue()
  {
    Trace.println("AWApplet.getLangue");
    
    return Messages.getLangue();
  }

  public void ZoomEgal()
  {
    Trace.println("AWApplet.ZoomEgal");
    
    ZoomRefresh();
  }

/**
 * Obtient l'emprise courante
 * 
 * @param  strSep   String                            séparateur des valeurs du retour
 * @return String                                     x1, y1, x2, y2
 */
  public String getFrame(String strSep)
  {
    Trace.println("AWApplet.getFrame");
    String  strFrame="";
    try
    {
      Rectangle objFrame=m_gisweb.getView().getBBox();

      // The result is minX, minY, maxX, maxY, each followed by the separator, including the last
      // one.
      strFrame+=objFrame.x+strSep+objFrame.y+strSep;
      strFrame+=(objFrame.x+objFrame.width)+strSep+(objFrame.y+objFrame.height)+strSep;
    }

    catch(Exception e)
    {
      // On failure the result holds four empty fields. Because the string starts empty, its shape
      // matches the success case.
      strFrame+=strSep+strSep+strSep+strSep;
    }

    return strFrame;
  }

  /**
   * Positionne l'emprise courante
   * 
   * @param  strFrame String                            x1, y1, x2, y2
   * @param  strSep   String                            séparateur des valeurs de l'entrée
   * @return boolean                                    retour d'erreur
   */
  public boolean setFrame(String strFrame, String strSep)
  {
    Trace.println("AWApplet.setFrame");
    if((m_ihm==null) || (m_gisweb==null))
    {
      return false;
    }
    if(m_ihm.getDessin()==null)
    {
      return false;
    }
    Rectangle objFrame=new Rectangle();
    try
    {
      // Exactly the first four tokens are read, in the order xmin, ymin, xmax, ymax. Extra tokens
      // are ignored, and fewer than four throw and return false.
      StringTokenizer objXYs=new StringTokenizer(strFrame, strSep);
      int nMinX=Integer.parseInt(objXYs.nextToken());
      int nMinY=Integer.parseInt(objXYs.nextToken());
      int nMaxX=Integer.parseInt(objXYs.nextToken());
      int nMaxY=Integer.parseInt(objXYs.nextToken());
      objFrame.x=nMinX;
      objFrame.y=nMinY;
      // Width and height are max minus min. For example 100,50,300,150 gives a 200 by 100 box.
      objFrame.width=nMaxX-nMinX;
      objFrame.height=nMaxY-nMinY;
      m_gisweb.getView().setBBox(objFrame);
      // affichage de l'échelle dans l'ihm
      m_ihm.displayScale();
      return true;
    }
    catch(Exception e)
    {
      Trace.println("setFrame : "+e);
      return false;
    }
  }
  
/*
 * Positionne l'emprise courante
 *
 * @param  nMinX              int                                 x1
 * @param  nMinY              int                                 y1
 * @param  nMaxX              int                                 x2
 * @param  nMaxY              int                                 y2
 * @return                    boolean                             retour d'erreur
 */
  public boolean setFrame(int nMinX, int nMinY, int nMaxX, int nMaxY)
  {
    Trace.println("AWApplet.setFrame");
    if((m_ihm==null) || (m_gisweb==null))
      return false;
    if(m_ihm.getDessin()==null)
      return false;
    Rectangle objFrame=new Rectangle(nMinX, nMinY, nMaxX-nMinX, nMaxY-nMinY);
    try
    {
      m_gisweb.getView().setBBox(objFrame);
      // affichage de l'échelle dans l'ihm
      m_ihm.displayScale();
      return true;
    }
    catch(Exception e)
    {
      Trace.println("setFrame : "+e);
      return false;
    }
  }  

  /**
   * Positionne l'emprise pour un affichage centré autour du point et avec l'échelle nScale
   * 
   * @param  nX                   int                               abscisse du centre
   * @param  nY                   int                               ordonnée du centre
   * @param  nScale               int                               échelle
   * @return                      boolean                           retour d'erreur
   */
  public boolean setFrame(int nX, int nY, int nScale)
  {
    Trace.println("AWApplet.setFrame");
    if((m_ihm==null) || (m_gisweb==null))
      return false;
    if(m_ihm.getDessin()==null)
      return false;
    try
    {
      m_gisweb.getView().setBBox(new Point(nX, nY), nScale);
      m_ihm.displayScale();
      return true;
    }
    catch(Exception e)
    {
      Trace.println("setFrame : "+e);
      return false;
    }
  }  
    
/**
 * Retourne l'échelle courante
 * 
 * @return int   valeur de l'échelle
 */  
    public int getFrameScale()
    {
      Trace.println("AWApplet.getFrameScale");  
      return m_ihm.getDessin().getScale();  
    }

    public int getScale()
    {
      Trace.println("AWApplet.getScale");  
      return m_ihm.getDessin().getScale();  
    }
  
/**
 * Positionne la valeur de référence de l'échelle
 * 
 * @param  nFrameScale   int                                  l'echelle
 * @return boolean                                            retour d'erreur
 */  
    public boolean setFrameScale(int nFrameScale)
    {
      Trace.println("AWApplet.setFrameScale");
      return setScale(nFrameScale);
    }

    public boolean setScale(int nFrameScale)
    {
      Trace.println("AWApplet.setScale");
      if((m_ihm==null) || (m_gisweb==null))
        return false;
      if(m_ihm.getDessin()==null)
        return false;
      try
      {
        m_gisweb.getView().setBBox(nFrameScale);
        // affichage de l'échelle dans l'ihm
        m_ihm.displayScale();
        return true;
      }
      catch(Exception e)
      {
        Trace.println("setFrameScale : "+e);
        return false;
      }
    }
    
/**
 * Permet de définir le comportement des outils "+" et "-"
 * 
 * @param  nMode    int                               mode
 * @return                              ancien mode
 */    
    public int DisplaySetMode(int nMode)
    {
      Trace.println("AWApplet.DisplaySetMode");
      return m_ihm.setDisplayMode(nMode);
    }
    
/**
 * Permet d'obtenir le mode d'action des outils "+" et "-"
 */  
    public int DisplayGetMode()
    {
      Trace.println("AWApplet.DisplayGetMode");    
      return m_ihm.getDisplayMode();
    }

/** 
 * Interrogation des représentations
 * 
 * @param  strSep   String                            séparateur
 * @return String  les représentations séparées
 */
  public String RepresentationGetNames(String strSep)
  {
    Trace.println("AWApplet.RepresentationGetNames");

    Vector objReps=m_gisweb.getView().getRepresentations();
    String strCR  ="";
    Enumeration enumReps=objReps.elements();
    while(enumReps.hasMoreElements())
    {
      if(!strCR.equals(""))
      {
        strCR+=strSep;
      }

      strCR+=(String)enumReps.nextElement();
    }
    return strCR;
  }

  public int RepresentationGetCount()
  {
    Trace.println("AWApplet.RepresentationGetCount");
    
    return m_gisweb.getView().representationGetCount();
  }

  /**
   * Gère l'activation de la représentation.
   * 
   * @param  strRep                         String                            classe de représentation
   * @param  bVisible                       boolean                           visibilité de la représentation
   * @return                                int                               -1 si strRep est null
   */  
  public int RepresentationSet(String strRep, boolean bVisible)
  {
    Trace.println("AWApplet.RepresentationSet");  
    if(strRep==null)
    {
      return -1;
    }
    else
    {
      return m_gisweb.getView().setRepresentation(strRep, bVisible);
    }
  } 
 
/**
 * Associe un événement particulier à une méthode JavaScript      
 * 
 * @param  nEvent   int                               type d'évènement
 * @param  strFct   String                            nom de la fonction JavaScript à déclencher
 * @return boolean                                    l'évènement est connu
 */
  public boolean eventAssociate(int nEvent, String strFct)
  {
    Trace.println("AWApplet.eventAssociate");  
    boolean bRetour=false;
    
    switch(nEvent)
    {
     case 1     : // sélection d'objet
          m_ihm.setOnSelectObject(strFct);
          bRetour=true;
          break;
     case 2     : // début de zoom
          m_gisweb.getView().setOnZoomBegin(strFct);
          bRetour=true;
          break;
     case 3     : // fin de zoom
          m_gisweb.getView().setOnZoomEnd(strFct);
          bRetour=true;
          break; 
      case 4    : // redimensionnement
           m_ihm.setOnResizeCanvas(strFct);
           bRetour=true;
           break;
      case 10   : // changement d'espace
           m_gisweb.getMap().setOnChangeSpace(strFct);
           bRetour=true;
           break;
      default:
           break;
    }
    
    return bRetour;
  }
 
/** 
 * Annulation de la requête en cours
 */  
  public void CancelRequest()
  {
    Trace.println("AWApplet.CancelRequest");  
    m_gisweb.getCommunicationCenter().cancelRequest();
  } 
  
/**
 * Connaître l'état du moteur graphique (en cours de zoom?)      
 * 
 * @return boolean                                    false : dessin inactif
 */  
  public boolean isZooming()
  {
    Trace.println("AWApplet.isZooming");  
    
    if(m_gisweb.getImgFdp().getLoading()==-2) //-2 pas de dessin en cours
    {
      return false;
    }
    
    return true;
  }

/**
 * Accès aux paramètres d'impression
 */
  public String getPrintParameters()
  {
    Trace.println("AWApplet.getPrintParameters");  
    
    return m_gisweb.getPrintParameters();
  }

/** 
 * Nombre de composantes   
 */  
  public int ComponentGetCount()
  {
    Trace.println("AWApplet.ComponentGetCount");  

    return m_gisweb.getMap().getMapLayersCount();
  }
 
  /** 
   * Fixe la visibilité des objets appartenant à la classe passée en paramètre       
   * 
   * @param  strKlass     String                                le nom de la classe
   * @param  bVisible     int                                   0:invisible, sinon visible
   */  
  public void ComponentSetVisible(String strKlass, int bVisible)
  {
    Trace.println("AWApplet.ComponentSetVisible");
    
    // modification du fond de carte
    m_ihm.setCompo(strKlass, (bVisible!=0));
  }

  /**
   * Indique si la composante est visible
   */
  public boolean ComponentVisible(String strKlass)
  {
    Trace.println("AWApplet.ComponentVisible");
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return false;
    }
    return m_gisweb.getView().isMapLayerVisible(objML);
  }
  
  /**
   * Détermine le nombre de composantes actuellement visibles
   * 
   * @return                int                           nombre de classe actuellement visibles
   */
  public int ComponentVisibleGetCount()
  {
    Trace.println("AWApplet.ComponentVisibleGetCount");

    return m_gisweb.getView().getMapLayersVisibleCount();
  }

/**
 * Interroge la classe-métier de rang donné
 * 
 * @param  nCompo   int                               indice de la composante
 * @return String                                     le nom intelligible
 */
  public String ComponentGetName(int nCompo)
  {
    Trace.println("AWApplet.ComponentGetName");  
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(nCompo);
    
    if(objML==null)
    {
      return null;
    }
    
    return objML.getName();
  }

  /**
  * Interrogation des noms des composantes affichées
  * 
  * @param  strSep             String                        séparateur de chaînes
  * @return                    String                        liste des noms
  */
  public String ComponentVisibleGetNames(String strSep)
  {
    Trace.println("AWApplet.ComponentVisibleGetNames");
    
    AWIMapLayer[] tabMapLayers=m_gisweb.getView().getMapLayersVisible();
    
    if(tabMapLayers.length==0)
      return "";
    
    String strNoms=tabMapLayers[0].getName();
    for(int i=1; i<tabMapLayers.length; i++)
    {
      String strChaine=tabMapLayers[i].getName();
      strNoms+=strSep+strChaine;
    }
    return strNoms;
  }
  
  /**
  * Interrogation des alias des composantes affichées
  * 
  * @param  strSep             String                        séparateur de chaînes
  * @return                    String                        liste des alias
  */
  public String ComponentVisibleGetAlias(String strSep)
  {
    Trace.println("AWApplet.ComponentVisibleGetAlias");
    
    AWIMapLayer[] tabMapLayers=m_gisweb.getView().getMapLayersVisible();
    
    if(tabMapLayers.length==0)
      return "";
    
    String strNoms=tabMapLayers[0].getAlias();
    for(int i=1; i<tabMapLayers.length; i++)
    {
      String strChaine=tabMapLayers[i].getAlias();
      strNoms+=strSep+strChaine;
    }
    return strNoms;
  }
  
/**
 * Interroge le mode de visualisation de la composante
 * 
 * @param  strKlass                 String                            la classe associée
 * @return int                                                        mode de visualisation  
 */ 
  public int ComponentGetMode(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetMode");
    
    AWIMapLayer objMapLayer=m_gisweb.getMap().getMapLayer(strKlass);
    if(objMapLayer==null)
    {
      return -1;
    }
    else
    {
      return m_gisweb.getView().getMapLayerDisplayMode(objMapLayer);
    }
  }

  /**
   * Positionne le mode de visualisation de la composante
   */
  public int ComponentSetMode(String strKlass, int nMode)
  {
    Trace.println("AWApplet.ComponentSetMode");
    
    AWIMapLayer objMapLayer=m_gisweb.getMap().getMapLayer(strKlass);
    if(objMapLayer==null)
    {
      return -1;
    }
    return m_gisweb.getView().setMapLayerDisplayMode(objMapLayer, nMode);
  }

  /**
   * Interroge le mode de visualisation de la composante d'indice donné
   */
  public int ComponentIndexGetMode(int nIndex)
  {
    Trace.println("AWApplet.ComponentIndexGetMode");
    
    AWIMapLayer objMapLayer=m_gisweb.getMap().getMapLayer(nIndex);
    if(objMapLayer==null)
    {
      return -1;
    }
    return m_gisweb.getView().getMapLayerDisplayMode(objMapLayer);
  }

  /**
   * Positionne le mode de visualisation de la composante d'indice donné
   */
  public int ComponentIndexSetMode(int nIndex, int nMode)
  {
    Trace.println("AWApplet.ComponentIndexSetMode");
    
    AWIMapLayer objMapLayer=m_gisweb.getMap().getMapLayer(nIndex);
    if(objMapLayer==null)
    {
      return -1;
    }
    return m_gisweb.getView().setMapLayerDisplayMode(objMapLayer, nMode);
  }
  
/** 
 * Alias de la classe-métier d'indice donné  
 * 
 * @param  nIndex       int                               le numéro de la classe
 * @return String                                         l'alias de la classe-métier
 */  
  public String ComponentIndexGetAlias(int nIndex)
  {
    Trace.println("AWApplet.ComponentIndexGetAlias"); 
  
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(nIndex);
    if(objML==null)
    {
      return null;
    }
   return objML.getAlias();
  }

  /** 
   * Alias de la classe-métier de nom donné  
   * 
   * @param  strKlass     String                            le nom de la classe
   * @return String                                         l'alias de la classe-métier
   */  
  public String ComponentGetAlias(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetAlias");
  
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return null;
    }
   return objML.getAlias();
  }

/** 
 * Obtient l'indice d'une classe   
 * 
 * @param  strKlass     String                            le nom de la classe
 * @return int                                            l'indice de la classe
 */  
  public int ComponentGetIndex(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetIndex");
  
    // retour de l'index
    return m_gisweb.getMap().getMapLayerIndex(strKlass);
  }
  
  /** 
   * Obtenir l'échelle maximale d'affichage d'une classe à partir de son n° d'indice
   *  
   * @param  nIndex       int                               le numéro de la classe
   * @return                    int                         l'échelle maximale
   */
  public int ComponentIndexGetScale(int nIndex)
  {
    Trace.println("AWApplet.ComponentIndexGetScale");
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(nIndex);
    if(objML==null)
    {
      return -1;
    }
    else
    {
      return objML.getScaleMax();
    }
    
  }  
  
  /** 
   * Enregistrer l'échelle maximale d'affichage d'une classe
   *  
   * @param  strKlass     String                            le nom de la classe
   * @param  nScale       int                               l'échelle d'affichage
   * @return                    int                         l'ancienne échelle ou -1
   */
  public int ComponentSetScale(String strKlass, int nScale)
  {
    Trace.println("AWApplet.ComponentSetScale");
    
    // Negative scales are refused before any lookup, and the layer is left unchanged.
    if(nScale<0)
    {
      return -1;
    }
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return -1;
    }
    // A new maximum must be above the current minimum. 0 is always accepted and bypasses this
    // check.
    if(objML.getScaleMin()>=nScale && nScale!=0)
    {
      return -1;
    }
    
    int nOld=objML.getScaleMax();
    objML.setScaleMax(nScale);     
    return nOld;
  }

  public int ComponentSetScaleMax(String strKlass, int nScale)
  {
    Trace.println("AWApplet.ComponentSetScaleMax");
    
    return ComponentSetScale(strKlass, nScale);
  }

  /** 
   * Enregistrer l'échelle minimale d'affichage d'une classe
   *  
   * @param  strKlass     String                            le nom de la classe
   * @param  nScale       int                               l'échelle d'affichage
   * @return                    int                         l'ancienne échelle ou -1
   */
  public int ComponentSetScaleMin(String strKlass, int nScale)
  {
    Trace.println("AWApplet.ComponentSetScaleMin");
    
    if(nScale<0)
    {
      return -1;
    }
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return -1;
    }
    // A new minimum must be below the current maximum. 0 is always accepted and bypasses this
    // check.
    if(nScale>=objML.getScaleMax() && nScale!=0)
    {
      return -1;
    }
    
    int nOld=objML.getScaleMin();
    objML.setScaleMin(nScale);
    return nOld;
  }
 
  /** 
   * Enregistrer les échelles d'affichage d'une classe
   *  
   * @param  strKlass     String                            le nom de la classe
   * @param  nScaleMin    int                               l'échelle minimum d'affichage
   * @param  nScaleMax    int                               l'échelle maximum d'affichage
   */
  public boolean ComponentSetScales(String strKlass, int nScaleMin, int nScaleMax)
  {
    Trace.println("AWApplet.ComponentSetScales");
    
    if(nScaleMin<0 || nScaleMax<0 )
    {
      return false;
    }
    // The minimum must be strictly below the maximum unless the maximum is 0. For example (10,10)
    // is rejected, while (10,0) is accepted.
    if(nScaleMin>=nScaleMax && nScaleMax!=0)
    {
      return false;
    }
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return false;
    }
    else
    {
      objML.getScaleMax();
      
      objML.setScaleMin(nScaleMin);
      objML.setScaleMax(nScaleMax);
           
      return true;
    }
  }

  /** 
   * Enregistrer l'échelle d'affichage d'une classe par indice de la classe
   *  
   * @param  nIndex       int                               indice de la classe
   * @param  nScale       int                               échelle d'affichage
   */    
  public int ComponentIndexSetScale(int nIndex, int nScale)
  {
    Trace.println("AWApplet.ComponentIndexSetScale");
    
    if(nScale<0)
    {
      return -1;
    }
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(nIndex);
    if(objML==null)
    {
      return -1;
    }
    else
    {
      int nOld=objML.getScaleMax();
      objML.setScaleMax(nScale);
           
      return nOld;
    }
  }

/**  
 * Retourner l'échelle maximale d'affichage d'une classe
 * 
 * @param  strKlass     String                            le nom de la classe
 * @return                      int                       l'échelle d'affichage
 */  
  public int ComponentGetScale(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetScale");
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return -1;
    }
    else
    {
      return objML.getScaleMax();
    }
  }

  public int ComponentGetScaleMax(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetScaleMax");
    
    return ComponentGetScale(strKlass);
  }

  /**  
   * Retourner l'échelle minimale d'affichage d'une classe
   */
  public int ComponentGetScaleMin(String strKlass)
  {
    Trace.println("AWApplet.ComponentGetScaleMin");
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
    {
      return -1;
    }
    return objML.getScaleMin();
  }

  /*
  * Permet de déplacer une couche en tête de la liste des priorités
  */
  public int PriorityComponentIndexSetFirst(int nRang)
  {
    Trace.println("AWApplet.PriorityComponentIndexSetFirst");
    
    // The layer is found through its alias and then looked up by name with getMapLayer(String), so
    // this works only when the alias matches a layer name.
    String strKlass=ComponentIndexGetAlias(nRang);
    if(strKlass==null)
      return -1;
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
      return -1;
    
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    
    try
    {
      // Only layers already in the visible priority list can move. For a hidden layer the method
      // returns -1 and leaves the list untouched.
      if(objPrior.contains(objML))
      {
        // The layer is removed before it is reinserted, so it never appears twice in the list.
        objPrior.removeElementAt(objPrior.indexOf(objML));
        objPrior.insertElementAt(objML, 0);
        m_gisweb.getView().setDisplayPriorities(getNames(objPrior));
        return 0;
      }
      return -1;
    }
    catch(Exception e)
    {
    }
  
    return -1;
  }
  
  /*
  * Permet de déplacer une couche en fin de la liste des priorités
  */
  public int PriorityComponentIndexSetLast(int nRang)
  {
    Trace.println("AWApplet.PriorityComponentIndexSetLast");
    
    String strKlass=ComponentIndexGetAlias(nRang);
    if(strKlass==null)
      return -1;
    
    AWIMapLayer objML=m_gisweb.getMap().getMapLayer(strKlass);
    if(objML==null)
      return -1;
    
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    
    try
    {
      if(objPrior.contains(objML))
      {
        objPrior.removeElementAt(objPrior.indexOf(objML));
        objPrior.addElement(objML);
        m_gisweb.getView().setDisplayPriorities(getNames(objPrior));
        return 0;
      }
      return -1;
    }
    catch(Exception e)
    {
    }
  
    return -1;
  }

  //Obtenir l'indice de la dernière couche de la liste des priorités
  public int PriorityComponentIndexGetLast()
  {
    Trace.println("AWApplet.PriorityComponentIndexGetLast"); 
 
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    if(objPrior.isEmpty())
      return -1;
 
    AWIMapLayer objML=(AWIMapLayer)objPrior.lastElement();
    
    return m_gisweb.getMap().getMapLayerIndex(objML.getName());
  }
 
  //Obtenir l'indice de la première couche de la liste des priorités
  public int PriorityComponentIndexGetFirst()
  {
    Trace.println("AWApplet.PriorityComponentIndexGetFirst"); 
 
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    if(objPrior.isEmpty())
      return -1;
 
    AWIMapLayer objML=(AWIMapLayer)objPrior.firstElement();
    
    return m_gisweb.getMap().getMapLayerIndex(objML.getName());
  }
  
  //Obtenir le niveau immédiatement supérieur
  public int PriorityComponentIndexGetNext(int nRang)
  {
    Trace.println("AWApplet.PriorityComponentIndexGetNext");
    
    if(nRang<0)
      return -1;
    
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    if(objPrior.isEmpty())
      return -1;
    // The last rank has no next element, so any rank of size-1 or above returns -1.
    if(nRang>=objPrior.size()-1)
      return -1;
    
    AWIMapLayer objML=(AWIMapLayer)objPrior.elementAt(nRang+1);
    
    return m_gisweb.getMap().getMapLayerIndex(objML.getName());
  }

  //Obtenir le niveau immédiatement inférieur
  public int PriorityComponentIndexGetPrevious(int nRang)
  {
    Trace.println("AWApplet.PriorityComponentIndexGetPrevious");
    
    if(nRang<1)
      return -1;
    
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    if(objPrior.isEmpty())
      return -1;
    // Rank 0 has no previous element. Ranks past the end also return -1.
    if (nRang<=0||nRang>=objPrior.size()) 
      return -1;
    
    AWIMapLayer objML=(AWIMapLayer)objPrior.elementAt(nRang-1);
    
    return m_gisweb.getMap().getMapLayerIndex(objML.getName());
  }

/** 
 * Déplace la classe de référence dans la liste des priorités, par rapport à l'autre classe ;
 * les deux doivent être visibles
 */    
  public int PriorityComponentIndexSetNext(int indexClasseAGlisser, int indexClasseQuiServDeRef)
  {
    Trace.println("AWApplet.PriorityComponentIndexSetNext");
    
    // Récupération des classes concernées
    String strkl00=ComponentIndexGetAlias(indexClasseQuiServDeRef);
    if(strkl00==null)
      return -1;
    String strklNN=ComponentIndexGetAlias(indexClasseAGlisser);
    if(strklNN==null)
      return -1;
      
    AWIMap objMAP=m_gisweb.getMap();

    // Récupération de l'objet concernée par la classe de base
    AWIMapLayer objML00=objMAP.getMapLayer(strkl00);
    if(objML00==null)
      return -1;
                
    // Récupération de l'objet concernée par la classe à glisser
    AWIMapLayer objMLNN=objMAP.getMapLayer(strklNN);
    if(objMLNN==null)
      return -1;

    // Récupération de la liste des priorités
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    
    try
    {
      // si classe non visibles
      if(! objPrior.contains(objML00) ||! objPrior.contains(objMLNN))
      {
        return -1;
      }
      // The moved layer is removed first, so indexOf then gives the reference layer's position in
      // the shortened list.
      objPrior.removeElement(objML00);
      
      // Récupération de l'index 
      int nIndexDroit=objPrior.indexOf(objMLNN);
      
      // si l'autre classe est en dernière position, mettre la classe en dernière position
      if(nIndexDroit==objPrior.size()-1)
      {
        objPrior.addElement(objML00);
      }
      else // sinon l'insérer juste après l'autre classe
      {      
        objPrior.insertElementAt(objML00, nIndexDroit+1);
      }

      // Mise à jour des priorités dans le moteur
      m_gisweb.getView().setDisplayPriorities(getNames(objPrior));
      
      return 0;
    }
    catch(Exception e)
    {
    }
  
    return -1;
  }

/** 
 * Déplace la classe de référence juste avant l'autre classe dans la liste des priorités ;
 * les deux doivent être visibles
 */    
  public int PriorityComponentIndexSetPrevious(int indexClasseAGlisser, int indexClasseQuiServDeRef)
  {
    Trace.println("AWApplet.PriorityComponentIndexSetPrevious");
    
    // Récupération des classes concernées
    String strkl00=ComponentIndexGetAlias(indexClasseQuiServDeRef);
    if(strkl00==null)
      return -1;
    String strklNN=ComponentIndexGetAlias(indexClasseAGlisser);
    if(strklNN==null)
      return -1;
      
    AWIMap objMAP=m_gisweb.getMap();

    AWIMapLayer objML00=objMAP.getMapLayer(strkl00);
    if(objML00==null)
      return -1;
                
    AWIMapLayer objMLNN=objMAP.getMapLayer(strklNN);
    if(objMLNN==null)
      return -1;

    // Récupération de la liste des priorités
    Vector objPrior=m_gisweb.getView().getVisibleLayersPrior();
    if(objPrior==null)
      return -1;
    
    try
    {
      // si classe non visibles
      if(! objPrior.contains(objML00) ||! objPrior.contains(objMLNN))
      {
        return -1;
      }
      objPrior.removeElement(objML00);
      // Inserting at the reference layer's index places the moved layer just before it.
      objPrior.insertElementAt(objML00, objPrior.indexOf(objMLNN));

      // Mise à jour des priorités dans le moteur
      m_gisweb.getView().setDisplayPriorities(getNames(objPrior));
      
      return 0;
    }
    catch(Exception e)
    {
    }
  
    return -1;
  }

  public void viewSetClippingObject(int nOOId) 
  {
    Trace.println("AWApplet.viewSetClippingObject");
    m_gisweb.getView().setClippingObject(nOOId); 
  } 
  
  public void viewSetClippingPosition(int nIPos) 
  {
    Trace.println("AWApplet.viewSetClippingPosition");
    m_gisweb.getView().setClippingPosition(nIPos); 
  }

  public void viewSetStateList(String strList, int nState)
  {
    Trace.println("AWApplet.viewSetStateList");
    m_gisweb.getView().setState(strList, nState);
  }

  public void viewSetStateMask(int nMask, int nState)
  {
    Trace.println("AWApplet.viewSetStateMask");
    m_gisweb.getView().setState(nMask, nState);
  }

/** 
 * Visualiser la sélection graphique  
 */  
  public int SelectionSetMode(int nValue)
  {
    Trace.println("AWApplet.SelectionSetMode");
    
    return m_ihm.selectionSetMode(nValue);
  }
 
  /** 
   * Détermine l'état de la sélection graphique  
   * 
   * @return                    int                         1:si visible   0:sinon
   */
  public int SelectionGetMode()
  {
    Trace.println("AWApplet.SelectionGetMode");
    
    int nMode=m_ihm.selectionIsVisible()?1:0;
    return nMode;

  } 

  /** 
   * Détermine le nombre d'objets de la sélection graphique  
   * 
   * @return                    int                       le nombre d'objets dans la sélection graphique
   */  
  public int SelectionGetCount()
  {
    Trace.println("AWApplet.SelectionGetCount");
    
    return m_ihm.selectionGetCount();
  }

  /** 
   * Supprimer tous les objets de la sélection graphique  
   */
  public int SelectionEmpty()
  {
    Trace.println("AWApplet.SelectionEmpty");
    
    return m_ihm.selectionEmpty();
  }

  /**
   * Appliquer la sélection sur une classe donnée  
   * 
   * @param  strKlass           String                    nom de la classe
   */
  public int SelectionSetComponent(String strKlass)
  {
    Trace.println("AWApplet.SelectionSetComponent");
    
    return m_ihm.selectionSetComponent(strKlass);
  }

  public int SelectionSetComponents(String strListe, String strSep)
  {
    Trace.println("AWApplet.SelectionSetComponents");
    
    return m_ihm.selectionSetComponents(strListe, strSep);
  }
 
  /** 
   * Appliquer la sélection sur une classe donnée par son indice
   * 
   * @param  nRang              int                       indice de la classe
   */   
  public int SelectionSetComponentIndex(int nRang)
  {
    Trace.println("AWApplet.SelectionSetComponentIndex");
    
    return m_ihm.selectionSetComponentIndex(nRang);
  }

  /**
   * Positionne le style de la sélection graphique
   * 
   * @return                    int                       ancien style ou -1
   */
  public int SelectionSetStyle(int nStyle)
  {
    Trace.println("AWApplet.SelectionSetStyle");
    
    // Unknown styles are refused and both the map layer and m_styleSel are left unchanged.
    if(!m_gisweb.isFillStyle(nStyle))
    {
      return -1;
    }
    int nOld=m_styleSel;
    m_gisweb.getMap().getSelectionMapLayer().setFillStyle(nStyle);
    m_styleSel=nStyle;
    return nOld;
  }

  public int SelectionGetStyle()
  {
    Trace.println("AWApplet.SelectionGetStyle");
    
    return m_styleSel;
  }

  public void SelectionSetColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.SelectionSetColor");
    
    // Each colour component is clamped to 0..255, because the Color constructor throws for values
    // outside that range.
    m_gisweb.getMap().getSelectionMapLayer()
            .setFillColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  /** 
   * Retourner la liste des objets de la sélection graphique.
   *  
   * @param       strSep      String                      caractère séparateur des valeurs de retour
   * @return                  String                      liste des identifiants d'objets séparés
   */  
  public String SelectionGetAllObjects(String strSep)
  {
    Trace.println("AWApplet.SelectionGetAllObjects");
    
    AWIMapLayer objMapSblesLayer=m_gisweb.getMap().getSelectionMapLayer();
    String strSbles="";
    if(objMapSblesLayer==null)
    {
      return strSbles;
    }
    
    AWIMapObject[] tabAwiMapObject=objMapSblesLayer.getMapObjects();

    // An empty layer yields an empty string. Otherwise the ids are joined with no separator at the
    // end.
    if(tabAwiMapObject.length>0)
    {
      strSbles=""+tabAwiMapObject[0].getGeogObjectId();
      for(int i=1; i<tabAwiMapObject.length; i++)
      {
        strSbles+=strSep+tabAwiMapObject[i].getGeogObjectId();
      }
      return strSbles;
    }
    
    return strSbles;
  }

  /** 
   * Visualiser le highlight  
   */  
  public int HighlightSetMode(int nValue)
  {
    Trace.println("AWApplet.HighlightSetMode");
    
    return m_ihm.highlightSetMode(nValue);
  }

  /** 
   * Détermine l'état du highlight  
   * 
   * @return                    int                         1:si visible   0:sinon
   */
  public int HighlightGetMode()
  {
    Trace.println("AWApplet.HighlightGetMode");
    
    if(m_ihm.highlightIsVisible())
    {
      return 1;
    }
    return 0;
  }

  public int HighlightGetCount()
  {
    Trace.println("AWApplet.HighlightGetCount");
    
    return m_ihm.highlightGetCount();
  }

  public int HighlightEmpty()
  {
    Trace.println("AWApplet.HighlightEmpty");
    
    return m_ihm.highlightEmpty();
  }

  /**
   * Positionne le style du highlight
   * 
   * @return                    int                       ancien style ou -1
   */
  public int HighlightSetStyle(int nStyle)
  {
    Trace.println("AWApplet.HighlightSetStyle");
    
    // Unknown styles are refused and both the map layer and m_styleHgl are left unchanged.
    if(!m_gisweb.isFillStyle(nStyle))
    {
      return -1;
    }
    int nOld=m_styleHgl;
    m_gisweb.getMap().getHighlightMapLayer().setFillStyle(nStyle);
    m_styleHgl=nStyle;
    return nOld;
  }

  public int HighlightGetStyle()
  {
    Trace.println("AWApplet.HighlightGetStyle");
    
    return m_styleHgl;
  }

  public void HighlightSetColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.HighlightSetColor");
    
    m_gisweb.getMap().getHighlightMapLayer()
            .setFillColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  /** 
   * Retourner la liste des objets du highlight.
   *  
   * @param       strSep      String                      caractère séparateur des valeurs de retour
   * @return                  String                      liste des identifiants d'objets séparés
   */  
  public String HighlightGetAllObjects(String strSep)
  {
    Trace.println("AWApplet.HighlightGetAllObjects");
    
    AWIMapLayer objMapHglLayer=m_gisweb.getMap().getHighlightMapLayer();
    String strHgls="";
    if(objMapHglLayer==null)
    {
      return strHgls;
    }
    
    AWIMapObject[] tabAwiMapObject=objMapHglLayer.getMapObjects();

    if(tabAwiMapObject.length>0)
    {
      strHgls=""+tabAwiMapObject[0].getGeogObjectId();
      for(int i=1; i<tabAwiMapObject.length; i++)
      {
        strHgls+=strSep+tabAwiMapObject[i].getGeogObjectId();
      }
      return strHgls;
    }
    
    return strHgls;
  }

  public int TooltipSetMode(int nMode)
  {
    Trace.println("AWApplet.TooltipSetMode");
    
    if(m_gisweb.getView().setVisibleTooltip(nMode==1))
    {
      return 1;
    }
    return 0;
  }

  public int TooltipGetMode()
  {
    Trace.println("AWApplet.TooltipGetMode");
    
    if(m_gisweb.getView().getVisibleTooltip())
    {
      return 1;
    }
    return 0;
  }

  public int StatusBarSetMode(int nMode)
  {
    Trace.println("AWApplet.StatusBarSetMode");
    
    return m_ihm.statusBarSetMode(nMode);
  }

  public int StatusBarGetMode()
  {
    Trace.println("AWApplet.StatusBarGetMode");
    
    return m_ihm.statusBarGetMode();
  }

  /** 
   * Définir l'étendue totale de la carte   
   * 
   * @param       nXMin                   int           west limit
   * @param       nYMin                   int           south limit
   * @param       nXMax                   int           east limit
   * @param       nYMax                   int           north limit 
   */  
  public void viewSetMaxFrame(int nXMin, int nYMin, int nXMax, int nYMax)
  {
    Trace.println("AWApplet.viewSetMaxFrame");
    
    // A frame with zero or negative width or height clears the maximum frame by passing null.
    if((nXMax-nXMin)>0&&(nYMax-nYMin)>0)
    {
      Rectangle objMax=new Rectangle();
      objMax.x=nXMin;
      objMax.y=nYMin;
      objMax.height=nYMax-nYMin;
      objMax.width=nXMax-nXMin;
      m_gisweb.getView().setMaxFrame(objMax);
    }
    else
    {
      m_gisweb.getView().setMaxFrame(null);
    }
  }

  /**
   * Interrogation les limites de la carte
   * 
   * @param  strSep             String                  - séparateur de chaînes
   * @return String                                     - 4 valeurs de type entier séparées  
   */
  public String viewGetMaxFrame(String strSep)
  {
    Trace.println("AWApplet.viewGetMaxFrame");
    
    String strFrame="";
    
    Rectangle objRect=m_gisweb.getView().getMaxFrame();
    strFrame=objRect.x+strSep+
             objRect.y+strSep+
             (objRect.x+objRect.width)+strSep+
             (objRect.y+objRect.height);
    return strFrame;
  }
 
  
  /**
  * Interrogation d'un espace particulier 
  * 
  * @param  strSpace                           String                 nom de l'espace
  */
  public void viewSetSpace(String strSpace)
  {
    Trace.println("AWApplet.viewSetSpace");
    
     m_gisweb.getCommunicationCenter().postSpaceRequest(this, strSpace);
  }
  
  /**
   * Interrogation du nom de l'espace courant
   * 
   * @return String                                     le nom de l'espace
   */
  public String viewGetSpace()
  {
    Trace.println("AWApplet.viewGetSpace");
    
    return m_gisweb.getMap().getSpace();
  }
 
  //Rend toutes les composantes visibles ou invisibles
  public void ComponentSetAllVisible(boolean bVisible)
  {
    Trace.println("AWApplet.ComponentSetAllVisible");
    
    m_ihm.setAllCompo(bVisible);
  }

  /**
   * Rendre visible ou non l'image de fond
   * 
   * @param  bImageSbl  boolean                     
   */  
    public void ImageSetMode(boolean bImageSbl)
    {
      Trace.println("AWApplet.ImageSetMode");
      
      try
      {
        m_gisweb.getImgFdp().setVisible(bImageSbl);
        m_gisweb.getView().rePaint(true);
      }
      catch(Exception e) 
      {
      }
      return;
    }
 
   /**
    * Savoir si l'image de fond est visible
    * 
    * @return boolean                          État de visibilité de l'image
    */  
    public boolean ImageGetMode()
    {
      Trace.println("AWApplet.ImageGetMode");
      
      try
      {
        return m_gisweb.getImgFdp().getVisible();
      }
      catch(Exception e) 
      {
      }
      return false;
    }
  
    public void SetLayerScale(String strKlass, int nScale)
    {

      Trace.println("AWApplet.SetLayerScale");
      
      ComponentSetScale(strKlass, nScale);   
    }

  public void setImageFormat(int nFormat)
  {
    Trace.println("AWApplet.setImageFormat");
    
    m_ihm.getDessin().setImageFormat(nFormat);
  }

  public int getImageFormat()
  {
    Trace.println("AWApplet.getImageFormat");
    
    return m_ihm.getDessin().getImageFormat();
  }

  // noms des couches d'une liste de priorités, tels que la vue les attend
  private static Vector getNames(Vector objLayers)
  {
    Vector objNames=new Vector();
    for(int i=0; i<objLayers.size(); i++)
    {
      objNames.addElement(((AWIMapLayer)objLayers.elementAt(i)).getName());
    }
    return objNames;
  }

  // borne une composante de couleur entre 0 et 255
  private static int range0To255(int nValue)
  {
    // For example, -5 gives 0 and 300 gives 255.
    return Math.min(255, Math.max(0, nValue));
  }

  // contenu d'une chaîne littérale javascript entre guillemets
  private static String toJSString(String strValue)
  {
    // String.valueOf turns a null argument into the four characters null, so a null result still
    // yields a valid JavaScript string literal instead of throwing.
    String strSrc=String.valueOf(strValue);
    StringBuffer objBuf=new StringBuffer(strSrc.length()+16);
    for(int i=0; i<strSrc.length(); i++)
    {
      char c=strSrc.charAt(i);
      switch(c)
      {
        // The backslash is escaped first in its own case so that escapes added for other
        // characters are never doubled.
        case '\\': objBuf.append("\\\\"); break;
        case '"' : objBuf.append("\\\""); break;
        case '\'': objBuf.append("\\'"); break;
        case '\n': objBuf.append("\\n"); break;
        case '\r': objBuf.append("\\r"); break;
        case '\t': objBuf.append("\\t"); break;
        default:
          if(c<0x20 || c=='\u2028' || c=='\u2029')
          {
            String strHex=Integer.toHexString(c);
            objBuf.append("\\u");
            for(int j=strHex.length(); j<4; j++)
            {
              objBuf.append('0');
            }
            objBuf.append(strHex);
          }
          else
          {
            objBuf.append(c);
          }
          break;
      }
    }
    return objBuf.toString();
  }

  public void setPolygonColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setPolygonColor");
    
    m_ihm.getDessin().setPolygonColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  public void setPolylineColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setPolylineColor");
    
    m_ihm.getDessin().setPolylineColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  public void setRectangleColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setRectangleColor");
    
    m_ihm.getDessin().setRectangleColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  public void setRibbonColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setRibbonColor");
    
    m_ihm.getDessin().setZoomColor(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  public void setStatusBarColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setStatusBarColor");
    
    m_ihm.getPanneauAide().setBackground(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
  }

  public void setStatusBarTextColor(int nRed, int nGreen, int nBlue)
  {
    Trace.println("AWApplet.setStatusBarTextColor");
    
    Component objPanneau=m_ihm.getPanneauAide();
    // Hiding the panel and showing it again forces it to repaint with the new text colour.
    objPanneau.setVisible(false);
    objPanneau.setForeground(new Color(range0To255(nRed), range0To255(nGreen), range0To255(nBlue)));
    objPanneau.setVisible(true);
  }

  /**
   * Lecture du contenu d'une URL relative au codebase
   */
  public String urlResult(String strUrl)
  {
    Trace.println("AWApplet.urlResult");
    
    return urlGet(strUrl);
  }

  /**
   * Lecture du contenu d'une URL relative au codebase
   */
  public String urlGet(String strUrl)
  {
    Trace.println("AWApplet.urlGet");
    
    // Les octets lus sont gardés et décodés ensemble au retour
    ByteArrayOutputStream objBytes=new ByteArrayOutputStream();
    try
    {
      // The URL is resolved against the codebase. On any error, whatever was read so far is
      // returned.
      URLConnection objCnx=new URL(getCodeBase(), strUrl).openConnection();
      objCnx.setUseCaches(false);
      InputStream objIn=objCnx.getInputStream();
      byte[] tabBuf=new byte[1024];
      int nRead;
      // The bytes read so far are decoded together with the default charset, so a multi-byte
      // character split across two 1024-byte reads stays whole.
      while((nRead=objIn.read(tabBuf))>0)
      {
        objBytes.write(tabBuf, 0, nRead);
      }
      objIn.close();
    }
    catch(Exception e)
    {
      Trace.println("urlResult:"+e);
    }
    return objBytes.toString();
  }

  /**
   * Envoi de données en POST vers une URL relative au codebase et lecture de la réponse
   */
  public String urlPost(String strUrl, String strData)
  {
    Trace.println("AWApplet.urlPost");
    
    // Les octets lus sont gardés et décodés ensemble au retour
    ByteArrayOutputStream objBytes=new ByteArrayOutputStream();
    try
    {
      URLConnection objCnx=new URL(getCodeBase(), strUrl).openConnection();
      objCnx.setDoOutput(true);
      objCnx.setDoInput(true);
      objCnx.setUseCaches(false);
      objCnx.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      OutputStream objOut=objCnx.getOutputStream();
      // The data is encoded with the platform default charset.
      objOut.write(strData.getBytes());
      objOut.flush();
      // Calling getContentType here ends the request body and triggers the response before it is
      // read.
      objCnx.getContentType();
      InputStream objIn=objCnx.getInputStream();
      byte[] tabBuf=new byte[1024];
      int nRead;
      while((nRead=objIn.read(tabBuf))>0)
      {
        objBytes.write(tabBuf, 0, nRead);
      }
      objOut.close();
      objIn.close();
    }
    catch(Exception e)
    {
      Trace.println("urlPost:"+e);
    }
    return objBytes.toString();
  }

  /**
   * Impression de l'image courante de la carte avec un titre
   */
  public void printAll(Graphics objGraphics)
  {
    Image objImage;
    // Browser type 1 prints the static canvas image. All others print the drawing panel's image.
    if(m_browser==1)
    {
      objImage=AWICanvasMap.getImageStatic();
    }
    else
    {
      objImage=m_ihm.getDessin().getImage();
    }
    if(objImage==null)
    {
      return;
    }
    int nHeight=objImage.getHeight(this);
    int nWidth =objImage.getWidth(this);
    Rectangle objClip=objGraphics.getClipBounds();
    Color objColor=objGraphics.getColor();
    if(objClip==null)
    {
      // format paysage ou portrait
      if(nHeight<=nWidth)
      {
        // With no clip given, a fixed 720x520 or 520x720 page area is assumed.
        objClip=new Rectangle(0, 0, 720, 520);
      }
      else
      {
        objClip=new Rectangle(0, 0, 520, 720);
      }
      objGraphics.setClip(0, 0, objClip.width, objClip.height);
    }
    objGraphics.setColor(Color.white);
    objGraphics.fillRect(1, 1, objClip.width-2, objClip.height-2);
    objGraphics.setColor(objColor);
    objGraphics.setFont(new Font("Helvetica", Font.BOLD, 15));
    objGraphics.setColor(Color.black);
    FontMetrics objMetrics=objGraphics.getFontMetrics();
    String strTitle="APIC\\Web - Vue G\u00e9ographique";
    objGraphics.drawString(strTitle, (objClip.width-objMetrics.stringWidth(strTitle)) / 2,
                           (int)(1.5*(objMetrics.getAscent()+objMetrics.getDescent())));
    // image centrée
    objGraphics.translate((objClip.width-nWidth) / 2, (objClip.height-nHeight) / 2);
    objGraphics.setClip(0, 0, nWidth, nHeight);
    objGraphics.drawImage(objImage, 0, 0, this);
    objGraphics.drawRect(1, 0, nWidth+1, nHeight);
  }

}
