// Stand-in for the hhl GridPagerSnapHelper library (not served): the row/column description of a
// paged grid that GridPagerUtils uses to fill and reorder a list.
package com.hhl.gridpagersnaphelper;

/**
 * Describes a paged grid of {@code row} rows and {@code column} columns and supplies the item shown
 * in cells that have no data.
 *
 * @param <T> the list item type
 */
public abstract class AbsRowDataTransform<T> {

    protected final int row;
    protected final int column;

    public AbsRowDataTransform(int row, int column) {
        if (row < 1 || column < 1) {
            throw new IllegalArgumentException("row and column must be at least 1: " + row + "x" + column);
        }
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getPageSize() {
        return row * column;
    }

    /**
     * The item placed in the empty cell at position of the filled list.
     */
    public abstract T getEmptyData(int position);

    /**
     * Maps an index of the reading-order list (row by row within each page) to the adapter position
     * a grid laid out down the rows first needs: within a page, the cell at (r, c) is adapter
     * position {@code c * row + r}.
     */
    public int transform(int index) {
        int pageSize = getPageSize();
        int page = index / pageSize;
        int inPage = index % pageSize;
        int r = inPage / column;
        int c = inPage % column;
        return page * pageSize + c * row + r;
    }
}
