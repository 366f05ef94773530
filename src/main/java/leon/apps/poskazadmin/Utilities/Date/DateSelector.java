/*
 * Shows date pickers and a range dialog, and hands the chosen dates to callers as strings of the
 * form year-month-day. selectDate wraps the platform DatePickerDialog. selectDateStartEnd builds a
 * dialog whose start and end buttons reuse selectDate, whose preset buttons call the static range
 * helpers, and whose submit button passes on the stored picks. The picks live in the start_date
 * and end_date fields and the open dialog in the dialog field, so all listeners share them and
 * they persist across calls on the same instance. The helpers pad months differently, so their
 * strings differ in format.
 */
package leon.apps.poskazadmin.Utilities.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import leon.apps.poskazadmin.R;
import leon.apps.poskazadmin.Utilities.Views.CustomToolbar;

public class DateSelector {

    Activity  activity;

    /**
     * Set by the pickers or by the initial values, and read by submit. They are not cleared when a
     * new range dialog opens, so a later call with null initial values keeps the earlier picks.
     */
    private String start_date, end_date;




    /**
     * Kept so the button listeners can dismiss the dialog that show returned.
     */
    private Dialog dialog;

    public interface OnSelectDate {
        /**
         * month is 1-based. fullDateIn pads the month to two digits but not the day.
         */
        void onSelect(int year, int month, int date, String fullDateIn);
    }






    public DateSelector(Activity activity) {
        this.activity = activity;

    }



