/*
 * Holds one notification read by Gson. Every field starts at a non-null default (empty strings, a
 * new NotiDetail and the current time), which stays when its key is missing from the JSON.
 * getMessage unescapes the stored text through StringUtil.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lnw.shopmanager.utils.StringUtil;

public class Noti {
	
	/**
	 * Values the status field is compared against: unseen, read or seen.
	 */
	public final static String UNSEEN = "unseen";
	public final static String READ = "read";
	public final static String SEEN = "seen";
	
	@SerializedName("notification_id")
	String id = "";
	
	@SerializedName("type")
	String type = "";
	
	@SerializedName("message")
	String message = "";
	
	@SerializedName("extra")
	NotiDetail notiDetail = new NotiDetail();
	
	@SerializedName("status")
	String status = "";
	
	/**
	 * When "time" is absent, this holds the moment the object was created rather than any time
	 * from the server.
	 */
	@SerializedName("time")
	Date notiDate = new Date();
	
	@SerializedName("time_diff")
	String timeDiff = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return StringUtil.unescapeSpecialChar( message );
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public NotiDetail getNotiDetail() {
		return notiDetail;
	}

	public void setNotiDetail(NotiDetail notiDetail) {
		this.notiDetail = notiDetail;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(String timeDiff) {
		this.timeDiff = timeDiff;
	}

	public Date getNotiDate() {
		return notiDate;
	}

	public void setNotiDate(Date notiDate) {
		this.notiDate = notiDate;
	}

}
