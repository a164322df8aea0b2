/*
 * Copies project data into a PdfContent: fillPdfContent registers the chart entries taken from a
 * PdfPrinter, while fillSettingsTable and fillSettingsTableMV write one settings row per visible
 * device, the first skipping MV fuses and relays and the second keeping only those. Both table
 * methods turn protective functions, pickup currents and delay times into PdfContent column
 * headers through static EnumMaps, which the static initializer fills once when the class loads.
 * fillPdfContent changes the printer's view while it works and sets back the view it found on
 * entry. copyFile is a separate byte-by-byte file copy.
 */
package com.siemens.simaris.curves.output.util;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.model.DeviceDataHelper;
import com.siemens.simaris.curves.output.PdfPrinter;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.product.utils.ProductUtils;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.model.device.MVCurrentChanger;
import com.siemens.simaris.tripchar.model.device.MVDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this class is to copy the provided table data into the PdfContent class.
 * 
 *
 */
public class OutputHelper {
	/**
	 * Chooses the low-voltage main column for each function; iterating its keySet follows
	 * ProtectiveFunction declaration order, not the order of the put calls.
	 */
	private static final Map<ProtectiveFunction, PdfContent.MainHeader> FUNCTION_MAP = new EnumMap<ProtectiveFunction, PdfContent.MainHeader>(ProtectiveFunction.class);
	/**
	 * Chooses the medium-voltage main column for each of the four MV functions; the MV table only
	 * writes functions found here.
	 */
	private static final Map<ProtectiveFunction, PdfContent.MainHeaderMV> FUNCTION_MAP_MV = new EnumMap<ProtectiveFunction, PdfContent.MainHeaderMV>(ProtectiveFunction.class);
	/**
	 * Chooses the low-voltage sub-column for a pickup current; a Current that was never put here
	 * gives null from get.
	 */
	private static final Map<Current, PdfContent.SubHeader> CURRENT_MAP = new EnumMap<Current, PdfContent.SubHeader>(Current.class);
	private static final Map<Current, PdfContent.SubHeaderMV> CURRENT_MAP_MV = new EnumMap<Current, PdfContent.SubHeaderMV>(Current.class);
	private static final Map<Time, PdfContent.SubHeader> TIME_MAP = new EnumMap<Time, PdfContent.SubHeader>(Time.class);
	/**
	 * Chooses the medium-voltage sub-column for a delay time, looked up through the function's
	 * DELAY_TIME.
	 */
	private static final Map<Time, PdfContent.SubHeaderMV> TIME_MAP_MV = new EnumMap<Time, PdfContent.SubHeaderMV>(Time.class);
	
	static {
		// Runs once when the class loads, so all six maps are filled before any fill method reads
		// them.
		initializeMaps();
	}
    
