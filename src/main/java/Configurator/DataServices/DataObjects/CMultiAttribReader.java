package Configurator.DataServices.DataObjects;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the distinct values of several attributes in one UNION ALL query, at most
 * MAX_ATTRIBS_4_ONE_QUERY at a time.
 */
public class CMultiAttribReader
{
    private static final int MAX_ATTRIBS_4_ONE_QUERY = 20;
    private StringBuffer m_SQL;
    private List<CAttribut> m_Attribs2Read;
    private String m_BaseSelect;

    /**
     * Create a new instance of CMultiAttribReader.
     *
     */
    public CMultiAttribReader(String _BaseSelect)
    {
        m_SQL = new StringBuffer();
        m_Attribs2Read = new ArrayList<CAttribut>();
        m_BaseSelect = _BaseSelect;
    }

    /**
     * Read the possible values for all attributes which are in the list to be read.
     */
    private void ReadAttribs()
    {
        try
        {
            int iPos = 0;
            int iCount = 0;
            String strTak = "";

            CAttribut oAttribToFill = null;

            // Rows are assigned by order: each run of equal TAK values goes to the next attribute
            // added with that TAK, and attributes passed over are cleared. The runs must therefore
            // arrive in the order the attributes were added.
            Cursor cur = DatabaseAPI.sendSqlCommand(m_SQL.toString());
            while (cur.move(1))
            {
                iCount++;

                String strNewTak = cur.getString(0);
                if (!strNewTak.equals(strTak))
                {
                    while (!String.valueOf(m_Attribs2Read.get(iPos).getTAK_ID()).equals(strNewTak))
                        m_Attribs2Read.get(iPos++).clearDaten();
                    oAttribToFill = m_Attribs2Read.get(iPos);
                    oAttribToFill.clearDaten();
                    iPos++;

                    strTak = strNewTak;
                }

                Object _Data = null;

                if (oAttribToFill != null)
                {
                    // Other column types, such as blobs, leave _Data null, and null values are not
                    // added.
                    switch (cur.getType(1))
                    {
                        case Cursor.FIELD_TYPE_INTEGER: _Data = cur.getInt(1);
                            break;

                        case Cursor.FIELD_TYPE_FLOAT: _Data = cur.getFloat(1);
                            break;

                        case Cursor.FIELD_TYPE_STRING: _Data = cur.getString(1);
                            break;

                        case Cursor.FIELD_TYPE_NULL: _Data = null;
                            break;
                    }

                    if (_Data != null)
                    {
                        oAttribToFill.addDaten(new CDaten(oAttribToFill, _Data));
                    }
                }
            }

            // With no rows at all, every pending attribute is cleared. Otherwise the attributes
            // after the last run are cleared here.
            if (iCount == 0)
            {
                for (int iAttribCnt = 0; iAttribCnt < m_Attribs2Read.size(); iAttribCnt++)
                    m_Attribs2Read.get(iAttribCnt).clearDaten();
            }
            for (; iPos < m_Attribs2Read.size(); iPos++)
                m_Attribs2Read.get(iPos).clearDaten();

            cur.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The batch is reset even after an exception, so a failed read is not repeated.
        m_Attribs2Read.clear();
        m_SQL = new StringBuffer();
    }
    
    /**
     * Add a new attribute to the list of attributes which should be read from database.
     * 
     * @param _Attrib	attribute whose values should be read.
     */
    public void AddAttrib2Read(CAttribut _Attrib)
    {
        if (m_SQL.length() > 0)
            m_SQL.append(" union all ");
        
        m_SQL.append("select distinct ");
        m_SQL.append("'");
        m_SQL.append(_Attrib.getTAK_ID());
        m_SQL.append("' as TAK,");
        m_SQL.append(_Attrib.getTAK_ID());
        // This is appended right after the column name, so it must bring its own leading space and
        // the FROM clause.
        m_SQL.append(m_BaseSelect);
        m_Attribs2Read.add(_Attrib);

        // For example, 45 attributes are read at the 20th and 40th addition, and Close reads the
        // last 5.
        if (m_Attribs2Read.size() == MAX_ATTRIBS_4_ONE_QUERY)
            ReadAttribs();

    }

    /**
     * Read all attribute values which are pending to be loaded from database.
     * 
     */
    public void Close()
    {
        if (m_Attribs2Read.size() > 0)
            ReadAttribs();
    }
}
