package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

import java.util.Objects;

/**
 * Every method casts owner to SuggestionsAdapter or SuggestionAdapter, so an owner that is not
 * both throws ClassCastException.
 */
public class SuggestionFilter extends Filter {


    public SuggestionOwner owner;


    public SuggestionFilter(SuggestionOwner owner){

        this.owner = owner;

    }

    public interface SuggestionOwner{
    }


    @Override
    public CharSequence convertResultToString(Object resultValue) {

        return ((SuggestionsAdapter)owner).c((Cursor) resultValue);

    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        SuggestionsAdapter adapter = (SuggestionsAdapter)owner;

        Objects.requireNonNull(adapter);
        // A null constraint is queried as an empty string.
        String query = (constraint == null)?"":constraint.toString();
        Cursor cursor = null;

        // only query while the search view is actually shown
        if (adapter.F.getVisibility() == View.VISIBLE
                && adapter.F.getWindowVisibility() == View.VISIBLE) {

            try {
                // The query asks for at most 50 rows.
                cursor = adapter.g(adapter.G, query, 50);
                if (cursor != null) {
                    // Calling getCount makes a lazily filled cursor do its work here, on the
                    // filter's background thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query is logged and treated as no results.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        }

        FilterResults filterResults = new FilterResults();

        if(cursor != null){
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        }else{
            // No cursor means zero results.
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;

    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        SuggestionOwner adapter = owner;

        SuggestionAdapter owner2 = (SuggestionAdapter) owner;

        Cursor oldCursor = owner2.cursor;

        Object resultValues = results.values;

        // Only a new non-null cursor is handed over. Null or the same cursor leaves the adapter
        // unchanged.
        if (resultValues != null && resultValues != oldCursor) {
            ((SuggestionsAdapter)adapter).b((Cursor)resultValues);
        }

    }

}
