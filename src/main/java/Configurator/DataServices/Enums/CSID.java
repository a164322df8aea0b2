/*
 * Enumerates the supported language identifiers, named either by language alone or by language and
 * country joined with an underscore. getSID resolves free-form codes to a constant without regard
 * to case. Three extra constants also carry an older language code.
 */
package Configurator.DataServices.Enums;

import java.util.Locale;

public enum CSID implements Comparable<CSID>  {
  BG,
  CS,
  DE,
  DA,
  EL,
  EN,
  ES,
  FI,
  FR,
  HR,
  IT,
  LT,
  NL,
  NL_BE,
  NL_NL,
  PL,
  PT,
  PT_BR,
  PT_PT,
  RO,
  RU,
  SR,
  SL,
  TR,
  ZH,
  
  GERMAN("00", "de", DE),
  ENGLISH("76", "en", EN),
  USERDEFINED("99", "lo", null);

  /*
   * Die Sprachen kommen in der Form 
   *   Sprache_Land
   * bzw.
   *   Sprache
   */
  private final String mLangID;
  private final String mCountryID;
  private final String mOldLangID;
 
  public static CSID getSID( String sLangID, String sCountryID ) {
    if( sCountryID != null ) {
      sLangID += "_" + sCountryID;
    }
    return getSID(sLangID);
  }
  
  /**
   * Examples: "nl_be" becomes NL_BE, "de_at" has no constant and falls back to DE, and null or
   * "xx" give EN, so the result is never null.
   */
  public static CSID getSID( String langID ) {
	CSID sid = CSID.EN;
    if( langID != null ) {
      langID = langID.toUpperCase(Locale.ENGLISH);
      try {
        sid = CSID.valueOf(langID);
      } catch( Exception e ) {
    	  // Sprache_Land
    	  if( langID.contains("_") ) {
    		  try{
    			  sid = CSID.valueOf(langID.substring(0, langID.indexOf("_")));
    		  } catch( Exception ex ) {}
    	  }
      }
    }
    return sid;
  }

  private CSID() {
    String sSid = this.name();
    // Example: NL_BE yields language "nl" and country "BE", while DE yields "de" and no country.
    String[] lc = sSid.split("_");

    mLangID = lc[0].toLowerCase(Locale.ENGLISH);
    mCountryID = lc.length == 2 ? lc[1].toUpperCase(Locale.ENGLISH) : null;
    mOldLangID = null;
  }
  
  private CSID(String oldLangID, String langID, CSID copy) {
    String sSid = this.name();
    
    mLangID = langID;

    String[] lc = sSid.split("_");
    mCountryID = lc.length == 2 ? lc[1].toUpperCase(Locale.ENGLISH) : null;
    mOldLangID = oldLangID;
  }

  
  public String getLangID() {
    return mLangID;
  }

  public String getOldLangID() {
    return mOldLangID;
  }

  public String getCountryID() {
    return mCountryID;
  }
  
  /**
   * Returns the name of the resolved constant; for example, "pt_br" gives "PT_BR".
   */
  public static String getLanguageID( String syLangId ) {
	  return getSID(syLangId).toString();
  }

}
