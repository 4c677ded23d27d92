/*
 * Supplies drop-down suggestions for an auto-complete field by keeping its own list of candidates
 * and showing only the ones a text filter lets through. The widget calls getFilter, the filter
 * scans objects, and publishResults stores the matches in filterdObjects. getCount and getItem
 * then read from filterdObjects. Until a filter pass has published, the adapter reports zero rows.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter<T> extends ArrayAdapter<T> implements Filterable {

    /**
     * Full candidate list that the filter scans. Only the array constructor below fills it; the
     * other constructors leave it null.
     */
    List<T> objects = null;
    /**
     * Matches from the latest filter pass. It is null until the first publish, which is why
     * getCount falls back to 0 and getItem to null.
     */
    List<T> filterdObjects = null;
    final CustomFilter myfilter = new CustomFilter();


    public AutoCompleteAdapter(final Context context, final int resource) {
        super(context, resource);
    }

    public AutoCompleteAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public AutoCompleteAdapter(final Context context, final int resource, final int textViewResourceId, final List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public AutoCompleteAdapter(final Context context, final int resource, final int textViewResourceId, final T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public AutoCompleteAdapter(final Context context, final int resource, final T[] objects) {
        super(context, resource, objects);
        // Copies the array into objects, so the filter works on its own list.
        this.objects = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            this.objects.add(objects[i]);
        }
    }


    @Override
    public Filter getFilter() {
        return myfilter;
    }

    @Override
    public int getCount() {
        if (filterdObjects != null) {
            return filterdObjects.size();
        }
        return 0;
    }

    @Override
    public T getItem(final int position) {
        if(filterdObjects != null) {
            return filterdObjects.get(position);
        }
        return null;
    }

    private class CustomFilter extends Filter {


        @Override
        protected FilterResults performFiltering(final CharSequence prefix) {
            final FilterResults results = new FilterResults();
            final ArrayList<T> temp = new ArrayList<T>();
            T item = null;
            final int size = objects.size();
            for (int i = 0; i < size; i++) {
                item = objects.get(i);
                // Only String items can match, and any other type is dropped. Matching is by
                // substring, not by prefix: with objects [apple, grape] and prefix "ap", both are
                // kept. A null prefix yields no matches.
                if (item instanceof String) {
                    if (prefix != null && ((String) item).contains(prefix)) {
                        temp.add(item);
                    }
                }
            }
            results.values = temp;
            results.count = temp.size();
            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            filterdObjects = (List<T>)results.values;

            // An empty result is reported as invalidated rather than changed.
            if(results.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }

    }
}
