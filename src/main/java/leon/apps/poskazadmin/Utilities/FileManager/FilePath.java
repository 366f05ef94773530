/*
 * Resolves a file system path from an Intent returned by a picker. getPath trusts the URI's own
 * path when that file exists, and otherwise asks the content resolver through getRealPathFromURI.
 */
package leon.apps.poskazadmin.Utilities.FileManager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FilePath {

    /**
     * Reads the first row and tries the image, video, audio and generic file data columns in that
     * order, returning the first non-null value. Any exception, such as a null cursor or a column
     * index of -1, yields null.
     */
    private String getRealPathFromURI(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Video.Media.DATA,
                MediaStore.Audio.Media.DATA, MediaStore.Files.FileColumns.DATA};

        try {
            String result = null;
            Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            for (String column: proj) {
                final int column_index = cursor.getColumnIndex(column);
                result = cursor.getString(column_index);
                if (result != null) {
                    break;
                }
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPath(Intent data, Activity activity) {
        // A null intent or a null data URI both give null, so callers must handle a missing path.
        if (data == null) {
            return null;
        }
        Uri returnUri = data.getData();
        if (returnUri == null) {
            return null;
        }
        String returnPath = returnUri.getPath();
        // The exists check keeps content URIs, whose getPath is not a real file, from being
        // returned as paths.
        if (returnPath != null && new File(returnPath).exists()) {
            return returnPath;
        } else {
            return getRealPathFromURI(returnUri, activity);
        }
    }


}
