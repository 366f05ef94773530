package leon.apps.poskazadmin.Activities.Transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import leon.apps.poskazadmin.R;

public class ViewTransactionsActivity extends AppCompatActivity {
    /**
     * Puts the date range in the "start_date" and "end_date" extras. A null activity makes it
     * return at once.
     */
    public static void open(String startDate, String endDate, int branch_id, int user_id, Activity activity){
        if (activity == null) return;

        Intent i = new Intent(activity, ViewTransactionsActivity.class);
        i.putExtra("start_date",startDate);
        i.putExtra("end_date",endDate);
        i.putExtra("start_date",startDate);
        i.putExtra("start_date",startDate);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_transactions);

    }
}
