// Stand-in for AnyChart, which no registry reachable here serves: it only keeps what the report
// pages hand it, so that AnyChartView can list it as text. It renders nothing.
package com.anychart.core;

import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;

/**
 * Takes the look settings the pages chain on a chart, its axes and tooltips; with nothing drawn,
 * none of them has an effect.
 */
public class Settings {

    public Settings labels() {
        return this;
    }

    public Settings title(String title) {
        return this;
    }

    public Settings format(String format) {
        return this;
    }

    public Settings titleFormat(String format) {
        return this;
    }

    public Settings minimum(Number minimum) {
        return this;
    }

    public Settings position(Position position) {
        return this;
    }

    public Settings anchor(Anchor anchor) {
        return this;
    }

    public Settings offsetX(Number offset) {
        return this;
    }

    public Settings offsetY(Number offset) {
        return this;
    }

    public Settings positionMode(TooltipPositionMode mode) {
        return this;
    }

    public Settings hoverMode(HoverMode mode) {
        return this;
    }
}
