// Stand-in for AnyChart, which no registry reachable here serves: it only keeps what the report
// pages hand it, so that AnyChartView can list it as text. It renders nothing.
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Settings;
import com.anychart.core.cartesian.series.Column;

import java.util.ArrayList;
import java.util.List;

public class Cartesian {
    public String title;
    public final List<Column> columns = new ArrayList<>();
    private final Settings settings = new Settings();

    public Column column(List<DataEntry> data) {
        Column column = new Column(data);
        columns.add(column);
        return column;
    }

    public void title(String title) {
        this.title = title;
    }

    public void animation(Boolean enabled) {
    }

    public Settings yScale() {
        return settings;
    }

    public Settings yAxis(Number index) {
        return settings;
    }

    public Settings xAxis(Number index) {
        return settings;
    }

    public Settings tooltip() {
        return settings;
    }

    public Settings interactivity() {
        return settings;
    }
}
