/*
 * Reads and writes tagged fields in an Android Parcel for ParcelCodec. Each field is an int
 * length, an int id and the payload; beginField writes the header with a zero length and
 * finishField goes back to fill in the real one. seekField walks these headers, using the lengths
 * to jump from field to field up to endPosition. createChild opens a nested codec over the rest of
 * the current field, sharing the method and class caches.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWrapper extends ParcelCodec {
    public final Parcel parcel;
    public final int endPosition;
    public final int startPosition;
    public final String prefix;

    public final SparseIntArray fieldPositions = new SparseIntArray();
    public int currentFieldId = -1;
    public int readPosition = 0;
    public int nextFieldId = -1;

    public ParcelWrapper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelWrapper(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
        super(readMethodCache, writeMethodCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    // Writes the byte length of the field currently being written into its header
    @Override
    public void finishField() {
        // Does nothing before any field is begun. Example: a header at 100 and current position
        // 120 writes 20 at 100, so the length counts the 8 header bytes; the write position is
        // then restored.
        int i = this.currentFieldId;
        if (i >= 0) {
            int i2 = this.fieldPositions.get(i);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(i2);
            this.parcel.writeInt(dataPosition - i2);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public ParcelCodec createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        // readPosition is the end of the field just sought; if no field was sought it still equals
        // startPosition, so the child reads up to the parent's end.
        int i = this.readPosition;
        if (i == this.startPosition) {
            i = this.endPosition;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        sb.append("  ");
        ParcelWrapper child = new ParcelWrapper(parcel, dataPosition, i, sb.toString(), this.readMethodCache, this.writeMethodCache, this.classCache);
        return child;
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int reads as true, matching writeBoolean's 1 or 0.
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        // A negative length, as writeByteArray writes for null, reads back as null.
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        this.parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    // Skips forward field by field until the field with the given id is reached
    @Override
    public boolean seekField(int i) {
        while (true) {
            // Past the end, the answer depends only on the last id read.
            if (this.readPosition >= this.endPosition) {
                return this.nextFieldId == i;
            } else if (this.nextFieldId == i) {
                return true;
            } else {
                // Ids are compared as decimal text, so the search stops once the current id sorts
                // after the wanted one. Current 5 and wanted 3 gives false, while the starting id
                // -1 sorts before 3 and the walk goes on.
                if (String.valueOf(this.nextFieldId).compareTo(String.valueOf(i)) > 0) {
                    return false;
                }
                // Reads the header at readPosition and moves readPosition by its length to the
                // next header, leaving the parcel at this field's payload.
                this.parcel.setDataPosition(this.readPosition);
                int readInt = this.parcel.readInt();
                this.nextFieldId = this.parcel.readInt();
                this.readPosition += readInt;
            }
        }
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    // Closes the previous field and writes a placeholder length plus the id of the new one
    @Override
    public void beginField(int i) {
        finishField();
        this.currentFieldId = i;
        // Records where the length slot starts so finishField can overwrite the zero placeholder.
        this.fieldPositions.put(this.currentFieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(this.currentFieldId);
    }

    @Override
    public void writeBoolean(boolean z) {
        this.parcel.writeInt(z ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            this.parcel.writeInt(bArr.length);
            this.parcel.writeByteArray(bArr);
            return;
        }
        // -1 marks a null array for readByteArray.
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String str) {
        this.parcel.writeString(str);
    }
}
