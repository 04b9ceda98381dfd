/*
 * Converts a key-value map between an android.os.Bundle and a Parcel, value by value. Writing
 * emits an entry count, then each key string followed by a type code and that value's data.
 * Reading expects a leading byte length, then the count and the same key/type/value entries, and
 * checks that the bytes consumed match the length. Each direction handles only some value types
 * and throws RuntimeException for the rest. mMap is the only state: it is filled by the
 * android.os.Bundle constructor or by readFromParcel, and read by writeArrayMap.
 */
package com.amazon.neo.service.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

public class Bundle implements Parcelable {

    // Type codes written before each value in the parcel
    private static final int VAL_NULL = -1;
    private static final int VAL_STRING = 0;
    private static final int VAL_INTEGER = 1;
    private static final int VAL_MAP = 2;
    private static final int VAL_BUNDLE = 3;
    private static final int VAL_PARCELABLE = 4;
    private static final int VAL_SHORT = 5;
    private static final int VAL_LONG = 6;
    private static final int VAL_FLOAT = 7;
    private static final int VAL_DOUBLE = 8;
    private static final int VAL_BOOLEAN = 9;
    private static final int VAL_CHARSEQUENCE = 10;
    private static final int VAL_LIST = 11;
    private static final int VAL_SPARSEARRAY = 12;
    private static final int VAL_BYTEARRAY = 13;
    private static final int VAL_STRINGARRAY = 14;
    private static final int VAL_IBINDER = 15;
    private static final int VAL_PARCELABLEARRAY = 16;
    private static final int VAL_OBJECTARRAY = 17;
    private static final int VAL_INTARRAY = 18;
    private static final int VAL_LONGARRAY = 19;
    private static final int VAL_BYTE = 20;
    private static final int VAL_SERIALIZABLE = 21;
    private static final int VAL_SPARSEBOOLEANARRAY = 22;
    private static final int VAL_BOOLEANARRAY = 23;
    private static final int VAL_CHARSEQUENCEARRAY = 24;
    private static final int VAL_PERSISTABLEBUNDLE = 25;
    private static final int VAL_SIZE = 26;
    private static final int VAL_SIZEF = 27;
    /**
     * readValue switches on these same constants, so changing a value changes how parcels are both
     * written and read.
     */
    private static final int VAL_DOUBLEARRAY = 28;

    /**
     * Stays null when built from a null android.os.Bundle, and readFromParcel always replaces it
     * with a new map. ArrayMap keeps entries indexed, which writeArrayMap walks with keyAt and
     * valueAt.
     */
    private ArrayMap<String, Object> mMap;

    /**
     * Copies each key with the value object that b.get returns; values are stored as-is, not
     * converted. A null b leaves mMap null, which writeArrayMap writes as a zero count.
     */
    public Bundle(android.os.Bundle b) {
        super();
        Bundle.class.getClassLoader();
        mMap = null;

        if (b == null) {
            return;
        }

        mMap = new ArrayMap<String, Object>();

        for (String k : b.keySet()) {
            mMap.put(k, b.get(k));
        }
    }

    /**
     * Used by CREATOR; readFromParcel either fills mMap or throws on a malformed parcel.
     */
    protected Bundle(Parcel in) {
        Bundle.class.getClassLoader();
        mMap = null;
        readFromParcel(in);
    }

