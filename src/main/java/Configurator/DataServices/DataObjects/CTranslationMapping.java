/*
 * Loads the Translation rows whose ERZGR matches the given key into two sorted maps: id plus
 * language to text, and language plus TAK_ID plus text to id. Lookups default to the language
 * given at construction. When a non-English lookup misses, they retry once with English and return
 * null if that also misses.
 */
package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CSID;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.TreeMap;

public class CTranslationMapping {
	private TreeMap<CMapIDToTextKey, String> m_mapIdToText = new TreeMap<CTranslationMapping.CMapIDToTextKey, String>();
	private TreeMap<CMapTextToIDKey, Integer> m_mapTextToID = new TreeMap<CTranslationMapping.CMapTextToIDKey, Integer>();
	private CSID m_LangId = null;

	public CTranslationMapping(CSID SID, String schl) {
		m_LangId = SID;
		// quotes are doubled so the value cannot break out of the SQL literal
		Cursor c = DatabaseAPI.sendSqlCommand("SELECT ID, TAK_ID, S_ID, Text FROM [Translation] WHERE ERZGR = '" + String.valueOf(schl).replace("'", "''") + "'");
		// move(1) steps one row forward from its start before the first row, so each row is read
		// once until it returns false.
		while( c.move(1) ) {
			int id = c.getInt(0);
			String takId = c.getString(1);
			String sid = c.getString(2);
			String text = c.getString(3);
			
			// CSID.getSID resolves unknown S_ID codes to EN, and a later row with the same key
			// overwrites an earlier one.
			m_mapIdToText.put(new CMapIDToTextKey(id, sid), text);
			m_mapTextToID.put(new CMapTextToIDKey(sid, takId, text), id);
		}
		c.close();
	}

	public String getTextForID( int id ) {
		return getTextForID(id, m_LangId);
	}

	/**
	 * Example: if id 5 is stored only for EN, asking for DE misses, retries with EN and returns
	 * that text, while a miss when asking for EN returns null.
	 */
	public String getTextForID( int id, CSID SID ) {
		String sText = m_mapIdToText.get(new CMapIDToTextKey(id, SID));
		if( sText == null ) {
			if( !SID.equals(CSID.EN) ) {
				sText = m_mapIdToText.get(new CMapIDToTextKey(id, CSID.EN));
			}
		}
		return sText;
	}

	public Integer getIDforText( String text, String takId, CSID SID ) {
		Integer nID = m_mapTextToID.get(new CMapTextToIDKey(SID, takId, text));
		if( nID == null ) {
			if( !SID.equals(CSID.EN) ) {
				nID = m_mapTextToID.get(new CMapTextToIDKey(CSID.EN, takId, text));
			}
		}
		return nID;
	}
	
	public Integer getIDforText( String text, String takId ) {
		return getIDforText(text, takId, m_LangId);
	}
	
	/**
	 * Keys are ordered by language, then TAK_ID, then text; TreeMap matches keys through compareTo
	 * alone, so equals and hashCode are not needed.
	 */
	private static class CMapTextToIDKey implements Comparable<CMapTextToIDKey> {
		private CSID m_sid;
		private String m_Tak;
		private String m_Text;
		
		public CMapTextToIDKey(String sid, String takId, String text) {
			this( CSID.getSID(sid), takId, text );
		}

		public CMapTextToIDKey(CSID sid, String takId, String text) {
			m_sid = sid;
			m_Tak = takId;
			m_Text = text;
		}

		@Override
		public int compareTo(CMapTextToIDKey o) {
			int nRet = m_sid.compareTo(o.m_sid);
			if( nRet != 0 ) {
				return nRet;
			}
			nRet = m_Tak.compareTo(o.m_Tak);
			if( nRet != 0 ) {
				return nRet;
			}
			return m_Text.compareTo(o.m_Text);
		}
	}

	/**
	 * Keys are sorted by id first and language second.
	 */
	private static class CMapIDToTextKey implements Comparable<CMapIDToTextKey> {
		private CSID m_sid;
		private Integer m_id;
		
		public CMapIDToTextKey(Integer id, CSID sid) {
			m_sid = sid;
			m_id = id;
		}

		public CMapIDToTextKey(int id, String sid) {
			this( Integer.valueOf(id), CSID.getSID(sid));
		}

		@Override
		public int compareTo(CMapIDToTextKey o) {
			int nRet = m_id.compareTo(o.m_id);
			if( nRet != 0 ) {
				return nRet;
			}
			return m_sid.compareTo(o.m_sid);
		}
	}

}
