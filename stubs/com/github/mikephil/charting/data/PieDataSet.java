// Stand-in for the MPAndroidChart library (not served): the slices of a pie chart and how they look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    /** Gap between slices, in dp. */
    private float sliceSpace;
    /** How far a selected slice moves out, in dp; kept only, as slices are not selected here. */
    private float selectionShift = 12f;
    private ValueFormatter valueFormatter;
    /** In sp. */
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setSliceSpace(float sliceSpace) {
        // No bound is put on the value here, while MPAndroidChart clamps the slice space to
        // between 0 and 20.
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /**
     * The colour of the index-th slice, the colours being used in turn.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
