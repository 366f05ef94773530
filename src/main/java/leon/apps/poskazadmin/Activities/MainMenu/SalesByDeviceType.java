/*
 * Shows revenue per device type for a date range, either as a column chart or as a list under a
 * total heading, inside a container built in code. load records the dates and starts a background
 * task. That task fetches the sales for the saved user id and sorts them highest first. Back on
 * the UI thread it stores the result and draws whichever view isGraph selects, or opens a retry
 * dialog. toggleView redraws the other view from the same stored list, so it has no effect until a
 * load has succeeded.
 */
package leon.apps.poskazadmin.Activities.MainMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.DeviceType.DeviceTypePHPConnection;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.DeviceType.DeviceTypeSale;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class SalesByDeviceType
{
    Activity activity;
    /**
     * main holds parent as its only child; every swap of progress bar, chart or list happens
     * inside parent, so main itself is never rebuilt.
     */
    LinearLayout main, parent;
    ProgressBar progressBar;
    /**
     * Dates of the latest request; the Retry button and the Today check in the chart title and
     * list heading read them.
     */
    String start_date, end_date;
    /**
     * Written only when a load finishes, either to the fetched list or to null when the fetch
     * failed; both views and toggleView draw from it.
     */
    List<DeviceTypeSale> deviceTypeSales;
    /**
     * isGraph starts false, so the first successful load shows the list, and it changes only when
     * a view is actually drawn; loadedInitially turns true on the first load call.
     */
    boolean loadedInitially = false, isGraph = false;

    /**
     * Builds the containers but starts no fetch, so parent stays empty until load is called.
     */
    public SalesByDeviceType(Activity activity)
    {
        this.activity = activity;
        main = new LinearLayout(activity);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        parent = new LinearLayout(activity);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        main.addView(parent);
        parent.setGravity(Gravity.CENTER);

        progressBar = new ProgressBar(activity);
    }

    /**
     * Each call starts a new task; if calls overlap, whichever task finishes last decides the
     * stored list and the view shown.
     */
    public void load(String start_date, String end_date)
    {
        loadedInitially = true;
        this.start_date = start_date;
        this.end_date = end_date;
        new load(start_date, end_date).execute();
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so the bar is detached
     * first; show then re-adds it, and hide leaves it detached.
     */
    private void showProgress(boolean show)
    {
        if (progressBar.getParent() != null)
            parent.removeView(progressBar);

        if (show) parent.addView(progressBar);
        else parent.removeView(progressBar);
    }

    /**
     * Returns before touching isGraph when there is no data, so toggling before a successful load
     * leaves the current view as it is.
     */
    private void showGraph(List<DeviceTypeSale> deviceTypeSales)
    {
        if (deviceTypeSales == null) return;

        isGraph = true;

        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The chart view comes from the inflated layout and uses that layout's own progress bar
        // while it renders.
        AnyChartView graph = constraintLayout.findViewById(R.id.any_chart_view);

        showProgress(false);
        graph.setProgressBar(constraintLayout.findViewById(R.id.progress_bar));
        Cartesian cartesian = AnyChart.column();
        List<DataEntry> data = new ArrayList<>();

        // Values arrive as strings; one that fails to parse becomes a zero-height column and a
        // toast shows the error, so the other columns still draw.
        for (DeviceTypeSale sales : deviceTypeSales)
        {
            try
            {
                data.add(new ValueDataEntry(sales.display_name, Float.valueOf(sales.value)));
            }
            catch (NumberFormatException exception)
            {
                exception.printStackTrace();
                data.add(new ValueDataEntry(sales.display_name, 0));
                Toast.makeText(activity, exception.toString(), Toast.LENGTH_LONG).show();
            }

        }
        Column column = cartesian.column(data);

        // Tooltip sits centred below the hovered column, offset 5 downward, with the value shown
        // after a dollar sign.
        column.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("${%Value}{groupsSeparator: }");

        cartesian.animation(true);
        // getTodayDate supplies today's start and end at indices 0 and 1; only an exact match on
        // both gives the Today title, so any other range, even one that includes today, is
        // labelled with its two dates.
        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date))
            cartesian.title("Today\\'s Total Revenue " + getTotalValue(deviceTypeSales));
        else
            cartesian.title(start_date + " to " + end_date + " Total Revenue " + getTotalValue(deviceTypeSales));

        // Fixes the axis floor at zero so every column rises from the same base.
        cartesian.yScale().minimum(0d);

        cartesian.yAxis(0).labels().format("${%Value}{groupsSeparator: }");

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        cartesian.yAxis(0).title("Amount");
        cartesian.xAxis(0).title("Device Type");

        graph.setChart(cartesian);
        showProgress(false);
        // Clearing parent drops whatever view was shown before, list or older chart, and puts the
        // new chart in its place.
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    /**
     * The dialog ignores back presses and outside taps, so the user must choose: Cancel only
     * closes it, Retry repeats the request with the stored dates.
     */
    private void error(String error)
    {
        new AlertDialog.Builder(activity).setTitle("Alert").setMessage(error).setPositiveButton("Cancel", null)
                .setNegativeButton("Retry", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        load(start_date, end_date);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Unparseable values are skipped rather than failing the total, and a null list gives $0.00;
     * for values 12.5, abc and 7 the result is $19.50. String.format uses the default locale, so
     * the decimal mark follows the device setting.
     */
    private String getTotalValue(List<DeviceTypeSale> deviceTypeSales)
    {
        if (deviceTypeSales == null) return "$0.00";
        float total = 0;
        for (DeviceTypeSale deviceType : deviceTypeSales)
        {
            try
            {
                total += Float.valueOf(deviceType.value);
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return "$" + String.format("%.2f", total);
    }

    /**
     * isGraph flips only inside showGraph or showList after their null checks, so a failed or
     * missing load keeps the flag unchanged.
     */
    public void toggleView()
    {
        if (isGraph) showList(deviceTypeSales);
        else showGraph(deviceTypeSales);
    }

    private void showList(List<DeviceTypeSale> deviceTypeSales)
    {
        if (deviceTypeSales == null) return;

        isGraph = false;
        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The shared layout's progress bar serves the chart, so it is hidden here where only a
        // list is placed.
        constraintLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        LinearLayout headingView = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_main_menu_header, null);
        TextView headingTv = headingView.findViewById(R.id.tvHeading);
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        constraintLayout.addView(listView);
        // The heading scrolls as the first row; ListView wraps the adapter around it, so positions
        // handed to the adapter still start at the first sale.
        listView.addHeaderView(headingView);
        listView.setAdapter(new adapter(deviceTypeSales));

        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date))
            headingTv.setText("Today's Total Revenue " + getTotalValue(this.deviceTypeSales));
        else
            headingTv.setText(start_date + " to " + end_date + " Total Revenue " + getTotalValue(this.deviceTypeSales));

        showProgress(false);
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    /**
     * Each row shows a sale's display name and its getValue text, reusing convertView when the
     * list offers one.
     */
    class adapter extends BaseAdapter
    {
        List<DeviceTypeSale> transactionSales;

        public adapter(List<DeviceTypeSale> transactionSales)
        {
            this.transactionSales = transactionSales;
        }

        @Override
        public int getCount()
        {
            return transactionSales.size();
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; the list relies on positions, not ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = View.inflate(activity, R.layout.view_holder_list_payment_method, null);


            TextView titleTv = convertView.findViewById(R.id.tvTitle);
            TextView revenueTv = convertView.findViewById(R.id.tvValue);

            DeviceTypeSale deviceTypeSale = getItem(position);

            if (deviceTypeSale != null)
            {
                titleTv.setText(deviceTypeSale.display_name);
                revenueTv.setText(deviceTypeSale.getValue());
            }

            return convertView;
        }

        @Override
        public DeviceTypeSale getItem(int position)
        {
            return transactionSales.get(position);
        }
    }

    /**
     * Keeps its own copies of the dates, so the query uses the values given at creation even if
     * the outer fields change before it runs.
     */
    class load extends AsyncTask<Void, Void, Void>
    {
        String start_date, end_date, response;
        List<DeviceTypeSale> deviceTypeSaleList;

        public load(String start_date, String end_date)
        {
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the fetch, so the progress bar is visible while the
            // request is pending.
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            DeviceTypePHPConnection deviceTypePHPConnection = new DeviceTypePHPConnection();
            // Runs off the UI thread, so the network call and the sort do not block the screen;
            // the user id is read from Saves on each load.
            deviceTypeSaleList = deviceTypePHPConnection.getDeviceTypeSales(activity, Saves.getInt(activity, Saves.KEYS.USER_ID), start_date, end_date);
            // A null response from the connection is taken to mean no network, so the error dialog
            // always has a message.
            response = deviceTypePHPConnection.response == null ? "Check internet connection" : deviceTypePHPConnection.response;
            // Highest revenue first
            if (deviceTypeSaleList != null)
                Collections.sort(deviceTypeSaleList, new Comparator<DeviceTypeSale>()
                {
                    @Override
                    public int compare(DeviceTypeSale o1, DeviceTypeSale o2)
                    {
                        try
                        {
                            // Compares o2 to o1 so larger values come first; if either value fails
                            // to parse the pair counts as equal, and because Collections.sort is
                            // stable such items keep their fetched order.
                            return Float.valueOf(o2.value).compareTo(Float.valueOf(o1.value));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            showProgress(false);
            // Assigns the outer list before branching, so a failed load also clears the stored
            // data and later toggles do nothing until a retry succeeds.
            if ((deviceTypeSales = deviceTypeSaleList) == null) error(response);
            else if (isGraph) showGraph(deviceTypeSaleList);
            else showList(deviceTypeSaleList);
            super.onPostExecute(aVoid);
        }
    }

}
