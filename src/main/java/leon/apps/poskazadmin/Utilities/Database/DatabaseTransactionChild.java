/*
 * Stores the line items of transactions in a local SQLite file, one row per item keyed by a
 * transaction ID, with every column typed as text. Inserts turn numbers into strings, and the two
 * readers parse quantity and product ID back with Integer.valueOf, so both sides depend on that
 * text form. Each public method opens the database through the helper and closes it before
 * returning, so no connection is held between calls. deleteAll is built from
 * getAllTransactionChild and delete rather than issuing one statement of its own.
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

import leon.apps.poskazadmin.Utilities.Transaction.TransactionChild;

public class DatabaseTransactionChild extends SQLiteOpenHelper {



/******************************************************************************************************************
 *
 *The database for transaction children
 *
 ******************************************************************************************************************/




    private static String TRANSACTION_ID = "TRANSACTION_ID";
    private static String QUANTITY = "QUANTITY";
    private static String ITEM_PRICE  = "ITEM_PRICE";
    private static String PRODUCT_ID  = "PRODUCT_ID";

    /**
     * The payment helper uses the same table name, but each helper has its own database file, so
     * the two tables never meet.
     */
    private static String TABLE_NAME="transact";
    private static String DATABASE_NAME = "transaction_child_new.db";
    private Context  mContext;


    public DatabaseTransactionChild(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.mContext = context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {

        // All four columns are text, so a quantity of 3 is kept as "3". There is no key or
        // uniqueness constraint, so inserting the same child twice gives two rows.
        db.execSQL("create table "+TABLE_NAME+"("+TRANSACTION_ID+" text, "+QUANTITY+" text, "+ITEM_PRICE+" text, "+PRODUCT_ID+" text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the file's stored version is below the version given to the constructor.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    public void addTransactionChild(TransactionChild transactionChild) {
        // A null item is ignored rather than inserted as an empty row.
        if (transactionChild == null)return;

        ContentValues contentValues = new ContentValues();
        contentValues.put(TRANSACTION_ID, transactionChild.transaction_id);
        // Concatenating with "" stores the text form that the readers parse back with
        // Integer.valueOf.
        contentValues.put(QUANTITY, transactionChild.quantity+"");
        // The price is read back with getString, so it makes the round trip as text. A null
        // reference here would be stored as the text "null".
        contentValues.put(ITEM_PRICE, transactionChild.item_price+"");
        contentValues.put(PRODUCT_ID, transactionChild.product_id+"");

        // The handle is opened for this one insert and closed right after, so a list costs one
        // open and one close per item.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);

        sqLiteDatabase.close();
    } //insert Transaction Child

    public void addTransactionChildList(List<TransactionChild> transactionChildList) {
        if (transactionChildList == null) return;
        if (transactionChildList.size() == 0) return;


        // addTransactionChild skips null elements. Nothing is deleted first, so calling this twice
        // for the same transaction doubles its rows.
        for (TransactionChild child : transactionChildList) addTransactionChild(child);
    } //insert Transaction Child List

    public void delete(String transaction_ID) {
        // Removes every row with this ID. A null ID returns early, so rows stored with a NULL
        // transaction ID are never removed by this method or by deleteAll.
        if (transaction_ID == null)return;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.delete(TABLE_NAME, TRANSACTION_ID + " = ? ", new String[] { transaction_ID + "" });

        sqLiteDatabase.close();
    }  //delete transaction Child


    public ArrayList<TransactionChild> getAllTransactionChild() {

        ArrayList<TransactionChild> transactionChildList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase;


        // If the file cannot be opened, an empty list is returned instead of throwing.
        try {
            sqLiteDatabase = this.getReadableDatabase();
        } catch (SQLiteException e) {
            return transactionChildList;
        }


        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);


        // On an empty result the cursor is already after the last row, so the loop body never runs
        // and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // An IllegalStateException while reading a row drops only that row. moveToNext still
            // runs, so the remaining rows are read.
            try {
                TransactionChild transactionChild = new TransactionChild();
                transactionChild.transaction_id = cursor.getString(cursor.getColumnIndex(TRANSACTION_ID));
                transactionChild.item_price = cursor.getString(cursor.getColumnIndex(ITEM_PRICE));

                // Integer.valueOf throws NumberFormatException for NULL or non-numeric text. The
                // item is still added. Because both parses share this try, a failed quantity also
                // leaves product_id unparsed.
                try {
                   transactionChild.quantity  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                   transactionChild.product_id  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                transactionChildList.add(transactionChild);


            }catch (IllegalStateException e){
               e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return transactionChildList;

    } //get all Transaction Child

    public List<TransactionChild> getTransactionChildByTransactionID(String transactionID) {
        ArrayList<TransactionChild> transactionChildList = new ArrayList<>();

        // "= null" never matches, so a null ID yields no rows
        if (transactionID == null) return transactionChildList;

        SQLiteDatabase sqLiteDatabase;


        try {
            sqLiteDatabase = this.getReadableDatabase();
        } catch (SQLiteException e) {
            return transactionChildList;
        }


        // The ID is bound as a parameter rather than spliced into the SQL, so it is compared as a
        // plain value.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " WHERE " + TRANSACTION_ID + " = ?", new String[] { transactionID });


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                TransactionChild transactionChild = new TransactionChild();
                transactionChild.transaction_id = cursor.getString(cursor.getColumnIndex(TRANSACTION_ID));
                transactionChild.item_price = cursor.getString(cursor.getColumnIndex(ITEM_PRICE));


                try {

                    transactionChild.quantity  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(QUANTITY)));
                    transactionChild.product_id  = Integer.valueOf(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));

                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                transactionChildList.add(transactionChild);


            }catch (IllegalStateException e){
               e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return transactionChildList;
    } //get all Transaction Child By Transaction ID

    public void deleteAll() {
        // Reads every row, then deletes by each row's ID. With several items per transaction, the
        // later deletes for that ID find nothing left. An exception from delete stops the loop and
        // is printed, not rethrown.
        List<TransactionChild> transactionChildList = getAllTransactionChild();

        if (transactionChildList == null)return;

        try {
            for (TransactionChild transactionChild : transactionChildList) {
                delete(transactionChild.transaction_id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

   } //delete all Transaction Child



} //DataBase Transaction Child
