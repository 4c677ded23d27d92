/*
 * Response wrapper for the OrderList under "orders"; it starts as a new OrderList, so a missing
 * key still leaves a non-null list.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import lnw.lnwaccount.dao.ActionResponse;

public class OrderCollectionResponse extends ActionResponse {

	@SerializedName("orders")
	OrderList orderList = new OrderList();

	public OrderList getOrderList() {
		return orderList;
	}

	public void setOrderList(OrderList orderList) {
		this.orderList = orderList;
	}

}
