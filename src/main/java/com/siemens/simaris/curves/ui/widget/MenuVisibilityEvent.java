package com.siemens.simaris.curves.ui.widget;

/**
 * Supplies annotations for pointer based events concerning the visibility
 * of a certain object menu layout.
 * 
 * It is used to identify the object menu layout associated with a certain
 * pointer based event.
 * 
 */
public class MenuVisibilityEvent {
    /**
     * Final and set only in the constructor; the event carries the source button and the requested
     * visibility.
     */
    final private ProtectionCompoundButton mSource;
    private boolean mVisible = false;

    /**
     * Constructs a new event.
     * 
     * @param source
     *            The button whose object menu layout is to be displayed or to
     *            be hidden.
     * @param visible
     *            <code>true</code> in case the object menu must be set
     *            visible; else <code>false</code>.
     */
    public MenuVisibilityEvent(ProtectionCompoundButton source, boolean visible) {
	// The source is stored as given, including null.
	mSource = source;
	mVisible = visible;
    }

    /**
     * Gets button displaying the object menu that is to be made visible.
     * 
     * @return The button that represents the object.
     */
    public ProtectionCompoundButton getSource() {
	return mSource;
    }

    /**
     * Gets <code>true</code> in case the object menu is made visible; else
     * <code>false</code>.
     * 
     * @return Returns <code>true</code> in case the object menu must be made
     *         visible; else <code>false</code>.
     */
    public boolean isVisible() {
	return mVisible;
    }

}
