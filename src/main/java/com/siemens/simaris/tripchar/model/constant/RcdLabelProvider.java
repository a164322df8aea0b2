/*
 * Provides diagram header labels from one shared map set by the static init. The characteristic is
 * ignored: current and time identifiers are both resolved through getLabel.
 */
package com.siemens.simaris.tripchar.model.constant;

import java.util.Map;

public class RcdLabelProvider implements IDiagramHeaderLabelProvider
{

    private static RcdLabelProvider sSingleton = new RcdLabelProvider();

    private Map<String, String> mLabelMap = null;

    private RcdLabelProvider()
    {
    }

    public static void init(final Map<String, String> aLabelMap)
    {
        sSingleton.mLabelMap = aLabelMap;
    }

    @Override
    public String getLabel(final String aKey)
    {
        String result = aKey;
        // Reads the singleton's map; the private constructor makes it the only instance. Unmapped
        // keys, and every key before init, are returned unchanged.
        Map<String, String> labelMap = sSingleton.mLabelMap;
        if (labelMap != null && labelMap.containsKey(aKey))
        {
            result = sSingleton.mLabelMap.get(aKey);
        }
        return result;
    }

    public static IDiagramHeaderLabelProvider getDefault()
    {
        return sSingleton;
    }

    @Override
    public String getCurrentLabel(Characteristic aCharacteristic, String aCurrentId)
    {
        return getLabel(aCurrentId);
    }

    @Override
    public String getTimeLabel(Characteristic aCharacteristic, String aTimeId)
    {
        return getLabel(aTimeId);
    }
}
