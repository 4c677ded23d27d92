/*
 * Holds one order plus shipping providers that arrive as a JSON object, and turns each value of
 * that object into a ShippingProvider on demand.
 */
package lnw.shopmanager.dao;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

import lnw.lnwaccount.dao.ActionResponse;

public class OrderResponse extends ActionResponse {

	@SerializedName("order")
	private Order order;

	@SerializedName("default_shipping_provider")
	private String default_shipping_provider;

	@SerializedName("shipping_providers")
	private JsonObject shippingProviders;

	ArrayList<ShippingProvider> reuse_providers;

	public Order getOrder() {

		// Copies the top-level default provider into the order on access if the order has none;
		// this needs order to be non-null whenever that default is set.
		if ( default_shipping_provider != null && order.getDefault_shipping_provider() == null ) {
			order.setDefault_shipping_provider( default_shipping_provider );
		}

		return order;

	}

	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Caches the converted list after the first conversion, and later setShippingProviders calls
	 * do not refresh it. A null shippingProviders returns null and caches nothing.
	 */
	public ArrayList<ShippingProvider> getConvertedShippingProviders() {
		if ( reuse_providers != null ){
			return reuse_providers;
		}
		ArrayList<ShippingProvider> collection = new ArrayList<ShippingProvider>();
		if ( shippingProviders == null )
			return null;

		for ( Map.Entry<String, JsonElement> entry : shippingProviders.entrySet() ) {
			// Each value must be a JSON object; the list follows the JsonObject's entry order.
			collection.add( ShippingProvider.fromJson( shippingProviders.getAsJsonObject( entry.getKey().toString() ) ) );
		}
		reuse_providers = collection;
		return collection;
	}

	public JsonObject getShippingProviders() {
		return shippingProviders;
	}

	public void setShippingProviders(JsonObject shippingProviders) {
		this.shippingProviders = shippingProviders;
	}
}
