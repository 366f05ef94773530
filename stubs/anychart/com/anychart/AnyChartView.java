// Stand-in for AnyChart, which no registry reachable here serves: it only keeps what the report
// pages hand it, so that AnyChartView can list it as text. It renders nothing.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;

/**
 * A plain text view: given a chart, it hides the progress bar and shows the chart's title, unescaped
 * as the library shows it, and one line per entry, its name and value.
 */
public class AnyChartView extends TextView {
    private View progressBar;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setChart(Cartesian chart) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        StringBuilder text = new StringBuilder(chart.title == null ? "" : chart.title.replace("\\'", "'"));
        for (Column column : chart.columns) {
            for (DataEntry entry : column.data) {
                text.append('\n').append(entry.name).append(": ").append(entry.value);
            }
        }
        setText(text);
    }
}
