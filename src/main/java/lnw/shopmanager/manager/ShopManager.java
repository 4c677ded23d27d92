/*
 * Holds the app's working state for the shop being managed, with a stack of instances whose top is
 * what getInstance returns. The class builds and caches one Retrofit service per shop ID, and it
 * merges paged order, payment, message and customer responses into in-memory lists. It keeps the
 * create-order cart in the local Product and ProductRecent tables, filtered by the current save
 * type and shop ID, with shopCart and showEdit as lazily loaded mirrors. It also walks the
 * payment-configuration JSON to list payment choices and their amount limits. Callers should set a
 * shop (setShop, setShopById or setShopByURL) and a create type (setCurrentCreateType) before
 * using the service or cart methods.
 */
package lnw.shopmanager.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import lnw.lnwaccount.LnwaccountApplication;
import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.test.AllTestInterfaces;
import lnw.shopmanager.Interface.BaseContext;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.DialogActivity;
import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.CategoryResponse;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.CreateOrderPrepareResponse;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.CustomerList;
import lnw.shopmanager.dao.CustomerListResponse;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageList;
import lnw.shopmanager.dao.MessageListResponse;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderCollectionResponse;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.dao.PaymentCollectionResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.ProductRecent;
import lnw.shopmanager.dao.ProductResponse;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.dao.ShippingProvider;
import lnw.shopmanager.dao.ShopInform;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.OpenEditProductEvent;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.fragment.CreateOrderMainFragment;
import lnw.shopmanager.http.ClientBuilder;
import lnw.shopmanager.http.LnwFileService;
import lnw.shopmanager.http.LnwManageChannelDeserializer;
import lnw.shopmanager.http.LnwManageCustomerDeserializer;
import lnw.shopmanager.http.LnwManageDateDeserializer;
import lnw.shopmanager.http.LnwManageProductDeserializer;
import lnw.shopmanager.http.SessionRequestInterceptor;
import lnw.shopmanager.http.ShopManageService;
import lnw.shopmanager.http.UserAgentInterceptor;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.MyRunnable;
import lnw.shopmanager.view.ProductItemView;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A single class carries the whole manager: the instance stack, the network service cache, the
 * list caches, the cart and the payment JSON helpers.
 */
public class ShopManager {
	/**
	 * Request codes passed to startActivityForResult; DIALOG_ACTIVITY_REQUEST is the one used in
	 * onOpenEditProductEventReceive, so each value needs to stay distinct from the others.
	 */
	public static int ORDER_ACTIVITY_REQUEST = 1;
	public static int INFORM_ACTIVITY_REQUEST = 2;
	public static int DIALOG_ACTIVITY_REQUEST = 3;
	public static int CREATE_ACTIVITY_REQUEST = 4;
	public static int QR_ACTIVITY_REQUEST = 5;
	public static int FULL_IMAGE_ACTIVITY_REQUEST = 6;
	public static int FILL_SHIPPING_REQUEST = 7;
	public static int DISCOUNT_ACTIVITY_REQUEST = 8;
	public static int CREATE_PRODUCT_REQUEST = 9;
	public static int QR_ORDER_REQUEST = 10;
    /**
     * Keys read from payment-config JSON objects by getModeConditions; getMinMaxObj writes the
     * same two strings as map keys, so these values must match its literals.
     */
    public static String MIN_KEY = "minimum_amount";
    public static String MAX_KEY = "maximum_amount";
	private static ShopManager instance;
	/**
	 * Set through setCachePrepare, and dropped only by removeCreateOrderCache(true);
	 * getModeConditions and getPaymentHintFromKey both read it.
	 */
	private CreateOrderPrepareResponse cachePrepare;
	private ArrayList<Channel> channelList;
	/**
	 * The top of this stack is the current manager; getInstance peeks it and popShopManager keeps
	 * at least one entry on it.
	 */
	private static Stack<ShopManager> shopManagers = new Stack<ShopManager>();
    /**
     * Rebuilt from scratch on every getModeConditions call, which also returns the same list.
     */
    List<Map<String, JsonElement>> modeConditions;

	/**
	 * On first use this pushes a manager with no shop; after that it returns the top without
	 * removing it, so every caller shares that one instance until a push or pop.
	 */
	public static ShopManager getInstance() {
		if (shopManagers.isEmpty()) {
			shopManagers.push(new ShopManager());
		}
		return shopManagers.peek();
	}

	/**
	 * The new manager is bound to the shop before it is pushed, and setShop also writes the shop
	 * to preferences and builds its service, so the pushed instance is ready once it becomes the
	 * top.
	 */
	public static void pushShopManager(Shop shop) {
		ShopManager shopMgr = new ShopManager();
		shopMgr.setShop(shop);
		shopManagers.push(shopMgr);
	}

	/**
	 * The bottom manager is never removed. With [A, B] on the stack this returns B and leaves A
	 * current; with only [A] it returns A and A stays current.
	 */
	public static ShopManager popShopManager() {
		if (shopManagers.size() > 1) {
			return shopManagers.pop();
		} else {
			return shopManagers.peek();
		}
	}

	/**
	 * Scheme prefix joined with the default host when building the Retrofit base URL in
	 * createService.
	 */
	private static final String endPoint = "https://";
	/**
	 * Taken once at construction; setShop and getShop need it to reach shared preferences.
	 */
	private Context mContext = ManageContextor.getInstance().getContext();

	/**
	 * Rebuilt by getLnwFileService whenever the requested endpoint differs from last_endpoint.
	 */
	private LnwFileService lfService;
	private ShopManageService mService;
	/**
	 * Built lazily by getGson; the constructor path calls getGson, so this is non-null by the time
	 * getLnwFileService reads it.
	 */
	Gson gson;
	private Retrofit uploadImageAdapter;
	private Retrofit restAdapter;
	/**
	 * Null until setShop runs or getShop restores it from preferences.
	 */
	private Shop shop = null;

	/**
	 * Response objects used as live caches; the list getters return their inner lists directly, so
	 * any change made through them changes the cache. resetShop replaces them with empty ones.
	 */
	private OrderCollectionResponse orderCollectionResponse = new OrderCollectionResponse();
	/**
	 * Shipping providers keyed by order ID; updateOrder clears the whole map once it holds more
	 * than 10 entries.
	 */
	private Map<String,ArrayList> orderShippingProviders = new HashMap<String,ArrayList>();
	private PaymentCollectionResponse paymentCollectionResponse = new PaymentCollectionResponse();
	private MessageListResponse messageListResponse = new MessageListResponse();
	private ShopInform shopInform = new ShopInform();

	private CustomerListResponse customerListResponse = new CustomerListResponse();
	/**
	 * Reset to false by setShop whenever the shop ID changes.
	 */
	private boolean firstUnseenListSaved = false;
	private List<Integer> expandingList = new ArrayList<Integer>();

	/**
	 * categoryResponse holds the top-level category tree. categoryNavigationIDs is the path of
	 * category IDs from the root down to the current level. productResponseList caches products
	 * per category ID string.
	 */
	private CategoryResponse categoryResponse = null;
	private ArrayList<Integer> categoryNavigationIDs = new ArrayList<Integer>();
	private Map<String, ProductResponse> productResponseList = new HashMap<String, ProductResponse>();

	/**
	 * Cart products keyed by product ID string; null means the cart is not loaded yet, and the
	 * next getShopCart call reloads it from the database.
	 */
	private Map<String, Product> shopCart = null;
	private JsonArray shippingList;
	/**
	 * Keyed by product ID string: 1 for entries loaded from the database or added as a parent, and
	 * an epoch millisecond timestamp for products tapped through addProductFromProductView.
	 */
	private Map<String, Long> showEdit = null;
	private PaymentFilter paymentFilter = new PaymentFilter();
	private OrderFilter orderFilter = new OrderFilter();
	/**
	 * Touched by getService(Shop) and resetLastActiveTime, and compared against the current time
	 * by isSessionTimeOut.
	 */
	private Date lastActiveTime = new Date();

	/**
	 * One service per shop ID, since each client's session interceptor is bound to that ID.
	 */
	Map<String, ShopManageService> serviceMap = new HashMap<String, ShopManageService>();
	/**
	 * Endpoint the current uploadImageAdapter was built for.
	 */
	private String last_endpoint = null;
	/**
	 * Set to true by changeValueOfOrderList.
	 */
	public boolean orderListChanged = false;

	/**
	 * getAddressList and setAddressList pick addressList for type 0 and addressList2 for any other
	 * type; clearShopCart empties both.
	 */
	public List<Receiver> addressList = new ArrayList<Receiver>();
	public List<Receiver> addressList2 = new ArrayList<Receiver>();

