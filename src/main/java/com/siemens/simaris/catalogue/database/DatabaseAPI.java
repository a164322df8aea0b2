/*
 * Keeps one shared SQLite connection and one configurator API instance in a static singleton that
 * init creates and finish tears down, and every static accessor reads through it, so init must run
 * first. Group names are read once from the productgroups table into a map keyed by upper-cased
 * rumpf and kept until the language changes. Product lookups open a configurator session by
 * product number, build a RequestValueSet of default constraints and query again for a configured
 * product. The remaining methods walk the product group tree, collapsing single-child chains below
 * depth two and flattening branches to leaves.
 */
package com.siemens.simaris.catalogue.database;

import Common.Product.CAttribute;
import Common.Product.CPGHierarchy;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.Enums.CSID;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.product.utils.ProductUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DatabaseAPI
 * 
 * All for the SQL Database access to the simatic configuration device database 
 */
public class DatabaseAPI {

	/** Single interface attributes */
	public final static double U_DEFAULT_LV = 400; //V
	public final static double U_DEFAULT_MV = 20000; //v
	/**
	 * Default ambient temperature used by the one- and two-argument getProduct overloads.
	 */
	public final static double THETA_DEF    =  35;
	
	public final static double REL_UMZ_DEFAULT = 50;
	public final static double ICU_MV_RELAY = 800;
	
	/** single connection to the database devices.db3 file */
	private SQLiteDatabase mDatabase 	   = null;
	/** Contails all possible producst groups */
	private Map<String,String> mGroups 	   = new HashMap<String, String>();
	
	/** Product Group Hierarchy */
	private CPGHierarchy mHierarchyRoot 	= null;
	
	/** Erzeugnis */
	private CErzeugnisAPI mApi;
	
	
	/** Singleton existing database */
	static DatabaseAPI sSingleton 		   = null;
	
	/** ONLY ONE Connection ***
	 * Initializing with the database connection */
	private DatabaseAPI(SQLiteDatabase database){
		// The configurator API and hierarchy are set by init after construction, so an instance
		// built here alone is not yet usable.
		mDatabase = database;
	}

	
	
	
	/** Output: important informations, what ist really stored in the database **
	 * Get list of all groups in the database
	 * @return the map included all groups
	 */
	public static Map<String, String> getGroups() {
		// The query runs only while the cache is empty; setSID clears the cache to force a reload.
		if(sSingleton.mGroups.isEmpty()){
			Cursor cur = sSingleton.mDatabase.rawQuery("SELECT erzgr, rumpf FROM productgroups ORDER BY erzgr;", (String[])null);

			// move(1) advances one row and returns false past the last row, which ends the loop.
			while(cur.move(1)){
				// Rows rejected by the ProductUtils group check are skipped; the others map
				// upper-cased rumpf to upper-cased erzgr, so a later duplicate rumpf overwrites an
				// earlier one.
				String erzgruppe = cur.getString(0);
				
				//Dont Add Trenner
				if(!ProductUtils.isTrennerGroup(erzgruppe))
					sSingleton.mGroups.put(cur.getString(1).toUpperCase(Locale.ENGLISH), erzgruppe.toUpperCase(Locale.ENGLISH));
			}
			cur.close();
		}
			
		
		// Returns the shared cache itself, so a caller that changes the map changes it for every
		// other caller.
		return sSingleton.mGroups;
	}
	

	/**
	 * Get all product numbers of a group
	 * @param erzgr
	 * @return List of all product numbers for this erzgr
	 */
	public static List<String> getNumbers(final String erzgr){
		List<String> strNummbers = new LinkedList<String>();
		
		if(erzgr != null){
			// getGroup accepts either a group name or a body key and returns null for unknown
			// input, which leaves the list empty.
			String group = DatabaseAPI.getGroup(erzgr);
			if(group != null){
				// The table name is concatenated into the SQL inside brackets, because identifiers
				// cannot be bound as parameters.
				String SQL = "SELECT erzeugnisnummer FROM ["+group+"] ORDER BY erzeugnisnummer" +";";
				
				Cursor cur = sSingleton.mDatabase.rawQuery(SQL, (String[])null);
				strNummbers.clear();
				
				while(cur.move(1)){
					strNummbers.add(cur.getString(0));
				}
				cur.close();
			}
		}
		
		return strNummbers;
	}

