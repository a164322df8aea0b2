/*
 * Turns a catalogue product (CProduct) into a protective device model by reading the product's
 * attributes by id and its tripping, cut-off and let-through curves through one shared curve
 * parser. constructFrom tests the mlfb in a fixed order and hands off to one construct method per
 * device kind. Fuses, MCBs, relays, soft starters and RCD add-ons become single devices, while
 * ACBs, MCCBs and MV relays become a BaseSwitchUnit holding one trip unit per protective function.
 * Setting lists come from the attribute ids in CURRENT_PROPERTIES and TIME_PROPERTIES, which
 * getSettingSource turns into single values, step lists, setting tables or bounded grids. The
 * static flags set by init are read by every construct method, so init must run first for its
 * values to apply.
 */
package com.siemens.simaris.curves.construct;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import com.siemens.simaris.curves.construct.ICurveParser.BlockFormat;
import com.siemens.simaris.product.utils.ITAKConstants;
import com.siemens.simaris.product.utils.ProductUtils;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.curve.BaseCurve;
import com.siemens.simaris.tripchar.model.curve.BaseToleranceBand;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurveBuilder;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.curve.LogLogSegment;
import com.siemens.simaris.tripchar.model.device.Fuse;
import com.siemens.simaris.tripchar.model.device.FuseMV;
import com.siemens.simaris.tripchar.model.device.IProtectiveDevice;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.model.device.MVCurrentChangerImpl;
import com.siemens.simaris.tripchar.model.device.MVDeviceImpl;
import com.siemens.simaris.tripchar.model.device.Mcb;
import com.siemens.simaris.tripchar.model.device.ProtectiveDeviceDTO;
import com.siemens.simaris.tripchar.model.device.RcdAddon;
import com.siemens.simaris.tripchar.model.device.Relais;
import com.siemens.simaris.tripchar.model.device.SimpleData;
import com.siemens.simaris.tripchar.model.device.StatefulDeviceWrapper;
import com.siemens.simaris.tripchar.model.device.TripUnitProperties;
import com.siemens.simaris.tripchar.model.device.setting.FromMin;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;
import com.siemens.simaris.tripchar.model.device.setting.LowerDecorator;
import com.siemens.simaris.tripchar.model.device.setting.MultiSettingGenerator;
import com.siemens.simaris.tripchar.model.device.setting.Pair;
import com.siemens.simaris.tripchar.model.device.setting.SettingGenerator;
import com.siemens.simaris.tripchar.model.device.setting.SettingList;
import com.siemens.simaris.tripchar.model.math.Numeric;
import com.siemens.simaris.tripchar.model.tripunitold.BaseSwitchUnit;
import com.siemens.simaris.tripchar.model.tripunitold.BaseTripUnit;
import com.siemens.simaris.tripchar.model.tripunitold.CharacteristicProperties;
import com.siemens.simaris.tripchar.model.tripunitold.IPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.ITripUnitOld;
import com.siemens.simaris.tripchar.model.tripunitold.ITripUnitTripCharBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.LPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.MVIPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.MVLPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.MVSPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.ReferenceMatch;
import com.siemens.simaris.tripchar.model.tripunitold.SPartBuilder;
import com.siemens.simaris.tripchar.model.tripunitold.TripUnit;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Constructs protective devices from catalogue products.
 */
public class ProtectiveDeviceFactory implements ITAKConstants {

    /**
     * Scale for values whose reference or grading text contains "ms". generateFromBounds,
     * parseStepping and readSingleSetting multiply by it, so a value of 200 becomes 0.2. The
     * mlfb-prefix rule in getSettingSource also uses it as the single fallback setting value.
     */
    private static final double   FACTOR_MS                     = 0.001;

    /**
     * getProtectionFunction compares this exactly with an attribute text, and readSingleSetting
     * tests it as a substring. Because "x In" also contains "In", readSingleSetting tests X_IN
     * before this constant.
     */
    private static final String   IN                            = "In";
    private static final String   MILLISECOND                   = "ms";
    private static final String   REF_TI                        = "ti";
    /**
     * Marker for a setting table in the grading-kind attribute. getSettingSource tests it with
     * contains, while hasSettingsTable requires equals. It holds a lowercase "st", so the
     * case-sensitive STEPPING test does not catch it.
     */
    private static final String   SETTING_TABLE                 = "Einstelltabelle";
    /**
     * getSettingSource tests this as a substring before it tests SETTING_TABLE, so any
     * grading-kind text containing "St" is parsed as a list of discrete steps.
     */
    private static final String   STEPPING                      = "St";

    /**
     * Reference texts. "x In" makes values scale by the In value passed in. "x Ir" makes the
     * resulting SettingList non-absolute and marks a function as following L in dependsOnIr and
     * dependsCurveOnIr.
     */
    private static final String   X_IN                          = "x In";
    private static final String   X_IR                          = "x Ir";

    /**
     * Default characteristic per function. The relay, soft starter and RCD add-on constructors use
     * it to pick which CURRENT_PROPERTIES and TIME_PROPERTIES entry supplies their settings: L
     * gives I2t and G gives DEFAULT.
     */
    private static final Map<ProtectiveFunction, Characteristic>                               STANDARD_CHARACTERISTIC = Collections
                                                                                                                           .unmodifiableMap(
                                                                                                                                   new HashMap<ProtectiveFunction, Characteristic>() {
                                                                                                                                       {
                                                                                                                                           put(ProtectiveFunction.L, Characteristic.I2t);
                                                                                                                                           put(ProtectiveFunction.S, Characteristic.STD);
                                                                                                                                           put(ProtectiveFunction.I, Characteristic.DEFAULT);
                                                                                                                                           put(ProtectiveFunction.G, Characteristic.DEFAULT);
                                                                                                                                       }
                                                                                                                                   });

