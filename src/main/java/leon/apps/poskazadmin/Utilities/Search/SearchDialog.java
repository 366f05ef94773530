/*
 * Inflates a product search panel, and when show is called wires its close icon, text field and
 * result grid. Each edit of the text queries the local product database and refills the grid.
 * Tapping a result, or pressing Enter with at least two characters, passes a product code to the
 * onChange callback and clears the field. Escape, or backspace on an empty field, calls the
 * optional closeSearch callback. editText and gridView are only assigned in show, so show must run
 * before disableSearch, enableSearch or requestFocus. setCurrent_search must be called before show
 * to pre-fill the field, and the caller sets the dialog field that closeDialog dismisses.
 */
package leon.apps.poskazadmin.Utilities.Search;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Database.DatabaseProduct;
import leon.apps.poskazadmin.Utilities.Product.Product;
import leon.apps.poskazadmin.Utilities.Product.ProductAdapter;

public class SearchDialog {
    public Dialog dialog;
    Activity activity;
    public LinearLayout main;
    /**
     * Reset to 0 whenever the field becomes empty.
     */
    int PREVIOUS_TEXT_SIZE = 0;

    public EditText editText;
    public GridView gridView;
    /**
     * Receives the chosen product code or the entered barcode; it is set by show.
     */
    private SearchDialog.onChange onChange;
    private String current_search = null;
    public closeSearch closeSearch;


    public SearchDialog(Activity a) {
        activity = a;
        main = (LinearLayout) LinearLayout.inflate(a, R.layout.search_dialog, null);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        main.setGravity(Gravity.CENTER);

    }

    public void disableSearch(){
        editText.setVisibility(View.GONE);
        editText.clearFocus();
        editText.setEnabled(false);
        editText.setClickable(false);
    }
    public void enableSearch(){
        editText.setVisibility(View.VISIBLE);
        editText.setEnabled(true);
        editText.setClickable(true);
    }

    public void setCurrent_search(String val) {
        this.current_search = val;
    }

    /**
     * With a null callback nothing is wired and editText stays null.
     */
    public void show(SearchDialog.onChange onChange) {
        if (onChange == null)
            return;
        this.onChange = onChange;

        main.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        editText = (EditText) main.findViewById(R.id.editText);
        gridView = (GridView) main.findViewById(R.id.gridView);
        editText.setHint("Product Name/Code");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        try {
            // The pre-filled text is fully selected, so the first keystroke replaces it. The text
            // watcher is added later, so this setText does not start a search.
            if (current_search != null && current_search.length() > 0) {
                editText.setText(current_search);
                editText.setSelection(0, current_search.length());
                editText.setSingleLine(true);
            }
        } catch (NullPointerException e) {
        }

        final TextView textView = (TextView) main.findViewById(R.id.textView);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    PREVIOUS_TEXT_SIZE = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editText.getText().toString().length();
                // Runs a database search on every edit. Clearing the field returns early in
                // search, so the grid keeps its last results.
                search();
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down submits the whole field as a barcode and clears it. Returning
                // true consumes the key so the field does not handle it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {

                    searchBarCode();
                    editText.setText("");
                    return true;
                } else {
                    // This test does not check the action, so close can be called for both the
                    // key-down and key-up of Escape.
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        if(closeSearch != null)
                            closeSearch.close();


                    } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                        // Backspace closes the search only when the field is already empty as the
                        // key goes down, so the key-up after deleting the last character does not.
                        if (editText.getText().toString().length() == 0) {
                            if(closeSearch != null)
                                closeSearch.close();
                        }
                    }

                }
                // Returning false lets the field still handle other keys, so backspace still
                // deletes text.
                return false;
            }
        });

    }

    /**
     * Accepts only text of two or more characters: "7" is rejected and "12" passes.
     */
    public boolean check(final String barcode) {
        return barcode.length() >= 2;
    }

    private void searchBarCode() {
        if (check(editText.getText().toString())) {
            onChange.changeTo(editText.getText().toString());
        }
    }

    /**
     * Posts three focus attempts at 250, 400 and 850 ms; the later two act only if the field still
     * lacks focus.
     */
    public void requestFocus() {

        // retry a few times in case the view is not ready to take focus yet
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.performClick();
            }
        }, 250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                    editText.performClick();
                }
            }
        }, 400);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                    editText.performClick();
                }
            }
        }, 850);


    }

    /**
     * Opens the product database and builds a new adapter on each call. The click listener
     * captures this call's productList, so a grid position maps to the results that are shown.
     */
    private void search() {
        if (editText.getText().toString().length() == 0)
            return;
        final List<Product> productList;
        DatabaseProduct db = new DatabaseProduct(activity);
        productList = db.searchProduct(editText.getText().toString());
        ProductAdapter productAdapter = new ProductAdapter(productList, activity);
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(productAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Product p = productList.get(pos);
                if (p != null) {
                    onChange.changeTo(p.product_code);
                    editText.setText("");
                }
            }
        });

    }


    /**
     * The dialog is not created here; this only dismisses it if the caller assigned it.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface onChange {
        void changeTo(String s);
    }

    public interface closeSearch {
        void close();
    }
}
