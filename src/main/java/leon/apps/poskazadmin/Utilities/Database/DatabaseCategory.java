/*
 * Stores Category records locally in a separate SQLite file, as a single table of text columns.
 * addCategory is an upsert keyed on the category ID: it asks getCategoryByID whether the row
 * exists, then updates or inserts on a fresh writable connection. getAllCategories and
 * getCategoryByID rebuild Category objects by parsing the text columns back into integers and
 * millisecond Dates, and they drop rows that don't parse. Connections are opened and closed inside
 * each method, so no state is shared across calls and they can be made in any order. deleteAll
 * reuses getAllCategories and delete.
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

import leon.apps.poskazadmin.Utilities.Category.Category;

public class DatabaseCategory extends SQLiteOpenHelper {

    private Context mContext;
    private static String DATABASE_NAME = "categories.db";

    private static String TABLE_NAME = "categories";
    private static String CATEGORY_ID = "CATEGORY_ID";
    private static String CATEGORY_NAME = "CATEGORY_NAME";
    private static String MODIFIED_BY = "MODIFIED_BY";
    private static String DATE_MODIFIED = "DATE_MODIFIED";
    private static String CREATED_BY = "CREATED_BY";
    private static String DATE_CREATED = "DATE_CREATED";
    private static String STATUS = "STATUS";
    private static String IMAGE_URL = "IMAGE_URL";

    public DatabaseCategory(Context context){
        // Version 1 and the file name are passed to SQLiteOpenHelper, which calls onCreate the
        // first time a connection is opened and the file doesn't yet exist.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because each column is text, integers such as the ID are kept as decimal strings, so 12
        // becomes "12", and every reader has to parse them.
        db.execSQL("create table " + TABLE_NAME + "(" + CATEGORY_ID +" text, " + CATEGORY_NAME + " text, " + MODIFIED_BY + " text, " + DATE_MODIFIED + " text, " + CREATED_BY + " text, " + DATE_CREATED + " text, " + STATUS + " text, " + IMAGE_URL + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    /**
     * Writes one category and ignores null. The existence check runs through getCategoryByID,
     * which opens and closes its own readable connection before this method opens the writable
     * one.
     */
    public void addCategory(Category category){
        if (category == null) return;
        ContentValues values = new ContentValues();
        values.put(CATEGORY_ID, category.ID);
        values.put(CATEGORY_NAME, category.category_name);
        values.put(MODIFIED_BY, category.modified_by);
        // Both dates become epoch-millisecond strings. A missing date is written as "0", so after
        // a round trip it comes back as the epoch, not null.
        values.put(DATE_MODIFIED, (category.date_modified == null ? "0" : "" + category.date_modified.getTime()));
        values.put(CREATED_BY, category.created_by);
        values.put(DATE_CREATED, ("" + (category.date_created != null ? category.date_created.getTime() : "0")));
        values.put(STATUS, category.status);
        values.put(IMAGE_URL, category.image_url);
        // Only a row that getCategoryByID can parse counts as existing and is updated; in every
        // other case a new row is inserted.
        if (getCategoryByID(category.ID) != null){
            SQLiteDatabase db = this.getWritableDatabase();
            db.update(TABLE_NAME, values, CATEGORY_ID + " = ? ", new String[]{"" +category.ID});
            db.close();
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Returns at once for null or empty input. Otherwise it upserts each element in list order
     * through addCategory, which ignores null entries.
     */
    public void addCategoriesList(List<Category> categories){
        if (categories == null || categories.size() == 0){
            return;
        }
        for (Category category : categories){
            addCategory(category);
        }
    }

    /**
     * Removes all rows whose ID text equals the category's ID; a null argument does nothing.
     */
    public void delete(Category category){
        if ( category == null) return;
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME,CATEGORY_ID + " = ? ", new String[]{"" +category.ID});
        db.close();
    }

    /**
     * Never returns null: when the database can't be opened, or the table is empty, the result is
     * an empty list.
     */
    public ArrayList<Category> getAllCategories(){
        ArrayList<Category> categories = new ArrayList<Category>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return categories;
        }
        String query = "select * from " + TABLE_NAME;
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();

            while (!c.isAfterLast()){
                try {
                    Category category = new Category();
                    category.category_name = c.getString(c.getColumnIndex(CATEGORY_NAME));
                    category.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                    // A NumberFormatException from any numeric column, such as STATUS holding
                    // "abc" or a null DATE_CREATED, sets the ID to -1, and the check below drops
                    // that row. A row actually stored with ID -1 is dropped the same way.
                    try {
                        category.ID = Integer.valueOf(c.getString(c.getColumnIndex(CATEGORY_ID)));
                        category.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                        category.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                        category.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                        category.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                        category.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                        category.ID = -1;
                    }
                    if (category.ID != -1){
                        categories.add(category);
                    }
                }
                catch(IllegalStateException exception){

                }
                // The cursor advances outside the try, so a row that throws IllegalStateException
                // is skipped instead of being read again forever.
                c.moveToNext();
            }
        c.close();
        db.close();
        return categories;
    }

    /**
     * Looks up one category. Null means the database couldn't be opened, no row has this ID, or
     * the final matching row didn't parse.
     */
    public Category getCategoryByID(int categoryID){
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        } catch (SQLiteException exception){
            return null;
        }
        String query = "select * from " + TABLE_NAME +  " WHERE " + CATEGORY_ID + " = " + categoryID;
        Cursor c = db.rawQuery(query,null);
        c.moveToFirst();
        Category category = new Category();
        // Preset to -1 so that an empty cursor leads to a null result.
        category.ID = -1;
        // Each matching row overwrites the same object. If a good row for ID 3 is followed by a
        // bad row for the same ID, the -1 from the last row makes the method return null.
        while (!c.isAfterLast()){
            try {
                category.category_name = c.getString(c.getColumnIndex(CATEGORY_NAME));
                category.image_url = c.getString(c.getColumnIndex(IMAGE_URL));
                try {
                    category.ID = Integer.valueOf(c.getString(c.getColumnIndex(CATEGORY_ID)));
                    category.modified_by = Integer.valueOf(c.getString(c.getColumnIndex(MODIFIED_BY)));
                    category.created_by = Integer.valueOf(c.getString(c.getColumnIndex(CREATED_BY)));
                    category.status = Integer.valueOf(c.getString(c.getColumnIndex(STATUS)));
                    category.date_modified = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_MODIFIED))));
                    category.date_created = new Date(Long.valueOf(c.getString(c.getColumnIndex(DATE_CREATED))));
                } catch (NumberFormatException e){
                    e.printStackTrace();
                    category.ID = -1;
                }

            }
            catch(IllegalStateException exception){

            }
            c.moveToNext();
        }
        c.close();
        db.close();
        if (category.ID == -1) return null;
        else return category;
    }

    /**
     * Deletes by walking the parsed list, with each call opening its own connection. Rows that
     * getAllCategories couldn't parse are not in the list, so they stay.
     */
    public void deleteAll(){
        List<Category> categories = getAllCategories();
        if (categories == null) return;
        try {
            for (Category category : categories) {
                delete(category);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
