/*
 * Marks a quantity that reports the unit its values are measured in.
 */
package com.siemens.simaris.tripchar.model.constant;

public interface IPhysicalValue
{
    public Unit getUnit();
}
