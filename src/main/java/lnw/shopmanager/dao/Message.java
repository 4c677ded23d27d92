/*
 * Represents one message read by Gson. Text getters pass the stored strings through
 * StringUtil.unescapeSpecialChar, and the customer getters prefer the nested customer object
 * whenever it carries a non-empty id. Equality and hashing depend on the id alone.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.shopmanager.utils.StringUtil;

public class Message extends ActionResponse {
	/**
	 * Status values to compare with getStatus().
	 */
	public static String UNREAD = "unread";
	public static String READ = "read";
	@SerializedName("id")
	String id;

	@SerializedName("status")
	String status;

	@SerializedName("send_time")
	Date sendTime;

	@SerializedName("subject")
	String subject;

	@SerializedName("message")
	String content;
	
	@SerializedName("sender_name")
	String senderName;
	
	@SerializedName("customer_id")
	String customerId;
	
	@SerializedName(value = "customer_thumbnail")
	private String customerAvatar;
	
	@SerializedName(value = "customer_name")
	String customerName;
	
	@SerializedName(value = "sender_email")
	String senderEmail;
	
	@SerializedName(value = "sender_telno")
	String senderTelNo;
	
	@SerializedName(value = "example_message")
	String exampleMessage;
	
	@SerializedName(value = "customer")
	Customer customer;

	/**
	 * Stays 1 when read_flag is absent, because Gson builds the object through its no-argument
	 * constructor and keeps this initializer.
	 */
	@SerializedName(value = "read_flag")
	int readFlag = 1;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getSubject() {
		return StringUtil.unescapeSpecialChar( subject );
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Falls back to example_message only when message is null; an empty message string is still
	 * returned as is.
	 */
	public String getContent() {
		if (content == null) {
			return StringUtil.unescapeSpecialChar( exampleMessage );
		} else {
			return StringUtil.unescapeSpecialChar( content );
		}
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderName() {
		return StringUtil.unescapeSpecialChar( senderName );
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	/**
	 * A customer whose id is "" counts as absent, so the flat customer_id is used instead;
	 * getCustomerName and getCustomerAvatar apply the same test, so all three values come from the
	 * same source.
	 */
	public String getCustomerId() {
		if( customer != null && !customer.getId().equals( "" ) ) {
			return customer.getId();
		} else {
			return customerId;
		}
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		if( customer != null && !customer.getId().equals( "" ) ) {
			return StringUtil.unescapeSpecialChar( customer.getName() );
		} else {
			return StringUtil.unescapeSpecialChar( customerName );
		}
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAvatar() {
		if( customer != null && !customer.getId().equals( "" ) ) {
			return customer.getThumbnail();
		} else {
			return customerAvatar;
		}
	}

	public void setCustomerAvatar(String customerAvatar) {
		this.customerAvatar = customerAvatar;
	}

	public String getSenderEmail() {
		return senderEmail;
	}

	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}

	public String getSenderTelNo() {
		return senderTelNo;
	}

	public void setSenderTelNo(String senderTelNo) {
		this.senderTelNo = senderTelNo;
	}

	public String getExampleMessage() {
		return exampleMessage;
	}

	public void setExampleMessage(String exampleMessage) {
		this.exampleMessage = exampleMessage;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	
	/**
	 * Two messages are equal when their ids match as strings, whatever their other fields hold.
	 */
	public boolean equals(Object obj) {
		if( !(obj instanceof Message) ) {
			return false;
		}
		return( ((Message) obj).getId().equals( getId() ) );
	}
	
	/**
	 * Parses the id as an int, so "42" hashes to 42, while a non-numeric id such as "m-7" or a
	 * null id hashes to 0. Equal ids always parse the same way, so this agrees with equals.
	 */
	public int hashCode() {
		try
		{
			return Integer.parseInt( id );
		} catch( Exception e ) {
			return 0;
		}
	}
	
}
