package com.siemens.simaris.curves.output.worker;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.FontRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * OutputCommand which creates the PDF project documentation.
 *
 */
public class ProjectDocumentationCommand implements OutputCommand {

    /**
     * Contains the key-value pairs which should be written into a PDF.
     */
    private final Map<String, Object> mAcroFields = new HashMap<String, Object>();

    /**
     * Localized date format object.
     *
     */
    private final DateFormat TO_DATE_FORMAT;

    /**
     * Creates a new ProjectDocumentationCommand object.
     *
     * @param acroFields data used to fill the PDF
     */
    public ProjectDocumentationCommand(final Map<String, Object> acroFields, final Locale locale) {
        // A null map leaves no caller fields. Otherwise the entries are copied into this command's
        // own map.
        if (acroFields != null) {
            mAcroFields.putAll(acroFields);
        }

        // Short date style for the given locale, used only by visit(Date).
        TO_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, locale);
    }

    @Override
    public java.util.List<File> execute(final PdfContent output) {
        // Added to the result before the try, so the path is returned even if filling the template
        // fails.
        final File pdfFile = CurvesApplication.getTempFile(".pdf");
        final List<File> result = new LinkedList<File>();
        result.add(pdfFile);

        try {
            final FileOutputStream outputFile = new FileOutputStream(pdfFile);
            final PdfReader reader = new PdfReader(ResourceProvider.getInputStream("templates/Project_Documentation_Template.pdf"));
            final PdfStamper stamper = new PdfStamper(reader, outputFile);
            final AcroFields acroFields = stamper.getAcroFields();
            // Fallback font for characters that the form fields' own fonts cannot show.
            acroFields.addSubstitutionFont(FontRegistry.getBaseFont());

            applyFields(stamper, mAcroFields);
            // Localized values are applied second and overwrite any caller value under the same
            // key.
            applyFields(stamper, getLocalizedAcroFields());
            // The fields stay editable form fields in the output instead of being flattened.
            stamper.setFormFlattening(false);
            // The stamper writes the PDF when closed, which must happen before its output stream
            // is closed.
            stamper.close();
            outputFile.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Get the text which used in the PDF is localized.
     *
     * @return set of localized text
     */
    private static Map<String, Object> getLocalizedAcroFields() {
        final Map<String, Object> acroFields = new HashMap<String, Object>();
        acroFields.put("project_documentation", CurvesApplication.getContext().getString(R.string.pdf_project_documentation));
        acroFields.put("created_with", CurvesApplication.getContext().getString(R.string.pdf_created_with));
        acroFields.put("program_name_value", getAppName());
        acroFields.put("program_version_value", getProgramVersion());
        acroFields.put("program_year", "\u00A9 EXAMPLE CORP "
                .concat(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
                .concat(" All rights reserved."));
        acroFields.put("master_data", CurvesApplication.getContext().getString(R.string.pdf_master_data));
        acroFields.put("project_name", CurvesApplication.getContext().getString(R.string.pdf_project_name));
        acroFields.put("project_description", CurvesApplication.getContext().getString(R.string.pdf_project_description));
        acroFields.put("user", CurvesApplication.getContext().getString(R.string.pdf_user));
        acroFields.put("user_office", CurvesApplication.getContext().getString(R.string.pdf_user_office));
        acroFields.put("created_on", CurvesApplication.getContext().getString(R.string.pdf_created_on));
        acroFields.put("changed_on", CurvesApplication.getContext().getString(R.string.pdf_changed_on));
        acroFields.put("client_data", CurvesApplication.getContext().getString(R.string.pdf_client_data));
        acroFields.put("client_location", CurvesApplication.getContext().getString(R.string.pdf_client_location));
        acroFields.put("client", CurvesApplication.getContext().getString(R.string.pdf_client));
        acroFields.put("comment", CurvesApplication.getContext().getString(R.string.pdf_comment));
        return acroFields;
    }

    /**
     * Apply fields to the document.
     *
     * @param stamper PdfStamper
     * @param fields Map containing the keys/values
     */
    private void applyFields(final PdfStamper stamper, final Map<String, Object> fields) {
        final AcroFields acroFields = stamper.getAcroFields();
        // Unlike LegendCommand's version, this method does not accept a null map; both callers
        // pass non-null maps.
        for (Map.Entry<String, Object> acroField : fields.entrySet()) {
            try {
                // A failure on one field is printed, and the loop continues with the next field.
                acroFields.setField(acroField.getKey(), visit(acroField.getValue()));

            } catch (IOException ioex) {
                ioex.printStackTrace();
            } catch (DocumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Get the application name.
     *
     * @return application name
     */
    private static String getAppName() {
        return CurvesApplication.getContext().getResources().getString(R.string.application_name);
    }

    /**
     * Get the program version.
     *
     * @return program version
     */
    private static String getProgramVersion() {
        return CurvesApplication.getContext().getString(R.string.version_name);
    }

    /**
     * Dispatches to the visit overload matching the value's runtime type, falling back to toString().
     */
    private String visit(final Object obj) {
        try {
            // getDeclaredMethod matches the exact parameter class only. A Date finds visit(Date),
            // while an Integer such as 42 finds no overload and falls back to visit("42"), giving
            // "42". A subclass of Date also falls back to toString. Invoking the private overload
            // works because the call comes from this class.
            final Method method = getClass().getDeclaredMethod("visit", obj.getClass());
            return (String) method.invoke(this, obj);
        } catch (NoSuchMethodException ex) {
            // obj.toString() has the static type String, so this call binds to visit(String) at
            // compile time and does not enter the reflective dispatch again.
            return visit(obj.toString());
        } catch (Exception e) {
            // Other failures are printed and replaced by a fixed fallback text. This includes a
            // null value, whose getClass() call throws.
            e.printStackTrace();
            return "usually not reachable";
        }
    }

    private String visit(final Date date) {
        return TO_DATE_FORMAT.format(date);
    };

    /**
     * Target of the reflective dispatch for String values and of the toString fallback; it returns
     * the text unchanged.
     */
    private String visit(final String string) {
        return string;
    }
}