	public static String getGroup(String erzgr){
		String groupName = null;
		// Map values are upper-cased group names, so a matching erzgr is returned unchanged; any
		// other value is treated as a body key and upper-cased before the lookup. Example: with
		// {"ABC" -> "X1"}, both "X1" and "abc" give "X1", while "x1" gives null.
		if(!getGroups().values().contains(erzgr)){
			if(erzgr != null){
				groupName = getGroups().get(erzgr.toUpperCase(Locale.ENGLISH));		
			}
		}else{
			/** It is a valid name **/
			groupName = erzgr;
		}
		return groupName;
	}

	public static Hashtable<String, String> getData(String body, String number){
		Hashtable<String, String> table=new Hashtable<String, String>();
		// The body is upper-cased to form the table name, and the number is bound as the LIKE
		// pattern.
		String SQL = "SELECT * FROM ["+body.toUpperCase(Locale.ENGLISH)+"] WHERE erzeugnisnummer like ?;";
		Cursor allData = sSingleton.mDatabase.rawQuery(SQL, new String[]{String.valueOf(number)});

		// When several rows match, later rows overwrite earlier values for the same column, so the
		// table holds the last row's values. Null names and values are skipped because Hashtable
		// rejects nulls.
		while(allData.move(1)){
			
			int columncount =allData.getColumnCount();
			
			for(int i= 0; i<columncount; i++){
				String columnname = allData.getColumnName(i);
				String datavalue = allData.getString(i);
						
				if(columnname!=null && datavalue!=null){
					table.put(columnname, datavalue);
				}
			}
			
		}
		allData.close();
		return table;
	}

	public static boolean existNumber(String body, String number){
		boolean bExist = false;
		if(body!= null && number!=null){
			String SQL = "SELECT erzeugnisnummer FROM ["+body+"] WHERE erzeugnisnummer like ?;";
			Cursor allData = sSingleton.mDatabase.rawQuery(SQL, new String[]{number});

			bExist = false;
			while(allData.move(1)){
				// Compares the upper-cased number with the stored value exactly, and each row
				// overwrites the flag, so the result reflects only the last row returned.
				bExist = number.toUpperCase(Locale.ENGLISH).equals(allData.getString(0));
			}

			allData.close();
		}

		return bExist;
	}

	public static void finish(){
		if(sSingleton != null){

			// The connection is closed and the session ended before the singleton is cleared, so
			// the next init builds a fresh instance.
			sSingleton.mDatabase.close();
			sSingleton.mDatabase=null;
			sSingleton.mApi.endSession();
			sSingleton = null;
			
		}
	}
	
	public static SQLiteDatabase getDatabase(){
		
		return sSingleton != null ? sSingleton.mDatabase : null;
	}
	
	public static CPGHierarchy getProductTree(){
		if(sSingleton.mHierarchyRoot == null)
			sSingleton.mHierarchyRoot = sSingleton.mApi.getPGHierarchy();
		// The hierarchy is fetched once per API instance; init and setSID fill it in advance.
		return sSingleton != null ? sSingleton.mHierarchyRoot : null;
	}
	
	public static CErzeugnisAPI getAPI(){
		
		return sSingleton != null ? sSingleton.mApi : null;
	}
	
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor sendSqlCommand(String sql){
		return sSingleton.mDatabase.rawQuery(sql, null);
	}
	
