package com.draleren.expressnews.local.payment.view;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;

import java.util.Calendar;

/**
 * Year conversion and MMYY formatting for card expiry input. The *At variants take a Calendar so
 * tests can fix the current date.
 */
class CardExpiryUtils {

    @IntRange(from = 1000, to = 9999)
    static int toFourDigitYear(@IntRange(from = 0, to = 99) int yearInCentury) {
        return toFourDigitYearAt(yearInCentury, Calendar.getInstance());
    }

    @VisibleForTesting
    @IntRange(from = 1000, to = 9999)
    static int toFourDigitYearAt(@IntRange(from = 0, to = 99) int yearInCentury,
                                 @NonNull Calendar calendar) {
        int currentYear = calendar.get(Calendar.YEAR);
        int century = currentYear/100;
        int currentYearInCentury = currentYear%100;

        // Two-digit years are read in a window around the current year. Near a century's end a
        // small value means the next century, and near its start a large value means the previous
        // one. In 2095, 3 gives 2103; in 2005, 95 gives 1995; in 2050, 95 gives 2095.
        if (currentYearInCentury > 80 && yearInCentury < 20) {
            century++;
        }
        else if (currentYearInCentury < 20 && yearInCentury > 80) {
            century--;
        }

        return 100*century + yearInCentury;
    }

    static String formatCardExpiry(@IntRange(from = 1, to = 12) int month,
                                   @IntRange(from = 0, to = 9999) int year) {
        String stringMonth = String.valueOf(month);
        if (stringMonth.length() == 1) {
            stringMonth = "0".concat(stringMonth);
        }
        String stringYear = String.valueOf(year);
        // A three-digit year gives "" rather than a partial MMYY string.
        if (stringYear.length()==3){
            return "";
        }
        // Keeps the last two digits. Month 3 with year 2027 gives "0327", and year 5 gives "0305".
        if (stringYear.length() > 2) {
            stringYear = stringYear.substring(stringYear.length() - 2);
        } else if (stringYear.length() == 1) {
            stringYear = "0".concat(stringYear);
        }

        return stringMonth + stringYear;
    }

    static boolean isExpiryInFuture(int month, int year) {
        return isExpiryInFutureAt(month, year, Calendar.getInstance());
    }

    @VisibleForTesting
    static boolean isExpiryInFutureAt(int month, int year, @NonNull Calendar calendar) {
        if (month < 1 || month > 12) {
            return false;
        }
        // Years above 9980 are always rejected.
        if (year < 0 || year > 9980) {
            return false;
        }
        int currentYear = calendar.get(Calendar.YEAR);
        if (year < currentYear) {
            return false;
        }

        if (year > currentYear) {
            return true;
        }

        // Calendar.MONTH is zero-based, so it is shifted to 1..12 before comparing.
        int calendarMonth = calendar.get(Calendar.MONTH);
        calendarMonth++;

        // An expiry in the current month still counts as in the future.
        return (month >= calendarMonth);
    }

    /**
     * Checks that a card expiry month string parses to a month that exists.
     *
     * @param monthString a card expiry month
     * @return {@code true} if the month parses and lies between 1 and 12,
     * {@code false} otherwise
     */
    static boolean isValidMonth(@Nullable String monthString) {
        if (monthString == null) {
            return false;
        }

        try {
            int month = Integer.parseInt(monthString);
            return month > 0 && month <= 12;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * Splits a concatenated MMYY expiry string into its separate components.
     *
     * @param concatenatedDate the string that contains both the 2-digit month and the
     *                         2-digit year
     * @return a String array with two elements. The first is the first two characters
     * (the month), and the second is the rest (the year); if the input is shorter than
     * two characters, the first is the whole input and the second is empty
     */
    @NonNull
    @Size(2)
    static String[] splitExpiryDigits(@NonNull @Size(max = 4) String concatenatedDate) {
        String[] arr = new String[2];
        if (concatenatedDate.length() < 2) {
            arr[0] = concatenatedDate;
            arr[1] = "";
        } else {
            arr[0] = concatenatedDate.substring(0, 2);
            arr[1] = concatenatedDate.substring(2);
        }
        return arr;
    }
}
