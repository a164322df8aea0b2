/*
 * Stand-in for the PDF library's licence-key add-on (not served by the registries here): the
 * error that a refused licence file raises.
 */
package com.itextpdf.license;

public class LicenseKeyException extends RuntimeException {
	public LicenseKeyException(String message) {
		super(message);
	}
}
