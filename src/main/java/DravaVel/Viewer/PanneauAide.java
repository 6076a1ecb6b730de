package DravaVel.Viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.text.DecimalFormat;

/**
 * Status bar with three cards: coordinates/scale/distance, a message, and a progress gauge; only
 * one is visible at a time.
 */
public class PanneauAide extends Panel 
{
    private static final String PANEL_XYSD = "pan1";
    private static final String PANEL_MESSAGE = "pan2";
    private static final String PANEL_GAUGE = "pan3";

    private CardLayout m_layout = new CardLayout();
    private Panel m_pan1 = new Panel();
    private Panel m_pan2 = new Panel(new BorderLayout(0, 0));
    private Panel m_pan3 = new Panel(new BorderLayout(0, 0));
    private Label m_labX = new Label();
    private Label m_labY = new Label();
    private Label m_labScale = new Label();
    private Label m_labDistance = new Label();
    /**
     * Each field pair works as follows: display shows the value; erase asks for one clearing of
     * the label when display is off, then resets itself so later updates leave the label blank.
     */
    private boolean 
    	m_displayCoordinates = true,
    	m_displayScale = true,
		m_displayDistance = true, 
    	m_eraseCoordinates = false,
		m_eraseScale = false,
		m_eraseDistance = false;
    
	private Label m_labMessage = new Label(Messages.getZoneDeStatut());
    private Jauge m_jauge = new Jauge();
    /**
     * Two decimals, at least one integer digit: 3.14159 shows as 3.14, 0.5 as 0.50.
     */
    private DecimalFormat m_df = new DecimalFormat("#0.00");

    private double m_x;
    private double m_y;
    private int m_scale;
    private double m_distance;
    private String m_message;
    /**
     * Cette fonction permet d'afficher
     * l'echelle de distance dans
     * le panel d'aide si son affichage 
     * est active, ou de l'effacer.
     */
    private void displayScale() 
    {
    	if (m_displayScale) 
        	m_labScale.setText(Messages.getEchelle() + m_scale);
    	else if (m_eraseScale) {
    		m_labScale.setText("");
    		m_eraseScale = false;
    	}
    }

    /**
     * Cette fonction permet d'afficher/d'effacer
     * la distance entre deux points dans
     * le panel d'aide; la distance est 
     * remise a zero.
     */
    void displayDistance(boolean state) 
    {
    	m_displayDistance = state;
    	m_eraseDistance = !state;
    	m_distance = 0.0;
		displayDistance();
    }    

    private void displayDistance() 
    {
    	if (m_displayDistance) 
        	m_labDistance.setText(Messages.getDistance() + m_df.format(m_distance));
    	else if (m_eraseDistance) {
    		m_labDistance.setText("");
    		m_eraseDistance = false;
    	}
    }

    /**
     * Stores the distance but shows it only when distance display is on.
     */
    void setDistance(double distance) 
    {
    	m_distance = distance;
    	displayDistance();
    }


    /**
     * Cette fonction permet d'afficher
     * le message de l'aide dans le
     * panel d'aide si le message n'est 
     * pas nul, sinon le texte est vide.
     */
    private void displayMessage() 
    {
    	if (m_message != null) 
        	m_labMessage.setText(m_message);
    	else
    		m_labMessage.setText("");
    }


    /**
     * Hiding and reshowing forces AWT to repaint the child panels with the new colour.
     */
    public void setBackground(Color color) 
    {
    	super.setBackground(color);
    	setVisible(false);
    	setVisible(true);
    }

    /**
     * Cette fonction permet de construire
     * le <b> PanneauAide </b> (CardLayout).	
     * Le <b> PanneauAide </b> contient 3 cartes.
	 * La premiere <b> pan1 </b> permet d'afficher 4 champs de texte. 
	 * La deuxieme <b> pan2 </b> permet d'afficher un message.
	 * La troisieme <b> pan3 </b> permet d'afficher une jauge.
	 */