    /**
     * Attribute ids for current settings, looked up by function, then characteristic, then
     * SettingProperty. getSettingSource reads the MIN, MAX, FACTOR, FACTOR_OF_GRADING and GRADING
     * ids from the product. A characteristic with no entry yields null, and getProtectionFunction
     * then ends up with null settings and an empty reference-match map.
     */
    private static final Map<ProtectiveFunction, Map<Characteristic, Map<SettingProperty, String>>> CURRENT_PROPERTIES       = Collections
                                                                                                                           .unmodifiableMap(new HashMap<ProtectiveFunction, Map<Characteristic, Map<SettingProperty, String>>>() {
                                                                                                                               {
                                                                                                                                   // All six low-voltage L characteristics share one id
                                                                                                                                   // map. Switching the active L characteristic
                                                                                                                                   // therefore never changes which current attributes
                                                                                                                                   // were read.
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> lCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           HashMap<SettingProperty, String> stdSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ02010200");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ02010100");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ02010300");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ02010500");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ02010400");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.STD, stdSettings);
                                                                                                                                           put(Characteristic.I2t, stdSettings);
                                                                                                                                           put(Characteristic.I4t, stdSettings);
                                                                                                                                           put(Characteristic.I5t, stdSettings);
                                                                                                                                           put(Characteristic.TV, stdSettings);
                                                                                                                                           put(Characteristic.M, stdSettings);
                                                                                                                                       }
                                                                                                                                   };

                                                                                                                                   put(ProtectiveFunction.L, lCharacteristics);

                                                                                                                                   // MV L: UMZ reuses the low-voltage L ids but has no
                                                                                                                                   // REFERENCE_TSD, while the four IEC characteristics
                                                                                                                                   // share a second id set.
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> mvLCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           HashMap<SettingProperty, String> stdSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ02010200");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ02010100");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ02010300");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ02010500");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ02010400");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.UMZ, stdSettings);

                                                                                                                                           HashMap<SettingProperty, String> mvSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ02110200");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ02110100");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ02110300");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ02110500");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ02110400");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.ISI, mvSettings);
                                                                                                                                           put(Characteristic.IVI, mvSettings);
                                                                                                                                           put(Characteristic.IEI, mvSettings);
                                                                                                                                           put(Characteristic.ILTI, mvSettings);
                                                                                                                                       }
                                                                                                                                   };

                                                                                                                                   put(ProtectiveFunction.MV_L, mvLCharacteristics);

                                                                                                                                   // The same S map is registered for both S and MV_S.
                                                                                                                                   // STD and I2t each have their own ids, so the two
                                                                                                                                   // characteristics of one S unit can have different
                                                                                                                                   // setting ranges.
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> sCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.STD, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ06010203");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ06010202");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ06010204");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ06010206");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ06010205");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                           put(Characteristic.I2t, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ06010103");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ06010102");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ06010104");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ06010106");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ06010105");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.S, sCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_S, sCharacteristics);

                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> iCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.DEFAULT, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ07020200");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ07020100");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ07020300");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ07020500");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ07020400");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.I, iCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_I, iCharacteristics);

                                                                                                                                   // G entries exist only under DEFAULT, which matches
                                                                                                                                   // getCharacteristics giving the G functions DEFAULT
                                                                                                                                   // alone.
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> gCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.DEFAULT, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ08030202");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ08030201");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ08030203");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ08030205");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ08030204");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.G, gCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_G, gCharacteristics);
                                                                                                                               }
                                                                                                                           });

    /**
     * Same layout as CURRENT_PROPERTIES, holding the ids of the delay-time settings.
     * getProtectionFunction reads them with NaN as In, so the In-dependent rule in
     * getSettingSource never applies to them.
     */
    private static final Map<ProtectiveFunction, Map<Characteristic, Map<SettingProperty, String>>> TIME_PROPERTIES          = Collections
                                                                                                                           .unmodifiableMap(new HashMap<ProtectiveFunction, Map<Characteristic, Map<SettingProperty, String>>>() {
                                                                                                                               {
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> lCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           HashMap<SettingProperty, String> stdSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ02020102");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ02020101");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ02020103");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ02020105");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ02020104");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.STD, stdSettings);
                                                                                                                                           put(Characteristic.I2t, stdSettings);
                                                                                                                                           put(Characteristic.TV, stdSettings);

                                                                                                                                           // I4t, I5t and M take their delay ranges from this
                                                                                                                                           // separate id group, while STD, I2t and TV share the
                                                                                                                                           // group above. In the current map, by contrast, all
                                                                                                                                           // six share one group.
                                                                                                                                           HashMap<SettingProperty, String> longTimeSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ020202070000");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ020202060000");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ020202080000");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ020202050000");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ020202040000");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.I4t, longTimeSettings);
                                                                                                                                           put(Characteristic.I5t, longTimeSettings);
                                                                                                                                           put(Characteristic.M, longTimeSettings);
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.L, lCharacteristics);
                                                                                                                                   // As in the current map, UMZ reuses the low-voltage
                                                                                                                                   // L ids and the IEC characteristics share another
                                                                                                                                   // set. None of them has a REFERENCE_TSD id.
                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> mvLCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           HashMap<SettingProperty, String> stdSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ02020102");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ02020101");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ02020103");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ02020105");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ02020104");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.UMZ, stdSettings);

                                                                                                                                           HashMap<SettingProperty, String> mvSettings = new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ021201090000");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ021201080000");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ021201070000");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ021201050000");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ021201040000");
                                                                                                                                               }
                                                                                                                                           };
                                                                                                                                           put(Characteristic.ISI, mvSettings);
                                                                                                                                           put(Characteristic.IVI, mvSettings);
                                                                                                                                           put(Characteristic.IEI, mvSettings);
                                                                                                                                           put(Characteristic.ILTI, mvSettings);
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.MV_L, mvLCharacteristics);

                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> sCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.STD, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ06020203");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ06020202");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ06020204");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ06020206");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ06020205");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                           put(Characteristic.I2t, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ06020103");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ06020102");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ06020104");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ06020106");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ06020105");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.S, sCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_S, sCharacteristics);

                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> iCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.DEFAULT, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ07030200");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ07030100");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ07030300");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ07030500");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ07030400");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.I, iCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_I, iCharacteristics);

                                                                                                                                   HashMap<Characteristic, Map<SettingProperty, String>> gCharacteristics = new HashMap<Characteristic, Map<SettingProperty, String>>() {
                                                                                                                                       {
                                                                                                                                           put(Characteristic.DEFAULT, new HashMap<SettingProperty, String>() {
                                                                                                                                               {
                                                                                                                                                   put(SettingProperty.MAX, "AAEZ08050202");
                                                                                                                                                   put(SettingProperty.MIN, "AAEZ08050201");
                                                                                                                                                   put(SettingProperty.FACTOR, "AAEZ08050203");
                                                                                                                                                   put(SettingProperty.FACTOR_OF_GRADING, "AAEZ08050205");
                                                                                                                                                   put(SettingProperty.GRADING, "AAEZ08050204");
                                                                                                                                                   put(SettingProperty.REFERENCE_TSD, "ZZZZTSDREFERENCE");
                                                                                                                                               }
                                                                                                                                           });
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.G, gCharacteristics);
                                                                                                                                   put(ProtectiveFunction.MV_G, gCharacteristics);
                                                                                                                               }
                                                                                                                           });

    /**
     * Per-function ids of the flag attributes read by isDisengageable and isSwitchable. Every
     * family has a DISENGAGEABLE id, but only the L and S families have a SWITCHABLE id.
     */
    private static final Map<ProtectiveFunction, Map<FunctionProperty, String>>                FUNCTION_PROPERTIES     = Collections
                                                                                                                           .unmodifiableMap(new HashMap<ProtectiveFunction, Map<FunctionProperty, String>>() {
                                                                                                                               {
                                                                                                                                   HashMap<FunctionProperty, String> lProps = new HashMap<FunctionProperty, String>() {
                                                                                                                                       {
                                                                                                                                           put(FunctionProperty.DISENGAGEABLE, "AAEZ020700000000");
                                                                                                                                           put(FunctionProperty.SWITCHABLE, "AAEZ020600000000");
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.L, lProps);
                                                                                                                                   put(ProtectiveFunction.MV_L, lProps);

                                                                                                                                   HashMap<FunctionProperty, String> sProps = new HashMap<FunctionProperty, String>() {
                                                                                                                                       {
                                                                                                                                           put(FunctionProperty.DISENGAGEABLE, "AAEZ060400000000");
                                                                                                                                           put(FunctionProperty.SWITCHABLE, "AAEZ06010201");
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.S, sProps);
                                                                                                                                   put(ProtectiveFunction.MV_S, sProps);

                                                                                                                                   HashMap<FunctionProperty, String> iProps = new HashMap<FunctionProperty, String>() {
                                                                                                                                       {
                                                                                                                                           put(FunctionProperty.DISENGAGEABLE, "AAEZ07010000");
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.I, iProps);
                                                                                                                                   put(ProtectiveFunction.MV_I, iProps);

                                                                                                                                   HashMap<FunctionProperty, String> gProps = new HashMap<FunctionProperty, String>() {
                                                                                                                                       {
                                                                                                                                           put(FunctionProperty.DISENGAGEABLE, "AAEZ080100000000");
                                                                                                                                       }
                                                                                                                                   };
                                                                                                                                   put(ProtectiveFunction.G, gProps);
                                                                                                                                   put(ProtectiveFunction.MV_G, gProps);
                                                                                                                               }
                                                                                                                           });

    // @formatter:off
    private static final Map<ProtectiveFunction, ITripUnitTripCharBuilder> TRIPCHAR_BUILDER = new HashMap<ProtectiveFunction, ITripUnitTripCharBuilder>() {
        {
            // createTripUnits hands one builder from this map to each TripUnit. G and MV_G have no
            // entry, so their trip units receive null, consistent with hasTripChar giving them no
            // curve data.
            put(ProtectiveFunction.L,    LPartBuilder.getInstance());
            put(ProtectiveFunction.MV_L, MVLPartBuilder.getInstance());
            put(ProtectiveFunction.S,    SPartBuilder.getInstance());
            put(ProtectiveFunction.MV_S, MVSPartBuilder.getInstance());
            put(ProtectiveFunction.I,    IPartBuilder.getInstance());
            put(ProtectiveFunction.MV_I, MVIPartBuilder.getInstance());
        }
    };
    // @formatter:on

    /**
     * Whether curves are cut at the Icu.
     */
    private static boolean        sCutAtIcu = true;
    /**
     * One parser instance serves every construct method and reads tripping, cut-off and
     * let-through curves from the product.
     */
    private static final ICurveParser     sCurveParser = new CurveParser();

    /**
     * Whether cut-off curves contain a peak line.
     */
    private static boolean        sWithPeakLine = true;

    /**
     * Sets the two static flags read by all later constructions. Their values are passed as plain
     * booleans into the parser calls and BaseSwitchUnit at construction time, so devices built
     * earlier keep the values they were built with.
     */
    public static void init(boolean cutAtIcu, boolean withPeakLine) {
        sWithPeakLine = withPeakLine;
        sCutAtIcu = cutAtIcu;
    }

    /**
     * The first matching mlfb test wins, so the MV fuse test must stay ahead of the general fuse
     * test. Products outside the outer gate, and products inside it that match no kind, give null.
     * An RCD add-on without a setter skips its own branch and falls through to the later tests.
     */
    public static IProtectiveDeviceWrapper constructFrom(CProduct pProduct) {
        String mlfb = pProduct.getMlfb();
        if (ProductUtils.isProtectiveDevice(mlfb) || ProductUtils.isRCD_ADDON(mlfb)) {
            if (ProductUtils.isMvFuse(mlfb)) {
                MVDeviceImpl lDevice = new MVDeviceImpl(new StatefulDeviceWrapper(constructFuseMV(pProduct)));
                // The MV fuse gets its medium voltage from the base-unit value of one attribute,
                // cast to Double. The attribute must exist and hold a Double, or this line throws.
                lDevice.setMediumVoltage((Double) pProduct.getAttributeByTAKID("ZZZZ0000000UNMIN").getBaseUnitValue());
                return lDevice;
            }
            else if (ProductUtils.isSicherung(mlfb)) {
                return new StatefulDeviceWrapper(constructFuse(pProduct));
            }
            else if (ProductUtils.isRCD_ADDON(mlfb) && !ProductUtils.isRcdAddonWOsetter(mlfb)) {
                return new StatefulDeviceWrapper(constructRcdAddon(pProduct));
            }
            else if (ProductUtils.isMCB(mlfb)) {
                return new StatefulDeviceWrapper(constructMcb(pProduct));
            }
            else if (ProductUtils.isRelais(mlfb) || ProductUtils.isMotorControlProt(mlfb)) {
                return new StatefulDeviceWrapper(constructRelais(pProduct));
            }
            else if (ProductUtils.isACB(mlfb)) {
                // The ACB builder returns its BaseSwitchUnit without a StatefulDeviceWrapper, and
                // returns null when the parser yields no tripping characteristics.
                return constructAcb(pProduct);
            }
            else if (ProductUtils.isMvRelais(mlfb)) {
                // The MV relay unit is not wrapped statefully. It goes into MVDeviceImpl together
                // with getIn, which reads a separate attribute for MV relays, and that in turn
                // goes into MVCurrentChangerImpl.
                return new MVCurrentChangerImpl(new MVDeviceImpl(constructMvRelais(pProduct), getIn(pProduct)));
            }
            else if (ProductUtils.isMCCB(mlfb)) {
                // Like the ACB path, the MCCB builder returns the switch unit directly, or null
                // when tripping curves are missing.
                return constructMccb(pProduct);
            }
            else if (ProductUtils.isSoftstarterProt(mlfb)) {
                return new StatefulDeviceWrapper(constructSoftstarter(pProduct));
            }
            else {
                return null;
            }
        }

        return null;
    }

    public static void addIrHandler(CProduct pProduct, final Map<ProtectiveFunction, ITripUnitOld> tripUnits, boolean isSchrittweiseBestimmbar) {
        if (tripUnits != null) {
            final ITripUnitOld lTripUnitL = tripUnits.get(ProtectiveFunction.L);

            if (lTripUnitL != null) {
                final ProtectiveFunction[] lFunctions = new ProtectiveFunction[] {ProtectiveFunction.S, ProtectiveFunction.I, ProtectiveFunction.G};

                for (int i = 0; i < lFunctions.length; i++) {
                    final ProtectiveFunction lValue = lFunctions[i];
                    final ITripUnitOld lTripUnit = tripUnits.get(lValue);

                    if (lTripUnit != null) {
                        // dependsOnIr is tested first, so a function whose setting reference and
                        // curve reference both contain "x Ir" gets only the multiplier listener,
                        // never both.
                        if (dependsOnIr(pProduct, lValue)) {
                            // The lambda captures lValue and lTripUnit of this iteration, so each
                            // listener updates only its own unit. The event's new value must be a
                            // Double or the cast throws.
                            lTripUnitL.addChangeListener("I_SETTING",
                                    (PropertyChangeEvent evt) -> lTripUnit.setMultiplier(lValue.PICKUP_CURRENT, (Double) evt.getNewValue()));
                        }
                        else if (dependsCurveOnIr(pProduct, lValue)) {
                            lTripUnitL.addChangeListener("I_SETTING",
                                    (PropertyChangeEvent evt) -> lTripUnit.setCurveMultiplier(lValue.PICKUP_CURRENT, (Double) evt.getNewValue()));
                        }
                    }
                }

                // Runs after the listeners are registered, so if moving Ir to its minimum raises
                // an I_SETTING event, the dependent units receive it.
                if (isSchrittweiseBestimmbar) {
                    lTripUnitL.setToNearest(Current.Ir, lTripUnitL.getMin(Current.Ir));
                }
            }
        }
    }

    /**
     * Reads the lower and upper tripping curves for the block formats chosen by getBlockFormat and
     * builds one trip unit per protective function. The LinkedHashMap keeps the order returned by
     * getProtectiveFunctions. The units are then linked to L's Ir, and Icu becomes the cut limit
     * for the cut-off and let-through curves.
     */
    private static IProtectiveDeviceWrapper constructAcb(CProduct pProduct) {
        BlockFormat[] lBlocks = getBlockFormat(pProduct);
        Map<ProtectiveFunction, ITripUnitOld> units = new LinkedHashMap<ProtectiveFunction, ITripUnitOld>();

        List<List<CurveData>> lTrippingCharsLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, lBlocks);
        List<List<CurveData>> lTrippingCharsUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, lBlocks);
        if (lTrippingCharsLower == null || lTrippingCharsUpper == null) {
            return null;
        }
        createTripUnits(pProduct, units, lTrippingCharsLower, lTrippingCharsUpper);
        addIrHandler(pProduct, units, true);

        final double lCutLimit = getIcu(pProduct);
        // Neither the cut-off curve nor the let-through curve is checked for null before
        // setProtected and the BaseSwitchUnit constructor use them.
        ICharacteristicCurve lCutOffCurve = sCurveParser.readCutOffCurrent(pProduct, lCutLimit, sWithPeakLine, sCutAtIcu);
        ICharacteristicCurve lLetThroughCurve = sCurveParser.readLetThroughEnergy(pProduct, lCutLimit, sCutAtIcu);

        // Both curves are marked protected unless the tracing option asks for all curves to be
        // shown.
        if (!ConstructTracingOptions.SHOW_ALL_CURVES) {
            lLetThroughCurve.setProtected(true);
            lCutOffCurve.setProtected(true);
        }

        // The last argument is the negation of sCutAtIcu, and the MV relay and MCCB builders pass
        // the same negation.
        BaseSwitchUnit baseSwitchUnit = new BaseSwitchUnit(units, lLetThroughCurve, lCutOffCurve, lCutLimit, !sCutAtIcu);
        // initialize comes after construction because it sets multipliers, selects characteristics
        // and moves settings through the unit itself.
        initialize(pProduct, baseSwitchUnit);
        return baseSwitchUnit;
    }

    /**
     * Unlike the ACB path, MV relays get no Ir listeners, null cut-off and let-through curves, and
     * a fixed cut limit of 150000.0. initializeMvRelais then sets defaults as fractions of each
     * setting's maximum.
     */
    private static IProtectiveDeviceWrapper constructMvRelais(CProduct pProduct) {
        BlockFormat[] lBlocks = getBlockFormat(pProduct);
        Map<ProtectiveFunction, ITripUnitOld> units = new LinkedHashMap<ProtectiveFunction, ITripUnitOld>();

        List<List<CurveData>> lTrippingCharsLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, lBlocks);
        List<List<CurveData>> lTrippingCharsUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, lBlocks);

        if (lTrippingCharsLower == null || lTrippingCharsUpper == null) {
            return null;
        }

        createTripUnits(pProduct, units, lTrippingCharsLower, lTrippingCharsUpper);
        BaseSwitchUnit baseSwitchUnit = new BaseSwitchUnit(units, null, null, 150000.0d, !sCutAtIcu);
        initializeMvRelais(pProduct, baseSwitchUnit);
        return baseSwitchUnit;
    }

    /**
     * Builds a fuse whose single trip band is stretched right to Icu and, when sCutAtIcu is set,
     * cut there. Only a cut-off curve is attached; there is no let-through curve. The result is
     * wrapped in FuseMV.
     */
    private static IProtectiveDevice constructFuseMV(final CProduct pProduct) {
        // The double-brace HashMap is an anonymous subclass whose initializer calls getIn and
        // getIcu at once. In is stored under the FUSE function's pickup-current key.
        final Map<Current, Double> currents = new HashMap<Current, Double>() {
            {
                put(ProtectiveFunction.FUSE.PICKUP_CURRENT, getIn(pProduct));
                put(Current.Icu, getIcu(pProduct));
            }
        };

        // Icu here is whatever getIcu returned, and that value is also handed to the parser and to
        // both stretchRight and cutRight.
        double lIcu = currents.get(Current.Icu);

        ICharacteristicCurve lCutOffCurve = sCurveParser.readCutOffCurrent(pProduct, lIcu, sWithPeakLine, sCutAtIcu);
        IToleranceBand lCurve = constructFuseCurve(pProduct).stretchRight(lIcu);
        return new FuseMV(new Fuse(new ProtectiveDeviceDTO().setCurrents(currents).setCutOffCurrent(lCutOffCurve), ProtectiveFunction.FUSE, sCutAtIcu ? lCurve.cutRight(lIcu) : lCurve));
    }

    /**
     * Same fuse shape as constructFuseMV, plus a let-through curve read with the same limit. The
     * band is stretched to the limit first and cut at that same limit only when sCutAtIcu is set.
     */
    private static IProtectiveDevice constructFuse(final CProduct pProduct) {
        final Map<Current, Double> currents = new HashMap<Current, Double>() {
            {
                put(ProtectiveFunction.FUSE.PICKUP_CURRENT, getIn(pProduct));
                put(Current.Icu, getIcu(pProduct));
            }
        };

        // The limit starts at Double.MAX_VALUE and is replaced by the Icu entry of the map when
        // one is present.
        double lIcu = Double.MAX_VALUE;
        if (currents.get(Current.Icu) != null) {
            lIcu = currents.get(Current.Icu);
        }

        final IToleranceBand lCurve = constructFuseCurve(pProduct).stretchRight(lIcu);
        IToleranceBand lCutCurve = sCutAtIcu ? lCurve.cutRight(lIcu) : lCurve;

        ICharacteristicCurve lCutOffCurve = sCurveParser.readCutOffCurrent(pProduct, lIcu, sWithPeakLine, sCutAtIcu);
        ICharacteristicCurve lLetThroughCurve = sCurveParser.readLetThroughEnergy(pProduct, lIcu, sCutAtIcu);

        // The DTO carries the currents, the cut-off curve and the let-through curve. The band that
        // is passed was cut only if sCutAtIcu was set.
        return new Fuse(new ProtectiveDeviceDTO().setCurrents(currents).setCutOffCurrent(lCutOffCurve).setLetThroughEnergy(lLetThroughCurve), ProtectiveFunction.FUSE, lCutCurve);
    }

    /**
     * Fuses read only block L and take only the first CurveData of the first list from each read.
     * When either read is null the method returns null. When either list is null or empty the band
     * stays null, and null is what reaches the bounds helper.
     */
    private static IToleranceBand constructFuseCurve(CProduct pProduct) {
        List<List<CurveData>> lTrippCharsLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, new BlockFormat[] {BlockFormat.L});
        List<List<CurveData>> lTrippCharsUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, new BlockFormat[] {BlockFormat.L});

        if (lTrippCharsLower == null || lTrippCharsUpper == null) {
            return null;
        }
        List<CurveData> lCurveDataLower = lTrippCharsLower.get(0);
        List<CurveData> lCurveDataUpper = lTrippCharsUpper.get(0);

        /*
         * Fuse curves *may* consist of an upper tolerance limit and lower tolerance limit. 
         */
        BaseToleranceBand lBaseBand = null;
        if (lCurveDataLower != null && !lCurveDataLower.isEmpty() && lCurveDataUpper != null && !lCurveDataUpper.isEmpty()) {
            // For Fuses, take first segment of first CurveData as complete curve
            BaseCurve lLowerCurve = new BaseCurve(lCurveDataLower.get(0).getIntermediatePoints());
            BaseCurve lUpperCurve = new BaseCurve(lCurveDataUpper.get(0).getIntermediatePoints());
            // constructed curve is unbounded, if this is not desired => .getBoundedCurve(BoundingBox) cuts the curve.
            lBaseBand = new BaseToleranceBand(lLowerCurve, lUpperCurve);
        }

        return TrippingCharacteristicBoundsHelper.getBoundedTrippingCharacteristic(lBaseBand);
    }

    private static IProtectiveDevice constructMcb(final CProduct pProduct) {
        final Map<Current, Double> currents = new HashMap<Current, Double>() {
            {
                // All McB get their In.
                put(Current.In, getIn(pProduct));
                put(Current.Ir, getIn(pProduct));
                // get(Current.In) reads the entry put just above, inside the same initializer, so
                // In must stay first.
                put(Current.Ii, get(Current.In) * getI4(pProduct));
                double lIcu = getIcu(pProduct);
                if (!Double.isNaN(lIcu)) {
                    // Icu and Icn are stored only when they are not NaN. The cut-limit choice
                    // below therefore tests containsKey, not NaN.
                    put(Current.Icu, lIcu);
                }
                double lIcn = getIcn(pProduct);
                // Icn is only put if the product defines it; its existence is checked with
                // currents.containsKey(Current.Icn)
                if (!Double.isNaN(lIcn)) {
                    put(Current.Icn, lIcn);
                }
            }
        };

        // Pairs Ii with In. The map is passed unchanged to the Mcb constructor.
        final Map<Current, Current> iiToIn = new HashMap<Current, Current>() {
            {
                put(Current.Ii, Current.In);
            }
        };
        // Trip curves
        List<List<CurveData>> lTripCurveLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER,
                new BlockFormat[] {BlockFormat.L, BlockFormat.S, BlockFormat.I});
        List<List<CurveData>> lTripCurveUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER,
                new BlockFormat[] {BlockFormat.L, BlockFormat.S, BlockFormat.I});

        if (lTripCurveLower == null || lTripCurveUpper == null) {
            return null;
        }

        final Map<ProtectiveFunction, IToleranceBand> tripChars = new HashMap<ProtectiveFunction, IToleranceBand>() {
            {
                put(ProtectiveFunction.L, CurveBuilder.getTrippingCharacteristic(ProtectiveFunction.L, lTripCurveLower.get(getIndex(ProtectiveFunction.L)).get(0),
                        lTripCurveUpper.get(0).get(0), currents.get(Current.In), currents.get(Current.Ir), 1.0));
                put(ProtectiveFunction.I, CurveBuilder.getTrippingCharacteristic(ProtectiveFunction.I, lTripCurveLower.get(getIndex(ProtectiveFunction.I)).get(0),
                        lTripCurveUpper.get(2).get(0), currents.get(Current.In), currents.get(Current.Ii), 1.0));
            }
        };

        // The tolerance in x comes from the first upper CurveData of each function's list, so both
        // lists must hold at least one entry.
        final Map<ProtectiveFunction, Double> toleranceX = new HashMap<ProtectiveFunction, Double>() {
            {
                put(ProtectiveFunction.L, lTripCurveUpper.get(getIndex(ProtectiveFunction.L)).get(0).getToleranceX());
                put(ProtectiveFunction.I, lTripCurveUpper.get(getIndex(ProtectiveFunction.I)).get(0).getToleranceX());
            }
        };

        // Prefer Icn, fall back to Icu
        double lIcu = Double.NaN;
        if (currents.containsKey(Current.Icn)) {
            lIcu = currents.get(Current.Icn);
        }
        if (Double.isNaN(lIcu) && currents.containsKey(Current.Icu)) {
            lIcu = currents.get(Current.Icu);
        }
        // Example: Icn 6000 with Icu 10000 gives 6000; Icu 10000 alone gives 10000; neither gives
        // Double.MAX_VALUE, so the bounding boxes below do not trim on the right.
        double lCutLimitNew = lIcu;
        if (Double.isNaN(lCutLimitNew)) {
            lCutLimitNew = Double.MAX_VALUE;
        }

        // Nicht lIiMin abfragen, Ii wird immer gesetzt
        double lIi = currents.get(Current.Ii);

        // Cut-off curves
        ICharacteristicCurve lCutOffCurveComplete = sCurveParser.readCutOffCurrent(pProduct, lCutLimitNew, sWithPeakLine, sCutAtIcu);
        BoundingBox lBBCutOffCurve = lCutOffCurveComplete.getBoundingBox();

        // The cut-off curve is kept from Ii to the cut limit when sCutAtIcu is set, and otherwise
        // to its own maximum X. Its Y range stays its own, so only the current axis is trimmed.
        BoundingBox lCutOffBBAdj = new BoundingBox(new CurvePoint.Double(lIi, lBBCutOffCurve.getY()), //
                new CurvePoint.Double(sCutAtIcu ? lCutLimitNew : lBBCutOffCurve.getMaxX(), lBBCutOffCurve.getMaxY()));
        ICharacteristicCurve lCutOffCurve = lCutOffCurveComplete.getBoundedCurve(lCutOffBBAdj);

        // Let-through curves
        ICharacteristicCurve lLetThroughEnergyComplete = sCurveParser.readLetThroughEnergy(pProduct, lCutLimitNew, sCutAtIcu);
        BoundingBox lBBLetThroughEnergy = lLetThroughEnergyComplete.getBoundingBox();
        // The let-through box also starts at Ii. With sCutAtIcu off, its right edge comes from the
        // cut-off curve's box, so both curves end at the same current.
        BoundingBox lLetThroughAdj = new BoundingBox(new CurvePoint.Double(lIi, lBBLetThroughEnergy.getY()), //
                new CurvePoint.Double(sCutAtIcu ? lCutLimitNew : lBBCutOffCurve.getMaxX(), lBBLetThroughEnergy.getMaxY()));
        ICharacteristicCurve lLetThroughCurve = lLetThroughEnergyComplete.getBoundedCurve(lLetThroughAdj);

        if (!ConstructTracingOptions.SHOW_ALL_CURVES) {
            // Curves are marked protected only for mlfbs with this prefix, and never when the
            // tracing option asks for all curves.
            if (pProduct.getMlfb().startsWith("5SP9")) {
                lLetThroughCurve.setProtected(true);
                lCutOffCurve.setProtected(true);
            }
        }

        IToleranceBand lLowerTripChar = BaseCurve.getLower(tripChars.values().toArray(new IToleranceBand[0]));
        BoundingBox lBBTripChar = lLowerTripChar.getBoundingBox();
        IToleranceBand lTripCurve = TrippingCharacteristicBoundsHelper
                .getBoundedTrippingCharacteristic(lLowerTripChar.getBoundedCurve(
                        new BoundingBox(//
                                new CurvePoint.Double(lBBTripChar.getX(), lBBTripChar.getY()), //
                                new CurvePoint.Double(sCutAtIcu ? lCutLimitNew : lBBTripChar.getMaxX(), lBBTripChar.getMaxY()))));

        // The currents map holds Icu and Icn only when the product defines them, so later code
        // sees a missing value as an absent key rather than NaN.
        ProtectiveDeviceDTO lMCBParameters = new ProtectiveDeviceDTO().setCurrents(currents).setCutOffCurrent(lCutOffCurve).setLetThroughEnergy(lLetThroughCurve);
        return new Mcb(lMCBParameters, tripChars, lTripCurve, iiToIn, toleranceX);
    }

    /**
     * Follows the ACB outline. In addition, when sCutAtIcu is set and the minimum Ii setting from
     * getIiMin is known, the let-through and cut-off curves are trimmed on the left at that value.
     * Unlike the ACB path, a null curve from the parser is tolerated and passed on as null.
     */
    private static IProtectiveDeviceWrapper constructMccb(CProduct pProduct) {
        final BlockFormat[] lBlocks = getBlockFormat(pProduct);
        Map<ProtectiveFunction, ITripUnitOld> lTripUnits = new LinkedHashMap<ProtectiveFunction, ITripUnitOld>();
        List<List<CurveData>> lTrippingCharsLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, lBlocks);
        List<List<CurveData>> lTrippingCharsUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, lBlocks);

        if (lTrippingCharsLower == null || lTrippingCharsUpper == null) {
            return null;
        }

        createTripUnits(pProduct, lTripUnits, lTrippingCharsLower, lTrippingCharsUpper);

        addIrHandler(pProduct, lTripUnits, true);

        final double lIcu = getIcu(pProduct);
        double lIiMinSetting = getIiMin(pProduct);
        String mlfb = pProduct.getMlfb();

        // read curves
        ICharacteristicCurve lLetThroughCurveComplete = sCurveParser.readLetThroughEnergy(pProduct, lIcu, sCutAtIcu);
        // Example: a minimum Ii of 800 with sCutAtIcu set cuts both curves left of 800. A NaN
        // minimum, or sCutAtIcu off, leaves the curves whole.
        ICharacteristicCurve lLetThroughEnergyAdjusted = lLetThroughCurveComplete != null && !Double.isNaN(lIiMinSetting) && sCutAtIcu ? lLetThroughCurveComplete.cutLeft(lIiMinSetting) :
                lLetThroughCurveComplete;
        // Only the let-through curve is protected here, and only for mlfbs with either of the two
        // listed prefixes.
        if (lLetThroughEnergyAdjusted != null && !ConstructTracingOptions.SHOW_ALL_CURVES && (mlfb.startsWith("3RV1") || mlfb.startsWith("3RV5"))) {
            lLetThroughEnergyAdjusted.setProtected(true);
        }

        ICharacteristicCurve lCutOffCurveComplete = sCurveParser.readCutOffCurrent(pProduct, lIcu, sWithPeakLine, sCutAtIcu);
        ICharacteristicCurve lCutOffCurveAdjusted = lCutOffCurveComplete != null && !Double.isNaN(lIiMinSetting) && sCutAtIcu ? lCutOffCurveComplete.cutLeft(lIiMinSetting) :
                lCutOffCurveComplete;

        BaseSwitchUnit lBaseCurrentSwitchUnit = new BaseSwitchUnit(lTripUnits, lLetThroughEnergyAdjusted, lCutOffCurveAdjusted, lIcu, !sCutAtIcu);

        initialize(pProduct, lBaseCurrentSwitchUnit);
        return lBaseCurrentSwitchUnit;
    }

    /**
     * Builds an L-only Relais. Its settings come from the I2t entries of CURRENT_PROPERTIES and
     * TIME_PROPERTIES with getIn as In, Ir is set to the lowest current setting, and the first
     * lower and upper L curves serve as its time curves. Pickup and delay start at 0. The
     * construction matches constructRelais step for step.
     */
    private static IProtectiveDevice constructSoftstarter(final CProduct pProduct) {
        final ProtectiveFunction lProtFcn = ProtectiveFunction.L;
        final Characteristic lChar = STANDARD_CHARACTERISTIC.get(lProtFcn);
        final ISettings lSettings = getSettingSource(pProduct, CURRENT_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));

        final Map<Current, Double> currents = new HashMap<Current, Double>() {
            {
                put(Current.In, getIn(pProduct));
                // Ir is the lower bound of the current settings, read with argument 1. This needs
                // a non-null setting source, which in turn needs the MIN attribute on the product.
                put(Current.Ir, lSettings.min(1));
            }
        };

        final ISettings lTimeRadioSettings = getSettingSource(pProduct, TIME_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));
        final ProtectiveDeviceDTO lDTO = new ProtectiveDeviceDTO().setCurrents(currents);
        List<List<CurveData>> lTripCharLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, new BlockFormat[] {BlockFormat.L});
        List<List<CurveData>> lTripCharUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, new BlockFormat[] {BlockFormat.L});
        // A null read from the parser gives null instead of a device.
        if (lTripCharLower == null || lTripCharUpper == null) {
            return null;
        }
        // get(0).get(0) needs at least one list holding one CurveData. Empty lists throw here
        // instead of reaching the null check below.
        CurveData lTimeCurveLower = lTripCharLower.get(0).get(0);
        CurveData lTimeCurveUpper = lTripCharUpper.get(0).get(0);

        if (lTimeCurveLower == null || lTimeCurveUpper == null) {
            return null;
        }

        TripUnitProperties lTripUnitProperties = new TripUnitProperties(new SimpleData(lSettings, lTimeRadioSettings, lTimeCurveLower, lTimeCurveUpper), false, null, 1,
                Double.NaN, Double.NaN, false).setPickupCurrent(0D).setDelayTime(0D);

        return new Relais(lDTO, lProtFcn, lTripUnitProperties);
    }

    /**
     * Same construction as constructSoftstarter; constructFrom uses it for both relay and
     * motor-protection mlfbs. The anonymous map here also declares a serialVersionUID.
     */
    private static IProtectiveDevice constructRelais(final CProduct pProduct) {

        final ProtectiveFunction lProtFcn = ProtectiveFunction.L;
        final Characteristic lChar = STANDARD_CHARACTERISTIC.get(lProtFcn);
        final ISettings lSettings = getSettingSource(pProduct, CURRENT_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));

        final Map<Current, Double> currents = new HashMap<Current, Double>() {
            private static final long serialVersionUID = -443078973293217141L;

            {
                put(Current.In, getIn(pProduct));
                put(Current.Ir, lSettings.min(1));
            }
        };

        final ISettings lTimeRadioSettings = getSettingSource(pProduct, TIME_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));
        final ProtectiveDeviceDTO lDTO = new ProtectiveDeviceDTO().setCurrents(currents);
        List<List<CurveData>> lTripCharLower = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_LOWER, new BlockFormat[] {BlockFormat.L});
        List<List<CurveData>> lTripCharUpper = sCurveParser.readTripChar(pProduct, CurveType.TRIPPING_CHARACTERISTIC_UPPER, new BlockFormat[] {BlockFormat.L});
        if (lTripCharLower == null || lTripCharUpper == null) {
            return null;
        }
        CurveData lTimeCurveLower = lTripCharLower.get(0).get(0);
        CurveData lTimeCurveUpper = lTripCharUpper.get(0).get(0);

        if (lTimeCurveLower == null || lTimeCurveUpper == null) {
            return null;
        }

        // SimpleData bundles the current settings, the time settings and both time curves. The
        // device then starts with pickup current and delay time set to 0.
        TripUnitProperties lTripUnitProperties = new TripUnitProperties(new SimpleData(lSettings, lTimeRadioSettings, lTimeCurveLower, lTimeCurveUpper), false, null, 1,
                Double.NaN, Double.NaN, false).setPickupCurrent(0D).setDelayTime(0D);
        return new Relais(lDTO, lProtFcn, lTripUnitProperties);
    }

    /**
     * Builds a G-only RcdAddon from the DEFAULT entries, with an empty currents map and null for
     * both curves in SimpleData. The add-on and setter test repeats the one in constructFrom, and
     * any product failing it gives null.
     */
    private static IProtectiveDevice constructRcdAddon(final CProduct pProduct) {
        RcdAddon lRcdAddon = null;
        boolean isRcdAddon = ProductUtils.isRCD_ADDON(pProduct.getMlfb());
        if (isRcdAddon && !ProductUtils.isRcdAddonWOsetter(pProduct.getMlfb())) {
            final ProtectiveFunction lProtFcn = ProtectiveFunction.G;
            final Characteristic lChar = STANDARD_CHARACTERISTIC.get(lProtFcn);
            final ISettings lSettings = getSettingSource(pProduct, CURRENT_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));

            final Map<Current, Double> currents = new HashMap<Current, Double>();
            final ISettings lTimeRadioSettings = getSettingSource(pProduct, TIME_PROPERTIES.get(lProtFcn).get(lChar), getIn(pProduct));
            final ProtectiveDeviceDTO lDTO = new ProtectiveDeviceDTO().setCurrents(currents);

            TripUnitProperties lTripUnitProperties = new TripUnitProperties(new SimpleData(lSettings, lTimeRadioSettings, null, null), false, null, 1, Double.NaN, Double.NaN, false).setPickupCurrent(0D)
                    .setDelayTime(0D);
            lRcdAddon = new RcdAddon(lDTO, lProtFcn, lTripUnitProperties);
        }
        return lRcdAddon;
    }

    /**
     * Reads the minimum Ii from the same ids that CURRENT_PROPERTIES lists as MIN and FACTOR for
     * I/DEFAULT, and makes a relative value absolute: "x In" multiplies by getIn, "x Ir" by
     * getIrMin. Example: 2 x Ir, with Ir min 0.4 x In and In 100, gives 0.4·100 = 40 and then 2·40
     * = 80. Returns NaN when the attribute or its value is missing; other unit texts leave the
     * number as read.
     */
    private static double getIiMin(CProduct pProduct) {
        double lIIMin = Double.NaN;
        final CAttribute lIiAttr = pProduct.getAttributeByTAKID("AAEZ07020100");

        if (lIiAttr != null && lIiAttr.getValue() != null) {
            lIIMin = pProduct.getDoubleValueOfAttributeByTAKID("AAEZ07020100");
            if (!Double.isNaN(lIIMin)) {
                String lIiUnit = pProduct.getStringValueOfAttributeByTAKID("AAEZ07020300");

                if (lIiUnit != null) {
                    // The unit match ignores case, so "X IN" is treated like "x In".
                    if (lIiUnit.equalsIgnoreCase(X_IN)) {
                        lIIMin = lIIMin * getIn(pProduct);
                    }
                    else if (lIiUnit.equalsIgnoreCase(X_IR)) {
                        lIIMin = lIIMin * getIrMin(pProduct);
                    }
                }
            }

        }
        return lIIMin;
    }

    /**
     * Reads the minimum Ir from L's MIN and FACTOR ids and multiplies by getIn only for "x In":
     * 0.4 x In with In 250 gives 100. Returns NaN when the attribute or its value is missing.
     */
    private static double getIrMin(CProduct pProduct) {
        double lIr = Double.NaN;
        final CAttribute lIrAttr = pProduct.getAttributeByTAKID("AAEZ02010100");
        if (lIrAttr != null && lIrAttr.getValue() != null) {
            lIr = pProduct.getDoubleValueOfAttributeByTAKID("AAEZ02010100");
            if (!Double.isNaN(lIr)) {
                String lIrUnit = pProduct.getStringValueOfAttributeByTAKID("AAEZ02010300");
                if (lIrUnit != null && lIrUnit.equalsIgnoreCase(X_IN)) {
                    lIr = lIr * getIn(pProduct);
                }
            }
        }
        return lIr;
    }

    /**
     * For every function named by the product, builds a TripUnit with one CharacteristicProperties
     * per characteristic and stores it, wrapped in BaseTripUnit, under that function. The first
     * entry from getCharacteristics is the default characteristic. The time factor comes from the
     * attribute that getIn reads for non-MV products and is passed as In to the current settings.
     */
    private static void createTripUnits(final CProduct pProduct, final Map<ProtectiveFunction, ITripUnitOld> pTripUnits, final List<List<CurveData>> lTripCharLower,
            final List<List<CurveData>> lTripCharUpper) {

        final double lTimeFactor = pProduct.getDoubleValueOfAttributeByTAKID("AAMZ00000000");
        final Collection<ProtectiveFunction> lProtectionFunctions = getProtectiveFunctions(pProduct);

        for (ProtectiveFunction lProtFcn : lProtectionFunctions) {
            if (hasTripChar(lProtFcn)) {
                // Curves pair with characteristics by position: the n-th characteristic takes the
                // n-th lower and the n-th upper CurveData of the function's list, chosen by
                // getIndex. A list shorter than the characteristic array makes next() throw
                // NoSuchElementException.
                Iterator<CurveData> tripCharLowerIt = lTripCharLower.get(getIndex(lProtFcn)).listIterator();
                Iterator<CurveData> tripCharUpperIt = lTripCharUpper.get(getIndex(lProtFcn)).listIterator();
                Map<Characteristic, CharacteristicProperties> lChar = new HashMap<Characteristic, CharacteristicProperties>();

                for (Characteristic lCharacteristic : getCharacteristics(pProduct, lProtFcn)) {
                    CurveData lLowerTripChar = tripCharLowerIt.next();
                    CurveData lUpperTripChar = tripCharUpperIt.next();

                    // A characteristic with no entry gives null here, and getProtectionFunction
                    // then builds null settings and an empty match map.
                    Map<SettingProperty, String> lCurrentProperties = CURRENT_PROPERTIES.get(lProtFcn).get(lCharacteristic);
                    Map<SettingProperty, String> lTimeProperties = TIME_PROPERTIES.get(lProtFcn).get(lCharacteristic);

                    final CharacteristicProperties lProperty = getProtectionFunction(pProduct, lCurrentProperties, lTimeProperties, lLowerTripChar, lUpperTripChar, lTimeFactor);

                    lChar.put(lCharacteristic, lProperty);
                }
                // getCharacteristics is called again for the default. It returns the same order,
                // so element 0 is the characteristic that took the first curve pair.
                TripUnit lTripUnit = new TripUnit(lChar, getCharacteristics(pProduct, lProtFcn)[0], TRIPCHAR_BUILDER.get(lProtFcn), isDisengageable(pProduct, lProtFcn),
                        isFullRange(pProduct, lProtFcn));

                pTripUnits.put(lProtFcn, new BaseTripUnit(lTripUnit));
            }
            else {
                // G functions have no tripping curves, so they get null curves but otherwise use
                // the same setting lookup.
                Map<Characteristic, CharacteristicProperties> lChar = new HashMap<Characteristic, CharacteristicProperties>();
                for (Characteristic lCharacteristic : getCharacteristics(pProduct, lProtFcn)) {
                    Map<SettingProperty, String> lCurrentProperties = CURRENT_PROPERTIES.get(lProtFcn).get(lCharacteristic);
                    Map<SettingProperty, String> lTimeProperties = TIME_PROPERTIES.get(lProtFcn).get(lCharacteristic);

                    lChar.put(lCharacteristic, getProtectionFunction(pProduct, lCurrentProperties, lTimeProperties, null, null, lTimeFactor));
                }
                TripUnit lTripUnit = new TripUnit(lChar, getCharacteristics(pProduct, lProtFcn)[0], TRIPCHAR_BUILDER.get(lProtFcn), isDisengageable(pProduct, lProtFcn),
                        isFullRange(pProduct, lProtFcn));

                pTripUnits.put(lProtFcn, new BaseTripUnit(lTripUnit));
            }
        }
    }

    /**
     * Returns true as soon as any characteristic's FACTOR attribute text contains "x Ir", and
     * false for a null product. addIrHandler and initialize use the result to make a function's
     * pickup follow L.
     */
    private static boolean dependsOnIr(CProduct pProduct, ProtectiveFunction pProtFcn) {
        boolean lDependOnIr = false;

        if (pProduct != null) {
            Characteristic[] lCharacteristics = getCharacteristics(pProduct, pProtFcn);

            for (Characteristic lCharacteristic : lCharacteristics) {
                String lReference = getReferenceStr(pProduct, pProtFcn, lCharacteristic);

                if (lReference != null && lReference.contains(X_IR)) {
                    lDependOnIr = true;
                    break;
                }
            }
        }

        return lDependOnIr;
    }

    /**
     * Returns "" for a null product or function and for a characteristic with no current entry.
     * Otherwise it returns the attribute text, which may be null, so callers check for null before
     * contains.
     */
    public static String getReferenceStr(CProduct pProduct, ProtectiveFunction pProtFcn, Characteristic pChar) {
        String lReference = "";

        if (pProduct != null && pProtFcn != null) {
            Map<SettingProperty, String> lCurrentProperty = CURRENT_PROPERTIES.get(pProtFcn).get(pChar);

            if (lCurrentProperty != null) {
                lReference = pProduct.getStringValueOfAttributeByTAKID(lCurrentProperty.get(SettingProperty.FACTOR));
            }
        }

        return lReference;
    }

    /**
     * True only when the grading-kind text equals the setting-table marker exactly.
     * getSettingSource needs only a substring, so a text with extra words is parsed as a table
     * there but gives false here.
     */
    public static boolean hasSettingsTable(CProduct pProduct, ProtectiveFunction pProtFcn, Characteristic pChar) {
        String lSettingTable = "";

        if (pProduct != null && pProtFcn != null) {
            Map<SettingProperty, String> lCurrentProperty = CURRENT_PROPERTIES.get(pProtFcn).get(pChar);

            if (lCurrentProperty != null) {
                lSettingTable = pProduct.getStringValueOfAttributeByTAKID(lCurrentProperty.get(SettingProperty.FACTOR_OF_GRADING));
            }
        }

        return SETTING_TABLE.equals(lSettingTable);
    }

    /**
     * Runs the same scan as dependsOnIr, but on the REFERENCE_TSD attribute. addIrHandler uses it
     * as the fallback that drives setCurveMultiplier, and isFullRange returns it directly.
     */
    private static boolean dependsCurveOnIr(CProduct pProduct, ProtectiveFunction pProtFcn) {
        boolean lDependOnIr = false;

        if (pProduct != null) {
            Characteristic[] lCharacteristics = getCharacteristics(pProduct, pProtFcn);

            for (Characteristic lCharacteristic : lCharacteristics) {
                String lReference = CURRENT_PROPERTIES.get(pProtFcn).get(lCharacteristic).get(SettingProperty.REFERENCE_TSD);
                lReference = pProduct.getStringValueOfAttributeByTAKID(lReference);

                if (lReference != null && lReference.contains(X_IR)) {
                    lDependOnIr = true;
                    break;
                }
            }
        }

        return lDependOnIr;
    }

    /**
     * Like dependsOnIr but looks for "x In" and has no null check on the product. initialize tests
     * it before the Ir test, so a reference saying "x In" wins and In becomes the multiplier.
     */
    private static boolean dependsOnIn(CProduct pProduct, ProtectiveFunction pProtFcn) {
        boolean lDependOnIn = false;

        Characteristic[] lCharacteristics = getCharacteristics(pProduct, pProtFcn);

        for (Characteristic lCharacteristic : lCharacteristics) {
            String lReference = getReferenceStr(pProduct, pProtFcn, lCharacteristic);
            if (lReference != null && lReference.contains(X_IN)) {
                lDependOnIn = true;
                break;
            }
        }

        return lDependOnIn;
    }

    /**
     * Removes every double quote. It is applied to grading and reference-match texts before they
     * are tokenized.
     */
    private static String filter(String pToken) {
        return pToken.replaceAll("\"", "");
    }

    /**
     * Prepares a token for Double.parseDouble: it drops everything from the first "(" when that is
     * not the first character, then turns commas into dots. Example: "0,25(x In)" becomes "0.25",
     * while "(1)" keeps its parenthesis and fails to parse later. Null stays null.
     */
    private static String filterDoubleFormat(String pToken) {
        String lCleanedToken = pToken;

        if (pToken != null) {
            if (pToken.indexOf("(") > 0) {
                lCleanedToken = pToken.substring(0, pToken.indexOf("("));
            }
            if (lCleanedToken != null) {
                lCleanedToken = lCleanedToken.replace(',', '.');
            }
        }

        return lCleanedToken;

    }

    /**
     * Builds an evenly stepped list between pMin and pMax. The reference text scales both bounds:
     * by pIn for "x In", by 0.001 for "ms", otherwise not at all. The step is the number in
     * pReferenceCurrent times a unit chosen by pGrading. Example: min 0.4, max 1.0, both texts "x
     * In", In 100 and step text "0,1" give bounds 40 and 100 and a step of 10. The list is
     * absolute unless the reference contains "x Ir".
     */
    private static ISettings generateFromBounds(double pMin, double pMax, String pReference, String pGrading, String pReferenceCurrent, double pIn) {

        // Absoluteness depends only on the reference text, not on the grading text.
        boolean isAbsolute = !pReference.contains(X_IR);

        double lUnity = 1;
        // X_IN is tested before MILLISECOND, so a reference containing both scales by pIn.
        if (pReference.contains(X_IN)) {
            lUnity = pIn;

        }
        else if (pReference.contains(MILLISECOND)) {
            lUnity = FACTOR_MS;
        }

        // The grading unit is 0.001 for "ms". For "x In" it is pIn, but only when the
        // reference is also "x In" and pIn is positive; otherwise the step stays a plain
        // number.
        double lGradingUnit = 1;
        if (pGrading.contains(MILLISECOND)) {
            lGradingUnit = FACTOR_MS;
        }
        else if (pGrading.contains(X_IN)) {
            if (pReference.contains(X_IN) && pIn > 0D) {
                lGradingUnit = pIn;
            }
        }

        pMin *= lUnity;
        pMax *= lUnity;
        // pGrading is reused. Its kind text has already chosen lGradingUnit, and from here on it
        // holds the cleaned step number from pReferenceCurrent. A step that does not parse throws
        // NumberFormatException.
        pGrading = filterDoubleFormat(pReferenceCurrent);

        double lStep = lGradingUnit * Double.parseDouble(pGrading);

        // Starts one above the number of whole steps between the bounds, because the loop
        // decrements before it tests. Example: bounds 40 and 100 with step 10 give size 8; the
        // first pass tries 100 − 70 = 30, below 40, and the second tries 100 − 60 = 40 and stops.
        // With min 45 the size starts at 7, 100 − 60 = 40 fails, and 100 − 50 = 50 is kept.
        int size = (int) ((pMax - pMin) / lStep) + 2;

        // lowest value on the step grid starting from the maximum that is not below the minimum
        double lListMin;
        do {
            size--;
            lListMin = Numeric.stabilize(pMax - size * lStep, 1000);
        } while (Double.compare(lListMin, pMin) < 0 && size >= 0);

        // The grid runs from lListMin up to pMax in steps of lStep. LowerDecorator receives the
        // true pMin, which lies below lListMin whenever pMin is off the grid, as with 45 above.
        FromMin lSettings = new FromMin(new Pair<Double, Double>(lListMin, pMax), lStep);
        SettingGenerator lLowerDecorator = new LowerDecorator(lSettings, pMin);

        // The decorator's values are copied into a plain array, so the returned SettingList holds
        // fixed numbers.
        double[] lSettingValues = new double[lLowerDecorator.size()];

        for (int i = 0; i < lLowerDecorator.size(); i++) {
            lSettingValues[i] = lLowerDecorator.get(i);
        }

        return new SettingList(lSettingValues, isAbsolute);
    }

    private static BlockFormat[] getBlockFormat(CProduct pProduct) {
        BlockFormat[] lBlocks = new BlockFormat[3];
        final ProtectiveFunction[] lProtFcns = new ProtectiveFunction[] {ProtectiveFunction.L, ProtectiveFunction.S, ProtectiveFunction.I};

        for (int i = 0; i < lProtFcns.length; i++) {
            ProtectiveFunction lFunction = lProtFcns[i];

            func: switch (lFunction) {
                case L:
                    if (ProductUtils.isMvRelais(pProduct.getMlfb())) {
                        String lMvCharacteristics = pProduct.getStringValueOfAttributeByTAKID("ABHS03000000");
                        if (lMvCharacteristics == null) {
                            lBlocks[0] = BlockFormat.L;
                            break func;
                        }

                        // All four names must be present before IEC-LTI is even checked. A text
                        // naming only some of them assigns nothing to slot 0.
                        if (lMvCharacteristics.contains("UMZ") && lMvCharacteristics.contains("IEC-SI") && lMvCharacteristics.contains("IEC-VI") && lMvCharacteristics.contains("IEC-EI")) {
                            if (lMvCharacteristics.contains("IEC-LTI")) {
                                lBlocks[0] = BlockFormat.MV_UMZ_ISI_IVI_IEI_ILTI;
                            }
                            else {
                                lBlocks[0] = BlockFormat.MV_UMZ_ISI_IVI_IEI;
                            }
                        }
                    }
                    else {
                        if (isSwitchable(pProduct, lFunction)) {
                            lBlocks[0] = BlockFormat.L_SWITCHABLE;
                        }
                        else {
                            lBlocks[0] = BlockFormat.L;
                        }
                    }
                    break func;
                case S:
                    // S ignores isSwitchable and always uses the switchable block layout.
                    lBlocks[1] = BlockFormat.S_SWITCHABLE;
                    break func;

                case I:
                    if (isSwitchable(pProduct, lFunction)) {
                        lBlocks[2] = BlockFormat.I_SWITCHABLE;
                    }
                    else {
                        lBlocks[2] = BlockFormat.I;
                    }
                    break func;

                default:
                    // no special treatment
                    break func;
            }
        }

        return lBlocks;
    }

    /**
     * Method returns an Array of all Characteristics defined for the product.
     * 
     * @param pProduct
     *            May be <code>null</code>, then the array is empty
     * @param pFunction
     *            Not <code>null</code>
     * @return Array of implemented characteristics
     */
    private static Characteristic[] getCharacteristics(CProduct pProduct, ProtectiveFunction pFunction) {
        List<Characteristic> lCharacteristics = new LinkedList<Characteristic>();

        if (pProduct != null) {
            switch (pFunction) {
                case L:
                    final String mlfb = pProduct.getMlfb();
                    String etu = pProduct.getStringValueOfAttributeByTAKID("AAJZ01000000");
                    // A missing device text counts as empty, so none of the text tests below match
                    // and the last branch applies.
                    if (etu == null) {
                        etu = "";
                    }

                    // Mlfbs containing one of the five listed prefixes and carrying one of the two
                    // device texts get I2t, plus I5t if switchable, or TV, plus M if switchable.
                    // Example: the first text on a switchable product gives [I2t, I5t].
                    if ((mlfb.contains("3VT1") || mlfb.contains("3VT2") || mlfb.contains("3VT3") || mlfb.contains("3VT4") || mlfb.contains("3VT5")) &&
                            (etu.contains("ETU UP") || etu.contains("ETU MP"))) {
                        if (etu.contains("ETU UP")) {
                            lCharacteristics.add(Characteristic.I2t);
                            if (isSwitchable(pProduct, pFunction)) {
                                lCharacteristics.add(Characteristic.I5t);
                            }
                        }
                        else if (etu.contains("ETU MP")) {
                            lCharacteristics.add(Characteristic.TV);
                            if (isSwitchable(pProduct, pFunction)) {
                                lCharacteristics.add(Characteristic.M);
                            }
                        }
                    }
                    else if (mlfb.contains("3VA") && !mlfb.contains("3VA27")) {
                        if (etu.contains("ETU350")) {
                            lCharacteristics.add(Characteristic.STD);
                        }
                        else {
                            lCharacteristics.add(Characteristic.I2t);
                            if (isSwitchable(pProduct, pFunction)) {
                                lCharacteristics.add(Characteristic.I4t);
                            }
                        }
                    }
                    else {
                        // All remaining products follow the general L rule of I2t plus I4t when
                        // switchable.
                        lCharacteristics.add(Characteristic.I2t);
                        if (isSwitchable(pProduct, pFunction)) {
                            lCharacteristics.add(Characteristic.I4t);
                        }
                    }
                    break;

                // MV_L gives characteristics only for MV relays, always in the order UMZ, ISI,
                // IVI, IEI, ILTI, filtered by the names in the characteristics attribute. A
                // missing attribute gives UMZ alone. Any other product gets an empty array.
                case MV_L:
                    if (ProductUtils.isMvRelais(pProduct.getMlfb())) {
                        String lMvCharacteristics = pProduct.getStringValueOfAttributeByTAKID("ABHS03000000");

                        if (lMvCharacteristics == null) {
                            lCharacteristics.add(Characteristic.UMZ);
                        }
                        else {

                            if (lMvCharacteristics.contains("UMZ")) {
                                lCharacteristics.add(Characteristic.UMZ);
                            }
                            if (lMvCharacteristics.contains("IEC-SI")) {
                                lCharacteristics.add(Characteristic.ISI);
                            }
                            if (lMvCharacteristics.contains("IEC-VI")) {
                                lCharacteristics.add(Characteristic.IVI);
                            }
                            if (lMvCharacteristics.contains("IEC-EI")) {
                                lCharacteristics.add(Characteristic.IEI);
                            }
                            if (lMvCharacteristics.contains("IEC-LTI")) {
                                lCharacteristics.add(Characteristic.ILTI);
                            }
                        }
                    }

                    break;

                case S:
                case MV_S:
                    // STD always comes first and I2t, when switchable, comes second, so STD is
                    // always the default characteristic for S.
                    lCharacteristics.add(Characteristic.STD);
                    if (isSwitchable(pProduct, pFunction)) {
                        lCharacteristics.add(Characteristic.I2t);
                    }
                    break;
                case I:
                case MV_I:
                case G:
                case MV_G:
                    lCharacteristics.add(Characteristic.DEFAULT);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        // The order matters: callers take element 0 as the default, and createTripUnits pairs the
        // elements with curve data by position. An empty array makes those [0] reads throw.
        return lCharacteristics.toArray(new Characteristic[0]);
    }

    /**
     * @param pProduct
     *            Not null
     */
    private static double getI4(CProduct pProduct) {
        // Factor for Ii, which constructMcb multiplies by In.
        return pProduct.getDoubleValueOfAttributeByTAKID("ABVC06000000");
    }

    /**
     * Reads Icn and multiplies it by 1000 whenever the attribute has a value and any unit text, so
     * 6 gives 6000. Returns NaN when the attribute, its value or its unit is missing, and callers
     * test for that with Double.isNaN.
     */
    public static double getIcn(CProduct pProduct) {
        double lIcn = Double.NaN;

        final CAttribute lIcnRmsAttr = pProduct.getAttributeByTAKID("ABVE00000000");

        if (lIcnRmsAttr != null && lIcnRmsAttr.getValue() != null) {
            String lAttrUnit = lIcnRmsAttr.getUnit();
            if (lAttrUnit != null) {
                // Multiply with thousand, to be able to compare to Icu
                double lFactor = 1000;
                lIcn = pProduct.getDoubleValueOfAttributeByTAKID("ABVE00000000") * lFactor;
            }
        }

        return lIcn;
    }

    /**
     * Same rule as getIcn, so 50 gives 50000. constructMcb prefers Icn over this value. The ACB,
     * MCCB and fuse paths use it as their cut limit.
     */
    public static double getIcu(CProduct pProduct) {
        double lIcu = Double.NaN;

        final CAttribute lIcuRmsAttr = pProduct.getAttributeByTAKID("ABDC00000000");

        if (lIcuRmsAttr != null && lIcuRmsAttr.getValue() != null) {
            String lAttrUnit = lIcuRmsAttr.getUnit();
            if (lAttrUnit != null) {
                // Multiply with thousand, to be able to compare to Icn
                double lFactor = 1000;
                lIcu = pProduct.getDoubleValueOfAttributeByTAKID("ABDC00000000") * lFactor;
            }
        }

        return lIcu;
    }

    /**
     * @param pProduct
     *            Product in configurator
     */
    public static double getIn(CProduct pProduct) {

        // MV relays read a separate attribute. All other products read the attribute that
        // createTripUnits and initialize also read directly.
        if (ProductUtils.isMvRelais(pProduct.getMlfb())) {
            return pProduct.getDoubleValueOfAttributeByTAKID("AAMZ14000000");
        }
        else {
            return pProduct.getDoubleValueOfAttributeByTAKID("AAMZ00000000");
        }
    }

    static int getIndex(ProtectiveFunction pFunction) {
        switch (pFunction) {
            case L:
            case MV_L:
                return 0;
            case S:
            case MV_S:
                return 1;
            case I:
            case MV_I:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Builds the properties of one characteristic: current settings with pTimeFactor as In, time
     * settings with NaN as In, and reference matches from the grading attribute. For the I/DEFAULT
     * entry, when its FACTOR attribute reads exactly "In", the first two points of the upper curve
     * are adjusted before the properties are built.
     */
    private static CharacteristicProperties getProtectionFunction(CProduct pProduct, Map<SettingProperty, String> pCurrentProperties, Map<SettingProperty, String> pTimeProperties,
            CurveData pLowerTripChar, CurveData pUpperTripChar, double pTimeFactor) {
        ISettings lCurrentSettings = getSettingSource(pProduct, pCurrentProperties, pTimeFactor);
        ISettings lTimeFactorSettings = getSettingSource(pProduct, pTimeProperties, Double.NaN);
        Map<Integer, ReferenceMatch> lRefMatches = parseRefmatches(pProduct, pCurrentProperties);

        if (pCurrentProperties != null && "AAEZ07020300".equals(pCurrentProperties.get(SettingProperty.FACTOR))) {
            if (IN.equals(pProduct.getStringValueOfAttributeByTAKID(pCurrentProperties.get(SettingProperty.FACTOR)))) {

                // lPointsMul holds the upper curve's points and lPointsIn the same points
                // multiplied by pTimeFactor. A log-log line through the first two points of each
                // is evaluated at the first x times getIiMin. The first point's y is scaled by the
                // ratio of the two results, and the second point's x moves to the multiplied
                // curve's second x. This needs a non-null upper curve with at least two points.
                CurvePoint[] lPointsMul = pUpperTripChar.getIntermediatePoints();
                CurvePoint[] lPointsIn = pUpperTripChar.getMultipliedCurvePoints(pTimeFactor);

                LogLogSegment lOne = new LogLogSegment(lPointsMul[0], lPointsMul[1]);
                LogLogSegment lTwo = new LogLogSegment(lPointsIn[0], lPointsIn[1]);

                double multipliedOne = lOne.interpolateY(lPointsMul[0].getX() * getIiMin(pProduct));
                double multipliedTwo = lTwo.interpolateY(lPointsMul[0].getX() * getIiMin(pProduct));

                double dStart = lPointsMul[0].getY() * (multipliedTwo / multipliedOne);
                double dEnd = lPointsIn[1].getX();

                lPointsMul[0].setLocation(lPointsMul[0].getX(), dStart);
                lPointsMul[1].setLocation(dEnd, lPointsMul[1].getY());
            }
        }

        // Both curves are passed on as given, which means null for G functions.
        return new CharacteristicProperties(lCurrentSettings, lTimeFactorSettings, pLowerTripChar, pUpperTripChar, lRefMatches);
    }

    /**
     * Parses the reference matches from the grading attribute of the product.
     * 
     * @return Falls keine Daten da, Collection ist leer.
     */
    private static Map<Integer, ReferenceMatch> parseRefmatches(CProduct pProduct, Map<SettingProperty, String> pCurrentProperties) {
        // Reads the GRADING attribute and strips its quotes. A null attribute or a null property
        // map gives an empty map.
        Map<Integer, ReferenceMatch> lGralRefMatches = new HashMap<Integer, ReferenceMatch>();
        if (pCurrentProperties != null) {
            String lRefMatches = pProduct.getStringValueOfAttributeByTAKID(pCurrentProperties.get(SettingProperty.GRADING));

            lRefMatches = (lRefMatches != null ? filter(lRefMatches) : "");
            lGralRefMatches = parseRefMatches(lRefMatches);
        }
        return lGralRefMatches;
    }

    /**
     * @param pRefMatches
     *            Eintrag fuer Abstufung, durch ';' getrennt
     * @return Map of index to match, never <code>null</code>
     */
    private static Map<Integer, ReferenceMatch> parseRefMatches(String pRefMatches) {
        // Keys are token positions in the ";"-separated text, counted over all tokens, so tokens
        // without a "(name=value)" part leave gaps. Example: "a(Ir=0,4);b;c(x=1)" gives key 0 with
        // Ir and 0.4, and key 2 with x and 1.0. A value that fails to parse is printed and the
        // match is still stored, with its value left at the ReferenceMatch default. A "(" with no
        // ")" makes substring throw.
        Map<Integer, ReferenceMatch> lMatches = new HashMap<Integer, ReferenceMatch>();
        String match;

        StringTokenizer tokenizer = new StringTokenizer(pRefMatches, ";");
        int lIndex = 0;

        while (tokenizer.hasMoreTokens()) {
            match = tokenizer.nextToken();
            String lMatchValue = "";
            // The position test is > 0, so a token that starts with "(" counts as having no match,
            // just like one without parentheses.
            if (match.indexOf("(") > 0) {
                lMatchValue = match.substring(match.indexOf("(") + 1, match.indexOf(")"));
            }

            if (lMatchValue.equals("")) {
                // do nothing
            }
            else if (lMatchValue.indexOf("=") > 0) {
                String[] lValues = lMatchValue.split("=");
                // Only a single "=" is accepted: "a=b=c" splits into three parts and is skipped,
                // though the index still advances.
                if (lValues.length == 2) {
                    ReferenceMatch lRefMatch = new ReferenceMatch();
                    lRefMatch.setRefData(lValues[0]);
                    try {
                        lRefMatch.setRefValue(Double.parseDouble(filterDoubleFormat(lValues[1])));
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    lRefMatch.setIndex(lIndex);

                    lMatches.put(lIndex, lRefMatch);
                }
            }
            lIndex++;
        }
        return lMatches;
    }

    private static Collection<ProtectiveFunction> getProtectiveFunctions(CProduct pProduct) {
        List<ProtectiveFunction> lFunctions = new LinkedList<ProtectiveFunction>();
        String lProtFcts = pProduct.getStringValueOfAttributeByTAKID("ABHS02000000");

        for (ProtectiveFunction lProtFct : ProtectiveFunction.values()) {
            if (lProtFcts.contains(lProtFct.name())) {
                if (ProductUtils.isMvRelais(pProduct.getMlfb())) {
                    switch (lProtFct) {
                        case L:
                            lFunctions.add(ProtectiveFunction.MV_L);
                            break;
                        case S:
                            lFunctions.add(ProtectiveFunction.MV_S);
                            break;
                        case I:
                            lFunctions.add(ProtectiveFunction.MV_I);
                            break;
                        case G:
                            lFunctions.add(ProtectiveFunction.MV_G);
                            break;
                        default:
                            break;
                    }
                }
                else {
                    lFunctions.add(lProtFct);
                }
            }

        }
        return lFunctions;
    }

    /**
     * Reads min, max and the three texts for one settings entry and builds an ISettings from them.
     * A null entry gives null, and nothing is built when the MIN attribute is absent. Two
     * mlfb-prefix rules can then replace a result that has no usable maximum.
     */
    private static ISettings getSettingSource(CProduct pProduct, Map<SettingProperty, String> pSettingProps, double pIn) {
        ISettings lSettings = null;

        if (pSettingProps != null) {
            double lMin = pProduct.getDoubleValueOfAttributeByTAKID(pSettingProps.get(SettingProperty.MIN));
            double lMax = pProduct.getDoubleValueOfAttributeByTAKID(pSettingProps.get(SettingProperty.MAX));

            String lReference = pProduct.getStringValueOfAttributeByTAKID(pSettingProps.get(SettingProperty.FACTOR));
            if (lReference == null) {
                lReference = "";
            }

            String lGradingReference = pProduct.getStringValueOfAttributeByTAKID(pSettingProps.get(SettingProperty.FACTOR_OF_GRADING));
            if (lGradingReference == null) {
                lGradingReference = "";
            }

            String lGrading = pProduct.getStringValueOfAttributeByTAKID(pSettingProps.get(SettingProperty.GRADING));
            // Quotes are stripped from the grading values before any parser tokenizes them. A
            // missing value becomes "".
            lGrading = (lGrading != null ? filter(lGrading) : "");

            // The MIN attribute decides whether settings exist at all. Without it, even a present
            // MAX is ignored and the prefix rules below start from null.
            if (pProduct.getAttributeByTAKID(pSettingProps.get(SettingProperty.MIN)) != null) {
                lSettings = getSettingSource(lMin, lMax, lReference, lGradingReference, lGrading, pIn);
            }

            if (pProduct.getMlfb().startsWith("7SJ") || pProduct.getMlfb().startsWith("7SR")) {
                // keep only settings with a defined maximum; otherwise a single value or none
                if (lSettings == null || Double.isNaN(lSettings.max(1))) {
                    if (lSettings == null || lSettings.size(1) == 1) {
                        // The replacement is the single value 0.001, marked absolute only if the
                        // replaced list was absolute.
                        lSettings = new SettingList(new double[] {FACTOR_MS}, lSettings != null ? lSettings.valuesAreAbsolute() : false);
                    }
                    else {
                        lSettings = null;
                    }
                }
            }

            // Applies only when an In was passed, so only to current settings, because
            // getProtectionFunction reads time settings with NaN. A missing result, or one with no
            // maximum, becomes the single value 1, unless the device text is absent or equals the
            // excluded one.
            if (pProduct.getMlfb().startsWith("3VT")) {
                if (!Double.isNaN(pIn)) {

                    if ((lSettings == null || Double.isNaN(lSettings.max(1))) && pProduct.getStringValueOfAttributeByTAKID("AAJZ01000000") != null &&
                            !pProduct.getStringValueOfAttributeByTAKID("AAJZ01000000").equals("ETU MP")) {
                        lSettings = new SettingList(new double[] {1}, lSettings != null ? lSettings.valuesAreAbsolute() : false);
                    }
                }
            }
        }

        return lSettings;
    }

    /**
     * Chooses a parser from the grading-kind text. An empty text means one value taken from pMax,
     * "St" means a step list, the table marker means a range table bounded by pMin and pMax, and
     * anything else a grid between the bounds. The tests are case-sensitive substring tests and
     * run in this order.
     */
    private static ISettings getSettingSource(double pMin, double pMax, String pReference, String pGradingReference, String pReferenceCurrent, double pIn) {
        if (pGradingReference.isEmpty()) {
            return readSingleSetting(pMax, pReference, pIn);
        }
        else if (pGradingReference.contains(STEPPING)) {
            return parseStepping(pReference, pReferenceCurrent, pIn);
        }
        else if (pGradingReference.contains(SETTING_TABLE)) {
            return parseSettingTable(pReferenceCurrent, new Pair<Double, Double>(pMin, pMax));
        }
        else {
            return generateFromBounds(pMin, pMax, pReference, pGradingReference, pReferenceCurrent, pIn);
        }
    }

    /**
     * Only the G functions lack tripping curves. createTripUnits uses this to skip curve data for
     * them, which keeps getIndex from being asked for their slot.
     */
    private static boolean hasTripChar(ProtectiveFunction pProtFcn) {
        switch (pProtFcn) {
            case G:
            case MV_G:
                return false;
            default:
                return true;
        }
    }

    /**
     * For each function of the unit, scales its pickup by In, read straight from the attribute,
     * when its reference says "x In", or else by L's minimum pickup when it says "x Ir". Then, for
     * each characteristic, selects it and moves pickup and delay to their minimums.
     */
    private static void initialize(CProduct pProduct, BaseSwitchUnit pBaseSwitchTripUnit) {
        for (ProtectiveFunction lProtectiveFunction : pBaseSwitchTripUnit.getProtectiveFunctions()) {
            if (dependsOnIn(pProduct, lProtectiveFunction)) {
                double lPickupCurrent = pProduct.getDoubleValueOfAttributeByTAKID("AAMZ00000000");
                pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, lPickupCurrent);
            }
            else if (dependsOnIr(pProduct, lProtectiveFunction)) {
                // L's minimum pickup is read from the unit as it stands at this point of the loop.
                double lPickupCurrent = pBaseSwitchTripUnit.getMin(ProtectiveFunction.L, ProtectiveFunction.L.PICKUP_CURRENT);
                pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, lPickupCurrent);
            }

            for (Characteristic lCharacteristic : pBaseSwitchTripUnit.getCharacteristics(lProtectiveFunction)) {
                pBaseSwitchTripUnit.setCharacteristic(lProtectiveFunction, lCharacteristic);
                pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, pBaseSwitchTripUnit.getMin(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT));
                pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.DELAY_TIME, pBaseSwitchTripUnit.getMin(lProtectiveFunction, lProtectiveFunction.DELAY_TIME));
            }
            // The loop leaves the last characteristic selected, so when the product defines more
            // than one, the first is selected again and ends up active.
            Characteristic[] lCharacteristics = getCharacteristics(pProduct, lProtectiveFunction);
            if (lCharacteristics != null && lCharacteristics.length > 1) {
                pBaseSwitchTripUnit.setCharacteristic(lProtectiveFunction, lCharacteristics[0]);
            }
        }
    }

    /**
     * Sets MV relay defaults. Every function gets multiplier 1, then pickup and delay move to the
     * nearest setting at a fixed fraction of their maxima: MV_L 1/4 and 1/2, MV_S 1/3 and 1/8,
     * MV_I full pickup with 1/20 delay, and any other function both at maximum. Example: an MV_L
     * pickup maximum of 4.0 aims at 1.0. Finally the first characteristic is selected, which
     * throws if the product gives none.
     */
    private static void initializeMvRelais(CProduct pProduct, BaseSwitchUnit pBaseSwitchTripUnit) {
        for (ProtectiveFunction lProtectiveFunction : pBaseSwitchTripUnit.getProtectiveFunctions()) {
            switch (lProtectiveFunction) {
                case MV_L:
                    pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, 1);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT,
                            pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT) * 0.25);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.DELAY_TIME,
                            pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.DELAY_TIME) * 0.5);
                    break;
                case MV_S:
                    pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, 1);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT,
                            pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT) * 1 / 3);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.DELAY_TIME,
                            pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.DELAY_TIME) * 0.125);
                    break;
                case MV_I:
                    pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, 1);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT));
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.DELAY_TIME,
                            pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.DELAY_TIME) * 0.05);
                    break;

                default:
                    pBaseSwitchTripUnit.setMultiplier(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, 1);
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT, pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.PICKUP_CURRENT));
                    pBaseSwitchTripUnit.setToNearest(lProtectiveFunction, lProtectiveFunction.DELAY_TIME, pBaseSwitchTripUnit.getMax(lProtectiveFunction, lProtectiveFunction.DELAY_TIME));
                    break;
            }
            pBaseSwitchTripUnit.setCharacteristic(lProtectiveFunction, getCharacteristics(pProduct, lProtectiveFunction)[0]);
        }

    }

    /**
     * @param pProduct
     *            Not null
     * @param pFunction
     *            Not null
     * @return <code>false</code> in case of missing attribute value
     */
    private static boolean isDisengageable(CProduct pProduct, ProtectiveFunction pFunction) {
        // Only exactly "T" counts as true, so "t" or "true" give false.
        Map<FunctionProperty, String> lProperties = FUNCTION_PROPERTIES.get(pFunction);
        final String lDisengageable = pProduct.getStringValueOfAttributeByTAKID(lProperties.get(FunctionProperty.DISENGAGEABLE));
        return lDisengageable != null && lDisengageable.equals("T");
    }

    /**
     * @param pProduct
     *            Not null
     * @param pProtFcn
     *            Not null
     */
    private static boolean isFullRange(CProduct pProduct, ProtectiveFunction pProtFcn) {
        // Full range is the same REFERENCE_TSD test that dependsCurveOnIr applies.
        return dependsCurveOnIr(pProduct, pProtFcn);
    }

    /**
     * @param pProduct
     *            Not null
     * @param pFunction
     *            Not null
     * @return <code>false</code> in case of missing attribute value
     */
    private static boolean isSwitchable(CProduct pProduct, ProtectiveFunction pFunction) {
        // Only the L and S families have a SWITCHABLE id in FUNCTION_PROPERTIES, and only exactly
        // "T" counts as true.
        Map<FunctionProperty, String> lProperties = FUNCTION_PROPERTIES.get(pFunction);
        final String lSwitchable = pProduct.getStringValueOfAttributeByTAKID(lProperties.get(FunctionProperty.SWITCHABLE));
        return lSwitchable != null && lSwitchable.equals("T");
    }

    /**
     * Example: "1-2;0,5;2-5;1" gives one FromMin from 1 to 2 in steps of 0.5 and one from 2 to 5
     * in steps of 1, combined under the product's overall min and max. An odd number of tokens, or
     * a range without "-", throws NoSuchElementException.
     */
    private static ISettings parseSettingTable(String pSettingTable, Pair<Double, Double> pMinMax) {
        List<SettingGenerator> lTableList = new LinkedList<SettingGenerator>();

        // entries alternate between a range "min-max" and the step used within that range
        StringTokenizer lTokenizer = new StringTokenizer(pSettingTable, ";");

        String lValueLeft;
        String lValueRight;
        while (lTokenizer.hasMoreTokens()) {
            StringTokenizer lSubTokenizer = new StringTokenizer(lTokenizer.nextToken(), "-");

            lValueLeft = filterDoubleFormat(lSubTokenizer.nextToken());
            lValueRight = filterDoubleFormat(lSubTokenizer.nextToken());

            double lMin = Double.parseDouble(lValueLeft);
            double lMax = Double.parseDouble(lValueRight);
            double lValue = Double.parseDouble(filterDoubleFormat(lTokenizer.nextToken()));

            lTableList.add(new FromMin(new Pair<Double, Double>(lMin, lMax), lValue));
        }

        return new MultiSettingGenerator(lTableList, pMinMax);
    }

    /**
     * Cleans each ";"-separated number and scales it by In for "x In", by 0.001 for "ms", and
     * otherwise by 1. The TreeSet sorts the values and merges duplicates. Example: "x In", In 100
     * and "0,5;1;0,5" give 50 and 100. Values are absolute unless the reference contains "x Ir".
     */
    private static ISettings parseStepping(String pReference, String pReferenceCurrent, double pIn) {

        double lValue;
        if (pReference.contains(X_IN)) {
            lValue = pIn;
        }
        else if (pReference.contains(MILLISECOND)) {
            lValue = FACTOR_MS;
        }
        else {
            lValue = 1;
        }

        String lToken;

        SortedSet<Double> lSettingValues = new TreeSet<Double>();

        StringTokenizer lTokenizer = new StringTokenizer(pReferenceCurrent, ";");

        while (lTokenizer.hasMoreTokens()) {
            lToken = filterDoubleFormat(lTokenizer.nextToken());
            lSettingValues.add(Double.parseDouble(lToken) * lValue);
        }

        double[] lSettings = new double[lSettingValues.size()];
        int i = 0;
        for (double value : lSettingValues) {
            lSettings[i++] = value;
        }

        return new SettingList(lSettings, !pReference.contains(X_IR));
    }

    /**
     * The first argument is the pMax passed by getSettingSource. It is scaled by In for "x In", by
     * 0.001 for "ms", and otherwise by 1, so 200 with "ms" gives 0.2. A plain "In" reference also
     * gives 1, because the "x In" test comes first. Null is returned only when the value, the
     * reference and In are all missing.
     */
    private static ISettings readSingleSetting(double pReferenceCurrent, String pMinReference, double pIn) {

        if (Double.isNaN(pReferenceCurrent) && (pMinReference == null || pMinReference.isEmpty()) && Double.isNaN(pIn)) {
            return null;
        }

        boolean isAbsolute = !pMinReference.contains(X_IR);

        double lFactor = 1;
        if (pMinReference.contains(X_IN)) {
            lFactor = pIn;
        }
        else if (pMinReference.contains(IN)) {
            lFactor = 1;
        }
        else if (pMinReference.contains(MILLISECOND)) {
            lFactor = FACTOR_MS;
        }
        else {
            lFactor = 1.0;
        }

        return new SettingList(new double[] {lFactor * pReferenceCurrent}, isAbsolute);
    }

    /**
     * Keys of the inner id maps in CURRENT_PROPERTIES and TIME_PROPERTIES. MIN and MAX name the
     * bounds read as doubles, and REFERENCE_TSD names the attribute that dependsCurveOnIr scans
     * for "x Ir".
     */
    public enum SettingProperty {
        MAX,
        MIN,
        FACTOR, // Reference value or current (absolute / relative)
        FACTOR_OF_GRADING, // kind of grading: stepping (St), setting table or bounds
        GRADING, // grading values, e.g. the steps or the setting table
        REFERENCE_TSD
    }

    /**
     * Keys of FUNCTION_PROPERTIES, read by isDisengageable and isSwitchable.
     */
    public enum FunctionProperty {
        DISENGAGEABLE, SWITCHABLE
    }

    /**
     * Selects which curve readTripChar returns. This class passes only the two tripping constants
     * to it.
     */
    public enum CurveType {
        TRIPPING_CHARACTERISTIC_UPPER, TRIPPING_CHARACTERISTIC_LOWER, CUT_OFF_CURRENT, LET_THROUGH_ENERGY
    }
}
