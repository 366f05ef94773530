/*
 * Loads images into ImageView objects, mostly by handing URLs or drawable resource IDs to Picasso
 * with a loading placeholder. Some variants also resize to a square edge picked from ScreenSize
 * and set an error drawable. Each loader returns quietly on bad input and prints, rather than
 * rethrows, exceptions raised while the Picasso request is built. showIcon draws a round-rect
 * letter tile instead of loading anything. The static getBitmapFromUrl downloads and decodes a
 * bitmap synchronously, so it blocks its caller for the whole download.
 */
package leon.apps.poskazadmin.Utilities.ImageManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Color.ColorGenerator;
import leon.apps.poskazadmin.Utilities.ScreenSize.ScreenSize;
import leon.apps.poskazadmin.Utilities.Views.TextDrawable;

public class ImageManager{

    /**
     * Gives Picasso its context and ScreenSize its measurements; most loaders return early when it
     * is null, and showIcon never uses it.
     */
    Activity activity;
    public ImageManager(Activity activity){
        this.activity = activity;
    }

    public void load(String url, final ImageView imageView){
        if(url==null || url.length()==0 || activity == null || imageView == null)
            return;

        // A one-character string is rejected too, so Picasso only ever sees URLs of at least two
        // characters.
        if(url.length()<2)
            return;

        try {
            // Picasso loads asynchronously and swaps the placeholder for the image when it
            // arrives; the catches only see errors thrown while the request is built and started,
            // not later download failures.
            Picasso.with(activity).
                    load(url).
                    placeholder(R.drawable.loading_imaging).
                    into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void showIcon(String name, final ImageView imageView){
        if(name==null  || imageView == null)
            return;

        try {
            // Spaces are stripped so the tile shows the first non-space character, e.g. " anna"
            // gives "A"; an empty or all-space name makes substring throw, which is caught and
            // leaves the view unchanged.
            String string = name.replace(" ", "");
            String letter = string.substring(0, 1).toUpperCase();
            // The tile color is chosen from the letter, and the corner radius is 20.
            TextDrawable drawable = TextDrawable.builder().buildRoundRect(letter, ColorGenerator.MATERIAL.getColor(letter), 20);
            imageView.setImageDrawable(drawable);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The int goes to Picasso's resource overload; -1 and 0 make the method return without
     * touching the view.
     */
    public void loadGridViewImage(int url, ImageView imageView){

        if(url == -1 || url == 0|| activity == null || imageView == null)
            return;

        // Edge in pixels for the square resize: 100 by default, or 300, 400 or 500 for larger
        // ScreenSize classes; the checks run from the largest class down, so the first match wins.
        int s = 100;
        ScreenSize screenSize = new ScreenSize(activity);
        if(screenSize.xxxlarge()){
            s = 500;
        }
        else if(screenSize.xxlarge()){
            s = 400;
        }
        else if(screenSize.xlarge()){
            s = 300;
        }

        try {
            Picasso.with(activity).
                load(url)
                    .placeholder(R.drawable.loading_imaging)
                    .resize(s, s)
                .into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike load, a null or one-character URL puts the loading drawable in the view instead of
     * leaving it as it was.
     */
    public void loadGridViewImageUrlOrPlaceholder(String url, ImageView imageView){

        if(url == null){
            imageView.setImageResource(R.drawable.loading_imaging);
            return;
        }
        if(activity == null || imageView == null)
            return;

        if(url.length()<2){
            imageView.setImageResource(R.drawable.loading_imaging);
            return;
        }

        // Same ladder as loadGridViewImage but each tier is 100 smaller, e.g. an xxlarge screen
        // gets 300 by 300.
        int s = 100;
        ScreenSize screenSize = new ScreenSize(activity);
        if(screenSize.xxxlarge()){
            s = 400;
        }
        else if(screenSize.xxlarge()){
            s = 300;
        }
        else if(screenSize.xlarge()){
            s = 200;
        }

        try {
            // centerCrop fills the s-by-s square and trims the overflow, and error() keeps the
            // loading drawable if the download fails.
            Picasso.with(activity).
                    load(url).resize(s, s).centerCrop().
                    error(R.drawable.loading_imaging).
                    placeholder(R.drawable.loading_imaging).
                    into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Like loadGridViewImageUrlOrPlaceholder, but bad input leaves the view as it was, and a failed load
     * shows the account icon.
     */
    public void loadGridViewImageUrl(String url, ImageView imageView){

        if(url == null)
            return;
        if(activity == null || imageView == null)
            return;

        if(url.length()<2){
            return;
        }

        int s = 100;
        ScreenSize screenSize = new ScreenSize(activity);
        if(screenSize.xxxlarge()){
            s = 400;
        }
        else if(screenSize.xxlarge()){
            s = 300;
        }
        else if(screenSize.xlarge()){
            s = 200;
        }

        try {
            Picasso.with(activity).
                    load(url).resize(s, s).centerCrop().
                    error(R.drawable.ic_account_circle_black_24dp).
                    placeholder(R.drawable.loading_imaging).
                    into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads at the image's own size with no resize, and unlike the grid loaders it accepts URLs of
     * any non-null length.
     */
    public void loadGridViewImageUrlBigger(String url, ImageView imageView){

        if(url == null)
            return;
        if(activity == null || imageView == null)
            return;

        ScreenSize screenSize = new ScreenSize(activity);
        if(screenSize.xxxlarge()){
        }
        else if(screenSize.xxlarge()){
        }
        else if(screenSize.xlarge()){
        }

        try {
            Picasso.with(activity).
                    load(url).
                    error(R.drawable.loading_imaging).
                    placeholder(R.drawable.loading_imaging).
                    into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Like loadGridViewImageUrlBigger, but a null URL, or a request that throws while being built,
     * leaves the loading drawable showing.
     */
    public void loadGridViewImageUrlBiggerOrPlaceholder(String url, ImageView imageView){

        if(url == null){
            imageView.setImageResource(R.drawable.loading_imaging);
            return;
        }
        if(activity == null || imageView == null)
            return;

        ScreenSize screenSize = new ScreenSize(activity);
        if(screenSize.xxxlarge()){
        }
        else if(screenSize.xxlarge()){
        }
        else if(screenSize.xlarge()){
        }

        try {
            Picasso.with(activity).
                    load(url).
                    error(R.drawable.loading_imaging).
                    placeholder(R.drawable.loading_imaging).
                    into(imageView);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            imageView.setImageResource(R.drawable.loading_imaging);
        } catch (Exception e){
            e.printStackTrace();
            imageView.setImageResource(R.drawable.loading_imaging);
        }

    }

    /**
     * Runs on the calling thread; returns null when the URL is malformed, the connection or
     * decoding fails, or memory runs out.
     */
    public static Bitmap getBitmapFromUrl(String url){
        Bitmap selectedImage=null;
        try
        {
            HttpURLConnection connection=(HttpURLConnection)new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // No density scaling and full ARGB_8888 color favor quality; the sample size below
            // offsets the memory cost.
            options.inScaled = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPreferQualityOverSpeed = true;
            // A sample size of 4 decodes at a quarter of the width and height, so a 2000x1600
            // source becomes 500x400, one sixteenth of the pixels.
            options.inSampleSize = 4;

            InputStream input=connection.getInputStream();

            selectedImage= BitmapFactory.decodeStream(input, null, options);

        }
        catch (Exception | OutOfMemoryError e){

            e.printStackTrace();

        }
        return selectedImage;
    }

}
