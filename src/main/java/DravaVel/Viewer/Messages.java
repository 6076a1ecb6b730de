/*
 * Localized interface strings in French or English, chosen by one static language shared by the
 * whole package. setLangue switches the language and the getters check it when called, so strings
 * already placed in components keep the old language.
 */
package DravaVel.Viewer;

/****************************************************************************************
 * BILINGUISME
 */

class Messages 
{
	private static final String FRANCAIS = "fr";
	private static final String ANGLAIS  = "en";
	/**
	 * The getters compare with ==, which holds because m_langue is only ever assigned one of the
	 * two constants.
	 */
	private static String m_langue = FRANCAIS;

	static String getDistance() 
	{
		// Both branches return the same text, as they also do in getX and getY.
		if (m_langue == FRANCAIS)
			return " Distance: ";
		else
			return	" Distance: ";		
	}

	static String getX() {
    	if (m_langue == FRANCAIS)
    		return	" X: ";
    	else
    		return	" X: ";
    }

	/**
	 * Returns the same path whatever the language.
	 */
	static String getDefaut() {
        return "APIC\\Web";
    }

	static String getHyperLien() 
	{
    	if (m_langue == FRANCAIS)
    		return	" Mode HyperLien";
    	else
    		return	" Hyperlink mode";
    }

	static String getZoomIdentError() 
	{
    	if (m_langue == FRANCAIS) 
        	return "Il n'y a pas d'objet pour cet identifiant.";
    	else
        	return "There is no object for this identifier.";
    }

	static String getFermer() 
	{
    	if (m_langue == FRANCAIS)
    		return	"Fermer";
    	else
    		return	"Close";
    }

	static String getY() 
	{
    	if (m_langue == FRANCAIS)
    		return	" Y: ";
    	else
    		return	" Y: ";
    }

	static String getSelection() 
	{
    	if (m_langue == FRANCAIS) 
        	return "Mode SELECTION";
    	else
        	return "SELECTION mode";
    }

	static String getAttention() 
	{
    	if (m_langue == FRANCAIS)
    		return	"  Attention ! ";
    	else
    		return	"  Warning ! ";}

	/**
	 * Matching ignores case, so "EN" selects English; an unknown code such as "de" leaves the
	 * language unchanged and returns the current one. A null argument throws NullPointerException.
	 */
	static String setLangue(String langue) 
	{ 
		if(langue.equalsIgnoreCase(FRANCAIS)) {
			m_langue = FRANCAIS;
		} else if(langue.equalsIgnoreCase(ANGLAIS)) {
			m_langue = ANGLAIS;
		}

		return m_langue; 
	}

	static String getLangue() 
	{ 
		return m_langue; 
	}

	static String getZoneDeStatut() 
	{
    	if (m_langue == FRANCAIS)	
    		return	" Zone de statut";
    	else
    		return	" Status area";
    }

	static String getInitError() 
	{ 
		if (m_langue == FRANCAIS) 
        	return "L'application n'a pu être initialisée, sortie ...";
    	else
        	return "The application was not initialized, exit... ";
    }

	static String getRequestError() 
	{
    	if (m_langue == FRANCAIS)
    		return	"La requête a échoué";
    	else
    		return	"The request failed";
    }

	static String getEchelle() 
	{    
    	if (m_langue == FRANCAIS)
    		return	" Echelle: ";
    	else
    		return	" Scale: ";
   	}
}
