/*
 * Exposes a List through the ItemList interface, keeping the given list itself so later changes to
 * it show through.
 */
package unnamed;

import java.util.List;

public class ListDataAdapter<T> implements ItemList {

    private List<T> items;

    public ListDataAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negatives included, yield an empty string instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= items.size()) {
            return "";
        }
        return items.get(position);
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
