/*
 * Keeps a local SQLite table of products and turns its rows back into Product objects, with every
 * column, numbers and dates included, stored as text. Writes go through addProduct, which looks
 * the row up by ID first and then updates or inserts, so adding the same ID again replaces the row
 * rather than adding a second one. Reads parse the text back into integers and millisecond dates,
 * and treat a row whose numeric columns fail to parse as unusable. searchProduct tries an exact
 * product-code lookup first and otherwise falls back to LIKE searches on name and code. Each
 * method here opens and closes its own database handle.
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

import leon.apps.poskazadmin.Utilities.Product.Product;

/**
 * The helper creates the database on first use through onCreate, and every public method below
 * gets a fresh readable or writable handle from it.
 */
public class DatabaseProduct extends SQLiteOpenHelper {

    private Context mContext;
    /**
     * The products live in their own file, products.db, apart from the transaction store.
     */
    private static String DATABASE_NAME="products.db";

    static private String TABLE_NAME="products";

    /**
     * Each of these names is used as a column in the schema, as a key in ContentValues and as a
     * cursor lookup name, so renaming one changes all three at once.
     */
    static private String PRODUCT_ID = "PRODUCT_ID";
    static private String PRODUCT_NAME = "PRODUCT_NAME";
    static private String PRODUCT_CODE = "PRODUCT_CODE";
    static private String QUANTITY = "QUANTITY";
    static private String CATEGORY_ID = "CATEGORY_ID";

    static private String MODIFIED_BY = "MODIFIED_BY";
    static private String DATE_MODIFIED = "DATE_MODIFIED";
    static private String CREATED_BY = "CREATED_BY";
    static private String DATE_CREATED = "DATE_CREATED";

    static private String STATUS = "STATUS";
    static private String IMAGE_URL = "IMAGE_URL";
    static private String PRICE = "PRICE";

    public DatabaseProduct(Context context)
    {
        // Schema version 1. Passing a higher number makes SQLiteOpenHelper call onUpgrade the next
        // time the database is opened.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All twelve columns are declared text, with no primary key or unique constraint. One row
        // per PRODUCT_ID is kept only by addProduct's lookup-then-update path.
        db.execSQL(
                "create table "+ TABLE_NAME +"(" +
                        PRODUCT_ID +" text, "+
                        PRODUCT_NAME +" text, "+
                        PRODUCT_CODE +" text, "+
                        QUANTITY + " text, "+
                        CATEGORY_ID+" text, "+
                        MODIFIED_BY +" text, "+
                        DATE_MODIFIED +" text, "+
                        CREATED_BY +" text, "+
                        DATE_CREATED +" text, "+
                        STATUS + " text, "+
                        IMAGE_URL +" text, "+
                        PRICE +" text"+
                        ")"
        );
    }

