/*
 * Fetches per-cashier sales totals for a date range on a background task and shows them either as
 * a sorted list or as a column chart, with the total revenue as heading or title. The `main` view
 * is built once in the constructor and handed to the pager. Every redraw replaces the children of
 * the inner `parent` layout, so `main` stays the same object. Calling load stores the range, sets
 * the loaded flag and starts the task. When the task finishes it stores the result list (null on
 * failure). Then it opens a retry dialog, or draws whichever mode `isGraph` selects. toggleView
 * redraws the stored list in the other mode without fetching again.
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
import leon.apps.poskazadmin.Utilities.Connection.PHP.Transaction.TransactionPHPConnection;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Saves.Saves;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionSale;

public class SalesByCashier {

    /**
     * Host activity. It is used as the context for every view and dialog built here.
     */
    Activity activity;
    LinearLayout main;
    /**
     * Centered container whose children are swapped for the spinner, the list or the chart.
     */
    LinearLayout parent;
    /**
     * A single spinner instance is reused for every load.
     */
    ProgressBar progressBar;
    /**
     * Last fetched result. It is null before the first load and after a failed one.
     */
    List<TransactionSale> transactionSaleList;
    /**
     * `isGraph` decides which mode a finished load draws. `loadedInitially` lets the pager skip
     * the automatic today load once any load has started.
     */
    boolean isGraph = false, loadedInitially = false;
    String start_date, end_date;

    public SalesByCashier(Activity activity) {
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
     * The range is stored before the task starts. The date button and the retry dialog read it
     * back even if this load fails.
     */
    public void load(String start_date, String end_date) {
        loadedInitially = true;
        this.start_date = start_date;
        this.end_date = end_date;
        new load(start_date, end_date).execute();
    }

    /**
     * Each call runs a new task instance, because an AsyncTask can be executed only once.
     */
    class load extends AsyncTask<Void, Void, Void> {

        String start_date, end_date, response;
        List<TransactionSale> transactionSaleList;

        public load(String start_date, String end_date) {
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TransactionPHPConnection p = new TransactionPHPConnection();
            // Runs off the UI thread. The user id comes from saved preferences.
            transactionSaleList = p.getTransactionSale(activity, Saves.getInt(activity, Saves.KEYS.USER_ID), start_date, end_date);
            // A null connection response is replaced by a connection hint, so the error dialog
            // always has text.
            response = p.response == null ? "Check internet connection" : p.response;
            if (transactionSaleList != null) {
                // Sorts by value, highest first. For example, values "12.5" and "40" order as 40,
                // then 12.5. If either value fails to parse, the pair compares as equal and keeps
                // its relative order.
                Collections.sort(transactionSaleList, new Comparator<TransactionSale>() {
                    @Override
                    public int compare(TransactionSale o1, TransactionSale o2) {
                        try {
                            return Float.valueOf(o2.value).compareTo(Float.valueOf(o1.value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so views can be changed here.
            showProgress(false);
            // The stored list is overwritten even when the fetch failed. After a failure,
            // toggleView has nothing to draw until a retry succeeds.
            SalesByCashier.this.transactionSaleList = transactionSaleList;
            if (SalesByCashier.this.transactionSaleList == null) {
                error(response);
            } else {
                if (isGraph) {
                    showGraph(transactionSaleList);
                } else {
                    showList(transactionSaleList);
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    private void showProgress(boolean b) {
        // Removing before re-adding keeps the one spinner from being added twice, which Android
        // rejects for a view that already has a parent.
        if (progressBar.getParent() != null) {
            parent.removeView(progressBar);
        }
        if (b) {
            parent.addView(progressBar);
        } else {
            parent.removeView(progressBar);
        }
    }

    private void showGraph(List<TransactionSale> transactionSaleList) {
        if (transactionSaleList == null) {
            return;
        }
        // The mode flag changes only after the null check, so a null list leaves the mode
        // unchanged.
        isGraph = true;

        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        AnyChartView anyChartView = constraintLayout.findViewById(R.id.any_chart_view);
        showProgress(false);
        // Sets the chart's own progress bar from the holder layout, separate from the shared
        // spinner.
        anyChartView.setProgressBar(constraintLayout.findViewById(R.id.progress_bar));
        Cartesian cartesian = AnyChart.column();
        List<DataEntry> data = new ArrayList<>();
        for (TransactionSale t : transactionSaleList) {
            try {
                // A value that is not a number is charted as 0 and reported in a toast, so the
                // chart still shows every cashier.
                data.add(new ValueDataEntry(t.display_name, Float.valueOf(t.value)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                data.add(new ValueDataEntry(t.display_name, 0));
                Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        Column column = cartesian.column(data);
        // Tooltip and axis labels use AnyChart format tokens: `{%X}` is the cashier name and
        // `{%Value}` is the amount.
        column.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("${%Value}{groupsSeparator: }");
        cartesian.animation(true);
        // The title says "today" only when both ends of the range match DateSelector's today pair.
        // Any other range is shown as "start to end".
        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date)) {
            cartesian.title("Today\\'s Total Revenue " + getTotalValue(SalesByCashier.this.transactionSaleList));
        } else {
            cartesian.title(start_date + " to " + end_date + " Total Revenue " + getTotalValue(SalesByCashier.this.transactionSaleList));
        }
        cartesian.yScale().minimum(0d);
        cartesian.yAxis(0).labels().format("${%Value}{groupsSeparator: }");
        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        cartesian.interactivity().hoverMode(HoverMode.BY_X);
        cartesian.yAxis(0).title("Amount");
        cartesian.xAxis(0).title("Cashier");

        anyChartView.setChart(cartesian);
        showProgress(false);
        // Clears the spinner or the previous list before the chart goes in.
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    private void error(String message) {
        // Non-cancelable, so the user must choose. "Cancel" only closes the dialog, while "Retry"
        // reloads the same stored range.
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(message)
                .setPositiveButton("Cancel", null)
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        load(start_date, end_date);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Adds up parsable values and skips bad ones, then formats to two decimals in the default
     * locale. For example, "10.5", "4.25" and "x" give "$14.75". A null list gives "$0.00".
     */
    private String getTotalValue(List<TransactionSale> transactionSaleList) {
        if (transactionSaleList == null) {
            return "$0.00";
        } else {
            float totalValue = 0;
            for (TransactionSale t : transactionSaleList) {
                try {
                    totalValue += Float.valueOf(t.value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return "$" + String.format("%.2f", totalValue);
        }
    }

    /**
     * Redraws from the stored list without a new fetch. With a null list both branches return at
     * once.
     */
    public void toggleView() {
        if (isGraph) {
            showList(transactionSaleList);
        } else {
            showGraph(transactionSaleList);
        }
    }

    private void showList(List<TransactionSale> transactionSaleList) {
        if (transactionSaleList == null) {
            return;
        }
        isGraph = false;

        // Reuses the chart holder layout for its frame and hides its progress bar, since a list
        // needs none.
        ConstraintLayout constraintLayout = (ConstraintLayout) ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        constraintLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_main_menu_header, null);
        TextView tvHeading = linearLayout.findViewById(R.id.tvHeading);

        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        constraintLayout.addView(listView);
        // The total sits in a header row, so it scrolls with the list.
        listView.addHeaderView(linearLayout);
        listView.setAdapter(new adapter(transactionSaleList));

        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date)) {
            tvHeading.setText("Today's Total Revenue " + getTotalValue(SalesByCashier.this.transactionSaleList));
        } else {
            tvHeading.setText(start_date + " to " + end_date + " Total Revenue " + getTotalValue(SalesByCashier.this.transactionSaleList));
        }

        showProgress(false);
        parent.removeAllViews();
        parent.addView(constraintLayout);
    }

    /**
     * Shows each cashier's name and value, in the order set by the sort in the background task.
     */
    class adapter extends BaseAdapter {

        List<TransactionSale> transactionSales;

        public adapter(List<TransactionSale> transactionSales) {
            this.transactionSales = transactionSales;
        }

        @Override
        public int getCount() {
            return transactionSales.size();
        }

        @Override
        public TransactionSale getItem(int i) {
            return transactionSales.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row returns the same id. Nothing here uses row ids.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused and only its text is reset.
            if (view == null) {
                view = View.inflate(activity, R.layout.view_holder_list_payment_method, null);
            }
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvValue = view.findViewById(R.id.tvValue);
            TransactionSale transactionSale = getItem(i);
            if (transactionSale != null) {
                tvTitle.setText(transactionSale.display_name);
                // Shows the entry's formatted getValue(), while sorting and totals parse the raw
                // `value` field.
                tvValue.setText(transactionSale.getValue());
            }
            return view;
        }
    }
}
