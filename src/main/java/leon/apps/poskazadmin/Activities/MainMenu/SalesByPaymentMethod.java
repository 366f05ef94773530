/*
 * Shows revenue per payment method for a date range, as a list under a total heading or as a
 * column chart, swapped inside a container built in code. Constructing it already starts a fetch
 * for today's range; later load calls refetch for other dates. A background task asks the
 * connection for the sales of the saved user id, then on the UI thread stores the result and draws
 * the view isGraph selects. On failure it opens an alert whose Retry repeats the last request.
 * Sales are drawn in the order the connection returns them, unsorted.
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
import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Connection.PHP.PaymentMethod.PaymentMethodPHPConnection;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethodSale;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class SalesByPaymentMethod
{
    Activity activity;
    /**
     * parent is the only child of main and the one container whose contents change between
     * progress bar, list and chart.
     */
    LinearLayout main, parent;
    ProgressBar progressBar;

    String start_date, end_date;
    /**
     * Holds the latest finished result, or null after a failed fetch; toggleView redraws from it
     * without fetching again.
     */
    List<PaymentMethodSale> paymentMethodSaleList;
    /**
     * Starts false, so the first successful load shows the list.
     */
    boolean isGraph = false;

    /**
     * Unlike a constructor that only builds views, this one ends by starting the first load for
     * today, so the activity must be ready to show a progress bar and possibly an alert right
     * away.
     */
    public SalesByPaymentMethod(Activity activity)
    {
        this.activity = activity;
        main = new LinearLayout(activity);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        parent = new LinearLayout(activity);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        main.addView(parent);
        parent.setGravity(Gravity.CENTER);

        progressBar = new ProgressBar(activity);
        load(DateSelector.getTodayDate()[0], DateSelector.getTodayDate()[1]);
    }

    /**
     * Stores the dates before starting the task, so the Retry button and the title logic see the
     * range currently being requested.
     */
    public void load(String start_date, String end_date)
    {
        this.start_date = start_date;
        this.end_date = end_date;
        new load(start_date, end_date).execute();
    }

    /**
     * A view with a parent cannot be added again, so the bar is detached first whether it is being
     * shown or hidden.
     */
    private void showProgress(boolean show)
    {
        if (progressBar.getParent() != null)
            parent.removeView(progressBar);

        if (show) parent.addView(progressBar);
        else parent.removeView(progressBar);
    }

    /**
     * Does nothing while the stored list is null, because both draw methods return before changing
     * isGraph.
     */
    public void toggleView()
    {
        if (isGraph) showList(paymentMethodSaleList);
        else showGraph(paymentMethodSaleList);
    }

    /**
     * Called from toggleView and from a finished load; a null list leaves the screen and flag
     * untouched.
     */
    private void showGraph(List<PaymentMethodSale> paymentMethodSaleList)
    {
        if (paymentMethodSaleList == null) return;

        isGraph = true;

        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        AnyChartView graph = constraintLayout.findViewById(R.id.any_chart_view);


        showProgress(false);
        graph.setProgressBar(constraintLayout.findViewById(R.id.progress_bar));
        Cartesian cartesian = AnyChart.column();
        List<DataEntry> data = new ArrayList<>();

        // Amounts come as strings; a bad one is plotted as 0 and reported in a toast instead of
        // dropping the column or aborting the chart.
        for (PaymentMethodSale sales : paymentMethodSaleList)
        {
            try
            {
                data.add(new ValueDataEntry(sales.name, Float.valueOf(sales.value)));
            }
            catch (NumberFormatException exception)
            {
                exception.printStackTrace();
                data.add(new ValueDataEntry(sales.name, 0));
                Toast.makeText(activity, exception.toString(), Toast.LENGTH_LONG).show();
            }

        }
        Column column = cartesian.column(data);

        column.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("${%Value}{groupsSeparator: }");

        cartesian.animation(true);
        // Only a range equal to both parts of getTodayDate gets the Today title; a range of
        // yesterday to today, for example, shows both dates.
        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date))
            cartesian.title("Today\\'s Total Revenue " + getTotalValue(paymentMethodSaleList));
        else
            cartesian.title(start_date + " to " + end_date + " Total Revenue " + getTotalValue(paymentMethodSaleList));

        // Keeps the axis starting at zero so bar heights are proportional to revenue.
        cartesian.yScale().minimum(0d);

        cartesian.yAxis(0).labels().format("${%Value}{groupsSeparator: }");

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        cartesian.yAxis(0).title("Amount");
        cartesian.xAxis(0).title("Payment Method");

        // The chart is bound before parent swaps views, so the new layout arrives fully
        // configured.
        graph.setChart(cartesian);
        showProgress(false);
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    private void error(String error)
    {
        // Not cancelable, so back or an outside tap cannot dismiss it; Retry calls load with the
        // stored dates and therefore repeats exactly the failed range.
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
     * Skips values that fail to parse and returns $0.00 for a null list; for values 40, 2.5 and x
     * it gives $42.50, with the decimal mark taken from the default locale.
     */
    private String getTotalValue(List<PaymentMethodSale> paymentMethodSaleList)
    {
        if (paymentMethodSaleList == null) return "$0.00";
        float total = 0;
        for (PaymentMethodSale paymentMethodSale : paymentMethodSaleList)
        {
            try
            {
                total += Float.valueOf(paymentMethodSale.value);
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return "$" + String.format("%.2f", total);
    }

    /**
     * Hides the layout's chart progress bar and puts a ListView with a total heading in its place.
     */
    private void showList(List<PaymentMethodSale> paymentMethodSalesList)
    {
        if (paymentMethodSalesList == null) return;

        isGraph = false;
        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        constraintLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        LinearLayout headingView = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_main_menu_header, null);
        TextView headingTv = headingView.findViewById(R.id.tvHeading);
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        constraintLayout.addView(listView);
        // The heading is added as the list's first row; ListView offsets positions for it, so the
        // adapter indexes the sales list directly.
        listView.addHeaderView(headingView);
        listView.setAdapter(new adapter(paymentMethodSalesList));

        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date))
            headingTv.setText("Today's Total Revenue " + getTotalValue(paymentMethodSalesList));
        else
            headingTv.setText(start_date + " to " + end_date + " Total Revenue " + getTotalValue(paymentMethodSalesList));

        showProgress(false);
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    /**
     * Binds each payment method's name and its getValue text into the shared row layout, reusing
     * recycled rows.
     */
    class adapter extends BaseAdapter
    {
        List<PaymentMethodSale> paymentMethodSales;

        public adapter(List<PaymentMethodSale> paymentMethodSales)
        {
            this.paymentMethodSales = paymentMethodSales;
        }

        @Override
        public int getCount()
        {
            return paymentMethodSales.size();
        }

        @Override
        public long getItemId(int position)
        {
            // No stable ids are used, so every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = View.inflate(activity, R.layout.view_holder_list_payment_method, null);


            TextView methodName = convertView.findViewById(R.id.tvTitle);
            TextView revenueTv = convertView.findViewById(R.id.tvValue);

            PaymentMethodSale paymentMethodSale = getItem(position);

            if (paymentMethodSale != null)
            {
                methodName.setText(paymentMethodSale.name);
                revenueTv.setText(paymentMethodSale.getValue());
            }


            return convertView;
        }

        @Override
        public PaymentMethodSale getItem(int position)
        {
            return paymentMethodSales.get(position);
        }
    }

    /**
     * Copies the dates at creation, so a later load call cannot change the range an
     * already-started task asks for.
     */
    class load extends AsyncTask<Void, Void, Void>
    {
        String start_date, end_date, response;
        List<PaymentMethodSale> paymentMethodSaleList;

        public load(String start_date, String end_date)
        {
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        protected void onPreExecute()
        {
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Runs off the UI thread; the user id is read from Saves each time, so a different
            // saved user changes the next fetch.
            PaymentMethodPHPConnection paymentMethodPHPConnection = new PaymentMethodPHPConnection();
            paymentMethodSaleList = paymentMethodPHPConnection.getPaymentMethodSale(activity, Saves.getInt(activity, Saves.KEYS.USER_ID), start_date, end_date);
            // Falls back to a fixed network message when the connection left no response, so error
            // never gets a null message.
            response = paymentMethodPHPConnection.response == null ? "Check internet connection" : paymentMethodPHPConnection.response;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            showProgress(false);
            // The inner field shares the outer field's name, so the outer class is named
            // explicitly; a failed fetch stores null and disables toggling until a retry succeeds.
            if ((SalesByPaymentMethod.this.paymentMethodSaleList = paymentMethodSaleList) == null) error(response);
            else if (isGraph) showGraph(paymentMethodSaleList);
            else showList(paymentMethodSaleList);
            super.onPostExecute(aVoid);
        }
    }
}
