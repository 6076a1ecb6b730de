package DravaVel.AWI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a cartographic layer.
 * A Layer is a set of objects  of the same type which are displayed
 * at the same time.
 * This class manages a list of graphic map objects
 * representing spatial data.
 */
public class AWIMapLayer {

  private AWIMap m_parent;

  /**
   * The layer name.
   */
  private String m_name;

  /**
   * The layer alias.
   */
  private String m_alias;

  /**
   * List of object map in the layer.
   * <p>The Hashtable key is an Integer (the id of the object on the server).
   * The Hashtable value is a MapObject.
   */
  private Hashtable m_mapObjects;

  /**
   * The Legend of layer.
   */
  private AWILegend m_legend;

  /**
  * <p>Is the desktop layer?
  * A layer desktop is one which is displayed regardless of the area of interest.
  */
  private boolean m_automatic;


  /**
   * The maximum scale for which this is layer is displayed on the map.
   * <p>Zero won't be considered.
   */
  private int m_scaleMax;

  /**
   * The minimum scale for which this layer is displayed on the map.
   * <p>Zero won't be considered.
   */
  private int m_scaleMin;

  /**
   * The fill style stored locally by the layer.
   */
  private FillStyle m_fillStyle;

  /**
   * The nature of spatial entities stored in the layer.
   * <p>Default value : AWI_GEOG.
   */
  private int m_nature;

  /**
   * Display status.
   * Configurable attribute accessors are getDisplayMode() and setDisplayMode() .
   * <ul>
   * <li><code>AWI_FLUSHED</code> : layer content is removed and the layer is
   * never painted.
   * <li><code>AWI_LOADED</code> : layer content is kept but the layer is not painted.
   * <li><code>AWI_VISIBLE</code> : layer content is kept and painted on a paint
   * event.
   * </ul>
   * Default value : AWI_VISIBLE.
   */
  private int m_displayStatus;

  /**
   * Values of m_displayStatus attribute.
   */
  public static final int AWI_VISIBLE = 2;
  public static final int AWI_LOADED = 1;
  public static final int AWI_FLUSHED = 0;

  /**
   * Layer which represents selected geographical objects.
   */
  public static final int AWI_SELECTION = 1;

  /**
   * Layer which represents objects displayed (not selected).
   */
  public static final int AWI_GEOG = 2;

  /**
  * Layer which represents temporary objects to be highlighted.
  */
  public static final int AWI_HIGHLIGHT = 3;

  /**
   * Remove an AWIMapObject from layer's internal list.
   */

  public void removeMapObject(AWIMapObject mapObject) {
    m_mapObjects.remove(mapObject.getGeogObjectId());
  }

  /**
   * Retrieve MapObjects that are inside a given rectangle and a given zoom.
   *
   * @param z the current zoom.
   * @param inLimitRect the selection rectangle in local coordinates (the interesting part of the selection).
   * @return the array of AWIMapObject found or null.
   */

  public AWIMapObject[] getMapObjectsIn(AWIZoom z, Rectangle inLimitRect) {
    int sc = z.getScale();

    // A zero bound is treated as absent, so with both bounds zero the layer matches at every
    // scale; bounds are inclusive, e.g. min 1000 and max 5000 accept a scale of 5000.
    boolean ok = true;
    if (m_scaleMin != 0)
      ok = (m_scaleMin <= sc);
    if (m_scaleMax != 0)
      ok = ok && (sc <= m_scaleMax);
    if (!ok) // Layer not displayed in this case.
      return null;

    // Collects hits first because the result array can only be sized once the count is known.
    Vector v = new Vector();
    Enumeration en = m_mapObjects.elements();
    while (en.hasMoreElements()) {
      AWIMapObject mapObject = (AWIMapObject) en.nextElement();
      if (mapObject.getGeogObject().inside(z, inLimitRect)) {
        v.addElement(mapObject);
      }
    }
    // An empty result is reported as null rather than an empty array, so callers must test for
    // null.
    if (v.size() == 0)
      return null;
    AWIMapObject[] mapObjects = new AWIMapObject[v.size()];
    for( int i = 0; i < v.size(); ++i)
      mapObjects[i] = (AWIMapObject)v.elementAt(i);
    return mapObjects;
  }

  /**
   * Add multiple objects.
   * @param mapObjects AWIMapObject the AWIMapObjects to add.
   */
  public void addMapObjects(AWIMapObject [] mapObjects) {
    for (int i = 0; i < mapObjects.length; ++i) { // Loop on all objects to be added.
      // Objects are keyed by their server id; an id already present keeps its existing object and
      // the new one is dropped.
      Integer key = mapObjects[i].getGeogObjectId();
      if (!m_mapObjects.containsKey(key))
        m_mapObjects.put(key, mapObjects[i]);
    }
  }

