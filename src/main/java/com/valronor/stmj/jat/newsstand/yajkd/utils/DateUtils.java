package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utils class that provides all date related functions.
 */
public enum DateUtils {
    /**
     * Single enum instance. The formatter fields below are shared by every caller of INSTANCE.
     */
    INSTANCE;

    private static final String COMPAT_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final String ISSUE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String NOTES_DATE_FORMAT = "MMM dd, yyyy";
    private static final String NOTES_DATE_FORMAT_MONTH_YEAR = "MMM, yyyy";
    private final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat formatWithYear;
    private SimpleDateFormat formatWithMonths;
    private SimpleDateFormat formatNotesDate;
    private SimpleDateFormat formatNotesDateForMail;

    /**
     * All four formatters capture Locale.getDefault() once, when INSTANCE is first used. A later
     * change of device language does not reach them.
     */
    DateUtils() {
        if (formatWithMonths == null || formatWithYear == null) {
            // as this only used for UI, locale used is Device locale
            formatWithYear = new SimpleDateFormat(ISSUE_DATE_FORMAT, Locale.getDefault());
            formatWithMonths = new SimpleDateFormat("MMM d, yyyy",
                    Locale.getDefault());
            formatNotesDate = new SimpleDateFormat("MMM yyyy",
                    Locale.getDefault());
            formatNotesDateForMail = new SimpleDateFormat("MMMM dd, yyyy",
                    Locale.getDefault());
        }
    }