	/**
	 * Matches column names case-insensitively and returns -1 for a null cursor, a null header or
	 * no match.
	 */
	public static int getColumnIndex(Cursor cur, String headerToSearch){
		if(cur != null && headerToSearch != null){
			for(int i = 0; i<cur.getColumnCount(); i++ ){
				if(headerToSearch.equalsIgnoreCase(cur.getColumnName(i)))
					return i;
			}
		}
		return -1;
	}

	
	/** Ends the initialization **/
    public static boolean init(SQLiteDatabase readableDatabase, CSID SID) {
		/** Singel Object is declared static and deleted in the finish()***/
		if(sSingleton == null || sSingleton.mApi.getLangID() != SID){
			// A new instance is built only when none exists or the language ID differs; otherwise
			// the given database is ignored and the current one is kept.
			sSingleton = new DatabaseAPI(readableDatabase);
			sSingleton.mApi = new CErzeugnisAPI(SID);
			sSingleton.mHierarchyRoot = sSingleton.mApi.getPGHierarchy();
			// Fills the group cache at once, so later lookups read from the map.
			getGroups();
		}
		// Returns false when the helper could not open any database.
		return (sSingleton.mDatabase != null);
    }

    
    public static void setSID(CSID sid){
    	// Keeps the connection but replaces the API, the hierarchy and the group cache for the new
    	// language; before init it does nothing.
    	if(sSingleton != null && sSingleton.mApi.getLangID() != sid){
			sSingleton.mApi = new CErzeugnisAPI(sid);
			sSingleton.mHierarchyRoot = sSingleton.mApi.getPGHierarchy();
			sSingleton.mGroups.clear();
			getGroups();
    	}
    }
    
	public static CProduct getProduct(String erzeugnisNummer){
		return getProduct(erzeugnisNummer, DatabaseAPI.U_DEFAULT_LV);
	}
	
	public static CProduct getProduct(String erzeugnisNummer, double spannung){
		return getProduct(erzeugnisNummer, spannung, DatabaseAPI.THETA_DEF);
	}
	
	public static CProduct getProduct(String erzeugnisNummer, double spannung, double tempamb){
		CProduct product = null;
		if(erzeugnisNummer != null && erzeugnisNummer.length()>0){
			/** Get the Device Instance from Database **/
			erzeugnisNummer = erzeugnisNummer.toUpperCase(Locale.ENGLISH);
			
			CProduct defaultProduct = null;
			try {
				// The upper-cased number is suffixed with $ to start the session. If this fails,
				// defaultProduct stays null, and getDefaultValues then picks defaults by number
				// prefix.
				sSingleton.mApi.startSessionByMlfb(erzeugnisNummer+"$");
				defaultProduct = sSingleton.mApi.queryProductForConfiguration( null );
			} catch (ConfiguratorException e) {
				e.printStackTrace();
			}


			/** Default Werte werden vorbelegt ***/
			RequestValueSet defaultValues = getDefaultValues(defaultProduct, erzeugnisNummer, spannung, tempamb);

			product = defaultProduct;
			
			try {
				/** Hole über Tmeporäre Session die Daten **/ 
				sSingleton.mApi.startSessionByMlfb(erzeugnisNummer+"$");
				// A second session starts from a fresh state. Constraints are applied only when
				// the number derived from the session's attributes starts with the requested
				// number; otherwise the default product is returned.
				if(sSingleton.mApi.getMLFBByAttributes().startsWith(erzeugnisNummer)){/**Erzeugnis Eine MLFB ***/
					
					sSingleton.mApi.queryPossibleAttributesAndValues(defaultValues.getAttributes(), defaultValues.getComparators(), defaultValues.getValues());
					sSingleton.mApi.processNotAuswahlrelevant();
					CProduct configured = sSingleton.mApi.queryProductForConfiguration( null );

					try {
						// A configured result whose number starts with "Not" is discarded, so the
						// product becomes null rather than falling back to the default.
						if (configured != null && configured.getMlfb() != null
								&& configured.getMlfb().startsWith("Not")) {
							configured = null;
						}
					} catch (Exception e) {
					}
					product = configured;
				
				}

			} catch (Exception e) {
				/** Keep the product of the default session **/
				product = defaultProduct;
			}
		}		
		
		return product;
		
	}
	
