package com.siemens.simaris.tripchar.model.device;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is a DTO for protective device data.
 * <p>
 * The collections set through the setters are stored as unmodifiable views on
 * copies of the given data.
 * </p>
 * 
 */
public class ProtectiveDeviceDTO {

    /**
     * Every collection field is immutable once set. Setters replace a field by building a new
     * instance instead of changing this one.
     */
    private final Map<Current, Double> currents;
    private final Map<Time, Double> delayTimes;
    private final Map<Current, Current> references;
    private final Map<ProtectiveFunction, Characteristic> characteristic;
    private final ICharacteristicCurve cutOffCurrent;
    private final ICharacteristicCurve letThroughEnergy;
    private final List<ProtectiveFunction> disengaged;
    private final Map<ProtectiveFunction, TripUnitProperties> tripUnits;

    /**
     * This is a shorthand constructor for the setter pattern.
     */
    public ProtectiveDeviceDTO() {
        // A fresh DTO holds empty immutable collections, so the collection getters never return
        // null. The two curves start as null.
        this.currents = Collections.emptyMap();
        this.delayTimes = Collections.emptyMap();
        this.references = Collections.emptyMap();
        this.characteristic = Collections.emptyMap();
        this.cutOffCurrent = null;
        this.letThroughEnergy = null;
        this.disengaged = Collections.emptyList();
        this.tripUnits = Collections.emptyMap();
    }

    /**
     * This constructor is used by the setters, each of which returns a new
     * instance.
     * 
     * @param currents mapping of currents to their adjusted values.
     * @param delayTimes mapping of delay times to their adjusted values.
     * @param references mapping of all currents and their corresponding
     *            reference values.
     * @param characteristic mapping of all protective functions to their
     *            currently active characteristic.
     * @param cutOffCurrent cut-off current curve.
     * @param letThroughEnergy let-through energy curve.
     * @param disengaged list of all protective functions, which are currently
     *            disengaged.
     * @param tripUnits mapping of protective functions to their trip units.
     */
    private ProtectiveDeviceDTO(Map<Current, Double> currents, Map<Time, Double> delayTimes, Map<Current, Current> references,
            Map<ProtectiveFunction, Characteristic> characteristic, ICharacteristicCurve cutOffCurrent,
            ICharacteristicCurve letThroughEnergy, List<ProtectiveFunction> disengaged, Map<ProtectiveFunction, TripUnitProperties> tripUnits) {
        // References are stored as given, without copying. The public setters make the copies, and
        // fields they leave unchanged are shared between the old and the new instance. Sharing is
        // harmless because those collections are unmodifiable.
        this.currents = currents;
        this.delayTimes = delayTimes;
        this.references = references;
        this.characteristic = characteristic;
        this.cutOffCurrent = cutOffCurrent;
        this.letThroughEnergy = letThroughEnergy;
        this.disengaged = disengaged;
        this.tripUnits = tripUnits;
    }

    /**
     * @return mapping of all protective functions to their currently active
     *         characteristic.
     */
    public Map<ProtectiveFunction, Characteristic> getCharacteristic() {
        return this.characteristic;
    }

    /**
     * @return mapping of currents to their adjusted values.
     */
    public Map<Current, Double> getCurrents() {
        return this.currents;
    }

    /**
     * @return the curve of cut-off currents defined for this protective device.
     */
    public ICharacteristicCurve getCutOffCurrent() {
        return this.cutOffCurrent;
    }

    /**
     * @return mapping of delay times to their adjusted values.
     */
    public Map<Time, Double> getDelayTimes() {
        return this.delayTimes;
    }

    /**
     * @return the list of all currently disengaged protective functions.
     */
    public List<ProtectiveFunction> getDisengaged() {
        return this.disengaged;
    }

    /**
     * @return the curve of let through energies defined for this protective
     *         device.
     */
    public ICharacteristicCurve getLetThroughEnergy() {
        return this.letThroughEnergy;
    }

    /**
     * @return the trip units of this protective device.
     */
    public Map<ProtectiveFunction, TripUnitProperties> getTripUnits() {
        return this.tripUnits;
    }

    /**
     * For a new characteristic we create a new protective device with the
     * given characteristics. Since every property is immutable, further
     * modification is not supported.
     * 
     * @param characteristic mapping of all protective functions to the
     *            currently active characteristic.
     * @return a new protective device with the given characteristic as currently
     *         active characteristic.
     */
    public ProtectiveDeviceDTO setCharacteristic(final Map<ProtectiveFunction, Characteristic> characteristic) {
        // The receiver is left unchanged and the new values exist only in the returned instance. A
        // call such as dto.setCharacteristic(m) whose result is discarded has no effect.
        return new ProtectiveDeviceDTO(this.currents, this.delayTimes, this.references,
                Collections.<ProtectiveFunction, Characteristic> unmodifiableMap(new HashMap<ProtectiveFunction, Characteristic>() {
                    {
                        // The copy is taken at call time, so later changes to the caller's map are
                        // not seen. A null argument throws a NullPointerException from putAll.
                        this.putAll(characteristic);
                    }
                }), this.cutOffCurrent, this.letThroughEnergy, this.disengaged, this.tripUnits);
    }

