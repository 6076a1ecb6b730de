/*
 * Splits an '@'-separated text into tooltip lines and stores them with a rectangle built from the
 * given corner bounds, so callers can read the line count, the texts and the envelope.
 */
package DravaVel.AWI;

import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

class AWITooltip {

  private Rectangle m_enveloppe;
  private Vector m_textes = new Vector();
  private int m_nbLigne;


  public AWITooltip( String liste, int xmin, int ymin, int xmax, int ymax ) {

    // Width and height are max minus min, so xmin 10 and xmax 50 give width 40.
    m_enveloppe = new Rectangle( xmin, ymin, xmax - xmin, ymax - ymin );

    String str;

    // Adjacent '@' characters yield no empty lines.
    StringTokenizer st = new StringTokenizer( liste, "@", false );
    while ( st.hasMoreTokens() ) {
      try {
        str = st.nextToken();
        m_textes.addElement( str );
      }
      catch ( Exception ex ) {
        Trace.println( "ERREUR : ajout textes tooltip" );
      }
    }
    m_nbLigne = m_textes.size();
  }


  public int getNbLigne() {
    return m_nbLigne;
  }

  public Vector getTextes() {
    return m_textes;
  }

  public Rectangle getEnveloppe() {
    return m_enveloppe;
  }

}
