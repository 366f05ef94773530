/*
 * Persists PaymentMethod records in their own SQLite file, as one table whose eight columns are
 * all text. Writes go through addPaymentMethod, which first calls getPaymentMethodByID to choose
 * between an update keyed on the ID and an insert. Reads go through getAllPaymentMethods and
 * getPaymentMethodByID, which parse the text back into numbers and millisecond Dates and use -1 as
 * the failure marker. Each method opens and closes its own connection, so nothing is held open
 * between calls. deleteAll removes every parsable row by reading the full list and deleting each
 * entry by ID.
 */
package leon.apps.poskazadmin.Utilities.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import leon.apps.poskazadmin.Utilities.PaymentMethod.PaymentMethod;

public class DatabasePaymentMethod extends SQLiteOpenHelper {

    private Context mContext;
    private static String DATABASE_NAME = "payment_method.db";

    private static String TABLE_NAME = "payment_method";
    private static String PAYMENT_METHOD_ID = "PAYMENT_METHOD_ID";
    private static String PAYMENT_METHOD_NAME = "PAYMENT_METHOD_NAME";
    private static String MODIFIED_BY = "MODIFIED_BY";
    private static String DATE_MODIFIED = "DATE_MODIFIED";
    private static String CREATED_BY = "CREATED_BY";
    private static String DATE_CREATED = "DATE_CREATED";
    private static String STATUS = "STATUS";
    private static String IMAGE_URL = "IMAGE_URL";

