/*
 * Runs product-configuration queries against a CSessionList. Callers pass parallel lists of TAK
 * IDs, comparison operators and values; these are validated and expanded into CDatenComp
 * conditions, either in input order or grouped by operator, and then handed to the session list.
 * Product and attribute results get a rank looked up in the CAppDepInfo built by the constructor.
 * Session state lives in mSessionList: openSession and the helpers that call it create sessions
 * there, and getMLFBs and checkMLFBUseOpenSession close theirs before returning. Translation
 * re-queries a product's selection-relevant values in a session for the target language and copies
 * the result back only when each such attribute has a single non-list value.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.AppDepInfo.CAppDepInfo;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CSID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Interne Erzeugnis-API für den Zugriff auf eine Session
 */
class CInternalErzeugnisAPI {
	// Objekte für die Datenzuordnung über Sessions
	private CAppDepInfo	mAppDepInfo		=	null;	
	/**
	 * Language of the language package, passed to both the session list and CAppDepInfo so they
	 * use the same language.
	 */
	private CSID	mLangId			=	null;
	private CSessionList mSessionList	=	null;

	/**
	 * When true, translateProduct runs even if the product's text language already matches the
	 * requested one.
	 */
	private boolean mForceTranslate		=	false;

	/**
	 * Erzeugt die interne Erzeugnis-API.
	 * 
	 * @param langID
	 * 				Sprach-ID des Sprachpaketes
	 */
	public CInternalErzeugnisAPI(CSID langID) {
		final String _appname="curves";
		mLangId=langID;
		mSessionList= new CSessionList(mLangId);
		try {
			// Upper-casing with Locale.ENGLISH keeps the key independent of the default locale; if
			// construction throws, the stack trace is printed and mAppDepInfo stays null.
			mAppDepInfo = new CAppDepInfo(_appname.toUpperCase(Locale.ENGLISH),	mLangId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws ConfiguratorException for a null list or for any size mismatch among the three
	 * parallel lists; empty lists of equal size pass.
	 */
	private void checkVectors(List<String> takIDList,List<String> compareoperatorList,List<Object> valueList) throws ConfiguratorException {
		if (takIDList==null)
			throw new ConfiguratorException("","",0,"No TAK_IDs given!","");
		if (compareoperatorList==null)
			throw new ConfiguratorException("","",0,"No Compareoperators given!","");
		if (valueList==null)
			throw new ConfiguratorException("","",0,"No Data given!","");

		if (takIDList.size()!=compareoperatorList.size())
			throw new ConfiguratorException("","",0,"Vector size doesn't match","");
		if (takIDList.size()!=valueList.size())
			throw new ConfiguratorException("","",0,"Vector size doesn't match","");
		if (compareoperatorList.size()!=valueList.size())
			throw new ConfiguratorException("","",0,"Vector size doesn't match","");
	}
	
	/**
	 * Turns the parallel lists into conditions in input order. A null, String or Number value
	 * yields one condition, a List value yields one per item sharing that index's TAK ID and
	 * operator, and values of any other type add nothing. Example: IDs [A,B], operators [==,>=],
	 * values ["x",[1,2]] give A=="x", B>=1, B>=2.
	 */
	private List<CDatenComp> generateQueryVectorUnsorted(List<String> TAK_IDs,List<String> Compareoperators,List<Object> Data) {
		List<CDatenComp> ret = new ArrayList<CDatenComp>();	
		
		for (int i=0;i<TAK_IDs.size();i++) {
			Object data = Data.get(i);
			if (data==null || String.class.isInstance(data) || Number.class.isInstance(data)) {
				CDatenComp dc = new CDatenComp();
				dc.setTAK_ID(TAK_IDs.get(i));		
				dc.setComperator(Compareoperators.get(i));	
				if (data!=null) {
					if (String.class.isInstance(data)) {
						dc.setText((String)data);
					}
					else if (Number.class.isInstance(data)) {
						dc.setZahl(Number.class.cast(data));	
					}				
				}
				ret.add(dc);
				
			}else if (List.class.isInstance(data)) {
				List<Object> dataList = (List)data;
				String tak_id = TAK_IDs.get(i);
				String comp = Compareoperators.get(i); 
				for (int j=0; j<dataList.size(); j++) {
					Object listItem = dataList.get(j);
					CDatenComp dc = new CDatenComp();
					dc.setTAK_ID(tak_id);		
					dc.setComperator(comp);	
					// A list item that is neither String nor Number still yields a condition, with
					// no text or number set.
					if (String.class.isInstance(listItem)) {
						dc.setText(listItem.toString());
					}
					else if (Number.class.isInstance(listItem)) {
						dc.setZahl(Number.class.cast(listItem));	
					}				
					ret.add(dc);
				}
				
			}
		}
		return ret;
	}

	/**
	 * Does the same expansion as generateQueryVectorUnsorted, but collects the conditions into
	 * eight buckets by operator and concatenates them in bucket order, keeping input order within
	 * each bucket. A null operator makes the String switch throw NullPointerException.
	 */
	private List<CDatenComp> generateQueryVector(List<String> TAK_IDs,List<String> Compareoperators,List<Object> Data) {
		List<CDatenComp> ret = new ArrayList<CDatenComp>();	
		// Bedingungen werden nach Vergleichsoperator gruppiert, Muster mit '%' kommen zuletzt
		List<List<CDatenComp>> elemids = new ArrayList<>();
		// Bucket indices are 0 for '==' and any unlisted operator, 1 '!=', 2 '<=', 3 '<', 4 '>=',
		// 5 '>', 6 '%=', and 7 for any String value containing '%', whatever its operator.
		for (int i=0;i<8;i++) {
			elemids.add(new ArrayList<>());
		}
		
		for (int i=0;i<TAK_IDs.size();i++) {
			int id = 0; // default '=='
			Object data = Data.get(i);
			if (data==null || String.class.isInstance(data) || Number.class.isInstance(data)) {
				switch (Compareoperators.get(i)) {
					case "<":
						id = 3;
						break;
					case "<=":
						id = 2;
						break;
					case "!=":
						id = 1;
						break;
					case ">":
						id = 5;
						break;
					case ">=":
						id = 4;
						break;
					case "%=":
						id = 6;
						break;
					}
				// The '%' test overrides the operator bucket. Example: operators [%=, ==, <] with
				// values ["ab", "a%", 5] land in buckets 6, 7 and 3, so the result order is 5,
				// "ab", "a%".
				if (String.class.isInstance(data) && ((String)data).contains("%")) id = 7;
				CDatenComp dc = new CDatenComp();
				dc.setTAK_ID(TAK_IDs.get(i));		
				dc.setComperator(Compareoperators.get(i));	
				if (data!=null) {
					if (String.class.isInstance(data)) {
						dc.setText((String)data);
					}
					else if (Number.class.isInstance(data)) {
						dc.setZahl((Number) data);	
					}				
				}
				elemids.get(id).add(dc);
			}else if (List.class.isInstance(data)) {
				List<Object> dataList = (List)data;
				String tak_id = TAK_IDs.get(i);
				String comp = Compareoperators.get(i); 
				for (int j=0; j<dataList.size(); j++) {
					Object listItem = dataList.get(j);
					// Here id is recomputed for every item, so the default branch resets it to 0
					// after an earlier item was moved to bucket 7.
					switch (comp) {
					case "<":
						id = 3;
						break;
					case "<=":
						id = 2;
						break;
					case "!=":
						id = 1;
						break;
					case ">":
						id = 5;
						break;
					case ">=":
						id = 4;
						break;
					case "%=":
						id = 6;
						break;					
					default:
						id = 0;
						break;
					}
					if (String.class.isInstance(listItem) && ((String)listItem).contains("%")) {
						id = 7;
					} 
					CDatenComp dc = new CDatenComp();
					dc.setTAK_ID(tak_id);		
					dc.setComperator(comp);	
					if (String.class.isInstance(listItem)) {
						dc.setText(listItem.toString());
					}
					else if (Number.class.isInstance(listItem)) {
						dc.setZahl(Number.class.cast(listItem));	
					}				
					elemids.get(id).add(dc);
				}
				
			}
		}
		
		for (List<CDatenComp> item: elemids) {
			ret.addAll(item);
		}
		return ret;
	}
	
	/**
	 * Sets each attribute's rank from CAppDepInfo, keyed by the product's group ID and the
	 * attribute's TAK ID; a null product is ignored. Every attribute must be a CAttributeWithIDs,
	 * or the cast throws ClassCastException.
	 */
	private void setRangfolge4Product(CProduct product){		
		if (product!=null){
			List<CAttribute> lAttr=product.getAttributes();
			for (CAttribute attr:lAttr){
				int rg=mAppDepInfo.getRangfolge(product.getProductgroupID(), attr.getTAKID());
				((CAttributeWithIDs)attr).setRangfolge(rg);
			}
		}
	}
	
	// ***************************************************************************************************
	// ALLGEMEINE FUNKTIONEN	
	// ***************************************************************************************************
	
	/**
	 * Language ID,  bei der die API instanziiert wurde
	 * @return Configurator/DataServices/Enums/CSID
	 * 				Sprach-ID des Sprachpaketes
	 */
	public CSID getLangID(){
		return mLangId;
	}
	
	/**
	 * Interne Funtion. Liefert die Implementierung der CAppDepInfo, die für die 
	 * Kopplung der Daten benutzt wird.
	 * 
	 * @return Configurator/DataServices/AppDepInfo/CAppDepInfo
	 * 				Die CAppDepInfo selbst
	 */
	public CAppDepInfo getAppDepInfo(){
		return mAppDepInfo;
	}
	
	/**
	 *  Eröffnet eine neue Session.
	 */
	public CSession openSession(String erzgroup,String esign,boolean useDep){
		return this.mSessionList.newSession(erzgroup, esign, useDep);
	}
	
	/**
	 *  Eröffnet eine neue Session und setzt die Such-Parameter auf die übergebenen Werte.
	 */
	public CSession openSession(String erzgroup,List<String> pTAK_IDList,List<String> pCompareOperatorList,List<Object>pValueList) throws ConfiguratorException{
		// Opens without an esign and without dependencies; the query runs only when a session was
		// created, and null is returned otherwise.
		CSession ret=this.openSession(erzgroup, null, false);
		if (ret!=null)
			queryAttributsAndValues(pTAK_IDList,pCompareOperatorList,pValueList);
		return ret;		
	}
	
	
	/**
	 * Wraps a single condition in one-element lists and queries in input order; unlike the list
	 * variant, it neither refills the attributes nor reports whether the query succeeded.
	 */
	protected void queryAttributsAndValues(String pTAK_ID,String pCompareOperator,Object pValue) throws ConfiguratorException{
		List<String> tak_id_List= new ArrayList<>();
		List<String> comp_List= new ArrayList<>();
		List<Object> value_List= new ArrayList<>();
		tak_id_List.add(pTAK_ID);
		comp_List.add(pCompareOperator);
		value_List.add(pValue);
		queryAttributsAndValues(tak_id_List,comp_List,value_List,false);
	}
	
	/**
	 * Grundlegende Funktion für die Zuweisung von Vergleichsbedingungen zu den einzelnen Merkmalen Der übergebene
	 * Wert wird untersucht und die entsprechende Operation wird ausgeführt.
	 * 
	 */
	public void queryAttributsAndValues(List<String> pTAK_IDList,List<String> pCompareOperatorList,List<Object> pValueList) throws ConfiguratorException{
		// Attributes are refilled only when the query succeeded, so invalid input is dropped
		// silently because the four-argument variant returns false.
		if (queryAttributsAndValues(pTAK_IDList,pCompareOperatorList,pValueList,false))
			mSessionList.fillAttribsWithData();
	}
	
	/**
	 * Grundlegende Funktion für die Zuweisung von Vergleichsbedingungen zu den einzelnen Merkmalen. Der übergebene
	 * Wert wird untersucht und die entsprechende Operation wird ausgeführt.
	 * 
	 */
	public boolean queryAttributsAndValues(List<String> pTAK_IDList,List<String> pCompareOperatorList,List<Object> pValueList,boolean order) throws ConfiguratorException{
		List<CDatenComp> ret;
		
		// A validation failure becomes a false result instead of propagating to the caller.
		try {
			this.checkVectors(pTAK_IDList, pCompareOperatorList, pValueList);
		} catch (ConfiguratorException e) {
			return false;
		}
		
		// order selects operator-grouped conditions; otherwise input order is kept.
		if (!order)
			ret=generateQueryVectorUnsorted(pTAK_IDList, pCompareOperatorList, pValueList);
		else
			ret=generateQueryVector(pTAK_IDList, pCompareOperatorList, pValueList);
		
		return mSessionList.SessionQueryValues(ret);	
	}
	
	
	// ***************************************************************************************************
	// FUNKTIONEN FÜR ÜBERSETZUNGEN
	// ***************************************************************************************************
	

	private CSession getSession4deSign(String pErzGroup) {
		// Opens a new session for the group with no esign and no dependencies.
		return this.openSession(pErzGroup, null, false);
	}
	
	/**
	 * Eröffnet eine Session für die übergebene Erzeugnisgruppe, setzt die Such-Parameter und liefert
	 * das daraus konfigurierte Produkt.
	 * 
	 */
	public List<CProduct> queryProductWithData(String pErzGroup,List<String> pTAK_IDList,List<String> pCompareOperatorList,List<Object> pValueList,boolean order) throws ConfiguratorException{
		// Stays null when the session cannot be opened, the query fails, autoSelect returns false
		// or no product is found; otherwise it holds the single configured product with ranks set.
		List<CProduct> lproducts=null;		
		CSession ps=getSession4deSign(pErzGroup);
		if (ps!=null){
			if (queryAttributsAndValues(pTAK_IDList,pCompareOperatorList,pValueList,order)){
				if (mSessionList.autoSelect(pTAK_IDList)){
					CProduct prod = mSessionList.queryProductForConfiguration(null);		
					if (prod!=null)
						setRangfolge4Product(prod);
					if (prod!=null){
						lproducts=new ArrayList<>();
						lproducts.add(prod);
					}
				}
			}
		}
		return lproducts;
	}
	
	/**
	 * Übersetzungsmechanismus.
	 * 
	 */
	public void translateProduct(CProduct pProduct,String pSSPRegKz) throws ConfiguratorException{
		// Runs when the product's text language differs from pSSPRegKz, ignoring case, or when
		// translation is forced; getTextLanguage must not return null.
		if ( (!pProduct.getTextLanguage().equalsIgnoreCase(pSSPRegKz)) 
		  || (forceTranslate())){
			List<CAttribute> sAtts = pProduct.getAttributes();
			List<String> sTakIDList = new ArrayList<>();
			List<String> sCompOpList = new ArrayList<>();
			List<Object> sValues = new ArrayList<>();
			String _es;
			CAttribute sAttr;
			
			for (int i=0;i<sAtts.size();i++){
				sAttr=sAtts.get(i);
				// Only selection-relevant attributes are carried over, each as an equality on its
				// current value.
				if (sAttr.isRelevantForSelection()){
			  		sTakIDList.add(sAttr.getTAKID());
					sCompOpList.add(CCompareOperator.EQUAL.toString());
					sValues.add(sAttr.getValue());
				}
			}
			checkVectors(sTakIDList, sCompOpList, sValues);		

			// Called for its side effect of opening a session for the MLFB plus '$' with no
			// conditions; its returned list is not used.
			queryProductWithData(pProduct.getMlfb()+"$",new ArrayList<>(),new ArrayList<>(),new ArrayList<>(),false);
			CSession s =mSessionList.getSession();

			List<CDatenComp> query = generateQueryVectorUnsorted(sTakIDList, sCompOpList, sValues);
				
			//Suchanfrage reduzieren auf ENV- und MABI-Merkmale
			for (int i=query.size()-1;i>=0;i--) {
				CDatenComp query_dc = query.get(i);
				if(!s.isEnvTak(query_dc.getTAK_ID()) && !s.isMainTak(query_dc.getTAK_ID())) {
					// Counting down lets remove(i) run without shifting the entries still to be
					// checked.
					query.remove(i);
				}
			}
						
			s.queryValues(query);
				
			_es = pProduct.getMlfb()+"$";
			// Builds the translated session from s, using the language given by pSSPRegKz and the
			// same MLFB plus '$' group.
			CSession mlfbSession = new CSession(CSID.getSID(pSSPRegKz),s,_es,false);	
			mlfbSession.fillAttribsWithData(true);
			CProduct trProduct =mlfbSession.queryProductForConfiguration();
			
			// pProduct is changed only for a consistent result; otherwise it keeps its attributes
			// and language.
			if (isConsistent(trProduct)) {
				pProduct.setAttribute(trProduct.getAttributes());
				pProduct.setTextLanguage(pSSPRegKz);
				pProduct.setProductgroup(trProduct.getProductgroup());
			}
		}
	}

	/**
	 * Returns false for a null product, and true for a product without any selection-relevant
	 * attribute.
	 */
	private boolean isConsistent(CProduct trProduct) {
		boolean ret=false;
		ret=(trProduct!=null);
		if (ret) {
			// Ein auswahlrelevantes Merkmal ohne eindeutigen Wert macht das Produkt inkonsistent
			for (CAttribute attr:trProduct.getAttributes()) {
				if (attr.isRelevantForSelection()) {
					if ((attr.getValue()==null)||(List.class.isInstance(attr.getValue())))
						return false;
				}
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Applies a new query while keeping earlier single-value choices where possible. The attribute
	 * snapshot and the selection order are taken before the session is reset; after the new
	 * conditions are applied, each previously selected TAK that had exactly one value is
	 * re-applied with '==' only if the refilled attribute is still ambiguous but contains that
	 * value. Any exception leaves ret null and is reported as a ConfiguratorException without
	 * details.
	 */
	public List<CAttributeWithIDs> queryImpossibleAttributsAndValues(List<String> takIds,List<String> compOperators,List<Object> data) throws ConfiguratorException{
		List<CAttributeWithIDs> ret=null;
		List<CAttributeWithIDs> allAttrs;
		List<String> attrOrder ;
		try {
			allAttrs=generateCommonAttributVector(false);
			attrOrder= this.getSelectedAttribOrder();
			//ProductList resetten
			this.mSessionList.resetSession(false);
			this.queryAttributsAndValues(takIds, compOperators, data,false);
			for (int attrNumber=0;attrNumber<attrOrder.size();attrNumber++) {
				String tak=attrOrder.get(attrNumber);	
				int pos=0;
				// Linear search of the snapshot for the TAK; pos ends at the list size when the
				// TAK is absent, and such TAKs are skipped.
				for (;pos<allAttrs.size();) {
					CAttributeWithIDs Attr=allAttrs.get(pos);
					if(!Attr.getTAKID().equals(tak)) {
						pos++;
					}else {
						break;
					}
				}
				if (pos<allAttrs.size()) {
					CAttributeWithIDs attr=allAttrs.get(pos);
					if (attr.isRelevantForSelection() && (attr.getValueCount()==1)){
						if (this.mSessionList.fillAttribWithData(attr.getTAKID())){
							CAttributeWithIDs local;
							local=(CAttributeWithIDs) generateCommonAttribute(tak,false);							
							Object w=attr.getValue(1);
							// An attribute that already has one value, or no longer offers w, is
							// left as the new query made it.
							if ((local!=null)&&(local.getValueCount()!=1)&&(local.containsValue(w))){
								this.queryAttributsAndValues(tak,"==",w);						
							}
						}
					}	
				}
				
			}

			mSessionList.fillAttribsWithData();
			ret=generateCommonAttributVector(true);
		} catch (Exception  e1) {
		}

		if (ret==null)throw new ConfiguratorException();
		return ret;
	}
	
	
	/**
	 * Applies each TAK's value with '==' in list order, but only when the attribute's current
	 * values contain it; values that are no longer possible are skipped without error. Each
	 * condition is applied before the next is checked, so earlier values narrow what later ones
	 * may match. data needs at least as many entries as takIds, or data.get throws
	 * IndexOutOfBoundsException.
	 */
	public List<CAttributeWithIDs> queryOnlyPossibleAttributesAndValues(List<String> takIds,List<Object> data) throws ConfiguratorException{
		List<CAttributeWithIDs> ret=null;
		for (int i=0;i<takIds.size();i++){
			String tak=takIds.get(i);
			if (this.mSessionList.fillAttribWithData(tak)){
			Object w=data.get(i);
			CAttributeWithIDs local;
			local=(CAttributeWithIDs) generateCommonAttribute(tak,false);							
			if ((local!=null)&&(local.containsValue(w))){
				this.queryAttributsAndValues(tak,"==",w);
			}
			}
		}
		mSessionList.fillAttribsWithData();
		ret=generateCommonAttributVector(true);

		if (ret==null)throw new ConfiguratorException();
		return ret;
	}
	
	// ***************** ************************************* **********************
	// FUNKTIONEN FÜR KONFIGURIEREN VON ERZEUGNISGRUPPE ZUM PRODUKT
	// ***************** ************************************* **********************
	
	/**
	 * Füllt die Merkmale der aktuellen Session mit Daten.
	 * 
	 */
	public void fillAttribsWithData(boolean order) {
		this.mSessionList.fillAttribsWithData(order);
	}

	/**
	 * Beendet die aktuelle Erzeugnissession
	 */
	public void endSession(){
		this.mSessionList.closeSession();
	}	

	/**
	 * Liefert die Erzeugnisgruppe der aktuellen Session
	 */
	public String getErzgroup(){
		return this.mSessionList.getErzgroup();
	}		

	public void resetSession(){
		this.mSessionList.resetSession(true);
	}			
	
	public void resetSession(String pMLFB){
		this.mSessionList.resetSession(pMLFB);
	}			
	
	/**
	 * Generiert für die aktuelle Erzeugnisgruppe den Vektor aller Merkmale und setzt deren Rangfolge.
	 * 
	 */
	public List<CAttributeWithIDs> generateCommonAttributVector(boolean pChangingActive) {
		// The rank lookup uses the session list's current product group, while
		// setRangfolge4Product uses the product's own group ID.
		List<CAttributeWithIDs> ret=mSessionList.generateCommonAttributVector(pChangingActive);
		if (ret!=null){
			for (int i=0;i<ret.size();i++){
				CAttributeWithIDs _dep=ret.get(i);
				int rg=mAppDepInfo.getRangfolge(mSessionList.getErzgroup(), _dep.getTAKID());
				_dep.setRangfolge(rg);				
			}
		}
		return ret;
	}
	
	public CAttribute generateCommonAttribute(String pTAK_ID,boolean pChangingActive) {
		return mSessionList.generateCommonAttribute(pTAK_ID,pChangingActive);
	}



	public String getCurrentMLFB() throws ConfiguratorException {
		return mSessionList.getCurrentMLFB();
	}
	
	public CProduct queryProductForConfiguration(String pERZGR){
		CProduct ret=mSessionList.queryProductForConfiguration(pERZGR);
		// setRangfolge4Product ignores a null result, which is returned unchanged.
		setRangfolge4Product(ret);
		return ret;
	}

	public String getErzgroup(String pMLFB){
		return mSessionList.getErzgroup(pMLFB);
	}
	
	public Set<String> getProductGroups(String pMLFB){		
		return mSessionList.getProductGroups(pMLFB);
	}
	
	public String translateText(String pProdGroup,String pKey,String pVar,String pRegKzId){
		// Opens a session for the product group first and returns null when none could be opened.
		CSession _ps=getSession4deSign(pProdGroup);
		if (_ps!=null)
			return mSessionList.translateText(pKey,pVar,pRegKzId);
		return null;
	}
	
	/**
	 * 
	 * Liefert die Reihenfolge der ausgewählten Merkmale
	 */
	public List<String> getSelectedAttribOrder(){
		return  mSessionList.getSelectedAttribOrder();
	}


	public Set<String> getMLFBs(String sErzGr) {
		Set<String> mlfbs=null;
		// The session is ended even when opening failed, and a missing MLFB set is returned as an
		// empty set rather than null.
		if (this.openSession(sErzGr, null, false)!=null){
			//Daten ausfüllen
			this.fillAttribsWithData(false);  					
			mlfbs=this.mSessionList.getSession().getMLFBs();
		}
		this.endSession();
		return (mlfbs==null)? Collections.emptySet() : mlfbs;
	}


	public boolean isEnvTak(String takID) {
		return this.mSessionList.isEnvTak(takID);
	}
	
	public boolean isMainTak(String takID) {
		return this.mSessionList.isMainTak(takID);
	}

	
	/**
	 * Test, ob bei gegebener Erzgruppe ein MLFB eindeutig gefunden wird oder zumindest eines  gefunden wird
	 * 
	 * @param sErzgroup
	 * @param uniqueMLFB
	 * @return true or false
	 */
	public boolean checkMLFBUseOpenSession(String sErzgroup,boolean uniqueMLFB){
		int validMLFBCount=0;
		// Counts valid MLFBs in a session that is closed in every case. Example: a count of 2
		// gives false when uniqueMLFB is set and true otherwise; a failed open leaves the count at
		// 0, so both modes return false.
		if (this.openSession(sErzgroup , null , false)!=null){
			//Daten ausfüllen
			this.mSessionList.fillAttribsWithData();  
			validMLFBCount=this.mSessionList.getValidMLFBCount();				
		}  
		this.mSessionList.closeSession();	
		
		return (uniqueMLFB)? (validMLFBCount==1) : (validMLFBCount>=1);
	}

	public boolean forceTranslate() {
		return mForceTranslate;
	}

	public void setForceTranslate(boolean forceTranslate) {
		this.mForceTranslate = forceTranslate;
	}

	public List<CDatenComp> getDefaultValues() {
		return this.mSessionList.getDefaultValues();
	}

}
