/*
 * Keeps a local SQLite copy of Branch records in its own database file, as one table whose columns
 * are all text. addBranch and addBranchList upsert by ID: getBranchByID looks the row up first,
 * and the result picks between update and insert. getAllBranches and getBranchByID turn rows back
 * into Branch objects by parsing numbers and millisecond dates from their text. Each read or write
 * opens a connection and closes it before returning, so no connection is shared and the calls need
 * no set order. deleteAll is getAllBranches followed by one delete per parsed row.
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

import leon.apps.poskazadmin.Utilities.Branch.Branch;

public class DatabaseBranch extends SQLiteOpenHelper {

    private Context mContext;
    private static String DATABASE_NAME = "branch.db";

    private static String TABLE_NAME = "branch";
    private static String BRANCH_ID = "CATEGORY_ID";
    private static String BRANCH_NAME = "CATEGORY_NAME";
    private static String MODIFIED_BY = "MODIFIED_BY";
    private static String DATE_MODIFIED = "DATE_MODIFIED";
    private static String CREATED_BY = "CREATED_BY";
    private static String DATE_CREATED = "DATE_CREATED";
    private static String STATUS = "STATUS";
    private static String IMAGE_URL = "IMAGE_URL";

    public DatabaseBranch(Context context){
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is declared text, so numeric IDs and counters are stored as decimal strings
        // under SQLite's text affinity, and the read methods must parse them back.
        db.execSQL("create table " + TABLE_NAME + "(" + BRANCH_ID +" text, " + BRANCH_NAME + " text, " + MODIFIED_BY + " text, " + DATE_MODIFIED + " text, " + CREATED_BY + " text, " + DATE_CREATED + " text, " + STATUS + " text, " + IMAGE_URL + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    /**
     * Upserts one branch and ignores a null argument. getBranchByID runs first on its own
     * connection and closes it, then a writable connection is opened for the chosen update or
     * insert.
     */
    public void addBranch(Branch branch){
        if (branch == null) return;
        ContentValues values = new ContentValues();
        values.put(BRANCH_ID, branch.ID);
        values.put(BRANCH_NAME, branch.branch_name);
        values.put(MODIFIED_BY, branch.modified_by);
        // Dates are stored as milliseconds since the epoch in text, and a null date is written as
        // "0". For example, a date of 1500 ms becomes "1500", while "0" reads back later as the
        // epoch rather than null.
        values.put(DATE_MODIFIED, (branch.date_modified == null ? "0" : "" + branch.date_modified.getTime()));
        values.put(CREATED_BY, branch.created_by);
        values.put(DATE_CREATED, ("" + (branch.date_created != null ? branch.date_created.getTime() : "0")));
        values.put(STATUS, branch.status);
        values.put(IMAGE_URL, branch.image_url);
        // A row is updated in place only when getBranchByID can return it; otherwise a new row is
        // inserted.
        if (getBranchByID(branch.ID) != null){
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(TABLE_NAME, values, BRANCH_ID + " = ? ", new String[]{"" +branch.ID});
            db.close();
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * A null or empty list does nothing. Each element goes through addBranch, so every item costs
     * a lookup plus its own write connection, and null items are skipped.
     */
    public void addBranchList(List<Branch> categories){
        if (categories == null || categories.size() == 0){
            return;
        }
        for (Branch branch : categories){
            addBranch(branch);
        }
    }

    /**
     * Deletes every row whose ID column equals the string form of branch.ID.
     */
    public void delete(Branch branch){
        if ( branch == null) return;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME,BRANCH_ID + " = ? ", new String[]{"" + branch.ID});
        db.close();
    }

    /**
     * Returns a new list on each call, empty when the database can't be opened or the table has no
     * rows.
     */
    public ArrayList<Branch> getAllBranches(){
        ArrayList<Branch> branches = new ArrayList<Branch>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return branches;
        }
        String query = "select * from " + TABLE_NAME;
        Cursor c = db.rawQuery(query,null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        c.moveToFirst();

        while (!c.isAfterLast()){
            try {
                Branch branch = new Branch();
                branch.branch_name = c.getString(c.getColumnIndex(BRANCH_NAME));
                branch.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                // Any numeric column that can't be parsed, including a null one, makes
                // Integer.valueOf or Long.valueOf throw NumberFormatException. The ID is then set
                // to -1 so the row is left out. A row whose stored ID really is "-1" is left out
                // too, because -1 doubles as the failure marker.
                try {
                    branch.ID = Integer.valueOf(c.getString(c.getColumnIndex(BRANCH_ID)));
                    branch.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                    branch.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                    branch.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                    branch.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                    branch.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                } catch (NumberFormatException e){
                    e.printStackTrace();
                    branch.ID = -1;
                }
                if (branch.ID != -1){
                    branches.add(branch);
                }
            }
            catch(IllegalStateException exception){

            }
            // A row that throws IllegalStateException while being read is dropped silently, and
            // the cursor still advances here.
            c.moveToNext();
        }
        c.close();
        db.close();
        return branches;
    }

    /**
     * Returns the branch with this ID, or null when the database can't be opened, no row matches,
     * or parsing fails.
     */
    public Branch getBranchByID(int branchID){
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return null;
        }
        String query = "select * from " + TABLE_NAME +  " WHERE " + BRANCH_ID + " = " + branchID;
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();
        Branch branch = new Branch();
        // -1 marks "nothing found". It survives only if the cursor has no rows or the last row
        // fails to parse.
        branch.ID = -1;
        // All matching rows are read into the same object, so the last one wins. With two rows for
        // ID 7 where the second has STATUS "x", the result is null even though the first row
        // parsed.
        while (!c.isAfterLast()){
            try {
                branch.branch_name = c.getString(c.getColumnIndex(BRANCH_NAME));
                branch.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                try {
                    branch.ID = Integer.valueOf(c.getString(c.getColumnIndex(BRANCH_ID)));
                    branch.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                    branch.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                    branch.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                    branch.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                    branch.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                } catch (NumberFormatException e){
                    e.printStackTrace();
                    branch.ID = -1;
                }

            }
            catch(IllegalStateException exception){

            }
            c.moveToNext();
        }
        c.close();
        db.close();
        if (branch.ID == -1) return null;
        else return branch;
    }

    /**
     * Removes only the rows that getAllBranches could parse, with one delete and one connection
     * per row; rows it skipped stay in the table.
     */
    public void deleteAll(){
        List<Branch> branches = getAllBranches();
        if (branches == null) return;
        try {
            for (Branch branch : branches) {
                delete(branch);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
