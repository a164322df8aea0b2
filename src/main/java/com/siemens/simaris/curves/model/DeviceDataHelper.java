/*
 * Reads catalogue attributes of a product by TAK id and turns them, along with a protective
 * device's settings, into DetailTexts rows for a header and for the slider of one protective
 * function. The remaining methods decide, for each curve part L, S or I, whether a menu, a button
 * or adjustment applies. They test the low-voltage function and its MV counterpart and accept
 * either one. The slider method reuses isButtonRelevant, and the header method repeats the MCB
 * test from getIcu so that the Icn/Icu label matches the attribute read.
 */
package com.siemens.simaris.curves.model;

import Common.Product.CProduct;

import android.content.res.Resources;
import android.util.Pair;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.ui.DetailTexts;
import com.siemens.simaris.product.utils.ProductUtils;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.model.device.MVCurrentChanger;
import com.siemens.simaris.tripchar.model.device.MVDevice;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DeviceDataHelper {

	/**
	 * The TAK id is upper-cased with the default locale before lookup. A null product or any
	 * exception from the lookup leaves the result at NaN, so callers test with Double.isNaN rather
	 * than catching.
	 */
	public static double getDouble(final CProduct cProduct, final String takID) {
		double value = Double.NaN;
		try {
			if (cProduct != null) {
				value = cProduct.getDoubleValueOfAttributeByTAKID(takID.toUpperCase(Locale.getDefault()));
			}
		} catch (Exception ex) {
			// fall back to the default value
		}
		return value;
	}

	/**
	 * Like getDouble, but the fallback for a null product or a failed lookup is the empty string.
	 */
	public static String getString(final CProduct cProduct, final String takID) {
		String value = "";
		try {
			if (cProduct != null) {
				value = cProduct.getStringValueOfAttributeByTAKID(takID.toUpperCase(Locale.getDefault()));
			}
		} catch (Exception ex) {
			// fall back to the default value
		}
		return value;
	}

	/**
	 * Reads a fixed attribute id through getDouble, so a missing attribute gives NaN instead of
	 * throwing.
	 */
	public static double getIn(final CProduct cProduct) {
		return getDouble(cProduct, "AAMZ00000000");
	}

	/**
	 * Same pattern as getIn with a different fixed attribute id; NaN when absent.
	 */
	public static double getI4(final CProduct cProduct) {
		return getDouble(cProduct, "ABVC06000000");
	}

	/**
	 * Unlike getDouble, this method returns 0 for a null product and lets lookup exceptions
	 * propagate. MV relays use a fixed database constant. MCBs without the ICU flag, or with the
	 * ICN flag, read the Icn attribute. All others read Icu.
	 */
	public static double getIcu(final CProduct cProduct) {
		double result = 0;
		if (cProduct != null) {
			final String mlfb = cProduct.getMlfb();
			if (ProductUtils.isMvRelais(mlfb)) {
				result = DatabaseAPI.ICU_MV_RELAY;
			} else if (((ProductUtils.isMCB(mlfb) && !ProductUtils.isMCB_ICU(mlfb)) || ProductUtils.isMCB_ICN(mlfb))) {
				result = cProduct.getDoubleValueOfAttributeByTAKID("ABVE00000000"); // Icn
			} else {
				result = cProduct.getDoubleValueOfAttributeByTAKID("ABDC00000000"); // Icu
			}
			// The scaling applies to every branch, including the MV relay constant. For example, a
			// stored value of 10 becomes 10000. getHeaderTexts divides by 1000 again to display
			// the stored number.
			result = result * 1000.0;
		}
		return result;
	}

	/**
	 * The input is copied first, so the caller's collection is never reordered. Elements are
	 * sorted in natural order, then reversed if requested: {3, 1, 2} gives [1, 2, 3], or [3, 2, 1]
	 * when reversed. An empty collection gives an empty list.
	 */
	public static <T extends Comparable<? super T>> List<T> sortCollection(final Collection<T> collection, final boolean isReversed) {
		List<T> list = new ArrayList<>(collection);
		Collections.sort(list);
		if (isReversed) {
			Collections.reverse(list);
		}
		return list;
	}
	
	/**
	 * Returns zero, one or two rows. The item must hold a product, because its getMlfb() is read
	 * without a null check.
	 */
	public static List<DetailTexts> getHeaderTexts (EObjectItem eObjectItem, Resources rc) {

		final double icu = getIcu(eObjectItem.getProduct()) / 1000.;
		final double in = getIn(eObjectItem.getProduct());
		NumberFormat formatter = NumberFormat.getNumberInstance();
		final String mlfb = eObjectItem.getProduct().getMlfb();
		List<DetailTexts> texts = new LinkedList<>();

		// An MV fuse gets a single row: primary voltage divided by 1000 (20000 shows as 20) and
		// secondary voltage unscaled. The protective device must be an MVDevice, or the cast
		// throws.
		if (ProductUtils.isMvFuse(mlfb)) {
			DetailTexts currentDetails = new DetailTexts();

			currentDetails.text0 = rc.getString(R.string.pdf_legend_uprim_symbol);
			currentDetails.text1 = formatter
					        .format(MVDevice.class.cast(eObjectItem.getProtectiveDevice()).getMediumVoltage() / 1000.0);
			currentDetails.text2 = rc.getString(R.string.pdf_legend_usec_symbol);
			currentDetails.text3 = formatter
					        .format(MVDevice.class.cast(eObjectItem.getProtectiveDevice()).getLowVoltage());
			texts.add(currentDetails);
		} else if (ProductUtils.isMvRelais(mlfb)) {
			DetailTexts currentDetails1 = new DetailTexts();

			currentDetails1.text0 = rc.getString(R.string.pdf_legend_uprim_symbol);
			currentDetails1.text1 = formatter
					        .format(MVDevice.class.cast(eObjectItem.getProtectiveDevice()).getMediumVoltage() / 1000.);
			currentDetails1.text2 = rc.getString(R.string.pdf_legend_usec_symbol);
			currentDetails1.text3 = formatter
					        .format(MVDevice.class.cast(eObjectItem.getProtectiveDevice()).getLowVoltage());
			texts.add(currentDetails1);
			DetailTexts currentDetails2 = new DetailTexts();
			
			currentDetails2.text0 = rc.getString(R.string.pdf_legend_ctratio_symbol);
			currentDetails2.text1 = formatter
					        .format(MVCurrentChanger.class
							        .cast(eObjectItem.getProtectiveDevice()).getFactor());
			texts.add(currentDetails2);
		} else if (Double.isNaN(in) == false || Double.isNaN(icu) == false) {
			DetailTexts currentDetails3 = new DetailTexts();
			currentDetails3.text0 = rc.getString(R.string.pdf_legend_in_symbol);
			currentDetails3.text1 = formatter.format(in);
			if (Double.isNaN(icu) == false) {
				// Same MCB condition as getIcu, so the symbol names whichever attribute getIcu
				// actually read.
				if ((ProductUtils.isMCB(mlfb) && !ProductUtils.isMCB_ICU(mlfb))
						|| ProductUtils.isMCB_ICN(mlfb)) {
					currentDetails3.text2 = rc.getString(R.string.pdf_legend_icn_symbol);
				} else {
					currentDetails3.text2 = rc.getString(R.string.pdf_legend_icu_symbol);
				}
			}
			// When Icu is NaN, both text2 and text3 stay unset and only the In half of the row is
			// filled.
			if (Double.isNaN(icu) == false) {
				currentDetails3.text3 = formatter.format(icu);
			}
			texts.add(currentDetails3);
		}

		return texts;
	}

	// first: activation state (only if requested), second: pickup current and delay time settings
	public static Pair<DetailTexts, DetailTexts> getSliderTexts(final Resources resources
	        , final IProtectiveDeviceWrapper device
	        , final ProtectiveFunction currentFunction
	        , boolean createActivationDetails) {
		// The pair is always returned. Its first element is null unless createActivationDetails is
		// set. Its second element stays an empty DetailTexts when the function is not
		// button-relevant or its settings are not shown.
		NumberFormat formatter = NumberFormat.getNumberInstance();

		DetailTexts currentDetails0 = null;
		if (createActivationDetails) {
			currentDetails0 = new DetailTexts();
		}
		DetailTexts currentDetails = new DetailTexts();
		Pair<DetailTexts, DetailTexts> pair = new Pair<>(currentDetails0, currentDetails);
		
		if (isButtonRelevant(device, currentFunction)) {
            // This flag gates both settings lines. An adjustable delay time is therefore shown
            // only when the pickup current is also adjustable, and an inactive function hides
            // both.
            boolean isAdjustable = device.isAdjustable(currentFunction, currentFunction.PICKUP_CURRENT);

			if (createActivationDetails) {
                currentDetails0.text0 = currentFunction.getDescription();
                // Activation text is "off" for an inactive function, the current characteristic
                // name for a switchable one, and "on" otherwise. The second half of that row is
                // cleared.
                if (!device.isActive(currentFunction)) {
                    currentDetails0.text1 = resources.getString(R.string.off);
                    isAdjustable = false;
                } else if (device.isSwitchable(currentFunction)) {
                    currentDetails0.text1 = device.getCharacteristic(currentFunction).toString();
                } else {
                    currentDetails0.text1 = resources.getString(R.string.on);
                }
                currentDetails0.text2 = null;
                currentDetails0.text3 = null;
            }
			if (isAdjustable) {
				if (device.isAdjustable(currentFunction, currentFunction.PICKUP_CURRENT)) {
					// For MV_L with any characteristic other than UMZ, the label uses the SEL_I_p
					// string instead of the parameter name. In both cases the parameter
					// description is appended, and the value shown is the absolute setting, not a
					// relative factor.
					currentDetails.text0 = String.format ("%s %s"
                            					, ProtectiveFunction.MV_L.equals(currentFunction) && device.getCharacteristic(currentFunction) != Characteristic.UMZ ?
																																					  resources.getString(R.string.SEL_I_p) :
																																					  currentFunction.PICKUP_CURRENT.toString()
									    						, currentFunction.PICKUP_CURRENT.getDescription());
					double p = device.getAbsoluteSetting(currentFunction, currentFunction.PICKUP_CURRENT);
					currentDetails.text1 = formatter.format(p);
				}
				if (device.isAdjustable(currentFunction, currentFunction.DELAY_TIME)) {
					
					// Same MV_L/non-UMZ switch for the delay label, using the tp legend symbol.
					// Unlike the pickup label, no description is appended.
					currentDetails.text2 = ProtectiveFunction.MV_L.equals(currentFunction) && device.getCharacteristic(currentFunction) != Characteristic.UMZ ?
							   																								   	     resources.getString(R.string.pdf_legend_tp_symbol):
							                 																								 currentFunction.DELAY_TIME.toString();
					
					double p = device.getAbsoluteSetting(currentFunction, currentFunction.DELAY_TIME);
					currentDetails.text3 = formatter.format(p);
				}
			}
		}

		return pair;
	}

	/**
	 * Maps the curve part to its low-voltage and MV function and returns true if either qualifies.
	 * A null device, a null part or any other part type gives false.
	 */
	public static boolean isMenuRelevant(final IProtectiveDeviceWrapper device
						 , final CurvePoint.PartType curvePointType) {
        boolean result = false;

        if (device != null && curvePointType != null) {
        	switch (curvePointType) {
			case PART_L:
				if (isMenuRelevant(device, ProtectiveFunction.L)
						|| isMenuRelevant(device, ProtectiveFunction.MV_L)) {
					result = true;
				}
				break;
			case PART_S:
				if (isMenuRelevant(device, ProtectiveFunction.S)
						|| isMenuRelevant(device, ProtectiveFunction.MV_S)) {
					result = true;
				}
				break;
			case PART_I:
				if (isMenuRelevant(device, ProtectiveFunction.I)
						|| isMenuRelevant(device, ProtectiveFunction.MV_I)) {
					result = true;
				}
				break;

			default:
				result = false;
				break;
        	}
        }

        return result;
    }

	/**
	 * A function qualifies for a menu when it can be disengaged or has switchable characteristics.
	 * A null device gives false.
	 */
	public static boolean isMenuRelevant(final IProtectiveDeviceWrapper device
									   , final ProtectiveFunction currentFunction) {
        boolean result = false;

        if (device != null) {
				result = device.isDisengageable(currentFunction) || device.isSwitchable(currentFunction);
        }

        return result;
    }

	
	/**
	 * Same part-to-function mapping as the menu check, but each function must pass the stricter
	 * button test.
	 */
	public static boolean isButtonRelevant(final IProtectiveDeviceWrapper device
						 				 , final CurvePoint.PartType curvePointType) {
        boolean result = false;

        if (device != null && curvePointType != null) {
        	switch (curvePointType) {
			case PART_L:
				if (isButtonRelevant(device, ProtectiveFunction.L)
						|| isButtonRelevant(device, ProtectiveFunction.MV_L)) {
					result = true;
				}
				break;
			case PART_S:
				if (isButtonRelevant(device, ProtectiveFunction.S)
						|| isButtonRelevant(device, ProtectiveFunction.MV_S)) {
					result = true;
				}
				break;
			case PART_I:
				if (isButtonRelevant(device, ProtectiveFunction.I)
						|| isButtonRelevant(device, ProtectiveFunction.MV_I)) {
					result = true;
				}
				break;

			default:
				result = false;
				break;
        	}
        }

        return result;
    }

	/**
	 * The function must belong to the device, and then it needs an adjustable pickup, an
	 * adjustable delay, disengageability or more than one characteristic. For example, a function
	 * with one characteristic, fixed settings and no disengage option gives false.
	 */
	public static boolean isButtonRelevant(final IProtectiveDeviceWrapper device, final ProtectiveFunction currentFunction) {
        boolean result = false;

        if (device != null) {
			result = device.getProtectiveFunctions().contains(currentFunction)
							&& (device.isAdjustable(currentFunction, currentFunction.PICKUP_CURRENT)
								|| device.isAdjustable(currentFunction, currentFunction.DELAY_TIME)
								|| device.isDisengageable(currentFunction)
								|| device.getCharacteristics(currentFunction).size() > 1);
        }

        return result;
    }

	/**
	 * Unlike the button check, this method does not test whether the device has the function. It
	 * is true as soon as the pickup current or delay time of the low-voltage function or its MV
	 * counterpart is adjustable.
	 */
	public static boolean isAdjustable(final IProtectiveDeviceWrapper device
			 			         , final CurvePoint.PartType curvePointType) {
        boolean result = false;

        if (device != null && curvePointType != null) {
        	switch (curvePointType) {
			case PART_L:
				if (device.isAdjustable(ProtectiveFunction.L, ProtectiveFunction.L.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.L, ProtectiveFunction.L.DELAY_TIME)
						||  device.isAdjustable(ProtectiveFunction.MV_L, ProtectiveFunction.MV_L.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.MV_L, ProtectiveFunction.MV_L.DELAY_TIME)) {
					result = true;
				}
				break;
			case PART_S:
				if (device.isAdjustable(ProtectiveFunction.S, ProtectiveFunction.S.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.S, ProtectiveFunction.S.DELAY_TIME)
						||  device.isAdjustable(ProtectiveFunction.MV_S, ProtectiveFunction.MV_S.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.MV_S, ProtectiveFunction.MV_S.DELAY_TIME)) {
					result = true;
				}
				break;
			case PART_I:
				if (device.isAdjustable(ProtectiveFunction.I, ProtectiveFunction.I.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.I, ProtectiveFunction.I.DELAY_TIME)
						||  device.isAdjustable(ProtectiveFunction.MV_I, ProtectiveFunction.MV_I.PICKUP_CURRENT)
						|| device.isAdjustable(ProtectiveFunction.MV_I, ProtectiveFunction.MV_I.DELAY_TIME)) {
					result = true;
				}
				break;

			default:
				result = false;
				break;
        	}
        }

        return result;
    }
}
