package DravaVel.AWI;

import java.awt.Graphics;

/**
 * This class represents a cartographic object as a proxy of a graphical one.
 * The link between object class and its graphical object is made by the
 * AWIMapLayer class, which has a list of MapObjects.
 * A MapObject has a fill style as graphical attribute.
 */
public class AWIMapObject {

  private AWIMap _map;

  /**
   * The spatial entity data.
   */
  private GeogObject geogObject;

  /**
   * The fill style.
   */
  private FillStyle fillStyle;


  /**
   * Sets the fill style from a fill style id of the data model.
   */
  public void setFillStyle(int fillStyleId) {
    // Resolves the id through the owning map's data model; the style is shared, not copied.
    fillStyle = _map.getGisWeb().getMemory().getDataModel().getFillStyle(fillStyleId);
  }

  /**
   * Initialize instance.
   * <p>The fill style is left empty.
   */
  public AWIMapObject(AWIMap gw, GeogObject geogObject) {
    _map = gw;
    this.geogObject = geogObject;
    fillStyle = null;
  }

  /**
   *  Paint a map object.
   * <p>Delegate to the geographical object the paint with zoom processing.
   * @param g the graphics associated to the map object through the layer.
   * @param zoom the zoom of this object.
   */

  public void paint(Graphics g, AWIZoom zoom) {
    // A missing geographic object paints nothing here, while the three-argument paint has no such
    // guard.
    if (geogObject == null)
      return;
    // The object's own style applies only when the layer did not supply one.
    if (fillStyle == null)
      geogObject.paint(g, zoom);
    else
      geogObject.paint(g, zoom, fillStyle);
  }

  /**
   *  Paint a map object with a given fill style.
   * <p>Delegate to the geographical object the paint with zoom processing.
   * @param g the graphics associated to the map object through the layer.
   * @param zoom the zoom of this object.
   * @param fs the FillStyle used to shade map object.
   */

  public void paint(Graphics g, AWIZoom zoom, FillStyle fs) {
    geogObject.paint(g, zoom, fs);
  }

  public String getComponent() {
    return _map.getComponent(geogObject.getId());
  }

  /**
   * Retrieve the string content which describes the geographical object.
   *
   * @return the string content or null.
   */
  public String getGeogObjectAttrib() {
    ComponentText[] atts = geogObject.getText();
    // Only the first text entry is used; null when the object has no text.
    if (atts.length > 0)
      return atts[0].getName();
    return null;
  }

  /**
   * Retrieve the id of the object in the class.
   * The ID is the server value.
   * @return the id as an Integer.
   */
  public Integer getGeogObjectId() {
    // Wraps the id in a new Integer each call, so compare with equals or intValue, never ==.
    return new Integer(geogObject.getId());
  }

  /**
   * Get the fillstyle used by map object.
   */
  public FillStyle getFillStyle() {
    return fillStyle;
  }

  GeogObject getGeogObject() {
    return geogObject;
  }

}