    /**
     * Runs only when the version passed to super is higher than the version stored in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void addProduct(Product product)
    {
        // A null product is ignored without any error.
        if(product==null) return;

        ContentValues cv = new ContentValues();
        cv.put(PRODUCT_ID, product.ID);
        cv.put(PRODUCT_NAME, product.product_name);
        cv.put(PRODUCT_CODE, product.product_code);
        cv.put(QUANTITY, product.quantity);
        cv.put(CATEGORY_ID, product.category_id);
        cv.put(MODIFIED_BY, product.modified_by);
        // Dates are stored as text holding milliseconds since the epoch, so a Date of 1500 ms is
        // stored as "1500". A null date is stored as "0", and reads turn that into the epoch date
        // rather than back into null.
        cv.put(DATE_MODIFIED, product.date_modified==null?"0":""+product.date_modified.getTime());
        cv.put(CREATED_BY, product.created_by);
        cv.put(DATE_CREATED, product.date_created==null?"0":""+product.date_created.getTime());
        cv.put(STATUS, product.status);
        cv.put(IMAGE_URL, product.image_url);
        cv.put(PRICE, product.price);

        //check if this product was already have before
        Product product1 = getProductByID(product.ID);
        // getProductByID returns null both when no row has this ID and when the matching row's
        // numeric columns fail to parse. In either case the insert branch runs.
        if(product1 != null){
            // The lookup above has already closed its own handle, so a new writable one is opened
            // for the update.
            SQLiteDatabase db=this.getWritableDatabase();
            db.update(TABLE_NAME, cv, PRODUCT_ID+" = ? ", new String[]{""+product.ID});
            db.close();
        }
        else {
            SQLiteDatabase db=this.getWritableDatabase();
            db.insert(TABLE_NAME, null, cv);
            db.close();
        }
    }

    public void addProductsList(List<Product> products)
    {
        // A null or empty list does nothing. Each element goes through addProduct, so each one
        // costs a lookup plus a write, each with its own open and close.
        if (products==null || products.size()==0) return;
        for(Product o:products)
        {
            addProduct(o);
        }
    }

    public void delete(Product product)
    {
        if(product==null) return;
        SQLiteDatabase db=this.getWritableDatabase();
        // The delete matches on PRODUCT_ID alone, so every row holding that ID is removed.
        db.delete(TABLE_NAME, PRODUCT_ID+" = ? ", new String[]{""+product.ID});
        db.close();
    }

    /**
     * A category_id of -1 means no filter and returns every usable row. Any other value is written
     * into the SQL as a literal, so 3 becomes "WHERE CATEGORY_ID = 3".
     */
    public ArrayList<Product> getAllProducts(int category_id)
    {
        ArrayList<Product> array_list = new ArrayList<>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            // If the database cannot be opened, the caller gets an empty list instead of an
            // exception.
            return array_list;
        }
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME+(category_id==-1?"":" WHERE "+CATEGORY_ID+" = "+category_id), null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            try {
                Product item = new Product();
                item.product_name = res.getString(res.getColumnIndex(PRODUCT_NAME));
                item.product_code = res.getString(res.getColumnIndex(PRODUCT_CODE));
                item.image_url = res.getString(res.getColumnIndex(IMAGE_URL));
                item.price = res.getString(res.getColumnIndex(PRICE));
                try
                {
                    // Integer.valueOf and Long.valueOf throw NumberFormatException on both null
                    // and non-numeric text. Any such failure sets ID to -1, and the check below
                    // then leaves the row out.
                    item.ID = Integer.valueOf(res.getString(res.getColumnIndex(PRODUCT_ID)));
                    item.quantity = Integer.valueOf(res.getString(res.getColumnIndex(QUANTITY)));
                    item.modified_by = Integer.valueOf(res.getString(res.getColumnIndex(MODIFIED_BY)));
                    item.created_by = Integer.valueOf(res.getString(res.getColumnIndex(CREATED_BY)));
                    item.category_id = Integer.valueOf(res.getString(res.getColumnIndex(CATEGORY_ID)));
                    item.status = Integer.valueOf(res.getString(res.getColumnIndex(STATUS)));
                    item.date_modified = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_MODIFIED))));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                    item.ID = -1;
                }
                // -1 works as the marker for an unusable row, so a product actually stored with ID
                // -1 is never returned either.
                if(item.ID!=-1) {
                    array_list.add(item);
                }
            }
            catch (IllegalStateException ex){}
            // The cursor is advanced outside the try blocks, so the loop still moves on after a
            // row that threw.
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * An exact product-code match returns a list with just that one product. Otherwise the keyword
     * is searched as text, either whole or word by word.
     */
    public List<Product> searchProduct(String keyword)
    {
        List<Product> result = new ArrayList<>();
        if(getProductByProductCode(keyword)!=null)
        {
            result.add(getProductByProductCode(keyword));
        }
        else
        {
            // A keyword with no space is searched as one substring against both name and code.
            if(!keyword.contains(" "))
                result.addAll(searchProductsDatabase(keyword));
            else
            {
                //divide the keyword into a few array
                String[] keywords = keyword.split(" ");

                // Splitting drops trailing empty pieces, so a keyword made only of spaces, such as
                // " ", yields an empty array and the result stays empty.
                if(keywords.length > 0)
                {
                    // Only the first word goes to the database. A leading space makes this piece
                    // empty, so the LIKE pattern becomes "%%", which matches every row, and only
                    // the name filter below narrows the list.
                    String flawed_keyword = keywords[0].replace(" ", "").toLowerCase();
                    List<Product> flawed_products = new ArrayList<>();
                    // The rows fetched here may have matched on product code, but the filter below
                    // checks only the name.
                    flawed_products.addAll(searchProductsDatabase(flawed_keyword));

                    for(Product flawedProduct : flawed_products)
                    {
                        boolean areProductsEligible = true;
                        // Every word, the first one included, must appear in the lowercased name,
                        // and the first word that is missing stops the check. For example, "red
                        // apple" keeps "Red Apple Juice" but drops "Red Pepper".
                        for(int a=0; a<keywords.length;a++)
                        {
                            if(!flawedProduct.product_name.toLowerCase().contains(keywords[a].toLowerCase())) {

                                Log.e("Comparing not found", flawedProduct.product_name.toLowerCase() +" vs "+keywords[a]);

                                areProductsEligible = false;
                                break;
                            }
                            else
                            {

                                Log.e("Comparing found", flawedProduct.product_name +" vs "+keywords[a]);

                            }

                        }

                        Log.e("Comparing found", "Above "+areProductsEligible);

                        //Check only if the base above is true
                        if(areProductsEligible)
                        {

                            //Check if we already add the product
                            boolean productCodeFound = false;
                            // Products are compared by product_code against what is already in the
                            // result, so two rows sharing a code give one entry.
                            for (Product p:result) {
                                if(p.product_code.equals(flawedProduct.product_code))
                                {
                                    productCodeFound = true;
                                    break;
                                }
                            }
                            if(areProductsEligible && !productCodeFound){

                                result.add(flawedProduct);

                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches rows whose name or code contains the keyword anywhere. The keyword is passed as a
     * bound argument, but % and _ inside it still act as LIKE wildcards. Rows that fail to parse
     * are left out, just as in getAllProducts.
     */
    private ArrayList<Product> searchProductsDatabase(String keyword)
    {
        ArrayList<Product> array_list = new ArrayList<>();
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            return array_list;
        }
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME+" WHERE "+PRODUCT_NAME+" LIKE ? OR "+PRODUCT_CODE+" LIKE ?", new String[]{"%"+keyword+"%", "%"+keyword+"%"} );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            try {
                Product item = new Product();
                item.product_name = res.getString(res.getColumnIndex(PRODUCT_NAME));
                item.product_code = res.getString(res.getColumnIndex(PRODUCT_CODE));
                item.image_url = res.getString(res.getColumnIndex(IMAGE_URL));
                item.price = res.getString(res.getColumnIndex(PRICE));
                try
                {
                    item.ID = Integer.valueOf(res.getString(res.getColumnIndex(PRODUCT_ID)));
                    item.quantity = Integer.valueOf(res.getString(res.getColumnIndex(QUANTITY)));
                    item.modified_by = Integer.valueOf(res.getString(res.getColumnIndex(MODIFIED_BY)));
                    item.created_by = Integer.valueOf(res.getString(res.getColumnIndex(CREATED_BY)));
                    item.category_id = Integer.valueOf(res.getString(res.getColumnIndex(CATEGORY_ID)));
                    item.status = Integer.valueOf(res.getString(res.getColumnIndex(STATUS)));
                    item.date_modified = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_MODIFIED))));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                    item.ID = -1;
                }
                if(item.ID!=-1) {
                    array_list.add(item);
                }
            }
            catch (IllegalStateException ex){}
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Each matching row overwrites the same item, so the method returns the last matching row. It
     * returns null when nothing matches or when the last row's numbers fail to parse.
     */
    private Product getProductByProductCode(String product_code)
    {
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            return null;
        }
        // Concatenating with "" turns a null code into the text "null", which is then looked up as
        // an ordinary code.
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME+" WHERE "+PRODUCT_CODE+" = ?", new String[]{""+product_code} );
        res.moveToFirst();
        Product item = new Product();
        // The item starts at -1 so that an empty cursor, which never enters the loop, ends in a
        // null return.
        item.ID = -1;
        while(res.isAfterLast() == false){
            try {
                item.product_name = res.getString(res.getColumnIndex(PRODUCT_NAME));
                item.product_code = res.getString(res.getColumnIndex(PRODUCT_CODE));
                item.image_url = res.getString(res.getColumnIndex(IMAGE_URL));
                item.price = res.getString(res.getColumnIndex(PRICE));
                try
                {
                    item.ID = Integer.valueOf(res.getString(res.getColumnIndex(PRODUCT_ID)));
                    item.quantity = Integer.valueOf(res.getString(res.getColumnIndex(QUANTITY)));
                    item.modified_by = Integer.valueOf(res.getString(res.getColumnIndex(MODIFIED_BY)));
                    item.created_by = Integer.valueOf(res.getString(res.getColumnIndex(CREATED_BY)));
                    item.category_id = Integer.valueOf(res.getString(res.getColumnIndex(CATEGORY_ID)));
                    item.status = Integer.valueOf(res.getString(res.getColumnIndex(STATUS)));
                    item.date_modified = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_MODIFIED))));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                    item.ID = -1;
                }
            }
            catch (IllegalStateException ex){}
            res.moveToNext();
        }
        res.close();
        db.close();
        if(item.ID==-1)
            return null;
        else
            return item;
    }

    /**
     * Works the same way as the product-code lookup, but matches on PRODUCT_ID, with the int
     * written straight into the SQL.
     */
    private Product getProductByID(int ID)
    {
        SQLiteDatabase db;
        try {
            db = this.getReadableDatabase();
        }
        catch (SQLiteException ex){
            return null;
        }
        Cursor res =  db.rawQuery( "select * from "+ TABLE_NAME+" WHERE "+PRODUCT_ID+" = "+ID, null );
        res.moveToFirst();
        Product item = new Product();
        item.ID = -1;
        while(res.isAfterLast() == false){
            try {
                item.product_name = res.getString(res.getColumnIndex(PRODUCT_NAME));
                item.product_code = res.getString(res.getColumnIndex(PRODUCT_CODE));
                item.image_url = res.getString(res.getColumnIndex(IMAGE_URL));
                item.price = res.getString(res.getColumnIndex(PRICE));
                try
                {
                    item.ID = Integer.valueOf(res.getString(res.getColumnIndex(PRODUCT_ID)));
                    item.quantity = Integer.valueOf(res.getString(res.getColumnIndex(QUANTITY)));
                    item.modified_by = Integer.valueOf(res.getString(res.getColumnIndex(MODIFIED_BY)));
                    item.created_by = Integer.valueOf(res.getString(res.getColumnIndex(CREATED_BY)));
                    item.category_id = Integer.valueOf(res.getString(res.getColumnIndex(CATEGORY_ID)));
                    item.status = Integer.valueOf(res.getString(res.getColumnIndex(STATUS)));
                    item.date_modified = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_MODIFIED))));
                    item.date_created = new Date(Long.valueOf(res.getString(res.getColumnIndex(DATE_CREATED))));
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                    item.ID = -1;
                }
            }
            catch (IllegalStateException ex){}
            res.moveToNext();
        }
        res.close();
        db.close();
        if(item.ID==-1)
            return null;
        else
            return item;
    }

    /**
     * Only the rows that getAllProducts(-1) can parse are loaded and deleted one by one by ID.
     * Rows it leaves out stay in the table.
     */
    public void deleteAll()
    {
        List<Product> products = getAllProducts(-1);
        if (products==null) return;

        try {
            for (Product product : products) {
                delete(product);
            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }
}
