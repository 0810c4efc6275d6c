/*
 * Static helpers that format the current date and time with SimpleDateFormat, turn millisecond
 * counts into hour, minute and second labels, reshape space-separated date strings, map two-digit
 * codes to other codes or labels, group digits of numeric strings and scale screen sizes from
 * MainConfig. Most methods read only their arguments and the clock. The picker methods open
 * dialogs on mainActivity.mRoot and keep their latest listener and dialog in static fields. The
 * date picker writes back text in the same yyyy-MM-dd form it parses, so repeated opens round-trip
 * through setDateDay.
 */
package kr.LorvoBex.blackBoxView.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageInfo;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kr.LorvoBex.blackBoxView.mainActivity;
import kr.LorvoBex.config.MainConfig;

public class apexp1_Util {
    /**
     * Listener and dialog from the most recent DialogDatePicker call; each call overwrites both.
     */
    private static DatePickerDialog.OnDateSetListener mDateSetListener;
    private static DatePickerDialog DPDialg;

    /**
     * Listener and dialog from the most recent DialogTimePicker call; each call overwrites both.
     */
    private static TimePickerDialog.OnTimeSetListener mTimeSetListener;
    private static TimePickerDialog TPDialg;

    /**
     * Selectors for getDateDayInterVal; any other value passed there gives 0.
     */
    public static final int nYear = 0;
    public static final int nMonth = 1;
    public static final int nDay = 2;

    /**
     * Splits a duration into h:m:s and drops the hour when it is zero. Fields are not zero-padded,
     * so 65000 ms gives 1:5 and 3725000 ms gives 1:2:5 (3725 s is 1 hour, 2 minutes and 5
     * seconds).
     */
    public static String getTimeString(long millisecond) {
        String label = "";

        int seconds = (int) millisecond / 1000;

        int hour = seconds / 3600;
        seconds = seconds % 3600;

        int min = seconds / 60;
        seconds = seconds % 60;

        if ( hour == 0 )
            label = min + ":" + seconds;
        else
            label = hour + ":" + min + ":" + seconds;

        return label;
    }

    /**
     * Converts the hex text with apexp1_PopUps.HexStringToDec, then splits the result the same way
     * as the long overload. If anything in that path throws, the hex text itself is returned.
     */
    public static String getTimeString(String _hex) {

        String label = "";
        try {

            long millisecond = apexp1_PopUps.HexStringToDec(_hex);

            int seconds = (int) millisecond / 1000;
            int hour = seconds / 3600;
            seconds = seconds % 3600;

            int min = seconds / 60;
            seconds = seconds % 60;

            if ( hour == 0 )
                label = min + ":" + seconds;
            else
                label = hour + ":" + min + ":" + seconds;
        } catch (Exception e) {
            label = _hex;
        }
        return label;
    }

    /**
     * Current time in the default locale's time style, shown in GMT rather than the device's own
     * zone.
     */
    public static String setDateDayTimeTick() {

        DateFormat df = DateFormat.getTimeInstance();
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtTime = df.format(new Date());
        return gmtTime;
    }

    public static String getDateDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Builds yyyy-MM-dd from a year, a zero-based month as DatePickerDialog reports it, and a day;
     * month 1 with day 5 formats as -02-05.
     */
    public static String setDateDay(int year, int month, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Day 1 first, so that today's day cannot roll a shorter month or leap day over.
        date.setDate(1);
        // Date.setYear counts years from 1900, and setMonth counts from 0.
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
        return dateFormat.format(date);
    }

    public static String getDateTime() {
        // The newline puts the time on a second line under the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Six space-separated fields, the shape ChangeDateFormat splits, so this output can be passed
     * straight to it.
     */
    public static String getDateTimeForDSN() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH mm ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getTimeStampShort() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Appends the current clock seconds, zero-padded, to caller text; the time picker passes
     * unpadded text such as 9:5, which becomes 9:5:07.
     */
    public static String setTimeStampShort(String _HHMM) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
        Date date = new Date();
        return _HHMM + ":" + dateFormat.format(date);
    }

