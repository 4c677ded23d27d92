package lnw.lnwaccount.Util;

import android.text.Html;

public class StringUtil {

    /**
     * Turns HTML character references such as &amp;amp; or &amp;#39; back into characters.
     */
    public static String unescapeSpecialChar(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
