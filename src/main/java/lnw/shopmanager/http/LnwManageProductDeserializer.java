/*
 * Gson deserializer for Product that makes "price" and "images" JSON arrays by wrapping a single
 * value in a one-element array. It then parses the object with a separate Gson that reads Date
 * fields through LnwManageDateDeserializer.
 */
package lnw.shopmanager.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import lnw.shopmanager.dao.Product;

public class LnwManageProductDeserializer implements JsonDeserializer<Product> {
    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the element is not an object. The object is edited in
        // place, so the caller's JsonElement changes too.
        JsonObject temp = json.getAsJsonObject();
        // E.g. "price": 100 becomes "price": [100]; a missing key or an existing array is left
        // alone, and a JSON null becomes [null].
        if(temp.has("price") && !temp.get("price").isJsonArray()) {
            JsonArray arr = new JsonArray();
            arr.add(temp.get("price"));
            temp.remove("price");
            temp.add("price", arr);
        }
        if(temp.has("images") && !temp.get("images").isJsonArray()) {
            JsonArray arr = new JsonArray();
            arr.add(temp.get("images"));
            temp.remove("images");
            temp.add("images", arr);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new LnwManageDateDeserializer());
        Gson customGson = gsonBuilder.create();
        return customGson.fromJson(temp, Product.class);
    }
}
