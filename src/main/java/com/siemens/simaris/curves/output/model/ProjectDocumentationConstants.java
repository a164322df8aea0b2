/*
 * String keys for project documentation entries in the PDF. Most keys come in pairs, a plain name
 * X and a matching X_VALUE, such as CLIENT and CLIENT_VALUE.
 */
package com.siemens.simaris.curves.output.model;

/**
 * Constants for the project data in the PDF file.
 */
public final class ProjectDocumentationConstants {

    public static final String PROJECT_DESCRIPTION = "project_description";
    public static final String PROJECT_DESCRIPTION_VALUE = "project_description_value";

    /**
     * These four keys, like CREATED_WITH and PROGRAM_YEAR below, have no _VALUE partner.
     */
    public static final String MASTER_DATA = "master_data";
    public static final String PROJECT_DOCUMENTATION = "project_documentation";
    public static final String CLIENT_DATA = "client_data";
    public static final String PROJECT_NAME = "project_name";

    public static final String PROJECT_NAME_VALUE = "project_name_value";
    /**
     * This key has no plain PROJECT_FILENAME counterpart.
     */
    public static final String PROJECT_FILENAME_VALUE = "project_filename_value";
    public static final String CLIENT = "client";
    public static final String CLIENT_VALUE = "client_value";
    public static final String CLIENT_LOCATION = "client_location";
    public static final String CLIENT_LOCATION_VALUE = "client_location_value";
    public static final String USER_OFFICE = "user_office";
    public static final String USER_OFFICE_VALUE = "user_office_value";
    public static final String USER = "user";
    public static final String USER_VALUE = "user_value";
    public static final String COMMENT = "comment";
    public static final String COMMENT_VALUE = "comment_value";
    /**
     * PROGRAM_NAME_VALUE and PROGRAM_VERSION_VALUE carry the _VALUE suffix, but no key of the same
     * base name is declared.
     */
    public static final String CREATED_WITH = "created_with";
    public static final String PROGRAM_NAME_VALUE = "program_name_value";
    public static final String PROGRAM_YEAR = "program_year";
    public static final String PROGRAM_VERSION_VALUE = "program_version_value";
    public static final String CREATED_ON = "created_on";
    public static final String CREATED_ON_VALUE = "created_on_value";
    public static final String CHANGED_ON = "changed_on";
    public static final String CHANGED_ON_VALUE = "changed_on_value";

    /**
     * The constructor is private and throws Error, so the class cannot be instantiated, not even
     * through reflection.
     */
    private ProjectDocumentationConstants() {
        // Only constants
        throw new Error();
    }
}
