/*
 * Builds a panel that fetches product sales for a date range in the background and shows them in
 * one of two ways: a list sorted by name with a total header, or an AnyChart column chart. load
 * stores the dates and starts the load task. The task shows a progress bar inside parent, then
 * fetches and sorts the sales. It then saves the list in productSaleList and draws it in the
 * current mode, or shows an error dialog whose Retry repeats load with the saved dates. toggleView
 * switches modes by redrawing from that saved list. isGraph starts false, so the first result
 * appears as a list.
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
import leon.apps.poskazadmin.Utilities.Connection.PHP.Product.ProductPHPConnection;
import leon.apps.poskazadmin.Utilities.Date.DateSelector;
import leon.apps.poskazadmin.Utilities.Product.ProductSale;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class SalesByProduct {
    Activity activity;
    boolean loadedInitially = false;
    /**
     * main wraps parent. parent is centred and holds the progress bar and the drawn list or chart
     * view, and each draw clears it first.
     */
    LinearLayout main;
    LinearLayout parent;
    /**
     * Records which mode was drawn last, so onPostExecute redraws a reload in the same mode and
     * toggleView knows which way to switch.
     */
    private boolean isGraph = false;

    public SalesByProduct(Activity activity) {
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
     * The dates are kept in fields so the error dialog's Retry and the title or heading text can
     * reuse them; each call starts a new task.
     */
    public void load(String start_date, String end_date) {
        loadedInitially = true;
        this.start_date = start_date;
        this.end_date = end_date;
        new load(start_date, end_date).execute();

    }

    /**
     * Created once in the constructor and only ever added to or removed from parent.
     */
    ProgressBar progressBar;

    /**
     * The bar is detached first if it is attached, so adding it never meets a view that already
     * has a parent, and calling with true twice still leaves one copy.
     */
    private void showProgress(boolean visible) {
        if (progressBar.getParent() != null) {
            parent.removeView(progressBar);
        }
        if (visible) {
            parent.addView(progressBar);
        } else {
            parent.removeView(progressBar);
        }
    }

    /**
     * A null list returns at once and leaves isGraph and the shown view unchanged.
     */
    private void showGraph(List<ProductSale> productSaleList) {
        if (productSaleList == null) return;
        isGraph = true;
        View view = ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        AnyChartView anyChartView = view.findViewById(R.id.any_chart_view);
        showProgress(false);

        anyChartView.setProgressBar(view.findViewById(R.id.progress_bar));
        Cartesian cartesian = AnyChart.column();

        List<DataEntry> data = new ArrayList<>();
        // Each value string is parsed as a float. A value that does not parse is charted as 0 and
        // its exception is shown in a toast, so one bad row does not stop the chart from being
        // built.
        for (ProductSale name : productSaleList) {
            try {
                data.add(new ValueDataEntry(name.name, Float.valueOf(name.value)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                data.add(new ValueDataEntry(name.name, 0));
                Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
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
        // The title reads as today's revenue only when both ends of the range equal the pair from
        // DateSelector.getTodayDate(); any other range prints the start and end dates.
        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date)) {
            cartesian.title("Today\\'s Total Revenue " + getTotalValue(productSaleList));
        } else {
            cartesian.title(start_date + " to " + end_date + " Total Revenue " + getTotalValue(productSaleList));
        }
        // Fixes the y axis at zero, so bars start from a zero baseline even when every value is
        // large.
        cartesian.yScale().minimum(0d);
        cartesian.yAxis(0).labels().format("${%Value}{groupsSeparator: }");
        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        cartesian.yAxis(0).title("Amount");
        cartesian.xAxis(0).title("Product");

        anyChartView.setChart(cartesian);
        showProgress(false);
        // Clearing parent removes the progress bar and any earlier list or chart before the new
        // chart is added.
        parent.removeAllViews();
        parent.addView(view);
    }

    String start_date, end_date;

    /**
     * Cancel only closes the dialog. Retry calls load again with the last requested dates, which
     * starts a fresh task. The dialog cannot be dismissed by the back button.
     */
    private void error(String error) {
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(error)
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
     * Adds every value that parses as a float and skips the rest, so values 12.5, abc and 3 give
     * $15.50, and a null list gives $0.00. String.format is used without a locale, so the decimal
     * mark follows the device default.
     */
    private String getTotalValue(List<ProductSale> productSaleList) {
        if (productSaleList == null) return "$0.00";
        float total = 0;
        for (ProductSale sale : productSaleList) {
            try {
                total += Float.valueOf(sale.value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "$" + String.format("%.2f", total);
    }

    /**
     * Set by every finished load, and set to null when the fetch returned no list. After a
     * failure, toggleView draws nothing until a later load succeeds.
     */
    List<ProductSale> productSaleList;

    /**
     * Each show method sets isGraph itself, so repeated calls alternate between chart and list.
     */
    public void toggleView() {
        if (isGraph) {
            showList(productSaleList);
        } else {
            showGraph(productSaleList);
        }
    }

    /**
     * Rows reuse convertView when one is given and show the sale's name and its price summary;
     * getItem returns the entry at that position in the list passed in.
     */
    class adapter extends BaseAdapter {
        List<ProductSale> productSales;

        public adapter(List<ProductSale> productSales) {
            this.productSales = productSales;
        }


        @Override
        public int getCount() {
            return productSales.size();
        }

        @Override
        public ProductSale getItem(int position) {
            return productSales.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.view_holder_list_payment_method, null);
            }

            TextView tvTitle, tvValue;
            tvTitle = convertView.findViewById(R.id.tvTitle);
            tvValue = convertView.findViewById(R.id.tvValue);
            ProductSale item = getItem(position);
            if (item != null) {
                tvTitle.setText(item.name);
                tvValue.setText(item.getPriceSummary());

            }
            return convertView;
        }
    }


    /**
     * Reuses the chart holder layout as a container with its spinner hidden and adds a ListView to
     * it. The list's header row shows the same today-or-range total that the chart uses as its
     * title.
     */
    private void showList(List<ProductSale> productSaleList) {
        if (productSaleList == null) return;
        isGraph = false;
        View view = ConstraintLayout.inflate(activity, R.layout.main_menu_graph_view_holder, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        LinearLayout llHeading;
        llHeading = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_main_menu_header, null);
        TextView tvHeading = llHeading.findViewById(R.id.tvHeading);
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ConstraintLayout) view).addView(listView);
        listView.addHeaderView(llHeading);
        listView.setAdapter(new adapter(productSaleList));
        if (DateSelector.getTodayDate()[0].equals(start_date) && DateSelector.getTodayDate()[1].equals(end_date)) {
            tvHeading.setText("Today's Total Revenue " + getTotalValue(productSaleList));
        } else {
            tvHeading.setText(start_date + " to " + end_date + " Total Revenue " + getTotalValue(productSaleList));
        }


        showProgress(false);
        parent.removeAllViews();
        parent.addView(view);
    }

    /**
     * Keeps its own copies of the dates and result, so each task works on the range it was started
     * with even if load is called again meanwhile.
     */
    class load extends AsyncTask<Void, Void, Void> {
        List<ProductSale> productSaleList;

        String response;
        String start_date;
        String end_date;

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
            ProductPHPConnection connection = new ProductPHPConnection();
            productSaleList = connection.getProductSale(activity, Saves.getInt(activity, Saves.KEYS.USER_ID), start_date, end_date);
            // When the connection leaves no response text, a connectivity hint is used as the
            // message for the error dialog.
            response = connection.response == null ? "Check internet connection" : connection.response;
            // Sorting by name runs on the background thread. If a comparison throws, for instance
            // on a null name, that pair counts as equal.
            if (productSaleList != null)
                Collections.sort(productSaleList, new Comparator<ProductSale>() {
                    @Override
                    public int compare(ProductSale productSale, ProductSale t1) {
                        try {
                            return productSale.name.compareTo(t1.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showProgress(false);
            // The assignment copies this task's result into the outer field before the null check.
            // A failed load therefore clears the saved list, and a successful one becomes what
            // toggleView draws.
            if ((SalesByProduct.this.productSaleList = productSaleList) == null) {
                error(response);
            } else {
                if (isGraph) showGraph(productSaleList);
                else showList(productSaleList);
            }

            super.onPostExecute(aVoid);
        }
    }
}
