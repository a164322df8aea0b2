/*
 * Wraps a Fuse and forwards nearly every device query and setter to it, so it answers exactly as
 * the wrapped fuse does. It differs in a few places: getLetThroughEnergy returns null whatever the
 * fuse holds, and the lock methods answer false or do nothing. equals, hashCode and toString are
 * taken from the fuse. For a Parcel it writes the fuse as one nested parcelable, which CREATOR
 * reads back and wraps again.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.util.Collection;

// -------------------------------------------------------------------------------------------------
public class FuseMV implements IProtectiveDevice {
    private static final long serialVersionUID = -729774807769419148L;

    // ---------------------------------------------------------------------------------------------
    // wird zum Übergeben in Parcel gebraucht
    public static final Parcelable.Creator<FuseMV> CREATOR = new Parcelable.Creator<FuseMV>() {
        public FuseMV[] newArray(final int size) {
            return new FuseMV[size];
        }

        // Reads the nested Fuse written by writeToParcel; Fuse's own CREATOR restores its fields.
        public FuseMV createFromParcel(final Parcel source) {
            final Fuse fuse = source.readParcelable(this.getClass().getClassLoader());
            return new FuseMV(fuse);
        }
    };

    // ---------------------------------------------------------------------------------------------
	private final Fuse fuse;
    
    // ---------------------------------------------------------------------------------------------
    public FuseMV(final Fuse fuse) {
		// The wrapped fuse is the only state; every delegating method below relies on it not being
		// null.
		this.fuse = fuse;
	}

    // ---------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    // ---------------------------------------------------------------------------------------------
	public int count(final Current current) {
		return this.fuse.count(current);
	}

	public int count(final Time time) {
		return this.fuse.count(time);
	}

	@Override
	public boolean equals(final Object obj) {
		// True for this wrapper itself, or for whatever the fuse's equals accepts; Fuse keeps
		// Object's identity equals, so that is only the wrapped Fuse instance.
		return (obj == this) || this.fuse.equals(obj);
	}

	public Characteristic getCharacteristic(final ProtectiveFunction function) {
		return this.fuse.getCharacteristic(function);
	}

	public Collection<Characteristic> getCharacteristics(final ProtectiveFunction function) {
		return this.fuse.getCharacteristics(function);
	}

	public ICharacteristicCurve getCutOffCurrent() {
		return this.fuse.getCutOffCurrent();
	}

	public Collection<ProtectiveFunction> getProtectiveFunctions() {
		return this.fuse.getProtectiveFunctions();
	}

	public Current getReference(final Current current) {
		return this.fuse.getReference(current);
	}

	public IToleranceBand getTrippingCharacteristic() {
		return this.fuse.getTrippingCharacteristic();
	}

	public IToleranceBand getTrippingCharacteristic(final ProtectiveFunction function) {
		return this.fuse.getTrippingCharacteristic(function);
	}

	public boolean has(final Current current) {
		return this.fuse.has(current);
	}

	public boolean has(final Time time) {
		return this.fuse.has(time);
	}

	@Override
	public int hashCode() {
		// Uses the fuse's hash so it stays consistent with equals delegating to the fuse.
		return this.fuse.hashCode();
	}

	public int index(final Current current) {
		return this.fuse.index(current);
	}

	public int index(final Time time) {
		return this.fuse.index(time);
	}
	
	public boolean isActive(final ProtectiveFunction function) {
		return this.fuse.isActive(function);
	}

	public boolean isDisengageable(final ProtectiveFunction function) {
		return this.fuse.isDisengageable(function);
	}

	public boolean isSwitchable(final ProtectiveFunction function) {
		return this.fuse.isSwitchable(function);
	}

	public double max(final Current current) {
		return this.fuse.max(current);
	}

	public double max(final Time time) {
		return this.fuse.max(time);
	}

	public double min(final Current current) {
		return this.fuse.min(current);
	}

	public double min(final Time time) {
		return this.fuse.min(time);
	}

	public IProtectiveDevice set(final Current current, final double value) {
		// The device returned is the one the fuse returns (the Fuse itself, since its setters
		// return this), not this wrapper.
		return this.fuse.set(current, value);
	}

	public IProtectiveDevice set(final Current current, final int value) {
		return this.fuse.set(current, value);
	}

	public IProtectiveDevice set(final ProtectiveFunction function, final Characteristic characteristic) {
		return this.fuse.set(function, characteristic);
	}

	public IProtectiveDevice set(final Time time, final double value) {
		return this.fuse.set(time, value);
	}

	public IProtectiveDevice set(final Time time, final int value) {
		return this.fuse.set(time, value);
	}

	public IProtectiveDevice setReference(final Current current, final double value) {
		return this.fuse.setReference(current, value);
	}

	public IProtectiveDevice setActive(final ProtectiveFunction function, final boolean active) {
		return this.fuse.setActive(function, active);
	}

	public double valueOf(final Current current) {
		return this.fuse.valueOf(current);
	}

	public double valueOf(final Time time) {
		return this.fuse.valueOf(time);
	}
	
	/**
	 * Delegates, so the fuse's fixed factor of 1 is returned.
	 */
	public double getUpperTolerance(final ProtectiveFunction function, final Current current) {
		return this.fuse.getUpperTolerance(function, current);
	}
	
	public double getLowerTolerance(final ProtectiveFunction function, final Current current) {
		return this.fuse.getLowerTolerance(function, current);
	}

	@Override
	public String toString() {
		return this.fuse.toString();
	}

    // ---------------------------------------------------------------------------------------------
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the whole fuse as a single parcelable, which is the only thing CREATOR reads
        // back.
        dest.writeParcelable(this.fuse, flags);
    }

	@Override
	public ICharacteristicCurve getLetThroughEnergy() {
		// Returns null instead of delegating, unlike getCutOffCurrent, so the fuse's let-through
		// curve is never exposed through this wrapper.
		return null;
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public boolean isCurrentLocked(ProtectiveFunction function) {
		// Locks are not supported here; the queries report false and the setters are empty.
		return false;
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public boolean isTimeLocked(ProtectiveFunction function) {
		return false;
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public boolean isGroupLocked() {
		return false;
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public void removeAllLocks() {
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public void setCurrentLocked(ProtectiveFunction function, boolean locked) {
		
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public void setGroupLocked(boolean locked) {
		
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public void setTimeLocked(ProtectiveFunction function, boolean locked) {
		
	}

    // ---------------------------------------------------------------------------------------------
	@Override
	public boolean isAnyLocked() {
		return false;
	}

}