    /**
     * Method to convert {@link String} date to milliseconds
     *
     * @param dateTime server date time  format "yyyy-MM-dd'T'HH:mm:ssZ".
     * @return time in milliseconds
     */
    public static long getDateTimeFromServerStamp(String dateTime) {
        Locale locale = Locale.getDefault();
        // Fallback result: if parsing fails for any reason, the current time is returned instead
        // of an error.
        long _seconds = System.currentTimeMillis();
        try {
            // 'Z' expects a numeric offset, e.g. "2019-03-13T10:15:30+0000". The Calendar round
            // trip keeps the parsed instant unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat(COMPAT_FORMAT_STRING, locale);
            Calendar _calendar = Calendar.getInstance(TimeZone.getDefault(), locale);
            _calendar.setTime(formatter.parse(dateTime));
            _seconds = _calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _seconds;
    }

    /**
     * Converts {@link String} date to "1 seconds / minute / days ago".
     *
     * @param time Timestamp of received notification in milliseconds
     * @return Time in Days Ago
     */
    public static String getTimeAgo(long time) {
        // Values below 10^12 are taken as seconds, e.g. 1,500,000,000 becomes 1,500,000,000,000
        // ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // timestamps in the future or non-positive ones give null
        if (time > now || time <= 0) {
            return null;
        }

        // Bands, with floor division: 45 min gives "45 minutes ago", 50 to 89 min gives "an hour
        // ago", 150 min gives "2 hours ago", 30 h gives "yesterday", and 50 h gives "2 days ago".
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * Converts issue date String to article date format
     * from "2017-05-22" to "May 22, 2017"
     *
     * @param issueDate issue release date in format "yyyy-MM-dd"
     * @return date as "MMM dd, yyyy" eg:May 20, 2017
     */
    public String getArticleReleaseDate(String issueDate) {
        // Fresh formatters on each call, so no shared state is touched. Month names follow the
        // device locale. Only ParseException is caught, and it yields "".
        DateFormat ISSUE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        DateFormat NOTES_DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy",
                Locale.getDefault());

        Date PUBDATE = null;
        try {
            PUBDATE = ISSUE_DATE_FORMAT.parse(issueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return PUBDATE == null ? "" : NOTES_DATE_FORMAT.format(PUBDATE);
    }

    /**
     * Returns the pattern in which date is constructed. Used for notes.
     *
     * @return date pattern with (year-month-day) ending with time.
     */
    public String getDateFormat() {
        return DATEFORMAT;
    }

    /**
     * Converts {@link String } notes timestamp to milliseconds
     *
     * @param notesTimestamp Date time when note was created in " MMM dd, yyyy" eg : "Mar 13, 2019".
     * @return Date in milliseconds
     */
    public long getDateFromNotesTimeStamp(String notesTimestamp) {
        // Month abbreviations must match the device language. "Mar 13, 2019" parses only where the
        // locale spells March as "Mar". On failure the current time is returned.
        Locale locale = Locale.getDefault();
        long _seconds = System.currentTimeMillis();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(NOTES_DATE_FORMAT, locale);
            Calendar _calendar = Calendar.getInstance(TimeZone.getDefault(), locale);
            _calendar.setTime(formatter.parse(notesTimestamp));
            _seconds = _calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _seconds;
    }

    /**
     * @return SimpleDateFormat(MMM d, yyyy ) to format {@link Date} to {@link String }.
     */
    public SimpleDateFormat getFormatWithMonths() {
        // Returns the shared instance. Any change a caller makes to it, such as its time zone,
        // affects every other user.
        return formatWithMonths;
    }

    /**
     * @return SimpleDateFormat (yyyy-MM-dd) to parse {@link String } to {@link Date}
     */
    public SimpleDateFormat getFormatWithYear() {
        // Shared instance, and lenient like any default SimpleDateFormat: "2014-13-01" parses as
        // January 1, 2015.
        return formatWithYear;
    }

    /**
     * Returns the current time in ISO 8601 format as a string.
     *
     * @return eg: 2011-12-03T10:15:30Z
     */
    public String getIso8601CurrentDateTime() {
        // The two branches differ in precision. ISO_INSTANT adds fractional seconds when they are
        // nonzero (10:15:30.123Z), while the older-device branch prints whole seconds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ZonedDateTime.now().format(DateTimeFormatter.ISO_INSTANT);
        } else {
            final TimeZone tz = TimeZone.getTimeZone("UTC");
            // The literal 'Z' is correct only because the time zone is forced to UTC on the next
            // line.
            final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            sdf1.setTimeZone(tz);
            return sdf1.format(new Date());
        }
    }

    /**
     * Method to convert date string (yyyy-MM-dd) to format "MMM yyyy"
     *
     * @param data date as string
     * @return formatted date string, empty if it cannot be parsed
     */
    public String getNotesDateFormat(String data) {
        Date createdDate = null;
        try {
            // Uses the shared lenient formatter. "2014-06-30" becomes "Jun 2014" in an English
            // locale.
            createdDate = formatWithYear.parse(data);
            return formatNotesDate.format(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns issue date string in reading (June 30, 2014)
     *
     * @param dateString date string (2014-06-30)
     * @return formatted date string, empty if it cannot be parsed
     */
    public String getNotesDateFormatForMail(String dateString) {
        Date createdDate = null;
        try {
            // "2014-06-30" becomes "June 30, 2014" in an English locale. Unparsable text gives "".
            createdDate = formatWithYear.parse(dateString);
            return formatNotesDateForMail.format(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Method to get notes date as string.
     *
     * @param timeStamp timestamp in long
     * @return  Timestamp string in format "MMM, yyyy" ex: Jun, 2014
     */
    public String getNotesMonthAndYear(long timeStamp) {
        // timeStamp is in milliseconds and is read in the device time zone, so a time near a month
        // boundary can land in a different month than in UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        Date createdDate = calendar.getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NOTES_DATE_FORMAT_MONTH_YEAR, Locale.getDefault());
        return simpleDateFormat.format(createdDate);
    }

    /**
     * Returns the current time in UTC in required format.
     *
     * @param dateFormat eg: yyyy-MM-dd'T'HH:mm:ss'Z'
     * @return Formatted date time string
     */
    public String getUtcDateTime(String dateFormat) {
        // The caller supplies the pattern. An invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatter.format(new Date());
    }

    /**
     * Method to return year part from Issue release date
     *
     * @param releaseDate issue release date in format "yyyy-MM-dd"
     * @return year Eg: 2017
     */
    public String getYearFromIssueDate(String releaseDate) {
        // Parse and Calendar both use the default time zone, so the year matches the text:
        // "2017-05-22" gives "2017". Failure gives "".
        Calendar calendar = Calendar.getInstance();
        String yearString = "";
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(ISSUE_DATE_FORMAT, Locale.getDefault());
        try {
            Date date = inputDateFormat.parse(releaseDate);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            yearString = Integer.toString(year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearString;
    }
}
