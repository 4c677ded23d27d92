/*
 * Retrofit converter factory that hands back every response body as a plain String with a leading
 * "(" and a trailing ")" removed, so a JSONP-style reply can be parsed as JSON afterwards.
 */
package lnw.shopmanager.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CleanGsonConverter extends Converter.Factory {

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The requested type and annotations are ignored, so every call answered through this
        // factory gets a String.
        return new ReplaceStringResponseBodyConverter();
    }

    public class ReplaceStringResponseBodyConverter implements Converter<ResponseBody, String> {
        @Nullable
        @Override
        public String convert(ResponseBody value) throws IOException {
            String responseResult = value.string();
            // Without MULTILINE, ^ and $ anchor to the whole body, so "({"a":1})" becomes {"a":1}
            // and inner parentheses stay.
            String pattern = "(^\\(|\\)$)";
            String replacement = "";
            // strip the JSONP wrapping parentheses
            responseResult = responseResult.replaceAll(pattern, replacement);

            return (responseResult);
        } }
}
