// Stand-in for AnyChart, which no registry reachable here serves: it only keeps what the report
// pages hand it, so that AnyChartView can list it as text. It renders nothing.
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Settings;

import java.util.List;

public class Column {
    public final List<DataEntry> data;

    public Column(List<DataEntry> data) {
        this.data = data;
    }

    public Settings tooltip() {
        return new Settings();
    }
}
