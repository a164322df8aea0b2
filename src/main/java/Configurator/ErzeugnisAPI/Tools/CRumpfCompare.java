package Configurator.ErzeugnisAPI.Tools;

import java.util.Locale;

/**
 * Vergleicht einen Rumpf-Ausdruck mit dem Rumpf einer Erzeugnisgruppe.
 * 
 *
 */
public class CRumpfCompare {

	
	/**
	 * Returns false if either rumpf is null. With variabel false, a match is only tried when
	 * prodRumpf is shorter than userRumpf.
	 */
	public static boolean matches(String userRumpf, String userErzgr, String prodRumpf, boolean variabel) {
		
    	boolean ok = false;

    	// Parameter prüfen
    	if ((userRumpf != null) && (prodRumpf != null)) {
    		
            // Wir fangen an ...
            if (variabel || prodRumpf.length() < userRumpf.length()) {

            	// Upper-casing with the English locale keeps the comparison independent of the
            	// device language. The "%" wildcards are stripped.
            	userRumpf = userRumpf.toUpperCase(Locale.ENGLISH).replace("%", "");

        		// Erzeugnisgruppe angegeben ?
        		if (userErzgr != null) {
    
        			// Passt der Rumpf dieser Gruppe zum übergebenen Wert ?
        	    	ok = userRumpf.startsWith(userErzgr.toUpperCase(Locale.ENGLISH));
        		}

                // Noch immer nicht fündig geworden ?
            	if (ok == false) {
            		
	    			//anpassen der wildcard chars an regex
	    			String regex = "^" + prodRumpf.toUpperCase(Locale.ENGLISH).replaceAll("_", ".") + ".*";	    			
	    			ok = userRumpf.matches(regex);
            	}

            	// Immer noch nicht gefunden ?
        		if (ok == false && variabel) {

        			// Andersherum probieren
	    			String regex = "^" + userRumpf.toUpperCase(Locale.ENGLISH).replaceAll("_", ".") + ".*";	    			
	    			// The reverse test lets shorter user input such as "3VA" match a longer
	    			// product rumpf such as "3VA1_".
	    			ok = prodRumpf.matches(regex);
        		}
            }
        }
    	return ok;
    }   
}