    PanneauAide() 
    {
        setLayout(m_layout);
        GridBagLayout grilleBag = new GridBagLayout();
        GridBagConstraints contraint = new GridBagConstraints();
        contraint.anchor = GridBagConstraints.WEST;

        // panel pour les labels
        contraint.ipadx = 40;
        grilleBag.setConstraints(m_labX, contraint);
        grilleBag.setConstraints(m_labY, contraint);
        contraint.ipadx = 35;
        grilleBag.setConstraints(m_labScale, contraint);
        contraint.ipadx = 60;
        // Only the distance label takes spare horizontal space.
        contraint.weightx = 1.0;
        contraint.fill = GridBagConstraints.HORIZONTAL;
        grilleBag.setConstraints(m_labDistance, contraint);

        m_pan1.setLayout(grilleBag);
        m_pan1.add(m_labX);
        m_pan1.add(m_labY);
        m_pan1.add(m_labScale);
        m_pan1.add(m_labDistance);

        // panel pour le message
        m_labMessage.setSize(getSize().width, m_labMessage.getPreferredSize().height);
        m_pan2.add(m_labMessage, BorderLayout.CENTER);

        // panel pour la jauge d'avance
        m_pan3.add(m_jauge, BorderLayout.CENTER);

        // ajout des cartes
        add(m_pan1, PANEL_XYSD);
        add(m_pan2, PANEL_MESSAGE);
        add(m_pan3, PANEL_GAUGE);

        // premiere affichage dans le panel d'aide
        displayXYPanel();
        displayCoordinates();
        displayScale();
        displayDistance();
        displayDistance(false);
    }

    /**
     * Cette fonction permet de stocker le scale
     * donnee en parametre et d'appelles
     * la fonction displayScale().
     * @param scale est l'echelle de distance.
     */
    void setScale(int scale) 
    {
        m_scale = scale;
        displayScale();
    }

    /**
     * Cette fonction permet de stocker
     * le message donnee en parametre.
     * @param message est le message de reference.
     */
    void setMessage(String message) 
    {
        m_message = message;
        displayMessage();
        displayMessagePanel();
    }

    /**
     * Afficher la carte 2.
     */
    void displayMessagePanel() 
    {
        m_layout.show(this, PANEL_MESSAGE);
    }
    /**
     * Cette methode permet d'afficher/d'effacer les coordonnees. 
     * @param state est l'etat des coordonnees.
     */
    void displayCoordinates(boolean state) 
    {
    	m_displayCoordinates = state;
    	m_eraseCoordinates = !state;
    	displayCoordinates();
    }

    private void displayCoordinates() 
    {
    	if (m_displayCoordinates) 
    	{
    		m_labX.setText(Messages.getX() + m_df.format(m_x));
            m_labY.setText(Messages.getY() + m_df.format(m_y));
    	}        	
    	else if (m_eraseCoordinates) {
    		m_labX.setText("");
    		m_labY.setText("");
    		m_eraseCoordinates = false;
    	}
    }

    /**
     * Cette fonction permet d'afficher
     * la Jauge et son avancement.
     * @param valeur est le niveau d'avancement a afficher
     */
    void setGauge(int valeur) 
    {
    	m_jauge.setValue(valeur);
    }

    /**
     * Cette fonction permet de fixer les
     * coordonnees reçues en parametres.
     * @param x est l'abscisse du point a fixer.
     * @param y est l'ordonnee du  point a fixer.
     */
    void setCoordinates(double x, double y) 
    {
        m_x = x;
        m_y = y;
        displayCoordinates();
        displayXYPanel();
    }

    /**
     * Afficher la carte 1.
     */

    void displayXYPanel() 
    {
        m_layout.show(this, PANEL_XYSD);
    }

    /**
     * Afficher la carte 3.
     *
     */
    void displayGaugePanel() 
    {
        m_layout.show(this, PANEL_GAUGE);
    }
    /**
     * Cette fonction permet d'afficher/d'effacer
     * l'echelle de distance seulement.
     * @param state est l'etat de l'echelle.
     */

    void displayScale(boolean state) 
    {
    	m_displayScale = state;
    	m_eraseScale = !state;
    	displayScale();
    }
}
