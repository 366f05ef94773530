/*
 * Backs the payment-method picker list: each row shows a PaymentMethod's name and loads its
 * image_url through ImageManager. Rows are reused when the ListView passes back a recycled view.
 * The adapter reads the list it was given, so later changes to that list show after
 * notifyDataSetChanged.
 */
package leon.apps.poskazadmin.Utilities.PaymentMethod;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.ImageManager.ImageManager;

public class Adapter extends BaseAdapter{
    Activity activity;
    /**
     * Kept by reference; a null list makes getCount throw.
     */
    List<PaymentMethod> paymentMethodList;
    public Adapter(Activity activity,List<PaymentMethod> paymentMethodList){
        this.activity = activity;
        this.paymentMethodList = paymentMethodList;
    }
    @Override
    public int getCount() {
        return paymentMethodList.size();
    }

    @Override
    public PaymentMethod getItem(int i) {
        return paymentMethodList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same ID, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating only when no recycled row is given keeps scrolling cheap; a reused row keeps
        // its old text and image if the item is null.
        if(view == null){
            view = View.inflate(activity, R.layout.item_view_payment_method, null);
        }
        TextView textView = view.findViewById(R.id.textView);
        ImageView imageView = view.findViewById(R.id.imageView);

        PaymentMethod paymentMethod = getItem(i);
        if(paymentMethod != null){
            textView.setText(paymentMethod.payment_method_name);
            new ImageManager(activity).load(paymentMethod.image_url, imageView);
        }

        return view;
    }
}
