package lnw.shopmanager.manager.gsonp;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response converter for the notification server, which answers in JSONP: "callback(json);", or
 * "(json)" when the lnwmsg_jsonp callback name is empty. The padding is stripped and the JSON
 * read with the given Gson; a body without padding is read as it is.
 */
public class GsonPConverterFactory extends Converter.Factory {
    private final Gson gson;

    public GsonPConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String body = value.string().trim();
                    if (body.endsWith(";")) body = body.substring(0, body.length() - 1);
                    int open = body.indexOf('(');
                    // JSON itself starts with { or [, so a "(" before that is the padding.
                    if (open >= 0 && !body.startsWith("{") && !body.startsWith("[") && body.endsWith(")")) {
                        body = body.substring(open + 1, body.length() - 1);
                    }
                    return adapter.fromJson(body);
                } finally {
                    value.close();
                }
            }
        };
    }
}
