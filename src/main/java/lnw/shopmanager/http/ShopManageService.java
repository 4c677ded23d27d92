/*
 * Declares the Retrofit contract for a shop's management and storefront JSON API; Retrofit
 * generates the implementation, and each method only builds a Call that the caller must execute or
 * enqueue before any request is sent. Every path starts with "/{shop_domain}/json/", and because
 * it begins with a slash Retrofit resolves it against the host of the base URL, dropping any path
 * the base URL carries. GET methods carry their inputs in @Path and @Query values, while POST
 * methods are @FormUrlEncoded and send theirs as @Field entries in the body. Replies are decoded
 * by the converter registered on the Retrofit instance, into the dao types or into a raw Gson
 * JsonObject.
 */
package lnw.shopmanager.http;

import com.google.gson.JsonObject;

import java.util.Map;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopAndServices;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.shopmanager.dao.AddressResponse;
import lnw.shopmanager.dao.CategoryResponse;
import lnw.shopmanager.dao.ContactListResponse;
import lnw.shopmanager.dao.ContactResponse;
import lnw.shopmanager.dao.CreateOrderPrepareResponse;
import lnw.shopmanager.dao.CustomerListResponse;
import lnw.shopmanager.dao.CustomerResponse;
import lnw.shopmanager.dao.InformBankResponse;
import lnw.shopmanager.dao.InformResponse;
import lnw.shopmanager.dao.MessageListResponse;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.dao.OrderCollectionResponse;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.PaymentBanksResponse;
import lnw.shopmanager.dao.PaymentCollectionResponse;
import lnw.shopmanager.dao.PaymentResponse;
import lnw.shopmanager.dao.PrintSheetResponse;
import lnw.shopmanager.dao.ProductResponse;
import lnw.shopmanager.dao.ProductSingleResponse;
import lnw.shopmanager.dao.SearchResponse;
import lnw.shopmanager.dao.SubProductResponse;
import lnw.shopmanager.dao.TrackCodeResponse;
import lnw.shopmanager.dao.filter.UnreadResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each shop_domain value is put into the path URL-encoded, so a domain containing "/" becomes
 * "%2F" rather than a new path segment, and a null path value makes Retrofit throw
 * IllegalArgumentException when the call is built.
 */
public interface ShopManageService {
    /**
     * page_num is a String path segment with no numeric check here, so passing "2" for category
     * "7" requests "/{domain}/json/category/7/2".
     */
    @GET("/{shop_domain}/json/category/{categoryID}/{page_num}")
    Call<CategoryResponse> getCategory(
            @Path("shop_domain") String shopDomain,
            @Path("categoryID") String categoryID,
            @Path("page_num") String pageNum
    );

    @GET("/{shop_domain}/json/inform_bank")
    Call<InformBankResponse> getShopInformBank(
            @Path("shop_domain") String shopDomain
    );

