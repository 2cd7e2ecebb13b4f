/*
 * Static helpers for checking form input and for turning times into text, plus a view alpha setter
 * that works on old and new Android versions. The validators take raw strings and return false for
 * null or unparsable text. Otherwise they compare the parsed number against fixed bounds. The time
 * formatters split a count of seconds or minutes with integer division and remainder, and several
 * reuse getMinutesFromSeconds and getRemainigSecondsFromSeconds for the pieces. The epoch helpers
 * build a Calendar in the device's default time zone and move it by days, weeks or a month.
 */
package com.syterel.com.android.migym.galaxy;

import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for common operations.
 *
 */
public class GalaxyUtils {

    public static String COMPLETED = "completed";
    /**
     * Bounds used by isValidWeight, both inclusive, so 60 and 450 themselves pass.
     */
    private static final int MAX_WEIGHT = 450;
    private static final int MIN_WEIGHT = 60;
    /**
     * Indexed by getWeekdayAbbrForMillisSinceEpoch with Monday at 0 and Sunday at 6. Calendar
     * numbers the days differently, with Sunday as 1, so the switch there maps each constant to
     * its slot here.
     */
    private static final String[] WEEKDAY_ABBR = {"Mon", "Tue", "Wed", "Thr", "Fri", "Sat", "Sun"};

    /**
     * Checks String whether it is a valid email or not
     *
     * @param email
     * @return boolean
     */
    public static boolean isValidEmail(String email) {
        boolean result = false;
        if (email != null) {
            // The whole string must match Android's stock email pattern. A null argument skips the
            // match and leaves the result false.
            Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
            result = matcher.matches();
        }
        return result;
    }

    /**
     * Checks String whether it is a valid clientId (x_id) (now take 4-14 digit)
     *
     * @param clientId
     * @return boolean
     */
    public static boolean isValidClientId(String clientId) {
        // Accepts 4 to 14 digits and nothing else, so "123" and "12a4" fail while "1234" passes.
        // The pattern is compiled again on each call.
        final String CLIENT_ID_PATTERN = "\\d{4,14}";
        boolean result = false;
        if (clientId != null) {
            Pattern pattern = Pattern.compile(CLIENT_ID_PATTERN);
            Matcher matcher = pattern.matcher(clientId);
            result = matcher.matches();
        }
        return result;
    }

    /**
     * Check bounds for workouts
     *
     * @param inData
     * @return boolean
     */
    public static boolean isValiedWorkouts(String inData) {
        // The range 1 to 7 is inclusive and fractional text also parses, so "3.5" gives true, "7"
        // gives true and "0.9" gives false.
        final Double minData = 1.0;
        final Double maxData = 7.0;
        boolean result = false;
        if (inData != null) {
            // Text that is not a number, such as an empty field, gives false like null does.
            Double converData;
            try {
                converData = Double.parseDouble(inData);
            } catch (NumberFormatException e) {
                return false;
            }
            if (minData <= converData && maxData >= converData) {
                result = true;
            }
        }
        return result;
    }

    /**
     * For Net pulse
     *
     * @param inData
     * @return
     */
    public static boolean isValiedCalories(String inData) {
        // The range 100 to 4000 is inclusive. Null or text that Double.parseDouble rejects gives
        // false.
        final Double minData = 100.0;
        final Double maxData = 4000.0;
        boolean result = false;
        if (inData != null) {
            Double converData;
            try {
                converData = Double.parseDouble(inData);
            } catch (NumberFormatException e) {
                return false;
            }
            if (minData <= converData && maxData >= converData) {
                result = true;
            }
        }
        return result;
    }

    /**
     * SetUp minData & max data for distance NetPulse
     *
     * @param inData
     * @return
     */
    public static boolean isValiedDistance(String inData) {
        // The range 1 to 100 is inclusive. Null or unparsable text gives false.
        final Double minData = 1.0;
        final Double maxData = 100.0;
        boolean result = false;
        if (inData != null) {
            Double converData;
            try {
                converData = Double.parseDouble(inData);
            } catch (NumberFormatException e) {
                return false;
            }
            if (minData <= converData && maxData >= converData) {
                result = true;
            }
        }
        return result;
    }