	private static RequestValueSet getDefaultValues(CProduct product, String erzeugnis, double spannung, double tempamb) {
		RequestValueSet set = new RequestValueSet();
		// With a product, a default is added only when the attribute is a CAttributeWithIDs with
		// no selected value, so existing selections are kept.
		if(product != null){
			/** Spannung **/
			CAttribute attribute = product.getAttributeByTAKID("ABRP00000000");
			if(CAttributeWithIDs.class.isInstance(attribute))
				if(CAttributeWithIDs.class.cast(attribute).getSelectedValue() == null)
					set.add("ABRP00000000", ">=", Double.valueOf(spannung));
			
			/** Umgebungstemperatur **/
			attribute = product.getAttributeByTAKID("ACNV00000000");
			if(CAttributeWithIDs.class.isInstance(attribute))
				if(CAttributeWithIDs.class.cast(attribute).getSelectedValue() == null)
					set.add("ACNV00000000", ">=", Double.valueOf(tempamb));
			
			/** Versorgungsspannung von AMZ BP **/
			attribute = product.getAttributeByTAKID("AAMZ00000000");
			if(CAttributeWithIDs.class.isInstance(attribute))
				if(CAttributeWithIDs.class.cast(attribute).getSelectedValue() == null){
					// The value of one attribute is copied as an exact (==) constraint on another
					// attribute.
					Object defaultU = getDefinedValue(product, erzeugnis, "AEFB00000000");
					if(defaultU != null)
						set.add("AAMZ00000000", "==", defaultU);
				}
			
		}else{
			/** Erzeugnis selektion **/
			if(!ProductUtils.isMvFuse(erzeugnis) && !ProductUtils.isMvRelais(erzeugnis)){//Keine Defaults für MV Sicherung / Relais
				
				// Without a product, defaults depend on the number prefix. Example: "5SL..." gets
				// no voltage constraint but still the temperature one, unless ProductUtils classes
				// it as an MV fuse or relay.
				if(!(erzeugnis.startsWith("5SL") || erzeugnis.startsWith("5SY60") || erzeugnis.startsWith("5SU")) )
				{
					/** Spannung **/
					set.add("ABRP00000000", ">=", Double.valueOf(spannung));
				}
				/** Umgebungstemperatur **/
				if(!erzeugnis.startsWith("3UF)")){
					set.add("ACNV00000000", ">=", tempamb);
				}
				
				
				
				if(erzeugnis.startsWith("3WL1") && !erzeugnis.startsWith("3WL10") ){
					
					/** Bemessungsspannung hole Spannung AMZ BP **/
					Object defaultU = getDefinedValue(product, erzeugnis, "AEFB00000000");
					if(defaultU != null)
						set.add("AAMZ00000000", "==", defaultU);
				}
			
			}
		}

		return set;
	}
	
	private static Object getDefinedValue(CProduct product, String erzNr, String takid){
		Object obj = null;
		if(product != null){
			CAttribute attribute = product.getAttributeByTAKID(takid);
			if(attribute != null){
				obj  = attribute.getValue();
			}
		}
		return obj;
	}
	
	
	
	public static boolean existGroup(String group) {
		
		// Looks up by body key rather than by group name, and is case-sensitive, unlike getGroup.
		return getGroups().get(group) != null;
	}

	/** Database Procedures  **/
	/** Ende All for the SQL Database access to the simatic configuration device database **/


	/** ALL FOR THE UI **/
	public static List<String> getBodies() {
		List<String> bodies = new LinkedList<String>();
		
		bodies.addAll(getGroups().keySet());
	    // Returns a new sorted list of the body keys.
	    Collections.sort(bodies);
		
		return bodies;
	}
	 
	
	
	/**
	 * Get Nodeselector from the tree the node handled with a body and the parentmost 
	 * 
	 * @param hierarchie
	 * @return the handled parent node or null
	 */
	public static CPGHierarchy getParentGroup(CPGHierarchy hierarchie){
		// Collects the ancestors between the node and the root (excluding both), root side first,
		// and keeps those found among their parent's filtered children. The last one kept, nearest
		// the node, is returned.
		List<CPGHierarchy> productAncestor = new LinkedList<CPGHierarchy>();
		
		if(hierarchie != null){
			List<CPGHierarchy> groupParents = new LinkedList<CPGHierarchy>();
			
			CPGHierarchy parent = hierarchie;
			CPGHierarchy root   = DatabaseAPI.getProductTree();
			while(parent != null && parent != root){
				
				if(parent != hierarchie){
					groupParents.add(0, parent);
				}
				parent = parent.getParent();
			}
			
			for(CPGHierarchy parentsHierarchyLevel: groupParents ){
				if(parentsHierarchyLevel.getParent() != null)
				if(getFilteredNodes(parentsHierarchyLevel.getParent().getChildren(), false).contains(parentsHierarchyLevel)){
					productAncestor.add(parentsHierarchyLevel);
				}
			}
		}
		
		return !productAncestor.isEmpty() ? productAncestor.get(productAncestor.size()-1) : null;
	}
	
