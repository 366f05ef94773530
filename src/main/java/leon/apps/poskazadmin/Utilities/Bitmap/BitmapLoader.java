package leon.apps.poskazadmin.Utilities.Bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.Toast;

import leon.apps.poskazadmin.Utilities.ScreenSize.ScreenSize;

public class BitmapLoader {

    /**
     * Decode a bitmap from a whole resource
     * @param resId resource id
     * @param reqWidth required width
     * @param reqHeight required height
     * @return requested bitmap
     */
    public Bitmap decodeSampledBitmapFromResource(int resId, int reqWidth, int reqHeight, Activity activity) {

        if(reqHeight == 0 || reqWidth == 0){
            ScreenSize screenSize = new ScreenSize(activity);
            reqHeight = screenSize.screenHeight();
            reqWidth = screenSize.screenWidth();
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeResource(activity.getResources(), resId, options);
        } catch(OutOfMemoryError e) {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            return null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            return BitmapFactory.decodeResource(activity.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decode a bitmap from file
     * @param filePath path of the image file
     * @param reqWidth required width
     * @param reqHeight required height
     * @return requested bitmap
     */
    public  Bitmap decodeSampledBitmapFromPath(String filePath, int reqWidth, int reqHeight, Activity activity) {

        if(reqHeight == 0 || reqWidth == 0){
            ScreenSize screenSize = new ScreenSize(activity);
            reqHeight = screenSize.screenHeight();
            reqWidth = screenSize.screenWidth();
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try {
                BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }catch (Exception e){
            return null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * calculate appropriate size
     * @param options bitmap options
     * @param reqWidth required width
     * @param reqHeight required height
     * @return sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // Also reduces until both half values do not fill the required parameters

            while ((halfHeight / inSampleSize) > reqHeight &&
                    (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap convertBlackToRed(Bitmap bitmap){
        int[] allpixels = new int[ bitmap.getHeight()*bitmap.getWidth()];
        bitmap.getPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        for(int i = 0; i < allpixels.length; i++) {
            if(allpixels[i] == Color.BLACK) {
                allpixels[i] = Color.RED;
            }
        }

        bitmap.setPixels(allpixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    public void changeBitmapColor(Bitmap bitmap, ImageView imageView, int colour){

        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint colorPaint = new Paint();
        colorPaint.setColorFilter(new LightingColorFilter(colour, 1));
        imageView.setImageBitmap(mutableBitmap);
        Canvas atopCanvas = new Canvas(mutableBitmap);
        atopCanvas.drawBitmap(mutableBitmap, 0, 0, colorPaint);
    }

    public Bitmap changeColor(Bitmap src, int fromColor, int toColor) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        //get pixels
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        //create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        // every non-transparent pixel gets the new colour
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pix = pixels[index];
                if(pix != 0x00000000) {
                    int a = Color.alpha(pix);
                    int r = Color.red(pix);
                    int g = Color.green(pix);
                    int b = Color.blue(pix);
                    pixels[index] = toColor;
                }
            }
        }
        //set pixels
        result.setPixels(pixels, 0, width, 0, 0, width, height);

        return result;
    }
}
