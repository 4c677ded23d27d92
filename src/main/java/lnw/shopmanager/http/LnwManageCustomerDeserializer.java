/*
 * Gson deserializer for Customer that turns a JSON value of "0" into null and otherwise parses the
 * element with a separate Gson, in which LnwManageDateDeserializer handles Date fields.
 */
package lnw.shopmanager.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import lnw.shopmanager.dao.Customer;

public class LnwManageCustomerDeserializer implements JsonDeserializer<Customer> {
    @Override
    public Customer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String temp = "";
        try{
           // A JSON object throws here and leaves temp empty, so it falls through to normal
           // parsing; both the number 0 and the string "0" read as "0".
           temp =  json.getAsString();
        } catch (Exception e) {

        }
        if(temp.equals("0")){
            return null;
        }
        else {
            // A separate Gson is used rather than the context, so Customer is parsed field by
            // field with only the Date adapter registered.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new LnwManageDateDeserializer());
            Gson customGson = gsonBuilder.create();
            return customGson.fromJson(json, Customer.class);
        }
    }
}
