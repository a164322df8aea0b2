/*
 * Forwards stream requests to one global IResourceProvider set by init, and offers three
 * folder-prefix constants for building paths.
 */
package com.siemens.simaris;

import java.io.InputStream;

public final class ResourceProvider {

    public final static String DE_CURVES = "DE_Kennlinien/";
    public final static String AK_CURVES = "AK_Kennlinien/";
    public final static String DS_CURVES = "DS_Kennlinien/";
    private static IResourceProvider sSingleton = null;

    public static void init(IResourceProvider singleton) {
        sSingleton = singleton;
    }

    /**
     * Throws NullPointerException if init has not run.
     */
    public static InputStream getInputStream(String sFilePath) {
        InputStream retval = sSingleton.getInputStream(sFilePath);
        return retval;
    }
}
