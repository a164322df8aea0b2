package Configurator.DataServices.DataObjects;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;
import Configurator.DataServices.Enums.CSID;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 * Product group data loaded from the database at construction: attributes with their possible
 * values, environment and main attributes, translations, data mapping and default values.
 */
public final class CErzGr
{
    private String mProductGroup = null;
    private String mDescription = null;
    private TreeMap<String, CAttribut> m_Attribute = null;
    private HashMap<String, CAttribut> m_EnvironmentAttribs = new HashMap<String, CAttribut>();
    private HashMap<String, CAttribut> m_MainAttribs = new HashMap<String, CAttribut>();
    private HashSet<String> m_MainAttribsWithNullValues = new HashSet<String>();
    private HashSet<String> m_MainAttribsWithEnvDisplay = new HashSet<String>();

    private CDataMapper m_DataMapper = null;
    private List<CDatenComp> m_DefaultValues = new ArrayList<CDatenComp>();
    private CTranslationMapping m_TranslationMapping;
    private CEnvironmentMapping m_EnvironmentMapping;

    /**
     * Erzeugt ein neue Produktzelle von der gewünschten Produktgruppe
     */
    public CErzGr(CSID _CSID, String _strProductGroup)
    {
        setProductGroup(_strProductGroup);
        // These two calls are outside the try block, so their exceptions reach the caller.
        m_TranslationMapping = new CTranslationMapping(_CSID, getProductGroup());
        m_EnvironmentMapping = new CEnvironmentMapping(getProductGroup());
        // Any exception below is only printed. The object then stays partly loaded, and
        // m_Attribute or m_DataMapper may be null.
        try
        {
            Cursor cursor;
            cursor = DatabaseAPI.sendSqlCommand("Select beschreibung from ProductGroupsTranslation where Erzgr = '" + getProductGroup() + "' and S_ID = '" + _CSID.toString() + "'");
            if (cursor.move(1))
                mDescription = cursor.getString(0);
            cursor.close();

            // These sets are only consulted together with m_MainAttribs; see
            // IsMainTakWithNullValues.
            cursor = DatabaseAPI.sendSqlCommand("Select tak_id from MainAttribsWithNullValues where [Erzgr] = '" + getProductGroup() + "'");
            while(cursor.move(1))
                m_MainAttribsWithNullValues.add(cursor.getString(0));
            cursor.close();

            cursor = DatabaseAPI.sendSqlCommand("Select tak_id from MainAttribsWithEnvDisplay where [Erzgr] = '" + getProductGroup() + "'");
            while(cursor.move(1))
                m_MainAttribsWithEnvDisplay.add(cursor.getString(0));
            cursor.close();

            // The unit joins are LEFT joins and the unit language test accepts null, so attributes
            // without a unit are still loaded.
            cursor = DatabaseAPI.sendSqlCommand(
                    "Select * from ((( "
                            + "Attrib2ProductRelation INNER "
                            + "JOIN AttribDefinition ON Attrib2ProductRelation.TAK_ID = AttribDefinition.TAK_ID) INNER "
                            + "JOIN AttribTranslation ON AttribDefinition.TAK_ID = AttribTranslation.TAK_ID) LEFT "
                            + "JOIN UnitDefinition ON AttribDefinition.EINHEIT_ID = UnitDefinition.EINHEIT_ID) LEFT "
                            + "JOIN UnitTranslation ON AttribDefinition.EINHEIT_ID = UnitTranslation.EINHEIT_ID "
                            + "where Attrib2ProductRelation.[Erzgr] = '" + getProductGroup() + "' "
                            + "and AttribTranslation.[S_ID] = '" + _CSID.toString() + "' "
                            + "and (UnitTranslation.[S_ID] = '" + _CSID.toString() + "' OR UnitTranslation.[S_ID] is null)");

            m_Attribute = new TreeMap<String, CAttribut>();
            while (cursor.move(1))
            {
                CAttribut curAttrib = createNewAttibute(cursor);
                m_Attribute.put(curAttrib.getTAK_ID(), curAttrib);
            }

            cursor.close();

            // ENV and MAIN attributes are skipped here, because their values come from the
            // environment mapping below.
            for (CAttribut curAttrib : m_Attribute.values())
                queryPossibleValuesForAttribute(curAttrib);

            // This runs after all attributes are loaded, because FillMainAttribData looks up the
            // sub attributes in m_Attribute.
            for (String strAttribTAK : m_Attribute.keySet())
            {
                CAttribut curAttribut = m_Attribute.get(strAttribTAK);
                if (curAttribut != null)
                {
                    if (curAttribut.getType().equals(CAttributeType.ENV))
                    {
                        m_EnvironmentAttribs.put(strAttribTAK, curAttribut);
                        // At this point every mapping entry is still valid, so the attribute gets
                        // all its mapped values.
                        m_EnvironmentMapping.fillEnvAttribData(curAttribut);
                    }
                    if (curAttribut.getType().equals(CAttributeType.MAIN))
                    {
                        m_MainAttribs.put(strAttribTAK, curAttribut);
                        FillMainAttribData(strAttribTAK);
                    }
                }
            }

            // loadDefaultValues needs both m_DataMapper and m_Attribute, so it must run last.
            m_DataMapper = new CDataMapper(_CSID, getProductGroup());
            loadDefaultValues();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fill data for the main attribute. Populate the data taking into account if there is an environment mapping and the selection
     * of the environment values.
     *
     * @param _MainTak		technical key of the main attribute for which all possible values should be filled in.
     */
    protected void FillMainAttribData(String _MainTak)
    {
        CAttribut oMainAttrib = m_MainAttribs.get(_MainTak);
        if (oMainAttrib == null)
            return;

        // Values are rebuilt from scratch. Each value of a main attribute is the sub attribute
        // object itself, and sub TAKs without a loaded attribute are skipped.
        oMainAttrib.clearDaten();

        HashSet<String> oValidSubAttribs = m_EnvironmentMapping.getValidSubTaks4MainTak(_MainTak);

        for (String strTakID : oValidSubAttribs)
        {
            CAttribut curTakAttribut = m_Attribute.get(strTakID);

            if(curTakAttribut != null)
                oMainAttrib.addDaten(curTakAttribut);
        }
    }

    /**
     * Test if the instance represents a main attribute.
     *
     * @param _TAK		technical key of the attribute.
     * @return true if the attribute is a main attribute.
     */
    public boolean IsMainTak(String _TAK)
    {
        return m_MainAttribs.containsKey(_TAK);
    }

    /**
     * Test if the instance represents a main attribute with null values.
     *
     * @param _TAK		technical key of the attribute.
     * @return true if the attribute is a main attribute with null values as possible values.
     */
    public boolean IsMainTakWithNullValues(String _TAK)
    {
        // Both conditions are required: a listing in MainAttribsWithNullValues counts only for a
        // main attribute.
        return (m_MainAttribs.containsKey(_TAK)) && (m_MainAttribsWithNullValues.contains(_TAK));
    }

    /**
     * Test if the instance represents a main attribute which displays environment values.
     *
     * @param _TAK		technical key of the attribute.
     * @return true if the attribute is a main attribute which displays environment values.
     */
    public boolean IsMainTakWithEnvDisplay(String _TAK)
    {
        return (m_MainAttribs.containsKey(_TAK)) && (m_MainAttribsWithEnvDisplay.contains(_TAK));
    }

    /**
     * Test if the instance represents an environment attribute.
     *
     * @param _TAK		technical key of the attribute.
     * @return true if the attribute is an environment attribute.
     */
    public boolean IsEnvTak(String _TAK)
    {
        return m_EnvironmentAttribs.containsKey(_TAK);
    }

    public CEnvironmentMapping getEnvironmentMapping()
    {
        // Returns a copy, so callers can select and invalidate entries without changing the
        // mapping held here.
        return m_EnvironmentMapping.clone();
    }


    /**
     * Liefert die Produktgruppe
     */
    public String getProductGroup()
    {
        return mProductGroup;
    }

    public void setProductGroup(String mProductGroup)
    {
        this.mProductGroup = mProductGroup;
    }

    public String getBeschreibung()
    {
        return mDescription;
    }

    public CAttribut getAttribut(String _TAK)
    {
        // m_Attribute stays null if the constructor failed before attributes were loaded.
        if (m_Attribute != null)
            return m_Attribute.get(_TAK);

        return null;
    }

    public TreeMap<String, CAttribut> getAttribList()
    {
        return m_Attribute;
    }

    public CTranslationMapping getTranslationMapping()
    {
        return m_TranslationMapping;
    }

    public CDataMapper getDataMapper()
    {
        return m_DataMapper;
    }

    public List<CDatenComp> getDefaultValues()
    {
        return m_DefaultValues;
    }

    public void mapFromShort2Long(CDatenComp _Data)
    {
        m_DataMapper.mapFromShort2Long(_Data);
    }

    public String mapFromShort2Long(String _TAK)
    {
        return m_DataMapper.mapFromShort2Long(_TAK);
    }

    public void mapFromLong2Short(CAttribute _Data)
    {
        m_DataMapper.mapFromLong2Short(_Data);
    }

    public String mapFromLong2Short(String _TAK)
    {
        return m_DataMapper.mapFromLong2Short(_TAK);
    }

    public String getTextForID(int _ID)
    {
        return m_TranslationMapping.getTextForID(_ID);
    }

    public Integer getIDforText(String _TEXT, String _TAK)
    {
        return m_TranslationMapping.getIDforText(_TEXT, _TAK);
    }

    private void loadDefaultValues()
    {
        // Rows for attributes not loaded for this group are skipped.
        Cursor cur = DatabaseAPI.sendSqlCommand("SELECT TAK_ID, TEXT, NUMBER FROM DefaultValues where ErzGr = '" + getProductGroup() + "';");
        while (cur.move(1))
        {
            String key = cur.getString(0);
            String strText = cur.getString(1);
            Double curNumber = null;
            if (!cur.isNull(2))
                curNumber = cur.getDouble(2);

            CAttribut curAttrib = m_Attribute.get(key);
            if (curAttrib != null)
            {
                // For translated attributes the number is a text ID, which is replaced by its
                // translation and then fills the text slot.
                if ((curAttrib.getDatentyp().equals(CDataType.TRANSLATION)) && (curNumber != null))
                    strText = m_TranslationMapping.getTextForID(curNumber.intValue());
                
                // Defaults are stored under the short TAK. Text wins over number when both are
                // present.
                String curTAK = m_DataMapper.mapFromLong2Short(key);
                CDatenComp curValue = new CDatenComp();
                curValue.setComperator(CCompareOperator.EQUAL.toString());
                curValue.setTAK_ID(curTAK);
                if (strText != null)
                    curValue.setText(strText);
                else if (curNumber != null)
                    curValue.setZahl(curNumber);
                m_DefaultValues.add(curValue);
            }
        }
        
        cur.close();
    }

    /**
     * Create a new attribute for the current position in the _Cursor.
     * 
     * @param _Cursor	cursor positioned on the attribute row.
     * @return new attribute.
     */
    private CAttribut createNewAttibute(Cursor _Cursor)
    {
        CAttribut ergObj = new CAttribut();

        ergObj.setTAK_ID(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "tak_id")).trim());
        // attribtype, auswahlrelevant and datentyp must be non-empty, since only their first
        // character is read. auswahlrelevant is true only for 'T'.
        ergObj.setType(CAttributeType.getType(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "attribtype")).charAt(0)));
        ergObj.setAuswahlrelevant(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "auswahlrelevant")).charAt(0) == 'T');
        ergObj.setDatentyp(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "datentyp")).charAt(0));
        ergObj.setTableName(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "table")).trim());
        if (!_Cursor.isNull(DatabaseAPI.getColumnIndex(_Cursor, "umrfak")))
            ergObj.setUmrFak(_Cursor.getDouble(DatabaseAPI.getColumnIndex(_Cursor, "umrfak")));
        if (!_Cursor.isNull(DatabaseAPI.getColumnIndex(_Cursor, "einheit_id")))
            ergObj.setEinheit_ID(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "einheit_id")));
        if (!_Cursor.isNull(DatabaseAPI.getColumnIndex(_Cursor, "si_ein_k")))
            ergObj.setEinheitKurzName(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "si_ein_k")));
        if (!_Cursor.isNull(DatabaseAPI.getColumnIndex(_Cursor, "tak_ui_text")))
            ergObj.setTAK_Gestext(_Cursor.getString(DatabaseAPI.getColumnIndex(_Cursor, "tak_ui_text")).trim());

        return ergObj;
    }

    /**
     * Query the possible values of the attribute from the database. For the attributes with the types
     * {@link CAttributeType#ENV ENV} or {@link CAttributeType#MAIN MAIN} no values will be queried from database as they are calculated
     * from the environment attribute values and environment mapping.
     *
     * @param _Attribute		the attribute for which values should be queried.
     */
    private void queryPossibleValuesForAttribute(CAttribut _Attribute)
    {
        if (_Attribute.getType().equals(CAttributeType.ENV) || _Attribute.getType().equals(CAttributeType.MAIN))
            return;
        
        // The column named after the TAK holds the values, and each distinct value becomes one
        // entry.
        Cursor cursor = DatabaseAPI.sendSqlCommand("Select distinct [" + _Attribute.getTAK_ID() + "] from [" + _Attribute.getTableName() + "]");
        while (cursor.move(1))
            _Attribute.addDaten(new CDaten(_Attribute, cursor));
        
        cursor.close();
    }
}