  /**
   * Adds one object unless its server id is already present; duplicates are ignored, not replaced.
   */
  public void addMapObject(AWIMapObject mapObject) {
    Integer key = mapObject.getGeogObjectId();
    if (!m_mapObjects.containsKey(key))
      m_mapObjects.put(key, mapObject);
  }

  /**
   * Builds a visible layer of nature AWI_GEOG with no minimum scale, legend or fill style.
   */
  public AWIMapLayer(AWIMap gw, String name, String alias, int scaleMax, boolean automatic) {
    m_parent = gw;
    m_name = name;
    m_alias = alias;
    m_mapObjects = new Hashtable();
    m_legend = null; // No legend at layer creation.
    m_scaleMax = scaleMax;
    m_scaleMin = 0; // No scale min exists.
    m_automatic = automatic;
    m_fillStyle = null;
    m_displayStatus = AWI_VISIBLE;
    m_nature = AWI_GEOG;
  }

  public AWIMapLayer(AWIMap gw, String name, String alias, int scaleMax, int nature, boolean automatic) {
    m_parent = gw;
    m_name = name;
    m_alias = alias;
    m_mapObjects = new Hashtable();
    m_legend = null; // No legend at layer creation.
    m_scaleMax = scaleMax;
    m_scaleMin = 0; // No scale min exists.
    m_automatic = automatic;
    m_fillStyle = null;
    m_displayStatus = AWI_VISIBLE;
    m_nature = nature;
  }

  /**
   * This form leaves the nature at zero, which matches none of AWI_SELECTION, AWI_GEOG or
   * AWI_HIGHLIGHT.
   */
  public AWIMapLayer(AWIMap gw, String name, String alias, int scaleMax, boolean automatic, int displayStatus) {
    m_parent = gw;
    m_name = name;
    m_alias = alias;
    m_mapObjects = new Hashtable();
    m_legend = null; // No legend at layer creation.
    m_scaleMax = scaleMax;
    m_scaleMin = 0; // No scale min exists.
    m_automatic = automatic;
    m_fillStyle = null;
    m_displayStatus = displayStatus;
  }

  /**
   * Set the display mode of the layer.
   *
   * @param displayMode the new display mode.
   * @return the previous displaymode value.
   */
  public int setDisplayMode(int displayMode) {
    int previousMode = m_displayStatus;

    // The switch runs even when the mode is unchanged, so setting AWI_FLUSHED again still clears
    // the objects.
    if (displayMode != m_displayStatus)
      m_displayStatus = displayMode;
    switch (m_displayStatus) {
      case AWIMapLayer.AWI_FLUSHED:
        // Flushing discards every object; switching back to AWI_LOADED or AWI_VISIBLE does not
        // restore them.
        removeAllMapObjects();
        break;
      case AWIMapLayer.AWI_LOADED:
        break;
      case AWIMapLayer.AWI_VISIBLE:
        break;
    }
    return previousMode;
  }

  /**
   * Get the dsplaymode of the layer.
   */
  public int getDisplayMode() {
    return m_displayStatus;
  }


  /**
   * Get the higher scale.
   */
  public int getScaleMax() {
    return m_scaleMax;
  }

 /**
  * Set the higher scale for showing this layer.
  */

  public void setScaleMax(int a) {
    m_scaleMax = a;
  }

  /**
   * Paint the cartographic layer.
   * <p>Paint all map objects linked to this layer.
   * @param g the Graphics instance associate to the layer.
   * @param zoom the  zoom of the parent map.
   */
  public void paint(Graphics g, AWIZoom zoom) {
    // Only AWI_VISIBLE layers paint; the other two statuses return before any scale test.
    if (m_displayStatus == AWIMapLayer.AWI_FLUSHED || m_displayStatus == AWIMapLayer.AWI_LOADED)
      return;

    int sc = zoom.getScale();

    // Same inclusive scale window as getMapObjectsIn, with zero meaning no bound.
    boolean ok = true;
    if (m_scaleMin != 0)
      ok = (m_scaleMin <= sc);
    if (m_scaleMax != 0)
      ok = ok && (sc <= m_scaleMax);
    if (ok) {
      Enumeration en = m_mapObjects.elements();
      while (en.hasMoreElements()) {
        AWIMapObject mapObject = (AWIMapObject) en.nextElement();
        // A layer fill style, when set, overrides each object's own fill style.
        if (m_fillStyle == null)
          mapObject.paint(g, zoom);
        else
          mapObject.paint(g, zoom, m_fillStyle);
      }
    }
  }

