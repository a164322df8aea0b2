/*
 * Stand-in for the PDF library's licence-key add-on (not served by the registries here). It is a
 * licence check, so it refuses every licence file; the PDF library works without a key.
 */
package com.itextpdf.license;

import java.io.InputStream;

public class LicenseKey {
	public static void loadLicenseFile(InputStream licenseFile) {
		// The stream is never read, while the add-on reads and checks the licence file.
		throw new LicenseKeyException("No licence key can be verified here");
	}
}
