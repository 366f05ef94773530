/*
 * Turns a transaction into a plain-text receipt and passes it to another app through an Android
 * ACTION_SEND intent. print builds the text with processReceipt, then starts the send activity
 * from the held activity.
 */
package leon.apps.poskazadmin.Utilities.DefaultAndroidPrinter;

import android.app.Activity;
import android.content.Intent;

import leon.apps.poskazadmin.Utilities.Date.processDate;
import leon.apps.poskazadmin.Utilities.Transaction.Transaction;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionChild;
import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;

public class PrinterManager {

    Activity activity;

    final String BtDevice = "10:00:E8:6B:E2:5A";
    final String printerIpAddress = "192.168.9.150";
    final String printerPort = "9100";

    final String usbDeviceID = "1002";
    final String usbProductID = "20497";
    final String usbVendorId = "1046";


    public PrinterManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing prints here directly. The receipt goes out as EXTRA_TEXT with type text/plain, and
     * the receiving app decides what to do with it.
     */
    public void print(Transaction transaction) {
        String strOutput = processReceipt(transaction);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, strOutput);
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    /**
     * The receipt as plain text: id and date, one line per item, the total, each payment and the
     * change.
     */
    private String processReceipt(Transaction transaction) {
        // processDate formats the creation date, and the two newlines leave a blank line before
        // the items.
        String strOutput = "Transaction " + transaction.transaction_id + "\n" + new processDate().getDateSummary(transaction.date_created) + "\n\n";
        // Null item or payment lists are skipped, so a bare transaction still yields the header,
        // total and change lines.
        if (transaction.transactionChildren != null)
            for (TransactionChild child : transaction.transactionChildren)
                strOutput += child.product_name + " x " + child.quantity + " = " + child.getTotalPrice() + "\n";
        strOutput += "\nTotal $" + transaction.total_price + "\n";
        if (transaction.transactionPayments != null)
            for (TransactionPayment payment : transaction.transactionPayments)
                strOutput += payment.payment_method_name + " " + payment.getAmount() + "\n";
        // Change is forced to two decimals, so 3.5 prints as 3.50, unlike the total, which is
        // appended as it stands.
        strOutput += "Change $" + String.format("%.2f", transaction.getChange());
        return strOutput;
    }
}
