package com.siemens.simaris.curves.ui;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;

/**
 * An object for a selection event of a curve, that is the protection device and the part
 * type of the selection together with the previous selection.
 */
public class CurveSelectionEvent {

  /**
   * The old {@link EObjectItem} that was selected before.
   * Is null if no {@link EObjectItem} has been selected before.
   */
  private EObjectItem mOldProtectionDevice = null;
  
  /**
   * The {@link EObjectItem} that defines the concerned diagram curve.
   */
  private EObjectItem mProtectionDevice = null;

  /**
   * The old {@link CurvePoint.PartType} that was selected before.
   * Is null if no {@link CurvePoint.PartType} has been selected before.
   */
  private CurvePoint.PartType mOldPartType = null;

  /**
   * The {@link CurvePoint.PartType} that defines the diagram part.
   */
  private CurvePoint.PartType mPartType = null;

  /**
   * Creates the selection event.
   * @param pProtectionDevice The {@link EObjectItem} that defines the concerned diagram curve.
   * @param pPartType The {@link CurvePoint.PartType} that defines the concerned diagram part.
   * @param pOldProtectionDevice The previously selected {@link EObjectItem}.
   * @param pOldPartType The previously selected {@link CurvePoint.PartType}.
   */
  public CurveSelectionEvent(EObjectItem pProtectionDevice, CurvePoint.PartType pPartType,
      EObjectItem pOldProtectionDevice, CurvePoint.PartType pOldPartType) {
    super();
    // The values are stored as given, and null is accepted for each of them. There are no setters,
    // so an event never changes after it is created.
    mProtectionDevice = pProtectionDevice;
    mPartType = pPartType;
    mOldProtectionDevice = pOldProtectionDevice;
    mOldPartType = pOldPartType;
  }

  /**
   * Creates the selection event without part types.
   * @param pProtectionDevice The {@link EObjectItem} that defines the concerned diagram curve.
   * @param pOldProtectionDevice The previously selected {@link EObjectItem}.
   */
  public CurveSelectionEvent(EObjectItem pProtectionDevice, EObjectItem pOldProtectionDevice) {
    // Both part types are null, so getPartType and getOldPartType return null for events built
    // this way.
    this(pProtectionDevice, null, pOldProtectionDevice, null);
  }
  
  /**
   * Creates the selection event without a previous device.
   * @param pProtectionDevice The {@link EObjectItem} that defines the concerned diagram curve.
   * @param pPartType The {@link CurvePoint.PartType} that defines the concerned diagram part.
   * @param pOldPartType The previously selected {@link CurvePoint.PartType}.
   */
  public CurveSelectionEvent(EObjectItem pProtectionDevice, CurvePoint.PartType pPartType, CurvePoint.PartType pOldPartType) {
    // The old device is null, the same as when no device was selected before, so a receiver cannot
    // tell these two cases apart.
    this(pProtectionDevice, pPartType, null, pOldPartType);
  }
  
  /**
   * Returns the old {@link EObjectItem} that defines the diagram curve.
   * @return The old {@link EObjectItem} that defines the diagram curve.
   * Null if no {@link EObjectItem} has been selected before.
   */
  public EObjectItem getOldProtectionDevice() {
    return mOldProtectionDevice;
  }

  /**
   * Returns the {@link EObjectItem} that defines the diagram curve.
   * @return The {@link EObjectItem} that defines the diagram curve.
   */
  public EObjectItem getProtectionDevice() {
    // Null if the event was created with a null device.
    return mProtectionDevice;
  }

  /**
   * Returns the old {@link CurvePoint.PartType} that defines the diagram part.
   * @return The old {@link CurvePoint.PartType} that defines the diagram part.
   * Null if no {@link CurvePoint.PartType} has been selected before.
   */
  public CurvePoint.PartType getOldPartType() {
    return mOldPartType;
  }

  /**
   * Returns the {@link CurvePoint.PartType} that defines the diagram part.
   * @return The {@link CurvePoint.PartType} that defines the diagram part.
   */
  public CurvePoint.PartType getPartType() {
    // Null for events created without part types.
    return mPartType;
  }
  
}
