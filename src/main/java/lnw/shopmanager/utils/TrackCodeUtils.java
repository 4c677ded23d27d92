/*
 * Validates parcel tracking codes against fixed formats, and each check needs a whole-string match
 * through Pattern.matches. One validator adds a weighted modulo-11 check digit on top of its
 * pattern. A null code throws from Pattern.matches instead of returning false.
 */
package lnw.shopmanager.utils;

import java.util.regex.Pattern;

public class TrackCodeUtils {
    //=============================================================================
    //== Track code Validation.
    //=============================================================================
    private static boolean validateNim(String code) {
        // Accepts exactly 13 digits.
        return validateRegular("^[0-9]{13}$", code);
    }

    private static boolean validateAlpha(String code) {
        // Accepts 6 or 7 digits.
        return validateRegular("^[0-9]{6,7}$", code);
    }

    private static boolean validateKerry2(String code) {
        return validateRegular("^[0-9]{8}$", code);
    }

    private static boolean validateKerry(String code) {
        // Passes if any of nine patterns matches, and evaluation stops at the first hit, so
        // "AB12345678901" passes through the two-letters-plus-eleven-digits pattern.
        return validateRegular("^[A-Z]{4}[0-9]{9}$", code) || validateRegular("^LAMKT([0-9]{10,11})$", code) || validateRegular("^11ST[0-9]{9}$", code) || validateRegular("^RMA2G[0-9]{8}$", code) ||
                validateRegular("^[A-Z]{2}[0-9]{11}$", code) || validateRegular("^[A-Z]{4}([0-9]{7}|[0-9]{9})$", code) || validateRegular("^([A-Z]{3}|[A-Z]{5})([0-9]{8}|[0-9]{10})$", code) ||
                validateRegular("^[A-Z][0-9]{8}$", code) || validateRegular("^[0-9]{8}$", code);
    }

    private static boolean validateRegular(String expression, String code) {
        // Pattern.matches compiles the expression on every call and requires the entire string to
        // match, so no anchors are needed.
        boolean isValid = Pattern.matches(expression, code);
        if (!isValid) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean validateThaiPost(String code) {
        if (!Pattern.matches("[A-Z]{2}[0-9]{9}TH", code)) {
            return false;
        } else {
            try {
                // weighted checksum over digits 2..9, check digit at position 10
                int[] weight = {8, 6, 4, 2, 3, 5, 9, 7};
                // Characters 2 to 9 are weighted; for "AB123456785TH" the digits 12345678 sum to
                // 204, 204 % 11 is 6, 11 - 6 gives 5, which matches the check digit.
                int checkDigit = Integer.parseInt("" + code.charAt(10), 10);
                int result = 0;
                for (int i = 2; i < 10; i++) {
                    result += Integer.parseInt("" + code.charAt(i), 10) * weight[i - 2];
                }
                int modulo = result % 11;
                // Remainders 0 and 1 would otherwise yield 11 and 10, which are not single digits,
                // so they map to 5 and 0.
                if (modulo == 0) {
                    modulo = 5;
                } else if (modulo == 1) {
                    modulo = 0;
                } else {
                    modulo = 11 - modulo;
                }
                if (modulo == checkDigit) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
