/*
 * Keeps a map's drawing resources: colours, Hershey fonts, and text, paint and fill styles in
 * tables keyed by integer id, plus symbols and map components in ordered lists. The protected add
 * methods fill the tables, and the public getters look entries up, giving null for an unknown id
 * or an index out of range. Fill and paint styles receive this model, and a fill style looks up
 * its colour here by index. A fill style added before its colour still gets that colour later,
 * because it repeats the lookup when it is first asked for it.
 */
package DravaVel.AWI;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

class DataModel {

  // Font type constants.
  public static final byte FONT_PLAIN = 0,
                           FONT_TRIPLEX = 1,
                           FONT_GOTHIC = 2;
  /**
   * Putting an id that is already present replaces the earlier entry.
   */
  private Hashtable m_colorTable = new Hashtable(), 
                    m_fontTable = new Hashtable(), 
                    m_textStyleTable = new Hashtable(), 
                    m_paintStyleTable = new Hashtable(), 
                    m_fillStyleTable = new Hashtable();
  /**
   * A symbol's or component's index is its insertion position, and duplicates are kept.
   */
  private Vector m_symbolTable = new Vector(), 
                 m_mapComponentTable = new Vector();

  //
  // Public methods.
  //
  
  public FillStyle getFillStyle( int a_id)
  {
    // Gives null when no fill style was stored under this id.
    return (FillStyle)m_fillStyleTable.get( new Integer( a_id));
  }

  public void removeAll()
  {
    m_colorTable.clear();
    m_fontTable.clear();
    m_textStyleTable.clear();
    m_paintStyleTable.clear();
    m_fillStyleTable.clear();
    m_symbolTable.removeAllElements();
    m_mapComponentTable.removeAllElements();
  }

  public Symbol getSymbol( int a_index)
  {
    try
    {
      // A negative index or one at or past the size makes elementAt throw, and the catch then
      // gives null.
      return (Symbol)m_symbolTable.elementAt( a_index);
    }
    catch( Exception e)
    {
      return null;
    }
  }

  protected void addFont( int a_id)
  {
    // Each id gets a new HersheyFont built with no arguments, and no font data is passed in.
    m_fontTable.put( new Integer( a_id), new HersheyFont());
  }

  protected void addComponent( MapComponent a_comp)
  {
    m_mapComponentTable.addElement( a_comp);
  }

  public String toString()
  {
    return getClass().getName() +
           "[colorTable=" + m_colorTable +
           ",fontTable=" + m_fontTable +
           ",textStyleTable=" + m_textStyleTable +
           ",paintStyleTable=" + m_paintStyleTable +
           ",fillStyleTable=" + m_fillStyleTable +
           ",symbolTable=" + m_symbolTable +
           ",componentTable=" + m_mapComponentTable +
           "]";
  }

  //
  // Protected methods.
  //

  protected DataModel()
  {
  }

  public Color getColor( int a_id)
  {
    return (Color)m_colorTable.get( new Integer( a_id));
  }

  public PaintStyle getPaintStyle( int a_id)
  {
    return (PaintStyle)m_paintStyleTable.get( new Integer( a_id));
  }

  protected void addFillStyle( int a_id, int a_mode, int a_colorIndex, boolean a_unit)
  {
    // The FillStyle constructor reads the colour at a_colorIndex now, so it holds null until that
    // colour is added.
    m_fillStyleTable.put( new Integer( a_id), 
                          new FillStyle( this, a_mode, a_colorIndex, a_unit));
  }

  public HersheyFont getFont( int a_id)
  {
    return (HersheyFont)m_fontTable.get( new Integer( a_id));
  }

  public MapComponent getComponent( int a_index)
  {
    try
    {
      return (MapComponent)m_mapComponentTable.elementAt( a_index);
    }
    catch( Exception e)
    {
      return null;
    }
  }

  protected void addColor( int a_id, int a_red, int a_green, int a_blue)
  {
    // Each component must lie between 0 and 255, or the Color constructor throws
    // IllegalArgumentException.
    m_colorTable.put( new Integer( a_id), new Color( a_red, a_green, a_blue));
  }

  public TextStyle getTextStyle( int a_id)
  {
    return (TextStyle)m_textStyleTable.get( new Integer( a_id));
  }

  public int getSymbolIndex( Symbol a_symbol)
  {
    for( int i = 0; i < m_symbolTable.size(); i++)
    {
      // The search is linear with equals and gives the first match, so a symbol stored at
      // positions 1 and 3 gives 1.
      if( ((Symbol)m_symbolTable.elementAt( i)).equals( a_symbol))
      {
        return i;
      }
    }
    // -1 means no element matched, and this also covers an empty list.
    return -1;
  }

  protected void addSymbol( Symbol a_symbol)
  {
    m_symbolTable.addElement( a_symbol);
  }

  protected void finalize()
  {
    // Clears every table when the collector finalizes this model.
    removeAll();
  }

  public int getComponentIndex( MapComponent a_comp)
  {
    for( int i = 0; i < m_mapComponentTable.size(); i++)
    {
      if( ((MapComponent)m_mapComponentTable.elementAt( i)).equals( a_comp))
      {
        return i;
      }
    }
    return -1;
  }

  protected void addPaintStyle( int a_id, int a_width, int a_lineColor, int a_pattern, boolean a_unit)
  {
    m_paintStyleTable.put( new Integer( a_id), 
                           new PaintStyle( this, a_width, a_lineColor, a_pattern, a_unit));
  }

  protected void addTextStyle( int a_id, int a_font, int a_characterHeight, int a_characterWidth, int a_textColor, boolean a_unit)
  {
    m_textStyleTable.put( new Integer( a_id), 
                          new TextStyle( a_font, a_characterHeight, a_characterWidth, a_textColor, a_unit));
  }

}
