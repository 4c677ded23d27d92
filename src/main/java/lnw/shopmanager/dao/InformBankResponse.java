package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lnw.lnwaccount.dao.ActionResponse;

/**
 * Response for informing a payment: bank accounts under "banks", the related orders, where to
 * upload the slip and the user id sent with it, and the cart. Any list or object missing from the
 * JSON stays null.
 */
public class InformBankResponse extends ActionResponse {

	@SerializedName("banks")
	private List<Gateway> gatewayList;
	
	@SerializedName("orders")
	private List<Order> orderList;

	@SerializedName("upload_data")
	private UploadData uploadData;

	@SerializedName("upload_url")
	private String uploadUrl;

	@SerializedName("cart")
	private Cart cart;

	@SerializedName("user_id")
	private String userId;

	public List<Gateway> getGatewayList() {
		return gatewayList;
	}

	public void setGatewayList(List<Gateway> gatewayList) {
		this.gatewayList = gatewayList;
	}

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public UploadData getUploadData() {
		return uploadData;
	}

	public void setUploadData(UploadData uploadData) {
		this.uploadData = uploadData;
	}

	public String getUserId() {
		return userId;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}
	
}
