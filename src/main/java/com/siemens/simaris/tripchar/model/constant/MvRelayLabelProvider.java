/*
 * Provides diagram header labels through a single shared instance, whose two maps for current and
 * time identifiers are set by the static init. A lookup prefers an entry keyed by the
 * characteristic name over one keyed by the identifier, and otherwise returns the identifier
 * itself.
 */
package com.siemens.simaris.tripchar.model.constant;

import java.util.Map;

public class MvRelayLabelProvider implements IDiagramHeaderLabelProvider
{

    private static MvRelayLabelProvider sSingleton = new MvRelayLabelProvider();

    private Map<String, String> mCurrentLabelMap = null;

    private Map<String, String> mTimeLabelMap = null;

    private MvRelayLabelProvider()
    {
    }

    public static void init(Map<String, String> aCurrentLabelMap, Map<String, String> aTimeLabelMap)
    {
        sSingleton.mCurrentLabelMap = aCurrentLabelMap;
        sSingleton.mTimeLabelMap = aTimeLabelMap;
    }

    public static IDiagramHeaderLabelProvider getDefault()
    {
        return sSingleton;
    }

    @Override
    public String getLabel(String aKey)
    {
        // No map is consulted; the key is returned as given.
        return aKey;
    }

    @Override
    public String getCurrentLabel(Characteristic aCharacteristic, String aCurrentId)
    {
        String result = aCurrentId;
        Map<String, String> labelMap = mCurrentLabelMap;
        if (labelMap != null)
        {
            // With a null characteristic no lookup happens, so the identifier is returned
            // unchanged even when the map holds an entry for it.
            if (aCharacteristic != null)
            {
                // A characteristic entry wins for every identifier: with ISI mapped, every current
                // identifier under ISI gets that same label.
                if (labelMap.containsKey(aCharacteristic.name()))
                {
                    result = mCurrentLabelMap.get(aCharacteristic.name());
                }
                else if (labelMap.containsKey(aCurrentId))
                {
                    result = mCurrentLabelMap.get(aCurrentId);
                }
            }
        }
        return result;
    }

    @Override
    public String getTimeLabel(Characteristic aCharacteristic, String aTimeId)
    {
        String result = aTimeId;
        Map<String, String> labelMap = mTimeLabelMap;
        if (labelMap != null)
        {
            // Same precedence and null handling as getCurrentLabel, applied to the time map.
            if (aCharacteristic != null)
            {
                if (labelMap.containsKey(aCharacteristic.name()))
                {
                    result = mTimeLabelMap.get(aCharacteristic.name());
                }
                else if (labelMap.containsKey(aTimeId))
                {
                    result = mTimeLabelMap.get(aTimeId);
                }
            }
        }
        return result;
    }
}
