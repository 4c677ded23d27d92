/*
 * Turns dates into display text from app string resources: relative phrases such as a count of
 * days ago, a full date and time, or fixed-pattern date and time numbers. The relative methods
 * measure from the current time with Joda-Time and pick the largest non-zero unit, and
 * getAdaptFormatDateText switches to the absolute form from getDateAndTimeText once a whole day
 * has passed. A null date gives an empty string in every method.
 */
package lnw.shopmanager.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lnw.shopmanager.R;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Years;

public class DateUtil {




	/**
	 * Checks units from largest to smallest, so 2 days 5 hours ago gives "2" plus the days_ago
	 * string; hours, minutes and seconds come from a Period and stay below the next larger unit.
	 * Future dates give negative counts with only seconds clamped to 0, and a difference under one
	 * second gives an empty string.
	 */
	public static String getDaysAgoText(Date dt, Context c){

		String resultText = "";
		if(dt!=null){
			Date currentDate = new Date();
			DateTime date1 = new DateTime(dt);
			DateTime date2 = new DateTime(currentDate);

			Years y = Years.yearsBetween(date1, date2);
			Months m = Months.monthsBetween(date1, date2);
			Days d = Days.daysBetween(date1, date2);
			Period p = new Period(date1, date2);
			if (y.getYears() != 0) {
				resultText = "" + y.getYears() + " " + c.getResources().getString(R.string.years_ago);
			} else if (m.getMonths() != 0) {
				resultText = "" + m.getMonths() + " " + c.getResources().getString(R.string.months_ago);
			} else if (d.getDays() != 0) {
				resultText = "" + d.getDays() + " " + c.getResources().getString(R.string.days_ago);
			} else if (p.getHours() != 0) {
				resultText = "" + p.getHours() + " " + c.getResources().getString(R.string.hours_ago);
			} else if (p.getMinutes() != 0) {
				resultText = "" + p.getMinutes() + " " + c.getResources().getString(R.string.minutes_ago);
			} else if (p.getSeconds() != 0) {
				resultText = "" + (p.getSeconds() < 0 ? 0 : p.getSeconds()) + " " + c.getResources().getString(R.string.seconds_ago);
			}
		}
		return resultText;
	}

	public static String getAdaptFormatDateText(Date dt, Context c) {
		String resultText = "";
		if(dt!=null){
			Date currentDate = new Date();
			DateTime date1 = new DateTime(dt);
			DateTime date2 = new DateTime(currentDate);
			Years y = Years.yearsBetween(date1, date2);
			Months m = Months.monthsBetween(date1, date2);
			Days d = Days.daysBetween(date1, date2);
			Period p = new Period(date1, date2);
			// For past dates the three counts are never negative, so any date at least a day old
			// gets the absolute text: 30 hours ago gives the full date, 3 hours ago the hours
			// phrase. The year, month and day branches below are reached only when this sum is not
			// positive.
			if (y.getYears() + m.getMonths() + d.getDays() > 0) {
				resultText = getDateAndTimeText(dt, c);
			}
			else if (y.getYears() != 0) {
				resultText = "" + y.getYears() + " " + c.getResources().getString(R.string.years_ago);
			} else if (m.getMonths() != 0) {
				resultText = "" + m.getMonths() + " " + c.getResources().getString(R.string.months_ago);
			} else if (d.getDays() != 0) {
				resultText = "" + d.getDays() + " " + c.getResources().getString(R.string.days_ago);
			} else if (p.getHours() != 0) {
				resultText = "" + p.getHours() + " " + c.getResources().getString(R.string.hours_ago);
			} else if (p.getMinutes() != 0) {
				resultText = "" + p.getMinutes() + " " + c.getResources().getString(R.string.minutes_ago);
			} else if (p.getSeconds() != 0) {
				resultText = "" + (p.getSeconds() < 0 ? 0 : p.getSeconds()) + " " + c.getResources().getString(R.string.seconds_ago);
			}
		}
		return resultText;
	}

	public static String getDateAndTimeText(Date dateTime, Context c) {
		// Pattern and locale both come from resources; the locale string is used as a language
		// code.
		SimpleDateFormat dateF = new SimpleDateFormat(c.getString(R.string.date_format_full), new Locale(c.getString(R.string.locale)));
		String dateText = "";
		if(dateTime != null) {
			dateText = dateF.format(dateTime) + " " + c.getString(R.string.clock);
		}
		return dateText;
	}

	public static String getTimeNum(Date dateTime, Context c) {
		SimpleDateFormat dateF = new SimpleDateFormat(c.getString(R.string.date_format_time), new Locale(c.getString(R.string.locale)));
		String dateText = "";
		if(dateTime != null){
			dateText = dateF.format(dateTime);
		}
		return dateText;
	}

	public static String getDateNum(Date dateTime, Context c){
		SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd", new Locale(c.getString(R.string.locale)));
		String dateText = "";
		if(dateTime != null){
			dateText = dateF.format(dateTime);
		}
		return dateText;
	}

	public static String getDateText(Date dateTime){
		// Always formats with the Thai locale and a fixed dd MMM yyyy pattern, whatever the app's
		// locale resource says.
		SimpleDateFormat dateF = new SimpleDateFormat("dd MMM yyyy", new Locale("th", "TH"));
		String dateText = "";
		if(dateTime != null){
			dateText = dateF.format(dateTime);
		}
		return dateText;
	}
}
