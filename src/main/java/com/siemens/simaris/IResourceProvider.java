/*
 * Supplies an input stream for a caller-given file path string.
 */
package com.siemens.simaris;

import java.io.InputStream;

public interface IResourceProvider {
    InputStream getInputStream(String sFilePath);
}
