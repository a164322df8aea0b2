/*
 * Drives one product-configuration session of the shared configurator API from
 * DatabaseAPI.getAPI() and keeps two views of it: mAttributes, the selection-relevant attributes
 * sorted by relevance, and mProduct, the product the current choices resolve to.
 * initProductSession opens the session and applies preset or default values, then setValue calls
 * narrow the choices. Each selectValue call rebuilds mAttributes, so a position read from it is
 * valid only until the next selection. The text getters turn values into display strings, mapping
 * boolean T and F to the two constructor strings, and close ends the session and drops the state.
 */
package com.siemens.simaris.catalogue.database;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import Configurator.BusinessServices.ConfiguratorException;
import Configurator.DataServices.DataObjects.CDatenComp;
import Configurator.DataServices.Enums.CDataType;
import Configurator.ErzeugnisAPI.CAttributeWithIDs;
import Configurator.ErzeugnisAPI.CErzeugnisAPI;
import Configurator.UserServices.CAttributeWithIDsComparator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AttribNodesModel {

    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String UNIT = "unit";
    /**
     * Filled only from configurator query results, keeping attributes that report
     * isRelevantForSelection; callers address it by position.
     */
    private final List<CAttributeWithIDs> mAttributes = new LinkedList<>();
    private CProduct mProduct;
    /**
     * Set by setValue(int, int) once a real value is chosen; only initProductSession resets it.
     */
    private boolean mProductChanged;
    private String mGroup;

    private final String sStrTrue;
    private final String sStrFalse;

    public AttribNodesModel(String sStrTrue, String sStrFalse){
        this.sStrTrue = sStrTrue;
        this.sStrFalse = sStrFalse;
    }

    /**
     * Resets product and change flag, and ends any running session before starting a new one. With
     * a null sMlfb the session is just ended and mProduct stays null; a ConfiguratorException
     * anywhere also ends the session, leaving mProduct at whatever it last held.
     */
    public void initProductSession(String sMlfb, String sGroup, Map<String, Object> mapValues) {
        mProduct = null;
        mProductChanged = false;
        mGroup = sGroup;
        final CErzeugnisAPI erzeugnisApi = DatabaseAPI.getAPI();
        try {
            if (sMlfb != null) {
                // Newlines are stripped so a pasted value is matched as one code.
                sMlfb = sMlfb.replaceAll("\n", "");
                // '*' wildcards become SQL-style '%'
                sMlfb = sMlfb.replaceAll("\\*", "%");
                erzeugnisApi.endSession();
                try {
                    // With wildcards removed, a code equal to the group, such as "ABC*" for group
                    // "ABC", starts the session from the code alone; otherwise the group is passed
                    // too.
                    if (sMlfb.replaceAll("%", "").equals(sGroup)) {
                        erzeugnisApi.startSessionByMlfb(sMlfb);
                    } else {
                        erzeugnisApi.startSessionByMlfb(sMlfb, sGroup);
                    }
                } catch (Exception gUex) {
                    // fall back to a session for the group alone
                    erzeugnisApi.startSessionByMlfb(sGroup);
                }

                // verify that our group is in Mlfb range
                final String sMlfbInternal = erzeugnisApi.getErzgroup(erzeugnisApi.getMLFBByAttributes());
                // sGroup is matched as a regular expression against the group derived from the
                // current code. Preset values apply only when that matches and the map has
                // entries; otherwise selectValue(null, null) runs the query with empty constraint
                // lists.
                if ((mapValues != null) && !mapValues.isEmpty() && sGroup.matches(sMlfbInternal)) {
                    selectValues(mapValues);
                } else {
                    selectValue(null, null);
                }

                // A non-null product means the choices already resolve; processNotAuswahlrelevant
                // then runs and the product is queried again so it reflects that step.
                mProduct = erzeugnisApi.queryProductForConfiguration();

                if(mProduct != null) {
                    erzeugnisApi.processNotAuswahlrelevant();
                    mProduct = erzeugnisApi.queryProductForConfiguration();
                } else {
                    // No product yet: apply the configurator's default values to attributes still
                    // unset, then try to resolve the product again.
                    List<CAttributeWithIDs> attribs =
                            erzeugnisApi.queryPossibleAttributesAndValues(new LinkedList<String>(),
                                    new LinkedList<String>(),
                                    new LinkedList<>());
                    List<CDatenComp> defaultValues = erzeugnisApi.getDefaultValues();
                    for (CDatenComp datenComp : defaultValues) {
                        setDefaultValue(attribs, datenComp);
                    }
                    mProduct = erzeugnisApi.queryProductForConfiguration();
                    if(mProduct != null) {
                        erzeugnisApi.processNotAuswahlrelevant();
                        mProduct = erzeugnisApi.queryProductForConfiguration();
                    }
                }
            } else {
                erzeugnisApi.endSession();
            }
        } catch (ConfiguratorException configuratorException) {
            erzeugnisApi.endSession();
        }
    }

    /**
     * Handles only the first attribute whose TAK id matches, setting it only when it has no
     * selected value; a failed selection is dropped. The match is made on the list passed in,
     * which the selectValue call does not update.
     */
    private void setDefaultValue(List<CAttributeWithIDs> attribs, CDatenComp datenComp) {
        String takId = datenComp.getTAK_ID();
        for (CAttributeWithIDs attribute : attribs) {
            if (attribute.getTAKID().equals(takId)) {
                if (attribute.getSelectedValue() == null) {
                    try {
                        this.selectValue(attribute, datenComp.getValueAsObject());
                    } catch (ConfiguratorException exception) {
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Sends each map entry as an equality constraint, key as TAK id, in the map's iteration order.
     * A null result leaves mAttributes empty; a ConfiguratorException is swallowed, so mAttributes
     * may keep its old content or be cleared depending on where the call failed.
     */
    private void selectValues(Map<String, Object> mapValues) {

        if((mapValues == null) || mapValues.isEmpty()) {
            return;
        }

        final List<String> lstTakIds =  new ArrayList<>();
        final List<String> lstOperators = new ArrayList<>();
        final List<Object> lstValues = new ArrayList<>();

        try {
            final CErzeugnisAPI erzAPI = DatabaseAPI.getAPI();
            mProduct = erzAPI.queryProductForConfiguration();
            for (Map.Entry<String, Object> entry: mapValues.entrySet()) {
                lstTakIds.add(entry.getKey());
                lstOperators.add("==");
                lstValues.add(entry.getValue());
            }

            final List<CAttributeWithIDs> attribs = erzAPI.queryPossibleAttributesAndValues(lstTakIds, lstOperators, lstValues);
            final boolean bSuccess = (attribs != null);
            mAttributes.clear();
            if(bSuccess){
                for (CAttributeWithIDs attrib: attribs)
                    if(attrib.isRelevantForSelection())
                        mAttributes.add(attrib);
                Collections.sort(mAttributes, new CAttributeWithIDsComparator(CAttributeWithIDsComparator.SORT_BY_RELEVANCE));

                mProduct = erzAPI.queryProductForConfiguration();

                if(mProduct != null) {
                    erzAPI.processNotAuswahlrelevant();
                    mProduct = erzAPI.queryProductForConfiguration();
                }
            }
        } catch (ConfiguratorException confEx) {
        }
    }


    public List<CAttributeWithIDs> getAttributes(){
        return Collections.unmodifiableList(mAttributes);
    }

    /**
     * Rebuilds mAttributes from a query constrained by one attribute equal to value, or
     * unconstrained when attribute is null, and returns whether the query gave a list; mAttributes
     * is cleared even when it did not.
     */
    private boolean selectValue(final CAttributeWithIDs attribute, final Object value) throws ConfiguratorException {

        final List<String> lstTakIds = new ArrayList<>();
        final List<String> lstOperators = new ArrayList<>();
        final List<Object> lstValues = new ArrayList<>();

        boolean isSelectableToSet = true;
        if (attribute != null) {
            lstTakIds.add(attribute.getTAKID());
            lstOperators.add("==");
            lstValues.add(value);
            // Finds value by identity or equals; if found and its selectable flag is not Boolean
            // true, the choice goes to queryImpossibleAttributesAndValues instead. A value absent
            // from the list stays on the possible path.
            for (int i = 0; i < attribute.getValueCount(); i++) {
                if (value == attribute.getValue(i) || ((attribute.getValue(i) != null) && attribute.getValue(i).equals(value))) {
                    if (!(Boolean.class.isInstance(attribute.getSelectable(i)) && Boolean.valueOf(Boolean.class.cast(attribute.getSelectable(i)).toString())))
                        isSelectableToSet = false;
                    break;
                }
            }
        }

        final List<CAttributeWithIDs> attribs;
        if (isSelectableToSet)
            attribs = DatabaseAPI.getAPI().queryPossibleAttributesAndValues(lstTakIds, lstOperators, lstValues);
        else
            attribs = DatabaseAPI.getAPI().queryImpossibleAttributesAndValues(lstTakIds, lstOperators, lstValues);

        final boolean bSuccess = attribs != null;
        mAttributes.clear();
        if (bSuccess) {
            for (CAttributeWithIDs attribute1 : attribs) {
                if (attribute1.isRelevantForSelection()) {
                    mAttributes.add(attribute1);
                }
            }
            Collections.sort(mAttributes, new CAttributeWithIDsComparator(CAttributeWithIDsComparator.SORT_BY_RELEVANCE));
        }
        return bSuccess;
    }

    /**
     * Returns the code for the current choices, or an empty string when the configurator throws.
     */
    public String getMrpd() {
        String sRet = "";
        try {
            sRet = DatabaseAPI.getAPI().getMLFBByAttributes();
        } catch (ConfiguratorException excp) {
        }
        return sRet;
    }

    /**
     * iAttributeIndex must be a valid position in mAttributes, or get throws. Only a selectable
     * flag that is a Boolean true gives true; any other object, a string included, gives false.
     */
    public boolean isValueSelectable(int iAttributeIndex, int iValueId) {
        final CAttributeWithIDs attrib = mAttributes.get(iAttributeIndex);
        if (attrib != null) {
            if (Boolean.class.isInstance(attrib.getSelectable(iValueId))
                    && Boolean.parseBoolean(Boolean.class.cast(attrib.getSelectable(iValueId)).toString()))
                return true;
        }
        return false;
    }

    /**
     * False with no product or when any selection-relevant attribute lacks a string value; a
     * product with no such attributes counts as valid.
     */
    public boolean isValidProduct() {
        if (mProduct != null) {
            final List<CAttribute> attribs = mProduct.getAttributes();
            for (CAttribute attrib : attribs) {
                if (attrib.isRelevantForSelection() && (attrib.getValueAsString() == null))
                    return false;
            }
            return true;
        }

        return false;
    }

    public boolean isDefined(int iNodeIndex) {
        CAttributeWithIDs attrib = mAttributes.get(iNodeIndex);
        return (attrib != null) && (attrib.getSelectedValue() != null);
    }

    public boolean isProductChanged() {
        return mProductChanged;
    }

    public void endProductSession() {
        final CErzeugnisAPI erzAPI = DatabaseAPI.getAPI();
        erzAPI.endSession();
    }

    public CProduct getProduct() {
        return mProduct;
    }

    /**
     * iValue indexes the attribute's value list, the same positions getValues returns. An index
     * past the end or a null value returns with nothing changed; otherwise mProductChanged is set
     * before the query, so it stays true even if the configurator throws, and mProduct is
     * refreshed as in initProductSession.
     */
    public void setValue(int iNodesIndex, int iValue) {
        final CAttributeWithIDs attrib = mAttributes.get(iNodesIndex);

        if (attrib != null) {
            final Object selectedValue = ((iValue < attrib.getValueCount()) ? attrib.getValue(iValue) : null);
            if(selectedValue == null)
                return;
            mProductChanged = true;
            try {
                CErzeugnisAPI erzAPI = DatabaseAPI.getAPI();
                selectValue(attrib, selectedValue);

                mProduct = erzAPI.queryProductForConfiguration();

                if(mProduct != null) {
                    erzAPI.processNotAuswahlrelevant();
                    mProduct = erzAPI.queryProductForConfiguration();
                }
            } catch (ConfiguratorException excp) {
                excp.printStackTrace();
            }
        }
    }

    /**
     * Skips the query when the current selection prints the same as value, so a Double 5.0 and the
     * string "5.0" count as equal. Unlike the index overload it leaves mProductChanged and
     * mProduct unchanged and ignores configurator errors.
     */
    public void setValue(String sTAK_ID, Object value){
        if(value == null)
            return;
        final CAttributeWithIDs attrib = getAttribute(sTAK_ID);
        if(attrib != null) {
            Object val = attrib.getSelectedValue();
            if((val == null) || !val.toString().equals(value.toString())) {
                try {
                    selectValue(attrib, value);
                } catch (ConfiguratorException exception) {
                }
            }
        }
    }

    /**
     * Linear search for the first attribute with this TAK id; null if none.
     */
    public CAttributeWithIDs getAttribute(String takid){
        for(CAttributeWithIDs attrib : mAttributes){
            if(attrib.getTAKID().equals(takid))
                return attrib;
        }
        return null;
    }

    /**
     * Any failure, such as an index out of range, gives null instead of an exception.
     */
    public CAttributeWithIDs getAttribute(int iIndex){
        try {
            return mAttributes.get(iIndex);
        } catch (Exception ex){
            return null;
        }
    }

    public int getAttribCount(){
        return mAttributes.size();
    }

    public String getGroup() {
        return mGroup;
    }

    /**
     * Returns name, value and unit under the NAME, VALUE and UNIT keys; iAttribId must be valid,
     * since a null attribute fails at getName. Booleans T and F map to the constructor strings, a
     * Double uses the default-locale NumberFormat (1234.5 becomes "1,234.5" in a US locale), and
     * environment conditions are appended after " @ ". With nothing selected, the value is null
     * while the product is incomplete and an empty string once it is valid.
     */
    public Map<String, String> getAttributeTexts(int iAttribId){
        final boolean bIsValidProduct = isValidProduct();
        String sValue = null;
        String sUnit = "";
        final CAttributeWithIDs attributeTemp = getAttribute(iAttribId);
        final String sName = attributeTemp.getName();
        final boolean typeBoolean = attributeTemp.getType().equals(CDataType.BOOLEAN);
        if (attributeTemp.getSelectedValue() != null) {
            final Object oSelectedValue = attributeTemp.getSelectedValue();
                if (typeBoolean) {
                    if ("T".equals(oSelectedValue.toString())) {
                        sValue = sStrTrue;
                    } else if ("F".equals(oSelectedValue.toString())) {
                        sValue = sStrFalse;
                    } else {
                        sValue = oSelectedValue.toString();
                    }
                } else if (Double.class.isInstance(oSelectedValue)) {
                    sValue = NumberFormat.getInstance().format(Double.class.cast(oSelectedValue));
                } else {
                    sValue = (oSelectedValue != null) ? oSelectedValue.toString() : "";
                }
                final String sEnvConditions = attributeTemp.getEnvConditions(attributeTemp.getIndex(oSelectedValue));
                if ((sEnvConditions != null) && !sEnvConditions.isEmpty())
                    sValue += (" @ " + sEnvConditions);

            } else if(!bIsValidProduct){
                sValue = null;
            } else {
                sValue = "";
            }

            if (attributeTemp.getUnit() != null) {
                sUnit = attributeTemp.getUnit();
            }

            final Map<String, String> mapTexts = new HashMap<>();
            mapTexts.put(NAME, sName);
            mapTexts.put(VALUE, sValue);
            mapTexts.put(UNIT, sUnit);

            return mapTexts;
    }

    /**
     * Returns -1 for an index out of range; otherwise the attribute's own selected index.
     */
    public int getSelectedValueId(int iAttribId){
        final CAttributeWithIDs attrib = getAttribute(iAttribId);
        if(attrib != null)
            return attrib.getSelectedValueIndex();
        return -1;
    }

    public List<String> getValues(int iAttribId){
        return getValues(getAttribute(iAttribId));
    }

    /**
     * Formats each value as getAttributeTexts does; null values stay as null entries so positions
     * match the value indices setValue(int, int) takes. A null attribute gives an empty list.
     */
    public List<String> getValues(CAttributeWithIDs attrib){

        final List<String> lstValues = new LinkedList<>();
        if(attrib !=null) {
            final ListIterator<Object> liValues = attrib.getValues();
            final boolean typeBoolean = attrib.getType().equals(CDataType.BOOLEAN);

            while (liValues.hasNext()) {
                final Object oValue = liValues.next();
                if (oValue != null) {
                    String sValue;
                    if (typeBoolean) {
                        if ("T".equals(oValue.toString())) {
                            sValue = sStrTrue;
                        } else if ("F".equals(oValue.toString())) {
                            sValue = sStrFalse;
                        } else {
                            sValue = oValue.toString();
                        }
                    } else if (Double.class.isInstance(oValue)) {
                        final NumberFormat numberFormat = NumberFormat.getInstance();
                        sValue = numberFormat.format(Double.class.cast(oValue));
                    } else {
                        sValue = oValue.toString();
                    }

                    final String sEnvConditions = attrib.getEnvConditions(attrib.getIndex(oValue));
                    if ((sEnvConditions != null) && !sEnvConditions.isEmpty())
                        sValue += (" @ " + sEnvConditions);
                    lstValues.add(sValue);
                } else {
                    lstValues.add(null);
                }
            }

            // An attribute with no listed values but a selection still yields one entry, its
            // formatted selected value, without environment conditions.
            if (lstValues.isEmpty() && (attrib.getSelectedValue() != null)) {
                final Object selectedValue = attrib.getSelectedValue();
                String result;
                if (typeBoolean) {
                    if ("T".equals(selectedValue.toString())) {
                        result = sStrTrue;
                    } else if ("F".equals(selectedValue.toString())) {
                        result = sStrFalse;
                    } else {
                        result = selectedValue.toString();
                    }
                } else if (Double.class.isInstance(selectedValue)) {
                    final NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    result = numberFormat.format(Double.class.cast(selectedValue));
                } else {
                    result = (selectedValue != null) ? selectedValue.toString() : "";
                }

                lstValues.add(result);
            }
        }
        return lstValues;
    }

    /**
     * Ends the configurator session and clears product, attributes and group; mProductChanged
     * keeps its value.
     */
    public void close() {
        endProductSession();
        mProduct = null;
        mAttributes.clear();
        mGroup = null;
    }
}
