/*
 * Stores transaction headers in their own SQLite file and keeps the child and payment stores
 * (DatabaseTransactionChild, DatabaseTransactionPayment) in step with them through transaction_id.
 * Adding a transaction updates or inserts the header and then writes its child and payment lists.
 * For a transaction that already exists, its old children and payments are deleted first, so the
 * lists are replaced. Reads rebuild each Transaction with its children and payments fetched from
 * those stores, and delete removes the header together with both related sets. All four columns
 * are text.
 */
package leon.apps.poskazadmin.Utilities.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import leon.apps.poskazadmin.Utilities.Transaction.Transaction;

public class DatabaseTransaction extends SQLiteOpenHelper {

    private Context mContext;
    /**
     * Transactions use their own file, transact.db, apart from products.db.
     */
    private static String DATABASE_NAME="transact.db";

    static private String TABLE_NAME="transact";

    static private String TRANSACTION_ID = "TRANSACTION_ID";
    static private String TOTAL_PRICE = "TOTAL_PRICE";
    static private String USER_ID = "USER_ID";
    static private String DATE_CREATED = "DATE_CREATED";

    public DatabaseTransaction(Context context)
    {
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The total price is stored as whatever text the Transaction holds, and user ID and date
        // are stored as text and parsed back on read.
        db.execSQL(
                "create table "+ TABLE_NAME +"(" +
                        TRANSACTION_ID +" text, "+
                        TOTAL_PRICE +" text, "+
                        USER_ID + " text, "+
                        DATE_CREATED +" text"+
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void addTransaction(Transaction transaction) {
        if (transaction == null) return;
        ContentValues cv = new ContentValues();
        cv.put(TRANSACTION_ID, transaction.transaction_id);
        cv.put(TOTAL_PRICE, transaction.total_price);
        // Appending "" turns the numeric user ID into text. Reads parse it back with
        // Integer.valueOf.
        cv.put(USER_ID, transaction.user_id + "");
        // Uses the same convention as products: milliseconds since the epoch as text, with a null
        // date stored as "0".
        cv.put(DATE_CREATED, transaction.date_created == null ? "0" : "" + transaction.date_created.getTime());
        //check if this transaction was already stored before
        Transaction item = getTransactionByTransactionID(transaction.transaction_id);
        // The lookup returns null when no row has this transaction_id. It also loads the stored
        // children and payments, which are not used here.
        if (item != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(TABLE_NAME, cv, TRANSACTION_ID + " = ? ", new String[]{transaction.transaction_id + ""});
            db.close();
            // Replace the stored children and payments of this transaction
            DatabaseTransactionChild databaseTransactionChild = new DatabaseTransactionChild(mContext);
            // Old child and payment rows are deleted before the new lists are added. Reversing the
            // order would wipe out the rows that were just written.
            databaseTransactionChild.delete(transaction.transaction_id);
            databaseTransactionChild.addTransactionChildList(transaction.transactionChildren);
            DatabaseTransactionPayment databaseTransactionPayment = new DatabaseTransactionPayment(mContext);
            databaseTransactionPayment.delete(transaction.transaction_id);
            databaseTransactionPayment.addTransactionPaymentList(transaction.transactionPayments);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_NAME, null, cv);
            db.close();
            // For a new header, the child and payment lists are only added, with nothing deleted
            // first.
            new DatabaseTransactionChild(mContext).addTransactionChildList(transaction.transactionChildren);
            new DatabaseTransactionPayment(mContext).addTransactionPaymentList(transaction.transactionPayments);
        }
    }

    public void addTransactionList(List<Transaction> transactions)
    {
        // A null or empty list does nothing. Each transaction is written on its own through
        // addTransaction, together with its children and payments.
        if (transactions==null || transactions.size()==0) return;
        for(Transaction o:transactions)
        {
            addTransaction(o);
        }
    }

    public void delete(Transaction transaction)
    {
        if(transaction==null) return;
        SQLiteDatabase db=this.getWritableDatabase();
        // The header row is removed first, then payments and children are removed by the same
        // transaction_id in their own stores.
        db.delete(TABLE_NAME, TRANSACTION_ID+" = ? ", new String[]{""+transaction.transaction_id});
        db.close();

        DatabaseTransactionPayment databaseTransactionPayment=new DatabaseTransactionPayment(mContext);
        databaseTransactionPayment.delete(transaction.transaction_id);

        DatabaseTransactionChild databaseTransactionChild = new DatabaseTransactionChild(mContext);
        databaseTransactionChild.delete(transaction.transaction_id);
    }

    /**
     * Unlike product reads, a row whose user ID or date fails to parse is still returned. If the
     * user ID fails, the date parse is skipped and both fields keep the values new Transaction()
     * gives them.
     */
    public ArrayList<Transaction> getAllTransactions()
    {
        ArrayList<Transaction> array_list = new ArrayList<Transaction>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            ex.printStackTrace();
            Log.e("Database Error", ex.toString());
            return array_list;
        }
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME, null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            try {
                Log.e("Database", res.getString(res.getColumnIndex(TRANSACTION_ID)));

                Transaction item = new Transaction();
                item.transaction_id = res.getString(res.getColumnIndex(TRANSACTION_ID));
                item.total_price = res.getString(res.getColumnIndex(TOTAL_PRICE));
                try {

                    item.user_id = Integer.valueOf(res.getString(res.getColumnIndex(USER_ID)));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                {
                    // Two new helper instances are built and queried for each row, so one call
                    // costs two extra lookups per transaction.
                    DatabaseTransactionChild databaseTransactionChild = new DatabaseTransactionChild(mContext);
                    item.transactionChildren = databaseTransactionChild.getTransactionChildByTransactionID(item.transaction_id);

                    DatabaseTransactionPayment databaseTransactionPayment = new DatabaseTransactionPayment(mContext);
                    item.transactionPayments = databaseTransactionPayment.getTransactionPaymentsByTransactionID(item.transaction_id);

                    array_list.add(item);
                }
            }
            catch (IllegalStateException ex)
            {
                ex.printStackTrace();
                Log.e("Database Error", ex.toString());
            }
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Each matching row overwrites the same item, so the last one wins, and its children and
     * payments are loaded from the sibling stores.
     */
    public Transaction getTransactionByTransactionID(String transaction_id)
    {
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            ex.printStackTrace();
            Log.e("Database Error", ex.toString());
            return null;
        }
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME+" WHERE "+ TRANSACTION_ID+" = ?", new String[]{""+transaction_id} );
        res.moveToFirst();
        Transaction item = new Transaction();
        // transaction_id starts as null so that an empty cursor leads to a null return.
        item.transaction_id = null;
        while(res.isAfterLast() == false){
            try {
                item.transaction_id = res.getString(res.getColumnIndex(TRANSACTION_ID));
                item.total_price = res.getString(res.getColumnIndex(TOTAL_PRICE));
                try
                {
                    item.user_id = Integer.valueOf(res.getString(res.getColumnIndex(USER_ID)));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }

                DatabaseTransactionChild databaseTransactionChild = new DatabaseTransactionChild(mContext);
                item.transactionChildren = databaseTransactionChild.getTransactionChildByTransactionID(item.transaction_id);

                DatabaseTransactionPayment databaseTransactionPayment = new DatabaseTransactionPayment(mContext);
                item.transactionPayments = databaseTransactionPayment.getTransactionPaymentsByTransactionID(item.transaction_id);
            }
            catch (IllegalStateException ex)
            {
                ex.printStackTrace();
                Log.e("Database Error", ex.toString());
            }
            res.moveToNext();
        }
        res.close();
        db.close();
        if(item.transaction_id == null)
            return null;
        else
            return item;
    }

    /**
     * Each transaction loaded by getAllTransactions goes through delete, which also clears its
     * payments and children.
     */
    public void deleteAll()
    {
        List<Transaction> transactions = getAllTransactions();
        if (transactions==null) return;

        try {
            for (Transaction transaction : transactions) {
                delete(transaction);
            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }
}