    private static void initializeMaps() {
		FUNCTION_MAP_MV.put(ProtectiveFunction.MV_L, PdfContent.MainHeaderMV.LOW_SET_OVERCURRENT_STAGE);
		FUNCTION_MAP_MV.put(ProtectiveFunction.MV_S, PdfContent.MainHeaderMV.HIGH_SET_OVERCURRENT_STAGE);
		FUNCTION_MAP_MV.put(ProtectiveFunction.MV_I, PdfContent.MainHeaderMV.HIGH_SET_INSTANTANEOUS_STAGE);
		FUNCTION_MAP_MV.put(ProtectiveFunction.MV_G, PdfContent.MainHeaderMV.EARTH_CURRENT_STAGE);
		
		CURRENT_MAP_MV.put(Current.Igt, PdfContent.SubHeaderMV.Igt);
		CURRENT_MAP_MV.put(Current.Igtgt, PdfContent.SubHeaderMV.Igtgt);
		CURRENT_MAP_MV.put(Current.Igtgtgt, PdfContent.SubHeaderMV.Igtgtgt);
		CURRENT_MAP_MV.put(Current.Ie, PdfContent.SubHeaderMV.Ie);
		
		TIME_MAP_MV.put(Time.tgt, PdfContent.SubHeaderMV.tgt);
		TIME_MAP_MV.put(Time.tgtgt, PdfContent.SubHeaderMV.tgtgt);
		TIME_MAP_MV.put(Time.tgtgtgt, PdfContent.SubHeaderMV.tgtgtgt);
		TIME_MAP_MV.put(Time.te, PdfContent.SubHeaderMV.te);
		
        FUNCTION_MAP.put(ProtectiveFunction.MV_I, PdfContent.MainHeader.I);
        FUNCTION_MAP.put(ProtectiveFunction.MV_G, PdfContent.MainHeader.G);
        FUNCTION_MAP.put(ProtectiveFunction.L, PdfContent.MainHeader.L);
        FUNCTION_MAP.put(ProtectiveFunction.S, PdfContent.MainHeader.S);
        FUNCTION_MAP.put(ProtectiveFunction.I, PdfContent.MainHeader.I);
        FUNCTION_MAP.put(ProtectiveFunction.G, PdfContent.MainHeader.G);

        // map the different between MV and LV
        
        CURRENT_MAP.put(Current.Ir, PdfContent.SubHeader.Ir);
        CURRENT_MAP.put(Current.Isd, PdfContent.SubHeader.Isd);
        CURRENT_MAP.put(Current.Ii, PdfContent.SubHeader.Ii);
        CURRENT_MAP.put(Current.Ig, PdfContent.SubHeader.Ig);

        TIME_MAP.put(Time.tr, PdfContent.SubHeader.tr);
        TIME_MAP.put(Time.tsd, PdfContent.SubHeader.tsd);
        TIME_MAP.put(Time.ti, PdfContent.SubHeader.ti);
        TIME_MAP.put(Time.tg, PdfContent.SubHeader.tg);

    }
    
    /**
     * Only static methods are offered, so instances cannot be created.
     */
    private OutputHelper() {
    }
    
	/**
	 * 
	 * 
	 * @param pContent
	 * @param pPrinter
	 */
	public static void fillPdfContent(PdfContent pContent, PdfPrinter pPrinter, Map<String, Object> pBaseData) {
		// A null printer leaves pContent unchanged, including its project fields.
		if (pPrinter != null) {
			// Kept so the view can be set back after the loop has switched it between let-through
			// views.
			View viewOld = pPrinter.getType();
			// set dynamic fields from form
			pContent.setProjectFields(pBaseData);
			
			// Slot 0 always holds the characteristics view across all devices; title label -1 and
			// device index -1 mark it as this combined entry.
			pPrinter.setType(View.CHARACTERISTICS_VIEW);
			int indexContent = 0;
			//for first all axis
			pContent.setPdfPrinter(0, pPrinter);
			pContent.setType(0, pPrinter.getType());
			pContent.setField(0, "model_number", pPrinter.getTitleLabel(-1));
			pContent.setDeviceIndex(0, -1);
			indexContent++;
			// indexContent grows only when an entry is added, so slots stay contiguous: with two
			// devices where only the first has curves, it gets slots 1 and 2 and the second gets
			// none.
			for (int index = 0, size = pPrinter.getDeviceCount(); index < size; index++) {
				// The view is set before hasCurve and getType, so the type stored for this slot is
				// LET_THROUGH_CURRENT.
				pPrinter.setType(View.LET_THROUGH_CURRENT);
				if (pPrinter != null && pPrinter.hasCurve(index)) {
					pContent.setPdfPrinter(indexContent, pPrinter);
					pContent.setType(indexContent, pPrinter.getType());
					pContent.setField(indexContent, "model_number", pPrinter.getTitleLabel(index));
					pContent.setDeviceIndex(indexContent, index);
					pContent.setNominalVoltage(indexContent, pPrinter.getVoltage(index, true));
					indexContent++;
				}
				// Same as above for the energy view; a device with both curves fills two
				// consecutive slots, current first.
				pPrinter.setType(View.LET_THROUGH_ENERGY);
				if (pPrinter != null && pPrinter.hasCurve(index)) {
					pContent.setPdfPrinter(indexContent, pPrinter);
					pContent.setType(indexContent, pPrinter.getType());
					pContent.setField(indexContent, "model_number", pPrinter.getTitleLabel(index));
					pContent.setNominalVoltage(indexContent, pPrinter.getVoltage(index, true));
					pContent.setDeviceIndex(indexContent, index);
					indexContent++;
				}
			}
			// Puts back the view seen on entry so the caller finds the printer's type as before.
			pPrinter.setType(viewOld);
		}
	}