    public void selectDate(final OnSelectDate onSelectDate) {


        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker reports months from 0, so one is added before the callback. For
                // example, month 2 and day 5 become month 3 and a string ending in "-03-5".
                month+=1;
                if(onSelectDate!=null){
                    onSelectDate.onSelect(year,month,dayOfMonth,year+"-"+(month < 10 ? "0" : "")+month+"-"+dayOfMonth);
                }
            }
        };


        // The Context-only DatePickerDialog constructor exists from API 24. Below that level no
        // picker is shown and onSelectDate is never called.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
            datePickerDialog.setOnDateSetListener(onDateSetListener);
            datePickerDialog.show();
        }


    }


    public interface OnSelectDateStartEnd {
        void onSelect(String StartDate, String EndDate);
    }




    public void selectDateStartEnd(final OnSelectDateStartEnd onSelectDateStartEnd, String initStart, String initEnd) {


        // Without a callback there is nothing to report, so no dialog is built.
        if (onSelectDateStartEnd == null) return;


        LinearLayout viewHolderResult = (LinearLayout) LinearLayout.inflate(activity, R.layout.view_holder_select_date, null);

        new CustomToolbar(viewHolderResult,activity,"Select Dates");



        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(viewHolderResult);
        // show creates and displays the dialog in one step. Storing the result lets every listener
        // close it.
        dialog = builder.show();


        final Button btnStartDate, btnEndDate, btnToday, btnYesterday, btnThisWeek, btnThisMonth, btnSubmit;

        btnStartDate = (Button) viewHolderResult.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) viewHolderResult.findViewById(R.id.btnEndDate);
        btnToday = (Button) viewHolderResult.findViewById(R.id.btnToday);
        btnYesterday = (Button) viewHolderResult.findViewById(R.id.btnYesterday);
        btnThisWeek = (Button) viewHolderResult.findViewById(R.id.btnThisWeek);
        btnThisMonth = (Button) viewHolderResult.findViewById(R.id.btnThisMonth);
        btnSubmit = (Button) viewHolderResult.findViewById(R.id.btnSubmit);

        // A given initial value is shown on its button and counts as a pick, so submit can succeed
        // without opening a picker.
        if (initStart != null) {
            btnStartDate.setText(initStart);
            start_date = initStart;
        }
        if (initEnd != null) {
            btnEndDate.setText(initEnd);
            end_date = initEnd;
        }


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each preset reports its range at once, without touching start_date or end_date.
                if (view == btnToday) {
                    onSelectDateStartEnd.onSelect(getTodayDate()[0], getTodayDate()[1]);
                } else if (view == btnYesterday) {
                    onSelectDateStartEnd.onSelect(getYesterday()[0], getYesterday()[1]);
                } else if (view == btnThisWeek) {
                    onSelectDateStartEnd.onSelect(getThisWeek()[0], getThisWeek()[1]);
                } else if (view == btnThisMonth) {
                    onSelectDateStartEnd.onSelect(getThisMonth()[0], getThisMonth()[1]);
                }

                // This runs for any view the listener is attached to, so all four presets close
                // the dialog.
                if(dialog!=null && dialog.isShowing())dialog.dismiss();

            }
        };


        btnToday.setOnClickListener(onClickListener);
        btnYesterday.setOnClickListener(onClickListener);
        btnThisWeek.setOnClickListener(onClickListener);
        btnThisMonth.setOnClickListener(onClickListener);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing start opens its picker and leaves the dialog open. The end is checked
                // only once a start exists.
                if (start_date == null) {
                    btnStartDate.performClick();
                    Toast.makeText(activity, "Select start date", Toast.LENGTH_LONG).show();
                    return;
                }
                if (end_date == null) {
                    btnEndDate.performClick();
                    Toast.makeText(activity, "Select end date", Toast.LENGTH_LONG).show();
                    return;
                }


                // The strings are passed on as stored, whether they came from a picker or from the
                // initial values.
                onSelectDateStartEnd.onSelect(start_date, end_date);
                if(dialog!=null && dialog.isShowing())dialog.dismiss();

            }
        });


        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A pick only updates the field and the button text. The range is reported when
                // submit is pressed.
                selectDate(new OnSelectDate() {
                    @Override
                    public void onSelect(int year, int month, int date, String fullDateIn) {
                        start_date = fullDateIn;
                        btnStartDate.setText(fullDateIn);
                    }
                });


            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDate(new OnSelectDate() {
                    @Override
                    public void onSelect(int year, int month, int date, String fullDateIn) {
                        end_date = fullDateIn;
                        btnEndDate.setText(fullDateIn);
                    }
                });

            }
        });


    }


    /**
     * Returns date of today
     * @return [0=start, 1=enddate] format year-month-day
     */
    public static String  [] getTodayDate(){
        Date date = new date().getCurrentDate();
        // java.util.Date months are zero-based, hence the +1, and years count from 1900. The month
        // is padded to two digits, but the day is not.
        String month = (date.getMonth()+1)+"";

        if(month.length()==1)month = "0"+month;
        String dateToday = (date.getYear()+1900)+"-"+month+"-"+date.getDate();
        // Start and end are the same day.
        return  new String[]{dateToday,dateToday};
    }



    /**
     * Returns date of week... starting from Monday
     * @return [0=start, 1=enddate] format year-month-day
     */

    public static String  [] getThisWeek() {

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, setting DAY_OF_WEEK moves to the Monday of the current
        // week. On a Sunday that means going back six days.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        int yearStart = calendar.get(Calendar.YEAR), monthStart = calendar.get(Calendar.MONTH) + 1,
                dayStart = calendar.get(Calendar.DATE);
        int yearEnd, monthEnd, dayEnd;
        // Neither month nor day is padded here. Month 3 and day 5 give "-3-5", unlike the "03"
        // that getTodayDate produces.
        String startDateStr = yearStart + "-" + monthStart + "-" + dayStart;
        // Adding six days carries over month and year ends. A Monday on the 28th of a 30-day month
        // gives a Sunday on the 4th of the next month.
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        yearEnd = calendar.get(Calendar.YEAR);
        monthEnd = calendar.get(Calendar.MONTH) + 1;
        dayEnd = calendar.get(Calendar.DATE);
        return  new String[]{startDateStr,yearEnd + "-" + monthEnd + "-" + dayEnd};
    }


    /**
     * Returns date of yesterday
     * @return [0=start, 1=enddate] format year-month-day
     */

    public static String [] getYesterday(){
        Calendar calendar = Calendar.getInstance();
        // Subtracting a day carries across month and year. On the first of a month it gives the
        // last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1,
                day = calendar.get(Calendar.DATE);
        // Unpadded, like getThisWeek, so the format differs from getTodayDate.
        String yesterday = year + "-" + month + "-" + day;
        return  new String[]{yesterday,yesterday};

    }


    /**
     * Returns the range of this month, from day 01 to day 31
     * @return [0=start, 1=enddate] format year-month-day
     */

    public static String  [] getThisMonth(){
        Date date = new date().getCurrentDate();
        String month = (date.getMonth()+1)+"";

        if(month.length()==1)month = "0"+month;
        String dateStart = (date.getYear()+1900)+"-"+month+"-01";
        // The end day is fixed text rather than the month's length. For the second month the end
        // string is year-02-31.
        String dateEnd = (date.getYear()+1900)+"-"+month+"-31";
        return  new String[]{dateStart,dateEnd};
    }


}
