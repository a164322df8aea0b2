/*
 * Holds one process-wide label map behind static methods. init replaces the map and getLabel reads
 * it, so new labels reach all callers at once.
 */
package com.siemens.simaris.tripchar.model.constant;

import java.util.Map;

public class LabelProvider
{

    private static LabelProvider sSingleton = new LabelProvider();

    private Map<String, String> mLabelMap = null;

    private LabelProvider()
    {
    }

    public static void init(final Map<String, String> aLabelMap)
    {
        sSingleton.mLabelMap = aLabelMap;
    }

    public static String getLabel(final String aKey)
    {
        // Unmapped keys, and every key before init, come back unchanged; a key mapped to null
        // yields null.
        String result = aKey;
        Map<String, String> labelMap = sSingleton.mLabelMap;
        if (labelMap != null && labelMap.containsKey(aKey))
        {
            result = sSingleton.mLabelMap.get(aKey);
        }
        return result;
    }
}
