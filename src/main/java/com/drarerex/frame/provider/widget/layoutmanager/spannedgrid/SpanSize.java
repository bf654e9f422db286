package com.drarerex.frame.provider.widget.layoutmanager.spannedgrid;

/**
 * How many grid cells an item takes: width in columns, height in rows. 0 x 0 takes no cell.
 */
public class SpanSize {
    private final int width;
    private final int height;

    public SpanSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
