/*
 * Feeds a list of Transaction objects to a ListView, one row per transaction built from the
 * transaction_adapter layout. TransactionManager creates it over the fetched list and reads the
 * tapped row back through getItem. The constructor keeps the list reference it is given and makes
 * no copy.
 */
package leon.apps.poskazadmin.Utilities.Transaction;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Date.processDate;

public class Adapter extends BaseAdapter {

    Activity activity;
    List<Transaction> transactionList;

    public Adapter(List<Transaction> transactionList, Activity activity){
        this.activity = activity;
        this.transactionList = transactionList;
    }

    @Override
    public int getCount() {
        return transactionList.size();
    }

    @Override
    public Transaction getItem(int i) {
        return transactionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so taps are resolved by position through getItem instead.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is, and a new one is inflated only when the view is null.
        if(view ==null) view = View.inflate(activity, R.layout.transaction_adapter, null);

        TextView tvID = (TextView) view.findViewById(R.id.tvTransactionID);
        TextView tvTotalPrice = (TextView) view.findViewById(R.id.tvTotalPrice);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvProducts = (TextView) view.findViewById(R.id.tvProducts);
        TextView tvPaymentMethod = (TextView)view.findViewById(R.id.tvPaymentMethod);

        Transaction t = getItem(i);

        if(t != null){
            tvID.setText(t.transaction_id);
            tvTotalPrice.setText(t.total_price);
            tvDate.setText(new processDate().getDateSummary(t.date_created));
            // The row shows the number of line items, e.g. three children give "3 products".
            if(t.transactionChildren != null) tvProducts.setText(t.transactionChildren.size()+" products");
            else tvProducts.setText("0 Products");

        }

        return view;
    }
}
