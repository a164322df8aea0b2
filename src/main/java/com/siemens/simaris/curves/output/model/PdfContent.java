package com.siemens.simaris.curves.output.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.output.PdfPrinter;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents the content of the generated PDF file content.
 * - Protection Device Data - Setting Table
 * - Acro Fields - Project Data / Firm Data
 * - Main Header and Sub Header of the settings tables
 * - Type of curve stored for each index
 */
public final class PdfContent {

    public static final String LANGUAGE = "language";
    public static final String DISCLAIMER_CONTENT = "disclaimer_content";
    public static final String DATE = "date";
    public static final String DESCRIPTION = "description";
    public static final String DISCLAIMER_HEADING = "disclaimer_heading";
    public static final String IMAGE_CHARACTERISTIC = "image_characteristic";
    public static final String MODEL_NUMBER = "model_number";
    /**
     * Shared by all instances and built with the default locale at class load, not with mLocale.
     * With at most three fraction digits, 1.23456 prints as 1.235.
     */
    public static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

    private static final String EMPTY = "";

    static {
        NUMBER_FORMAT.setMaximumFractionDigits(3);
    }

    private Locale mLocale = Locale.getDefault();

    /**
     * All SparseArrays here are keyed by curve index. The scans in getIds and the header getters
     * expect these keys to run from 0 without gaps.
     */
    private final SparseArray<Map<String, String>> mAcroFields = new SparseArray<>();

    private final SparseArray<PdfPrinter> mPdfPrinters = new SparseArray<>();

    private final SparseArray<Map<MainHeader, Map<SubHeader, String>>> mSettingsTable = new SparseArray<>();

    private final SparseArray<Map<MainHeaderMV, Map<SubHeaderMV, String>>> mSettingsTableMV = new SparseArray<>();

    private final SparseArray<View> mCharMap = new SparseArray<>();

    private final SparseArray<String> mNominalVoltage = new SparseArray<>();

    private Map<String, Object> mProjectFields = null;

    /**
     * Maps curve id to its position in the device list. Unlike the other fields, this is an int
     * map that returns 0 for a missing key.
     */
    private SparseIntArray mDeviceIndex = new SparseIntArray();

    /**
     * Constructor sets the language of the generated PDF. The default locale is kept if none is given.
     *
     * @param locale the locale object.
     */
    public PdfContent(Locale locale) {
        if (locale != null) {
            mLocale = locale;
        }
    }

    /**
     * Adds a new Setting.
     *
     * @param index      The index of the selected Characteristic.
     * @param mainHeader Main Header of the setting
     * @param subHeader  Sub Header of the setting
     * @param setting    Value of the field.
     */
    public void addSetting(final Integer index, final MainHeader mainHeader, final SubHeader subHeader, String setting) {

        // Tables are created lazily per index, and EnumMap keeps entries in enum declaration
        // order. A second call with the same headers overwrites the earlier value.
        if (mSettingsTable.get(index) == null) {
            mSettingsTable.put(index, new EnumMap<MainHeader, Map<SubHeader, String>>(MainHeader.class));
        }

        if (!mSettingsTable.get(index).containsKey(mainHeader)) {
            mSettingsTable.get(index).put(mainHeader, new EnumMap<SubHeader, String>(SubHeader.class));
        }

        mSettingsTable.get(index).get(mainHeader).put(subHeader, setting);

    }


    /**
     * Adds a new setting for PDF MV setting table
     *
     * @param index      The index of the selected Characteristics
     * @param mainHeader Main Header of the setting
     * @param subHeader  Sub Header such as In / Char.
     * @param setting    Value of the field
     */
    public void addSetting(final Integer index, final MainHeaderMV mainHeader, final SubHeaderMV subHeader, String setting) {

        // Same lazy structure as the LV table but kept separately, so LV and MV settings for one
        // index never mix.
        if (mSettingsTableMV.get(index) == null) {
            mSettingsTableMV.put(index, new EnumMap<MainHeaderMV, Map<SubHeaderMV, String>>(MainHeaderMV.class));
        }

        if (!mSettingsTableMV.get(index).containsKey(mainHeader)) {
            mSettingsTableMV.get(index).put(mainHeader, new EnumMap<SubHeaderMV, String>(SubHeaderMV.class));
        }

        mSettingsTableMV.get(index).get(mainHeader).put(subHeader, setting);

    }

