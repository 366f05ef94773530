/*
 * Static helpers that format a file size and validate email, password and numeric text input.
 */
package leon.apps.poskazadmin.Utilities.Saves;

import android.content.Context;
import android.text.format.Formatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

    public static String getFileSize(Context context, long length)
    {
        if (length == 0){return "0 bytes";}
        return Formatter.formatFileSize(context, length);

    }

    public static boolean checkEmail(final String email) {

        if (email == null)return false;
        Pattern pattern = Pattern
                .compile("[A-Za-z0-9\\s \\. () ]{2,}[@]{1}[A-Za-z0-9\\-]{2,}[\\.]{1}[A-Za-z]{2,6}([\\.A-Za-z0-9]{1,5})?");
        Matcher matcher = pattern.matcher(email);

        // find accepts a match anywhere in the string, and the address must also be longer than 4
        // characters.
        return (matcher.find() & email.length() > 4);
    }

    public static boolean checkPassword(String password)
    {
        // Requires at least six characters; a null password throws.
        return password.length()>5;
    }

    public static boolean isNumber(String num)
    {
        if (num == null)
        {
            num = "";
        }

        // Only ASCII digits pass, so signs, decimal points and null (treated as empty) return
        // false.
        return num.matches("[0-9]+") && num.length() > 0;
    }
}
