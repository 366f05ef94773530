// Stand-in for AnyChart, which no registry reachable here serves: it only keeps what the report
// pages hand it, so that AnyChartView can list it as text. It renders nothing.
package com.anychart;

import com.anychart.charts.Cartesian;

public class AnyChart {

    public static Cartesian column() {
        return new Cartesian();
    }
}