    /**
     * Since every property is immutable, further modification is not
     * supported.
     * 
     * @param currents mapping of currents to their values.
     * @return a new protective device with the given currents.
     */
    public ProtectiveDeviceDTO setCurrents(final Map<Current, Double> currents) {
        // Same copy rule as setCharacteristic: currents are copied now and wrapped read-only. A
        // null map throws.
        return new ProtectiveDeviceDTO(Collections.<Current, Double> unmodifiableMap(new HashMap<Current, Double>() {
            {
                this.putAll(currents);
            }
        }), this.delayTimes, this.references, this.characteristic, this.cutOffCurrent, this.letThroughEnergy, this.disengaged, this.tripUnits);
    }

    /**
     * For a new curve of cut-off currents we create a new protective device
     * with the given curve of cut-off currents. Since every property is
     * immutable, further modification is not supported.
     * 
     * @param cutOffCurrent the curve of cut-off currents for this protective
     *            device.
     * @return a new protective device with the given curve of cut-off currents.
     */
    public ProtectiveDeviceDTO setCutOffCurrent(final ICharacteristicCurve cutOffCurrent) {
        // The curve object itself is not copied; the old and the new instance refer to the same
        // curve. Null is accepted.
        return new ProtectiveDeviceDTO(this.currents, this.delayTimes, this.references, this.characteristic, cutOffCurrent, this.letThroughEnergy,
                this.disengaged, this.tripUnits);
    }

    /**
     * Since every property is immutable, further modification is not
     * supported.
     * 
     * @param delayTimes mapping of delay times to their values.
     * @return a new protective device with the given delay times.
     */
    public ProtectiveDeviceDTO setDelayTimes(final Map<Time, Double> delayTimes) {
        return new ProtectiveDeviceDTO(this.currents, Collections.<Time, Double> unmodifiableMap(new HashMap<Time, Double>() {
            {
                this.putAll(delayTimes);
            }
        }), this.references, this.characteristic, this.cutOffCurrent, this.letThroughEnergy, this.disengaged, this.tripUnits);
    }

    /**
     * For a new list of disengaged functions we create a new protective device
     * with the given list of disengaged functions. Since every property is
     * immutable, further modification is not supported.
     * 
     * @param disengaged the protective functions, which should be disengaged.
     * @return a new protective device, which has certain protective functions
     *         disengaged.
     */
    public ProtectiveDeviceDTO setDisengaged(final List<ProtectiveFunction> disengaged) {
        // The copy keeps the caller's order and any duplicates, because it is a list, not a set.
        return new ProtectiveDeviceDTO(this.currents, this.delayTimes, this.references, this.characteristic, this.cutOffCurrent, this.letThroughEnergy,
                Collections.unmodifiableList(new LinkedList<ProtectiveFunction>() {
                    {
                        this.addAll(disengaged);
                    }
                }), this.tripUnits);
    }

    /**
     * For a new curve of let through energies we create a new protective device
     * with the given curve of let through energies. Since every property
     * is immutable, further modification is not supported.
     * 
     * @param letThroughEnergy the curve of let through energies for this
     *            protective device.
     * @return a new protective device with the given curve of let through
     *         energies.
     */
    public ProtectiveDeviceDTO setLetThroughEnergy(ICharacteristicCurve letThroughEnergy) {
        // As with the cut-off curve, the same curve object is shared and null is accepted.
        return new ProtectiveDeviceDTO(this.currents, this.delayTimes, this.references, this.characteristic, this.cutOffCurrent, letThroughEnergy,
                this.disengaged, this.tripUnits);
    }

    /**
     * Since every property is immutable, further modification is not
     * supported.
     * 
     * @param tripUnits mapping of protective functions to their trip units.
     * @return a new protective device with the given trip units.
     */
    public ProtectiveDeviceDTO setTripUnits(final Map<ProtectiveFunction, TripUnitProperties> tripUnits) {
        // Trip units are copied into a read-only map. The TripUnitProperties values themselves are
        // shared, not copied.
        return new ProtectiveDeviceDTO(this.currents, this.delayTimes, this.references, this.characteristic, this.cutOffCurrent, this.letThroughEnergy,
                this.disengaged, Collections.<ProtectiveFunction, TripUnitProperties> unmodifiableMap(new HashMap<ProtectiveFunction, TripUnitProperties>() {
                    {
                        this.putAll(tripUnits);
                    }
                }));
    }

}
