package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CAttributeType;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The environment mapping represents the mapping between the "env attributes" and the "main attributes".
 *
 *
 */
public class CEnvironmentMapping implements Cloneable
{
    /**
     * Definition of the environment mapping.
     *
     */
    private HashMap<HashMap<String, Object>, HashMap<String, String>> m_EnvironmentMap;

    /**
     * List of environment map entries which are currently valid.
     *
     */
    private HashMap<HashMap<String, Object>, HashMap<String, String>> m_ValidEntries;

    /**
     * Initialize a new instance of CEnvironmentMapping.
     *
     */
    private CEnvironmentMapping()
    {
        // Each key holds the environment attribute values of one mapping group (TAK to Double or
        // String), and each value maps a main TAK to its sub TAK. Keys are hashed by content, so a
        // key must not be changed once it is stored.
        m_EnvironmentMap = new HashMap<HashMap<String, Object>, HashMap<String, String>>();
        // After loading, this map holds the same value objects as m_EnvironmentMap. An entry is
        // invalid when its value is null. Entries are never removed here, so both maps keep the
        // same key set.
        m_ValidEntries = new HashMap<HashMap<String, Object>, HashMap<String, String>>();
    }

    /**
     * Initialize a new instance of CEnvironmentMapping.
     *
     * @param _ProductGroup		name of the product group for which environment mapping should be loaded.
     */
    public CEnvironmentMapping(String _ProductGroup)
    {
        this();

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT T1.TAK_ENV AS T1_TAK_ENV, T1.VALUE_TEXT AS T1_VALUE_TEXT,");
        sql.append(" T1.VALUE_ZAHL AS T1_VALUE_ZAHL, T1.TAK_MAIN AS T1_TAK_MAIN, T1.TAK_SUB AS T1_TAK_SUB ");
        sql.append("FROM (SELECT TAK_ENV, VALUE_TEXT, VALUE_ZAHL, TAK_MAIN, TAK_SUB ");
        sql.append("FROM (AttribEnvSub INNER JOIN Attrib2ProductRelation ");
        sql.append("ON (AttribEnvSub.TAK_SUB = Attrib2ProductRelation.TAK_ID)) ");
        sql.append("INNER JOIN AttribEnvMap, AttribEnv ");
        sql.append("ON (AttribEnvMap.NRU = AttribEnv.NRU) ");
        sql.append("AND (AttribEnvSub.NRA = AttribEnvMap.NRA) ");
        sql.append("WHERE Attrib2ProductRelation.ERZGR='").append(_ProductGroup).append("' ");
        // Rows must arrive grouped by sub TAK, because the loop below closes a group whenever the
        // sub TAK changes.
        sql.append("ORDER BY TAK_SUB, TAK_ENV) T1, Attrib2ProductRelation T2 ");
        sql.append("WHERE");
        sql.append(" T1.TAK_MAIN = T2.TAK_ID AND T2.ATTRIBTYPE = 'M' AND T2.ERZGR='").append(_ProductGroup).append("'");

        // strCurSubTak holds the sub TAK of the group being built, and strCurMainTak holds its main
        // TAK.
        String strCurSubTak = "";
        String strCurMainTak = "";

        HashMap<String, Object> curMap = null;

        Cursor cursor = DatabaseAPI.sendSqlCommand(sql.toString());

        while (cursor.move(1))
        {
            String strSubTak = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "T1_TAK_SUB"));
            String strMainTak = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "T1_TAK_MAIN"));

            // A new sub TAK closes the previous group. On the first row curMap is still null, so
            // this add does nothing.
            if (!strCurSubTak.equals(strSubTak))
            {
                add(curMap, strCurMainTak, strCurSubTak);
                curMap = new HashMap<String, Object>();
                strCurSubTak = strSubTak;
                strCurMainTak = strMainTak;
            }

            String strTAK_ENV = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "T1_TAK_ENV"));
            Object objVal = null;

            // A numeric value takes precedence over the text value, so keys hold Double or String.
            // Callers comparing with equals must pass the same type, e.g. 400.0 as a Double rather
            // than an Integer.
            if (!cursor.isNull(DatabaseAPI.getColumnIndex(cursor, "T1_VALUE_ZAHL")))
                objVal = cursor.getDouble(DatabaseAPI.getColumnIndex(cursor, "T1_VALUE_ZAHL"));
            else
                objVal = cursor.getString(DatabaseAPI.getColumnIndex(cursor, "T1_VALUE_TEXT"));

            // Skips rows read before the first group has started.
            if (curMap != null)
                curMap.put(strTAK_ENV, objVal);
        }

        // The last group has no following row to close it.
        add(curMap, strCurMainTak, strCurSubTak);

        cursor.close();
    }

    /**
     * Add new environment map.
     *
     * @param _Map		HashMap with key and value of attribute: TAK and value. For each entry (environment attribute)
     * 					one database table entry is read from mapping table in database.
     */
    private void add(HashMap<String, Object> _Map, String strMainTak, String strSubTak)
    {
        // Groups with identical environment values share one entry. A second sub TAK for the same
        // main TAK replaces the first.
        if (_Map != null)
        {
            HashMap<String, String> oEntry = m_EnvironmentMap.get(_Map);
            if (oEntry == null)
            {
                oEntry = new HashMap<String, String>();
                // Both maps get the same value object, so later puts through oEntry show in both.
                m_EnvironmentMap.put(_Map, oEntry);
                m_ValidEntries.put(_Map, oEntry);
            }

            oEntry.put(strMainTak, strSubTak);
        }
    }

    /**
     * Remove all entries from mapping which do not contain the selected environment value (attribute and value).
     *
     * @param _strEnvAttribTak	Technical key (TAK) of the environment attribute.
     * @param _EnvAttribValue	value of the environment value.
     */
    public void selectEnvAttrib(String _strEnvAttribTak, Object _EnvAttribValue)
    {
        // Setting an existing key is not a structural change, so entries can be nulled while the
        // key set is iterated. Entries without this attribute stay valid. A null _EnvAttribValue
        // throws once an entry has the attribute.
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            Object objVal = oMap.get(_strEnvAttribTak);
            if (objVal != null)
            {
                if (!_EnvAttribValue.equals(objVal))
                {
                    m_ValidEntries.put(oMap, null);
                }
            }
        }
    }

    /**
     * Get the tak and value of the environment attribute which is mapped in the combination subAttribTak<->{MainAttribs}. It is
     * assumed that the combination is unique and only one environment attribut is mapped to the combination.
     * @param strMainAttribTak	technical key of the main attribut.
     * @param strSubAttribTak	technical key of the sub attribute.
     * @return map containing the value and technical key of the environment value. Will be null if no map could be found.
     */
    public HashMap<String, Object> getEnvAttribAndValue4SubAndMainTak(String strMainAttribTak, String strSubAttribTak)
    {
        HashMap<String, Object> oResult = null;

        // HashMap order is unspecified, so if several entries match, which one is returned is
        // arbitrary. The result is the stored key itself, and changing it breaks lookups in both
        // maps.
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            HashMap<String, String> oSubAndMainAttrib = m_ValidEntries.get(oMap);
            if (oSubAndMainAttrib != null)
            {
                String strCurSubAttribTak = oSubAndMainAttrib.get(strMainAttribTak);
                if ((strCurSubAttribTak != null) && strCurSubAttribTak.equals(strSubAttribTak))
                {
                    oResult = oMap;
                    break;
                }
            }
        }

        return oResult;
    }

    /**
     * Get list of sub attributes which are assigned to the environment attribute.
     *
     * @param strEnvAttribTak	the technical key of the environment attribute.
     *
     * @param objValue			value of the environment attribute. The list of sub attributes will only contain the sub attributes
     * 							which belong to this environment attribut.
     *
     * @return list of sub attributes which are assigned to the environment attribute.
     */
    public HashSet<String> getSubAttribs4EnvAttribAndValue(String strEnvAttribTak, Object objValue)
    {
        HashSet<String> oResult = new HashSet<String>();

        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            Object objVal = oMap.get(strEnvAttribTak);
            if (objVal != null)
            {
                // Collects the sub TAKs of all main attributes of each matching valid entry.
                if (objValue.equals(objVal))
                {
                    HashMap<String, String> oSubAndMainAttrib = m_ValidEntries.get(oMap);
                    if (oSubAndMainAttrib != null)
                        oResult.addAll(oSubAndMainAttrib.values());
                }
            }
        }

        return oResult;
    }

    /**
     * Get list of sub attributes which are assigned to the environment attribute.
     *
     * @param strEnvAttribTak	the technical key of the environment attribute.
     *
     * @return list of sub attributes which are assigned to the environment attribute.
     */
    public HashSet<String> getSubAttribs4EnvAttrib(String strEnvAttribTak)
    {
        HashSet<String> oResult = new HashSet<String>();

        // Same as getSubAttribs4EnvAttribAndValue, but matches any value of the attribute.
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            Object objVal = oMap.get(strEnvAttribTak);
            if (objVal != null)
            {
                HashMap<String, String> oSubAndMainAttrib = m_ValidEntries.get(oMap);
                if (oSubAndMainAttrib != null)
                    oResult.addAll(oSubAndMainAttrib.values());
            }
        }

        return oResult;
    }

    /**
     * Makes all entried which contain the selected environment value invalid.
     *
     * @param _strEnvAttribTak	Technical key (TAK) of the environment attribute.
     * @param _EnvAttribValue	value of the environment value.
     */
    public void invalidateEnvValue(String _strEnvAttribTak, Object _EnvAttribValue)
    {
        // This is the inverse of selectEnvAttrib: only entries with exactly this value are nulled.
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            Object objVal = oMap.get(_strEnvAttribTak);
            if (objVal != null)
            {
                if (_EnvAttribValue.equals(objVal))
                    m_ValidEntries.put(oMap, null);
            }
        }
    }

    /**
     * Remove all entries from mapping whose sub attribute for the main attribute is not one of the mandatory values.
     *
     * @param _MAIN_ATTRIB		Technical key (TAK) of the main attribute.
     * @param oMandatoryValues	sub attributes of the main attribute which should remain in list of valid entries.
     */
    public void selectMainAttrib(String _MAIN_ATTRIB, HashSet<String> oMandatoryValues)
    {
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            HashMap<String, String> oMapEntry = m_ValidEntries.get(oMap);
            if (oMapEntry != null)
            {
                // Entries that do not map this main attribute stay valid.
                String strValue = oMapEntry.get(_MAIN_ATTRIB);
                if (strValue != null)
                {
                    if (!oMandatoryValues.contains(strValue))
                        m_ValidEntries.put(oMap, null);
                }
            }
        }
    }

    /**
     * Fill the environment attribute with all its possible values. Only values of the valid entries are used.
     *
     * @param _Attribut		environment attribute which should be filled with valid values.
     */
    public void fillEnvAttribData(CAttribut _Attribut)
    {
        if (!_Attribut.getType().equals(CAttributeType.ENV))
            return;

        // One value is added per valid entry that carries the attribute, so the same value can be
        // added more than once.
        _Attribut.clearDaten();
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            Object objVal = oMap.get(_Attribut.getTAK_ID());
            if (objVal != null)
            {
                HashMap<String, String> curMap = m_ValidEntries.get(oMap);
                if (curMap != null)
                {
                    // Double values keep their numeric form, and anything else is passed as text.
                    if (objVal instanceof Double)
                        _Attribut.addDaten(new CDaten(_Attribut, ((Double)objVal).doubleValue()));
                    else
                        _Attribut.addDaten(new CDaten(_Attribut, objVal.toString()));
                }
            }
        }
    }

    /**
     * Get all sub attributes which match to the main attribute and are part of a valid entry.
     *
     * @param _MainAttributTak		technical key of the main attribut.
     * @return list of technical keys (TAK) of the attributes.
     */
    public HashSet<String> getValidSubTaks4MainTak(String _MainAttributTak)
    {
        HashSet<String> oSubAttribs = new HashSet<String>();
        for (HashMap<String, Object> oMap : m_ValidEntries.keySet())
        {
            HashMap<String, String> oMapEntry = m_ValidEntries.get(oMap);
            if (oMapEntry != null)
            {
                String strTak = oMapEntry.get(_MainAttributTak);
                if (strTak != null)
                    oSubAttribs.add(strTak);
            }
        }

        return oSubAttribs;
    }



    /**
     * Get all sub attributes which match to the main attribute.
     *
     * @param _MainAttributTak		technical key of the main attribut.
     * @return list of technical keys (TAK) of the attributes.
     */
    public HashSet<String> getAllSubTaks4MainTak(String _MainAttributTak)
    {
        HashSet<String> oSubAttribs = new HashSet<String>();
        // Reads m_EnvironmentMap, so entries nulled in m_ValidEntries are still counted.
        for (HashMap<String, Object> oMap : m_EnvironmentMap.keySet())
        {
            HashMap<String, String> oMapEntry = m_EnvironmentMap.get(oMap);
            if (oMapEntry != null)
            {
                String strTak = oMapEntry.get(_MainAttributTak);
                if (strTak != null)
                    oSubAttribs.add(strTak);
            }
        }

        return oSubAttribs;
    }

    /**
     * Create deep copy of the environment mapping.
     *
     */
    public CEnvironmentMapping clone()
    {
        // The private constructor starts with empty maps, so no database query runs.
        CEnvironmentMapping oCopy = new CEnvironmentMapping();

        cloneMapEntries(m_EnvironmentMap, oCopy.m_EnvironmentMap);
        // After copying, the two maps no longer share value objects. Nulled entries stay null in
        // the copy.
        cloneMapEntries(m_ValidEntries, oCopy.m_ValidEntries);

        return oCopy;
    }

    /**
     * Make a deep copy of the map entries and add the clones to the target map.
     *
     * @param _Source	source map.
     * @param _Target	target map.
     */
    public void cloneMapEntries(HashMap<HashMap<String, Object>, HashMap<String, String>> _Source, HashMap<HashMap<String, Object>, HashMap<String, String>> _Target)
    {
        for (Map.Entry<HashMap<String, Object>, HashMap<String, String>> oEntry : _Source.entrySet())
        {
            HashMap<String, String> oSubMap = oEntry.getValue();
            HashMap<String, String> oSubMapCopy = null;

            if (oSubMap != null)
            {
                oSubMapCopy = new HashMap<String, String>();
                for (Map.Entry<String, String> oSubEntry : oEntry.getValue().entrySet())
                    oSubMapCopy.put(oSubEntry.getKey(), oSubEntry.getValue());
            }

            // The copied keys have equal content, so they hash the same way as the originals.
            _Target.put(cloneKey(oEntry.getKey()), oSubMapCopy);
        }
    }

    /**
     * Create a deep copy of the key map.
     *
     * @param _Key	hash map containing the key of the entry. The key of the entry is mapped against the value.
     * @return hash map containing deep copies of the entries.
     */
    private HashMap<String, Object> cloneKey(HashMap<String, Object> _Key)
    {
        HashMap<String, Object> oResult = new HashMap<String, Object>();

        for (Map.Entry<String, Object> oEntry : _Key.entrySet())
        {
            Object objVal = null;

            if (oEntry.getValue() != null)
            {
                // The constructor stores only Double or String values, so taking the string form
                // of everything else keeps copied keys equal.
                if (Double.class.isInstance(oEntry.getValue()))
                    objVal = Double.valueOf(Double.class.cast(oEntry.getValue()).doubleValue());
                else
                    objVal = oEntry.getValue().toString();
            }

            oResult.put(oEntry.getKey(), objVal);
        }

        return oResult;
    }

    /**
     * @return string representation of the environment mapping.
     */
    public String toString()
    {
        // Prints the full mapping first, then the valid entries, separated by a blank line.
        return toString(m_EnvironmentMap) + "\n\n" + toString(m_ValidEntries);
    }

    /**
     * Make a string representation of the content of the _Map instance.
     *
     * @param _Map		hash map containing a map of maps.
     * @return String representing the data.
     */
    private String toString(HashMap<HashMap<String, Object>, HashMap<String, String>> _Map)
    {
        StringBuilder oResult = new StringBuilder();

        for (Object oKey : _Map.keySet())
        {
            oResult.append(oKey).append(" / ").append(_Map.get(oKey)).append("\n");
        }

        return oResult.toString();
    }

    /**
     * Release the content of the instance.
     *
     */
    public void clear()
    {
        m_EnvironmentMap.clear();
        m_ValidEntries.clear();
    }
}
