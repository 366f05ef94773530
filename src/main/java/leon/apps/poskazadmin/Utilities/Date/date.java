/*
 * Gives current clock readings and calendar names for the device's time zone, using Android's Time
 * and java.util Calendar. Each method reads the clock again when called, and the class holds no
 * fields, so calls need no order. Day-of-month numbers passed to the week and day-name helpers are
 * read against the current month and year. The week-bound methods call dateName(int), date() and
 * monthDays(), and the full and short day labels add monthName(), monthNickName() and year().
 */
package leon.apps.poskazadmin.Utilities.Date;

import android.text.format.Time;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class date {
    /**
     * Time.second is the seconds field of the current local time, taken fresh on each call.
     */
    public int second() {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        return today.second;
    }
    /**
     * The month string is read as a zero-based number, so "0" gives January. Each test runs in
     * turn, so a later match replaces an earlier one: "10" matches "1" and then "10", and ends as
     * November. A string with no leading digit returns null.
     */
    public String monthName(String month){
        String s = null;

        if(month.startsWith("0")){
            s = "January";
        }
        if(month.startsWith("1")){
            s = "February";
        }
        if(month.startsWith("2")){
            s = "March";
        }
        if(month.startsWith("3")){
            s = "April";
        }
        if(month.startsWith("4")){
            s = "May";
        }
        if(month.startsWith("5")){
            s = "June";
        }
        if(month.startsWith("6")){
            s = "July";
        }
        if(month.startsWith("7")){
            s = "August";
        }
        if(month.startsWith("8")){
            s = "September";
        }
        if(month.startsWith("9")){
            s = "October";
        }
        if(month.startsWith("10")){
            s = "November";
        }
        if(month.startsWith("11")){
            s = "December";
        }
        return s;
    }
    /**
     * Returns today's day of month, taken from getCurrentDate(). The day name and time string
     * built on the way do not affect the result.
     */
    public  int date(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        String amPmString= format.format(now.getTime());
        return getCurrentDate().getDate();
    }
    /**
     * Time.month is zero-based like Date's month, so it is copied without adjustment; Date counts
     * the year from 1900. The Date starts from new Date(), so milliseconds keep the value at the
     * moment of the call.
     */
    public Date getCurrentDate(){
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        Date date = new Date();
        date.setSeconds(today.second);
        date.setMinutes(today.minute);
        date.setHours(today.hour);
        date.setDate(today.monthDay);
        date.setMonth(today.month);
        date.setYear(today.year - 1900);
        return date;
    }
    /**
     * Only the month is padded to two digits, so (year, 3, 7) gives year + "-03-7" and (year, 11,
     * 7) gives year + "-11-7". The year string is used as passed.
     */
    public String getServerFormat(String year,int month,int date){
        return  year + "-" + (month < 10 ? "0" : "") + month + "-" + date;
    }
    /**
     * HOUR_OF_DAY runs 0 to 23. For example 16 gives "Afternoon", 17 gives "Evening" and 20 gives
     * "Night".
     */
    public String timeOfDay(){
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        if(h>=0 && h<12){
            return "Morning";
        }else if(h>=12 && h < 17){
            return "Afternoon";
        }else if(h>=17 && h < 20){
            return "Evening";
        }else if(h>=20 && h<=24){
            return "Night";
        }
        return "Day";
    }
    /**
     * Only the Calendar year is returned. The other values built here do not affect the result.
     */
    public  int year(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        String amPmString= format.format(now.getTime());
        return (now.get(Calendar.YEAR));
    }
    /**
     * Time.month is zero-based, so January returns 0.
     */
    public int month(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        String amPmString= format.format(now.getTime());
        return today.month;
    }
    /**
     * num is a zero-based month index 0 to 11, and any other value throws
     * ArrayIndexOutOfBoundsException. processDate uses this to label Date and Calendar months.
     */
    public String month(int num){
        String[] strMonths = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
        return strMonths[num];
    }
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array.
     * The name is also written to the log.
     */
    String dateName() {
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        String amPmString = format.format(now.getTime());
        Log.i("date", dayName);
        return dayName;
    }
    /**
     * Calendar.set(year, month, date) takes a zero-based month and keeps the current time of day.
     * Only the weekday it yields is returned.
     */
    String dateName(int date,int month,int year) {
        Calendar now = Calendar.getInstance();
        now.set(year,month,date);
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        Log.i("date", dayName);
        return dayName;
    }
    /**
     * Joins the current hour, minute, day, full month name and year with no padding. For example
     * 9:05 on the 14th of March gives "9 _ 5.14 _ March _ " followed by the year.
     */
    public String dateSummary() {
        return hour() + " _ " + minute() + "." + date() + " _ " + monthName() + " _ " + year();
    }
    /**
     * getActualMaximum gives the length of the current month, for example 28 or 29 for February
     * depending on the year.
     */
    public int monthDays(){
        Calendar now = Calendar.getInstance();
        return now.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    /**
     * The day is set to 1 together with year and month, so today's day of month cannot push a
     * short month into the next one. Month is zero-based.
     */
    public int monthDays(int month,int year){
        Calendar now = Calendar.getInstance();
        now.set(year,month,1);
        return now.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    /**
     * WEEK_OF_MONTH depends on the Calendar's locale, which sets the first day of the week.
     */
    public int weekOfMonth(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String dayName = strDays[now.get(Calendar.DAY_OF_WEEK) - 1];
        String amPmString= format.format(now.getTime());
        Log.i("date", dayName);
        return now.get(Calendar.WEEK_OF_MONTH);
    }
    /**
     * Builds a Calendar for the given day of the current month and year, and returns its week of
     * month.
     */
    public  int weekOfMonth(int date){
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        return cal.get(Calendar.WEEK_OF_MONTH);
    }
    /**
     * Walks back from today one day at a time until dateName names a Monday. A Wednesday the 10th
     * stops at 8. A Wednesday the 2nd reaches 0, and the result falls back to today's day, 2.
     * Going below 1 is possible because the lenient Calendar reads such days in the previous
     * month.
     */
    int weekStartdate(){
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);
        int x =date();
        int y = -1;
        while (!dateName(x).startsWith("Mon")){
            x--;
        }
        cal.set(Calendar.DATE,x);
        if(x>0) y = x;
        else y = date();
        return y;
    }
    /**
     * Walks forward from today until dateName names a Sunday. The result is that day only when it
     * is strictly less than the month length, so a Sunday on the last day also falls back to
     * today's day.
     */
    int weekEnddate(){
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        int x =date();
        int y = -1;
        while (!dateName(x).startsWith("Sun")){
            x++;
        }
        cal.set(Calendar.DATE,x);
        if(x<monthDays()) y = x;
        else y = date();
        return y;
    }
    /**
     * Same forward walk as weekEnddate(), starting from the given day and falling back to it.
     */
    int weekEnddate(int date){
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        int x = date;
        int y = date;
        while (!dateName(x).startsWith("Sun")){
            x++;
        }
        if(x<monthDays()) y = x;
        else y = date;
        return y;
    }
    /**
     * Same backward walk as weekStartdate(), starting from the given day. If the walk reaches a
     * day of 0 or less, the given day is returned instead.
     */
    public  int weekStartdate(int date){
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);
        int x =date;
        int y = date;
        while (!dateName(x).startsWith("Mon")){
            x--;
        }
        cal.set(Calendar.DATE,x);
        if(x>0) y = x;
        else y = date;
        return y;
    }
    /**
     * Gives the full weekday name of the given day in the current month and year. Days past the
     * month end or below 1 roll into the neighbouring month.
     */
    String dateName(int date) {
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1];
        return dayName;
    }
   /**
    * setToNow replaces the values set from myDate, so only myDate's day of month counts. It is
    * then read in the current month and year.
    */
   String dateName(Date myDate) {
       Time today = new Time();
       today.set(myDate.getDate(),myDate.getMonth(),myDate.getYear());
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,myDate.getDate());
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1];
        return dayName;
    }
   /**
    * Gives a label such as "Wednesday 14 March" plus the current year, with the month and year
    * always taken from now.
    */
   String dateNamefull(int date) {
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        String[] strDays = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1] + " " + date + " " + monthName() + " " + year();
        return dayName;
    }
    /**
     * Short form of dateNamefull, using three-letter day names and monthNickName().
     */
    String dateNickNamefull(int date) {
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        String[] strDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1] + " " + date + " " + monthNickName() + " " +year();
        return dayName;
    }
    public String dateNickName(int date) {
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        String[] strDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1];
        return dayName;
    }
    /**
     * The year is set after the day, so the weekday is for the given day and year in the current
     * month.
     */
    public String dateNickName(int date,int year) {
        Time today = new Time();
        today.setToNow();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR,today.year);
        cal.set(Calendar.MONTH,today.month);

        cal.set(Calendar.DATE,date);
        cal.set(Calendar.YEAR,year);
        String[] strDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int k = cal.get(Calendar.DAY_OF_WEEK);
        String dayName = strDays[k - 1];
        return dayName;
    }
    /**
     * Reads the current zero-based month from Time and logs the day, year and month before turning
     * the month into a name.
     */
    public String monthName(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        String s = null;

        int date = today.monthDay;
        int month = today.month;
        int year = today.year;
        Log.i("time","date="+date);
        Log.i("time","year="+year);
        Log.i("time","month="+month);

        // later matches override earlier ones, so "10" and "11" win over "1"
        String m = String.valueOf(month);
        if(m.startsWith("0")){
            s = "January";
        }
        if(m.startsWith("1")){
            s = "February";
        }
        if(m.startsWith("2")){
            s = "March";
        }
        if(m.startsWith("3")){
            s = "April";
        }
        if(m.startsWith("4")){
            s = "May";
        }
        if(m.startsWith("5")){
            s = "June";
        }
        if(m.startsWith("6")){
            s = "July";
        }
        if(m.startsWith("7")){
            s = "August";
        }
        if(m.startsWith("8")){
            s = "September";
        }
        if(m.startsWith("9")){
            s = "October";
        }
        if(m.startsWith("10")){
            s = "November";
        }
        if(m.startsWith("11")){
            s = "December";
        }
        return s;
    }
    /**
     * The hour is on the 24-hour clock, 0 to 23.
     */
    public int hour(){
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        return today.hour;
    }
    public int minute(){
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        return today.minute;
    }
    /**
     * Works like monthName() but gives short names. dateNickNamefull uses it.
     */
    public String monthNickName(){
        Calendar now = Calendar.getInstance();
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        String s = null;

        int date = today.monthDay;
        int month = today.month;
        int year = today.year;
        Log.i("time","date="+date);
        Log.i("time","year="+year);
        Log.i("time","month="+month);

        // later matches override earlier ones, so "10" and "11" win over "1"
        String m = String.valueOf(month);
        if(m.startsWith("0")){
            s = "Jan";
        }
        if(m.startsWith("1")){
            s = "Feb";
        }
        if(m.startsWith("2")){
            s = "Mar";
        }
        if(m.startsWith("3")){
            s = "Apr";
        }
        if(m.startsWith("4")){
            s = "May";
        }
        if(m.startsWith("5")){
            s = "June";
        }
        if(m.startsWith("6")){
            s = "July";
        }
        if(m.startsWith("7")){
            s = "Aug";
        }
        if(m.startsWith("8")){
            s = "Sep";
        }
        if(m.startsWith("9")){
            s = "Oct";
        }
        if(m.startsWith("10")){
            s = "Nov";
        }
        if(m.startsWith("11")){
            s = "Dec";
        }
        return s;
    }
}