    /**
     * Returns the setting for given Main and SubHeader for the selected ProtectionDevice.
     *
     * @param deviceIndex the index of the selected protection device within the list of selected protection device.
     * @param mainHeader  the main header of the desired setting.
     * @param subHeader   the sub header of the desired setting.
     * @return the setting for given main and SubHeader.
     */
    public String getSetting(final Integer deviceIndex, final MainHeader mainHeader, final SubHeader subHeader) {

        // A missing index, main header or sub header yields EMPTY instead of null, so callers can
        // print the result directly. A value that was stored as null is still returned as null.
        if (mSettingsTable.get(deviceIndex) == null
                || !mSettingsTable.get(deviceIndex).containsKey(mainHeader)
                || !mSettingsTable.get(deviceIndex).get(mainHeader).containsKey(subHeader)) {
            return EMPTY;
        }

        return mSettingsTable.get(deviceIndex).get(mainHeader).get(subHeader);

    }

    /**
     * Returns the setting for given Main and SubHeader for the selected ProtectionDevice.
     *
     * @param deviceIndex the index of the selected protection device within the list of selected protection device.
     * @param mainHeader  the main header of the desired setting.
     * @param subHeader   the sub header of the desired setting.
     * @return the setting for given main and SubHeader.
     */
    public String getSetting(final Integer deviceIndex, final PdfContent.MainHeaderMV mainHeader, final PdfContent.SubHeaderMV subHeader) {

        if (mSettingsTableMV.get(deviceIndex) == null
                || !mSettingsTableMV.get(deviceIndex).containsKey(mainHeader)
                || !mSettingsTableMV.get(deviceIndex).get(mainHeader).containsKey(subHeader)) {
            return EMPTY;
        }

        return mSettingsTableMV.get(deviceIndex).get(mainHeader).get(subHeader);
    }


    /**
     * Returns the AcroForm Environment for the given Index.
     *
     * @param deviceIndex the index for which the Project Data is required.
     * @return A map with the field name as the key and value as the value.
     */
    public Map<String, String> getFields(final Integer deviceIndex) {

        if (mAcroFields.get(deviceIndex) != null) {
            // Callers get a copy, so changes to it do not reach the stored fields. The empty
            // fallback cannot be modified.
            return new HashMap<>(mAcroFields.get(deviceIndex));
        }

        return Collections.emptyMap();
    }

    /**
     * Sets the nominal voltage.
     *
     * @param deviceIndex the index for which the nominal voltage should be stored.
     * @param value       the value to stored at the given index.
     */
    public void setNominalVoltage(final Integer deviceIndex, final String value) {

        mNominalVoltage.put(deviceIndex, value);

    }

    /**
     * Sets the curve type.
     *
     * @param deviceIndex the index for which the curve type should be stored.
     * @param value       the type to stored at the given index.
     */
    public void setType(final Integer deviceIndex, final View value) {

        mCharMap.put(deviceIndex, value);

    }

    /**
     * Sets the {@code PdfPrinter}.
     *
     * @param deviceIndex the index for which the related {@code PdfPrinter} should be stored.
     * @param value       the {@code PdfPrinter} to stored at the given index.
     */
    public void setPdfPrinter(final Integer deviceIndex, final PdfPrinter value) {

        mPdfPrinters.put(deviceIndex, value);

    }

