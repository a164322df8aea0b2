/*
 * Reads a project archive back into a Project model and is the reverse of ProjectSaver. The zip
 * entry "ResourceContents" holds UTF-8 XML of an ObjectListDTO, which XStream reads using the
 * shared XStreamConfig settings. Project metadata is copied first. Device entries are rebuilt
 * next, with their products translated when the file's locale differs from the current one. Marks
 * come last, so that each mark can look up its owning device among the entries already added.
 */
package com.siemens.simaris.curves.core.persistence;

import Common.Product.CProduct;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory;
import com.siemens.simaris.curves.core.model.CurvesFactory;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.Project;
import com.siemens.simaris.curves.ui.model.ObjectItemDTO;
import com.siemens.simaris.curves.ui.model.ObjectListDTO;
import com.siemens.simaris.curves.ui.model.ProjectDTO;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ProjectImport30 {

    private ProjectImport30() {
    }

    /**
     * Always returns a new Project and never null. If any exception occurs, its stack trace is
     * printed and the project is returned as far as it was filled before the failure, so a caller
     * cannot tell a partial load from a full one.
     */
    public static Project loadProject(String name) {
        Project p = CurvesFactory.eINSTANCE.createProject();

        try (ZipFile zip = new ZipFile(name)) {

            // The entry name must match the one ProjectSaver writes.
            ZipEntry entry = zip.getEntry("ResourceContents");
            InputStream is = zip.getInputStream(entry);
            InputStreamReader reader = new InputStreamReader(is,
                    StandardCharsets.UTF_8);

            XStream xstream = new XStream();

            // The same configuration as saving is used, so the omitted CProduct fields and the
            // version alias line up. Default security rejects any type outside the allowed package
            // trees.
            XStreamConfig.configureXStream(xstream);
            ObjectListDTO list = (ObjectListDTO) xstream.fromXML(reader);

            reader.close();

            ProjectDTO pdto = list.getProject();
            // True when either the saved language or the saved country differs from the default
            // locale. For example, a file saved as "en"/"GB" and opened under "en"/"US" differs
            // only in country, yet it still gets translated.
            boolean translationNeeded = !pdto.getLanguage().equals(
                    Locale.getDefault().getLanguage())
                    || !pdto.getCountry().equals(
                            Locale.getDefault().getCountry());

            p.setName(pdto.getName());
            p.setClient(pdto.getClient());
            p.setClientLocation(pdto.getClientLocation());
            p.setComment(pdto.getComment());
            p.setCountry(pdto.getCountry());
            p.setLanguage(pdto.getLanguage());
            p.setChanged(pdto.getChanged());
            p.setCreated(pdto.getCreated());
            p.setShortDescription(pdto.getShortDescription());
            p.setUser(pdto.getUser());
            p.setUserOffice(pdto.getUserOffice());

            // Items are split by type so that every device entry is in the project before any mark
            // searches for an owner. Items of any other type are dropped.
            List<ObjectItemDTO> eoitems = new LinkedList<>();
            List<ObjectItemDTO> marks = new LinkedList<>();

            for (ObjectItemDTO item : list.getItems()) {
                switch (item.getType()) {
                case EOBJECTITEM:
                    eoitems.add(item);
                    break;
                case MARK:
                    marks.add(item);
                    break;
                }
            }

            for (ObjectItemDTO i : eoitems) {
                IProtectiveDeviceWrapper pd = i.getProtectiveDevice();
                CProduct product = i.getProduct();
                EObjectItem newItem = CurvesFactory.eINSTANCE
                        .createEObjectItem();

                // Translation happens only when a product is present. If the database does not
                // know the product's group and number, a message is printed and the product is
                // kept untranslated.
                if (translationNeeded && product != null) {

                    if (DatabaseAPI.existNumber(product.getProductgroupID(),
                            product.getMlfb())) {

                        DatabaseAPI.getAPI().translateProduct(product,
                                Locale.getDefault().getLanguage());
                    } else {
                        System.err.println("product doesn't extist: "
                                + product.getMlfb());
                    }
                }

                newItem.setProduct(product);
                // The device is read straight from XML, so it is prepared here before it is
                // attached. Its internal listeners are set first, then an Ir handler is added from
                // the product and its trip units. A null device throws at this point, which ends
                // the import at this item.
                pd.setInternalListeners();
                ProtectiveDeviceFactory.addIrHandler(product,
                        pd.getTripUnits(), false);
                newItem.setProtectiveDevice(pd);
                newItem.setLabel(i.getLabel());
                newItem.setCurveStyle(i.getCurveStyle());
                newItem.setVisible(i.isVisible());

                p.getEntries().add(newItem);
            }

            for (ObjectItemDTO i : marks) {
                Mark mark = CurvesFactory.eINSTANCE.createMark();
                mark.setLabel(i.getLabel());
                mark.setCurrent(i.getCurrent());
                mark.setTime(i.getTime());
                mark.setVisible(i.isVisible());
                mark.setRgb(i.getRgb());
                mark.setShowIn(i.getView());

                // The owner is the first device entry whose product is the very same object as the
                // mark's, compared with == and not equals. This relies on XStream restoring shared
                // references within one document by default. With no product, or no match, the
                // mark keeps no owner.
                if (i.getProduct() != null) {
                    ListEntry owner;

                    for (Iterator<ListEntry> iterator = p.getEntries().iterator(); iterator
                            .hasNext();) {

                        if ((owner = iterator.next()) != null
                                && EObjectItem.class.isInstance(owner) == true
                                && EObjectItem.class
                                        .cast(owner).getProduct() == i
                                        .getProduct()) {
                            mark.setOwner(EObjectItem.class
                                    .cast(owner));
                            break;
                        }
                    }
                }

                // The mark is added whether or not an owner was found.
                p.getEntries().add(mark);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
