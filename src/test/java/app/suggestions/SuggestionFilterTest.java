/*
 * Checks that SuggestionFilter runs the owner's query on whichever thread calls performFiltering,
 * and that it hands the resulting cursor to the owner when results are published. Suggestions is a
 * minimal CursorAdapter owner that records the calling thread and the last cursor it built. Probe
 * exposes Filter's protected worker-side and UI-side steps so the test can drive them in order:
 * query first, then publish.
 */
package app.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuggestionFilterTest {
    static class Suggestions extends CursorAdapter implements SuggestionFilter.SuggestionOwner {
        /**
         * Volatile because it is written on the worker thread and read on the test thread after
         * join.
         */
        volatile Thread queryThread;
        volatile Cursor lastResult;

        Suggestions(Context context) {
            super(context, null, 0);
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            queryThread = Thread.currentThread();
            // Each query returns one row whose text column is the constraint followed by " video",
            // so "cats" yields "cats video" and a count of 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "text"});
            cursor.addRow(new Object[]{1, constraint + " video"});
            lastResult = cursor;
            return cursor;
        }

        @Override
        public CharSequence convertToString(Cursor cursor) {
            // Column 1 is the text column, and filter.convertResultToString is expected to come
            // back here.
            return cursor.getString(1);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return new View(context);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        }
    }

    // Filter.FilterResults can only be named from a subclass; this one holds the hand-over that
    // Filter makes from its worker thread (performFiltering) to the UI thread (publishResults).
    static class Probe extends SuggestionFilter {
        FilterResults results;

        Probe(SuggestionOwner owner) {
            super(owner);
        }

        void query(CharSequence constraint) {
            results = performFiltering(constraint);
        }

        int count() {
            return results.count;
        }

        Cursor cursor() {
            return (Cursor) results.values;
        }

        void publish() {
            publishResults(null, results);
        }

        void publishNull() {
            // Clearing values before publishing checks that a null result does not replace the
            // adapter's cursor.
            results.values = null;
            publishResults(null, results);
        }
    }

    @Test
    public void queryRunsOnTheWorkerThreadAndPublishesTheNewCursor() throws InterruptedException {
        Suggestions adapter = new Suggestions(RuntimeEnvironment.getApplication());
        Probe filter = new Probe(adapter);
        Thread worker = new Thread(() -> filter.query("cats"));
        worker.start();
        // The wait is bounded: if the query hangs, the test fails on the thread assertion instead
        // of blocking forever.
        worker.join(5000);
        assertSame(worker, adapter.queryThread);
        assertEquals(1, filter.count());

        filter.publish();
        Cursor cursor = adapter.getCursor();
        // Publishing must swap in the very cursor the query built, not a copy of it.
        assertSame(adapter.lastResult, cursor);
        cursor.moveToFirst();
        assertEquals("cats video", filter.convertResultToString(cursor));

        // A null constraint is queried as "", and a null result leaves the cursor in place.
        filter.query(null);
        Cursor empty = filter.cursor();
        empty.moveToFirst();
        // If null had been passed through, the concatenation would read "null video"; the leading
        // space shows the constraint arrived empty.
        assertEquals(" video", empty.getString(1));
        filter.publishNull();
        assertSame(cursor, adapter.getCursor());
    }
}
