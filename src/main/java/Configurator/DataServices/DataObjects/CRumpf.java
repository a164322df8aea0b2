/*
 * Holds one string value, taken from column 0 of a cursor row or passed in directly, and orders
 * instances by the natural ordering of that string.
 */
package Configurator.DataServices.DataObjects;

import android.database.Cursor;

public final class CRumpf implements Comparable<CRumpf>
{
    private String m_strRumpf = null;

    public CRumpf(Cursor cursor)
    {
        m_strRumpf  = cursor.getString(0);
    }

    public CRumpf(String _strRumpf)
    {
        m_strRumpf = _strRumpf;
    }

    public String getRumpf()
    {
        return m_strRumpf;
    }

    public String toString()
    {
        StringBuilder oResult = new StringBuilder("<Rumpf =");

        // A null value prints as "<Rumpf =>".
        if (m_strRumpf != null)
            oResult.append(m_strRumpf);

        oResult.append('>');

        return oResult.toString();
    }
    
    /**
     * Uses String.compareTo, so ordering is lexicographic and case-sensitive: "B" sorts before
     * "a".
     */
    public int compareTo(CRumpf oComp)
    {
        return this.m_strRumpf.compareTo(oComp.m_strRumpf);
    }
}
