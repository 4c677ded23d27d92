/*
 * Describes a channel that can be filled by Gson annotations or by readJson from several JSON
 * shapes, and stored through the Sugar ORM base class. readJson accepts alternate keys (id, key,
 * text, image_key, is_custom), and later keys overwrite earlier ones. saveWithTypeAndShop tags a
 * record with a save type and shop before saving; on any save failure it drops and recreates the
 * CHANNEL table. getChannelListFromJsonArray builds a list headed by a synthetic first entry.
 */
package lnw.shopmanager.dao;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

public class Channel extends SugarRecord{
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("name")
    private String name;
    @SerializedName("show_flag")
    private boolean showFlag;
    @SerializedName("default_flag")
    private boolean defaultFlag;
    @SerializedName("type")
    private String type;

    /**
     * These two fields have no SerializedName, are set only by saveWithTypeAndShop, and match the
     * SAVE_TYPE and SHOP_ID columns of the table.
     */
    private String saveType;
    private String shopId;

    public Channel() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    /**
     * Shows PayMall as LnwMall and any other name unchanged. It throws NullPointerException if
     * name was never set.
     */
    public String getShowName() {
        if (name.equals("PayMall")) {
            return "LnwMall";
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns type if set, else the lower-cased name, and null when both are null.
     */
    public String getImageKey() {
        if (type != null)
            return type;
        else if (name != null)
            return name.toLowerCase();
        else
            return name;
    }

    /**
     * Returns defaultFlag, which readJson overwrites from is_custom when that key is present, so
     * the same field carries both meanings.
     */
    public Boolean getIsCustom() {
        return defaultFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writes the same type field, so the image key and the type are one value.
     */
    public void setImageKey(String type) {
        this.type = type;
    }

    public Channel(JsonObject jobj){
        readJson(jobj);
    }

    public void readJson(JsonObject jobj) {
        // The id comes from channel_id, else a non-null id, else "0". A key value then replaces it
        // only while it is still "0", so {"id":"0","key":"line"} gives channelId line.
        if (jobj.has("channel_id") ) {
            channelId = jobj.get("channel_id").getAsString();
        } else if (jobj.has("id") && !jobj.get("id").isJsonNull()) {
            channelId = jobj.get("id").getAsString();
        } else {
            channelId = "0";
        }

        if (jobj.has("key") && !jobj.get("key").isJsonNull()
                && channelId.contentEquals("0")) {
            channelId = jobj.get("key").getAsString();
        }

        if (jobj.has("name") && !jobj.get("name").isJsonNull()) {
            name = jobj.get("name").getAsString();
        }
        if (jobj.has("show_flag") && !jobj.get("show_flag").isJsonNull()) {
            showFlag = jobj.get("show_flag").getAsBoolean();
        }
        if (jobj.has("default_flag") && !jobj.get("default_flag").isJsonNull()) {
            defaultFlag = jobj.get("default_flag").getAsBoolean();
        }
        if (jobj.has("type") && !jobj.get("type").isJsonNull()) {
            type = jobj.get("type").getAsString();
        }
        // text is read after name, so when both keys are present text wins. In the same way,
        // image_key below overrides type.
        if (jobj.has("text") && !jobj.get("text").isJsonNull()) {
            name = jobj.get("text").getAsString();
        }

        if (jobj.has("image_key") && !jobj.get("image_key").isJsonNull()) {
            type = jobj.get("image_key").getAsString();
        }
        // is_custom is read as a number: any value above 0 makes defaultFlag true and 0 or less
        // makes it false, overriding default_flag.
        if (jobj.has("is_custom") && !jobj.get("is_custom").isJsonNull()) {
            defaultFlag = jobj.get("is_custom").getAsInt() > 0 ;
        }
    }

    public void saveWithTypeAndShop(String type,String shopId){
        this.saveType=type;
        this.shopId=shopId;
        // On any exception the table is rebuilt and the exception is swallowed, so this record is
        // not stored and the caller is not told.
        try {
            super.save();
        } catch (Exception e) {
            Channel.resetChannelTable();
        }
    }

    public static void resetChannelTable() {
        // Dropping the table deletes every stored channel; the new table's columns mirror the
        // fields.
        Channel.executeQuery("DROP TABLE IF EXISTS CHANNEL;");
        Channel.executeQuery("CREATE TABLE IF NOT EXISTS CHANNEL(ID INTEGER,CHANNEL_ID TEXT, NAME TEXT, SHOW_FLAG INTEGER DEFAULT 0,DEFAULT_FLAG INTEGER DEFAULT 0,TYPE TEXT,SAVE_TYPE INTEGER DEFAULT 0,SHOP_ID TEXT);");
    }

    public static ArrayList<Channel> getChannelListFromJsonArray(JsonArray shop_channels,boolean withLnwChannel){
        ArrayList<Channel> channelList= new ArrayList<>();
        //create ทั้งหมด
        Channel mChannel= new Channel();
        mChannel.setName("ทุกช่องทาง");
        mChannel.setChannelId("");
        mChannel.setImageKey("");
        channelList.add(mChannel);
        for(int i=0;i<shop_channels.size();i++)
        {
            JsonObject jobj = shop_channels.get(i).getAsJsonObject();
            mChannel = new Channel(jobj.getAsJsonObject());
            channelList.add(mChannel);
        }
        return channelList;
    }
}
