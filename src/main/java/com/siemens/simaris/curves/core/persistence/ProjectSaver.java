/*
 * Writes the current list entries and a Project built from a property map into a zip file as UTF-8
 * XML, the format ProjectImport30 reads. Each entry is wrapped in an ObjectItemDTO. The project
 * and wrapped items go into one ObjectListDTO, which XStream serializes with the shared
 * XStreamConfig settings under the single entry "ResourceContents".
 */
package com.siemens.simaris.curves.core.persistence;

import com.siemens.simaris.curves.core.model.CurvesFactory;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Project;
import com.siemens.simaris.curves.ui.model.ObjectItemDTO;
import com.siemens.simaris.curves.ui.model.ObjectListDTO;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ProjectSaver {

    private ProjectSaver() {
    }

    /**
     * Each of the seven text keys must be present in props. A missing key throws
     * NullPointerException before the file is opened. "created_on_value" is optional. The creation
     * date actually stored is returned.
     */
    public static Date saveToFile(String name, List<ListEntry> items,
            Map<String, Object> props) throws IOException {

        List<ObjectItemDTO> dtoitems = new LinkedList<>();

        for (ListEntry i : items) {
            dtoitems.add(new ObjectItemDTO(i));
        }

        Project p = CurvesFactory.eINSTANCE.createProject();
        p.setName(props.get("project_name_value").toString());
        p.setShortDescription(props.get("project_description_value")
                .toString());
        p.setUser(props.get("user_value").toString());
        p.setUserOffice(props.get("user_office_value")
                .toString());
        p.setClientLocation(props.get("client_location_value")
                .toString());
        p.setClient(props.get("client_value").toString());
        p.setComment(props.get("comment_value").toString());
        // The current default locale is recorded so that the importer can decide whether products
        // need translating.
        p.setLanguage(Locale.getDefault().getLanguage());
        p.setCountry(Locale.getDefault().getCountry());

        // Only a real Date value is used. A missing value or a value of another type, such as a
        // String, falls back to the current time.
        Date date = new Date();
        if (Date.class.isInstance(props.get("created_on_value"))) {
            date = Date.class.cast(props
                    .get("created_on_value"));
        }

        p.setCreated(date);
        p.setChanged(new Date());

        // The string "3.0" is the version value placed on the saved list.
        ObjectListDTO list = new ObjectListDTO(p, dtoitems, "3.0");

        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(
                new File(name)));
        ZipEntry entry = new ZipEntry("ResourceContents");
        zos.putNextEntry(entry);

        OutputStreamWriter out = new OutputStreamWriter(zos,
                StandardCharsets.UTF_8);

        XStream xstream = new XStream();

        XStreamConfig.configureXStream(xstream);
        xstream.toXML(list, out);

        // The writer buffers encoded characters, so it must be flushed before closeEntry.
        // Otherwise the buffered text would not land inside the "ResourceContents" entry.
        out.flush();
        zos.closeEntry();
        zos.close();

        return date;
    }
}
