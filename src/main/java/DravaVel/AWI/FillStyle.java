package DravaVel.AWI;

import java.awt.Color;

/**
 * A fill mode plus a colour, given either as an index into the DataModel colour table or directly.
 */
class FillStyle {

  // Fill mode constants.
  public static final int FILL_NONE = 0, 
                          FILL_UNIFORM = 1;
  private DataModel dm;
  private int mode, 
              colorIndex;
  private Color color;
  private boolean unit;
  
  //
  // Public methods.
  //
  
  /**
   * The overriden toString method.
   */
  public String toString()
  {
    return getClass().getName() +
           "[mode=" + mode +
           ",colorIndex=" + colorIndex + 
           ",unit=" + unit +
           "]";
  }
  
  //
  // Protected methods.
  //
  
  /**
   * Constructs a FillStyle object.
   *
   * @param a_dm the data model.
   * @param a_mode the fill style draw mode.
   * @param a_colorIndex the color.
   * @param a_unit the unit.
   */
  FillStyle( DataModel a_dm, int a_mode, int a_colorIndex, boolean a_unit)
  {
    dm = a_dm;
    mode = a_mode;
    colorIndex = a_colorIndex;
    unit = a_unit;
    // Returns null if the colour id is not yet in the model. getColor retries the lookup later.
    color = dm.getColor( colorIndex);
  }
  
  /**
   * An external constructor.
   */
  FillStyle( Color a_color)
  {
    // Leaves dm null, so getColor must never need a lookup for an object built this way. That
    // holds as long as a_color is not null. The index -1 marks the colour as set directly.
    colorIndex = -1;
    color = a_color;
  }
  
  /**
   * Gets the mode value.
   *
   * @return the mode value.
   */
  public int getMode()
  {
    return mode;
  }
  
  /**
   * Gets the color index.
   *
   * @return the color index.
   */
  public int getColorIndex()
  {
    return colorIndex;
  }
  
  /**
   * Gets the color.
   *
   * @return the color.
   */
  public Color getColor()
  {
    // This is a lazy lookup for colours added to the model after this style was built.
    if( color == null)
    {
      color = dm.getColor( colorIndex);
    }
    return color;
  }
  
  public void setColor( Color a_color)
  {
    // Setting colorIndex to -1 marks the colour as set directly rather than taken from the table.
    // Two styles set this way compare equal even when their colours differ.
    colorIndex = -1;
    color = a_color;
  }
  
  /**
   * Tests if this FillStyle is equal to another FillStyle object.
   *
   * @param a_object the FillStyle against which the test 
   * is to be done.
   * @return true if a_object is a FillStyle and has the same 
   * data like this FillStyle or false otherwise.
   */
  public boolean equals( Object a_object)
  {
    if( a_object == null)
    {
      return false;
    }
    if( !(a_object instanceof FillStyle))
    {
      return false;
    }
    FillStyle fs = (FillStyle)a_object;
    // The resolved Color is ignored, so equality depends only on mode, index and unit.
    return mode == fs.getMode() && 
           colorIndex == fs.getColorIndex() &&
           unit == fs.getUnit();
  }
  
  /**
   * Gets the unit value.
   *
   * @return the unit value.
   */
  public boolean getUnit()
  {
    return unit;
  }
  
}