    /**
     * SetUp minData & max data for Minute & Hours NetPulse
     *
     * @param minuts
     * @param hours
     * @return
     */
    public static boolean isValiedMinutesHours(String minuts, String hours) {
        // Both bounds are in seconds, 1200 (20 minutes) to 54000 (15 hours), and both are
        // inclusive.
        final int minTime = (60 * 20);
        final int maxTime = (60 * 60 * 15);
        int timeInMinute;
        int timeInHours;
        int totalTimeToConvert;
        boolean result = false;
        if (minuts != null && hours != null) {
            // Both fields must be integer text; anything else, like null in either, returns
            // false.
            try {
                timeInMinute = Integer.parseInt(minuts);
                timeInMinute = timeInMinute * 60;
                timeInHours = Integer.parseInt(hours);
                timeInHours = (timeInHours * 60) * 60;
            } catch (NumberFormatException e) {
                return false;
            }
            // For example, minutes "30" with hours "1" gives 1800 + 3600 = 5400 seconds, which is
            // inside the range, so the result is true. Minutes "10" with hours "0" gives 600 and
            // fails.
            totalTimeToConvert = timeInMinute + timeInHours;
            if (minTime <= totalTimeToConvert && maxTime >= totalTimeToConvert) {
                result = true;
            }
        }
        return result;
    }