    /**
     * Returns the type stored at the given index.
     *
     * @param deviceIndex the index for which the type has been stored.
     * @return the type stored at the given index.
     */
    public View getType(final Integer deviceIndex) {

        return mCharMap.get(deviceIndex);

    }

    /**
     * Returns a brief description of the curve depending on type.
     *
     * @param deviceIndex the index for which the description should be returned.
     * @return the description of the current present curve.
     */
    public String getTypeDescription(final Integer deviceIndex) {

        String ret = "";

        // A type must be stored for the index first, because switching on a null View throws
        // NullPointerException. Values without a case here leave ret empty.
        View view = mCharMap.get(deviceIndex);
        switch (view) {
            case CHARACTERISTICS_VIEW:
                ret = CurvesApplication.getContext().getString(R.string.pdf_description_trippingcurve);
                break;

            case LET_THROUGH_CURRENT:
                // A missing nominal voltage is substituted as empty text, so the "{0}" placeholder
                // is still removed from the resource string.
                String nominalVoltage = mNominalVoltage.get(deviceIndex);
                if (nominalVoltage == null) {
                    nominalVoltage = "";
                }
                ret = CurvesApplication.getContext().getString(R.string.pdf_description_cutoffcurrent).replace("{0}", nominalVoltage);
                break;

            case LET_THROUGH_ENERGY:
                nominalVoltage = mNominalVoltage.get(deviceIndex);
                if (nominalVoltage == null) {
                    nominalVoltage = "";
                }
                ret = CurvesApplication.getContext().getString(R.string.pdf_description_letthroughenergy).replace("{0}", nominalVoltage);
                break;
        }
        return ret;
    }

    /**
     * Returns the {@code PdfPrinter} stored at the given index.
     *
     * @param deviceIndex the index for which the {@code PdfPrinter} has been stored.
     * @return the {@code PdfPrinter} stored at the given index.
     */
    public PdfPrinter getPdfPrinter(final Integer deviceIndex) {

        return mPdfPrinters.get(deviceIndex);
    }

    /**
     * Returns the total number of columns that is used for the table within the PDF.
     *
     * @return the total number of columns.
     */
    public int getNumberOfCols() {

        int i = 0;

        for (MainHeader header : getMainHeaders()) {
            i += getSubHeaders(header).size();
        }

        return i;
    }

    /**
     * Returns the total number of columns that is used for the table within the PDF.
     *
     * @return the total number of columns.
     */
    public int getNumberOfColsMV() {

        int i = 0;

        for (MainHeaderMV header : getMainHeadersMV()) {
            i += getSubHeaders(header).size();
        }

        return i;
    }

    /**
     * @return a sorted set with the available PDF curve IDS.
     */
    public Set<Integer> getIds() {

        Set<Integer> ret = new TreeSet<>();

        // Only keys 0 to size()-1 are checked, so an index at or above the number of stored
        // entries is left out. The TreeSet returns ids in ascending order.
        for (int idx = 0; idx < mAcroFields.size(); idx++) {
            if (mAcroFields.get(idx) != null) {
                ret.add(idx);
            }
        }

        return ret;
    }

    /**
     * @return the total number of entries.
     */
    public int getNumberOfEntries() {

        // Counts indices that have at least one LV setting; indices with only MV settings are not
        // counted here.
        return mSettingsTable.size();
    }

    /**
     * @return the total number of entries.
     */
    public int getNumberOfEntriesMV() {

        return mSettingsTableMV.size();
    }

    /**
     * @return the project data fill-out from the user.
     */
    public Map<String, Object> getProjectFields() {

        return mProjectFields;
    }

    /**
     * Returns the set of main headers for the settings table depending on the characteristics.
     *
     * @return the headings for the settings table.
     */
    public Set<MainHeader> getMainHeaders() {

        // TreeSet orders enum constants by declaration, so the table columns follow the order of
        // MainHeader rather than insertion order. Reordering the constants moves the columns.
        Set<MainHeader> ret = new TreeSet<>();

        // Uses the same key range as getIds: only indices 0 to size()-1 are visited.
        for (int idx = 0; idx < mSettingsTable.size(); idx++) {
            Map<MainHeader, Map<SubHeader, String>> map = mSettingsTable.get(idx);
            if (map != null) {
                ret.addAll(map.keySet());
            }
        }

        return ret;
    }

