/*
 * Static helpers that write arrays, sparse arrays, booleans and double pairs into an Android
 * Parcel and read them back. Most formats put a count first, -1 for null, so a reader can tell
 * null from empty. A Parcel holds no type tags, so each read must be called in the same order and
 * at the same position as its matching write.
 */
package com.siemens.simaris.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.siemens.simaris.tripchar.model.device.setting.Pair;

public final class ParcelHelper {

    private ParcelHelper() {}

    /**
     * Writes the length, or -1 for null, then the elements only when there are any; {4, 7} writes
     * 2 followed by the array, while an empty array writes just 0. The float, double, boolean and
     * string versions below use the same layout.
     */
    public static void writeIntArray(Parcel dest, int[] arr) {
        final int iSize = arr != null ? arr.length : -1;
        dest.writeInt(iSize);
        if (iSize > 0) {
            dest.writeIntArray(arr);
        }
    }

    /**
     * Returns null for a stored -1, a new empty array for 0, and otherwise an array of the stored
     * length filled from the parcel; any negative count gives null.
     */
    public static int[] readIntArray(Parcel src) {
        final int iSize = src.readInt();
        int[] retval = null;

        if (iSize >= 0) {
            retval = new int[iSize];
            if (iSize > 0) {
                src.readIntArray(retval);
            }
        }
        return retval;
    }

    public static void writeFloatArray(Parcel dest, float[] arr) {
        final int iSize = arr != null ? arr.length : -1;
        dest.writeInt(iSize);
        if (iSize > 0) {
            dest.writeFloatArray(arr);
        }
    }

    public static float[] readFloatArray(Parcel src) {
        final int iSize = src.readInt();
        float[] retval = null;

        if (iSize >= 0) {
            retval = new float[iSize];
            if (iSize > 0) {
                src.readFloatArray(retval);
            }
        }
        return retval;
    }

    public static void writeDoubleArray(Parcel dest, double[] arr) {
        final int iSize = arr != null ? arr.length : -1;
        dest.writeInt(iSize);
        if (iSize > 0) {
            dest.writeDoubleArray(arr);
        }
    }

    public static double[] readDoubleArray(Parcel src) {
        final int iSize = src.readInt();
        double[] retval = null;

        if (iSize >= 0) {
            retval = new double[iSize];
            if (iSize > 0) {
                src.readDoubleArray(retval);
            }
        }
        return retval;
    }

    public static void writeBooleanArray(Parcel dest, boolean[] arr) {
        final int iSize = arr != null ? arr.length : -1;
        dest.writeInt(iSize);
        if (iSize > 0) {
            dest.writeBooleanArray(arr);
        }
    }

    public static boolean[] readBooleanArray(Parcel src) {
        final int iSize = src.readInt();
        boolean[] retval = null;

        if (iSize >= 0) {
            retval = new boolean[iSize];
            if (iSize > 0) {
                src.readBooleanArray(retval);
            }
        }
        return retval;
    }

    public static void writeStringArray(Parcel dest, String[] arr) {
        final int iSize = arr != null ? arr.length : -1;
        dest.writeInt(iSize);
        if (iSize > 0) {
            dest.writeStringArray(arr);
        }
    }

    public static String[] readStringArray(Parcel src) {
        final int iSize = src.readInt();
        String[] retval = null;

        if (iSize >= 0) {
            retval = new String[iSize];
            if (iSize > 0) {
                src.readStringArray(retval);
            }
        }
        return retval;
    }

    /**
     * Writes the count, -1 for null, then for each entry its key and its double, in the
     * SparseArray's index order, which is ascending by key.
     */
    public static void writeDoubleSparseArray(Parcel dest, SparseArray<Double> sparse) {
        final int iSize = sparse != null ? sparse.size() : -1;

        dest.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            final int iKey = sparse.keyAt(i);
            dest.writeInt(iKey);
            dest.writeDouble(sparse.valueAt(i));
        }
    }

    /**
     * Rebuilds the entries with put, so a repeated key keeps its last value; a negative count
     * returns null.
     */
    public static SparseArray<Double> readDoubleSparseArray(Parcel src) {
        final int iSize = src.readInt();
        SparseArray<Double> retval = null;

        if (iSize >= 0) {
            retval = new SparseArray<>();
            for (int i = 0; i < iSize; i++) {
                final int iKey = src.readInt();
                final double dVal = src.readDouble();
                retval.put(iKey, dVal);
            }
        }
        return retval;
    }

    /**
     * Stored as a full int: 1 for true, 0 for false.
     */
    public static void writeBoolean(Parcel dest, boolean b) {
        dest.writeInt(b ? 1 : 0);
    }

    /**
     * Only exactly 1 reads as true; any other int gives false.
     */
    public static boolean readBoolean(Parcel src) {
        return src.readInt() == 1;
    }

    /**
     * Java evaluates constructor arguments left to right, so the first double read becomes the
     * first element, matching the write order in writeDoublePair.
     */
    public static Pair<Double, Double> readDoublePair(Parcel src) {
        return new Pair<>(src.readDouble(), src.readDouble());
    }

    public static void writeDoublePair(Parcel dest, Pair<Double, Double> pair) {
        dest.writeDouble(pair.getFirst());
        dest.writeDouble(pair.getSecond());
    }

    /**
     * Unlike the arrays above, null writes a count of 0, so it is indistinguishable from an empty
     * array; each entry is its key followed by the parcelable written with iFlags.
     */
    public static <T extends Parcelable> void writeSparceArray(Parcel dest, SparseArray<T> array, int iFlags) {
        final int iSize = array != null ? array.size() : 0;
        dest.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            dest.writeInt(array.keyAt(i));
            dest.writeParcelable(array.valueAt(i), iFlags);
        }
    }
}