	    /**
	     * This method copies for each device in the project an entry to the settings map in the PdfContent
	     * class.
	     * 
	     * 
	     * @param pContent content of the PDF
	     * @param pEObjectItems table model providing the data
	     */
	public static void fillSettingsTable(PdfContent pContent, List<EObjectItem> pEObjectItems) {
		// Counts only written devices, so hidden items and MV fuses or relays do not leave empty
		// rows.
		int row = 0;
        for (EObjectItem objectItem : pEObjectItems) {
            if (!objectItem.isVisible()) {
                continue;
            }
            String mlfb = objectItem.getProduct().getMlfb();
            // MV fuses and relays are written by fillSettingsTableMV instead.
            if (ProductUtils.isMvFuse(mlfb) || ProductUtils.isMvRelais(mlfb))
                continue;
            
            // NaN means no rated current is known, and the In column is then left out for this
            // row.
            double pickupCurrentIn = DeviceDataHelper.getIn(objectItem.getProduct());
            if (!Double.isNaN(pickupCurrentIn)) {
                pContent.addSetting(row, PdfContent.MainHeader.In, PdfContent.SubHeader.In, String
                        .valueOf(pickupCurrentIn));
            }

            // MAIN_HEADER for CB or Wl Device
            pContent.addSetting(row, PdfContent.MainHeader.LABEL, PdfContent.SubHeader.EMPTY, mlfb);
            
            Collection<ProtectiveFunction> funcList = objectItem.getProtectiveDevice().getProtectiveFunctions();
            IProtectiveDeviceWrapper device = objectItem.getProtectiveDevice();
            
            // Each function the device offers adds its pickup current, plus delay, characteristic
            // and on/off values where the checks below allow them.
            for (ProtectiveFunction function : FUNCTION_MAP.keySet()) {
            	if (funcList.contains(function)) {
            		
            		pContent.addSetting(row, FUNCTION_MAP.get(function), CURRENT_MAP.get(function.PICKUP_CURRENT), String.valueOf(device.getAbsoluteSetting(function, function.PICKUP_CURRENT)));

                    // MCBs never get a delay-time entry, even when the device reports one.
                    if (device.hasDelayTime(function) && !ProductUtils.isMCB(objectItem.getProduct().getMlfb())) {
                    	pContent.addSetting(row, FUNCTION_MAP.get(function), TIME_MAP.get(function.DELAY_TIME), String.valueOf(device.getAbsoluteSetting(function, function.DELAY_TIME)));
                    }
                    if (device.isSwitchable(function)) {
                    	// The characteristic is written only for functions whose characteristic
                    	// can be switched.
                    	pContent.addSetting(row, FUNCTION_MAP.get(function), PdfContent.SubHeader.Char, device.getCharacteristic(function).toString());
                    }
                    if (device.isDisengageable(function)) {
                    	// Writes "true" or "false" from isActive, only for functions that can be
                    	// turned off.
                    	pContent.addSetting(row, FUNCTION_MAP.get(function), PdfContent.SubHeader.ON, String.valueOf(device.isActive(function)));
                    }
            	}
            }

            row++;
        }
	}

