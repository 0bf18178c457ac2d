/*
 * Round-trips tagged fields through a Parcel with ParcelWrapper. The writer opens each value with
 * beginField(id), and a reader finds values again with seekField(id), skipping fields it does not
 * ask for. A second test checks that JavascriptSessionCleaner removes each registered handler from
 * the engine through its removal callback and leaves the engine's list empty.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import adsinternal.EventHandler;
import adsinternal.IndexedComponent;
import adsinternal.JavascriptEngineImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelWrapperTest {
    @Test
    public void fieldsWrittenWithIdsReadBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelWrapper writer = new ParcelWrapper(parcel);
        writer.beginField(1);
        writer.writeInt(42);
        writer.beginField(2);
        writer.writeBoolean(true);
        writer.beginField(3);
        writer.writeString("title");
        writer.beginField(4);
        writer.writeByteArray(new byte[]{1, 2, 3});
        writer.beginField(5);
        // The child writes into the same parcel inside field 5, and its finishField closes the
        // nested field so the parent can carry on with field 6.
        ParcelCodec child = writer.createChild();
        child.beginField(1);
        child.writeString("nested");
        child.finishField();
        writer.beginField(6);
        // A null array is written as field 6 and must read back as null, not as an empty array.
        writer.writeByteArray(null);
        writer.beginField(7);
        writer.writeInt(-7);
        writer.finishField();

        parcel.setDataPosition(0);
        ParcelWrapper reader = new ParcelWrapper(parcel);
        assertTrue(reader.seekField(1));
        assertEquals(42, reader.readInt());
        // 2 and 3 are skipped over
        assertTrue(reader.seekField(4));
        assertArrayEquals(new byte[]{1, 2, 3}, reader.readByteArray());
        assertTrue(reader.seekField(5));
        ParcelCodec nested = reader.createChild();
        assertTrue(nested.seekField(1));
        assertEquals("nested", nested.readString());
        // The nested reader stops at the end of field 5, so the parent's field 6 is not visible to
        // it.
        assertFalse(nested.seekField(2));
        assertTrue(reader.seekField(6));
        assertNull(reader.readByteArray());
        assertTrue(reader.seekField(7));
        assertEquals(-7, reader.readInt());
        // No field 8 was written, so seeking past the last field reports false.
        assertFalse(reader.seekField(8));

        parcel.setDataPosition(0);
        // Fields 2 and 3 lie behind the first reader's position, so they are read through a fresh
        // wrapper started at position 0.
        ParcelWrapper again = new ParcelWrapper(parcel);
        assertTrue(again.seekField(2));
        assertTrue(again.readBoolean());
        assertTrue(again.seekField(3));
        assertEquals("title", again.readString());
        parcel.recycle();
    }

    @Test
    public void endingASessionUnregistersEveryHandlerFromItsHost() {
        List<String> removed = new ArrayList<>();
        EventHandler click = new EventHandler() { };
        EventHandler load = new EventHandler() { };
        // The callback records each path together with the handler it was given, so the assertion
        // checks both the pairing and the removal order.
        JavascriptEngineImpl engine = new JavascriptEngineImpl((name, handler) -> removed.add(name + (handler == click ? "=click" : "=load")));
        engine.registeredHandlers.add(new AbstractMap.SimpleEntry<>("/click", click));
        engine.registeredHandlers.add(new AbstractMap.SimpleEntry<>("/load", load));

        JavascriptSessionCleaner cleaner = new JavascriptSessionCleaner();
        cleaner.accept(engine);
        assertEquals(List.of("/click=click", "/load=load"), removed);
        assertTrue(engine.registeredHandlers.isEmpty());
        assertEquals(0, ((IndexedComponent) cleaner.getComponents()[0]).index);
    }
}