    public static final Creator<Bundle> CREATOR = new Creator<Bundle>() {
        @Override
        public Bundle createFromParcel(Parcel in) {
            return new Bundle(in);
        }

        @Override
        public Bundle[] newArray(int size) {
            return new Bundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // flags are not used; the whole output comes from mMap.
        writeArrayMap(dest);
    }

    /**
     * Layout is the entry count, then for each index a key string and its typed value. A null map
     * and an empty map both produce a single 0 int.
     */
    private void writeArrayMap(Parcel p) {
        if (mMap == null) {
            p.writeInt(0);
            return;
        }

        int N = mMap.size();
        p.writeInt(N);
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                p.writeString(mMap.keyAt(i));
                writeValue(p, mMap.valueAt(i));
            }
        }
    }

    /**
     * The order of the instanceof tests matters. android.os.Bundle and PersistableBundle are
     * Parcelable, so they are tested before the general Parcelable branch. String is a
     * CharSequence and String[] is a CharSequence[], so both are tested before those branches.
     * Each branch writes the type code first, so 7 as an Integer becomes the ints 1 then 7.
     */
    private void writeValue(Parcel p, Object v) {
        if (v == null) {
            p.writeInt(VAL_NULL);
        } else if (v instanceof String) {
            p.writeInt(VAL_STRING);
            p.writeString((String) v);
        } else if (v instanceof Integer) {
            p.writeInt(VAL_INTEGER);
            p.writeInt((Integer) v);
        } else if (v instanceof Map) {
            throw new RuntimeException("Parcel: Map not implemented");
        } else if (v instanceof android.os.Bundle) {
            throw new RuntimeException("Parcel: Bundle not implemented");
        } else if (v instanceof PersistableBundle) {
            throw new RuntimeException("Parcel: PersistableBundle not implemented");
        } else if (v instanceof Parcelable) {
            throw new RuntimeException("Parcel: Parcelable not implemented");
        } else if (v instanceof Short) {
            p.writeInt(VAL_SHORT);
            // A Short is widened to int and takes a full 4-byte slot.
            p.writeInt(((Short) v).intValue());
        } else if (v instanceof Long) {
            p.writeInt(VAL_LONG);
            p.writeLong((Long) v);
        } else if (v instanceof Float) {
            p.writeInt(VAL_FLOAT);
            p.writeFloat((Float) v);
        } else if (v instanceof Double) {
            p.writeInt(VAL_DOUBLE);
            p.writeDouble((Double) v);
        } else if (v instanceof Boolean) {
            p.writeInt(VAL_BOOLEAN);
            // true is written as 1 and false as 0, each in an int slot.
            p.writeInt((Boolean) v ? 1 : 0);
        } else if (v instanceof CharSequence) {
            throw new RuntimeException("Parcel: CharSequence not implemented");
        } else if (v instanceof List) {
            throw new RuntimeException("Parcel: List not implemented");
        } else if (v instanceof SparseArray) {
            throw new RuntimeException("Parcel: SparseArray not implemented");
        } else if (v instanceof boolean[]) {
            p.writeInt(VAL_BOOLEANARRAY);
            writeBooleanArray(p, (boolean[]) v);
        } else if (v instanceof byte[]) {
            p.writeInt(VAL_BYTEARRAY);
            writeByteArray(p, (byte[]) v);
        } else if (v instanceof String[]) {
            p.writeInt(VAL_STRINGARRAY);
            writeStringArray(p, (String[]) v);
        } else if (v instanceof CharSequence[]) {
            throw new RuntimeException("Parcel: CharSequenceArray not implemented");
        } else if (v instanceof IBinder) {
            throw new RuntimeException("Parcel: IBinder not implemented");
        } else if (v instanceof Parcelable[]) {
            throw new RuntimeException("Parcel: ParcelableArray not implemented");
        } else if (v instanceof int[]) {
            p.writeInt(VAL_INTARRAY);
            writeIntArray(p, (int[]) v);
        } else if (v instanceof long[]) {
            p.writeInt(VAL_LONGARRAY);
            writeLongArray(p, (long[]) v);
        } else if (v instanceof Byte) {
            p.writeInt(VAL_BYTE);
            // The Byte is unboxed and widened to int, so it also takes 4 bytes.
            p.writeInt((Byte) v);
        } else if (v instanceof Size) {
            p.writeInt(VAL_SIZE);
            writeSize(p, (Size) v);
        } else if (v instanceof SizeF) {
            p.writeInt(VAL_SIZEF);
            writeSizeF(p, (SizeF) v);
        } else if (v instanceof double[]) {
            p.writeInt(VAL_DOUBLEARRAY);
            writeDoubleArray(p, (double[]) v);
        } else {
            throw new RuntimeException("Parcel: Type not implemented");
        }
    }

    /**
     * Width then height as two ints; writeValue passes only non-null values here.
     */
    private void writeSize(Parcel p, Size val) {
        p.writeInt(val.getWidth());
        p.writeInt(val.getHeight());
    }

    private void writeSizeF(Parcel p, SizeF val) {
        p.writeFloat(val.getWidth());
        p.writeFloat(val.getHeight());
    }

    /**
     * Writes the length, then one int per element. For example, {true, false, true} writes 3, 1,
     * 0, 1, which is 16 bytes.
     */
    private void writeBooleanArray(Parcel p, boolean[] v) {
        int N = v.length;
        p.writeInt(N);
        for (int i=0; i<N; i++) {
            p.writeInt(v[i] ? 1:0);
        }
    }

    /**
     * The bytes are packed after the length, as readValue's createByteArray reads them.
     */
    private void writeByteArray(Parcel p, byte[] v) {
        p.writeByteArray(v);
    }

    /**
     * Writes the length prefix, then each element in index order.
     */
    private void writeIntArray(Parcel p, int[] v) {
        int N = v.length;
        p.writeInt(N);
        for (int i=0; i<N; i++) {
            p.writeInt(v[i]);
        }
    }

    private void writeLongArray(Parcel p, long[] v) {
        int N = v.length;
        p.writeInt(N);
        for (int i=0; i<N; i++) {
            p.writeLong(v[i]);
        }
    }

    private void writeDoubleArray(Parcel p, double[] v) {
        int N = v.length;
        p.writeInt(N);
        for (int i=0; i<N; i++) {
            p.writeDouble(v[i]);
        }
    }

    /**
     * Writes the count first, then each element with writeString.
     */
    private void writeStringArray(Parcel p, String[] val) {
        int N = val.length;
        p.writeInt(N);
        for (int i=0; i<N; i++) {
            p.writeString(val[i]);
        }
    }

    /**
     * Expects a non-negative byte length, then the entry count, then that many key and value
     * pairs. A length of 0 gives an empty map without reading anything more.
     */
    private void readFromParcel(Parcel parcel) {
        mMap = new ArrayMap<String, Object>();
        int length = parcel.readInt();

        if (length < 0) {
            throw new RuntimeException("Bad length in parcel: " + length);
        }

        if (length == 0) {
            return;
        }

        // Parcel data is laid out in 4-byte units, so a length that is not a multiple of 4 cannot
        // describe the map region.
        if (length % 4 != 0) {
            throw new IllegalStateException("Bundle length is not aligned by 4: " + length);
        }

        // Recorded after the length int and before the count, so length must cover the count plus
        // all entries.
        int offset = parcel.dataPosition();
        int count = parcel.readInt();
        // A count of zero or less returns an empty map and skips the length check below.
        if (count <= 0) {
            return;
        }

        for(int i = 0; i < count; i++){
            String k = parcel.readString();
            Object v = readValue(parcel);

            mMap.put(k, v);
        }

        // Example: offset 100 and a final position of 140 give 40. The length read earlier must
        // also be 40, or the mismatch is logged and an exception is thrown.
        int actual = parcel.dataPosition() - offset;

        if (actual != length) {
            Log.e("AOSPDelegate", "Map actual length " + actual + " does not match parcel length " + length);
            throw new RuntimeException("Bad length or bad parcel data");
        }
    }

    /**
     * offset is recorded before the type code, so each error message points at the start of the
     * entry that failed. Codes without a supported reader throw instead of skipping, because their
     * data size is unknown and reading could not continue.
     */
    private Object readValue(Parcel p) {
        int offset = p.dataPosition();
        int type = p.readInt();
        switch (type) {
            case VAL_NULL:
                return null;
            case VAL_STRING:
                return p.readString();
            case VAL_INTEGER:
                return p.readInt();
            case VAL_MAP:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Map not implemented at offset " + offset);
            case VAL_BUNDLE:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Bundle not implemented at offset " + offset);
            case VAL_PARCELABLE:
                // Uses this class's loader, so only Parcelable classes visible to that loader can
                // be created.
                return p.readParcelable(Bundle.class.getClassLoader());
            case VAL_SHORT:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Short not implemented at offset " + offset);
            case VAL_LONG:
                return p.readLong();
            case VAL_FLOAT:
                return p.readFloat();
            case VAL_DOUBLE:
                return p.readDouble();
            case VAL_BOOLEAN:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Boolean not implemented at offset " + offset);
            case VAL_CHARSEQUENCE:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling CharSequence not implemented at offset " + offset);
            case VAL_LIST:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling List not implemented at offset " + offset);
            case VAL_SPARSEARRAY:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling SparseArray not implemented at offset " + offset);
            case VAL_BOOLEANARRAY:
                return p.createBooleanArray();
            case VAL_BYTEARRAY:
                return p.createByteArray();
            case VAL_STRINGARRAY:
                return p.createStringArray();
            case VAL_CHARSEQUENCEARRAY:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling CharSequence[] not implemented at offset " + offset);
            case VAL_IBINDER:
                return p.readStrongBinder();
            case VAL_OBJECTARRAY:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Object[] not implemented at offset " + offset);
            case VAL_INTARRAY:
                return p.createIntArray();
            case VAL_LONGARRAY:
                return p.createLongArray();
            case VAL_BYTE:
                return p.readByte();
            case VAL_SERIALIZABLE:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Serializable not implemented at offset " + offset);
            case VAL_SPARSEBOOLEANARRAY:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling SparseBooleanArray not implemented at offset " + offset);
            case VAL_PARCELABLEARRAY:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Parcelable[] not implemented at offset " + offset);
            case VAL_PERSISTABLEBUNDLE:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling PersistableBundle not implemented at offset " + offset);
            case VAL_SIZE:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling Size not implemented at offset " + offset);
            case VAL_SIZEF:
                throw new RuntimeException("Parcel " + this + ": Unmarshalling SizeF not implemented at offset " + offset);
            case VAL_DOUBLEARRAY:
                return p.createDoubleArray();
            default:
                // Steps back over the 4-byte type code just read, so the reported position is
                // where the unknown code starts.
                int off = p.dataPosition()-4;
                throw new RuntimeException("Parcel " + this + ": Unexpected type code " + type + " at offset " + off);
        }
    }
}
