package com.siemens.simaris.curves.ui.views;

/**
 * Provides various constants used by multiple views.
 */
public final class ViewConstants {

    /**  View id for the {@link CharacteristicsView}. */
    public static final String ID_CHARACTERISTICS_VIEW = "com.siemens.simaris.curves.ui.views.CharacteristicsView";

    /** View id for the {@link LetThroughCurrentView}. */
    public static final String ID_LETTHROUGHCURRENT_VIEW = "com.siemens.simaris.curves.ui.views.LetThroughCurrentView";

    /** View id for the {@link LetThroughEngeryView}. */
    public static final String ID_LETTHROUGHENERGY_VIEW = "com.siemens.simaris.curves.ui.views.LetThroughEngeryView";

    /** View id for the {@link ObjectListView}. */
    public static final String ID_OBJECTLIST_VIEW = "com.siemens.simaris.curves.ui.views.ObjectListView";

    /** View id for the {@link ProjectDataView}. */
    public static final String ID_PROJECTDATA_VIEW = "com.siemens.simaris.curves.ui.views.ProjectDataView";

    /**
     * Private constructor.
     */
    private ViewConstants() {
        // Throwing instead of returning makes any construction fail, including a reflective call.
        // This class only holds constants and never has instances.
        throw new Error();
    }

}
