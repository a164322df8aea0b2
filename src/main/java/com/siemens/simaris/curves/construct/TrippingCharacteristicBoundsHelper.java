/*
 * Optionally clips tripping characteristic tolerance bands to a fixed vertical range. Only
 * init(true) creates the instance; without it every band is returned unchanged.
 */
package com.siemens.simaris.curves.construct;

import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

public class TrippingCharacteristicBoundsHelper {
	private static TrippingCharacteristicBoundsHelper sSingleton = null;
	private static final double TIME_DOMAIN_START = 0.01;
	/**
	 * 2·60·60 = 7200, the top of the vertical range; the bottom is 0.01.
	 */
	private static final double TIME_DOMAIN_END = 2 * 60 * 60;

	public static void init(final boolean paintAdditionalCurves) {
		// init(false) leaves any earlier instance in place.
		if(paintAdditionalCurves) {
			sSingleton = new TrippingCharacteristicBoundsHelper();
		}
	}

	public static IToleranceBand getBoundedTrippingCharacteristic(final IToleranceBand trippingCharacteristic) {
		IToleranceBand result = null;
		if((null != sSingleton) && (null != trippingCharacteristic)) {
			result = sSingleton.getBoundedTrippingCharacteristicImpl(trippingCharacteristic);
		} else {
			result = trippingCharacteristic;
		}
		return result;
	}

	private IToleranceBand getBoundedTrippingCharacteristicImpl(final IToleranceBand trippingCharacteristic) {
		final BoundingBox bounds = trippingCharacteristic.getBoundingBox();
		// Keeps the band's own horizontal extent and replaces only its vertical extent, so the
		// band is trimmed to values between 0.01 and 7200.
		final BoundingBox domain = new BoundingBox
				(	new CurvePoint.Double(bounds.getX(),TIME_DOMAIN_START),
					new CurvePoint.Double(bounds.getMaxX(),TIME_DOMAIN_END)
				);
		return trippingCharacteristic.getBoundedCurve(domain);
	}
}