  /**
   * Is a spatial entity present in the layer?
   *
   * @param objectId the  id of spatial entity to be tested.
   * @return true if object is an element of layer.
   */
  public boolean contains(int objectId) {
    return m_mapObjects.containsKey(new Integer(objectId));
  }

  /**
   * Is an AWIMapObject in this layer?
   */
  public boolean containsMapObject(AWIMapObject mapObject) {
    return m_mapObjects.containsKey(mapObject.getGeogObjectId());
  }

  /**
   * Indicates if layer is the desktop layer.
   * <p>A layer desktop is one which is displayed regardless of the area
   * of interest.
   * @return the automatic attribute.
   */
  public boolean isAutomatic() {
    return m_automatic;
  }

  /**
   * Set the layer's Legend.
   * @param leg the AWILEgend instance.
   */
  public void setLegend(AWILegend leg) {
    m_legend = leg;
  }

  /**
   * Get the layer's Legend.
   * @return the AWILegend instance associated with layer.
   */
  public AWILegend getLegend() {
    return m_legend;
  }

  /**
   * Set the default layer's fill color.
   * <P>When set, the layer's fill style is used to paint all its map objects.
   */
  public void setFillColor(Color color) {
    // Reuses the existing style object, so every holder of that FillStyle sees the new color.
    if (m_fillStyle != null)
      m_fillStyle.setColor(color);
    else
      m_fillStyle = new FillStyle(color);
  }

  /**
   * Get the layer's alias.
   */
  public String getAlias() {
    return m_alias;
  }

  public int getType() {
    return m_nature;
  }

  /**
   * Get the layer's name.
   */
  public String getName() {
    return m_name;
  }

  /**
   * Return the list of AWIMapObjects of this layer.
   * @return AWIMapObject the AWIMapObjects contained in this AWIMapLayer.
   */
  public AWIMapObject [] getMapObjects() {
    // The array order follows the Hashtable enumeration, which is not insertion order.
    AWIMapObject[] result = new AWIMapObject[m_mapObjects.size()];
    Enumeration en = m_mapObjects.elements();
    for (int i = 0; i < result.length; ++i) {
      result[i] = (AWIMapObject) en.nextElement();
    }
    return result;
  }

  /**
   * Return the AWIMapObject with given key.
   * <p>The key is the geographical object id.
   * @param key int the key.
   *
   */
  public AWIMapObject getMapObject(int key) {
    // Scans all objects linearly instead of looking up the key; returns null when no id matches.
    Enumeration en = m_mapObjects.elements();
    while (en.hasMoreElements()) {
      AWIMapObject mapObject = (AWIMapObject) en.nextElement();
      if (mapObject.getGeogObjectId().intValue() == key)
        return mapObject;
    }
    return null;
  }

  /**
   * Remove all objects of the layer.
   */
  public void removeAllMapObjects() {
    m_mapObjects.clear();
  }

  /**
   * Get the layer's min scale.
   * <p>If zoom scale is inferior to the min scale,
   *    layer is not displayed.
   * @return the scale min of the layer.
   */
  public int getScaleMin() {
    return m_scaleMin;
  }

  /**
   * Set the layer's scale min.
   * @param sc the scale min of layer.
   */
  public void setScaleMin(int sc) {
    m_scaleMin = sc;
  }


  /**
   * Retrieve the AWIMapObject of the layer
   *     found at a given point.
   *  @param zoom the zoom used to verify points.
   *  @param p the point.
   *  @return the map object containing point p or null if no map object found.
   */
  public AWIMapObject getMapObjectAt(AWIZoom zoom, Point p) {
    // Outside the scale window no object can be picked, matching what paint draws.
    int sc = zoom.getScale();

    boolean ok = true;
    if (m_scaleMin != 0)
      ok = (m_scaleMin <= sc);
    if (m_scaleMax != 0)
      ok = ok && (sc <= m_scaleMax);
    if (!ok) // Layer not displayed in this case.
      return null;

    // Returns the first hit in enumeration order; with overlapping objects which one wins is not
    // fixed.
    Enumeration en = m_mapObjects.elements();
    while (en.hasMoreElements()) {
      AWIMapObject mapObject = (AWIMapObject) en.nextElement();
      if (mapObject.getGeogObject().contains(zoom, p))
        return mapObject;
    }
    return null;
  }


  /* Layer count information.
   * @return the number of MapObjects
   */
  public int getCount() {
    return m_mapObjects.size();
  }


 /**
  * Set the fill style using a fill style id of the data model.
  */
  public void setFillStyle(int fillStyleId) {
    // Replaces the whole style, so a color set earlier through setFillColor is lost.
    m_fillStyle = m_parent.getGisWeb().getMemory().getDataModel().getFillStyle(fillStyleId);
  }

  public FillStyle getFillStyle() {
    return m_fillStyle;
  }

}
