/*
 * Mutable holder of up to four row texts, written and read through its public fields.
 */
package com.siemens.simaris.curves.ui;

/**
 * The up to four texts of one detail row of the device list (symbol, value, symbol, value).
 * A text that is not set stays null.
 */
public class DetailTexts {
	public String text0;
	public String text1;
	public String text2;
	public String text3;
}
