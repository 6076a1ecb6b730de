package DravaVel.AWI;

import java.awt.Rectangle;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

//
// Les objets AWIMap permettent de stocker les différentes couches d'une carte
//

public class AWIMap {
    private String space = "";
    private Rectangle spaceBox = null;
    private Vector mapLayers = new Vector();
    private Vector mapLayersCache = new Vector();
    private AWIMapLayer selectionLayer = null;
    private AWIMapLayer highlightLayer = null;
    private AWIGisWeb gisweb = null;
    private String onChangeSpace = null;
    /**
     * Rows of a 2x3 affine matrix from system to user coordinates; the default scales both axes by
     * 0.01 with no offset.
     */
    private double sys2user[][] = new double[2][3];

    // Ajoute une couche

    public void addMapLayer(AWIMapLayer couche) {
        mapLayers.addElement(couche);
        // The cache list is kept parallel to the layer list: index i of each refers to the same
        // layer.
        mapLayersCache.addElement(new Vector());
    }

    // Efface les données cachées d'une couche

    public void eraseCache(AWIMapLayer couche) {
        int num;
        Vector vec;
        num = getMapLayerIndex(couche.getName());
        if (num < 0) {
            return;
        }
        vec = (Vector) (mapLayersCache.elementAt(num));
        vec.removeAllElements();
    }

    // Efface les données cachées

    public void eraseCache() {
        Enumeration enumCache = mapLayersCache.elements();
        while (enumCache.hasMoreElements()) {
            Vector vec = (Vector) enumCache.nextElement();
            vec.removeAllElements();
        }
        Enumeration enumLay = mapLayers.elements();
        while (enumLay.hasMoreElements()) {
            AWIMapLayer lay = (AWIMapLayer) enumLay.nextElement();
            lay.removeAllMapObjects();
        }
        // The selection and highlight layers are created in the constructor, so they are not null
        // here.
        selectionLayer.removeAllMapObjects();
        highlightLayer.removeAllMapObjects();
    }

    // Trie les couches dans l'ordre alphabétique

    public void sortMap() {
        int nb = mapLayers.size();
        int i, j;
        String lib;
        Vector vecNames = new Vector();
        Collator fCollator = Collator.getInstance();
        CollationKey myCollationKey[] = new CollationKey[nb];
        for (i = 0; i < nb; i++) {
            lib = ((AWIMapLayer) (mapLayers.elementAt(i))).getName();
            vecNames.addElement(lib);
            myCollationKey[i] = fCollator.getCollationKey(lib);
        }
        // Exchange sort on collation keys, which is locale-aware. After the loop the keys are in
        // ascending order.
        for (i = 0; i < nb; i++) {
            for (j = 0; j < nb; j++) {
                if (myCollationKey[i].compareTo(myCollationKey[j]) < 0) {
                    CollationKey tmp = myCollationKey[j];
                    myCollationKey[j] = myCollationKey[i];
                    myCollationKey[i] = tmp;
                }
            }
        }
        vecNames.removeAllElements();
        for (i = 0; i < nb; i++) {
            vecNames.addElement(myCollationKey[i].getSourceString());
        }
        // Each layer, with its cache, is put back at the position of its name in the sorted list;
        // two layers with the same name would map to the same slot, leaving one slot null.
        Vector tmp = (Vector) mapLayers.clone();
        Vector tmpCache = (Vector) mapLayersCache.clone();
        mapLayers.removeAllElements();
        mapLayers.setSize(nb);
        for (i = 0; i < nb; i++) {
            AWIMapLayer lay = (AWIMapLayer) (tmp.elementAt(i));
            int num = vecNames.indexOf(lay.getName());
            mapLayers.setElementAt(lay, num);
            mapLayersCache.setElementAt(tmpCache.elementAt(i), num);
        }
        tmp.removeAllElements();
        vecNames.removeAllElements();
    }

    // Retourne le nombre de couches dans la carte

    public int getMapLayersCount() {
        return mapLayers.size();
    }

    // Constructeur

