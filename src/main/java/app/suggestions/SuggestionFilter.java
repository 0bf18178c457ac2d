/*
 * Fetches search suggestions through an owner that is treated as a CursorAdapter. performFiltering
 * runs the adapter's query and wraps the resulting cursor in FilterResults, and publishResults
 * swaps that cursor into the adapter. Filter calls performFiltering on a worker thread and
 * publishResults on the UI thread, which keeps the query off the main thread.
 */
package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Objects;

/**
 * Every method casts owner to CursorAdapter, so an owner that is not one throws
 * ClassCastException.
 */
public class SuggestionFilter extends Filter {


    public SuggestionOwner owner;


    public SuggestionFilter(SuggestionOwner owner){

        this.owner = owner;

    }

    /**
     * Marker interface with no methods; it only gives the owner field a type.
     */
    public interface SuggestionOwner{
    }


    @Override
    public CharSequence convertResultToString(Object resultValue) {

        // Delegates to the adapter, which turns the chosen row's cursor into its display text.
        return ((CursorAdapter)owner).convertToString((Cursor) resultValue);

    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        CursorAdapter adapter = (CursorAdapter)owner;

        Objects.requireNonNull(adapter);
        // A null constraint becomes an empty query string.
        String query = (constraint == null)?"":constraint.toString();
        Cursor cursor = null;

        // the adapter decides whether and how to query (a search view queries only while shown)
        {

            try {
                cursor = adapter.runQueryOnBackgroundThread(query);
                if (cursor != null) {
                    // Calling getCount here makes the cursor run its query on this worker thread
                    // rather than later on the UI thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query is logged and leaves cursor null, which yields zero results
                // below.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        }

        FilterResults filterResults = new FilterResults();

        if(cursor != null){
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        }else{
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;

    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        CursorAdapter adapter = (CursorAdapter) owner;

        Cursor oldCursor = adapter.getCursor();

        Object resultValues = results.values;

        // A null result keeps the current cursor, and the same cursor is never swapped in twice.
        // changeCursor closes the old cursor it replaces.
        if (resultValues != null && resultValues != oldCursor) {
            adapter.changeCursor((Cursor)resultValues);
        }

    }

}