	public static boolean isLeaf(CPGHierarchy node){
		return node != null && (node.getChildren() == null || node.getChildren().isEmpty());
	}
	
	/**
	 * Each node is first collapsed by getFilteredNode. If any result has no children, the whole
	 * list is flattened to leaves. Example: at depth one or two, [A with leaves a1,a2; leaf B]
	 * becomes [a1,a2,B].
	 */
	public static List<CPGHierarchy> getFilteredNodes(List<CPGHierarchy> nodes, boolean third) {
		List<CPGHierarchy> filtered = new LinkedList<CPGHierarchy>();
		boolean hasLeaf = false;
		for(CPGHierarchy node: nodes){
			/** Is the Parent must be handled ? **/
			int depth = getDepth(node);
			node = getFilteredNode(depth, node);
			filtered.add(node);
			
			if(node.getChildren().isEmpty())
				hasLeaf = true;
		}
		
		
		if(hasLeaf){
			LinkedList<CPGHierarchy> unflattened = new LinkedList<CPGHierarchy>();
			unflattened.addAll(filtered);
			filtered.clear();
			
			for(CPGHierarchy node: unflattened){
				if(isLeaf(node)){
					filtered.add(node);
				}else{
					filtered.addAll(getLeafes(node));
				}
			}
		}
		return filtered;
	}

	private static int getDepth(CPGHierarchy node) {
		// Counts ancestors, so the root has depth 0.
		CPGHierarchy parent = node.getParent();
		int depth = 0;
		while(parent != null){
			depth++;
			parent =parent.getParent();
		}
		return depth;
	}
	
	public static List<CPGHierarchy> getHierarchyTree(EObjectItem item){
		
		// A null item gives a null group and therefore an empty list.
		return getHierarchyTree(item != null ? item.getProduct().getProductgroupID() : null);
	}
	
	public static List<CPGHierarchy> getHierarchyTree(String erzgr){
		List<CPGHierarchy> models = new LinkedList<CPGHierarchy>();
		
		if(erzgr != null){
			List<CPGHierarchy> groupParents = new LinkedList<CPGHierarchy>();
			
			CPGHierarchy root   = getProductTree();
			// Unlike getParentGroup, the located node itself is part of the path.
			CPGHierarchy parent = root.getElementByErzGroup(erzgr);
			
			while(parent != null && parent != root){
				groupParents.add(0, parent);
				parent = parent.getParent();
			}
			
			for(CPGHierarchy parentsHierarchyLevel: groupParents ){
				if(parentsHierarchyLevel.getParent() != null)
				if(getFilteredNodes(parentsHierarchyLevel.getParent().getChildren(), false).contains(parentsHierarchyLevel)){
					models.add(parentsHierarchyLevel);
				}
			}
			
		}
		
		
		return models;
	}

	
	static private CPGHierarchy getFilteredNode(int depth, CPGHierarchy filter){
		// Only nodes deeper than two skip single-child chains, stopping at the first node with
		// zero or several children. Example: at depth 3, X→Y→{Z1,Z2} returns Y.
		if(depth > 2){
			while(filter.getChildren().size() == 1){
				filter = filter.getChildren().get(0);
			}
		}
		
		return filter;
	}
	
	private static List<? extends CPGHierarchy> getLeafes(CPGHierarchy node) {
		List<CPGHierarchy> subBranches = new LinkedList<CPGHierarchy>();
		// Recurses depth-first, so leaves come out in left-to-right tree order.
		if(node.getChildren().isEmpty()){
			subBranches.add(node);
		}else{
			for(CPGHierarchy leaf: node.getChildren()){
				subBranches.addAll(getLeafes(leaf));
			}
		}
		return subBranches;
	}


	
}
