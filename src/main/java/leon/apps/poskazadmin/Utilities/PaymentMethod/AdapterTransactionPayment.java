/*
 * Lists the payments recorded so far against a transaction, each row showing the method's image
 * and name and the paid amount. A payment carries only a method ID, so getView looks the method up
 * in DatabasePaymentMethod each time a row is bound. PaymentMethodManager shares the list with
 * this adapter, appends to it and then calls notifyDataSetChanged.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Database.DatabasePaymentMethod;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;

public class AdapterTransactionPayment extends BaseAdapter {
    Activity activity;
    List<TransactionPayment> transactionPaymentList;
    public AdapterTransactionPayment(Activity activity, List<TransactionPayment> transactionPaymentList){
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a given
        // list is kept by reference so the caller's additions appear after notifyDataSetChanged.
        this.transactionPaymentList = transactionPaymentList == null ? new ArrayList<TransactionPayment>(): transactionPaymentList;
    }
    @Override
    public int getCount() {
        return transactionPaymentList.size();
    }

    @Override
    public TransactionPayment getItem(int i) {
        return transactionPaymentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null)
            view = View.inflate(activity, R.layout.item_view_transaction_payment, null);

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView tvMethod = view.findViewById(R.id.tvMethod);
        TextView tvPrice = view.findViewById(R.id.tvPrice);

        TransactionPayment transactionPayment = getItem(i);
        if(transactionPayment!=null){
            // One database lookup per bound row; if no method matches the ID, the image and name
            // keep whatever the row showed before while the amount is still set.
            PaymentMethod paymentMethod = new DatabasePaymentMethod(activity).getPaymentMethodByID(transactionPayment.payment_method);
            if(paymentMethod != null) {
                new ImageManager(activity).load(paymentMethod.image_url, imageView);
                tvMethod.setText(paymentMethod.payment_method_name);
            }
            tvPrice.setText(transactionPayment.getAmount());
        }

        return view;
    }
}
