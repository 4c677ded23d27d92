/*
 * Gson deserializer that builds a Channel from a JSON object by having Channel read the object
 * itself; any element that is not an object becomes null.
 */
package lnw.shopmanager.http;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import lnw.shopmanager.dao.Channel;

public class LnwManageChannelDeserializer implements JsonDeserializer<Channel> {
    @Override
    public Channel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if(json.isJsonObject()){
            Channel channelObj = new Channel();
            // A failure inside readJson is logged and swallowed, so a partly filled Channel is
            // still returned rather than failing the whole parse.
            try {
                channelObj.readJson(json.getAsJsonObject());
            }
            catch (Exception e){
                Log.d("myapp", "deserial channel fail");
                e.printStackTrace();
            }
            return channelObj;
        }
        else {
            return null;
        }
    }
}