	/**
	 * Cleared, along with the rest of the cart state, by removeCreateOrderCache.
	 */
	public Receiver tempEditAddress;
	public Receiver tempNewAddress;
	Product selectedToEditProduct;
	Product selectedToEditParentProduct;
	public boolean isHasNewOrder = false;
    /**
     * Payment-config tree walked by getTempPaymentList and getModeConditions; those walks add
     * properties to its nested objects in place.
     */
    public JsonObject selectedPaymentList;
	/**
	 * Cleared by removeCreateOrderCache.
	 */
	private Double tempPrice;
    public JsonObject paymentHints;
	/**
	 * currentSaveType is the SAVE_TYPE value used by every cart query, and stays null until
	 * setCurrentCreateType is called; currentSaveAddressType is set through
	 * setCurrentSaveAddressType.
	 */
	String currentSaveType, currentSaveAddressType;

	/**
	 * shop is still null here, so createService only builds gson and returns null; the service for
	 * a shop is made later by setShop or getService(Shop).
	 */
	private ShopManager() {
		this.createService(shop);
		firstUnseenListSaved = false;
	}

	/**
	 * Services are cached per shop ID, since each client carries its shop's ID in its session
	 * interceptor. The base URL is the same for
	 * every shop; the domain is passed as an argument to each call, as acceptPayment does.
	 */
	private ShopManageService createService(Shop s) {
		// Runs before the null check so gson exists even when no shop is given, which the
		// constructor relies on.
		getGson();
		// With no usable shop ID it returns null and leaves mService as it was.
		if (s == null || s.getShopID()==null ||  s.getShopID().equals("")){
			return null;
		}
		// A cache hit still updates mService, which getService falls back to when called without a
		// shop.
		if(serviceMap.containsKey(s.getShopID())){
			mService = serviceMap.get( s.getShopID());
		}else{
			// Starts from the per-shop base client from ClientBuilder, then adds session and
			// user-agent interceptors, so each shop gets its own client.
			OkHttpClient.Builder builder = ClientBuilder.getInstance(s.getShopID()).getClient().newBuilder();
			builder.addInterceptor(new SessionRequestInterceptor(s.getShopID()));
			builder.addInterceptor(new UserAgentInterceptor());
			OkHttpClient okHttpClient = builder.build();
			// When a test registry entry is present, the client is handed to it together with a
			// per-shop URL before use.
			if(LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null ){
				((AllTestInterfaces)LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName())).registerOkHttp(okHttpClient, endPoint + "open.shopapi.example/" + s.getShopID() + "/");
			}

			// The host can be overridden with the "lnw.server" system property; a slash is
			// appended because Retrofit requires base URLs to end in one.
			restAdapter = new Retrofit.Builder().client(okHttpClient).baseUrl(System.getProperty("lnw.server", endPoint + "open.shopapi.example") + "/")
					.addConverterFactory(GsonConverterFactory.create(gson))
					.build();
			mService = restAdapter.create(ShopManageService.class);
			// Stored under the shop ID, so later calls for this shop reuse this service instead of
			// building a new client.
			serviceMap.put(s.getShopID(), mService);
		}
		return mService;


	}
	/**
	 * Registers custom deserializers for Date, Customer, Product and Channel, so responses parsed
	 * through Retrofit use those types' rules; getShop and setShop use a plain Gson instead.
	 */
	public Gson getGson(){

		if (gson == null) {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.registerTypeAdapter(Date.class, new LnwManageDateDeserializer());
			gsonb.registerTypeAdapter(Customer.class,
                    new LnwManageCustomerDeserializer());
			gsonb.registerTypeAdapter(Product.class,
                    new LnwManageProductDeserializer());
			gsonb.registerTypeAdapter(Channel.class,
					new LnwManageChannelDeserializer());
			gson = gsonb.create();
		}
		return gson;
	}

	/**
	 * Returns a file service for the given base URL, rebuilding client and service only when the
	 * endpoint changes. For example, calls with X, then X, then Y build twice: once for the first
	 * X and once for Y.
	 */
	public LnwFileService getLnwFileService(String endPoint) {
		boolean firstTime = true;
		// contentEquals compares the characters, so equal URLs passed as different String objects
		// still count as a repeat.
		if (last_endpoint != null && last_endpoint.contentEquals(endPoint)) {
			firstTime = false;
		}
		if (uploadImageAdapter == null || firstTime) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Unlike createService, this client does not come from ClientBuilder and gets an empty
			// shop ID in its session interceptor.
			builder.addInterceptor(new SessionRequestInterceptor(""));
			builder.addInterceptor(new UserAgentInterceptor());
			OkHttpClient okHttpClient = builder.build();
			if(LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName()) != null ){
				((AllTestInterfaces)LnwaccountApplication.testVals.get(AllTestInterfaces.class.getSimpleName())).registerOkHttp(okHttpClient, endPoint);
			}
			// The caller's endpoint must end with a slash, or Retrofit rejects it as a base URL.
			uploadImageAdapter = new Retrofit.Builder()
					.baseUrl(endPoint)
                    .addConverterFactory(GsonConverterFactory.create(gson))
					.client(okHttpClient)
					.build();
			// Recorded only after a rebuild, so the next call with the same endpoint takes the
			// reuse path.
			last_endpoint = endPoint;
		}
		if (lfService == null || firstTime) {
			lfService = uploadImageAdapter.create(LnwFileService.class);
		}
		return lfService;
	}

	/**
	 * Uses the shop field directly rather than getShop, so a shop saved only in preferences is not
	 * loaded here.
	 */
	public ShopManageService getService() {
		return getService( shop );
	}

	/**
	 * For a null shop or empty ID it logs and returns mService, which is the last service created
	 * or looked up and may be null. Otherwise it refreshes lastActiveTime and returns the cached
	 * or newly built service.
	 */
	public ShopManageService getService(Shop s) {

		if (s == null || s.getShopID()==null ||  s.getShopID().equals("")) {
			Log.d("ShopManager", "Shop or shop ID is null");
			return mService;
		}
		resetLastActiveTime();
		if(serviceMap.containsKey(s.getShopID())){
			return serviceMap.get( s.getShopID());
		}else{
			return createService(s);
		}
	}

	/**
	 * Linear search by ID; each cached order needs a non-null ID. When nothing matches it returns
	 * a fresh empty Order rather than null, so callers always get an object.
	 */
	public Order findOrderById(String id) {

		List<Order> allOrder = orderCollectionResponse.getOrderList()
				.getOrders();
		for (int i = 0; i < allOrder.size(); i++) {
			if (allOrder.get(i).getId().equals(id)) {
				return allOrder.get(i);
			}
		}
		return new Order();
	}

	/**
	 * Replaces the cached order found through Order's equals, or appends it. When osp is given, it
	 * is cached under the order ID; the provider map is cleared first once it exceeds 10 entries,
	 * so it holds at most 11.
	 */
	public void updateOrder(Order order,ArrayList<ShippingProvider> osp) {
		List<Order> allOrder = orderCollectionResponse.getOrderList()
				.getOrders();

		int idx = allOrder.indexOf(order);
		if (idx != -1) {
			allOrder.set(idx, order);
		} else {
			allOrder.add(order);
		}

		if(osp != null){
			// With 11 entries cached, adding a twelfth clears the map and leaves only the new
			// entry.
			if(orderShippingProviders.size()>10){
				orderShippingProviders.clear();
			}
			orderShippingProviders.put(order.getId(), osp);
		}
	}

	/**
	 * Returns null for an order whose providers were never cached or were dropped when the map was
	 * cleared.
	 */
	public ArrayList<ShippingProvider> getOrderShippingProvider(String oid){
		return  orderShippingProviders.get(oid);
	}

	/**
	 * Same replace-or-append rule as updateOrder, matched through Payment's equals.
	 */
	public void updatePayment(Payment payment) {
		List<Payment> allPayments = paymentCollectionResponse.getPaymentList()
				.getPayments();

		int idx = allPayments.indexOf(payment);
		if (idx != -1) {
			allPayments.set(idx, payment);
		} else {
			allPayments.add(payment);
		}

	}

	public PaymentCollectionResponse getPaymentCollectionResponse() { // return
																		// all
																		// payment
																		// ex.
																		// ทั้ง
																		// หมด,
																		// เตรียมทำ,บันทึกรวม
		return paymentCollectionResponse;
	}

	/**
	 * If the cache is empty, the new response object replaces it whole, including any fields
	 * besides the list. Otherwise only its payments are merged in. For example, old [p1, p2] and
	 * new [p2', p3] become [p1, p2', p3], where p2' replaces p2 because they are equal.
	 */
	public void addPaymentCollectionResponse(
			PaymentCollectionResponse paymentCollectionResponse) { // add
																	// paymentCollectionResponse
																	// into
																	// old one
		if (this.paymentCollectionResponse == null
				|| getPaymentList().size() == 0) {
			this.paymentCollectionResponse = paymentCollectionResponse;
		} else {
			List<Payment> newPaymentList = paymentCollectionResponse
					.getPaymentList().getPayments();
			List<Payment> oldPaymentList = getPaymentList();
			for (int i = 0; i < newPaymentList.size(); i++) {
				if (!oldPaymentList.contains(newPaymentList.get(i))) {
					oldPaymentList.add(newPaymentList.get(i));
				} else {
					oldPaymentList.set(
							oldPaymentList.indexOf(newPaymentList.get(i)),
							newPaymentList.get(i));
				}
			}

		}

	}

	/**
	 * Returns the live cached list, so clearing or editing it changes the cache itself.
	 */
	public List<Payment> getPaymentList() {
		return paymentCollectionResponse.getPaymentList().getPayments();
	}

	/**
	 * Keeps the same response object and just empties its list.
	 */
	public void resetPaymentList() {
		getPaymentList().clear();

	}

	public void resetOrderList() {
		getOrderList().clear();

	}

	public List<Order> getOrderList() {
		return orderCollectionResponse.getOrderList().getOrders();
	}

	public OrderCollectionResponse getOrderCollectionResponse() { // return all
																	// order ex.
																	// ทั้ง หมด,
																	// เตรียมทำ,บันทึกรวม
		return orderCollectionResponse;
	}

	/**
	 * Same merge rule as addPaymentCollectionResponse: an empty cache adopts the whole new
	 * response; otherwise orders found through equals are replaced in place and the rest are
	 * appended.
	 */
	public void addOrderCollectionResponse( OrderCollectionResponse orderCollectionResponse) {
		if (this.orderCollectionResponse == null || getOrderList().size() == 0) {
			this.orderCollectionResponse = orderCollectionResponse;
		} else {
			List<Order> newOrderList = getOrderList();
			List<Order> respOrderList = orderCollectionResponse.getOrderList()
					.getOrders();
			for (int i = 0; i < respOrderList.size(); i++) {
				if (!newOrderList.contains(respOrderList.get(i))) {
					newOrderList.add(respOrderList.get(i));
				} else {
					newOrderList.set(
							newOrderList.indexOf(respOrderList.get(i)),
							respOrderList.get(i));
				}
			}

		}

	}

	/**
	 * The flag is set even when no order matches. Only the first order with the same ID is
	 * replaced, and an unknown order is not appended, unlike updateOrder.
	 */
	public void changeValueOfOrderList(Order o) {
		orderListChanged = true;
		List<Order> orderList = getOrderList();
		if (orderList == null)
			return;
		for (int i = 0; i < orderList.size(); i++) {
			Order order = orderList.get(i);
			if (o.getId().equals(order.getId())) {
				orderList.set(i, o);
				return;
			}
		}

	}

	public ShopInform getShopInform() {
		return shopInform;
	}

	public void setShopInform(ShopInform shopInform) {
		this.shopInform = shopInform;
	}

	/**
	 * If no shop is set, this restores the one setShop last saved to preferences. Gson returns
	 * null for a missing string, so the result stays null when nothing was ever saved.
	 */
	public Shop getShop() {
        if( shop == null ){
            SharedPreferences prefs =   mContext.getSharedPreferences(
				"lnwacccPref", Context.MODE_PRIVATE);
            String strData = prefs.getString("PREF_SHOP_DATA", null);

			Gson gson = new Gson();
            shop = gson.fromJson(strData, Shop.class);
        }
		return shop;
	}

	/**
	 * For a non-null shop it resets both filters, saves the shop as JSON and clears
	 * firstUnseenListSaved when the shop ID changes. A null shop skips all of that but is still
	 * assigned, and the saved copy stays in preferences for getShop to restore.
	 */
	public void setShop(Shop shop) {
		if(shop!=null){
			setOrderFilter(new OrderFilter());
			setPaymentFilter(new PaymentFilter());
            SharedPreferences	prefs =   mContext.getSharedPreferences(
                    "lnwacccPref", Context.MODE_PRIVATE);

			Gson gson = new Gson();


			SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREF_SHOP_DATA",gson.toJson(shop));
            editor.apply();
			// This compares against the previous shop, so it must run before the field is
			// reassigned below.
			if(this.shop == null || this.shop.getShopID()==null || !this.shop.getShopID().equals(shop.getShopID() ))
			{
				setFirstUnseenListSaved(false);
			}
		}
        this.shop = shop;
        // Builds or looks up the shop's service so getService() has one ready; for a null shop it
        // only makes sure gson exists.
        createService(shop);
	}

	/**
	 * A missing ID or missing profile clears the shop. A valid ID that matches none of the
	 * profile's shops leaves the current shop untouched.
	 */
	public void setShopById(String shopId) {
		if (shopId == null || shopId.length() <= 0 || ProfileManager.getInstance().getProfile() == null){
			setShop(null);
			return;
		}

		List<Shop> shops = ProfileManager.getInstance().getProfile()
				.getMyShops();
		for (int i = 0; i < shops.size(); i++) {
			if (shops.get(i) != null && shopId.equals(shops.get(i).getShopID())) {
				setShop(shops.get(i));
				break;
			}
		}

	}

	public void setShopByURL(String shopUrl) {
		setShopByURL(shopUrl,null);
	}

	/**
	 * shopUrl must be a bare host name, because it is compared with the host part parsed from each
	 * shop's domain. The callback runs only on a match. A domain that fails to parse ends the
	 * whole search with a log entry, and the callback is not called.
	 */
	public void setShopByURL(String shopUrl,MyListener _cb) {
		if (shopUrl == null || shopUrl.length() <= 0 || ProfileManager.getInstance().getProfile() == null)
			return;

		List<Shop> shops = ProfileManager.getInstance().getProfile()
				.getMyShops();
		try {
			for (int i = 0; i < shops.size(); i++) {
				if (shopUrl.equals((new URL(shops.get(i).getShopDomain()).getHost()))) {
					setShop(shops.get(i));
					if ( _cb!=null)
						_cb.callMe();
					return;
				}
			}
		}catch( Exception e){
			Log.d("shopmanager","cannot parse shopurl " + e.getMessage() );
		}
	}

	/**
	 * Linear search by ID; returns a fresh empty Payment when none matches, so acceptPayment's
	 * stage update cannot fail on a missing entry.
	 */
	public Payment findPaymentById(String id) {

		List<Payment> allPayment = paymentCollectionResponse.getPaymentList()
				.getPayments();
		for (int i = 0; i < allPayment.size(); i++) {
			if (allPayment.get(i).getId().equals(id)) {
				return allPayment.get(i);
			}
		}
		return new Payment();

	}

	/**
	 * Each order goes through updateOrder without providers, so the cached shipping providers are
	 * left alone.
	 */
	public void updateOrderList(List<Order> orderList) {
		for (int i = 0; i < orderList.size(); i++) {
			updateOrder(orderList.get(i),null);
		}
	}

	/**
	 * Clears the per-shop list caches and the shop, but leaves the service cache, filters, cart
	 * and saved preferences as they are.
	 */
	public void resetShop() {
		orderCollectionResponse = new OrderCollectionResponse();
		orderShippingProviders = new HashMap<String,ArrayList>();
		paymentCollectionResponse = new PaymentCollectionResponse();
		messageListResponse = new MessageListResponse();
		customerListResponse = new CustomerListResponse();
		shopInform = new ShopInform();
		shop = null;
	}

	public void resetLastActiveTime() {
		lastActiveTime = new Date();
	}
	/**
	 * True once more than 1000 ms have passed since the last activity touch. A touch at time t
	 * gives false at t + 1000 and true at t + 1001.
	 */
	public boolean isSessionTimeOut(){
		Date currentDate = new Date();
		return (currentDate.getTime() - lastActiveTime.getTime()) > 1000L;
	}

	public void resetMessage() {
		messageListResponse = new MessageListResponse();
	}

	/**
	 * Expects the message list to exist; returns a fresh Message when the ID is not found.
	 */
	public Message findMessageById(String id) {

		List<Message> allMsg = messageListResponse.getMessageList()
				.getMessageList();
		for (int i = 0; i < allMsg.size(); i++) {
			if (allMsg.get(i).getId().equals(id)) {
				return allMsg.get(i);
			}
		}
		return new Message();

	}

	/**
	 * Creates an empty MessageList when the response has none, so callers can rely on a non-null
	 * result.
	 */
	public MessageList getMessageList() {
		if ( messageListResponse.getMessageList()==null ){
			messageListResponse.setMessageList(new MessageList());
		}
		return messageListResponse.getMessageList();
	}

	public void setMessageList(MessageList list) {
		messageListResponse.setMessageList(list);
	}

	/**
	 * An empty cache adopts the incoming response whole; otherwise messages found through equals
	 * are replaced in place and new ones are appended.
	 */
	public void addMessageList(MessageListResponse ml) {
		if (messageListResponse.getMessageList() == null
				|| messageListResponse.getMessageList().getMessageList()
						.size() == 0) {
			this.messageListResponse = ml;
		} else {
			List<Message> newMessageList = getMessageList().getMessageList();
			List<Message> respMessageList = ml.getMessageList()
					.getMessageList();
			int respMessageListSize = respMessageList.size();
			for (int i = 0; i < respMessageListSize; i++) {
				if (!newMessageList.contains(respMessageList.get(i))) {
					newMessageList.add(respMessageList.get(i));
				} else {
					newMessageList.set(
							newMessageList.indexOf(respMessageList.get(i)),
							respMessageList.get(i));
				}
			}

		}
	}

	/**
	 * When the message is already cached, its example text and customer avatar are copied from the
	 * cached copy into the incoming one before the swap, so the incoming values for those two are
	 * replaced.
	 */
	public void updateMessage(Message message) {
		List<Message> messageList = getMessageList().getMessageList();

		int idx = messageList.indexOf(message);
		if (idx != -1) {
			Message tmpMsg = messageList.get(idx);
			message.setExampleMessage(tmpMsg.getExampleMessage());
			message.setCustomerAvatar(tmpMsg.getCustomerAvatar());
			messageList.set(idx, message);
		} else {
			messageList.add(message);
		}
	}

	public CustomerListResponse getCustomerListResponse() {
		return customerListResponse;
	}

	public void setCustomerListResponse(
			CustomerListResponse customerListResponse) {
		this.customerListResponse = customerListResponse;
	}

	/**
	 * Unlike the other merges, an empty cache keeps its response object and only takes the new
	 * customer list. Otherwise customers are replaced through equals or appended.
	 */
	public void addCustomerList(CustomerList customerList) {
		if (this.customerListResponse == null
				|| this.customerListResponse.getCustomerList().getCustomerList()
						.size() == 0) {
			this.customerListResponse.setCustomerList(customerList);
		} else {
			List<Customer> newCustomerList = this.customerListResponse.getCustomerList()
					.getCustomerList();
			int customerListSize = customerList.getCustomerList().size();
			for (int i = 0; i < customerListSize; i++) {
				if (!newCustomerList.contains(customerList.getCustomerList()
						.get(i))) {
					newCustomerList.add(customerList.getCustomerList().get(i));
				} else {
					newCustomerList.set(newCustomerList.indexOf(customerList
							.getCustomerList().get(i)), customerList
							.getCustomerList().get(i));
				}
			}

		}
	}

	public PaymentFilter getPaymentFilter() {
		return paymentFilter;
	}

	public void setPaymentFilter(PaymentFilter paymentFilter) {
		this.paymentFilter = paymentFilter;
	}

	public OrderFilter getOrderFilter() {
		return orderFilter;
	}

	public void setOrderFilter(OrderFilter orderFilter) {
		this.orderFilter = orderFilter;
	}

	public List<Integer> getExpandingList() {
		return expandingList;
	}

	public void setExpandingList(List<Integer> msgExpandingList) {
		this.expandingList = msgExpandingList;
	}

	/**
	 * Linear search by ID; returns a fresh Customer when none matches.
	 */
	public Customer findCustomerById(String id) {

		List<Customer> customerAll = customerListResponse.getCustomerList()
				.getCustomerList();
		for (int i = 0; i < customerAll.size(); i++) {
			if (customerAll.get(i).getId().equals(id)) {
				return customerAll.get(i);
			}
		}
		return new Customer();
	}

	public void resetCustomer() {
		customerListResponse = new CustomerListResponse();
	}

	/**
	 * Matches by ID rather than equals, replacing the first hit or appending when there is none.
	 */
	public void updateCustomer(Customer customer) {
		List<Customer> customerList = customerListResponse.getCustomerList()
				.getCustomerList();
		for (int i = 0; i < customerList.size(); i++) {
			Customer tmpMsg = customerList.get(i);
			if (tmpMsg.getId().equals(customer.getId())) {
				customerList.set(i, customer);
				return;
			}
		}
		customerList.add(customer);
	}

	public void removeMessage(String mesID) {
		Message messageToRemove = findMessageById(mesID);
		// List.remove finds the entry through Message's equals.
		if (messageToRemove != null){
			messageListResponse.getMessageList().getMessageList()
					.remove(messageToRemove);
		}
	}

	public boolean isFirstUnseenListSaved() {
		return firstUnseenListSaved;
	}

	public void setFirstUnseenListSaved(boolean firstUnseenListSaved) {
		this.firstUnseenListSaved = firstUnseenListSaved;
	}

	/**
	 * Runs the accept request through PasscodeFilter, so the call happens only inside doService.
	 * Every step uses ShopManager.getInstance(), meaning whichever manager is on top when the
	 * callbacks fire. Success marks the cached payment as accepted and runs the callback.
	 */
	public void acceptPayment(final String payment_id,
			final BaseContext context, final Runnable callback) {
		PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
			@Override
			public void doService() {
				// The last argument is 0 on the first attempt; the confirmation dialog below
				// resends with 1.
				ShopManager.getInstance()
						.getService()
						.acceptPayment(
								ShopManager.getInstance().getShop()
										.getShopApiDomain(), payment_id, 0)
						.enqueue(new Callback<ActionResponse>() {
							@Override
							public void onResponse(Call<ActionResponse> call,
									Response<ActionResponse> response) {
								ActionResponse myResponse = response.body();
								ActionResponseHandler actionResponseHandler = ActionResponseHandler
										.getInstance();
								if (actionResponseHandler
										.isActionError(myResponse)) {
									// Errors are dropped silently once the screen is no longer
									// running, so no dialog is shown on a closed activity.
									if (!context.isRunning()) {
										return;
									}
									// The "LESS" error code gets a confirmation dialog; every
									// other code goes to ActionResponseHandler.
									if ("LESS".equals(myResponse.getErrorCode())) {
										// The dialog is built through runOnUiThread because it
										// must be shown from the activity's UI thread.
										context.getActivity().runOnUiThread(
												new Runnable() {
													public void run() {
														AlertDialog.Builder alert = new AlertDialog.Builder(
																context.getActivity(),
																R.style.AlertDialogCustom);
														alert.setMessage(context
																.getContext()
																.getResources()
																.getString(
																		R.string.inform_dialog_error_less))
																.setPositiveButton(
																		context.getContext()
																				.getResources()
																				.getString(
																						R.string.ok),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int whichButton) {
																				// Confirming repeats the same request with 1 as the
																				// last argument; on success this path updates the
																				// stage and runs the callback but shows no toast.
																				ShopManager.getInstance()
																						.getService()
																						.acceptPayment(
                                                                                                ShopManager.getInstance().getShop()
                                                                                                        .getShopApiDomain(), payment_id, 1)
                                                                                .enqueue(new Callback<ActionResponse>() {
                                                                                    @Override
                                                                                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                                                                        ActionResponse myResponse = response
                                                                                                .body();
                                                                                        ActionResponseHandler actionResponseHandler = ActionResponseHandler
                                                                                                .getInstance();
                                                                                        if (actionResponseHandler
                                                                                                .isActionError(myResponse)) {

                                                                                            // An error on the confirmed retry goes to the shared
                                                                                            // handler with the generic error text.
                                                                                            actionResponseHandler.handleError(
                                                                                                    myResponse.getErrorCode(),
                                                                                                    context.getContext().getResources()
                                                                                                            .getString(R.string.inform_dialog_error));
                                                                                            return;
                                                                                        }
                                                                                        // Success
                                                                                        ShopManager.getInstance()
                                                                                                .findPaymentById(payment_id)
                                                                                                .setStage("accepted");
                                                                                        // The callback is optional, and it runs only after
                                                                                        // the cached stage is updated.
                                                                                        if (callback != null) {
                                                                                            callback.run();
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure(Call<ActionResponse> call, Throwable t) {
																						// A transport failure is only logged here; no
																						// message is shown on this retry path.
																						MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                                                                                        if (!context.isRunning()) {
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                });

																			}
																		})
																.setNegativeButton(
																		context.getContext()
																				.getResources()
																				.getString(
																						R.string.no),
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int whichButton) {
																				// Declining just closes the dialog, and the payment
																				// stays unaccepted.
																				dialog.dismiss();
																			}
																		})
																.show();
													}
												});
									} else {
										actionResponseHandler
												.handleError(
														myResponse.getErrorCode(),
														context.getContext()
																.getResources()
																.getString(
																		R.string.inform_dialog_error));
									}
									// Returning here skips the success update below on every error
									// path, including the one that opens the dialog.
									return;
								}
								// Update payment stage
								ShopManager.getInstance()
										.findPaymentById(payment_id)
										.setStage("accepted");
								// Uses the application context for the toast.
								Toast.makeText(
										context.getActivity()
												.getApplicationContext(),
										context.getContext()
												.getResources()
												.getString(
														R.string.inform_dialog_complete),
										Toast.LENGTH_SHORT).show();
								// The callback runs after the cached stage is updated and the
								// toast is shown, so it sees the accepted state.
								if (callback != null) {
									callback.run();
								}

							}

							@Override
							public void onFailure(Call<ActionResponse> call,
									Throwable t) {MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
								// A failure is logged first; the toast is skipped when the screen
								// has already stopped.
								if (!context.isRunning()) {
									return;
								}
								Toast.makeText(
										context.getActivity()
												.getApplicationContext(),
										context.getContext()
												.getResources()
												.getString(
														R.string.inform_dialog_error),
										Toast.LENGTH_SHORT).show();

							}
						});
			}
		});

	}

	// Create Order is below

	public void setShippingList(JsonArray sList) {
		this.shippingList = sList;
	}

	public JsonArray getShippingList() {
		return shippingList;
	}

	public ArrayList<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(ArrayList<Channel> channelList) {
		this.channelList = channelList;
	}

	/**
	 * Clears the in-memory create-order state only, leaving the saved cart rows in place; with
	 * shopCart null, the next getShopCart reloads them. Passing true also drops the prepare
	 * response and the payment tree. Address lists are not touched here.
	 */
	public void removeCreateOrderCache(boolean fullCache) {
		Log.d("myapp", "do remove shopCart & cache");
		channelList = null;
		shippingList = null;
		removeSelectProductCache();
		shopCart = null;
		showEdit = null;
        tempEditAddress = null;
		tempNewAddress = null;
		if (fullCache) {
			cachePrepare = null;
            selectedPaymentList = null;
		}
		tempPrice = null;
	}

	/**
	 * Resets category navigation to the root and drops the per-category product cache.
	 */
	public void removeSelectProductCache() {
		categoryNavigationIDs.clear();
		categoryResponse = null;
		productResponseList.clear();
	}

	public Map<String, ProductResponse> getProductResponseList() {
		return productResponseList;
	}

	public CategoryResponse getCategoryResponse() {
		return categoryResponse;
	}

	public void setCategoryResponse(CategoryResponse categoryResponse) {
		this.categoryResponse = categoryResponse;
	}

	public ArrayList<Integer> getCategoryNavigationIDs() {
		return categoryNavigationIDs;
	}

	public void setCategoryNavigationIDs(ArrayList<Integer> categoryNavigationIDs) {
		this.categoryNavigationIDs = categoryNavigationIDs;
	}

	/**
	 * Appends a category ID to the navigation path; popCategoryNavigation later removes it and its
	 * cached products.
	 */
	public void pushCategoryNavigation(Integer catID,
			ProductResponse productResponse) {

		categoryNavigationIDs.add(catID);
	}

	/**
	 * With an empty path it returns the synthetic root, or null when no categories are loaded.
	 * With doClear it first removes the last ID and its cached products. It then resolves the
	 * remaining path, falling back to the root. For example, [5, 12] with doClear becomes [5] and
	 * returns top-level category 5.
	 */
	public Category popCategoryNavigation(boolean doClear) {
		if (this.categoryNavigationIDs.size() == 0) { // is root
			return getRootCategory();
		}
		if (doClear) {
			Integer removingCatID = this.categoryNavigationIDs
					.get(categoryNavigationIDs.size() - 1);
			this.categoryNavigationIDs
					.remove(categoryNavigationIDs.size() - 1);
			productResponseList.remove("" + removingCatID);
		}
		// A non-empty path requires categoryResponse to be loaded.
		Category parentCat = getCategoryByNavigation(
				categoryResponse.getCategoryList(), 0);
		if (parentCat == null) {
			parentCat = getRootCategory();
		}

		return parentCat;
	}

	/**
	 * Builds a synthetic category with ID "0" whose children are the top-level list. Its product
	 * count is the sum of their counts, so top-level counts "3" and "4" give "7". Any count that
	 * is not an integer throws NumberFormatException.
	 */
	public Category getRootCategory() { // return root category
		if (categoryResponse == null) {
			return null;
		}
		Category c = new Category();
		c.setId("0");
		int productCount = 0;
		for (int i = 0; i < categoryResponse.getCategoryList().size(); i++) {
			productCount += Integer.parseInt(categoryResponse.getCategoryList()
					.get(i).getProduct_num());

		}
		c.setProduct_num("" + productCount);
		c.setChildren(categoryResponse.getCategoryList());
		return c;
	}

	public ProductResponse getLastestProductResponse(String catID) {
		return productResponseList.get(catID);
	}

	/**
	 * 
	 * @return the category reached by following the navigation IDs from
	 *         indexOfNavigation on, or null if none matches
	 */
	private Category getCategoryByNavigation(List<Category> currentCategoryList,
			int indexOfNavigation) {
		// Returns null when the path is empty, so popCategoryNavigation falls back to the root.
		if (categoryNavigationIDs.size() == 0)
			return null;

		if (indexOfNavigation > categoryNavigationIDs.size() - 1)
			return null;

		// Each level matches the path ID against Integer.decode of the category ID, which also
		// accepts hex and leading-zero octal forms. For path [5, 12], category 5 is found in the
		// top list and 12 among its children. The first match decides; a level with no match
		// returns null.
		Integer childID = categoryNavigationIDs.get(indexOfNavigation);
		for (Category cat : currentCategoryList) {
			if (Integer.decode(cat.getId()).equals(childID)) {
				if (indexOfNavigation == categoryNavigationIDs.size() - 1) {
					return cat;
				} else {
					return getCategoryByNavigation(cat.getChildren(),
							indexOfNavigation + 1);
				}
			}
		}

		return null;
	}

	/**
	 * getShopCart fills both maps together, so this triggers a cart load when showEdit is null.
	 */
	public Map<String, Long> getShowEdit() {
		if (showEdit == null) {
			getShopCart();
		}
		return showEdit;
	}

	public void setShowEdit(Map<String, Long> showEdit) {
		this.showEdit = showEdit;
	}

	/**
	 * On first use it loads the rows for the current save type and the top manager's shop, so a
	 * shop and a create type must be set. Each loaded product is marked 1 in showEdit.
	 */
	public Map<String, Product> getShopCart() {
		if (shopCart == null) {
			List<Product> list = null;
			try {
				list = Product.find(Product.class, "SAVE_TYPE=? AND SHOP_ID=?",
						currentSaveType, getInstance().getShop().getShopID());
			} catch (SQLiteException e) {
				if (e.hashCode() == 0) {
					list = new ArrayList<Product>();
				}
				list = new ArrayList<Product>();
			}

			shopCart = new HashMap<String, Product>();
			showEdit = new HashMap<String, Long>();
			for (Product p : list) {
				shopCart.put("" + p.getId(), p);
				showEdit.put("" + p.getId(), 1l);
			}

		}
		return shopCart;
	}

	/**
	 * "createTypeCart" maps to the cart save type and "createTypePOS" to POS; anything else,
	 * including null, maps to the order type.
	 */
	public String getSaveTypeFromCreateType(String currentCreateType) {
		String type = Product.SAVE_TYPE_ORDER;

		if (currentCreateType != null) {
			if (currentCreateType.equals("createTypeCart")) {
				type = Product.SAVE_TYPE_CART;
			} else if (currentCreateType
					.equals("createTypePOS")) {
				type = Product.SAVE_TYPE_POS;
			}
		}

		return type;
	}

	public void setShopCart(Map<String, Product> shp) {
		shopCart = shp;
	}

	/**
	 * Uses shopCart directly, so the cart must already be loaded. ProductRecent inputs are
	 * replaced by clones, so rows are saved under the cart type rather than as recent entries. A
	 * parent already in the cart wins over pp; otherwise pp is used, or a placeholder carrying
	 * only the parent ID.
	 */
	public void addToShopCart(Product pd, Product pp) {

		Product ppp = null; // parent product
		if (pd instanceof ProductRecent){
			pd = pd.getCloneProduct();
		}
		if (pp instanceof ProductRecent){
			pp = pp.getCloneProduct();
		}
		if (pd.getParentId() != null) {

			if (shopCart.containsKey(pd.getParentId())) {
				pp = shopCart.get(pd.getParentId());
			} else {
				if (pp == null) {
					pp = new Product();
					pp.setId(Long.valueOf(pd.getParentId()));
					Log.e("shopmanager", "addToShopCart: parent product not founded ");
				}

				// A parent added from outside the cart is marked 1, the same as loaded rows.
				if (!getShowEdit().containsKey(pd.getParentId())) {
					getShowEdit().put(pd.getParentId(), new Long(1));
				}
			}
			ppp = pp;
			ppp.setSaveType(currentSaveType);
			ppp.setShopId(getInstance().getShop().getShopID());
		}

		pd.setSaveType(currentSaveType);
		pd.setShopId(getInstance().getShop().getShopID());
		Log.d("myapp", "p count while save " + pd.getCount());
		Product.mySave(pd);
		shopCart.put("" + pd.getId(), pd);
		// The parent's count is the sum of the counts of its children now in the cart. For
		// example, children 11 and 12 with counts 2 and 3 give a parent count of 5. It is
		// recomputed only when the parent lists child IDs.
		if (ppp != null && ppp.getChildIds() != null) {
			int counter = 0;
			for (String id : ppp.getChildIds()) {
				if (shopCart.containsKey(id)) {
					counter += shopCart.get(id).getCount();
				}
			}
			ppp.setCount(counter);
			// The saved clone is what goes into the cart, while ppp itself is passed on below;
			// saveProductRecent changes its save type to recent, and doing that to the cart copy
			// would corrupt it.
			Product pp_to_save = ppp.getCloneProduct();
			Product.mySave(pp_to_save);
			Log.d("myapp", "pp count while save " + ppp.getCount());
			shopCart.put("" + pd.getParentId(), pp_to_save);
		}
		saveProductRecent(pd, ppp);
	}

	/**
	 * Records the parent when one is given, otherwise the product itself, as a recent entry
	 * stamped with the current time, preparing images when none are set. It then trims the recent
	 * rows in the background.
	 */
	public void saveProductRecent(Product pd, Product pp) {
		if (pp != null) {
			pp.setSaveType(ProductRecent.SAVE_TYPE_RECENT);
			pp.setRecentTime((new Date()).getTime());
			if (pp.getTempImages() == null) {
				pp.prepareSave();
			}
			ProductRecent.mySave(new ProductRecent(pp));
		} else {
			pd.setSaveType(ProductRecent.SAVE_TYPE_RECENT);
			pd.setRecentTime((new Date()).getTime());
			if (pd.getTempImages() == null) {
				pd.prepareSave();
			}
			ProductRecent.mySave(new ProductRecent(pd));
		}

		// The trim runs on an AsyncTask worker after the save, so the caller is not blocked. Its
		// count and delete carry no shop filter, so they span all shops.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				long maxRecord = ProductRecent
						.count(ProductRecent.class, "SAVE_TYPE=?",
								new String[] { ProductRecent.SAVE_TYPE_RECENT });
				// Trimming starts only when the count is strictly above MAX_RECENT.
				if (maxRecord > ProductRecent.MAX_RECENT) {

					List<ProductRecent> recentImages = new ArrayList<ProductRecent>();
					try {
						recentImages = ProductRecent.find(
								ProductRecent.class, "SAVE_TYPE=?",
								new String[] { Product.SAVE_TYPE_RECENT },
								null, "RECENT_TIME DESC", ProductRecent.MAX_RECENT + "");
					} catch (Exception e) {
						Log.d("myapp",
								"NO ProductRecent Table" + e.getMessage());
					}
					// The newest MAX_RECENT rows come back in descending time order, so the last
					// one is the oldest row to keep. Rows strictly older are deleted, and rows
					// tied with it survive.
					ProductRecent boundProduct = recentImages
							.get(recentImages.size() - 1);
					ProductRecent
							.deleteAll(ProductRecent.class,
									"SAVE_TYPE=? AND RECENT_TIME<?",
									Product.SAVE_TYPE_RECENT,
									boundProduct.getRecentTime().toString());

				}

			}
		});
	}

	/**
	 * Deletes the matching saved rows and removes the cart entry. The showEdit entry and any
	 * parent count are left unchanged.
	 */
	public void removeFromShopCart(String id) {
		List<Product> list = Product.find(Product.class,
				"ID=? and SHOP_ID=? AND SAVE_TYPE=?", id, getShop()
						.getShopID(), currentSaveType);

		if (list.size() > 0) {
			Product pp = list.get(0);
			Product.deleteAll(Product.class, "ID=? AND SAVE_TYPE=? AND SHOP_ID=?",
					id, currentSaveType,getShop().getShopID());
			Log.e("myapp", "DELETE PRODUCT ID " + id);
			shopCart.remove(id);
		} else {
			Log.d(ShopManager.class.toString(), "removeFromShopCart: product to remove not found");
		}

	}

	/**
	 * Deletes every saved cart row of the current type for this shop and empties both address
	 * lists. Both maps must be loaded, since they are cleared before being set to null for a fresh
	 * reload.
	 */
	public void clearShopCart() {
		Log.e("myapp",
                "clearShopCart: deleteAll Product type " + currentSaveType
						+ " shop_ID " + getShop().getShopID());
		Product.deleteAll(Product.class, "SAVE_TYPE=? AND SHOP_ID=?",
                currentSaveType, getShop().getShopID());
		shopCart.clear();
		showEdit.clear();
		addressList.clear();
		addressList2.clear();
		shopCart = null;
		showEdit = null;
	}

	/**
	 * Removes this shop's recent entries only, unlike the trim in saveProductRecent, which spans
	 * all shops.
	 */
	public void clearRecentProduct() {
		Log.e("myapp",
				"clearRecentProduct: deleteAll Product type "
						+ Product.SAVE_TYPE_RECENT + " shop_ID "
						+ getShop().getShopID());
		ProductRecent.deleteAll(ProductRecent.class,
				"SAVE_TYPE=? AND SHOP_ID=?", Product.SAVE_TYPE_RECENT,
				getShop().getShopID());
	}

	/**
	 * Only leaf products are summed, because a parent's count is the total of its children. A
	 * manual price replaces price times count entirely. Example: leaf A priced 50 with count 2
	 * adds 100, and leaf B with manual price "80" and count 3 adds 80, for a total of 180.
	 */
	public double getCo_sum_price() {
		double s = 0;
		int sectionNum = getShopCart().size();
		for (String key : shopCart.keySet()) {
			Product t = shopCart.get(key);

			if (t.getChildIds() == null || t.getChildIds().size() <= 0) {
				if (t.getManualPrice() != null && t.getManualPrice().length() > 0) {
					s += Double.valueOf(t.getManualPrice());
				} else {
					if (t.getPrice() != null)
						s += t.getPrice() * (double) t.getCount();
				}

			}
		}
		return s;
	}

	/**
	 * Adds shipping to the cart sum. When data is null, it reads every preference from the file
	 * named prefName plus the shop ID. If the manual shipping key is present it wins, even when
	 * its value is null, which counts as 0. Example: sum 180 plus manual shipping "40" gives 220.
	 */
	public double getCo_final_price(CreateOrderActivity context,Map<String, Object> data) {
		Double s =  getInstance().getCo_sum_price();
		if(data == null){
			SharedPreferences pf = context.getSharedPreferences(
					context.prefName+shop.getShopID(), Context.MODE_PRIVATE);
			data = (Map<String, Object>) pf.getAll();
		}
		if ( data.containsKey(CreateOrderMainFragment.settingType.shippingManualPrice)){
			Double sPrice = 0.0;
			sPrice = data.get(CreateOrderMainFragment.settingType.shippingManualPrice) != null ? Double.valueOf(data.get(CreateOrderMainFragment.settingType.shippingManualPrice).toString()):0.0;
			s = s + sPrice;
		} else {
			Double sPrice = 0.0;
			sPrice = data.get(CreateOrderMainFragment.settingType.shippingPrice)!= null ? Double.valueOf(data.get(CreateOrderMainFragment.settingType.shippingPrice).toString()):0.0;
			s = s + sPrice;
		}

		return s;
	}

	/**
	 * Counts units of products that have a price and a null child list. A product with an empty
	 * child list is priced by getCo_sum_price but not counted here.
	 */
	public int getCo_sum_amount() {
		int s = 0;
		int sectionNum = getShopCart().size();
		for (String key : shopCart.keySet()) {
			Product t = shopCart.get(key);
			if (t.getPrice() != null && t.getChildIds() == null) {
				s += t.getCount();
			}
		}
		return s;
	}

	public List<Receiver> getAddressList(int type) {
		if (type == 0) {
			return addressList;
		} else {
			return addressList2;
		}
	}

	public void setAddressList(List<Receiver> addressList, int type) {
		if (type == 0) {
			this.addressList = addressList;
		} else {
			this.addressList2 = addressList;
		}
	}

	public Receiver getTempEditAddress() {
		return tempEditAddress;
	}

	public void setTempEditAddress(Receiver tempEditAddress) {
		this.tempEditAddress = tempEditAddress;
	}

	public Receiver getTempNewAddress() {
		return tempNewAddress;
	}

	public void setTempNewAddress(Receiver tempNewAddress) {
		this.tempNewAddress = tempNewAddress;
	}

	public Product getSelectedToEditProduct() {
		return selectedToEditProduct;
	}

	public void setSelectedToEditProduct(Product selectedToEditProduct) {
		this.selectedToEditProduct = selectedToEditProduct;
	}

	public Product getSelectedToEditParentProduct() {
		return selectedToEditParentProduct;
	}

	public void setSelectedToEditParentProduct(
			Product selectedToEditParentProduct) {
		this.selectedToEditParentProduct = selectedToEditParentProduct;
	}

	public String getCurrentSaveType() {
		return currentSaveType;
	}

	public void setCurrentCreateType(String currentCreateType) {
		this.currentSaveType = getSaveTypeFromCreateType(currentCreateType);

	}

	public String getCurrentSaveAddressType() {
		return currentSaveAddressType;
	}

	/**
	 * "createTypeOrder" selects "temp_address"; any other value selects "temp_address_cart". The
	 * argument must not be null.
	 */
	public void setCurrentSaveAddressType(String currentCreateType) {
		if (currentCreateType.equals("createTypeOrder")) {
			this.currentSaveAddressType = "temp_address";
		} else {
			this.currentSaveAddressType = "temp_address_cart";
		}

	}

	/**
	 * A product with sub-products opens the editor. A product marked 1 in showEdit, meaning it was
	 * loaded or added as a parent, also opens the editor. Otherwise a tap on a ProductItemView
	 * adds one unit, asking first when the count already reaches the stock left.
	 */
	public void doOnSelectProductViewEventReceive(final SelectProductViewEvent e, Activity act) {
		final Product p = e.getProductTag();
		Map<String, Long> showEdit = getInstance().getShowEdit();

		 if (((p.getHas_sub() == 1))) {
			OpenEditProductEvent evt = new OpenEditProductEvent(e.getProductTag(),null);
			onOpenEditProductEventReceive(evt, act);

		} else if (showEdit.containsKey("" + p.getId())
				&& showEdit.get("" + p.getId()) == 1) {
			if (e.getProductTag() != null
					&& e.getProductTag() instanceof Product) {
				OpenEditProductEvent evt = new OpenEditProductEvent(
						e.getProductTag(),null);
				onOpenEditProductEventReceive(evt, act);
			} else {
				Toast.makeText(
						act.getApplicationContext(),
						"CreateOrderSelectProductFragment "
								+ "bad data", Toast.LENGTH_SHORT).show();
			}

		} else {

			if (e.getView() instanceof ProductItemView) {
				// The two halves together mean count is at least the remaining stock, parsed from
				// its string. With count 5 and remain "5", the dialog shows "(6/5)", and
				// continuing still adds the unit.
				if (p.getRemain() != null
						&& (p.getCount() == Integer.valueOf(p.getRemain()))
						|| (p.getRemain() != null
								&& (p.getCount() > Integer
										.valueOf(p.getRemain())))) { // กรณี
																		// ค่าสินค้าเท่ากับค่าของสินค้าในคลัง
																		// หรือ
																		// ค่าสินค้าเท่ากับ
																		// และค่าสินค้ามากกว่า
																		// สินค้าในคลัง
																		// ให้แจ้งเตือน
					AlertDialog.Builder alert = new AlertDialog.Builder(act,
							R.style.AlertDialogCustom);
					alert.setMessage(
							act.getResources().getString(
									R.string.cc_qr_out_of_stock)
									+ "\n"
									+ "("
									+ (p.getCount() + 1)
									+ "/"
									+ p.getRemain() + ")")
							.setPositiveButton(
									act.getResources().getString(
											R.string.cc_qr_continue_order),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											addProductFromProductView(e, p);

											dialog.dismiss();
										}
									})
							.setNegativeButton(
									act.getResources().getString(
											R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).show();
				} else {
					addProductFromProductView(e, p);
				}
			}
		}
	}

	/**
	 * Adds one unit, saves through addToShopCart and shows the new count. A product marked 1 in
	 * showEdit gets edit state 2, any other gets 1. The delayed MyRunnable is posted only when the
	 * product has no showEdit entry; after that the entry holds a timestamp, so repeated taps do
	 * not post again.
	 */
	private void addProductFromProductView(SelectProductViewEvent e,
			Product productSelected) {
		ProductItemView currentSelectedPV = (ProductItemView) e.getView();
		productSelected.setCount(productSelected.getCount() + 1);
		getInstance().addToShopCart(productSelected, e.parentProduct);
		currentSelectedPV.setShowNumber("" + productSelected.getCount());
		Map<String, Long> showEdit = getInstance().getShowEdit();
		if (showEdit.get(productSelected.getId().toString()) != null
				&& showEdit.get(productSelected.getId().toString()) == 1) {
			currentSelectedPV.setShowEdit(2);
		} else {
			currentSelectedPV.setShowEdit(1);
		}
		// An absolute epoch time one second ahead of now, stored in showEdit below.
		Long millisUntilTrigger = (new Date()).getTime()
				+ 1000L;
		boolean triggerOff;
		if (getInstance().getShowEdit().get("" + productSelected.getId()) == null) {
			triggerOff = false;
		} else {
			triggerOff = true;
		}

		if (!triggerOff) {
			MyRunnable mr = new MyRunnable(e.getView(), productSelected);
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			new Handler().postDelayed(mr,
					1000L);
		}
		getInstance().getShowEdit().put("" + productSelected.getId(),
				millisUntilTrigger);
	}

	/**
	 * Stores the product and its parent on the top manager and then starts DialogActivity with
	 * DIALOG_ACTIVITY_REQUEST. For a CreateOrderActivity showing a product with sub-products, it
	 * first calls forceUnregisterBus.
	 */
	public void onOpenEditProductEventReceive(
			OpenEditProductEvent openEditProductEvent, Activity act) {
		getInstance().setSelectedToEditProduct(openEditProductEvent.product);
		getInstance().setSelectedToEditParentProduct(openEditProductEvent.parentProduct);
		if (act instanceof CreateOrderActivity && openEditProductEvent.product.getHas_sub() == 1) {
			((BasePopupActivity) act).forceUnregisterBus();
		}

		act.startActivityForResult(new Intent(act, DialogActivity.class),
                DIALOG_ACTIVITY_REQUEST);

	}

    /**
     * Lists payment choices at the depth given by mode. An empty mode lists top-level entries. [m]
     * lists the entries under m's providers, and [m, p] lists the months under provider p, tagged
     * with interest. The returned objects belong to selectedPaymentList, so the keyname and
     * is_lnwpay properties added here change that tree in place.
     */
    public List<JsonObject> getTempPaymentList(List<String> mode){
        List<JsonObject> out = new ArrayList<JsonObject>();
        if(selectedPaymentList == null)
            return out;
        // default: filter on lang & default, is_lnwpay
        if(mode == null || mode.size() == 0)
            return filterDefaultAndLang(selectedPaymentList, null);

        if(mode.size() < 1)
            return out;

        // A missing key gives null and an empty result; a value that is not an object throws.
        JsonObject levelOne = selectedPaymentList.getAsJsonObject(mode.get(0));
        if(levelOne == null)
            return out;

        JsonElement levelTwo = levelOne.get("providers");
        if(!(levelTwo instanceof JsonObject)){
            // Provider arrays list only enabled entries. Each entry needs "enable" and
            // detail.account_key, and its keyname is the lowercased account key. A second mode
            // element is ignored on this path.
            if (levelTwo instanceof JsonArray){
                JsonArray paymentArray = levelTwo.getAsJsonArray();
                for (int i = 0; i < paymentArray.size(); i++) {
                    JsonObject e = paymentArray.get(i).getAsJsonObject();
                    if (!e.get("enable").getAsBoolean()) {
                        continue;
                    }
                    e.addProperty("keyname",e.get("detail").getAsJsonObject().get("account_key").getAsString().toLowerCase());
                    // An entry takes the method-level is_lnwpay flag only when it has none of its
                    // own.
                    JsonElement is_lnwpay = levelOne.get("is_lnwpay");
                    if(is_lnwpay != null && !e.has("is_lnwpay"))
                        e.add("is_lnwpay", is_lnwpay);
                    out.add(e);
                }
            }

            // Providers that are missing or are neither an array nor an object also produce an
            // empty list here.
            return out; // return empty if null
        }
        levelTwo = levelTwo.getAsJsonObject();
        if(levelTwo == null)
            return out;

        // default: filter on lang & default plus level two (months)
        if(mode.size() == 1)
            return filterDefaultAndLang(levelTwo.getAsJsonObject(), levelOne.get("is_lnwpay"));


        // The provider chosen by mode's second element must contain a "months" object.
        JsonObject levelThree = levelTwo.getAsJsonObject().getAsJsonObject(mode.get(1));
        if(levelThree == null)
            return out;

        JsonObject months = levelThree.getAsJsonObject("months");
        // Level three's own is_lnwpay and interest win; otherwise the flag comes from level one
        // and no interest is added.
        return filterDefaultAndLang(months,
                levelThree.has("is_lnwpay") ? levelThree.get("is_lnwpay") : levelOne.get("is_lnwpay"),
                levelThree.has("interest") ? levelThree.get("interest") : null
        );
    }

    /**
     * Collects minimum/maximum pairs from general to specific: the config default, then the chosen
     * method, then the chosen provider. It needs cachePrepare, and needs selectedPaymentList
     * whenever mode is non-empty. isLnwPay picks which config's default is read.
     */
    public List<Map<String, JsonElement>> getModeConditions(List<String> mode, boolean isLnwPay){
        CreateOrderPrepareResponse cpr = ShopManager.getInstance().getCachePrepare();
        JsonObject defineObject = isLnwPay ? cpr.getPayment_config_lnwpay() : cpr.getPayment_config_lnwshop();

        modeConditions = new ArrayList<Map<String, JsonElement>>();
        JsonObject defaultObj = defineObject.getAsJsonObject("default");
        // The default adds a pair only when it has a minimum key; a missing maximum is stored as a
        // null value.
        if(defaultObj != null && !defaultObj.isJsonNull() && defaultObj.has(MIN_KEY)){
            modeConditions.add(getMinMaxObj(defaultObj.get(MIN_KEY),defaultObj.get(MAX_KEY)));
        }
        if(mode==null || mode.size()<1)
            return modeConditions;

        JsonObject selectedMainLevel = selectedPaymentList.getAsJsonObject(mode.get(0));
        if(selectedMainLevel == null)
            return modeConditions;
        if(selectedMainLevel != null && !selectedMainLevel.isJsonNull() && selectedMainLevel.has(MIN_KEY))
            modeConditions.add(getMinMaxObj(selectedMainLevel.get(MIN_KEY),selectedMainLevel.get(MAX_KEY)));

        // Provider limits are added only when mode names a provider and the method has providers.
        if(mode.size()<= 1 || !selectedMainLevel.has("providers"))
            return modeConditions;

        JsonElement providers = (selectedMainLevel.get("providers"));
        if(providers == null)
            return modeConditions;

        if(providers instanceof JsonObject){
            // Object-shaped providers must contain the named provider, since the lookup is
            // converted straight to an object.
            JsonObject text = ((JsonObject) providers).get(mode.get(1)).getAsJsonObject();
            if(text == null)
               return modeConditions;
            modeConditions.add(getMinMaxObj(text.get(MIN_KEY),text.get(MAX_KEY)));

        }else if (providers instanceof JsonArray){
            // Array entries are matched on keyname, which getTempPaymentList adds in place, so
            // that walk must run first. Every matching entry adds its own pair.
            JsonArray pvArr = ((JsonArray) providers);
            for(int i=0;i<pvArr.size();i++){
                JsonObject text = pvArr.get(i).getAsJsonObject();
                if(text.get("keyname").getAsString().equals(mode.get(1))){
                    modeConditions.add(getMinMaxObj(text.get(MIN_KEY),text.get(MAX_KEY)));
                }
            }
        }
        return modeConditions;
    }

    /**
     * Prefers the entry's own flag; otherwise it looks for the entry in data whose keyname equals
     * mode's first element. Failing both, it logs and returns false.
     */
    public boolean getIsLnwPay(JsonObject e, List<String> mode, List<JsonObject> data) {
        if (e.has("is_lnwpay")) {
            return e.get("is_lnwpay").getAsBoolean();
        } else {
            if (mode.size() > 0) {
                for (int ic = 0; ic < data.size(); ic++) {
                    JsonObject dao = data.get(ic).getAsJsonObject();
                    if (dao.get("keyname").getAsString().contentEquals(mode.get(0))) {
                        return dao.get("is_lnwpay").getAsBoolean();
                    }
                }
            }
            Log.d("myapp", "ALERTTTTT!!!!! LNWPAY FLAG NOT FOUND");
            return false;
        }
    }

    /**
     * The literal keys equal MIN_KEY and MAX_KEY, so callers can read either way.
     */
    private Map<String, JsonElement> getMinMaxObj(JsonElement min, JsonElement max){
        Map<String,JsonElement> out = new HashMap<>();
        out.put("minimum_amount",min);
        out.put("maximum_amount",max);
        return out;
    }

    private List<JsonObject> filterDefaultAndLang(JsonObject toProc, JsonElement isLnwPay){
        return  filterDefaultAndLang(toProc, isLnwPay, null);
    }

    /**
     * Walks the entries in the object's order, skipping "default", "lang" and null keys, and tags
     * each with its key as keyname. Non-object values become objects holding only keyname.
     * Example: {"default":…, "3":{"enable":true}, "6":{"enable":false}} yields just
     * {"enable":true,"keyname":"3"}.
     */
    private List<JsonObject> filterDefaultAndLang(JsonObject data, JsonElement isLnwPay, JsonElement interest){
        List<JsonObject> list = new ArrayList<JsonObject>();
        Set<Map.Entry<String, JsonElement>> entries = data.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();
        ArrayList<String> keys = new ArrayList<>(entries.size());
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> val = iterator.next();
            if(val.getKey() == null || val.getKey().toString().contentEquals("default") || val.getKey().toString().contentEquals("lang"))
                continue;

            JsonObject dataVal = null;
            if(val.getValue() instanceof JsonObject){
                dataVal = (JsonObject) val.getValue();
                dataVal.addProperty("keyname",val.getKey().toString());
            }else{
                dataVal = new JsonObject();
                dataVal.addProperty("keyname",val.getKey().toString());
            }
            // Only an explicit false drops an entry; a missing enable keeps it.
            if (dataVal.has("enable") && !dataVal.get("enable").getAsBoolean()) {
                continue;
            }
            // is_lnwpay is added only when absent, but interest is always written, replacing any
            // existing value.
            if(!(isLnwPay == null) && (!dataVal.has("is_lnwpay"))){
                dataVal.add("is_lnwpay",isLnwPay);
            }
            if(!(interest == null))
                dataVal.add("interest",interest);
            list.add(dataVal);
        }
        return list;
    }

    public void setTempPaymentList(JsonObject paymentList) {
        this.selectedPaymentList = paymentList;
    }

	public CreateOrderPrepareResponse getCachePrepare() {
		return cachePrepare;
	}

    public void setCachePrepare(CreateOrderPrepareResponse cachePrepare) {
		this.cachePrepare = cachePrepare;
	}

    /**
     * Returns the hint text for keyname from lang.info of the chosen config, or null when no
     * prepare response is cached or the key is absent. The config must contain lang.info.
     */
    public String getPaymentHintFromKey(String keyname, boolean isLnwPay){
        if(getCachePrepare() == null)
            return null;
        JsonObject langObj;
        if(isLnwPay){
           langObj = cachePrepare.getPayment_config_lnwpay().getAsJsonObject("lang").getAsJsonObject("info");
        }else{
            langObj = cachePrepare.getPayment_config_lnwshop().getAsJsonObject("lang").getAsJsonObject("info");
        }
        if(langObj.has(keyname)){
            return langObj.get(keyname).getAsString();
        }
        return null;
    }

	public class DateTypeAdapter implements JsonDeserializer<Date> {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// Reads the JSON value as an epoch millisecond count.
			return new Date(json.getAsLong());
		}
	}

	public class ByteArrayAdapter implements JsonDeserializer<byte[]> {
		@Override
		public byte[] deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// Turns the string into bytes with the platform default charset, which on Android is
			// UTF-8.
			return json.getAsString().getBytes();
		}
	}

	public Double getTempPrice() {
		return tempPrice;
	}

	public void setTempPrice(Double tempPrice) {
		this.tempPrice = tempPrice;
	}

}