	/**
	 * This method copies for each device in the project an entry to the settings map in the PdfContent
	 * class.
	 * 
	 * 
	 * @param pContent
	 * @param pEObjectItems
	 */
	public static void fillSettingsTableMV(PdfContent pContent, List<EObjectItem> pEObjectItems) {
		// Counts only the MV devices written, so the MV table rows stay contiguous.
		int row = 0;
        for (EObjectItem objectItem : pEObjectItems) {
        	// Read before the visibility check; hidden items still skip everything below.
        	IProtectiveDeviceWrapper device = objectItem.getProtectiveDevice();
            if (!objectItem.isVisible()) {
                continue;
            }
            String mlfb = objectItem.getProduct().getMlfb();

            // The reverse of the LV filter: only MV fuses and relays reach the MV table.
            if (!ProductUtils.isMvFuse(mlfb) && !ProductUtils.isMvRelais(mlfb))
                continue;
            
            double pickupCurrentIn = DeviceDataHelper.getIn(objectItem.getProduct());
            if (!Double.isNaN(pickupCurrentIn)) {
                pContent.addSetting(row, PdfContent.MainHeaderMV.EMPTY, PdfContent.SubHeaderMV.In, String
                        .valueOf(pickupCurrentIn));
            }

            // MV_SETTING Table
            pContent.addSetting(row, PdfContent.MainHeaderMV.SETTING, PdfContent.SubHeaderMV.Uprim, String
                    .valueOf(MVDevice.class.cast(device).getMediumVoltage()));
            // Like Uprim, this casts the device to MVDevice, so any other device type would throw
            // ClassCastException here.
            pContent.addSetting(row, PdfContent.MainHeaderMV.SETTING, PdfContent.SubHeaderMV.Usec, String
                    .valueOf(MVDevice.class.cast(device).getLowVoltage()));
            // Relays additionally get the current-transformer ratio, which requires the device to
            // be an MVCurrentChanger.
            if (ProductUtils.isMvRelais(mlfb)) {
                pContent.addSetting(row, PdfContent.MainHeaderMV.SETTING, PdfContent.SubHeaderMV.ctratio, String
                        .valueOf(MVCurrentChanger.class.cast(device).getFactor()));
            }

            // MV_MAIN_HEADER for FUSE or RELAIS device
            pContent.addSetting(row, PdfContent.MainHeaderMV.LABEL, PdfContent.SubHeaderMV.EMPTY, mlfb);
            
            Collection<ProtectiveFunction> funcList = device.getProtectiveFunctions();
            
            for (ProtectiveFunction function : FUNCTION_MAP_MV.keySet()) {
            	if (funcList.contains(function)) {
            		pContent.addSetting(row, FUNCTION_MAP_MV.get(function), CURRENT_MAP_MV.get(function.PICKUP_CURRENT), String.valueOf(device.getAbsoluteSetting(function, function.PICKUP_CURRENT)));

                    // Unlike the LV table there is no MCB exclusion here; any function with a
                    // delay time gets its time column.
                    if (device.hasDelayTime(function)) {
                    	pContent.addSetting(row, FUNCTION_MAP_MV.get(function), TIME_MAP_MV.get(function.DELAY_TIME), String.valueOf(device.getAbsoluteSetting(function, function.DELAY_TIME)));
                    }
                    if (device.isSwitchable(function)) {
                    	pContent.addSetting(row, FUNCTION_MAP_MV.get(function), PdfContent.SubHeaderMV.Char, device.getCharacteristic(function).toString());
                    }
                    if (device.isDisengageable(function)) {
                    	pContent.addSetting(row, FUNCTION_MAP_MV.get(function), PdfContent.SubHeaderMV.ON, String.valueOf(device.isActive(function)));
                    }
            	}
            }
            row++;
        }
	}

	/**
	 * 
	 * @param srcFile
	 * @param dstFile
	 */
    public static void copyFile(File srcFile, File dstFile) {
        // Null files or an unreadable source make the copy a silent no-op with no exception.
        if (srcFile == null || !srcFile.canRead() || dstFile == null) {
            return;
        }
        // Any I/O error is rethrown as an unchecked exception, and dstFile may be left partly
        // written. An existing dstFile is overwritten.
        try {
            final FileInputStream in = new FileInputStream(srcFile);
            final FileOutputStream out = new FileOutputStream(dstFile);
            // Data moves in 1024-byte blocks: a 2500-byte file is written as 1024, 1024 and 452
            // bytes.
            final byte[] buff = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0, so every byte is copied.
            while ((count = in.read(buff)) > 0) {
                out.write(buff, 0, count);
            }
            out.close();
            in.close();
            return;
        } catch (Exception e) {
            // Wraps any checked I/O exception so callers need no throws clause; the message names
            // both files.
            throw new RuntimeException("Copying " + srcFile + " to " + dstFile + " failed", e);
        }
    }

}
