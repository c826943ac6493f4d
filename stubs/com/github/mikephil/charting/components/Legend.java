// Stand-in for the MPAndroidChart library (not served): how the legend below a chart is laid out.
// Sizes and spaces are in dp.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { BELOW_CHART_CENTER }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float textSize = 10f;

    public void setPosition(LegendPosition position) {
        // Stored but never read: PieChart always puts the legend below the pie, centred, while
        // MPAndroidChart places it by this setting.
        this.position = position;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormToTextSpace(float formToTextSpace) {
        this.formToTextSpace = formToTextSpace;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }
}
