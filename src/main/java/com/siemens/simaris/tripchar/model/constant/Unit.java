/*
 * Lists the measurement units that physical quantities report, amperes and seconds.
 */
package com.siemens.simaris.tripchar.model.constant;

public enum Unit
{
    A, // Ampere.

    s; // Seconds.
}
