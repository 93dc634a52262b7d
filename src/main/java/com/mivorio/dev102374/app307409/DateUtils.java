package com.mivorio.dev102374.app307409;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the feed: the timestamps stored in last_update, the dates of RSS items and the
 * elapsed time shown on cards.
 */
final class DateUtils {
    /**
     * The format of currentTimestamp(). It is UTC and sorts as text, so stored stamps can be compared
     * in SQL.
     */
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * RSS (RFC 822) dates, with and without the day name and the seconds. "zzz" also reads numeric
     * zones such as +0000.
     */
    private static final String[] RSS_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm zzz",
            "dd MMM yyyy HH:mm zzz"
    };

    private DateUtils() {
    }

    /**
     * The current time as a UTC timestamp, e.g. "2025-06-02 08:00:00.000".
     */
    static String currentTimestamp() {
        return timestampFormat().format(new Date());
    }

    /**
     * Reads an RSS date or a currentTimestamp() value; null when the text is neither.
     */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        Date date = parse(timestampFormat(), text);
        for (int i = 0; date == null && i < RSS_FORMATS.length; i++) {
            date = parse(new SimpleDateFormat(RSS_FORMATS[i], Locale.US), text);
        }
        return date;
    }

    /**
     * The time from date to now in words: "just now" under a minute (or for a date after now),
     * then minutes, hours and days, e.g. "5 minutes ago".
     */
    static String formatElapsed(Date date, Date now) {
        long minutes = (now.getTime() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return plural(minutes, "minute");
        }
        if (minutes < 60 * 24) {
            return plural(minutes / 60, "hour");
        }
        return plural(minutes / (60 * 24), "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    private static SimpleDateFormat timestampFormat() {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Only a parse that reads the whole text counts.
     */
    private static Date parse(SimpleDateFormat format, String text) {
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }
}
