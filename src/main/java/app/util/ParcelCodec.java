/*
 * Abstract codec for parcels whose values sit under numbered fields. Subclasses supply the typed
 * reads and writes and the field positioning, and createChild gives a codec for nested data. The
 * three lookup caches passed to the constructor are meant to be handed down so every codec in a
 * tree uses one set.
 */
package app.util;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the field-tagged parcel readers and writers. The three caches are shared with every
 * child created from the same root, so class and method lookups are made once.
 */
public abstract class ParcelCodec {
    public final ArrayMap<String, Method> readMethodCache;
    public final ArrayMap<String, Method> writeMethodCache;
    public final ArrayMap<String, Class> classCache;

    /**
     * The maps are kept by reference, not copied, so a codec built with the same maps sees every
     * entry another one adds.
     */
    public ParcelCodec(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
        this.readMethodCache = readMethodCache;
        this.writeMethodCache = writeMethodCache;
        this.classCache = classCache;
    }

    public abstract void finishField();

    public abstract ParcelCodec createChild();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean seekField(int id);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void beginField(int id);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
