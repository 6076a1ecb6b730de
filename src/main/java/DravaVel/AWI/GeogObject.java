package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The base class for map objects. Identity is the pair of id and component type, and each object
 * also carries a list of attached ComponentText labels.
 */
abstract class GeogObject {

  // The component type values.
  public static final byte COMPONENT_POLYGON_COMPLEX = 0, 
                           COMPONENT_POLYGON_SIMPLE = 1, 
                           COMPONENT_POLYLINE_COMPLEX = 2, 
                           COMPONENT_POLYLINE_SIMPLE = 3, 
                           COMPONENT_SYMBOL = 4, 
                           COMPONENT_TEXT = 5, 
                           COMPONENT_PIECHART = 6;
  protected int id;
  protected byte type;
  protected DataModel dataModel;
  protected Vector text;
  
  //
  // Public methods.
  //
  
  public int getId()
  {
    return id;
  }
  
  public GeogObject( DataModel a_dataModel, int a_id, byte a_type)
  {
    dataModel = a_dataModel;
    id = a_id;
    type = a_type;
    text = new Vector();
  }
  
  //
  // Abstract methods.
  //
  
  /**
   * Paints the object.
   *
   * @param g the device on which the object is to be painted.
   * @param zoom the zoom method.
   */
  public abstract void paint( Graphics g, AWIZoom zoom);
  
  /**
   * Paints the object.
   *
   * @param g the device on which the object is to be painted.
   * @param zoom the zoom method.
   */
  public abstract void paint( Graphics g, AWIZoom zoom, FillStyle fillStyle);
  
  /**
   * Tests if the bounding box for this object is completely inside the specified rectangle.
   *
   * @param zoom the zoom method.
   * @param rectangle the rectangle against which the test is to be done.
   */
  public abstract boolean inside( AWIZoom zoom, Rectangle rectangle);
  
  /**
   * Tests if a pixel box meets the screen box. The box of a horizontal or vertical line is flat,
   * and Rectangle.intersects never accepts an empty rectangle, so the box is widened by a pixel.
   */
  protected static boolean meetsScreen( Rectangle bbox, Rectangle screen)
  {
    Rectangle box = new Rectangle( bbox);
    box.grow( 1, 1);
    return box.intersects( screen);
  }
  
  public void addText( ComponentText a_ct)
  {
    text.addElement( a_ct);
  }
  
  /**
   * Tests if the specified point is inside the boudary of the object.
   * 
   * @param zoom the zoom method.
   * @param pt the specified point to be tested.
   * @return true if the specified point is inside the boundary of the object.
   */
  public abstract boolean contains( AWIZoom zoom, Point pt);
  
  /**
   * Gets the bounding box for the object.
   *
   * @param zoom the zoom method.
   * @return the bounding box for the object.
   */
  public abstract Rectangle getBBox( AWIZoom zoom);
    
  /**
   * Overrides the equals() method.
   *
   * @param a_object the GeogObject against which the test is to ber done.
   * @return true if a_object is equal to this GeogObject, false otherwise.
   */
  public boolean equals( Object a_object)
  {
    if( a_object == null)
    {
      return false;
    }
    if( !(a_object instanceof GeogObject))
    {
      return false;
    }
    GeogObject go = (GeogObject)a_object;
    // Only id and type are compared, so objects of different subclasses with the same id and type
    // are equal. DataModel.getComponentIndex relies on this match.
    return id == go.getId() && 
           type == go.getType();
  }
  
  public byte getType()
  {
    return type;
  }
  
  public ComponentText [] getText()
  {
    // This makes a fresh array snapshot, so callers may change it without touching the internal
    // list.
    ComponentText [] ctArr = new ComponentText[ text.size()];
    for( int i = 0; i < text.size(); i++)
    {
      ctArr[ i] = (ComponentText)text.elementAt( i);
    }
    return ctArr;
  }
  
  public void paintText( Graphics a_g, AWIZoom a_zoom)
  {
    for( int i = 0; i < text.size() ; i++)
    {
      // A label that fails to paint is skipped silently, so one bad label does not stop the
      // remaining ones from being drawn.
      try
      {
        ((ComponentText)text.elementAt( i)).paint( a_g, a_zoom);
      }
      catch( Exception e)
      {
      }
    }
  }
  
}
