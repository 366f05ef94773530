/*
 * Builds a stock view that an activity can embed by adding main: load() runs LoadTask, which
 * fetches products off the main thread, then renders them as a column chart or as a list under a
 * header. Both views show the total stock value, summed as price times quantity. isGraph records
 * the current view; toggleView redraws the other one from the last fetched productSaleList without
 * a new request, and a failed load offers a retry that calls load again. The spinner and every
 * rendered view live inside parent, which is cleared before a new chart or list is added.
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
import leon.apps.poskazadmin.Utilities.Connection.PHP.Product.ProductPHPConnection;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Saves.Saves;

public class AvailableStock {

    Activity activity;

    ProgressBar progressBar;
    /**
     * main is the outer root; parent sits inside it, centred, and holds whichever of the spinner,
     * chart or list is showing.
     */
    LinearLayout parent, main;

    /**
     * Holds the last fetch result for toggleView; it is null before the first load and after a
     * failed one.
     */
    List<Product> productSaleList;

    boolean loadedInitially = false;

    /**
     * Starts false, so the first successful load renders the list.
     */
    private boolean isGraph = false;


    public AvailableStock (Activity activity){

        this.activity = activity;

        main = new LinearLayout(activity);
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        parent = new LinearLayout(activity);
        parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        main.addView(parent);
        parent.setGravity(Gravity.CENTER);


        progressBar = new ProgressBar(activity);
    }

    public void load(){
        loadedInitially = true;
        new LoadTask().execute();
    }

    private void showProgress (boolean show){

        // The spinner is detached first because adding a view that already has a parent throws.
        if (progressBar.getParent() != null)
            parent.removeView(progressBar);

        if (show){
            parent.addView(progressBar);
        }
        else {
            parent.removeView(progressBar);
        }

    }


    private void showGraph (List<Product> list){

        if (list == null){
            return;
        }

        // Set before building the chart so the next toggleView switches back to the list.
        isGraph = true;

        ConstraintLayout constraintLayout = (ConstraintLayout)ConstraintLayout.inflate(activity,R.layout.main_menu_graph_view_holder,null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        AnyChartView anyChartView = (AnyChartView)constraintLayout.findViewById(R.id.any_chart_view);


        showProgress(false);
        // The chart view drives the holder layout's own progress bar while the chart renders.
        anyChartView.setProgressBar(constraintLayout.findViewById(R.id.progress_bar));


        Cartesian cartesian = AnyChart.column();

        List<DataEntry> productList = new ArrayList<>();

        // Each product becomes one column, with its name on the x axis and its quantity as the
        // value.
        for (Product product : list){
            productList.add(new ValueDataEntry(product.product_name,product.quantity));
        }

        Column column = cartesian.column(productList);

        column.tooltip()
                .titleFormat("{%X}")
                .position(Position.CENTER_BOTTOM)
                .anchor(Anchor.CENTER_BOTTOM)
                .offsetX(0d)
                .offsetY(5d)
                .format("${%Value}{groupsSeparator: }");


        cartesian.animation(true);
        // The title carries the summed value; for example prices "2.50" and "4" with quantities 2
        // and 3 give "$17.00".
        cartesian.title("Total Value of stock "+getTotalValue(list));


        cartesian.yScale().minimum(0d);

        cartesian.yAxis(0).labels().format("${%Value}{groupsSeparator: }");

        cartesian.tooltip().positionMode(TooltipPositionMode.POINT);
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        cartesian.yAxis(0).title("Amount");
        cartesian.xAxis(0).title("Available Stock");

        anyChartView.setChart(cartesian);

        showProgress(false);

        // Clearing parent drops the spinner or the previous list or chart before the new holder is
        // added.
        parent.removeAllViews();
        parent.addView(constraintLayout);


    }

    private void error (String error){

        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(error)
                .setPositiveButton("Cancel",null)
                .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        load();
                    }
                })
                .setCancelable(false)
                .show();

    }


    private String getTotalValue (List<Product> list){

        if (list == null){
            return "$0.00";
        }

        float val = 0;

        for (Product product : list){
            try {

                // Price is stored as text and parsed here; a price that fails to parse is logged
                // and adds nothing to the total.
                float val1 = Float.valueOf(product.price);
                float val2 = product.quantity;

                val+= (val1*val2);

            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        // The sum is formatted to two decimals with a leading dollar sign.
        String total = "$"+String.format("%.2f",val);

        return total;
    }

    public void toggleView(){


        // If no load has succeeded the list is null and both show methods return without changing
        // the view or the flag.
        if (isGraph)
            showList(productSaleList);
        else
            showGraph(productSaleList);


    }

    private void showList (List<Product> list){


        if (list == null){
            return;
        }

        isGraph = false;

        ConstraintLayout constraintLayout = (ConstraintLayout)ConstraintLayout.inflate(activity,R.layout.main_menu_graph_view_holder,null);
        constraintLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // In list mode the holder's chart progress bar is hidden and a ListView is added into the
        // same holder.
        constraintLayout.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        LinearLayout header = (LinearLayout)LinearLayout.inflate(activity,R.layout.view_holder_main_menu_header,null);
        TextView tvHeader = (TextView)header.findViewById(R.id.tvHeading);

        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        constraintLayout.addView(listView);

        // The header row carries the total value text and scrolls with the items.
        listView.addHeaderView(header);
        listView.setAdapter(new ProductListAdapter(list));


        tvHeader.setText("Total Value of stock "+ getTotalValue(list));
        showProgress(false);

        parent.removeAllViews();
        parent.addView(constraintLayout);

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker;
     * productList and response carry the result from the worker back to the UI thread.
     */
    class LoadTask extends AsyncTask<Void,Void,Void>{

        List<Product> productList;
        String response;

        @Override
        protected void onPreExecute() {
            showProgress(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            ProductPHPConnection productPHPConnection = new ProductPHPConnection();

            // Category ID -1 and the saved USER_ID are passed as given; a null result means the
            // request failed.
            productList = productPHPConnection.getProductsByCategoryID(activity,-1, Saves.getInt(activity,Saves.KEYS.USER_ID));

            // A null server response is replaced with a connection hint so the error dialog has
            // text.
            response = (productPHPConnection.response == null) ? "Check internet connection" : productPHPConnection.response ;

            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            showProgress(false);
            // Stored even when null, so a failed load also clears the data toggleView would draw.
            productSaleList = productList;

            // A null result opens the retry dialog; otherwise the current mode decides which view
            // is redrawn.
            if (productList == null){
                error(response);
            }
            else if (isGraph){
                showGraph(productList);
            }
            else
                showList(productList);

            super.onPostExecute(aVoid);
        }
    }


    /**
     * Feeds the list mode: each row uses R.layout.view_holder_list_payment_method, with the
     * product name as title and the quantity plus the price summary as value.
     */
    class ProductListAdapter extends BaseAdapter {


        List<Product> productList;

        public ProductListAdapter(List<Product> productList) {
            this.productList = productList;
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Product getItem(int i) {
            return productList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // All rows report id 0; rows are found only by position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            String title, subTitle;

            if (view == null){
                view = View.inflate(activity, R.layout.view_holder_list_payment_method,null);
            }

            TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            TextView tvValue = (TextView)view.findViewById(R.id.tvValue);

            Product product = getItem(i);

            if (product != null) {

                title = product.product_name;
                // For a quantity of 3 the value reads "3 (each " followed by getPriceSummary() and
                // ")".
                subTitle = product.quantity+" (each "+product.getPriceSummary()+")";


                tvTitle.setText(title);
                tvValue.setText(subTitle);
            }

            return view;
        }
    }





}
