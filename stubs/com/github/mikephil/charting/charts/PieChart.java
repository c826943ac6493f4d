// Stand-in for the MPAndroidChart library (not served): a pie chart view drawing one slice per entry,
// the values on the slices, the centre text in the hole and the legend below the pie.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    /** The hole's radius as a part of the pie's radius. */
    private static final float HOLE_RATIO = 0.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private PieData data;
    private String description = "";
    private boolean rotationEnabled = true;
    private String centerText = "";
    private float centerTextSize = sp(12f);
    private int centerTextColor = Color.BLACK;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** Kept only: the pie is not turned by touch here. */
    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Draws the chart at once; there is no animation here. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    /** In sp. */
    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = sp(centerTextSize);
        invalidate();
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this view stays blank, while MPAndroidChart's chart draws its no-data text.
        if (data == null) {
            return;
        }
        float padding = dp(8f);
        List<List<Integer>> legendLines = layOutLegend(getWidth() - 2 * padding);
        float legendLineHeight = Math.max(dp(legend.getFormSize()), textHeight(dp(legend.getTextSize())));
        float legendHeight = legendLines.size() * legendLineHeight
                + (legendLines.size() - 1) * dp(legend.getYEntrySpace());

        float side = Math.min(getWidth() - 2 * padding, getHeight() - 3 * padding - legendHeight);
        if (side <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = padding + side / 2f;
        float radius = side / 2f;
        RectF pieRect = viewPortHandler.getContentRect();
        pieRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        drawSlices(canvas, pieRect, radius);
        drawCenterText(canvas, centerX, centerY);
        drawLegend(canvas, legendLines, pieRect.bottom + padding, legendLineHeight);
        if (description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8f));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - padding, getHeight() - padding, paint);
        }
    }

    private void drawSlices(Canvas canvas, RectF pieRect, float radius) {
        PieDataSet dataSet = data.getDataSet();
        List<Entry> entries = dataSet.getEntries();
        float total = 0f;
        int slices = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
            if (entry.getVal() > 0) {
                slices++;
            }
        }
        if (total <= 0) {
            return;
        }
        // the gap between slices is a width in dp; as an angle it is measured at the rim
        float gapAngle = slices > 1 ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius) : 0f;
        float angle = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            if (sweep > gapAngle) {
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(pieRect, angle + gapAngle / 2f, sweep - gapAngle, true, paint);
            }
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), radius * HOLE_RATIO, paint);

        // each value in the middle of its slice's ring
        ValueFormatter formatter = dataSet.getValueFormatter();
        float valueRadius = radius * (1f + HOLE_RATIO) / 2f;
        paint.setColor(dataSet.getValueTextColor());
        paint.setTextSize(sp(dataSet.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float baselineShift = -(paint.ascent() + paint.descent()) / 2f;
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = entry.getVal() / total * 360f;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2f);
                // Only the value is drawn on a slice; MPAndroidChart by default also draws the
                // slice's label there.
                String text = formatter != null
                        ? formatter.getFormattedValue(entry.getVal(), entry, 0, viewPortHandler)
                        : String.valueOf(entry.getVal());
                canvas.drawText(text, pieRect.centerX() + valueRadius * (float) Math.cos(middle),
                        pieRect.centerY() + valueRadius * (float) Math.sin(middle) + baselineShift, paint);
            }
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float centerX, float centerY) {
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText, centerX, centerY - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    /**
     * Splits the labels' indexes into lines no wider than maxWidth.
     */
    private List<List<Integer>> layOutLegend(float maxWidth) {
        List<List<Integer>> lines = new ArrayList<>();
        List<Integer> line = new ArrayList<>();
        float lineWidth = 0f;
        for (int i = 0; i < data.getXVals().size(); i++) {
            float width = legendEntryWidth(i);
            if (!line.isEmpty() && lineWidth + dp(legend.getXEntrySpace()) + width > maxWidth) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0f;
            }
            lineWidth += (line.isEmpty() ? 0f : dp(legend.getXEntrySpace())) + width;
            line.add(i);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private float legendEntryWidth(int index) {
        paint.setTextSize(dp(legend.getTextSize()));
        return dp(legend.getFormSize()) + dp(legend.getFormToTextSpace())
                + paint.measureText(data.getXVals().get(index));
    }

    /**
     * Draws each line centred: a square of the slice's colour, then its label.
     */
    private void drawLegend(Canvas canvas, List<List<Integer>> lines, float top, float lineHeight) {
        float formSize = dp(legend.getFormSize());
        for (List<Integer> line : lines) {
            float lineWidth = (line.size() - 1) * dp(legend.getXEntrySpace());
            for (int index : line) {
                lineWidth += legendEntryWidth(index);
            }
            float x = (getWidth() - lineWidth) / 2f;
            float middle = top + lineHeight / 2f;
            for (int index : line) {
                float width = legendEntryWidth(index);
                paint.setColor(data.getDataSet().getColor(index));
                canvas.drawRect(x, middle - formSize / 2f, x + formSize, middle + formSize / 2f, paint);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(data.getXVals().get(index), x + formSize + dp(legend.getFormToTextSpace()),
                        middle - (paint.ascent() + paint.descent()) / 2f, paint);
                x += width + dp(legend.getXEntrySpace());
            }
            top += lineHeight + dp(legend.getYEntrySpace());
        }
    }

    private float textHeight(float textSize) {
        paint.setTextSize(textSize);
        return paint.descent() - paint.ascent();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
