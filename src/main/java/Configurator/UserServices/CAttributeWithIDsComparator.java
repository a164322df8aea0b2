/*
 * Sorts attributes in ascending order of their rank value when built with mode 0
 * (SORT_BY_RELEVANCE). Any other mode treats all attributes as equal, so a stable sort keeps their
 * incoming order.
 */
package Configurator.UserServices;

import java.util.Comparator;

import Configurator.ErzeugnisAPI.CAttributeWithIDs;

/**
 * Orders the attributes of a product session for display.
 */
public class CAttributeWithIDsComparator implements Comparator<CAttributeWithIDs>
{
    /** Order by the rank (RANGFOLGE) given in the database */
    public static final int SORT_BY_RELEVANCE = 0;

    private final int m_SortMode;

    public CAttributeWithIDsComparator( int sortMode )
        { m_SortMode = sortMode; }

    @Override
    public int compare( CAttributeWithIDs a, CAttributeWithIDs b )
    {
        if( m_SortMode == SORT_BY_RELEVANCE )
            return Integer.compare( a.getRangfolge( ), b.getRangfolge( ) );
        return 0;
    }
}
