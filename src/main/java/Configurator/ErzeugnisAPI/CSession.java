/*
 * Keeps the configuration state of one product group on the catalogue database: the chosen
 * attribute values, the rows (order numbers) that still match them, and, for each attribute, the
 * values still reachable. Every query is built by createSQLStatementWithoutMainAttribReselection
 * from the group's tables, the optional order-number pattern and the selected values, then run
 * through DatabaseAPI; execQuery uses it to rebuild rumpfList and refill mPossibleAttribs.
 * queryValues and autoSelect add selections one at a time, recording them in m_SelectedAttribs and
 * the undo stack; ENV and MAIN choices also change the environment mapping, which decides which
 * sub-attribute columns later clauses test. Results leave the session as CAttributeWithIDs lists
 * or a CProduct built by generateCommonAttribute.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.DataObjects.CAttribut;
import Configurator.DataServices.DataObjects.CDaten;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.DataObjects.CEnvironmentMapping;
import Configurator.DataServices.DataObjects.CErzGr;
import Configurator.DataServices.DataObjects.CMultiAttribReader;
import Configurator.DataServices.DataObjects.CRumpf;
import Configurator.DataServices.Enums.CAttributeType;
import Configurator.DataServices.Enums.CCompareOperator;
import Configurator.DataServices.Enums.CDataType;
import Configurator.DataServices.Enums.CSID;

import android.database.Cursor;

import com.siemens.simaris.catalogue.database.DatabaseAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

public class CSession {
    /**
     * When the order-number pattern ends with this character, it is cut off and no wildcard is
     * added, so "ABC$" becomes like 'ABC' while "ABC" becomes like 'ABC%'.
     */
    public static final String  MLFB_LIMITER_CHAR = "$";
    /**
     * SQL LIKE wildcard, added to an order-number pattern that does not already end with it.
     */
    public static final String  MLFB_WILDCARD_CHAR = "%";
    /**
     * execQuery reads all columns in one pass when at most this many rows match; above it, each
     * attribute is read with its own select distinct query.
     */
    private static final int    RECORD_LIMIT_4_FULL_QUERY = 300;
    /**
     * Matching rows, ordered by CRumpf's ordering; rows that compare equal are kept only once, and
     * first() is taken as the product when a single row remains.
     */
    private final SortedSet<CRumpf>     rumpfList           = Collections.synchronizedSortedSet(new TreeSet<CRumpf>());
    /**
     * Chosen values keyed by long TAK id; each entry is a copy of the attribute to which the
     * chosen value was added, so a new choice for the same TAK replaces the old one.
     */
    private Map<String, CAttribut>      m_SelectedAttribs   = new TreeMap<String, CAttribut>();
    /**
     * Values still reachable per TAK id; it may point at the product group's own list until
     * clearPossibleAttribs replaces it with session-owned copies.
     */
    private Map<String, CAttribut>      mPossibleAttribs    = null;
    private CErzGr                      m_ErzGr             = null;
    private CSID                        m_LangId            =null;
    private String                      m_strMLFB           =null;
    /**
     * Selections in the order they were made, oldest at the bottom; getSelectedAttribOrder reads
     * it from the bottom up.
     */
    private final Stack<CAttribut>      m_UndoList          = new Stack<CAttribut>();
    /**
     * Starts as the group's mapping; queryValues swaps in a clone before an ENV choice so the
     * previous mapping can be put back if that choice leaves no rows.
     */
    private CEnvironmentMapping         m_EnvironmentMapping = null;
    /**
     * When true, attributes not marked auswahlrelevant are filled as well; only
     * fillAttribsWithData(boolean) sets it, and it stays set for later queries.
     */
    private boolean                     mProcessNotAuswahlrelevant = false;

    /**
     * Copies another session's selections into a new session for the same product group. Any query
     * run by the delegated constructor sees no selections, because the copied map is only put in
     * place afterwards; reselectSelectedEnvMains then re-applies the copied ENV and MAIN choices
     * to this session's fresh environment mapping. putAll copies references, so both sessions
     * share the same CAttribut objects.
     */
    public CSession(CSID sid,CSession  src,String mlfb,boolean dowithdata)

    {
        // src must still hold its product group, so a session emptied by clean() cannot be copied.
        this(sid, src.m_ErzGr.getProductGroup(), mlfb, dowithdata);
        m_SelectedAttribs = new TreeMap<String, CAttribut>();
        m_SelectedAttribs.putAll(src.m_SelectedAttribs);
        reselectSelectedEnvMains();
    }

    /**
     * Create a session for the specified product group and ml fb.
     *
     * @param sid Specifies the language.
     * @param erzgr Specifies the product group.
     * @param mlfb If not null, the session will be created for the specified ml fb.
     *        May contain wildcard characters.
     * @param dowithdata If true, the data will be queried (the default values are applied
     *        if no ml fb is given). If false, only the attribute list is set up.
     */
    public CSession(CSID sid,String  erzgr,String mlfb,boolean dowithdata)
    {
        m_LangId   =   sid;
        m_strMLFB   =   mlfb;
        m_ErzGr = new CErzGr(sid,erzgr);
        // Each session starts from the group's mapping; ENV and MAIN selections later narrow it.
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
        if(dowithdata)
        {
            if(m_strMLFB ==  null)
            {
                // Points at the group's list for now; the first clearPossibleAttribs replaces it
                // with copies before any data is cleared.
                mPossibleAttribs = m_ErzGr.getAttribList();
                if(m_ErzGr.getDefaultValues() ==  null)
                {
                    // Without default values only the row list is built; the attributes keep the
                    // group's full value lists.
                    final String fromClause = createSQLStatementWithoutMainAttribReselection();
                    final String sql = "select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + fromClause;
                    initRumpfList(sql);
                }
                else
                {
                    try
                    {
                        // Default values go through queryValues like user input; if an unknown
                        // attribute makes it throw, execQuery is skipped and rumpfList stays
                        // empty.
                        queryValues(m_ErzGr.getDefaultValues());
                        execQuery();
                    }
                    catch (ConfiguratorException ce) {
                        // ignored
                    }
                }
            }
            else
            {
                // With an order number given, mPossibleAttribs is still null here; execQuery's
                // clearPossibleAttribs creates the copies before they are read.
                execQuery();
            }
        }
        else
        {
            // Without data only the attribute list is set up and no SQL is run.
            mPossibleAttribs = m_ErzGr.getAttribList();
        }
    }

    /**
     * Builds the from/where clause, but first checks each selected MAIN attribute against the
     * data. For such a choice, the sub attributes of its valid sub TAKs are handed to a
     * CMultiAttribReader under the current clause, and selectMainAttrib keeps only the sub TAKs
     * whose values hold the chosen value. Because the MAIN condition in the clause tests exactly
     * those sub TAKs, the clause is built again when any MAIN choice was processed.
     * Possible-attribute data is cleared and may be left holding the reader's sub-attribute
     * values, which is why callers clear it again.
     */
    private String createSQLStatementWithMainAttribReselection()
    {
        String result = null;
        boolean reselected = false;
        result = createSQLStatementWithoutMainAttribReselection();
        // Clears or creates the copies, so sub-attribute values come only from this clause; a
        // first call may replace mPossibleAttribs with a new map.
        clearPossibleAttribs();
        for(final CAttribut attr : m_SelectedAttribs.values()) {
            final String takid = attr.getTAK_ID();
            if (attr.getType().equals(CAttributeType.MAIN)) {
                // The reader gets the clause as it stands before any MAIN narrowing, and
                // selectMainAttrib below looks for the chosen value in these sub attributes.
                final CMultiAttribReader reader = new CMultiAttribReader(result);
                for (final String sub : m_EnvironmentMapping.getValidSubTaks4MainTak(takid)) {
                    final CAttribut sub_attr = mPossibleAttribs.get(sub);
                    if (null != sub_attr) {
                        reader.AddAttrib2Read(sub_attr);
                    }
                }
                reader.Close();
                selectMainAttrib(attr);
                reselected = true;
            }
        }
        // Rebuilt so the MAIN part of the clause lists only the narrowed sub TAKs.
        if (reselected) {
            result = createSQLStatementWithoutMainAttribReselection();
        }
        return result;
    }

    /**
     * Returns " from [t1],[t2] where ..." with a leading space, ready to follow a select list.
     * Every table named by any attribute of the group is joined on Erzeugnisnummer against the
     * product-group table. Then one condition per selected attribute is added according to its
     * type: DEFAULT and SUB test their own column, ENV needs at least one of its sub columns to be
     * non-null, and MAIN needs the value in one of its valid sub columns. Text values have single
     * quotes doubled.
     */
    private String createSQLStatementWithoutMainAttribReselection()
    {
        final HashSet<String> tables = new HashSet<String>();
        for(final CAttribut attr : m_ErzGr.getAttribList().values())
        {
            final String table = attr.getTableName();
            tables.add(table);
        }

        final StringBuilder fromstr = new StringBuilder(" from ");
        final StringBuilder wherestr = new StringBuilder(1000);
        for(final String table : tables)
        {
            // Each table gets a trailing comma; the last comma is removed below, so "[A],[B],"
            // becomes "[A],[B]".
            fromstr.append(String.format("[%s]%s", table, ","));
        }
        // With no tables the clause is just " from ", and the guard keeps the delete from cutting
        // into "from".
        if(!tables.isEmpty())
        {
            final int pos = fromstr.length();
            fromstr.delete(pos - 1, pos);
        }
        if(m_strMLFB !=  null)
        {
            wherestr.append("[");
            wherestr.append(m_ErzGr.getProductGroup());
            wherestr.append("].[Erzeugnisnummer] like '");
            // Example: "3RV2$" gives like '3RV2', "3RV2" gives like '3RV2%', and "3RV2%" is used
            // as given.
            if(m_strMLFB.endsWith(MLFB_LIMITER_CHAR))
            {
                wherestr.append(m_strMLFB.substring(0, m_strMLFB.length() - 1).replace("'", "''"));
            }
            else
            {
                wherestr.append(m_strMLFB.replace("'", "''"));
                if(!m_strMLFB.endsWith(MLFB_WILDCARD_CHAR))
                {
                    wherestr.append(MLFB_WILDCARD_CHAR);
                }
            }
            wherestr.append("'");
        }
        for(final String table : tables)
        {
            // The product-group table is the join anchor, so it gets no condition against itself.
            if(table.equals(m_ErzGr.getProductGroup()))
            {
                continue;
            }
            // " and " goes only between conditions, so the first condition has none in front.
            if(wherestr.length()>0)
                wherestr.append(" and ");
            wherestr.append("[");
            wherestr.append(m_ErzGr.getProductGroup());
            wherestr.append("].[Erzeugnisnummer");
            wherestr.append("] = [");
            wherestr.append(table);
            wherestr.append("].[Erzeugnisnummer]");
        }

        for(final CAttribut attr : m_SelectedAttribs.values())
        {
            final String takid = attr.getTAK_ID();

            // DEFAULT and SUB use their first value: empty gives "[tak] is null", text gives
            // "[tak] = 'O''Brien'" for O'Brien, and a number gives "[tak] = 400".
            if(attr.getType().equals(CAttributeType.DEFAULT) || attr.getType().equals(CAttributeType.SUB))
            {
                if(wherestr.length()>0)
                    wherestr.append(" and ");
                wherestr.append("[");
                wherestr.append(takid);
                wherestr.append("]");
                CDaten d = attr.getFirstValue();
                if (d.IsEmpty()) {
                    wherestr.append(" is null");
                } else if (d.getText() != null) {
                    wherestr.append(" = '");
                    wherestr.append(d.getText().replace("'", "''"));
                    wherestr.append("'");
                } else {
                    wherestr.append(" = ");
                    wherestr.append(d.getZahl());
                }
            }
            else if(attr.getType().equals(CAttributeType.ENV))
            {
                final Object val = attr.getFirstValue().getValueAsObject();
                // Sub TAKs that the mapping ties to this ENV attribute and its chosen value; a row
                // passes when any of them is not null, e.g. " not ([S1] is null and [S2] is
                // null)". An empty set adds no condition.
                final HashSet<String> validSubTaks = m_EnvironmentMapping.getSubAttribs4EnvAttribAndValue(takid, val);
                final Iterator<String> i = validSubTaks.iterator();
                if(i.hasNext())
                {
                    if (wherestr.length() > 0)
                        wherestr.append(" and ");
                    wherestr.append(" not (");
                    while(i.hasNext())
                    {
                        final String sub = i.next();
                        wherestr.append("[");
                        wherestr.append(sub);
                        wherestr.append("] is null");
                        if(i.hasNext())
                        {
                            wherestr.append(" and ");

                        }
                    }
                    wherestr.append(")");
                }

            }
            else if(attr.getType().equals(CAttributeType.MAIN))
            {
                final CDaten d = attr.getFirstValue();
                // The chosen MAIN value must appear in at least one valid sub column, e.g. " (
                // [S1] = 400 or [S2] = 400 ) "; an empty value tests "is null", and no valid sub
                // TAKs add no condition.
                final HashSet<String> subTaks = m_EnvironmentMapping.getValidSubTaks4MainTak(takid);
                final Iterator<String> i = subTaks.iterator();
                if(!subTaks.isEmpty())
                {
                    if(wherestr.length()>0)
                        wherestr.append(" and ");
                    wherestr.append(" ( ");
                }
                while(i.hasNext())
                {
                    final String sub = i.next();
                    wherestr.append("[");
                    wherestr.append(sub);
                    wherestr.append("]");
                    if (d.IsEmpty()) {
                        wherestr.append(" is null");
                    } else {
                        if (d.getText() != null) {
                            wherestr.append(" = '");
                            wherestr.append(d.getText().replace("'", "''"));
                            wherestr.append("'");
                        } else {
                            wherestr.append(" = ");
                            wherestr.append(d.getZahl());
                        }
                    }
                    if(i.hasNext())
                    {
                        wherestr.append(" or ");
                    }
                }
                if(!subTaks.isEmpty())
                {
                    wherestr.append(" ) ");
                }

            }
            else
            {
                // Any other attribute type stops clause building with an unchecked exception.
                throw new RuntimeException("INVALID TYPE: \"" + attr.getType() + "\"");
            }

        }
        // " where " is added only when at least one condition exists, so an unfiltered group gives
        // a plain from list.
        if (wherestr.length() > 0)
        {
            fromstr.append(" where ");
            fromstr.append(wherestr);

        }

        return fromstr.toString();
    }

    /**
     * Refills one attribute under the given clause. DEFAULT and SUB read the distinct values of
     * their column. ENV takes its values from the environment mapping and, when SubAttributes is
     * true, also reads its still-empty sub attributes and drops ENV values whose sub TAKs only
     * hold an empty value. MAIN reads its still-empty valid sub attributes and then builds its
     * values from them.
     */
    private void execQuery4Attrib(final String fromClause,final CAttribut attr,final boolean SubAttributes) {
        final String takid = attr.getTAK_ID();

        // Cleared first so the attribute holds only values reachable under this clause.
        attr.clearDaten();

        if (attr.getType().equals(CAttributeType.DEFAULT) || attr.getType().equals(CAttributeType.SUB)) {
            try {
                final Cursor cursor = DatabaseAPI.sendSqlCommand("select distinct " + attr.getTAK_ID() +
                                                                    fromClause);
                while (cursor.move(1)) {
                    // The column index is looked up by the lowercased TAK id; Locale.US keeps the
                    // lowercasing independent of the device's locale rules.
                    final int index = DatabaseAPI.getColumnIndex(cursor,attr.getTAK_ID().toLowerCase(Locale.US));
                    Object ret = null;
                    // NULL and BLOB columns fall to the default case, leave ret null and add no
                    // value.
                    switch (cursor.getType(index)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        ret = cursor.getInt(index);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        ret = cursor.getFloat(index);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        ret = cursor.getString(index);
                        break;
                    default:
                        break;
                    }
                    if (ret != null) {
                        attr.addDaten(new CDaten(attr,ret));
                    }
                }
                cursor.close();
            } catch (final Exception e) {
                // A failing query is only printed, so the attribute keeps whatever values were
                // added before the failure.
                e.printStackTrace();
            }
        }
        else if (attr.getType().equals(CAttributeType.ENV)) {
            fillEnvAttribData(attr);
            if (SubAttributes) {
                final CMultiAttribReader reader = new CMultiAttribReader(fromClause);
                for (final String sub : m_EnvironmentMapping.getSubAttribs4EnvAttrib(takid)) {
                    final CAttribut sub_attr = mPossibleAttribs.get(sub);
                    // Only sub attributes with no data yet are read, so values already loaded for
                    // them are not read again.
                    if ((null != sub_attr) && (0 == sub_attr.getPossibleDataCount())) {
                        reader.AddAttrib2Read(sub_attr);
                    }
                }
                reader.Close();
                invalidateEnvAttribValuesWithEmptySubTakRows(attr);
            }
        } else if (attr.getType().equals(CAttributeType.MAIN)) {
            final CMultiAttribReader reader = new CMultiAttribReader(fromClause);
            for (final String sub : m_EnvironmentMapping.getValidSubTaks4MainTak(takid)) {
                final CAttribut sub_attr = mPossibleAttribs.get(sub);
                if ((null != sub_attr) && (0 == sub_attr.getPossibleDataCount())) {
                    reader.AddAttrib2Read(sub_attr);
                }
            }
            reader.Close();
            fillMainAttribData(attr);
        }
    }

    /**
     * Adds the current row's value to the attribute. ENV and MAIN have no column of their own, so
     * they pass the row on to their sub attributes: all mapped sub TAKs for ENV, only the valid
     * ones for MAIN. Their own values are derived later from the mapping.
     */
    private void fillAttribFromRecordSet(final Cursor c, final CAttribut attr) {
        if (attr.getType().equals(CAttributeType.DEFAULT) || attr.getType().equals(CAttributeType.SUB)) {
            attr.addDaten(new CDaten(attr,c));
        }
        else if (attr.getType().equals(CAttributeType.ENV)) {
            for (final String sub : m_EnvironmentMapping.getSubAttribs4EnvAttrib(attr.getTAK_ID())) {
                final CAttribut sub_attr = mPossibleAttribs.get(sub);
                if (null != sub_attr) {
                    fillAttribFromRecordSet(c, sub_attr);
                }
            }
        } else if (attr.getType().equals(CAttributeType.MAIN)) {
            for (final String sub : m_EnvironmentMapping.getValidSubTaks4MainTak(attr.getTAK_ID())) {
                final CAttribut sub_attr = mPossibleAttribs.get(sub);
                if (null != sub_attr) {
                    fillAttribFromRecordSet(c, sub_attr);
                }
            }
        }
    }

    /**
     * Returns true only when the mapping lost a value and the ENV attribute was refilled; false
     * for other types or no change. A value is dropped when every sub TAK it maps to exists in
     * mPossibleAttribs and holds exactly one, empty, value. Example: value 400 maps to {S1, S2};
     * both hold only an empty value, so 400 is invalidated; if S2 also holds 12, 400 stays. A
     * value mapping to no sub TAKs is dropped, and one with a sub TAK missing from
     * mPossibleAttribs is kept.
     */
    private boolean invalidateEnvAttribValuesWithEmptySubTakRows(final CAttribut attr) {
        final String takid = attr.getTAK_ID();

        if (!attr.getType().equals(CAttributeType.ENV)) {
            return false;                 // ignore non-ENV attributes
        }

        boolean attr_changed = false;
        boolean env_changed  = false;
        final Iterator<CDaten> i = attr.getPossibleValueIter();
        while ((null != i) && i.hasNext()) {
            final Object val = i.next().getValueAsObject();
            final HashSet<String> subTaks = m_EnvironmentMapping.getSubAttribs4EnvAttribAndValue(takid, val);
            // invalidate the value only if every sub tak holds nothing but an empty value
            boolean invalidateValue = true;
            // Stops at the first sub TAK that shows real data.
            for (final Iterator<String> it = subTaks.iterator(); it.hasNext() && invalidateValue; ) {
                final String sub = it.next();
                final CAttribut sub_attr = mPossibleAttribs.get(sub);
                if (!((null != sub_attr) &&
                    (1 == sub_attr.getPossibleDataCount()) &&
                    sub_attr.getFirstValue().IsEmpty())) {
                    invalidateValue = false;
                }
            }
            if (invalidateValue) {
                m_EnvironmentMapping.invalidateEnvValue(takid,val);
                env_changed = true;
            }
        }
        // Refilled once after the loop, so the values being iterated are not changed during
        // iteration.
        if (env_changed) {
            fillEnvAttribData(attr);
            attr_changed = true;
        }
        return attr_changed;
    }


    /**
     * Full refresh in a fixed order: clause with MAIN reselection, cleared attributes, new row
     * list, column values for DEFAULT and SUB attributes (directly or through the sub attributes
     * of ENV and MAIN), then ENV values from the mapping with empty-row invalidation, and MAIN
     * values last, once every sub attribute holds its data.
     */
    private void execQuery() {
        final String fromClause = createSQLStatementWithMainAttribReselection();
        // Clears again the sub-attribute values the MAIN reselection may have left behind.
        clearPossibleAttribs();
        final String sql = "select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + fromClause;
        initRumpfList(sql);
        // Example: 120 matching rows are read in one select * pass; 1500 rows cause one select
        // distinct per attribute instead.
        if (rumpfList.size() <= RECORD_LIMIT_4_FULL_QUERY) {
            try {
                final Cursor cursor = DatabaseAPI.sendSqlCommand("select * " + fromClause);
                while (cursor.move(1)) {
                  for(final CAttribut attr : mPossibleAttribs.values()) {
                    if (mProcessNotAuswahlrelevant || attr.isAuswahlrelevant()) {
                        fillAttribFromRecordSet(cursor, attr);
                    }
                  }
                }
                cursor.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
          // Per-attribute path; SubAttributes is true so ENV attributes also load their sub
          // attributes.
          for(final CAttribut attr : mPossibleAttribs.values()) {
            if (mProcessNotAuswahlrelevant || attr.isAuswahlrelevant()) {
                execQuery4Attrib(fromClause, attr, true);
            }
          }
        }

        for(final CAttribut attr : mPossibleAttribs.values()) {
            if (attr.getType().equals(CAttributeType.ENV)) {
                if (mProcessNotAuswahlrelevant || attr.isAuswahlrelevant()) {
                    fillEnvAttribData(attr);
                    invalidateEnvAttribValuesWithEmptySubTakRows(attr);
                }
            }
        }
        for(final CAttribut attr : mPossibleAttribs.values()) {
            if (attr.getType().equals(CAttributeType.MAIN)) {
                if (mProcessNotAuswahlrelevant || attr.isAuswahlrelevant()) {
                    fillMainAttribData(attr);
                }
            }
        }
    }

    /**
     * Makes mPossibleAttribs session-owned. While it is null or still the group's own list, a new
     * TreeMap of copies keyed by TAK id is built, so the group's attributes are never emptied;
     * afterwards the copies are only emptied. Callers holding a CAttribut from the old map must
     * look it up again after the first call.
     */
    private void clearPossibleAttribs() {

        if (mPossibleAttribs == null || mPossibleAttribs == m_ErzGr.getAttribList()) {
            mPossibleAttribs = new TreeMap<String, CAttribut>();
            for(final CAttribut attr : m_ErzGr.getAttribList().values()) {
                final CAttribut tmp = new CAttribut(attr);
                mPossibleAttribs.put(attr.getTAK_ID(),tmp);
            }
        } else {
            for(final CAttribut attr : mPossibleAttribs.values()) {
                attr.clearDaten();
            }
        }
    }

    /**
     * Replaces the row list with one CRumpf per row of the query; the query must select the
     * product-group Erzeugnisnummer.
     */
    private void initRumpfList(final String sql) {
        rumpfList.clear();
        final Cursor cursor = DatabaseAPI.sendSqlCommand(sql);
        while (cursor.move(1)) {
            rumpfList.add(new CRumpf(cursor));
        }
        cursor.close();
    }

    /**
     * Applies the group's default values on top of the current selections, then refreshes; a null
     * group does nothing, and an unknown default attribute makes it stop before execQuery.
     */
    public void selectDefaultValues(final CErzGr erz)
    {
            if(erz !=  null)
            {
                try
                {
                    queryValues(erz.getDefaultValues());
                    execQuery();
                }
                catch (ConfiguratorException ce) {
                    // ignored
                }
            }
    }

    /**
     * Returns the text of a TRANSLATION value in the given language: the short name is mapped to
     * its long TAK, the value equal to val is looked up in the group's full list, and its numeric
     * id is translated. Any other case returns null.
     */
    String translateText(final String name, final String val, final String lang)
    {
        final String take = m_ErzGr.mapFromShort2Long(name);
        final CAttribut attr = m_ErzGr.getAttribut(take);

        if(attr != null && attr.getDatentyp().equals(CDataType.TRANSLATION))
        {
            final CDaten d = attr.findMatchingValue(CCompareOperator.EQUAL, val, m_ErzGr.getTranslationMapping());
            if(d!=null && d.getZahl()!=null)
            {
                return m_ErzGr.getTranslationMapping().getTextForID(d.getZahl().intValue(), CSID.getSID(lang));
            }

        }
        return null;
    }

    /**
     * Call this method to change one or more attributes.
     *
     * The {@link #rumpfList} is changed as well.
     *
     * @param data A list of CDatenComp items specifying the data.
     * @return Returns true if the specified query was executed. False,
     *         if no matching value was found. In this case, the session is reinitialized.
     */

    public boolean queryValues(final List<CDatenComp> data) throws ConfiguratorException
    {
        // A null list changes nothing and still returns true.
        if(data != null)
        {
            // true if the current attribute was already queried while checking the previous ENV item
            boolean alreadyQueried = false;
            // Indexed loop because an ENV item looks ahead to the item at k+1.
            for(int k = 0; k < data.size(); k++)
            {
        	final CDatenComp item = data.get(k);
        	
        	// The result is not used and the lookup below uses the item's own TAK id, so this call
        	// has to turn that id into the long form.
        	m_ErzGr.mapFromShort2Long(item);

        	final String takiD = item.getTAK_ID();
        	// An unknown TAK throws; items before it stay selected.
        	if(!mPossibleAttribs.containsKey(takiD)) {
        	    throw(new ConfiguratorException("","",0,"queryValues: Queried attribute not found: "+takiD,""));
        	}

                CAttribut current = mPossibleAttribs.get(takiD);
                final CCompareOperator compOp = item.getComperator();
                Object value = item.getValueAsObject();
                // Items without a comparison operator are skipped silently.
                if(current !=  null && compOp !=  null) {
                CDaten result = null;

                // Only a DEFAULT attribute compared with EQUAL and with no '~' or '%' in a text
                // value skips the database; e.g. DEFAULT = "400" is taken as given, while "40%",
                // ">" or any ENV, SUB or MAIN item is matched against freshly read values.
                boolean doFullQuery = !current.getType().equals(CAttributeType.DEFAULT);
                if (!doFullQuery) {
                    doFullQuery = !compOp.equals(CCompareOperator.EQUAL);
                }
                if (!doFullQuery && (value instanceof String)) {
                    // wildcards require a full query
                    final String strVal = (String) value;
                    if ((0 <= strVal.indexOf('~')) || (0 <= strVal.indexOf('%'))) {
                        doFullQuery = true;
                    }
                }

                // The clause is built once per item, and not at all when the look-ahead of the
                // previous ENV item already filled this attribute.
                final String fullQueryStr = (!alreadyQueried && doFullQuery) ? createSQLStatementWithMainAttribReselection() : null;
                // Building the clause may have replaced mPossibleAttribs with new copies, so the
                // attribute is fetched again.
                if (fullQueryStr != null) { current = mPossibleAttribs.get(takiD); }
                boolean CheckForQueriedAttr = true;
                // Repeats for the same item while an ENV choice is rejected; each rejection
                // invalidates the chosen value, so the next pass reads a shorter value list and
                // picks another match or fails.
                do {
                    if (!alreadyQueried && doFullQuery) {
                        clearPossibleAttribs();
                        execQuery4Attrib(fullQueryStr,current,false);
                    }
                    if (doFullQuery)
                    {
                        // Picks the value among the freshly read ones that satisfies the operator
                        // against the requested value.
                        result = current.findMatchingValue(compOp, value, m_ErzGr.getTranslationMapping());
                    }
                    else
                    {
                        // transform TransText values into the "database provided value"
                        if (current.getDatentyp().equals(CDataType.TRANSLATION) && (value !=  null))
                        {
                            // Translated text is turned into the id the database stores; the value
                            // must be a String here.
                            value = m_ErzGr.getIDforText((String) value, takiD);
                        }
                        // Fast path: the value is taken without checking that any row holds it, so
                        // result is never null here.
                        result = new CDaten(current, value);
                    }
                    if (result == null) {
                        // No match: selections, undo list, rows and possible values are all
                        // dropped, and false is returned.
                        reInit(null);
                        return false;
                    }
                    // ok, we got our result here, so add it to the result list
                    final CAttribut newAttr = new CAttribut(current);
                    newAttr.addDaten(result);
                    m_SelectedAttribs.put(current.getTAK_ID(), newAttr);
                    m_UndoList.add(newAttr);

                        if(current.getType().equals(CAttributeType.ENV)){
                        CEnvironmentMapping backup = m_EnvironmentMapping ;
                        // The ENV choice is applied to a clone, so backup can be restored if it is
                        // rejected.
                        m_EnvironmentMapping = m_EnvironmentMapping.clone();
                        selectEnvAttrib(newAttr);

                        // Clause with the new ENV choice, used to test whether rows remain.
                        final String nextQueryStr = createSQLStatementWithoutMainAttribReselection();
                        CAttribut nextAttr = null;
                        if (k < data.size()-1) {
                            final CDatenComp nextitem = data.get(k+1);
                            m_ErzGr.mapFromShort2Long(nextitem);
                            final String nexttakiD = nextitem.getTAK_ID();
                            if(!mPossibleAttribs.containsKey(nexttakiD)) {
                                throw(new ConfiguratorException("","",0,"queryValues: Queried attribute not found: "+nexttakiD,""));
                            }
                            nextAttr = mPossibleAttribs.get(nexttakiD);
                        }

                        // When the next item is ENV, only the rows are counted. Otherwise the next
                        // attribute is filled under the new clause and alreadyQueried tells the
                        // next iteration to reuse those values. The choice is kept when rows or
                        // values remain; when this ENV item is the last one, it is kept without a
                        // check.
                        if (nextAttr !=  null) {
                            if (k == data.size()-1 || nextAttr.getType().equals(CAttributeType.ENV)) {
                                try {
                                    final Cursor cursor = DatabaseAPI.sendSqlCommand("select count(*) " + nextQueryStr);
                                    if (cursor.move(1)) {
                                        // When the cursor has no row or the query fails,
                                        // CheckForQueriedAttr keeps its earlier value.
                                        CheckForQueriedAttr = (cursor.getInt(0) > 0);
                                    }
                                    cursor.close();
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                alreadyQueried = false;
                            } else {
                                clearPossibleAttribs();
                                execQuery4Attrib(nextQueryStr,nextAttr,false);
                                alreadyQueried = (nextAttr.getPossibleDataCount() > 0);
                                CheckForQueriedAttr = alreadyQueried;
                            }
                       }
                        // Rejection: the old mapping returns, the selection and its undo entry are
                        // removed, and the rejected value is invalidated in the restored mapping
                        // so the retry skips it.
                        if (!CheckForQueriedAttr ) {
                            m_EnvironmentMapping = backup;
                            m_SelectedAttribs.remove(takiD);
                            m_UndoList.remove(newAttr);
                            m_EnvironmentMapping.invalidateEnvValue(takiD, result.getValueAsObject());
                        }
                    } else {
                        if(current.getType().equals(CAttributeType.MAIN)){
                            // A MAIN choice narrows its valid sub TAKs to those holding the chosen
                            // value.
                            selectMainAttrib(newAttr);
                        }
                        alreadyQueried = false;
                    }
                } while (!CheckForQueriedAttr);

                }
            }
        }
        // All items were applied; rumpfList is not updated here, callers run execQuery afterwards.
        return true;
    }

    /**
     * ENV values come from the environment mapping, not from the database; other types are
     * ignored.
     */
    private void fillEnvAttribData(final CAttribut attr) {
        if (!(attr.getType().equals(CAttributeType.ENV))) {
            return;
        }

        m_EnvironmentMapping.fillEnvAttribData(attr);
    }

    /**
     * A selected MAIN attribute shows only its chosen value; an unselected one gets values from
     * each of its valid sub attributes present in mPossibleAttribs. Calls for other types are
     * ignored.
     */
    private void fillMainAttribData(final CAttribut attr) {
        final String takid = attr.getTAK_ID();
        if (!attr.getType().equals(CAttributeType.MAIN)) {
            return;
        }
        attr.clearDaten();
        if (m_SelectedAttribs.containsKey(takid)) {
            attr.addDaten(m_SelectedAttribs.get(takid).getFirstValue());
        } else {
            final HashSet<String> possibleValues = m_EnvironmentMapping.getValidSubTaks4MainTak(takid);
            for (final String tak : possibleValues) {
                final CAttribut sub_attr = mPossibleAttribs.get(tak);
                if (null != sub_attr) {
                    attr.addDaten(sub_attr);
                }
            }
        }
    }

    private void selectEnvAttrib(final CAttribut attr) {

        if (!attr.getType().equals(CAttributeType.ENV)) {
            throw new RuntimeException("CSession.SelectEnvAttrib: attribute is not a env attr");
        }
        // Only the first value counts, which for a selection is the one chosen value.
        m_EnvironmentMapping.selectEnvAttrib(attr.getTAK_ID(), attr.getFirstValue().getValueAsObject());
    }


    /**
     * Narrows the MAIN's valid sub TAKs to those whose current values contain the chosen value.
     * Example: sub TAKs {S1, S2}, chosen 400, S1 holds {400, 630}, S2 holds {250}, so only S1
     * remains. If no sub TAK matches, the mapping is left as it was. Sub attributes must already
     * hold data, which createSQLStatementWithMainAttribReselection arranges through its reader.
     */
    private void selectMainAttrib(final CAttribut attr) {

        if (!attr.getType().equals(CAttributeType.MAIN)) {
            throw new RuntimeException("CSession.SelectMainAttrib: attribute is not a main attr");
        }
        final HashSet<String> takSet = m_EnvironmentMapping.getValidSubTaks4MainTak(attr.getTAK_ID());
        final HashSet<String> newTakSet = new HashSet<String>();
        for(final String sub : takSet) {
            final CAttribut sub_attr = mPossibleAttribs.get(sub);
            if (null != sub_attr) {
                final CDaten d = sub_attr.findMatchingValue(CCompareOperator.EQUAL, attr.getFirstValue().getValueAsObject(), m_ErzGr.getTranslationMapping());
                if(d!=null)
                {
                    newTakSet.add(sub);
                }
            }
        }

        if (newTakSet.size() > 0) {
            m_EnvironmentMapping.selectMainAttrib(attr.getTAK_ID(), newTakSet);
        }
    }

    /**
     * Re-applies ENV and MAIN selections to the current mapping, in TAK-id order.
     */
    private void reselectSelectedEnvMains() {
        for(final String name : m_SelectedAttribs.keySet()) {
            final CAttribut attr = m_SelectedAttribs.get(name);
            if (attr.getType().equals(CAttributeType.ENV)) {
                selectEnvAttrib(attr);
            } else if (attr.getType().equals(CAttributeType.MAIN)) {
                selectMainAttrib(attr);
            }
        }
    }

    /**
     * Drops selections and the undo list and takes the group's mapping again, which undoes all ENV
     * and MAIN narrowing. Then it follows the constructor: without an order number it applies
     * defaults when asked and present, or only rebuilds the rows; with one it runs a full query.
     */
    void reset(final String ml_fb, final boolean doDefaults) {
        m_SelectedAttribs.clear();
        m_strMLFB = ml_fb;
        m_UndoList.clear();
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
        if (m_strMLFB == null) {
            mPossibleAttribs = m_ErzGr.getAttribList();
            if((m_ErzGr.getDefaultValues() != null) && doDefaults) {
                try {
                    queryValues(m_ErzGr.getDefaultValues());
                    execQuery();
                } catch (ConfiguratorException ce) {
                    // ignored
                }
            } else {
                final String statement = createSQLStatementWithoutMainAttribReselection();
                initRumpfList("select [" + m_ErzGr.getProductGroup() + "].[Erzeugnisnummer]" + statement);
            }
        } else {
            execQuery();
        }
    }

    /**
     * Resets the selections, the undo list, the {@link #rumpfList} and the possible attributes.
     *
     * @param mlfb The ml fb to use from now on, may be null.
     */
    void reInit(final String mlfb) {
        // Unlike reset, no query is run: rows and possible values stay empty, so getValidMLFBCount
        // returns 0 until the next query.
        m_SelectedAttribs.clear();
        m_strMLFB = mlfb;
        m_UndoList.clear();
        rumpfList.clear();

        clearPossibleAttribs();
        m_EnvironmentMapping = m_ErzGr.getEnvironmentMapping();
    }

    String getErzgr() {
        return m_ErzGr.getProductGroup();
    }

    /**
     * Creates the common attribute (including the mapping IDs) for the attribute with the given short name.
     */
    CAttribute generateCommonAttribute(final String name,final boolean includeNotSelectables) {
        // The short name is mapped to the long TAK; an unknown name yields null.
        return generateCommonAttribute(mPossibleAttribs.get(m_ErzGr.mapFromShort2Long(name)),includeNotSelectables);
    }

    /**
     * Creates the common attribute (including the mapping IDs) for the given attribute.
     * If requested, values of the product group that are not possible anymore are added as not selectable.
     */
    private CAttributeWithIDs generateCommonAttribute(final CAttribut attr,final boolean includeNotSelectables) {
        // Builds the outward attribute from the session's current values with short names. With
        // includeNotSelectables, values from the group's full list that are no longer reachable
        // are added as not selectable; if the session gives nothing, the group's version is used
        // with every value unselectable. For a MAIN TAK with environment display, each value gets
        // an environment-condition text from the ENV attributes tied to the sub TAKs holding it.
        CAttributeWithIDs ret = null;

        if(attr== null)
        {
             return null;
        }
        ret = (CAttributeWithIDs) attr.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
        CAttribut defaultAttr = null;
        CAttributeWithIDs defElem = null;
        if (includeNotSelectables){
            defaultAttr = m_ErzGr.getAttribut(attr.getTAK_ID());
            // The group's version serves as the complete value list to compare against.
            defElem = (CAttributeWithIDs) defaultAttr.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
            if (defElem !=  null){
                m_ErzGr.mapFromLong2Short(defElem);
            }
        }

        if (ret!=  null)
        {
            m_ErzGr.mapFromLong2Short(ret);
            if (defElem != null)
            {
                for(int j = 0; j < defElem.getValueCount(); j++)
                {
                    if(!ret.containsValue(defElem.getValue(j)))
                    {
                        ret.addValue(defElem.getRealValue(j), defElem.getValue(j),false);
                    }
                }
            }
        }
        else if(defElem !=  null)
        {
            defElem.setSelectable(false);
            ret = defElem;
        }

        // The group's TAK id when includeNotSelectables is set, otherwise the session attribute's.
        final String takid = defaultAttr != null ? defaultAttr.getTAK_ID() : attr.getTAK_ID();
        if (ret != null) {
           if (m_ErzGr.IsMainTakWithEnvDisplay(takid)) {
               // Run 0 annotates selectable values from the session's valid sub TAKs and
               // attributes; run 1 annotates the rest from all sub TAKs and the group's
               // attributes, and is skipped when every value is selectable.
               for (int run = 0; run < 2; ++run) { // run == 0 ==> only valid offered envtaks, run == 1 ==> the other offered envtaks
                   if (run==1 && ret.getValueCount() == ret.getSelectableValueCount()) {
                       break;
                   }
                   for(final String envTak : (0 == run) ? m_EnvironmentMapping.getValidSubTaks4MainTak(takid):m_EnvironmentMapping.getAllSubTaks4MainTak(takid)){
                       final CAttribut envTakAttr = (0 == run) ? mPossibleAttribs.get(envTak) : m_ErzGr.getAttribut(envTak);
                       if(envTakAttr == null) {
                           continue;
                       }
                       final CAttributeWithIDs envTakAttrE = (CAttributeWithIDs) envTakAttr.getInstanceOfCAttribute(m_ErzGr.getTranslationMapping());
                       if(envTakAttrE == null) {
                            continue;
                       }
                       for(int j = 0; j < ret.getValueCount(); j++) {
                          if(((0 == run) && !ret.getSelectable(j)) || // run == 0 ==> only valid ones,
                             ((1 == run) &&  ret.getSelectable(j)) ) { // run == 1 ==> the other ones,
                            continue;                                   // ==> skip unprocessed run
                          }
                          // Only sub TAKs that hold this value contribute conditions to it.
                          if(!envTakAttrE.containsRealValue(ret.getRealValue(j))){
                              continue;
                          }
                          // Conditions from several sub TAKs pile up on the same value, separated
                          // by " | ".
                          String info = ret.getEnvConditions(j);
                          if(info == null) {
                             info="";
                          } else {
                           info+= " | ";
                          }

                          final HashMap<String,Object> attribsAndValues;
                          // The ENV attributes and values behind this MAIN/sub TAK pair, joined
                          // with ", ", e.g. "230V, 50Hz"; a null value prints "NULL".
                          attribsAndValues = m_ErzGr.getEnvironmentMapping().getEnvAttribAndValue4SubAndMainTak(takid ,envTak );
                          boolean fst = true;
                          for(final String key : attribsAndValues.keySet())
                          {
                             final Object val = attribsAndValues.get(key);

                             final CAttribut attr2 = (0 == run) ? mPossibleAttribs.get(key) : m_ErzGr.getAttribut(key);

                             if(info.length()>0 && !fst)
                                 info+=", ";
                             if (val == null) {
                                 info += "NULL";
                             } else {
                                 if (val instanceof Double) {
                                     String valstr = val.toString();
                                     final int i2 = ((Double) val).intValue();
                                     // Whole doubles drop their fraction: 400.0 prints "400",
                                     // while 0.5 stays "0.5".
                                     if (Double.valueOf(i2).equals(val)) {
                                         valstr = String.valueOf(i2);
                                     }
                                     info += valstr;

                                 } else {
                                     info += val.toString();
                                 }
                                 // The unit's short name follows the number directly, e.g. "230"
                                 // and "V" give "230V".
                                 if (attr2 != null && attr2.getEinheitKurzName() != null) {
                                     info += attr2.getEinheitKurzName();
                                 }
                             }
                             fst = false;
                          }
                          if(info.length()>0)
                              ret.setEnvConditions(j, info);
                       }
                   }
               }
           }
        }
        return ret;
    }

    /**
     * One entry per possible attribute in TAK-id order; attributes that give null are left out.
     */
    List<CAttributeWithIDs> generateCommonAttributVector(final boolean includeNotSelectables)
    {
        final List<CAttributeWithIDs> ret = new ArrayList<CAttributeWithIDs>();
        for(final CAttribut attr : mPossibleAttribs.values())
        {
            final CAttributeWithIDs attrCopy = generateCommonAttribute(attr,includeNotSelectables);
            if(attrCopy!=  null)
            {
                ret.add(attrCopy);
            }
        }
        return ret;
    }

    /**
     * The order numbers of all matching rows; as a HashSet, their sorted order is lost.
     */
    public Set<String> getMLFBs() {
        final Set<String> ret = new HashSet<String>(rumpfList.size());
        for(final CRumpf rump : rumpfList)
        {
            ret.add(rump.getRumpf());
        }
        return ret;
    }

    /**
     * Merges all matching order numbers into one pattern: positions where every row agrees keep
     * the character, positions that differ become '_', and trailing blanks are trimmed. Example:
     * "ABC12" and "ABD12" give "AB_12"; "ABC" and "ABCD" give "ABCD", since a shorter row leaves
     * later positions as set by longer ones. No rows give "", and an order number longer than 32
     * characters overruns the buffer and throws.
     */
    String getCurrentMLFB()
    {
    	final char[] tmp = new char[32];
    	Arrays.fill(tmp, ' ');
        final StringBuilder ml_fb = new StringBuilder(String.valueOf(tmp));

        for(final CRumpf rump : rumpfList)
        {
            final String new_ml_fb = rump.getRumpf();
            for(int j=0; j <  new_ml_fb.length(); j++)
            {
                final char prev_val = ml_fb.charAt(j); // last accepted val
                final char curr_val = new_ml_fb.charAt(j); // currently analyzed ML fb from list
                if (prev_val != '_') // '_' marks a position where the ml fbs already differ
                 {
                    if (prev_val == ' ')
                    {
                        ml_fb.setCharAt(j, curr_val);
                    }
                    else if (prev_val != curr_val)
                    {
                        ml_fb.setCharAt(j, '_');
                    }
                }
            }
        }
        return ml_fb.toString().trim();
    }

    /**
     * Sets whether non-selection-relevant attributes are filled, for this and later queries, then
     * refreshes.
     */
    public void fillAttribsWithData(final boolean processNotAuswahlrelevant) {
        this.mProcessNotAuswahlrelevant = processNotAuswahlrelevant;
        execQuery();
    }

        /**
         * Refresh with the current setting of mProcessNotAuswahlrelevant.
         */
        void fillAttribsWithData() {
            execQuery();
        }

    /**
     * Number of rows matching the current selections.
     */
    public int getValidMLFBCount() {
        return rumpfList.size();
    }

    /**
     * Builds the product from the first matching row and the session's reachable values only; an
     * empty row list makes first() throw.
     */
    CProduct queryProductForMlfb(final String mlfb) {

        final CProduct ret =  new CProduct();

        if(m_ErzGr.getBeschreibung()!=  null)
        {
            ret.setProductgroup(m_ErzGr.getBeschreibung());
        }
        else
        {
            ret.setProductgroup("Not Available!");
        }
        if(m_ErzGr.getProductGroup()!=  null)
        {
            ret.setProductgroupID(m_ErzGr.getProductGroup());
        }
        else
        {
            ret.setProductgroupID("Not Available!");
        }

        ret.setMlfb(rumpfList.first().getRumpf());

        final List<CAttributeWithIDs> attributes =  generateCommonAttributVector(false);
        ret.setAttribute(attributes);
        ret.setTextLanguage(m_LangId.toString());
        return ret;

    }

    /**
     * If there is only one rumpf fitting to his data, a {@link CProduct} will be
     * generated.
     *
     * Otherwise, null will be returned.
     *
     * @return The one rumpf, if there is only one rumpf. Otherwise null.
     */
    public CProduct queryProductForConfiguration() {
        // Returns a product only when exactly one row matches; otherwise null.
        CProduct ret = null;
        if(rumpfList.size()==  1)
        {
            ret =  new CProduct();
            if(m_ErzGr.getBeschreibung()!=  null)
            {
                ret.setProductgroup(m_ErzGr.getBeschreibung());
            }
            else
            {
                ret.setProductgroup("Not Available!");
            }
            if(m_ErzGr.getProductGroup()!=  null)
            {
                ret.setProductgroupID(m_ErzGr.getProductGroup());
            }
            else
            {
                ret.setProductgroupID("Not Available!");
            }

            ret.setMlfb(rumpfList.first().getRumpf());
            final List<CAttributeWithIDs> attributes =  generateCommonAttributVector(false);
            ret.setAttribute(attributes);
            ret.setTextLanguage(m_LangId.toString());
        }
        return ret;
    }

    /**
     * Keeps choosing values until one row is left. It looks for the first selection-relevant
     * attribute not named in default_selection and counts matching rows: one row fills every
     * attribute from it and returns true, and no rows return false. Otherwise the attribute is
     * filled from all rows; if it has more than one value, its first value is selected and the
     * scan starts over. When no attribute needs a choice, a full refresh with all attributes
     * follows.
     */
    public boolean autoSelect(final List<String> default_selection) {
        // Names are mapped to long TAK ids so they match attribute keys.
        final Set<String> filled_tak = new HashSet<String>(default_selection.size());
        for (int i = 0; i < default_selection.size(); i++) {
            final String name = default_selection.get(i);
            filled_tak.add(m_ErzGr.mapFromShort2Long(name));
        }

        clearPossibleAttribs();
        boolean loop = true;
        while (loop) {
            loop = false;
            for (final CAttribut attr : mPossibleAttribs.values()) {
                if (!attr.isAuswahlrelevant() || filled_tak.contains(attr.getTAK_ID())) {
                    continue;
                }
                Cursor cursor;
                // The clause reflects every choice made so far; the clear afterwards drops the
                // reader's sub-attribute data.
                final String fromClause = createSQLStatementWithMainAttribReselection();
                clearPossibleAttribs();
                try {
                    cursor = DatabaseAPI.sendSqlCommand("select COUNT(*)" + fromClause);
                    int count = 0;
                    if (cursor.move(1)) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                    cursor = DatabaseAPI.sendSqlCommand("select *" + fromClause);
                    // A single row becomes the whole row list, and ENV then MAIN values are
                    // derived from it as in execQuery.
                    if (count == 1) {
                        cursor.move(1);
                        rumpfList.clear();
                        rumpfList.add(new CRumpf(cursor));
                        for (final CAttribut attribut : mPossibleAttribs.values()) {
                            fillAttribFromRecordSet(cursor, attribut);
                        }
                        for(final CAttribut attribut : mPossibleAttribs.values()) {
                            if (attribut.getType().equals(CAttributeType.ENV)) {
                                fillEnvAttribData(attribut);
                                invalidateEnvAttribValuesWithEmptySubTakRows(attribut);
                            }
                        }
                        for(final CAttribut attribut : mPossibleAttribs.values()) {
                            if (attribut.getType().equals(CAttributeType.MAIN)) {
                                fillMainAttribData(attribut);
                            }
                        }

                    } else {
                        // Several rows: only this attribute is filled, from every row.
                        while (cursor.move(1)) {
                            fillAttribFromRecordSet(cursor, attr);
                        }
                        fillEnvAttribData(attr);
                        invalidateEnvAttribValuesWithEmptySubTakRows(attr);
                        fillMainAttribData(attr);
                    }
                    cursor.close();
                    // One row or none ends the search; two or more go on to choosing a value. A
                    // failing query is only printed, and the value check below still runs.
                    if (count == 1) {
                        return true;
                    } else if (count == 0) {
                        return false;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // An attribute with at most one value needs no choice.
                if (attr.getPossibleDataCount() <= 1) {
                    continue;
                }
                final CDaten tmp = attr.getFirstValue(m_ErzGr.getTranslationMapping());
                if (tmp != null) {
                    final CAttribut newAttr = new CAttribut(attr);
                    newAttr.addDaten(tmp);
                    m_SelectedAttribs.put(attr.getTAK_ID(), newAttr);
                    m_UndoList.add(newAttr);

                    if (attr.getType().equals(CAttributeType.ENV)) {
                        selectEnvAttrib(newAttr);
                    } else if (attr.getType().equals(CAttributeType.MAIN)) {
                        selectMainAttrib(newAttr);
                    }
                }
                // Restarts the scan, since the new selection changes every clause.
                loop = true;
                break;
            }
        }
        // Also turns on filling of non-selection-relevant attributes for later queries.
        fillAttribsWithData(true);
        return true;
    }

    /**
     * Only the four ordering operators give a result; others return null. For GREATER and
     * GREATER_OR_EQUAL it is the first of the session's reachable values; for LESS and
     * LESS_OR_EQUAL it is the group-wide value matching GREATER against the given value. The
     * result is converted through the group's translation mapping and data mapper.
     */
    public CDaten getUpperBound(final String takid,final CCompareOperator comp,final CDaten value)
    {
        final CDaten ret;
        CDaten  retIntern = null;
        final CDatenComp compItem = new CDatenComp(value);
        compItem.setTAK_ID(takid);
        compItem.setComperator(comp);
        m_ErzGr.mapFromShort2Long(compItem);

        if(CCompareOperator.GREATER.equals(comp) ||
           CCompareOperator.GREATER_OR_EQUAL.equals(comp) ||
           CCompareOperator.LESS.equals(comp) ||
           CCompareOperator.LESS_OR_EQUAL.equals(comp))
        {
            if(CCompareOperator.GREATER.equals(comp) ||
               CCompareOperator.GREATER_OR_EQUAL.equals(comp))
            {

                final CAttribut attr = mPossibleAttribs.get(compItem.getTAK_ID());
                if(attr !=  null)
                {
                    retIntern = attr.getFirstValue();
                }
            }
            else
            {
                final CAttribut attr = m_ErzGr.getAttribut(compItem.getTAK_ID());
                if(attr !=  null)
                {
                    retIntern = attr.findMatchingValue(CCompareOperator.GREATER, compItem.getValueAsObject(), m_ErzGr.getTranslationMapping());
                }
            }
        }
        if(retIntern == null)
            ret = null;
        else
            ret = retIntern.getConverted(m_ErzGr.getTranslationMapping(), m_ErzGr.getDataMapper(), compItem.getTAK_ID());
        return ret;
    }

    /**
     * Counterpart of getUpperBound: GREATER and GREATER_OR_EQUAL give the group-wide value
     * matching LESS against the given value, LESS and LESS_OR_EQUAL the first of the session's
     * reachable values; other operators return null.
     */
    public CDaten getLowerBound(final String takid,final CCompareOperator comp,final CDaten value)
    {
        final CDaten ret;
        CDaten retIntern = null;
        final CDatenComp compItem = new CDatenComp(value);
        compItem.setTAK_ID(takid);
        compItem.setComperator(comp);
        m_ErzGr.mapFromShort2Long(compItem);
        if(CCompareOperator.GREATER.equals(comp) ||
           CCompareOperator.GREATER_OR_EQUAL.equals(comp) ||
           CCompareOperator.LESS.equals(comp) ||
           CCompareOperator.LESS_OR_EQUAL.equals(comp)) {
            if(CCompareOperator.GREATER.equals(comp) ||
               CCompareOperator.GREATER_OR_EQUAL.equals(comp))
            {

                final CAttribut attr = m_ErzGr.getAttribut(compItem.getTAK_ID());
                if(attr !=  null)
                {
                    retIntern = attr.findMatchingValue(CCompareOperator.LESS, compItem.getValueAsObject(), m_ErzGr.getTranslationMapping());
                }
            }
            else
            {
                final CAttribut attr = mPossibleAttribs.get(compItem.getTAK_ID());
                if(attr!=  null)
                {
                    retIntern = attr.getFirstValue();
                }
            }
        }
        if(retIntern == null)
            ret = null;
        else
            ret = retIntern.getConverted(m_ErzGr.getTranslationMapping(), m_ErzGr.getDataMapper(), compItem.getTAK_ID());
        return ret;
    }

    /**
     * Short names in the order they were selected, oldest first, as the stack iterates from its
     * bottom.
     */
    List<String> getSelectedAttribOrder()
    {
        final List<String> ret = new ArrayList<String>();
        for(final CAttribut attr : m_UndoList)
        {
            ret.add(m_ErzGr.mapFromLong2Short(attr.getTAK_ID()));
        }
        return ret;
    }

    /**
     * Number of reachable values for a short name; 0 when the name is unknown.
     */
    int getPossibleDataCount(final String name)
    {
        int ret = 0;
        final String attrKey = m_ErzGr.mapFromShort2Long(name);
        final CAttribut attr = mPossibleAttribs.get(attrKey);
        if(attr !=  null)
        {
            ret = attr.getPossibleDataCount();
        }
        return ret;
    }

    public boolean isEnvTak(final String tak) {
        final String longTak = m_ErzGr.mapFromShort2Long(tak);
        return m_ErzGr.IsEnvTak(longTak);
    }

    public boolean isMainTak(final String tak) {
        final String longTak = m_ErzGr.mapFromShort2Long(tak);
        return m_ErzGr.IsMainTak(longTak);
    }

    boolean fillAttribWithData(final String shortName) {
        // Building the clause may swap mPossibleAttribs for new copies, so the attribute is looked
        // up only afterwards.
        final String statement = createSQLStatementWithMainAttribReselection(); // we have to do that with this order!
        final CAttribut attr = mPossibleAttribs.get(m_ErzGr.mapFromShort2Long(shortName));
        if (null == attr) {
            return false;
        }
        execQuery4Attrib(statement,attr,true);

        return true;
    }
    /**
     * Drops all state; afterwards m_ErzGr is null, so most other methods will throw on this
     * session.
     */
    public void clean()
    {
        this.rumpfList.clear();
        this.m_SelectedAttribs.clear();
        this.m_UndoList.clear();
        this.m_ErzGr = null;
        this.m_LangId= null;
        this.m_strMLFB= null;
        if(mPossibleAttribs !=  null)
        {
            this.mPossibleAttribs.clear();
        }
        if(m_EnvironmentMapping !=  null)
        {
            this.m_EnvironmentMapping.clear();
        }
    }

    /**
     * Null once clean() has run.
     */
    public List<CDatenComp>getDefaultValue()
    {
        if(this.m_ErzGr !=  null){
            return this.m_ErzGr.getDefaultValues();
        }
        return null;
    }

    public CErzGr getGroup(){
        return m_ErzGr;
    }

    /**
     * Applies the defaults of the session's own product group.
     */
    public void selectDefaultValues(){
        selectDefaultValues(m_ErzGr);
    }

    /* package */ void close(){

    }

}
