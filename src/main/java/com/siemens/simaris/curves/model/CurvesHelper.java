/*
 * Builds an EObjectItem that carries a catalogue product, a label taken from the product's
 * getMlfb() and a protective device built from that product by ProtectiveDeviceFactory. The
 * id-based overload first fetches the product through DatabaseAPI. The item-based overload refills
 * a given item in place and falls back to a new item when none is given.
 */
package com.siemens.simaris.curves.model;

import Common.Product.CProduct;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory;
import com.siemens.simaris.curves.core.model.CurvesFactory;
import com.siemens.simaris.curves.core.model.EObjectItem;

public class CurvesHelper {
    
    public static EObjectItem loadCurves(final String metaModelId, final String productId) {
        CProduct product = DatabaseAPI.getProduct(productId);
        return loadCurves(product);
    }
    
    public static EObjectItem loadCurves(final CProduct product) {
        EObjectItem eObjectItem = CurvesFactory.eINSTANCE.createEObjectItem();
        eObjectItem.setProduct(product);
        // A null product gives an item with a null label and no protective device. No exception is
        // thrown.
        eObjectItem.setLabel(product != null ? product.getMlfb() : null);
        if (product != null) {
        	buildCurves(eObjectItem, product);
        }
        return eObjectItem;
    }

	/**
	 * An existing item keeps its identity and only has its device, product and label replaced.
	 * With no item, the single-product overload creates one.
	 */
	public static EObjectItem loadCurves(final EObjectItem currentEObjectItem, final CProduct product) {
		EObjectItem eObjectItem = null;
		if (currentEObjectItem != null) {
			eObjectItem = currentEObjectItem;
			buildCurves(eObjectItem, product);
		} else {
			eObjectItem = loadCurves(product);
		}
		eObjectItem.setProduct(product);
	    eObjectItem.setLabel(product.getMlfb());
		return eObjectItem;
    }

	/**
	 * Each call builds a new protective device from the product and overwrites any device the item
	 * already holds.
	 */
	private static void buildCurves(EObjectItem eObjectItem, CProduct product) {
		eObjectItem.setProtectiveDevice(ProtectiveDeviceFactory.constructFrom(product));
	}
}
