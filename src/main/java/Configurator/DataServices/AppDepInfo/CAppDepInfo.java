package Configurator.DataServices.AppDepInfo;

import Common.Product.CPGHierarchy;

import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.Tools.CDBHierarchyLoader;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Diese Klasse arbeitet als Datencontainer fuer die ProductTemplates oder
 * ProductTemplateSnippets:
 * <ul>
 * <li>abhaengige Attribute</li>
 * <li>Anwendungshierarchie</li>
 * </ul>
 *
 * Ueber den Namen des Produktannahmetemplates wird die Hierarchie der
 * Applikation geladen.
 */
public class CAppDepInfo {

	// Matrix fuer die abhaengigen Attribute
	private HashMap<String, TreeMap<String, CAppDepAttribut>> m_hmAppDepAttributs;

	// Info ueber die Hierarchie
	private CPGHierarchy mRootHierarchy;

	/**
	 * @param pErzGr die Erzeugnisgruppe
	 * @param pTakID die Takt-ID
	 * @return Liefert das CAppDepAttribut aus m_hmAppDepAttributs
	 */
	private CAppDepAttribut getAppDepAttribut(final String pErzGr, final String pTakID) {
		final TreeMap<String, CAppDepAttribut> tm = m_hmAppDepAttributs.get(pErzGr);
		return (tm == null ? null : tm.get(pTakID));
	}

	/**
	 * Konstruktor fuer die Klasse.
	 * 
	 * @param pAppName Applikationsname
	 * @param pServiceID service id
	 */
	public CAppDepInfo(final String pAppName, final CSID pServiceID) throws Exception {
		if (pAppName == null)
			throw new Exception("no application name");

		try {
			// A failed load is only printed; mRootHierarchy then stays null and getHierarchyTree
			// returns null.
			mRootHierarchy = CDBHierarchyLoader.loadHierarchy(pServiceID, pAppName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// abhaengige Attribute laden
		m_hmAppDepAttributs = loadAppDepAttribs();
	}

	/**
	 * Diese Methode laedt die HashMap mit den TreeMaps fuer die
	 * abhaengigen Attribute, gruppiert nach Erzeugnisgruppe.
	 * 
	 * Holt sich die attribute loest so das mapping auf und legt das neue
	 * appdepattribute ins hashmap rein
	 */
	private HashMap<String, TreeMap<String, CAppDepAttribut>> loadAppDepAttribs()
	{
		final HashMap<String, TreeMap<String, CAppDepAttribut>> result =
			new HashMap<String, TreeMap<String, CAppDepAttribut>>();
		
		try {
			// Abfrage
			String sSQL = "SELECT Attrib2ProductRelation.*, Mapping.TAK_SHORT as TAK_SHORT " +
					"FROM Attrib2ProductRelation INNER JOIN Mapping " +
					"ON (Attrib2ProductRelation.TAK_ID = Mapping.TAK_LONG) " +
					"AND (Attrib2ProductRelation.ERZGR = Mapping.ErzGr) " +
					"UNION ALL " +
					"SELECT Attrib2ProductRelation.*, Attrib2ProductRelation.Tak_id as TAK_SHORT " +
					"FROM Attrib2ProductRelation LEFT JOIN Mapping " +
					"ON (Attrib2ProductRelation.TAK_ID = Mapping.TAK_LONG) " +
					"AND (Attrib2ProductRelation.ERZGR = Mapping.ErzGr) " +
					"WHERE Mapping.Tak_Long IS NULL";

			// The first SELECT gives rows with a Mapping entry, with TAK_SHORT taken from Mapping;
			// the second gives rows without one, with TAK_SHORT being their own TAK_ID.
			final Cursor cFKT = DatabaseAPI.sendSqlCommand(sSQL);

			if (cFKT != null) {
				// move(1) steps forward from before the first row and returns false past the last
				// row.
				while (cFKT.move(1)) {
					final String erzgrValue = cFKT.getString(1).trim();
					// TAK_SHORT follows all Attrib2ProductRelation columns, so index 8 holds only
					// while that table has exactly eight columns.
					final String takIDValue = cFKT.getString(8).trim();
					final short val = cFKT.getShort(2);

					TreeMap<String, CAppDepAttribut> appDepAttribs = result.get(erzgrValue);
					if (appDepAttribs == null) {
						appDepAttribs = new TreeMap<String, CAppDepAttribut>();
						result.put(erzgrValue, appDepAttribs);
					}
					// A later row with the same ErzGr and TAK_SHORT replaces the earlier one.
					appDepAttribs.put(takIDValue, new CAppDepAttribut(erzgrValue, takIDValue, val));
				}
				cFKT.close();
			}
		} catch (Exception e) {				
			// Any failure, such as a null column value reaching trim, is only printed; the groups
			// loaded so far are returned.
			e.printStackTrace();	
		}
		return result;
	}

	/** ========== Ausgabestring erzeugen */
	public String toString() {
		final StringBuilder sbResult = new StringBuilder();

		sbResult.append("* APP DEP INFO* ");

		// Default-Attribute
		sbResult.append("- DEFAULT ATTRIBS - ");
		try {
			final Iterator<TreeMap<String, CAppDepAttribut>> iteratorG =
				m_hmAppDepAttributs.values().iterator();
			while (iteratorG.hasNext()) {
				final TreeMap<String, CAppDepAttribut> attr = iteratorG.next();
				sbResult.append('<');
				sbResult.append(attr.toString());
				sbResult.append('>');
			}
		} 
		catch (Exception ex) {
			sbResult.append("<none>");
			ex.printStackTrace();
		}

		return sbResult.toString();
	}

	/**
	 * @return this Hiearchy
	 */
	public CPGHierarchy getHierarchyTree() {
		return mRootHierarchy;
	}

	/**
	 * get the Rangfolge value
	 * @param pErzGr die Erzeugnisgruppe
	 * @param pTakID die Takt-ID
	 * @return Rangfolge, 0 wenn kein Eintrag vorhanden ist
	 */
	public int getRangfolge(final String pErzGr, final String pTakID) {
		// Returns 0 both for a missing entry and for a stored 0.
		final CAppDepAttribut appDepAttribut = getAppDepAttribut(pErzGr, pTakID);
		return (appDepAttribut == null ? 0 : appDepAttribut.getRangfolge());
	}

	/**
	 * get the Groups
	 * @param pErzGr die Erzeugnisgruppe
	 * @return the group
	 */
	public String getHierarchyGroup(final String pErzGr) {
		// Requires a loaded hierarchy that contains pErzGr, since neither the tree nor the found
		// element is checked for null.
		final CPGHierarchy hirarchyTreeElement = getHierarchyTree().getElementByErzGroup(pErzGr);
		return hirarchyTreeElement.getName();
	}
}