    /**
     * These lookups take nothing but the domain, so the reply depends only on the domain and
     * whatever headers the HTTP client adds.
     */
    @GET("/{shop_domain}/json/manage/unread")
    Call<UnreadResponse> getUnread(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/last_id")
    retrofit2.Call<ShopLastId> getLastId(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/shopinfo")
    Call<Shop> getShopInfo(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/shop")
    retrofit2.Call<ShopAndServices> getManageShop(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/categories")
    retrofit2.Call<CategoryResponse> getCategoryManage(
            @Path("shop_domain") String shopDomain
    );


    @GET("/{shop_domain}/json/manage/subproducts/{product_id}")
    retrofit2.Call<SubProductResponse> getSubProduct(
            @Path("shop_domain") String shopDomain,
            @Path("product_id") String productId,
            @Query("front_show") String front_show,
            @Query("instock") String instock,
            @Query("show") String show,
            @Query("tskp") int tskp
    );


    /**
     * Null String filters vanish from the URL: with cat "5", show_sub_id 0 and every other String
     * null, the query becomes "?cat=5&show_sub_id=0", and show_sub_id, being a primitive, is
     * present in every request.
     */
    @GET("/{shop_domain}/json/manage/products")
    retrofit2.Call<ProductResponse> getProductManage(
            @Path("shop_domain") String shopDomain,
            @Query("cat") String cat,
            @Query("tskp") String tskp,
            @Query("q") String query,
            @Query("front_show") String front_show,
            @Query("instock") String instock,
            @Query("show") String show,
            @Query("show_sub_id") int show_sub_id
    );

    /**
     * pid goes into the path, so an id with spaces or slashes is percent-encoded instead of
     * splitting the path.
     */
    @GET("/{shop_domain}/json/manage/product/{pid}")
    retrofit2.Call<ProductSingleResponse> getManageProduct(
            @Path("shop_domain") String shopDomain,
            @Path("pid") String pid
    );

    /**
     * Storefront search, not a manage endpoint; page is a path segment while q, sort and sas are
     * query values omitted when null.
     */
    @GET("/{shop_domain}/json/search/{page_num}")
    retrofit2.Call<SearchResponse> getSearchProduct(
            @Path("shop_domain") String domain,
            @Path("page_num") String page,
            @Query("q") String searchTerm,
            @Query("sort") String sort,
            @Query("sas") String sas
    );

    /**
     * Posts to the same contact_save endpoint as saveContact but sends no ckey field and reads the
     * reply as ActionResponse; contact_json is a String, so the caller must encode the contact
     * before passing it.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/contact_save")
    Call<ActionResponse> editAddress(
            @Path("shop_domain") String shopDomain,
            @Field("ctype") String ctype,
            @Field("cid") String cid,
            @Field("contact_json") String contact_json
    );

    /**
     * Form fields go into the body in parameter order (cid, ctype, ckey, contact_json), and a null
     * field is left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/contact_save")
    retrofit2.Call<ContactResponse> saveContact(
            @Path("shop_domain") String shopDomain,
            @Field("cid") String cid,
            @Field("ctype") String ctype,
            @Field("ckey") String ckey,
            @Field("contact_json") String contact_json
    );

    /**
     * Removal is keyed only by cid; no ctype is sent, unlike the save and fetch calls.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/contact_remove")
    retrofit2.Call<ActionResponse> removeAddress(
            @Path("shop_domain") String shopDomain,
            @Field("cid") String cid
    );

    @GET("/{shop_domain}/json/manage/contact")
    retrofit2.Call<ContactResponse> getContact(
            @Path("shop_domain") String shopDomain,
            @Query("cid") String cid,
            @Query("ctype") String ctype
    );


    /**
     * ckey and keyword are optional filters skipped when null, while the int tskp is always
     * appended, e.g. tskp 0 yields "tskp=0".
     */
    @GET("/{shop_domain}/json/manage/contacts")
    retrofit2.Call<ContactListResponse> getAddresses(
            @Path("shop_domain") String shopDomain,
            @Query("ckey") String ckey,
            @Query("keyword") String keyword,
            @Query("tskp") int tskp
    );

    /**
     * The three address lookups form levels: getProvince needs only the domain, getDistrict adds a
     * province_id, and getSubDistrict needs both province_id and district_id, so each level's
     * request takes the ids chosen above it.
     */
    @GET("/{shop_domain}/json/addr_district")
    retrofit2.Call<AddressResponse> getDistrict(
            @Path("shop_domain") String shopDomain,
            @Query("province_id") String provinceId
    );

    @GET("/{shop_domain}/json/addr_subdistrict")
    retrofit2.Call<AddressResponse> getSubDistrict(
            @Path("shop_domain") String shopDomain,
            @Query("province_id") String provinceId,
            @Query("district_id") String districtId
    );

    @GET("/{shop_domain}/json/addr_province")
    retrofit2.Call<AddressResponse> getProvince(
            @Path("shop_domain") String shopDomain
    );

    /**
     * The create_cart, newbill_pos and neworder paths are each used twice, by a GET here and by a
     * POST below (createCart, createPOS, createOrder); these GET replies stay as raw JsonObject.
     */
    @GET("/{shop_domain}/json/manage/create_cart")
    retrofit2.Call<JsonObject> getCartShippings(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/newbill_pos")
    retrofit2.Call<JsonObject> getPOSShippings(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/neworder")
    retrofit2.Call<JsonObject> getShippings(
            @Path("shop_domain") String shopDomain
    );

    @GET("/{shop_domain}/json/manage/order_channels")
    retrofit2.Call<JsonObject> getOrderChannels(
            @Path("shop_domain") String shopDomain
    );


    /**
     * lnwpay_flag is an int and so is posted on every call, while each null String field is left
     * out of the form body; the _json fields are plain Strings, so this interface does no JSON
     * encoding of them.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/create_cart")
    retrofit2.Call<JsonObject> createCart(
            @Path("shop_domain") String shopDomain,
            @Field("lnwpay_flag") int lnwpay_flag,
            @Field("pdatas_json") String pdatas_json,
            @Field("stid") String stid,
            @Field("detail_json") String detail_json,
            @Field("address_id") String address_id,
            @Field("newaddress_json") String newaddress_json,
            @Field("force_shipping_price") String force_shipping_price,
            @Field("shop_channel_id") String shop_channel_id,
            @Field("detail") String detail,
            @Field("lang_key") String lang_key,
            @Field("payment_provider") String payment_provider,
            @Field("payment_install_period") String payment_install_period
    );

    /**
     * Same fields as createCart minus payment_provider and payment_install_period, plus
     * send_email_receiver and want_sms, which are ints and so are always posted, e.g. 0 is sent as
     * "0" rather than omitted.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/neworder")
    retrofit2.Call<JsonObject> createOrder(
            @Path("shop_domain") String shopDomain,
            @Field("lnwpay_flag") int lnwpay_flag,
            @Field("send_email_receiver") int send_email_receiver,
            @Field("want_sms") int want_sms,
            @Field("pdatas_json") String pdatas_json,
            @Field("stid") String stid,
            @Field("detail_json") String detail_json,
            @Field("address_id") String address_id,
            @Field("newaddress_json") String newaddress_json,
            @Field("force_shipping_price") String force_shipping_price,
            @Field("shop_channel_id") String shop_channel_id,
            @Field("detail") String detail,
            @Field("lang_key") String lang_key
    );

    /**
     * Posts to the same create_order/{order_type} path that prepareCreateOrder reads with GET,
     * carrying createOrder's fields plus payment_provider, payment_install_period, payment,
     * custom_discount_price, custom_discount_detail and request_id.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/create_order/{order_type}")
    retrofit2.Call<JsonObject> doCreateOrder(
            @Path("shop_domain") String shopDomain,
            @Path("order_type") String order_type,

            @Field("lnwpay_flag") int lnwpay_flag,
            @Field("send_email_receiver") int send_email_receiver,
            @Field("want_sms") int want_sms,
            @Field("pdatas_json") String pdatas_json,
            @Field("stid") String stid,
            @Field("detail_json") String detail_json,
            @Field("address_id") String address_id,
            @Field("newaddress_json") String newaddress_json,
            @Field("force_shipping_price") String force_shipping_price,
            @Field("shop_channel_id") String shop_channel_id,
            @Field("detail") String detail,
            @Field("lang_key") String lang_key,
            @Field("payment_provider") String payment_provider,
            @Field("payment_install_period") String payment_install_period,
            @Field("payment") String payment,
            @Field("custom_discount_price") String custom_discount_price,
            @Field("custom_discount_detail") String custom_discount_detail,
            @Field("request_id") String request_id

    );

    /**
     * Here lnwpay_flag is a String, unlike the other order posts, so passing null omits it from
     * the body instead of sending a number.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/neworder_cart")
    retrofit2.Call<JsonObject> getShippings2(
            @Path("shop_domain") String shopDomain,
            @Field("lnwpay_flag") String lnwpay_flag,
            @Field("pdatas_json") String pdatas_json,
            @Field("stid") String stid
    );

    /**
     * Sends a shipping provider and track code pair and returns the raw reply as JsonObject.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/validate_trackcode")
    retrofit2.Call<JsonObject> validateTrackcode(
            @Path("shop_domain") String shopDomain,
            @Field("shipping_provider") String shipping_provider,
            @Field("track_code") String track_code
    );

    /**
     * Uses create_order_sample/{order_type} with the same fields as doCreateOrder except
     * custom_discount_detail and request_id.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/create_order_sample/{order_type}")
    retrofit2.Call<JsonObject> updatePrepareCreateOrder(
            @Path("shop_domain") String shopDomain,
            @Path("order_type") String order_type,

            @Field("lnwpay_flag") int lnwpay_flag,
            @Field("send_email_receiver") int send_email_receiver,
            @Field("want_sms") int want_sms,
            @Field("pdatas_json") String pdatas_json,
            @Field("stid") String stid,
            @Field("detail_json") String detail_json,
            @Field("address_id") String address_id,
            @Field("newaddress_json") String newaddress_json,
            @Field("force_shipping_price") String force_shipping_price,
            @Field("shop_channel_id") String shop_channel_id,
            @Field("detail") String detail,
            @Field("lang_key") String lang_key,
            @Field("payment_provider") String payment_provider,
            @Field("payment_install_period") String payment_install_period,
            @Field("payment") String payment,
            @Field("custom_discount_price") String custom_discount_price

    );

    /**
     * The POS bill sends no stid, address_id, newaddress_json, detail_json or
     * force_shipping_price; only lnwpay_flag is a primitive, so the other fields drop out when
     * null.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/newbill_pos")
    retrofit2.Call<JsonObject> createPOS(
            @Path("shop_domain") String shopDomain,
            @Field("lnwpay_flag") int lnwpay_flag,
            @Field("pdatas_json") String pdatas_json,
            @Field("shop_channel_id") String shop_channel_id,
            @Field("detail") String detail,
            @Field("lang_key") String lang_key,
            @Field("payment_provider") String payment_provider,
            @Field("payment_install_period") String payment_install_period,
            @Field("payment") String payment
    );

    /**
     * getOrderDetail and getShippingDetail take the same orderId but hit the "order" and
     * "shipping" paths, and both decode into OrderResponse.
     */
    @GET("/{shop_domain}/json/manage/order/{orderId}")
    retrofit2.Call<OrderResponse> getOrderDetail(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId
    );

    @GET("/{shop_domain}/json/manage/shipping/{orderId}")
    retrofit2.Call<OrderResponse> getShippingDetail(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId
    );

    /**
     * The QueryMap entries are written before tskp because Retrofit appends query parameters in
     * parameter order; a null map, or a null key or value inside it, makes Retrofit throw
     * IllegalArgumentException when the call is built.
     */
    @GET("/{shop_domain}/json/manage/orders")
    retrofit2.Call<OrderCollectionResponse> getOrders(
            @Path("shop_domain") String shopDomain,
            @QueryMap Map<String, String> map,
            @Query("tskp") String tskp
    );

    /**
     * tskp is appended before the map entries here, the reverse of getOrders; the same null rules
     * for the map apply.
     */
    @GET("/{shop_domain}/json/manage/messages")
    retrofit2.Call<MessageListResponse> getMessages(
            @Path("shop_domain") String shopDomain,
            @Query("tskp") String tskp,
            @QueryMap Map<String, String> map
    );

    @GET("/{shop_domain}/json/manage/message/{message_id}")
    retrofit2.Call<MessageResponse> getMessage(
            @Path("shop_domain") String shopDomain,
            @Path("message_id") String message_id
    );
    /**
     * A plain GET with the id in the path and no body, whose reply is decoded as MessageResponse
     * rather than ActionResponse.
     */
    @GET("/{shop_domain}/json/manage/message/{message_id}/remove")
    retrofit2.Call<MessageResponse> removeMessage(
            @Path("shop_domain") String shopDomain,
            @Path("message_id") String message_id
    );

    /**
     * message_ids is one String field, so several ids must already be joined into a single value
     * by the caller.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/messages/mark_as_unread")
    retrofit2.Call<ActionResponse> markMessageAsUnread(
            @Path("shop_domain") String shopDomain,
            @Field("message_ids") String ids
    );

    /**
     * Same map-then-tskp order and null rules as getOrders.
     */
    @GET("/{shop_domain}/json/manage/payments")
    retrofit2.Call<PaymentCollectionResponse> getPaymentList(
            @Path("shop_domain") String shopDomain,
            @QueryMap Map<String, String> map,
            @Query("tskp") String tskp
    );

    @GET("/{shop_domain}/json/manage/payment/{paymentId}")
    retrofit2.Call<PaymentResponse> getPaymentDetail(
            @Path("shop_domain") String shopDomain,
            @Path("paymentId") String paymentId
    );

    @GET("/{shop_domain}/json/manage/payment_banks")
    retrofit2.Call<PaymentBanksResponse> getHow2Pay(
            @Path("shop_domain") String shopDomain
    );

    /**
     * force is an int and is always sent, so passing 0 still yields "?force=0".
     */
    @GET("/{shop_domain}/json/manage/payment/{id}/accept")
    retrofit2.Call<ActionResponse> acceptPayment(
            @Path("shop_domain") String shopDomain,
            @Path("id") String id,
            @Query("force") int force
    );

    /**
     * Reject, remove payment and remove order are plain GETs keyed by the id path segment, with no
     * body or query value.
     */
    @GET("/{shop_domain}/json/manage/payment/{id}/reject")
    retrofit2.Call<ActionResponse> rejectPayment(
            @Path("shop_domain") String shopDomain,
            @Path("id") String id
    );

    @GET("/{shop_domain}/json/manage/payment/{id}/remove")
    retrofit2.Call<ActionResponse> removePayment(
            @Path("shop_domain") String shopDomain,
            @Path("id") String id
    );

    @GET("/{shop_domain}/json/manage/order/{id}/remove")
    retrofit2.Call<ActionResponse> removeOrder(
            @Path("shop_domain") String shopDomain,
            @Path("id") String id
    );

    /**
     * The note travels as a form field, so a null note is left out of the body rather than sent as
     * an empty value.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/order/{order_id}/edit_note")
    retrofit2.Call<ActionResponse> editOrderSecretNote(
            @Path("shop_domain") String shopDomain,
            @Path("order_id") String orderId,
            @Field("note") String note
    );

    /**
     * auto_trackcode is the one boxed Integer field, so passing null omits it, just as null
     * trackcode, tdesc and tprovider values are omitted.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/add_trackcode")
    retrofit2.Call<TrackCodeResponse> addTrackCode(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("trackcode") String trackcode,
            @Field("tdesc") String tdesc,
            @Field("tprovider") String tprovider,
            @Field("auto_trackcode") Integer auto_trackcode
    );

    /**
     * A track code is addressed by trackcode_id under the order path, so removing one needs both
     * the order id and that id.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/remove_trackcode")
    retrofit2.Call<ActionResponse> removeTrackCode(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("trackcode_id") String trackcode_id
    );

    /**
     * Only tdesc can be changed through this call.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/edit_trackcode")
    retrofit2.Call<ActionResponse> editTrackCode(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("trackcode_id") String trackcode_id,
            @Field("tdesc") String tdesc
    );

    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/add_shipping_description")
    retrofit2.Call<ActionResponse> addShippingDescription(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("shipping_description") String shipping_description
    );
    /**
     * Same path and fields as addShippingDescription, so either method produces an identical
     * request.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/add_shipping_description")
    retrofit2.Call<ActionResponse> addShippingDesc(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("shipping_description") String shipping_description
    );



    /**
     * trackcodes is one String field, so a list of codes has to be joined by the caller before
     * posting.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/shipping/{orderId}/send")
    retrofit2.Call<ActionResponse> shipOrder(
            @Path("shop_domain") String shopDomain,
            @Path("orderId") String orderId,
            @Field("trackcodes") String trackcodes,
            @Field("shipping_description") String shipping_description
    );

    /**
     * oids is a single String of order ids sent alongside a preset_id.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/print_confirm")
    retrofit2.Call<PrintSheetResponse> printSheet(
            @Path("shop_domain") String shopDomain,
            @Field("oids") String oids,
            @Field("preset_id") String preset_id
    );

    /**
     * GET counterpart of doCreateOrder on the same create_order/{order_type} path, decoded into
     * CreateOrderPrepareResponse.
     */
    @GET("/{shop_domain}/json/manage/create_order/{order_type}")
    retrofit2.Call<CreateOrderPrepareResponse> prepareCreateOrder(
            @Path("shop_domain") String shopDomain,
            @Path("order_type") String orderType
    );

    /**
     * Every field, file included, is a String form field, so file is sent as text in the
     * urlencoded body rather than as a multipart part; null fields are omitted.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/informpayment")
    retrofit2.Call<InformResponse> informPayment(
            @Path("shop_domain") String shopDomain,
            @Field("customer_id") String customer_id,
            @Field("bank_id") String bank_id,
            @Field("payment_date") String payment_date,
            @Field("amount") String amount,
            @Field("check_inform") String check_inform,
            @Field("order_ids") String order_ids,
            @Field("detail") String detail,
            @Field("file") String file
    );

    @GET("/{shop_domain}/json/manage/customer/{user_id}")
    retrofit2.Call<CustomerResponse> getCustomerInfo(
            @Path("shop_domain") String shopDomain,
            @Path("user_id") String userId
    );

    /**
     * Follows the map-then-tskp order and map null rules of getOrders.
     */
    @GET("/{shop_domain}/json/manage/customers")
    retrofit2.Call<CustomerListResponse> getCustomers(
            @Path("shop_domain") String shopDomain,
            @QueryMap Map<String, String> options,
            @Query("tskp") String tskp
    );

    /**
     * tag_id and action are free Strings; nothing here limits which action values are sent.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/customer/{user_id}/tag_action")
    retrofit2.Call<ActionResponse> editCustomerMemberTag(
            @Path("shop_domain") String shopDomain,
            @Path("user_id") String userId,
            @Field("tag_id") String tag_id,
            @Field("action") String action
    );
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/customer/{user_id}/edit_note")
    retrofit2.Call<ActionResponse> editCustomerSecretNote(
            @Path("shop_domain") String shopDomain,
            @Path("user_id") String userId,
            @Field("note") String note
    );

    /**
     * The parameter is named domain but fills the same shop_domain path segment.
     */
    @GET("/{shop_domain}/json/manage/customers_for_informpayment")
    retrofit2.Call<CustomerListResponse> getCustomerForInformPayment(
            @Path("shop_domain") String domain
    );

    /**
     * Same edit_note pattern as orders and customers, keyed here by payment_id.
     */
    @FormUrlEncoded
    @POST("/{shop_domain}/json/manage/payment/{payment_id}/edit_note")
    retrofit2.Call<ActionResponse> editPaymentSecretNote(
            @Path("shop_domain") String shopDomain,
            @Path("payment_id") String payment_id,
            @Field("note") String note
    );
}
