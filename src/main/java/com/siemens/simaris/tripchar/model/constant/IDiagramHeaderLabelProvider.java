/*
 * Declares lookups that turn label keys, and current or time identifiers qualified by a
 * characteristic, into diagram header text.
 */
package com.siemens.simaris.tripchar.model.constant;

public interface IDiagramHeaderLabelProvider
{

    public String getLabel(String aKey);

    public String getCurrentLabel(Characteristic aCharacteristic, String aCurrentId);

    public String getTimeLabel(Characteristic aCharacteristic, String aTimeId);
}
