package lnw.shopmanager.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for what the shop API sends as strings: numbers, ids and HTML-escaped text.
 */
public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private static final Pattern ENTITY = Pattern.compile("&(#\\d+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

    /**
     * Ids are shown at least this wide, as the "%04d" order ids in the payment rows are.
     */
    private static final int ID_WIDTH = 4;

    /**
     * True for a plain decimal number such as "12", "-3" or "150.50"; false for null, "", "1,000"
     * or text with spaces.
     */
    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * Formats a number given as text with a DecimalFormat pattern (R.string.number_format), for
     * example "#,##0.##" turns "1234.5" into "1,234.5". Text that is not a number is returned as
     * it is, and null as "".
     */
    public static String customFormat(String pattern, String value) {
        if (value == null) {
            return "";
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * Pads an id with zeros on the left to ID_WIDTH characters: "12" gives "0012", "12345" stays.
     * null gives "".
     */
    public static String getZeroLpad(String id) {
        if (id == null) {
            return "";
        }
        StringBuilder padded = new StringBuilder(id);
        while (padded.length() < ID_WIDTH) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }

    /**
     * Compares two ids as the numbers they are, as String.compareTo does for ids of one length:
     * "1000" comes after "999", and "" before any id.
     */
    public static int compareId(String id, String other) {
        return id.length() != other.length() ? id.length() - other.length() : id.compareTo(other);
    }

    /**
     * Turns the HTML character references the server writes (&amp;amp; &amp;lt; &amp;gt;
     * &amp;quot; &amp;apos; &amp;nbsp; and numeric ones such as &amp;#39;) back into characters.
     * Everything else, line breaks included, is kept. null stays null.
     */
    public static String unescapeSpecialChar(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(decodeEntity(m.group(1))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String decodeEntity(String name) {
        switch (name) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return "\u00a0";
            default:
                // "#39" or "#x27"
                boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
                return new String(Character.toChars(Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10)));
        }
    }
}