    /**
     * Rebuilds a six-field space-separated timestamp, such as getDateTimeForDSN output, into
     * yyyy-MM-dd HH:mm:ss form. Fields past the sixth are dropped. Fewer than six fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String ChangeDateFormat(String sDate) {

        String reSult = "";
        String[] saDate = sDate.split(" "); // 구분자
        reSult += saDate[0];
        reSult += "-";
        reSult += saDate[1];
        reSult += "-";
        reSult += saDate[2];
        reSult += " ";
        reSult += saDate[3];
        reSult += ":";
        reSult += saDate[4];
        reSult += ":";
        reSult += saDate[5];

        return reSult;
    }

    /**
     * Keeps only the first three space-separated fields, joins them with dashes and leaves a
     * trailing space. Fewer than three fields throw.
     */
    public static String ChangeSimpleDateFormat(String sDate) {
        String reSult = "";
        String[] saDate = sDate.split(" "); // 구분자
        reSult += saDate[0];
        reSult += "-";
        reSult += saDate[1];
        reSult += "-";
        reSult += saDate[2];

        reSult += " ";
        return reSult;
    }

    /**
     * Reads a ten-character MMddHHmmss stamp, as getTimeStamp produces, in fixed two-character
     * slices, adding fixed text after the month and the day. Null or shorter input makes substring
     * throw, and the current time in MM-dd HH:mm:ss form is returned instead.
     */
    public static String getTimeCustStamp(String _userDate) {
        String reSult = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        try {
            reSult += _userDate.substring(0, 2) + "\u043c\u203a\u201d ";
            reSult += _userDate.substring(2, 4) + "\u043c\u045c\u0458  ";
            reSult += _userDate.substring(4, 6) + ":";
            reSult += _userDate.substring(6, 8) + ":";
            reSult += _userDate.substring(8, 10);
        } catch (Exception e) {
            Date date = new Date();
            reSult = dateFormat.format(date);
        }

        return reSult;
    }

    /**
     * Reads a yyyy-MM-dd style string by fixed offsets. It takes the month from 5 to 7 and the day
     * from 8 to 10. It adds the hour from 11 to 13 when the string is longer than 11, and text
     * from 14 up to three characters before the end when longer than 13. So a value like
     * yyyy-MM-dd HH:mm:ss becomes MM.dd HH mm without seconds. Null, short, or exactly
     * 12-character input throws and returns the fixed fallback string.
     */
    public static String getTimeCustShotStamp(String _userDate) {
        String reSult = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm");
        try {
            reSult += _userDate.substring(5, 7) + ".";
            reSult += _userDate.substring(8, 10) + " ";

            if ( _userDate.length() > 11 ) {
                reSult += _userDate.substring(11, 13) + " ";
                if ( _userDate.length() > 13 ) {
                    reSult += _userDate.substring(14, _userDate.length() - 3);
                }
            }

        } catch (Exception e) {
            reSult = "\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405";
        }

        return reSult;
    }

    /**
     * Same slicing as the one-argument overload, with the given separator between month and day
     * instead of a dot.
     */
    public static String getTimeCustShotStamp(String _userDate, String _GubunChar) {
        String reSult = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM" + _GubunChar + "dd HH:mm");
        try {
            reSult += _userDate.substring(5, 7) + _GubunChar;
            reSult += _userDate.substring(8, 10) + " ";

            if ( _userDate.length() > 11 ) {
                reSult += _userDate.substring(11, 13) + " ";
                if ( _userDate.length() > 13 ) {
                    reSult += _userDate.substring(14, _userDate.length() - 3);
                }
            }

        } catch (Exception e) {
            reSult = "\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405";
        }

        return reSult;
    }

    /**
     * Reads one field of today's date. The month comes back zero-based from Calendar.MONTH, the
     * same base setDateDay and DatePickerDialog use.
     */
    public static int getDateDayInterVal(int _case) {
        int _result = 0;
        Calendar cal = Calendar.getInstance();
        switch ( _case ) {
            case nYear:
                _result = cal.get(Calendar.YEAR);
                break;
            case nMonth:
                _result = cal.get(Calendar.MONTH);
                break;
            case nDay:
                _result = cal.get(Calendar.DAY_OF_MONTH);
                break;
        }

        return _result;
    }

    /**
     * Opens a date picker seeded from the view's yyyy-MM-dd text and writes the chosen date back
     * through setDateDay. Text that does not split into three integers throws into the empty
     * catch, so no dialog appears.
     */
    public static void DialogDatePicker(final TextView DateBtn) {

        try {
            mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    DateBtn.setText(setDateDay(year, month, day));

                }
            };

