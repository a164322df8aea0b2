/*
 * Contract for reading a product's curve files: tripping characteristics as block lists laid out
 * by BlockFormat, and single cut-off current and let-through energy curves. The constants are
 * shared defaults for the block readers.
 */
package com.siemens.simaris.curves.construct;

import Common.Product.CProduct;

import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory.CurveType;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;

import java.util.List;

public interface ICurveParser {
	/**
	 * Each value names one block layout; the parser consumes lines in the order of the array
	 * passed to readTripChar.
	 */
	public enum BlockFormat {
		L, L_SWITCHABLE, MV_UMZ_ISI_IVI_IEI_ILTI, MV_UMZ_ISI_IVI_IEI, S, S_SWITCHABLE, I, I_SWITCHABLE
	}

	public static final int PAIRS_SI = 3;
	public static final double DEFAULT_MIN_TRIP_TIME = 0.0;
	public static final double DEFAULT_TRIP_TIME_OFFSET = 0.0;


	public List<List<CurveData>> readTripChar(CProduct product, CurveType curveType, BlockFormat[] blockFormats);
	public ICharacteristicCurve readCutOffCurrent(CProduct product, double iCSII, boolean withPeakLine, boolean cutRight);
	public ICharacteristicCurve readLetThroughEnergy(CProduct product, double iCSII, boolean cutRight);

}
