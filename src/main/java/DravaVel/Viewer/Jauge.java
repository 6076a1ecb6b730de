/*
 * Progress gauge that draws a percentage bar and its label into an off-screen image and copies
 * that image to the screen on each paint. The image is redrawn only while m_modif is set, a flag
 * raised by setValue, by a buffer resize and by the layout size queries.
 */
package DravaVel.Viewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

class Jauge extends Canvas 
{
    static final Color GAUGEBACK = new Color(222, 247, 255);
    static final Color GAUGEFORE = new Color(255, 150, 150);
    static final Color GAUGETEXT = Color.black;
    private FontMetrics m_nfm = null;
    private Color m_back = GAUGEBACK;
    private Color m_fore = GAUGEFORE;
    private Graphics m_gdb = null;
    private Image m_image = null;
    private int m_width = 0;
    private int m_height = 0;
    private boolean m_modif = true;
    private int m_valeur = 0;
    private int m_x, m_y;

    /**
     * getGraphics returns null while the canvas is not displayable; paint then returns early, and
     * the value shows at the next paint.
     */
    void setValue(int valeur) 
    {
        m_valeur = valeur;
        m_modif = true;

    	Graphics g = getGraphics();
    	paint(g);
    	if (g != null)
    		g.dispose();
    }

    public void paint(Graphics g) 
    {
        if (g == null)
        	return;       
        
        Dimension dim = getSize();
        if (dim.width <= 0 || dim.height <= 0)
        	return;
        	     
        
        // The buffer is reallocated only when the canvas grows; after a shrink the larger image is
        // kept and only its top-left part is drawn.
        if (m_gdb == null || dim.width > m_width || dim.height > m_height) 
        {
       		m_image = createImage(dim.width, dim.height);       		
            if (m_gdb != null)
            	m_gdb.dispose();
            m_gdb = m_image.getGraphics();
            m_gdb.setFont(g.getFont());

        	if (m_nfm == null)
        		m_nfm = g.getFontMetrics();
        		
            m_width = dim.width;
            m_height = dim.height;
            
            m_modif = true;
        }     

	    if (m_modif) 
        {
        	String s = m_valeur + "%";
			
	        // Pour eviter le clignotement on utilise un buffer pour peindre
	        // et le paint externe ne fait qu'afficher le resultat
            getParent().validate();

            m_gdb.setColor(m_back);
            m_gdb.fill3DRect(0, 0, dim.width, dim.height, true);
        	
        	int w = m_nfm.stringWidth(s);
        	// For example, a canvas 202 wide with text 30 wide gives x = (202 - 30 - 10) / 2 = 81.
        	m_x = (getSize().width - w - 10) / 2;
            m_y = m_nfm.getAscent() + (dim.height - m_nfm.getAscent() - m_nfm.getDescent()) / 2;

            // trace de la barre d'avancement proprement dite
            m_gdb.setColor(m_fore);            
            int hauteur = dim.height - 2;
            int largeur = (dim.width - 2);
            // The bar width scales with the inner width: a value of 50 on a 202-pixel canvas gives
            // 50 * 2.0 = 100 pixels.
            w = (int) (m_valeur * (largeur / 100.0f));
            m_gdb.fillRect(1, 1, w, hauteur);

            m_gdb.setColor(GAUGETEXT);
            m_gdb.drawString(s, m_x, m_y);            
            
            m_modif = false;
        }

        g.drawImage(m_image, 0, 0, this);
    }
    
    public Dimension getPreferredSize() 
    {
    	// A layout query marks the image stale so that the next paint redraws it.
    	m_modif = true;
        return super.getPreferredSize();
    }

    public Dimension getMinimumSize() 
    {
    	m_modif = true;
        return super.getMinimumSize();
    }     
}