    public AWIMap(AWIGisWeb gisweb) {
        this.gisweb = gisweb;
        sys2user[0][0] = 0.01;
        sys2user[0][1] = 0.0;
        sys2user[0][2] = 0.0;
        sys2user[1][0] = 0.0;
        sys2user[1][1] = 0.01;
        sys2user[1][2] = 0.0;
        selectionLayer = new AWIMapLayer(this, "Selection", "Selection", 0, AWIMapLayer.AWI_SELECTION, false);
        highlightLayer = new AWIMapLayer(this, "Highlight", "Highlight", 0, AWIMapLayer.AWI_HIGHLIGHT, false);
    }

    public double[][] getMatrix() {
        return sys2user;
    }

    // Modifie le nom de l'url de l'espace suivant

    public void setOnChangeSpace(String sp) {
        // An empty string is stored as null, so callers only need to test for null.
        onChangeSpace = (sp.equals("")) ? null : sp;
    }

    // Retourne le nom de l'url de l'espace suivant

    public String getOnChangeSpace() {
        return onChangeSpace;
    }

    // Retourne le composant

    public String getComponent(int bte) {
        String lay = null;
        Enumeration layers = mapLayers.elements();
        while (layers.hasMoreElements()) {
            AWIMapLayer mlay = (AWIMapLayer) layers.nextElement();
            if (mlay.contains(bte)) {
                lay = mlay.getName();
                break;
            }
        }
        return lay;
    }

    // Retourne AWIGisWeb rattaché à la carte

    public AWIGisWeb getGisWeb() {
        return gisweb;
    }

    // Supprime toutes les couches

    public void removeAllMapLayers() {
        while (!mapLayers.isEmpty()) {
            // Always removes the first layer, since removeMapLayer shifts the remaining layers
            // down.
            removeMapLayer((AWIMapLayer) (mapLayers.elementAt(0)));
        }
    }

    // Retourne toutes les couches

    public AWIMapLayer[] getMapLayers() {
        int i;
        AWIMapLayer layers[] = new AWIMapLayer[mapLayers.size()];
        for (i = 0; i < mapLayers.size(); i++) {
            layers[i] = (AWIMapLayer) mapLayers.elementAt(i);
        }
        return layers;
    }

    // Retourne la couche

