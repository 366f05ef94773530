/*
 * Stores the payments of transactions in their own SQLite file, one row per payment keyed by a
 * transaction ID, with amount, meta data and payment method all kept as text.
 * addTransactionPaymentList replaces the payments of one transaction by deleting that ID's rows
 * before inserting. The two readers rebuild TransactionPayment objects and parse the payment
 * method back to an integer. Every public method opens the database through the helper and closes
 * it before returning, and deleteAll is composed from getAllTransactions and delete.
 */
package leon.apps.poskazadmin.Utilities.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Transaction.TransactionPayment;

public class DatabaseTransactionPayment extends SQLiteOpenHelper {


/******************************************************************************************************************
 *
 *This is the database for transaction payments
 *
 ******************************************************************************************************************/

    private static String META_DATA  = "META_DATA";
    private static String TRANSACTION_ID  = "TRANSACTION_ID";
    private static String AMOUNT = "AMOUNT";
    private static String PAYMENT_METHOD = "PAYMENT_METHOD";

    /**
     * This shares its table name with the child helper. The separate file name keeps the two
     * tables apart.
     */
    private static String TABLE_NAME="transact";
    private static String DATABASE_NAME = "transaction_payment_new.db";
    private Context  mContext;


    public DatabaseTransactionPayment(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.mContext = context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {

        // There is no key or constraint, so inserting the same payment twice yields two rows.
        db.execSQL("create table "+TABLE_NAME+"("+TRANSACTION_ID+" text, "+AMOUNT+" text, "+
                META_DATA+" text, "+PAYMENT_METHOD+" text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }



    public void addTransactionPayment(TransactionPayment transactionPayment) {
        if (transactionPayment == null)return;

        ContentValues contentValues = new ContentValues();
        contentValues.put(TRANSACTION_ID, transactionPayment.transaction_id);
        // The amount is written as given and read back with getString, so it makes the round trip
        // as unchanged text.
        contentValues.put(AMOUNT, transactionPayment.amount);
        // A null meta_data is stored as NULL, so it comes back as null.
        contentValues.put(META_DATA, transactionPayment.meta_data);
        // The method becomes text, for example 2 becomes "2", and the readers turn it back with
        // Integer.valueOf.
        contentValues.put(PAYMENT_METHOD, transactionPayment.payment_method+"");


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);

        sqLiteDatabase.close();
    } //add transction payment


    public void addTransactionPaymentList(List<TransactionPayment> transactionPaymentList) {
        if (transactionPaymentList == null)return;

        if (transactionPaymentList.size() == 0) return;
        // Only the first element's ID is cleared, so the list is expected to belong to one
        // transaction. Elements with other IDs are appended beside any rows they already have.
        // Example: two stored rows for ID A plus a list of three for A leave three rows, not five.
        TransactionPayment transactionPayment0 = transactionPaymentList.get(0);

        // If the first element is null, nothing is deleted but the rest are still inserted. Null
        // elements are skipped by addTransactionPayment.
        if (transactionPayment0 != null) delete(transactionPayment0.transaction_id);
        for (TransactionPayment transactionPayment : transactionPaymentList)
            addTransactionPayment(transactionPayment);
    } //add transaction payment List


    public void delete(String transaction_ID) {
        // Removes all payments of one transaction. A null ID returns early, so rows stored with a
        // NULL ID stay.
        if (transaction_ID == null)return;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.delete(TABLE_NAME, TRANSACTION_ID + " = ? ", new String[] { transaction_ID + "" });

        sqLiteDatabase.close();
    }  //delete transaction Payment

    public ArrayList<TransactionPayment> getAllTransactions() {

        ArrayList<TransactionPayment> transactionPaymentList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase;


        // A database that cannot be opened yields an empty list.
        try {
            sqLiteDatabase = this.getReadableDatabase();
        } catch (SQLiteException e) {
            return transactionPaymentList;
        }


        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // In this class an IllegalStateException drops the row without printing anything, then
            // the loop moves on to the next row.
            try {
                TransactionPayment transactionPayment = new TransactionPayment();
                transactionPayment.transaction_id = cursor.getString(cursor.getColumnIndex(TRANSACTION_ID));
                transactionPayment.meta_data = cursor.getString(cursor.getColumnIndex(META_DATA));
                transactionPayment.amount = cursor.getString(cursor.getColumnIndex(AMOUNT));


                try {

                    // A NULL or non-numeric method throws NumberFormatException. The payment is
                    // still added, but its payment_method is not set from the row.
                    transactionPayment.payment_method  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(PAYMENT_METHOD)));

                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                transactionPaymentList.add(transactionPayment);


            }catch (IllegalStateException e){
            }
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return transactionPaymentList;

    } //get all transactions

    public List<TransactionPayment> getTransactionPaymentsByTransactionID(String transactionID) {
        ArrayList<TransactionPayment> transactionPaymentList = new ArrayList<>();

        // "= null" never matches, so a null ID yields no rows
        if (transactionID == null) return transactionPaymentList;

        SQLiteDatabase sqLiteDatabase;


        try {
            sqLiteDatabase = this.getReadableDatabase();
        } catch (SQLiteException e) {
            return transactionPaymentList;
        }


        // Uses the same row mapping as getAllTransactions, limited to rows whose ID equals the
        // bound parameter.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " WHERE " + TRANSACTION_ID + " = ?", new String[] { transactionID });


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                TransactionPayment transactionPayment = new TransactionPayment();
                transactionPayment.transaction_id = cursor.getString(cursor.getColumnIndex(TRANSACTION_ID));
                transactionPayment.meta_data = cursor.getString(cursor.getColumnIndex(META_DATA));
                transactionPayment.amount = cursor.getString(cursor.getColumnIndex(AMOUNT));


                try {

                    transactionPayment.payment_method  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(PAYMENT_METHOD)));

                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                transactionPaymentList.add(transactionPayment);


            }catch (IllegalStateException e){
            }
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return transactionPaymentList;
    } //get all transactions by transaction ID

    public void deleteAll() {
        // Issues one delete per stored payment. A transaction with three payments is cleared by
        // the first delete, and the other two match no rows. An exception stops the loop and is
        // printed.
        List<TransactionPayment> transactionPaymentList = getAllTransactions();
        if (transactionPaymentList == null)return;

        try {
            for (TransactionPayment transaction : transactionPaymentList) {
                delete(transaction.transaction_id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    } //delete all transactions


}  //database transaction payment