            String[] tmpDate = DateBtn.getText().toString().split("-");

            int _year = Integer.parseInt(tmpDate[0]);
            int _mon = Integer.parseInt(tmpDate[1]);
            int _day = Integer.parseInt(tmpDate[2]);

            // The text month is one-based and the dialog's is zero-based, hence _mon - 1;
            // onDateSet returns a zero-based month, which setDateDay expects.
            DPDialg = new DatePickerDialog(mainActivity.mRoot, mDateSetListener, _year, _mon - 1, _day);
            DPDialg.show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens a 24-hour time picker seeded from the view's hour and minute, then writes back the
     * pick as unpadded hour:minute plus the current seconds. The text must split on colons into
     * three integers; otherwise parsing throws into the empty catch and no dialog appears.
     */
    public static void DialogTimePicker(final TextView TimeBtn) {

        try {
            mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    String msg = String.format("%d:%d", hourOfDay, minute);

                    TimeBtn.setText(setTimeStampShort(msg));

                }
            };

            String[] tmpDate = TimeBtn.getText().toString().split(":");
            int _hour = Integer.parseInt(tmpDate[0]);
            int _min = Integer.parseInt(tmpDate[1]);
            int _sec = Integer.parseInt(tmpDate[2]);

            TPDialg = new TimePickerDialog(mainActivity.mRoot, mTimeSetListener, _hour, _min, true);
            TPDialg.show();

        } catch (Exception e) {

        }
    }

    /**
     * Returns an array parallel to TimeZone.getAvailableIDs(). For each ID containing a slash, it
     * holds the zone's raw offset as (UTC+hh:mm); slots for IDs without a slash stay null.
     * Daylight saving is not applied, and every zone's details are printed to standard output.
     */
    public static String[] getTimeZone() {

        String[] ids = TimeZone.getAvailableIDs();
        String[] strIds = new String[ids.length];
        for ( int i = 0; i < ids.length; i++ ) {

            System.out.println("Availalbe ids.................." + ids[i]);

            TimeZone timeZone = TimeZone.getTimeZone(ids[i]);
            System.out.println("time zone." + timeZone.getDisplayName());
            System.out.println("savings." + timeZone.getDSTSavings());
            System.out.println("offset." + timeZone.getRawOffset());

            if ( ids[i].matches(".*/.*") ) {// filter out those without any "/"
                // Offsets are in milliseconds and the sign is printed separately: -12600000 gives
                // hours 3 and minutes 210 % 60 = 30, so (UTC-03:30).
                int hours = Math.abs(timeZone.getRawOffset()) / 3600000;
                int minutes = Math.abs(timeZone.getRawOffset() / 60000) % 60;
                String timeZonePretty = String.format("(UTC%s%02d:%02d)", timeZone.getRawOffset() >= 0 ? "+" : "-", hours, minutes);
                strIds[i] = timeZonePretty;

            }
        }

        return strIds;
    }

    /**
     * Groups the integer part with commas, treating null or empty input as 0. Input with
     * characters other than digits, commas, dots and minus is returned as is. Text Double.valueOf
     * rejects, such as a lone minus, comes back with its commas stripped. Decimals round half-even
     * to whole numbers, so 1234567.5 gives 1,234,568.
     */
    public static String getMoneyDot(String _Buffs) {
        if ( _Buffs == null || _Buffs.equals("") )
            _Buffs = "0";

        try {
            if ( Pattern.matches("^[0-9,.-]*$", _Buffs) ) {
                _Buffs = _Buffs.replace(",", "");
                _Buffs = _Buffs.replace(" ", "");

            } else
                return _Buffs;

            double num = Double.valueOf(_Buffs);
            DecimalFormat df = new DecimalFormat("#,##0");

            return df.format(num);
        } catch (
                NumberFormatException | Error e
                )

        {
            return _Buffs;
        }
    }

    /**
     * Maps fixed label strings to two-digit codes by exact match and returns any unmatched string
     * unchanged. Two different labels both give 02. Null input throws.
     */
    public static String getCarGroupItemStr(String _strCarton) {
        String _reSult = "";

        if ( _strCarton.equals("9.5\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "08";
        } else if ( _strCarton.equals("25\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "11";
        } else if ( _strCarton.equals("11\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "02";
        } else if ( _strCarton.equals("18\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "10";
        } else if ( _strCarton.equals("5\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "04";
        } else if ( _strCarton.equals("3.5\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "03";
        } else if ( _strCarton.equals("25\u043f\u0457\u0405\u043f\u0457\u0405 \u0416\u00ae\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "12";
        } else if ( _strCarton.equals("1\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "00";
        } else if ( _strCarton.equals("1.4\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "01";
        } else if ( _strCarton.equals("2.5\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "02";
        } else if ( _strCarton.equals("\u043f\u0457\u0405\u042d\u2116\u043f\u0457\u0405") ) {
            _reSult = "13";
        } else if ( _strCarton.equals("\u043f\u0457\u0405\u043f\u0457\u0405") ) {
            _reSult = "15";
        } else {
            _reSult = _strCarton;
        }
        return _reSult;
    }

    /**
     * Collapses a two-digit code into one of five groups, 00 to 04, by exact match; for example 06
     * gives 02 and 16 gives 03. Null input throws.
     */
    public static String getCarGroupItem(String _CarState) {
        // Any unlisted code falls through to this default.
        String _reSult = "04";

        if ( _CarState.equals("13") || _CarState.equals("14") || _CarState.equals("15") ) {
            _reSult = "00";
        } else if ( _CarState.equals("00") || _CarState.equals("01") || _CarState.equals("02") || _CarState.equals("03") || _CarState.equals("04") ) {
            _reSult = "01";
        } else if ( _CarState.equals("05") || _CarState.equals("06") || _CarState.equals("07") || _CarState.equals("08") ) {
            _reSult = "02";
        } else if ( _CarState.equals("16") ) {
            _reSult = "03";
        } else if ( _CarState.equals("09") || _CarState.equals("10") || _CarState.equals("11") || _CarState.equals("12") ) {
            _reSult = "04";
        }

        return _reSult;
    }

    /**
     * Trims the code first, so unlike the other mappers surrounding whitespace is ignored. It then
     * maps 00 to 04 and 11 to 14 to fixed labels; any other code keeps the default set here.
     */
    public static String getUserGroup(String str_UserGroup) {
        String s = str_UserGroup.trim();
        String _result = "\u043f\u0457\u0405\u043f\u0457\u0405\u0415\u0451\u0418\u0451\u043f\u0457\u0405\u043f\u0457\u0405";

        if ( s.equals("00") ) {
            _result = "\u043f\u0457\u0405\u043f\u0457\u0405\u0418\u0451\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("01") ) {
            _result = "\u043f\u0457\u0405\u041f\u2116\u043f\u0457\u0405\u0418\u0451\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("02") ) {
            _result = "\u043f\u0457\u0405\u041c\u00bb\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("03") ) {
            _result = "\u043f\u0457\u0405\u043f\u0457\u0405\u0429\u0451\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("04") ) {
            _result = "\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u0418\u00ad\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("11") ) {
            _result = "1\u043f\u0457\u0405\u043f\u0457\u0405-1.4\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("12") ) {
            _result = "2\u043f\u0457\u0405\u043f\u0457\u0405-3.5\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("13") ) {
            _result = "5\u043f\u0457\u0405\u043f\u0457\u0405 \u0418\u0451\u043f\u0457\u0405\u043f\u0457\u0405";
        } else if ( s.equals("14") ) {
            _result = "\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405 \u0418\u0451\u043f\u0457\u0405\u043f\u0457\u0405";
        }
        return _result;
    }

    /**
     * Reads versionName from the package manager and keeps the fixed fallback if the lookup
     * throws, for instance while mainActivity.mRoot is still null.
     */
    public static String getApkVer() {
        String version = "1.0.0.0"; // 버전

        try {
            PackageInfo packageInfo = mainActivity.mRoot.getPackageManager().getPackageInfo(mainActivity.mRoot.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Percentage of MainConfig.screenHeight, multiplied before dividing so that integer truncation
     * happens once: 1920 at 15 percent gives 288.
     */
    public static int getSizeHeightPercent(int _percent) {
        int _result = MainConfig.screenHeight * _percent / 100;
        return _result;
    }

    /**
     * Same for width: 1080 at 33 percent gives 35640 / 100 = 356.
     */
    public static int getSizeWidthPercent(int _percent) {
        int _result = MainConfig.screenWidth * _percent / 100;
        return _result;
    }

}