    /**
     * SetUp minData & max data for Time NetPulse
     *
     * @param inData
     * @return
     */
    public static boolean isValiedTime(String inData) {
        final int minData = 1;
        final int maxData = 100;
        int converData;
        boolean result = false;
        if (inData != null) {
            try {
                converData = Integer.parseInt(inData);
            } catch (NumberFormatException e) {
                return false;
            }
            // The comparisons are strict, so only 2 to 99 pass; "1" and "100" both give false.
            if (minData < converData && maxData > converData) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks whether the user weight is within the limit or not
     *
     * @param weight
     * @return boolean
     */
    public static boolean isValidWeight(String weight) {
        // The pattern rejects signs, decimals and anything that is not two or three digits before
        // any number is read. For example, "045" passes the pattern but becomes 45, which is below
        // MIN_WEIGHT, so it gives false; "450" gives true.
        final String WEIGHT_PATTERN = "\\d{2,3}";
        boolean result = false;
        if (weight != null) {
            Pattern pattern = Pattern.compile(WEIGHT_PATTERN);
            Matcher matcher = pattern.matcher(weight);
            if (matcher.matches()) {
                Integer weightInt = Integer.valueOf(weight);
                if (weightInt >= MIN_WEIGHT && weightInt <= MAX_WEIGHT) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Converts millisecondsFromEpoch into a String of pattern "MMMM dd, yyyy"
     *
     * @param millisecondsFromEpoch
     * @return String
     */
    public static String getDateStringForLong(Long millisecondsFromEpoch) {
        String dateString = "";
        // Locale.US fixes English month names, and the default time zone picks the calendar day. A
        // null argument fails when it is unboxed to build the Date.
        DateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        dateString = sdf.format(new Date(millisecondsFromEpoch));
        return dateString;
    }

    public static String getHourAndMinForSeconds(long seconds) {
        // Integer division truncates. For example, 3725 seconds gives 62 minutes, then hour 1 and
        // 2 minutes left over, so "1h 2m". Leftover seconds are dropped.
        Long minuteLong = seconds / 60;
        Long hour = (long) Math.floor(minuteLong / 60);
        minuteLong = minuteLong % 60;
        return hour + "h " + minuteLong + "m";
    }

    public static String getHoursMinutesAndSecondsFromSeconds(long seconds) {
        Long minuteLong = seconds / 60;
        Long hour = (long) Math.floor(minuteLong / 60);
        minuteLong = minuteLong % 60;
        // This is the zero-padded seconds part, so "00" marks a whole number of minutes.
        String second = getRemainigSecondsFromSeconds(seconds);
        StringBuilder sb = new StringBuilder();
        // Zero parts are left out. For example, 3725 gives "1h 2m 05s", 120 gives "2m " with a
        // trailing space, and 0 gives an empty string.
        if (hour != 0) {
            sb.append(hour);
            sb.append("h ");
        }
        if (minuteLong != 0) {
            sb.append(minuteLong);
            sb.append("m ");
        }
        if (second.trim().equalsIgnoreCase("00")) {
        } else {
            sb.append(second);
            sb.append("s");
        }
        return sb.toString();
    }

    public static String getMinutesFromHourAndMin(Integer hour, Integer min) {
        // Both Integers are unboxed, so a null argument throws. For example, hour 1 with min 30
        // gives "90".
        return String.valueOf((hour * 60) + min);
    }

    public static String getHourAndMinFromSeconds(long seconds) {
        String time = "";
        Integer minute = getMinutesFromSeconds(seconds);
        String second = getRemainigSecondsFromSeconds(seconds);
        // Hours and minutes are padded to two digits, but hours can grow longer. For example, 3725
        // seconds gives "01:02:05" and 360000 gives "100:00:00".
        Integer hour = (int) Math.floor(minute / 60f);
		minute = (int) (minute % 60f);
		if(hour < 10) {
			time += "0" + hour.toString();
		} else {
			time += hour.toString();
		}
        time += ":";
		if(minute < 10) {
			time += "0" + minute.toString();
		} else {
            time += minute.toString();
		}
        time += ":";
        time += second;
        return time;
    }

    /**
     * The total minutes, then the seconds, so 125 seconds gives "02:05".
     */
    public static String getMinutesAndSecondsFromSeconds(long seconds) {
        String time = "";
        // Minutes are not folded into hours here, so 3725 seconds gives "62:05".
        Integer minute = getMinutesFromSeconds(seconds);
        String second = getRemainigSecondsFromSeconds(seconds);
        if (minute < 10) {
            time += "0" + minute.toString();
        } else {
            time += minute.toString();
        }
        time += ":";
        time += second;
        return time;
    }

    public static String getHourAndMinFromMinutes(Integer minutes) {
        String time = "";
        // Uses the same padding as getHourAndMinFromSeconds but has no seconds part. For example,
        // 125 minutes gives "02:05" and 600 gives "10:00".
        Integer hour = (int) Math.floor(minutes / 60f);
        minutes = (int) (minutes % 60f);
        if (hour < 10) {
            time += "0" + hour.toString();
        } else {
            time += hour.toString();
        }
        time += ":";
        if (minutes < 10) {
            time += "0" + minutes.toString();
        } else {
            time += minutes.toString();
        }
        return time;
    }

    /**
     * Create value in minutes from passed args
     *
     * @param hour
     * @param min
     * @return String
     */
    public static String getMinutesFromHourAndMin(String hour, String min) {
        Integer hourInt;
        try {
            // Integer.valueOf throws NumberFormatException for both null and non-numeric text, so
            // either case counts as 0 for that part. For example, "1" with "x" gives "60".
            hourInt = Integer.valueOf(hour);
        } catch (NumberFormatException e1) {
            hourInt = 0;
        }
        Integer minutesInt;
        try {
            minutesInt = Integer.valueOf(min);
        } catch (NumberFormatException e) {
            minutesInt = 0;
        }
        return getMinutesFromHourAndMin(hourInt, minutesInt);
    }

    /**
     * Create epoch time from start of next day
     *
     * @return
     */
    public static long getEpochMillisFromMidnight() {
        return getEpochMillisFromMidnight(0);
    }

    public static long getEpochMillisFromMidnightSevenDaysAgo() {
        return getEpochMillisFromMidnight(-7);
    }

    public static long getEpochMillisFromMidnightSevenDaysAhead(long startDate) {
        // Adds 8 calendar days to startDate and keeps its time of day. Nothing is rounded to
        // midnight.
        return getEpochMillisFromMidnightOfCurrent(startDate, 8);
    }

    public static long getEpochMillisFromMidnightMonthAhead(long startDate) {
        // Calendar.add clamps the day when the next month is shorter. For example, a start on the
        // 31st lands on the last day of the following month.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(startDate);
        cal.add(Calendar.MONTH, 1);

        return cal.getTimeInMillis();
    }

    public static long getEpochMillisFromWeekPrior(long startDate) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(startDate);
        // Steps back one calendar week and keeps the time of day.
        cal.add(Calendar.WEEK_OF_YEAR, -1);

        return cal.getTimeInMillis();
    }

    private static long getEpochMillisFromMidnightOfCurrent(long currentMillisE, int offsetDays) {

        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(currentMillisE);
        // An offset of 0 returns the input instant unchanged.
        if (offsetDays != 0) {
            cal.add(Calendar.DATE, offsetDays);
        }

        return cal.getTimeInMillis();
    }

    private static long getEpochMillisFromMidnight(int offsetDays) {

        Calendar cal = Calendar.getInstance(Locale.US);
        // Setting HOUR_OF_DAY to 24 relies on the lenient Calendar rolling over to 00:00 of the
        // next day in the default time zone. The day offset is applied after that, so an offset of
        // -7 lands on the midnight that starts the day six days before today.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 24);
        if (offsetDays != 0) {
            cal.add(Calendar.DATE, offsetDays);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Get name of weekday from epoch time
     *
     * @param time
     * @return
     */
    public static String getWeekdayAbbrForMillisSinceEpoch(long time) {
        String result = "";

        // The default time zone decides which day the instant falls on. The same millis can
        // therefore give different abbreviations on devices in different zones.
        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeInMillis(time); // sets calendar time/date

        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                result = WEEKDAY_ABBR[0];
                break;
            case Calendar.TUESDAY:
                result = WEEKDAY_ABBR[1];
                break;
            case Calendar.WEDNESDAY:
                result = WEEKDAY_ABBR[2];
                break;
            case Calendar.THURSDAY:
                result = WEEKDAY_ABBR[3];
                break;
            case Calendar.FRIDAY:
                result = WEEKDAY_ABBR[4];
                break;
            case Calendar.SATURDAY:
                result = WEEKDAY_ABBR[5];
                break;
            case Calendar.SUNDAY:
                result = WEEKDAY_ABBR[6];
                break;
        }

        return result;
    }

    public static int getMinutesFromSeconds(long seconds) {
        // Float division followed by the cast truncates toward zero. For example, 125 gives 2 and
        // -30 gives 0.
        return (int) (seconds / 60f);

    }

    public static String getRemainigSecondsFromSeconds(long seconds) {

        String currentSeconds = String.valueOf(seconds);
        // The long is turned into decimal text and parsed as an int before the remainder is taken.
        // For example, 125 gives "05" and 600 gives "00".
        int currentSecond = Integer.parseInt(currentSeconds);
        currentSecond = currentSecond % 60;
        if (currentSecond < 10) {
            currentSeconds = "0" + String.valueOf(currentSecond);
        } else {
            currentSeconds = String.valueOf(currentSecond);
        }
        return currentSeconds;
    }

    /**
     * Returns only the seconds left after whole minutes, for example 125 gives 5.
     */
    public static int getSecondsPastMinute(long seconds) {
        int currentSecond;
        String currentSeconds = String.valueOf(seconds);
        currentSecond = Integer.parseInt(currentSeconds);
        // Java's remainder keeps the sign of the input, so -65 gives -5.
        return currentSecond % 60;
    }

    public static String getTimezoneID() {
        // Returns the ID of the default zone as it stands at the moment of the call.
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    public static int getMinutesBetweenDate(Date startDate, Date endDate) {
        // Each instant is cut to whole minutes before the subtraction, so the result counts the
        // minute boundaries crossed. For example, 59,999 ms to 60,000 ms gives 1, while 0 to
        // 59,999 ms gives 0.
        return (int) ((endDate.getTime() / 60000) - (startDate.getTime() / 60000));
    }

    public static String getCurrentDateAndTime() {
        // Uses the default locale and time zone, a 12-hour clock and an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM/dd/yy hh:mm:ss a");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static void setAlpha(View view, float alpha) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.HONEYCOMB) {  // before Honeycomb, View.setAlpha is not available
            // A zero-length animation with fillAfter keeps the view drawn at the given alpha after
            // it ends. The view's own alpha property is left unchanged on this path.
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(0);
            alphaAnim.setFillAfter(true);
            view.startAnimation(alphaAnim);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static boolean isValidPassword(int currentLength) {
        boolean isValid = false;
        // Only a length of exactly 4 passes; 3 and 5 both give false.
        if (currentLength == 4)
            isValid = true;
        return isValid;
    }
}
