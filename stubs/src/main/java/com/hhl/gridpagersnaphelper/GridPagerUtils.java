// Stand-in for the hhl GridPagerSnapHelper library (not served): fills the last page of a paged
// grid with empty cells and reorders a list so a horizontal grid shows it row by row on each page.
package com.hhl.gridpagersnaphelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists shown by a horizontal GridLayoutManager paged with {@link GridPagerSnapHelper}.
 */
public final class GridPagerUtils {

    private GridPagerUtils() {
    }

    /**
     * Returns a new list: data in reading order (row by row on each page), with the last page
     * filled by {@link AbsRowDataTransform#getEmptyData(int)} and every item moved to the adapter
     * position the grid needs. An empty list stays empty.
     */
    public static <T> List<T> transformAndFillEmptyData(AbsRowDataTransform<T> transform, List<T> data) {
        List<T> result = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return result;
        }
        int pageSize = transform.getPageSize();
        int pages = (data.size() + pageSize - 1) / pageSize;
        int total = pages * pageSize;
        List<T> filled = new ArrayList<>(data);
        for (int position = data.size(); position < total; position++) {
            filled.add(transform.getEmptyData(position));
        }
        for (int i = 0; i < total; i++) {
            result.add(null);
        }
        for (int index = 0; index < total; index++) {
            result.set(transform.transform(index), filled.get(index));
        }
        return result;
    }
}
