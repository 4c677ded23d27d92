/*
 * Holds one payment gateway or bank account as read by Gson, where one value can arrive under
 * either of two JSON keys and a getter picks between them: a non-empty gateway_key over key,
 * gateway_name over bank, and gateway_branch over branch. Two unmodifiable static maps turn a bank
 * or service code into a style index or a drawable resource.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lnw.shopmanager.R;

public class Gateway implements Cloneable {


	@SerializedName("id")
	private String id="";

	@SerializedName("gateway_key")
	private String gatewayKey="";

	@SerializedName("gateway_name")
	private String gatewayName;

	@SerializedName("key")
	private String key;

	@SerializedName("alive")
	private int alive;

	@SerializedName("name")
	private String name;

	@SerializedName("bank")
	private String bank;

	@SerializedName("type")
	private String type;

	@SerializedName("number")
	private String number;

	@SerializedName("branch")
	private String gatewayBranch="";

	
	@SerializedName("gateway_branch")
	private String gatewayBranch2="";

	@SerializedName("is_bank")
	private int isBank;

	/**
	 * These three names are also keys in bankImgMap, so a gateway name equal to one of them finds
	 * its icon there.
	 */
	public final static String PAYSBUY = "PAYSBUY";
	public final static String PAY_PAL = "PayPal";
	public final static String PAY_ALL = "Pay@All";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * With JSON {"key":"KBANK"} and no gateway_key, gatewayKey keeps its "" initializer, so this
	 * returns "KBANK"; an explicit null or "" under gateway_key also falls through to key.
	 */
	public String getGatewayKey() {
		if (gatewayKey != null && !gatewayKey.equals("")) {
			return gatewayKey;
		}
		return key;
	}

	public void setGatewayKey(String gatewayKey) {
		this.gatewayKey = gatewayKey;
	}

	/**
	 * gatewayName has no initializer, so an absent gateway_name leaves it null and bank is
	 * returned, which may itself be null.
	 */
	public String getGatewayName() {
		if (gatewayName != null && !gatewayName.equals("")) {
			return gatewayName;
		}
		return bank;
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * setGatewayBranch writes only the branch field, so a value set there is returned only while
	 * gateway_branch is null or empty.
	 */
	public String getGatewayBranch() {
		
		if ( gatewayBranch2 == null || gatewayBranch2.equals( "" ) ) {
			return gatewayBranch;
		} else {
			return gatewayBranch2;
		}
	}

	public void setGatewayBranch(String gatewayBranch) {
		this.gatewayBranch = gatewayBranch;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIsBank() {
		return isBank;
	}

	/**
	 * super.clone copies each field; every field is a String or an int, so the copy shares no
	 * state that can be changed through the original.
	 */
	@Override
	public Gateway clone() throws CloneNotSupportedException {
		Gateway gateway = null;
		gateway = ( Gateway ) super.clone();
		return gateway;
	}

	public void setIsBank(int isBank) {
		this.isBank = isBank;
	}

	/**
	 * Several codes share index 0, including the empty code; a code not listed gives null from
	 * get, which throws if unboxed to an int.
	 */
	public final static Map<String, Integer> bankStyleIdx;

	static {
		Map<String, Integer> aMap = new HashMap<String, Integer>();
		aMap.put( "TBANK", 0 );
		aMap.put( "SCBT", 1 );
		aMap.put( "SCBT Standard Chartered", 1 );
		aMap.put( "TISCO", 2 );
		aMap.put( "TMB", 3 );
		aMap.put( "UOB", 4 );
		aMap.put( "BAAC", 5 );
		aMap.put( "BAY", 6 );
		aMap.put( "BBL", 7 );
		aMap.put( "CIMBT", 8 );
		aMap.put( "GSB", 9 );
		aMap.put( "IBANK", 10 );
		aMap.put( "KBANK", 11 );
		aMap.put( "KTB", 12 );
		aMap.put( "KK", 13 );
		aMap.put( "SCB", 14 );
		aMap.put( "PROMPTPAY", 15 );
		aMap.put( "CITI",0 );
		aMap.put( "HSBC",0 );
		aMap.put( "ICBC",0 );
		aMap.put( "", 0 );
		// The wrapper makes the map read-only, so put throws UnsupportedOperationException;
		// bankImgMap is wrapped the same way.
		bankStyleIdx = Collections.unmodifiableMap( aMap );
	}
	
	/**
	 * "SCBT" and its long form share one icon, as do "CITI" and "CITIBANK"; the empty code maps to
	 * order_stage_all.
	 */
	public final static Map<String, Integer> bankImgMap;
	static {
		Map<String, Integer> aMap = new HashMap<String, Integer>();
		aMap.put( "TBANK", R.drawable.bank_thanachart_i );
		aMap.put( "SCBT Standard Chartered", R.drawable.bank_standardcharter_i );
		aMap.put( "SCBT", R.drawable.bank_standardcharter_i );
		aMap.put( "TISCO", R.drawable.bank_tisco_i );
		aMap.put( "TMB", R.drawable.bank_tmb_i );
		aMap.put( "UOB", R.drawable.bank_uob_i );
		aMap.put( "BAAC", R.drawable.bank_baac_i );
		aMap.put( "BAY", R.drawable.bank_krungsri_i );
		aMap.put( "BBL", R.drawable.bank_bbl_i );
		aMap.put( "CIMBT", R.drawable.bank_cimb_i );
		aMap.put( "GSB", R.drawable.bank_gsb_i );
		aMap.put( "IBANK", R.drawable.bank_ibank_i );
		aMap.put( "KBANK", R.drawable.bank_kbank_i );
		aMap.put( "KTB", R.drawable.bank_ktb_i );
		aMap.put( "KK", R.drawable.bank_kiatnakin_i );
		aMap.put( "SCB", R.drawable.bank_scb_i );
		aMap.put( "CITI", R.drawable.bank_citibank_i );
		aMap.put( "CITIBANK", R.drawable.bank_citibank_i );
		aMap.put( "HSBC", R.drawable.bank_hsbc_i );
		aMap.put( PAY_PAL, R.drawable.ic_sq_paypal );
		aMap.put( PAYSBUY, R.drawable.ic_sq_paysbuy );
		aMap.put( "LnwPay", R.drawable.ic_sq_lnwpay );
		aMap.put( PAY_ALL, R.drawable.ic_sq_payatall );
		aMap.put( "PROMPTPAY", R.drawable.promptpay_i );
		aMap.put( "ICBC", R.drawable.bank_icbc_i );
		aMap.put( "SME", R.drawable.bank_sme_i );
		aMap.put( "GHB", R.drawable.bank_ghbank_i );
		aMap.put( "LHBANK", R.drawable.bank_lhbank_i );
		aMap.put( "TTB", R.drawable.bank_ttb_i );
		aMap.put( "", R.drawable.order_stage_all );
		bankImgMap = Collections.unmodifiableMap( aMap );
	}
	
}
