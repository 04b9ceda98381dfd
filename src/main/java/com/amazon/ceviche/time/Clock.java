package com.amazon.ceviche.time;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Clock {

  /**
   * Each thread gets its own formatter because SimpleDateFormat keeps mutable state and is not
   * thread-safe. The output ends in a numeric offset, which is always "+0000" here.
   */
  private static final ThreadLocal<DateFormat> DEVICE_TIMESTAMP_FORMAT_UTC = new ThreadLocal<DateFormat>() {
    @Override
    protected DateFormat initialValue() {
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      return dateFormat;
    }
  };

  public Clock() {
  }

  /**
   * @return the current time in millis since device boot.
   */
  public long elapsedRealtimeMilliseconds() {
    // Includes deep sleep and is unaffected by wall-clock changes, unlike currentTimeMilliseconds.
    return SystemClock.elapsedRealtime();
  }

  /**
   * Provide a formatted date time in UTC.
   *
   * @return said date time.
   */
  public String formattedNowUTC() {
    return formattedUTC(now());
  }

  /**
   * Provide a formatted date time in UTC.
   *
   * @param date to be formatted.
   * @return said date time.
   */
  public String formattedUTC(Date date) {
    return DEVICE_TIMESTAMP_FORMAT_UTC.get().format(date);
  }

  /**
   * Provide a time representing now.
   *
   * @return now.
   */
  public Date now() {
    return new Date();
  }

  /**
   * @return current time in milliseconds
   */
  public long currentTimeMilliseconds() {
    return System.currentTimeMillis();
  }

  /**
   * @return current nano time
   */
  public long nanoTime() {
    return System.nanoTime();
  }

  /**
   * Parse a date string in the UTC device timestamp format.
   *
   * @param input a string representing a date
   * @return a time in milliseconds since epoch
   */
  public long parseDateInMilliseconds(final String input) throws ParseException {
    // Accepts only this formatter's pattern. Input that cannot be parsed throws ParseException.
    return DEVICE_TIMESTAMP_FORMAT_UTC.get().parse(input).getTime();
  }
}
