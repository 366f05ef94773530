/*
 * Turns Date and Calendar values into readable text, measures the time between two Dates, and
 * parses server date strings into Date objects. Every difference comes from one subtraction of
 * milliseconds, split by division and remainder into 365-day years, then days, hours, minutes and
 * seconds. Each getXBetween method returns one of those parts, not a running total, and
 * getDateVsCurrent picks two of them for text. Month names come from date.month(int), and the
 * class keeps no state.
 */
package leon.apps.poskazadmin.Utilities.Date;

import java.util.Calendar;
import java.util.Date;

public class processDate {

    /**
     * Date.getYear() counts from 1900, so a small value is lifted to the full year. The Date is
     * left as it is.
     */
    private int fullYear(Date mDate) {
        return mDate.getYear() < 1000 ? mDate.getYear() + 1900 : mDate.getYear();
    }

    /**
     * Returns an empty string for null. Minute, hour and day are padded to two digits, so 9:05 on
     * day 3 of a zero-based month 2 gives "09:05 hours on 03 Mar" plus the year.
     */
    public String getDateSummary(Date mDate) {
        if(mDate == null) return "";
        String mMinute = mDate.getMinutes() + "";
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }
        String mHour = mDate.getHours() + "";
        if (mHour.length() == 1) {
            mHour = "0" + mHour;
        }
        String mDay = mDate.getDate() + "";
        if (mDay.length() == 1) {
            mDay = "0" + mDay;
        }
        return mHour + ":" + mMinute + " hours on " + mDay + " " + new date().month(mDate.getMonth()) + " " + fullYear(mDate);
    }
    /**
     * Returns "0 days" if either Date is null. The text shows the largest non-zero part plus the
     * next one, and counts months as blocks of 30 days. For example 400 days and 5 hours gives 1
     * year and 35 days, then "1 year 1 month", and 45 days and 3 hours gives "1 month 15 days". If
     * mDate is after currentTime, every part is zero or negative and the text is the seconds
     * count, for example "-5 seconds".
     */
    public String getDateVsCurrent(Date mDate,Date currentTime) {
        if(mDate == null || currentTime == null) return "0 days";
        String msgDetails = "";
        long diff = currentTime.getTime() - mDate.getTime();
        // Each % keeps the sign of diff, so a negative gap gives parts that are zero or negative.
        long years = diff / (1000l * 60l * 60l * 24l * 365l);
        diff %= 1000l * 60l * 60l * 24l * 365l;

        long days = diff / (1000l * 60l * 60l * 24l );
        diff %= 1000l * 60l * 60l * 24l;

        long hours = diff / (1000l * 60l * 60l );
        diff %= 1000l * 60l * 60l;

        long minutes = diff / (1000l * 60l);
        diff %= 1000l * 60l;

        long seconds = diff / 1000l;

        if(years > 0) {
            if(days > 0) {
                if(days < 30l) {
                    msgDetails = years + " year" + (years > 1 ? "s " : " ") + days + " days";
                }
                else {
                    int month = (int)(days / 30l);
                    msgDetails = years + " year" + (years > 1 ? "s " : " ") + month + (month <= 1 ? " month" : " months");
                }
            }
            else {
                msgDetails = years + " year" + (years > 1 ? "s " : " ");
            }
        }
        else if(days > 0) {
            if(hours > 0) {
                if(days < 30l) {
                    msgDetails = days + " day" + (days > 1 ? "s " : " ") + hours + " hours";
                }
                else {
                    int month = (int)(days / 30l);
                    int remainDay =  (int)(days - (month * 30));
                    if(remainDay > 0) {
                        msgDetails = month + (month <= 1 ? " month" : " months") + " " + remainDay + " day" + (remainDay <= 1 ? "" : "s");
                    }
                    else {
                        msgDetails = month + (month <= 1 ? " month" : " months");
                    }
                }
            }
            else {
                if(days < 30l) {
                    if(hours > 0){
                        msgDetails = days + " day" + (days > 1 ? "s " : " ") + hours + " hours";
                    }
                    else {
                        msgDetails = days + " day" + (days <= 1 ? "" : "s");
                    }
                }
                else {
                    int month = (int)(days / 30l);
                    int remainDay =  (int)(days - (month * 30));
                    if(remainDay > 0) {
                        msgDetails = month + (month <= 1 ? " month" : " months") + " " + remainDay + " day" + (remainDay <= 1 ? "" : "s");
                    }
                    else {
                        msgDetails = month + (month <= 1 ? " month" : " months");
                    }
                }
            }
        }
        else if(hours > 0) {
            msgDetails = hours + " hour" + (hours > 1 ? "s " : " ") + minutes + " minutes";
        }
        else if(minutes > 0){
            msgDetails = minutes + " minute" + (minutes > 1 ? "s " : " ") + seconds + " seconds";
        }
        else {
            msgDetails = seconds + " seconds";
        }
        return msgDetails;
    }
    /**
     * Returns only the minutes left over after whole hours, 0 to 59 for a forward gap. For example
     * 2 hours 30 minutes gives 30, not 150.
     */
    public int getMinutesBetween(Date fromDate, Date toDate) {
        long diff = toDate.getTime() - fromDate.getTime();
        long years = diff / (1000l * 60l * 60l * 24l * 365l);
        diff %= 1000l * 60l * 60l * 24l * 365l;

        long days = diff / (1000l * 60l * 60l * 24l );
        diff %= 1000l * 60l * 60l * 24l;

        long hours = diff / (1000l * 60l * 60l );
        diff %= 1000l * 60l * 60l;

        long minutes = diff / (1000l * 60l);
        diff %= 1000l * 60l;

        long seconds = diff / 1000l;
        return (int)minutes;
    }
    /**
     * Returns only the hours left over after whole days, so 1 day 5 hours gives 5.
     */
    public int getHoursBetween(Date fromDate, Date toDate) {
        long diff = toDate.getTime() - fromDate.getTime();
        long years = diff / (1000l * 60l * 60l * 24l * 365l);
        diff %= 1000l * 60l * 60l * 24l * 365l;

        long days = diff / (1000l * 60l * 60l * 24l );
        diff %= 1000l * 60l * 60l * 24l;

        long hours = diff / (1000l * 60l * 60l );
        diff %= 1000l * 60l * 60l;

        long minutes = diff / (1000l * 60l);
        diff %= 1000l * 60l;

        long seconds = diff / 1000l;
        return (int)hours;
    }

    /**
     * Counts whole 365-day blocks and returns -1 if either Date is null. Leap days are not
     * counted, so the count can differ from calendar years near an anniversary.
     */
    public int getYearsBetween(Date fromDate, Date toDate) {
        if(fromDate == null || toDate == null) return -1;

        long diff = toDate.getTime() - fromDate.getTime();
        long years = diff / (1000l * 60l * 60l * 24l * 365l);
        diff %= 1000l * 60l * 60l * 24l * 365l;

        long days = diff / (1000l * 60l * 60l * 24l );
        diff %= 1000l * 60l * 60l * 24l;

        long hours = diff / (1000l * 60l * 60l );
        diff %= 1000l * 60l * 60l;

        long minutes = diff / (1000l * 60l);
        diff %= 1000l * 60l;

        long seconds = diff / 1000l;
        return (int)years;
    }
    /**
     * Counts calendar months from the year and month fields, then adjusts by day of month. From
     * day 10 to day 15 two months later, the adjustment is +1, giving 3. From day 15 to day 10 two
     * months later in a 31-day month, dayDiff is 10 + 31 - 15 = 26 > 0, so the adjustment is 0,
     * giving 2.
     */
    public int monthsBetweenDates(Date startDate , Date endDate) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        // adjustment depending on whether the end day of month is before the start day of month
        int dayAdjust;
        if (endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH) < 0) {
            int daysInEndMonth = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int dayDiff = endCalendar.get(Calendar.DAY_OF_MONTH) + daysInEndMonth - startCalendar.get(Calendar.DAY_OF_MONTH);
            dayAdjust = -1;
            if (dayDiff > 0) {
                dayAdjust = 0;
            }
        } else {
            dayAdjust = 1;
        }

        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

        return dayAdjust + diffMonth;
    }

    /**
     * Returns the days left over after whole 365-day years, so a 400-day gap gives 35. Returns -1
     * if either Date is null.
     */
    public int getDaysBetween(Date fromDate, Date toDate) {
        if(fromDate == null || toDate == null) return -1;

        long diff = toDate.getTime() - fromDate.getTime();
        long years = diff / (1000l * 60l * 60l * 24l * 365l);
        diff %= 1000l * 60l * 60l * 24l * 365l;

        long days = diff / (1000l * 60l * 60l * 24l );
        diff %= 1000l * 60l * 60l * 24l;

        long hours = diff / (1000l * 60l * 60l );
        diff %= 1000l * 60l * 60l;

        long minutes = diff / (1000l * 60l);
        diff %= 1000l * 60l;

        long seconds = diff / 1000l;

        return (int)days;
    }
    /**
     * Returns an empty string for null. Calendar.MONTH is zero-based, which matches the index
     * date.month expects.
     */
    public String getDateSummary(Calendar mDate) {
        if(mDate == null) return "";
        String mMinute = mDate.get(Calendar.MINUTE) + "";
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }
        // Calendar.HOUR_OF_DAY is the 24-hour value 0-23, so 13:05 prints "13:05". The day is not
        // padded.
        String mHour = mDate.get(Calendar.HOUR_OF_DAY) + "";
        if (mHour.length() == 1) {
            mHour = "0" + mHour;
        }
        return mHour + ":" + mMinute + " hours on " +mDate.get(Calendar.DATE) + " " + new date().month(mDate.get(Calendar.MONTH)) + " " + mDate.get(Calendar.YEAR);
    }
    /**
     * Gives the day, short month and full year, such as "3 Mar" plus the year, with the day not
     * padded. The padded hour and minute are not part of the output.
     */
    public String getDateNoHoursSummary(Date mDate) {
        if(mDate == null) return "";
        String mMinute = mDate.getMinutes() + "";
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }
        String mHour = mDate.getHours() + "";
        if (mHour.length() == 1) {
            mHour = "0" + mHour;
        }
        return mDate.getDate() + " " + new date().month(mDate.getMonth()) + " " + fullYear(mDate);
    }
    /**
     * Returns null for null input. A string of 10 characters or fewer, such as yyyy-mm-dd, is
     * given the time 12:00:00. Dashes become slashes, so the date part splits on "/" into year,
     * one-based month and day, and the time part splits on ":". Any exception is printed and the
     * method returns the fallback Date below.
     */
    public Date getDateFromServer(String strDate) {
        if(strDate == null) return null;

        // strDate : yyyy-mm-dd HH:mm:ss
        if(strDate.length() <= 10) {
            strDate += " 12:00:00";
        }
        if(strDate.contains("-")) {
            strDate = strDate.replace("-", "/");
        }
        try {
            Date date = new Date();
            String dateString = strDate.substring(0, strDate.indexOf(" "));
            String [] arrStr = dateString.split("/");
            // The day goes to 1 first, so today's day of month cannot roll the new month over.
            date.setDate(1);
            date.setYear(Integer.valueOf(arrStr[0]) - 1900);
            // The server month is one-based and Date's is zero-based, so "05" becomes 4.
            date.setMonth(Integer.valueOf(arrStr[1]) - 1);
            date.setDate(Integer.valueOf(arrStr[2]));

            String timeString = strDate.substring(strDate.indexOf(" ") + 1, strDate.length());
            arrStr = timeString.split(":");
            date.setHours(Integer.valueOf(arrStr[0]));
            date.setMinutes(Integer.valueOf(arrStr[1]));
            date.setSeconds(Integer.valueOf(arrStr[2]));
            return date;
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The deprecated Date constructor adds 1900 to its year argument and reads month 1 as
        // February.
        return new Date(1999, 1, 1, 1, 0, 0);
    }
}