    /**
     * Returns the set of main headers for the settings table depending on the characteristics.
     *
     * @return the headings for the settings table.
     */
    public Set<MainHeaderMV> getMainHeadersMV() {

        // Ordering follows the MainHeaderMV declaration. The localized toString text plays no part
        // in sorting.
        Set<MainHeaderMV> ret = new TreeSet<>();

        for (int idx = 0; idx < mSettingsTableMV.size(); idx++) {
            Map<MainHeaderMV, Map<SubHeaderMV, String>> map = mSettingsTableMV.get(idx);
            if (map != null) {
                ret.addAll(map.keySet());
            }
        }

        return ret;
    }

    /**
     * Returns a set of sub headers for given main header depending on the stored data.
     *
     * @param mainHeader the stored data for which the sub headers are returned.
     * @return the sub headers that have values for the given main header.
     */
    public Set<SubHeader> getSubHeaders(final MainHeader mainHeader) {

        // This is a union over all indices. A sub header filled for one device gets a column for
        // every device, and getSetting gives EMPTY for the others.
        Set<SubHeader> ret = new TreeSet<>();

        for (int idx = 0; idx < mSettingsTable.size(); idx++) {
            Map<MainHeader, Map<SubHeader, String>> map = mSettingsTable.get(idx);
            if ((map != null) && (map.get(mainHeader) != null)) {
                ret.addAll(map.get(mainHeader).keySet());
            }
        }

        return ret;
    }

    /**
     * Returns a set of sub headers for given main header depending on the stored data.
     *
     * @param mainHeader the stored data for which the sub headers are returned.
     * @return the sub headers that have values for the given main header.
     */
    public Set<SubHeaderMV> getSubHeaders(final MainHeaderMV mainHeader) {

        Set<SubHeaderMV> ret = new TreeSet<>();

        for (int idx = 0; idx < mSettingsTableMV.size(); idx++) {
            Map<MainHeaderMV, Map<SubHeaderMV, String>> map = mSettingsTableMV.get(idx);
            if ((map != null) && (map.get(mainHeader) != null)) {
                ret.addAll(map.get(mainHeader).keySet());
            }
        }

        return ret;
    }

    /**
     * Sets the field and its value for the given index.
     *
     * @param index the index for which the field should be stored.
     * @param key   the name of the field to store.
     * @param value the value of the field to store.
     */
    public void setField(final Integer index, String key, String value) {

        // Creating this map is what makes an index appear in getIds; settings added alone do not.
        if (mAcroFields.get(index) == null) {
            mAcroFields.put(index, new HashMap<String, String>());
        }

        mAcroFields.get(index).put(key, value);
    }

    /**
     * Sets the project data.
     *
     * @param projectFields map storing the project data fill-out by the user.
     */
    public void setProjectFields(Map<String, Object> projectFields) {

        mProjectFields = projectFields;
    }

    /**
     * Sets the language for the generated PDF file.
     *
     * @param locale the {@code Locale}.
     */
    public void setLocale(Locale locale) {

        // Unlike the constructor, this accepts null and stores it as is.
        mLocale = locale;
    }

    /**
     * @return the language for the generated PDF file.
     */
    public Locale getLocale() {

        return mLocale;
    }

    /**
     * Clear all stored settings for PDF.
     */
    public void clearSettings() {
        // Locale and project fields survive a clear; only per-index data is removed.
        mAcroFields.clear();
        mPdfPrinters.clear();
        mSettingsTable.clear();
        mSettingsTableMV.clear();
        mCharMap.clear();
        mNominalVoltage.clear();
        mDeviceIndex.clear();
    }

