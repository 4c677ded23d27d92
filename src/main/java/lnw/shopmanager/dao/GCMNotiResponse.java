/*
 * Builds a push notification's title, message and options from a JSON object, defaulting missing
 * title and message to empty strings. When the top level has no "title" but has "data", the fields
 * are read from the JSON text under "data" instead. Options are parsed with a Gson set up with
 * LnwManageDateDeserializer for dates.
 */
package lnw.shopmanager.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lnw.shopmanager.http.LnwManageDateDeserializer;

public class GCMNotiResponse {

	@SerializedName("title")
	String title;
	
	@SerializedName("message")
	String message;
	
	@SerializedName("options")
	GCMNotiDetail options;
	
	public GCMNotiResponse(
			JsonObject jsonObj) {
		title = "";
		message = "";
		options = new GCMNotiDetail();
		// The "data" value is read as a string, parsed, and replaces jsonObj for every read below.
		// This step is outside the try, so a "data" value that cannot be read as a string or
		// parsed throws out of the constructor.
		if ( !jsonObj.has( "title" ) && jsonObj.has( "data" ) ) {
			Gson gson = new Gson();
			jsonObj = gson.fromJson( jsonObj.get( "data" ).getAsString(), JsonObject.class );
		}
		title = jsonObj.has( "title" ) ? jsonObj.get( "title" ).getAsString() : "";
		message = jsonObj.has( "message" ) ? jsonObj.get( "message" ).getAsString() : "";
		options = new GCMNotiDetail();
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Date.class,
				new LnwManageDateDeserializer());
		Gson gson = gsonBuilder.create();
		try {
			String json = jsonObj.get("options").isJsonPrimitive()
					? jsonObj.get("options").getAsString() : jsonObj.get("options").toString();
			// Options may arrive as an escaped JSON string. Its content is read unescaped,
			// and any remaining outer quotes are stripped so Gson sees an object.
			if (json.charAt(0) == '"') {
				json = json.substring(1, json.length() - 1);
			}
			options = gson.fromJson(json, GCMNotiDetail.class);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public GCMNotiDetail getOptions() {
		return options;
	}
	public void setOptions(GCMNotiDetail options) {
		this.options = options;
	}
	
	
	
}