    public AWIMapLayer getMapLayer(int num) {
        try {
            return (AWIMapLayer) (mapLayers.elementAt(num));
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return null;
    }

    // Retourne la couche par son nom ou son alias

    public AWIMapLayer getMapLayer(String id) {
        int i;
        for (i = 0; i < mapLayers.size(); i++) {
            AWIMapLayer lay = (AWIMapLayer) mapLayers.elementAt(i);
            if (lay.getName().equals(id)) {
                return lay;
            }
            if (lay.getAlias().equals(id)) {
                return lay;
            }
        }
        // Selection and highlight are matched by name only, never by alias.
        if (selectionLayer != null && selectionLayer.getName().equals(id)) {
            return selectionLayer;
        }
        if (highlightLayer != null && highlightLayer.getName().equals(id)) {
            return highlightLayer;
        }
        return null;
    }

    // Retourne les rectangles des données cachées

    public Rectangle[] getCacheRects(String id, Rectangle r) {
        Vector vec2 = new Vector();
        int num = getMapLayerIndex(id);
        Vector vec;
        if (num == -1) {
            return new Rectangle[0];
        }
        vec = (Vector) mapLayersCache.elementAt(num);
        int i;
        for (i = 0; i < vec.size(); i++) {
            Rectangle r2 = (Rectangle) vec.elementAt(i);
            if (r2.intersects(r)) {
                vec2.addElement(r2);
            }
        }
        Rectangle res[] = new Rectangle[vec2.size()];
        for (i = 0; i < vec2.size(); i++) {
            res[i] = (Rectangle) vec2.elementAt(i);
        }
        return res;
    }

    // Chargement d'une carte (initialisation de l'espace, de la matrice ...)

    public void setSpace(String space, Rectangle espBox, double sys2user[][]) {
        Trace.println("**** changement espace=" + space);
        this.space = space;
        spaceBox = espBox;
        this.sys2user = sys2user;
        eraseCache();
        AWIImageFdp imgFdp = gisweb.getImgFdp();
        if (imgFdp != null) {
            imgFdp.erase();
        }
        gisweb.getView().getZoom().updateSys2User(this.sys2user);
    }

    // Ecrit le rectangle des données stockées dans le cache

    public void addToCache(String id, Rectangle r) {
        // Only the part inside the space box is cached.
        Rectangle r2 = r.intersection(spaceBox);
        int num = getMapLayerIndex(id);
        AWIMapLayer layer = getMapLayer(id);
        // Selection and highlight (index -2, -3) are never cached; only automatic layers are.
        if ((num == -1) || !layer.isAutomatic()) {
            return;
        }
        Vector vec = (Vector) mapLayersCache.elementAt(num);
        Vector vec2 = new Vector();
        int i;
        boolean f = true;
        for (i = 0; i < vec.size(); i++) {
            Rectangle r3 = (Rectangle) vec.elementAt(i);
            // If an existing rectangle already covers r2, r2 is not added. Rectangles fully
            // covered by r2 are dropped and replaced by r2.
            if (r3.intersection(r2).equals(r2)) {
                vec2.addElement(r3);
                f = false;
            } else if (!(r3.intersection(r2).equals(r3))) {
                vec2.addElement(r3);
            }
        }
        if (f) {
            vec2.addElement(r2);
        }
        mapLayersCache.setElementAt(vec2, num);
    }

    // Retourne la couche de sélection

    public AWIMapLayer getSelectionMapLayer() {
        return selectionLayer;
    }

    // Retourne la couche de surbrillance

    public AWIMapLayer getHighlightMapLayer() {
        return highlightLayer;
    }

    // Supprime la couche

    public void removeMapLayer(AWIMapLayer layer) {
        gisweb.getView().setMapLayerVisible(layer, false);
        layer.removeAllMapObjects();
        int num = getMapLayerIndex(layer.getName());
        mapLayers.removeElementAt(num);
        mapLayersCache.removeElementAt(num);
    }

    // Retourne true si le rectangle r est déjà dans le cache de la couche id

    public boolean isInCache(String id, Rectangle r) {
        int i;
        int num = getMapLayerIndex(id);
        if (num == -1) {
            return false;
        }
        // Selection and highlight have no stored state, so they always count as cached.
        if (num == -2) {
            return true;
        }
        if (num == -3) {
            return true;
        }
        Rectangle r2 = r.intersection(spaceBox);
        Vector vec = (Vector) mapLayersCache.elementAt(num);
        for (i = 0; i < vec.size(); i++) {
            Rectangle r3 = (Rectangle) vec.elementAt(i);
            // Cached only if a single stored rectangle fully contains the clipped area; coverage
            // by several rectangles together is not detected.
            if (r3.intersection(r2).equals(r2)) {
                return true;
            }
        }
        return false;
    }

    // Retourne l'espace courant

    public String getSpace() {
        return space;
    }

    // Retourne la frame de l'espace

    public Rectangle getSpaceBox() {
        return spaceBox;
    }

    // Retourne le numéro de la couche stocké ou -1 si non trouvé (ou nom nul)
    // En cas de Selection on retourne -2, en cas de Highlight -3
    // Cela permet lors de la recherche du rectangle stocké dans le cache de retourner true dans le cas de ces layers
    // l'état n'étant en effet pas stocké (voir AWIMap#isInCache)

    public int getMapLayerIndex(String id) {
        int i;
        if (id == null) {
            return -1;
        }
        if (selectionLayer != null && selectionLayer.getName().equals(id)) {
            return -2;
        }
        if (highlightLayer != null && highlightLayer.getName().equals(id)) {
            return -3;
        }
        for (i = 0; i < mapLayers.size(); i++) {
            AWIMapLayer lay = (AWIMapLayer) mapLayers.elementAt(i);
            if (lay.getName().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
