/*
 * Applies one set of XStream settings that both saving and loading rely on, so the XML written and
 * the XML read use the same shape. It must be called on a fresh XStream before any toXML or
 * fromXML. It sets the class loader, limits which types may be read, sets a version alias, and
 * stops a list of CProduct fields from being written or read.
 */
package com.siemens.simaris.curves.core.persistence;

import Common.Product.CProduct;

import com.siemens.simaris.curves.ui.model.ObjectListDTO;
import com.thoughtworks.xstream.XStream;

public class XStreamConfig {

    private XStreamConfig() {
    }

    public static void configureXStream(XStream xstream) {

        // A null instance is silently left unconfigured.
        if (xstream != null) {
            // Class names in the XML are resolved through the loader that loaded this class, and
            // not through the caller's context.
            xstream.setClassLoader(XStreamConfig.class.getClassLoader());
            // Default security rejects unknown types during fromXML; only types under these
            // package trees, including subpackages, are then allowed.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[] {
                    "com.siemens.simaris.**", "Common.**", "Configurator.**",
                    "org.eclipse.swt.graphics.**" });
            // Registers the alias "version" for the version attribute of ObjectListDTO.
            xstream.aliasAttribute(ObjectListDTO.class, "version", "version");

            // The omitted fields are left out of written XML and are skipped when reading, so a
            // loaded CProduct keeps the default values for them.
            xstream.omitField(CProduct.class, "m_iLPType");
            xstream.omitField(CProduct.class, "m_strOrderID");
            xstream.omitField(CProduct.class, "m_Components");
            xstream.omitField(CProduct.class, "m_lSupplierID");
            xstream.omitField(CProduct.class, "m_strOrderNumber");
            xstream.omitField(CProduct.class, "m_fITPerUnit");
            xstream.omitField(CProduct.class, "m_strCurrencyLP");
            xstream.omitField(CProduct.class, "m_strUnits");
            xstream.omitField(CProduct.class, "m_dCopperWeight");
            xstream.omitField(CProduct.class, "m_bRemove");
            xstream.omitField(CProduct.class, "m_bGeloescht");
            xstream.omitField(CProduct.class, "m_dComponentQuantity");
            xstream.omitField(CProduct.class, "m_bIsAttachment");
            xstream.omitField(CProduct.class, "m_fDiscount");
            xstream.omitField(CProduct.class, "m_dLPPerUnit");
            xstream.omitField(CProduct.class, "m_dPiecesPerPackage");
            xstream.omitField(CProduct.class, "m_dWeight");
            xstream.omitField(CProduct.class, "m_bFlagGapText");
        }
    }
}