    public DatabasePaymentMethod(Context context){
        // SQLiteOpenHelper opens the file on the first getReadableDatabase or getWritableDatabase
        // call, and runs onCreate at that point if the file is new.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With text affinity on every column, the numeric values written by addPaymentMethod are
        // stored as strings such as "42", so readers parse them with Integer.valueOf and
        // Long.valueOf.
        db.execSQL("create table " + TABLE_NAME + "(" + PAYMENT_METHOD_ID +" text, " + PAYMENT_METHOD_NAME + " text, " + MODIFIED_BY + " text, " + DATE_MODIFIED + " text, " + CREATED_BY + " text, " + DATE_CREATED + " text, " + STATUS + " text, " + IMAGE_URL + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    /**
     * Inserts or updates one payment method by ID and does nothing for null. getPaymentMethodByID
     * runs on its own readable connection and closes it first, then a writable connection is
     * opened for the write.
     */
    public void addPaymentMethod(PaymentMethod paymentMethod){
        if (paymentMethod == null) return;
        ContentValues values = new ContentValues();
        values.put(PAYMENT_METHOD_ID, paymentMethod.ID);
        values.put(PAYMENT_METHOD_NAME, paymentMethod.payment_method_name);
        values.put(MODIFIED_BY, paymentMethod.modified_by);
        // A present date is stored as getTime() in text, so 86400000 becomes "86400000". Null is
        // stored as "0" and reads back as the epoch, not as null.
        values.put(DATE_MODIFIED, (paymentMethod.date_modified == null ? "0" : "" + paymentMethod.date_modified.getTime()));
        values.put(CREATED_BY, paymentMethod.created_by);
        values.put(DATE_CREATED, ("" + (paymentMethod.date_created != null ? paymentMethod.date_created.getTime() : "0")));
        values.put(STATUS, paymentMethod.status);
        values.put(IMAGE_URL, paymentMethod.image_url);
        // Here a row counts as existing only if getPaymentMethodByID could parse it; otherwise the
        // values are inserted as a new row.
        if (getPaymentMethodByID(paymentMethod.ID) != null){
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(TABLE_NAME, values, PAYMENT_METHOD_ID + " = ? ", new String[]{"" +paymentMethod.ID});
            db.close();
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Ignores a null or empty list. Otherwise it hands each item to addPaymentMethod in order, so
     * null items are skipped and each item is looked up and written on separate connections.
     */
    public void addPaymentMethodListList(List<PaymentMethod> paymentMethods){
        if (paymentMethods == null || paymentMethods.size() == 0){
            return;
        }
        for (PaymentMethod paymentMethod : paymentMethods){
            addPaymentMethod(paymentMethod);
        }
    }

    /**
     * Matches on the ID column as text, so every row sharing this ID is removed.
     */
    public void delete(PaymentMethod paymentMethod){
        if ( paymentMethod == null) return;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME,PAYMENT_METHOD_ID + " = ? ", new String[]{"" +paymentMethod.ID});
        db.close();
    }

    /**
     * Builds a new list from every parsable row. A failure to open the database, or an empty
     * table, yields an empty list, never null.
     */
    public ArrayList<PaymentMethod> getAllPaymentMethods(){
        ArrayList<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return paymentMethods;
        }
        String query = "select * from " + TABLE_NAME;
        Cursor c = db.rawQuery(query,null);
        // For an empty table moveToFirst returns false and isAfterLast is true, so the loop is
        // skipped.
        c.moveToFirst();

        while (!c.isAfterLast()){
            try {
                PaymentMethod paymentMethod = new PaymentMethod();
                paymentMethod.payment_method_name = c.getString(c.getColumnIndex(PAYMENT_METHOD_NAME));
                paymentMethod.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                // If any numeric column fails to parse, including a null one, the ID is forced to
                // -1 and the row is not added. Since -1 is the marker, a row stored with ID "-1"
                // is excluded as well.
                try {
                    paymentMethod.ID = Integer.valueOf(c.getString(c.getColumnIndex(PAYMENT_METHOD_ID)));
                    paymentMethod.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                    paymentMethod.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                    paymentMethod.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                    paymentMethod.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                    paymentMethod.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                } catch (NumberFormatException e){
                    e.printStackTrace();
                    paymentMethod.ID = -1;
                }
                if (paymentMethod.ID != -1){
                    paymentMethods.add(paymentMethod);
                }
            }
            catch(IllegalStateException exception){

            }
            // The cursor moves on here, outside the try, even after a row throws
            // IllegalStateException, which drops that row silently.
            c.moveToNext();
        }
        c.close();
        db.close();
        return paymentMethods;
    }

    /**
     * Returns the matching payment method, or null when the database can't be opened, nothing
     * matches, or the last matching row fails to parse.
     */
    public PaymentMethod getPaymentMethodByID(int paymentMethodID){
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return null;
        }
        String query = "select * from " + TABLE_NAME +  " WHERE " + PAYMENT_METHOD_ID + " = " + paymentMethodID;
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();
        PaymentMethod paymentMethod = new PaymentMethod();
        // The -1 preset stands for "not found" and is what an empty cursor leaves in place.
        paymentMethod.ID = -1;
        // One object is reused for every matching row, so the last row decides the result. If ID 5
        // has a good row followed by one with MODIFIED_BY "n/a", the method returns null.
        while (!c.isAfterLast()){
            try {
                paymentMethod.payment_method_name = c.getString(c.getColumnIndex(PAYMENT_METHOD_NAME));
                paymentMethod.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                try {
                    paymentMethod.ID = Integer.valueOf(c.getString(c.getColumnIndex(PAYMENT_METHOD_ID)));
                    paymentMethod.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                    paymentMethod.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                    paymentMethod.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                    paymentMethod.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                    paymentMethod.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                } catch (NumberFormatException e){
                    e.printStackTrace();
                    paymentMethod.ID = -1;
                }

            }
            catch(IllegalStateException exception){

            }
            c.moveToNext();
        }
        c.close();
        db.close();
        if (paymentMethod.ID == -1) return null;
        else return paymentMethod;
    }

    /**
     * Works from getAllPaymentMethods and deletes one parsed row at a time, each with its own
     * connection, so rows that list left out remain in the table.
     */
    public void deleteAll(){
        List<PaymentMethod> paymentMethods = getAllPaymentMethods();
        if (paymentMethods == null) return;
        try {
            for (PaymentMethod paymentMethod : paymentMethods) {
                delete(paymentMethod);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