    /**
     * sets the selected index of device in protection device list
     *
     * @param curveId     The index of the selected Characteristic.
     * @param deviceIndex The index of selected device in list.
     */
    public void setDeviceIndex(int curveId, int deviceIndex) {
        mDeviceIndex.put(curveId, deviceIndex);
    }

    /**
     * get the index of selected device from protection device list
     *
     * @param curveId The index of the selected Characteristic.
     * @return The index of selected device in list.
     */
    public int getDeviceIndex(int curveId) {
        // An unknown curve id yields 0, the same as the first device, so a missing mapping cannot
        // be told apart here.
        return mDeviceIndex.get(curveId);
    }

    /**
     * @return the language string resource of the application.
     */
    public static String getLanguage() {

        // Read from the application resources, independent of mLocale.
        return CurvesApplication.getContext().getString(R.string.language);
    }

    /**
     * Main Header for the settings table.
     */
    public enum MainHeader {

        /**
         * Declaration order here sets the column order of the LV table, with LABEL first.
         */
        LABEL,
        In,
        L,
        S,
        I,
        G
    }

    /**
     * Sub Header for the settings table.
     */
    public enum SubHeader {

        /**
         * Declaration order sets the order of sub columns under each main header.
         */
        EMPTY,

        In,

        Ir,

        tr,

        Isd,

        tsd,

        Ii,

        ti,

        Ig,

        tg,

        Char,

        ON
    }

    /**
     * Main Header for the MV settings table, shown with its localized text.
     */
    public enum MainHeaderMV {

        /**
         * The text is looked up on every toString call, so it follows the current resources and
         * needs the application context to be available.
         */
        LABEL {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_label);
            }
        },

        SETTING {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_settings);
            }
        },

        EMPTY {
            @Override
            public String toString() {
                return "";
            }
        },

        LOW_SET_OVERCURRENT_STAGE {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_low_set_overcurrent_stage);
            }
        },

        HIGH_SET_OVERCURRENT_STAGE {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_high_set_overcurrent_stage);
            }
        },

        HIGH_SET_INSTANTANEOUS_STAGE {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_high_set_instantaneous_tripping_stage);
            }
        },

        EARTH_CURRENT_STAGE {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_earth_current_stage);
            }
        }
    }


    /**
     * Sub Header for the MV settings table, shown with its localized symbol.
     */
    public enum SubHeaderMV {

        /**
         * Each constant looks up its symbol on every toString call, the same way as MainHeaderMV.
         */
        EMPTY {
            @Override
            public String toString() {
                return "";
            }
        },

        Uprim {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_uprim_symbol);
            }
        },

        Usec {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_usec_symbol);
            }
        },

        ctratio {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_ctratio_symbol);
            }
        },

        In {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_In);
            }
        },

        Igt {
            @Override
            public String toString() {
                // Two symbols are joined by " / " to form a single column heading.
                return CurvesApplication.getContext().getString(R.string.pdf_legend_igt_symbol) + " / " + CurvesApplication.getContext().getString(R.string.pdf_legend_ip_symbol);
            }
        },

        tgt {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_tgt_symbol) + " / " + CurvesApplication.getContext().getString(R.string.pdf_legend_tp_symbol);
            }
        },

        Igtgt {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_igtgt_symbol);
            }
        },

        tgtgt {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_tgtgt_symbol);
            }
        },

        Igtgtgt {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_igtgtgt_symbol);
            }
        },

        tgtgtgt {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_tgtgtgt_symbol);
            }
        },

        Ie {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_ie_symbol);
            }
        },

        te {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_legend_te_symbol);
            }
        },

        Char {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_characteristic);
            }
        },

        ON {
            @Override
            public String toString() {
                return CurvesApplication.getContext().getString(R.string.pdf_table_header_on);
            }
        }
    }
}
