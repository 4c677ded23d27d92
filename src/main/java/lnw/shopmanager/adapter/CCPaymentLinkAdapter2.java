/*
 * Drives a RecyclerView list of payment choices for an order. The constructor records the
 * selection and price, then setMode fills headerStrings from the last entry of mode;
 * setPaymentLinkList supplies the rows, and getItemCount has to run before getItemViewType and
 * onBindViewHolder because both read the currentCount it caches. With a non-null mode the list
 * gets a header at position 0 and a footer at the end with the links between, and each link is
 * drawn either as an installment plan or as a payment option from its JsonObject. Clicking an
 * enabled row posts a SelectPaymentLinkEvent on MainBus, while validatePayment greys out rows
 * whose price limits fail.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.event.SelectPaymentLinkEvent;
import lnw.shopmanager.fragment.CreateOrderMainFragment;
import lnw.shopmanager.fragment.SelectCCPaymentLinkFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class CCPaymentLinkAdapter2 extends PaymentLinkAdapter
{
	/**
	 * One JsonObject per payment option or installment plan, each identified by its "keyname"
	 * field; it stays null until setPaymentLinkList runs, and getItemCount calls size() on it, so
	 * it must be set before the RecyclerView first counts items.
	 */
	List<JsonObject> paymentLinkList2;


	int headerType = -1;

	/**
	 * Header and footer texts keyed by the four private key strings below; initDatas rebuilds it,
	 * the header reads the list title and checks for the column-title key, and the footer reads
	 * the highlight and description.
	 */
	Map<String, String> headerStrings = new HashMap<String, String>();
	private String headerDescription = "header_desc";
	private String headerListTitle   = "header_title";
	private String headerHighLight   = "header_highlight";
	private String headerColumnTitles   = "header_column";
	/**
	 * Choice to mark with a blue circle: a plain keyname, "type:months" for an installment plan,
	 * or a string holding "bank_transfer" and ":key" for a bank account row, as parsed in
	 * onBindViewHolder.
	 */
	String currentSelected;

	/**
	 * Path of payment codes; null means no header or footer rows, its last entry picks the header
	 * texts and the row kind, and entry 1 is compared with the installment type of the selection.
	 */
	private List<String> mode;
	/**
	 * View type ids returned by getItemViewType; the header and footer types are used only when
	 * mode is non-null.
	 */
	private int VIEW_TYPE_HEADER = 0;
	private int VIEW_TYPE_ROW = 1;
	private int VIeW_TYPE_INSTALLMENT_ROW = 2;
	private int VIEW_TYPE_FOOTER = 3;
	/**
	 * Row total cached by getItemCount and read by getItemViewType and onBindViewHolder to locate
	 * the footer and the last link row.
	 */
	private int currentCount = 0;
	/**
	 * The context is used only by initDatas to load string resources and is not kept;
	 * setFinal_price runs first, so the price is in place before any row can be bound.
	 */
	public CCPaymentLinkAdapter2(Context context, List<String> mode ,Double price, String currentSelected)
	{
		this.currentSelected = currentSelected;
		setFinal_price(price);
		setMode(mode,context);
	}

	/**
	 * Replaces mode and rebuilds headerStrings without calling notifyDataSetChanged, so rows
	 * already on screen keep their old texts until the caller refreshes the list.
	 */
	public void setMode(List<String> mode, Context tempcxt)
	{
		this.mode = mode;

		initDatas(tempcxt);
	}
	@Override
	public int getItemCount()
	{
		// With a mode, two extra rows wrap the links: 4 links give 6 rows, header at 0, links at 1
		// to 4, footer at 5. An empty but non-null mode still adds both.
		if(mode != null){
			currentCount =  paymentLinkList2.size() + 2;
		}
		else{
			currentCount =  paymentLinkList2.size();
		}
       return  currentCount;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		// Layouts are inflated with attachToRoot false because RecyclerView adds each row to the
		// parent itself.
		if(viewType == VIEW_TYPE_HEADER ){
			LinearLayout rowView = (LinearLayout)((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.payment_header_item,parent,false);
			return new PaymentHeaderViewHolder(rowView) ;
		}
		else if(viewType == VIEW_TYPE_FOOTER){
			LinearLayout rowView = (LinearLayout)((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.payment_link_footer,parent,false);
			return new PaymentFooterViewHolder(rowView);
		}


		// Any view type other than header, footer and installment, including VIEW_TYPE_ROW, gets
		// the payment option layout.
		int layoutId = viewType == VIeW_TYPE_INSTALLMENT_ROW ? R.layout.payment_installment_item : R.layout.payment_link_item_cc2;
		if(layoutId == R.layout.payment_installment_item){
			LinearLayout rowView = (LinearLayout)((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId ,parent,false);
			return new PaymentInstallmentViewHolder(rowView);
		}
		else{
			RelativeLayout rowView = (RelativeLayout)((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);
			return new PaymentLinkItemCCViewHolder(rowView);
		}

	}
	@Override
	public int getItemViewType(int position)
	{
		// The footer test depends on currentCount from the latest getItemCount call.
		if(position == 0 && mode != null){
			return VIEW_TYPE_HEADER;
		}
		else if( position == currentCount -1  && mode != null){
			return VIEW_TYPE_FOOTER;
		}
		// All link rows in one adapter share one type chosen by the last mode entry: any of the
		// three bank installment codes makes every link an installment row.
		if(mode != null && mode.size() > 0)
		{
			if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKbank))
			{
				return VIeW_TYPE_INSTALLMENT_ROW;
			}

			if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentBAY))
			{
				return VIeW_TYPE_INSTALLMENT_ROW;
			}

			if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKTB))
			{
				return VIeW_TYPE_INSTALLMENT_ROW;
			}
		}

		return VIEW_TYPE_ROW;
	}

	/**
	 * Maps the last mode entry to header and footer texts: the three bank installment codes get a
	 * fixed list title plus the column-title key, the general installment code gets a highlight,
	 * description and default title, several other codes get a description plus the default title,
	 * and unlisted codes get only the default title. A null or empty mode leaves the map empty.
	 */
	private void initDatas(Context tempcxt)
	{
		// A fresh map keeps keys from an earlier mode, such as the highlight, from carrying over
		// into the new one.
		headerStrings = new HashMap<String, String>();
		if(mode == null || mode.size() == 0 ) {
                     headerType = VIEW_TYPE_HEADER;
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.modern))
		{
			headerStrings.put(headerDescription, "บริการที่จะให้คุณชำระเงินค่าสินค้าได้อย่างง่ายดาย เพียงเข้าสู่ระบบบริการ i-Banking, e-Banking ของธนาคาร โดยคุณไม่จำเป็นต้องใส่รหัสร้านค้าให้วุ่นวาย เพียงเข้าสู่ระบบจากนั้นเลือกบัญชีที่ต้องการชำระ รับ SMS สำหรับ OTP และชำระเงินได้ทันที");
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));
		}

		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.mobileBanking)){
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));

		}

		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installment) ){
			headerStrings.put(headerHighLight,"ผ่อนชำระผ่านบัตรเครดิตได้เฉพาะยอดเงินตั้งแต่ 3,000 บาทขึ้นไปเท่านั้น");
			headerStrings.put(headerDescription, "คุณสามารถผ่อนชำระผ่านบัตรเครดิต 3 ธนาคารชั้นนำ ธ.กสิกร ธ.กรุงศรี และ ธ.กรุงไทย โดยสามารถเลือกระยะเวลาชำระได้ตั้งแต่ 3 - 10 เดือนตามธนาคารที่คุณเลือก");
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKbank) ){
			headerStrings.put(headerListTitle,"เลือกระยะเวลาผ่อนชำระ:");
			// Only the presence of this key is checked when binding; it makes the header show its
			// column-title row.
			headerStrings.put(headerColumnTitles,"ระยะเวลาผ่อนชำระ:อัตราดอกเบี้ย:จำนวนเงินชำระต่อเดือน");
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentBAY) ){
			headerStrings.put(headerListTitle,"เลือกระยะเวลาผ่อนชำระ:");
			headerStrings.put(headerColumnTitles,"ระยะเวลาผ่อนชำระ:อัตราดอกเบี้ย:จำนวนเงินชำระต่อเดือน");
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKTB)){
			headerStrings.put(headerListTitle,"เลือกระยะเวลาผ่อนชำระ:");
			headerStrings.put(headerColumnTitles,"ระยะเวลาผ่อนชำระ:อัตราดอกเบี้ย:จำนวนเงินชำระต่อเดือน");
		}

		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.counter) ){
			headerStrings.put(headerDescription, "ชำระเงินผ่านเคาน์เตอร์ ผ่านจุดรับชำระเงินทั่วประเทศ สามารถจ่ายเงินได้ที่ 7-Eleven ทุกสาขา (ผ่าน Counter Service), BigC TescoLotus ไปรษณีย์ไทย Dtac แจ๋ว (ผ่าน Paysbuy) ร้านเกมต่างๆ (ผ่าน AirPay Counter), FamilyMart Central Food Hall และ Tops (ผ่าน CenPay)");
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount) ){
			headerStrings.put(headerDescription, "คุณสามารถชำระเงินผ่านบัญชีออนไลน์ที่คุณใข้บริการ ทั้ง PayPal, PAYSBUY และ LINE Pay โดยคุณสามารถเลือกตัดยอดเงินได้ทันที หรือจะชำระผ่านช่องทางต่างๆ ที่ผู้ให้บริการนั้นรองรับก็ได้เช่นกัน\n");
			headerStrings.put(headerListTitle,tempcxt.getString(R.string.co_payment_default_title));
		}
		else if (mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.transfer) ){
			headerStrings.put(headerDescription, "คุณสามารถเลือกชำระเงินด้วยวิธีการ" +
					"โอนเงินโดยตรงผ่านบัญชีธนาคาร / เคาน์เตอร์ธนาคาร / โอนผ่านตู้ ATM หรือ Internet Banking และโอนเงินมายังเลขที่บัญชีบริษัท ตัวอย่าง จำกัด หลังจากนั้นคุณจำเป็นต้องแจ้งการชำระเงินมายัง LnwPay เพื่อให้ทางเราทราบและตรวจสอบยอดเงินต่อไป");
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));
		}

		else {
			headerStrings.put(headerListTitle, tempcxt.getString(R.string.co_payment_default_title));

		}
		if(headerType == -1){
			headerType = R.layout.payment_header_item;
		}
	}

	/**
	 * Branches on the holder's class rather than the view type. Link data is looked up first for
	 * any position that maps to a list entry, and each branch then fills its own holder; header
	 * and footer rows skip the lookup and read only headerStrings.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Integer paymentImageID = null;
		JsonObject paymentLink = null;
		String keyName         = null;
		String displayName     = null;

		// the header takes the first row when a mode is set
		if(mode != null){
			position = position -1;
		}
		// After the shift the header becomes -1 and the footer becomes the list size: with 4
		// links, row 5 maps to 4, which fails position < currentCount - 2 = 4, so no link data is
		// loaded for it.
		if (position  >= 0  && ( mode == null || position < currentCount - 2))
		{
			paymentLink = paymentLinkList2.get(position);
			keyName = paymentLink.get("keyname").getAsString();
			 if(mode != null){
				 // Icons are resolved only when a mode is set, so with mode null paymentImageID
				 // stays null. When the keyname maps to the unknown-payment drawable, a present
				 // "icon_key" gets a second lookup.
				 paymentImageID = CreateOrderMainFragment.getPaymentImageID(keyName, true);
				 if (paymentImageID == R.drawable.unknown_payment && paymentLink.has("icon_key"))
				 {
					 paymentImageID = CreateOrderMainFragment.getPaymentImageID(paymentLink.get("icon_key").getAsString(), true);
				 }
			 }


			// A "lang" field on the link overrides the name CreateOrderMainFragment gives for the
			// keyname.
			if (paymentLink.has("lang"))
			{
				displayName = paymentLink.get("lang").getAsString();
			}
			else
			{
				displayName = CreateOrderMainFragment.getPaymentName(holder.itemView.getContext(), keyName);
			}

		}

		if (holder instanceof LinkItem1ViewHolder)
		{
			final LinkItem1ViewHolder linkItemHolder = (LinkItem1ViewHolder)holder;

			linkItemHolder.linkCopy.setVisibility(View.GONE);

			linkItemHolder.linkImage.setImageResource(paymentImageID);
			linkItemHolder.linkText.setText(displayName);


			// The row object travels as the view tag, so the click handler posts the object of the
			// row bound most recently rather than one captured when the listener was made.
			linkItemHolder.linkLayout.setTag(paymentLinkList2.get(position));
			linkItemHolder.linkLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
					// Every row is rebound before the event is posted, so each redraws its circle
					// from currentSelected.
					notifyDataSetChanged();
					MainBus.getInstance().post(new SelectPaymentLinkEvent((JsonObject)v.getTag()));
				}
			});
		}


		else if (holder instanceof PaymentInstallmentViewHolder) {

			Double pricePerMonth;
			String displayMonth;
			String totalPrice;
            JsonObject jsObj = paymentLinkList2.get(position);

			 // current selection may be "type:months"
			String installmentType = currentSelected;
			PaymentInstallmentViewHolder installmentHolder = (PaymentInstallmentViewHolder) holder;
			Double currentKeyname = jsObj.get("keyname").getAsDouble();
			Double pricing = 0.0 ;
			// For a selection "type:6", pricing becomes 6.0 and installmentType becomes "type";
			// without a colon, pricing takes the row's own month count, so only the type
			// comparison can fail.
			if(installmentType != null && installmentType.contains(":")){
				String[] priceArray = installmentType.split(":");
				pricing = Double.valueOf(priceArray[1]);
				installmentType = priceArray[0];
			}
			else{
				pricing= jsObj.get("keyname").getAsDouble();
			}
		   Integer iconID = null;
			Double defInterest = jsObj.get("interest").getAsDouble();
			// A row is blue only when its month count equals the selected months and the selected
			// type equals mode entry 1; a null selection or a mode with fewer than two entries
			// leaves every row gray.
			if(pricing.equals(currentKeyname) && mode.size() > 1 && installmentType != null && installmentType.equals(mode.get(1))){
				iconID = R.drawable.circle_blue;
			}
			else{
				iconID = R.drawable.circle_gray;
			}
			installmentHolder.paymentIcon.setImageResource(iconID);


			// Flat interest on the whole price each month: price 3000, interest 0.8 and 10 months
			// give 3000 * (1 + 0.008 * 10) / 10 = 324 per month.
			pricePerMonth = final_price * (1 + (defInterest / 100) * currentKeyname) / currentKeyname;
			totalPrice = StringUtil.customFormat(holder.itemView.getContext().getString(R.string.number_format), pricePerMonth + "");
			// currentKeyname is a Double, so 10 months print as "10.0" ahead of the fixed unit
			// text.
			displayMonth   = currentKeyname + " เดือน";
			String displayInterest =jsObj.get("interest").getAsDouble()  + "%";
			String displayRichText = totalPrice;
			installmentHolder.paymentMonth.setText(displayMonth);
			installmentHolder.paymentInterest.setText(displayInterest);
			installmentHolder.paymentPerMonth.setText(displayRichText + " " + holder.itemView.getContext().getString(R.string.baht));
			installmentHolder.paymentItem.setTag(paymentLinkList2.get(position));
			installmentHolder.paymentItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
					// Installment clicks use the three-argument event, passing null first and the
					// row object twice, and do not rebind the list.
					MainBus.getInstance().post(new SelectPaymentLinkEvent(null, (JsonObject) v.getTag(), (JsonObject) v.getTag()));
				}
			});
		}
		else if (holder instanceof PaymentLinkItemCCViewHolder)
		{
			PaymentLinkItemCCViewHolder ccHolder = (PaymentLinkItemCCViewHolder)holder;
			JsonObject jsObj = paymentLinkList2.get(position);

			Integer paymentCircleImageID = null;
			Integer paymentCopyImageID = null;

			// Starts from the per-code circle map, which covers a fixed set of codes and returns
			// null for all others.
			paymentCircleImageID = getPaymentCircleImageID(keyName);
			// Rows that open a sub-list, marked by "providers" or "months", keep the map result;
			// any other row is blue when its keyname equals the selection exactly.
			if (keyName != null &&
					!paymentLink.has("providers") &&
					!paymentLink.has("months"))
			{
				if (currentSelected != null && (keyName.contentEquals(currentSelected)))
				{
					paymentCircleImageID = (R.drawable.circle_blue);
				}
				else
				{
					paymentCircleImageID = (R.drawable.circle_gray);
				}

				// bank transfer selections are stored as "bank_transfer:key"
				if(currentSelected != null && currentSelected.contains("bank_transfer")){
					// Rows with a non-null "key" then compare it with the second colon-separated
					// part of the selection, overriding the keyname test: selection
					// "bank_transfer:abc" turns the row with key "abc" blue and every other keyed
					// row gray.
					if( paymentLink .get("key") != null &&
							!paymentLink.get("key").isJsonNull() && currentSelected.contains(":")){
						if(currentSelected.split(":")[1].contentEquals(paymentLink.get("key").getAsString())){
							paymentCircleImageID = (R.drawable.circle_blue);
						}
						else{
							paymentCircleImageID = (R.drawable.circle_gray);
						}
					}

				}
			}



			// The circle is shown only with a non-empty mode, so with mode null or empty it stays
			// hidden even when an id was found.
			if(paymentCircleImageID != null && mode != null && mode.size() > 0)
			{
				ccHolder.paymentCircle.setImageResource(paymentCircleImageID);
				ccHolder.paymentCircle.setVisibility(View.VISIBLE);
			}
			else
			{
				ccHolder.paymentCircle.setVisibility(View.GONE);
			}





			// paymentImageID is null whenever mode is null, so the icon is hidden in that case.
			if (paymentImageID != null && paymentImageID != 0)
			{
				ccHolder.paymentImage.setImageResource(paymentImageID);
				ccHolder.paymentImage.setVisibility(View.VISIBLE);
			}
			else
			{
				ccHolder.paymentImage.setVisibility(View.GONE);
			}


			ccHolder.paymentName.setText(AppUtil.fromHtml(displayName));

			// Only the codes listed in getPaymentCopyImageID get a trailing image; credit card
			// maps to a transparent color, so its view stays VISIBLE but draws nothing, while
			// unlisted codes hide it.
			paymentCopyImageID = getPaymentCopyImageID(keyName);
			if (paymentCopyImageID != null)
			{
				ccHolder.paymentNext.setImageResource(paymentCopyImageID);
				ccHolder.paymentNext.setVisibility(View.VISIBLE);
			}
			else
			{
				ccHolder.paymentNext.setVisibility(View.GONE);
			}

			// Providers are drawn as square icons, one per enabled entry.
			if (paymentLink.has("providers"))
			{
				addImageViewToOptionalList(paymentLink.get("providers"), ccHolder.paymentOptionalImageList, true);
				ccHolder.paymentOptionalImageList.setVisibility(View.VISIBLE);
			}

			else if (paymentLink.get("keyname").getAsString().equals(SelectCCPaymentLinkFragment.paymentCode.creditCard))
			{
				// Wrapping the row under the credit card code makes the JsonObject branch of
				// addImageViewToOptionalList treat the row itself as its single provider, so the
				// row's own "enable" flag must be true for an icon to appear.
				JsonObject creditsObject = new JsonObject();

				creditsObject.add(SelectCCPaymentLinkFragment.paymentCode.creditCard, paymentLink);
				addImageViewToOptionalList(creditsObject, ccHolder.paymentOptionalImageList, false);
				ccHolder.paymentOptionalImageList.setVisibility(View.VISIBLE);
			}

			else
			{
				ccHolder.paymentOptionalImageList.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)ccHolder.paymentFrame.getLayoutParams();
			    // Rows without a mode get 10dp of bottom padding, rows with one get none.
			    if(mode == null) {
					ccHolder.paymentFrame.setPadding(0,0,0, AppUtil.convertDpToPixel(10f, ccHolder.paymentFrame.getContext()));
				}
		    	else {
					ccHolder.paymentFrame.setPadding(0,0,0,0);
				}

			String optionalName = null;
			// The second text line shows detail.account_number when the row has it and is hidden
			// otherwise.
			if (jsObj.has("detail") && jsObj.getAsJsonObject("detail").has("account_number"))
			{
				optionalName = jsObj.getAsJsonObject("detail").get("account_number").getAsString();
			}



			if (optionalName != null)
			{
				ccHolder.paymentOptionalName.setText(optionalName);
				ccHolder.paymentOptionalName.setVisibility(View.VISIBLE);
			}
			else
			{
				ccHolder.paymentOptionalName.setVisibility(View.GONE);
			}
			ccHolder.paymentLayout.setTag(paymentLinkList2.get(position));

			// The getIsLnwPay result and the row both feed validatePayment, and a non-empty result
			// disables the row.
			boolean isLnwPay = ShopManager.getInstance().getIsLnwPay(paymentLinkList2.get(position),mode, paymentLinkList2);
			String error = validatePayment(paymentLinkList2.get(position), final_price, ccHolder.paymentLayout.getContext() ,mode, isLnwPay);
			if (error != null && error.length() > 0)
			{
				ccHolder.paymentCondition.setText(error);
				ccHolder.paymentCondition.setVisibility(View.VISIBLE);
				ccHolder.paymentLayout.setAlpha(0.5f);
				// The listener is cleared explicitly because a recycled holder may still carry the
				// click handler of an earlier enabled row.
				ccHolder.paymentLayout.setOnClickListener(null);
			}
			else
			{
				ccHolder.paymentCondition.setVisibility(View.GONE);
				ccHolder.paymentLayout.setAlpha(1.0f);

				ccHolder.paymentLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
						notifyDataSetChanged();
						MainBus.getInstance().post(new SelectPaymentLinkEvent((JsonObject)v.getTag()));
					}
				});
			}

		}
		else if (holder instanceof PaymentHeaderViewHolder){
			PaymentHeaderViewHolder headerHolder = (PaymentHeaderViewHolder)holder;

			// With a null or empty mode the map has no title, so the title text is set to null.
			headerHolder.paymentListTitle.setText(headerStrings.get(headerListTitle));

			// The column-title row shows only for the three bank installment modes, the only ones
			// that put the column-title key.
			if(headerStrings.containsKey(headerColumnTitles)) {
				headerHolder.paymentColumnTitle.setVisibility(View.VISIBLE);
			}
			else{
				headerHolder.paymentColumnTitle.setVisibility(View.GONE);
			}
		}
		else if (holder instanceof PaymentFooterViewHolder){
			PaymentFooterViewHolder footerHolder = (PaymentFooterViewHolder)holder;

			// The highlight is set only for the general installment mode; the description comes
			// from the modern, installment, counter, onlineAccount and transfer modes.
			if(headerStrings.containsKey(headerHighLight)) {
				footerHolder.paymentHighlight.setVisibility(View.VISIBLE);
				footerHolder.paymentHighlight.setText(headerStrings.get(headerHighLight));
			}
			else{
				footerHolder.paymentHighlight.setVisibility(View.GONE);
			}

			if(headerStrings.containsKey(headerDescription) ){
				footerHolder.paymentDescription.setText(headerStrings.get(headerDescription));
				footerHolder.paymentDescription.setVisibility(View.VISIBLE);
			}
			else{
				footerHolder.paymentDescription.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills paymentOptionalImageList with one icon per enabled provider, reusing existing
	 * ImageViews by index; i ends as the number of filled children. A JsonObject is read as
	 * name-to-provider entries, using the key as the name and the provider's "icon_key" as
	 * fallback; a JsonArray is read as provider objects named by detail.account_key, always with
	 * square icons. Any other type places nothing, so the list is emptied.
	 */
	private void addImageViewToOptionalList(Object providers, LinearLayout paymentOptionalImageList, boolean isSquareIcon)
	{
		int i = 0;

		if (providers instanceof JsonObject)
		{
			JsonObject providersObject = (JsonObject)providers;
			for(Map.Entry<String, JsonElement> entry : ((JsonObject)providers).entrySet())
			{
				String paymentName = entry.getKey().toString();
				JsonObject childObject = providersObject.get(paymentName).getAsJsonObject();
				// Disabled or flag-less providers are skipped and take no child slot.
				if (childObject.has("enable") && childObject.get("enable").getAsBoolean())
				{
					i = getCurrentTargetChild(paymentOptionalImageList, i, paymentName, isSquareIcon, childObject.has("icon_key") ? childObject.get("icon_key").getAsString() : null );
				}
			}
		}
		else if (providers instanceof JsonArray)
		{
			JsonArray providersArray = (JsonArray)providers;
			int targetChild = 0;
			// Here i walks the array while targetChild counts the icons placed; i is set to that
			// count afterwards so the trimming loop uses it.
			for(; i < providersArray.size(); i++)
			{
				JsonObject childObject = providersArray.get(i).getAsJsonObject();
				JsonObject detailObject = childObject.getAsJsonObject("detail");
				if (childObject.has("enable") && childObject.get("enable").getAsBoolean())
				{
					// Each enabled entry needs a "detail" object holding "account_key".
					targetChild = getCurrentTargetChild(paymentOptionalImageList, targetChild, detailObject.get("account_key").getAsString());
				}
			}
			i = targetChild;
		}

		// drop image views left over from a previous bind
		while (i < paymentOptionalImageList.getChildCount())
		{
			// Removing at the same index shifts the next child down, so the loop stops once the
			// child count equals i: a previous bind with 3 icons and a new one with 1 removes two.
			paymentOptionalImageList.removeViewAt(i);
		}
	}

	/**
	 * Used for array providers: square icon and no fallback key.
	 */
	private int getCurrentTargetChild(LinearLayout paymentOptionalImageList, int i, String paymentName)
	{
		return getCurrentTargetChild(paymentOptionalImageList, i, paymentName, true, null);
	}


	private int getCurrentTargetChild(LinearLayout paymentOptionalImageList, int i, String paymentName, boolean isSquareIcon)
	{
		return getCurrentTargetChild(paymentOptionalImageList, i, paymentName, isSquareIcon, null);
	}

	/**
	 * Places one icon at child index i when paymentName, or else iconKey, maps to a drawable, and
	 * returns i + 1; a zero or null id returns i unchanged so the slot stays free. A name that
	 * maps to the unknown-payment drawable with no iconKey still places that drawable.
	 */
	private int getCurrentTargetChild(LinearLayout paymentOptionalImageList, int i, String paymentName, boolean isSquareIcon, String iconKey)
	{
		Integer creditImageId = CreateOrderMainFragment.getPaymentImageID(paymentName, isSquareIcon);
		if(creditImageId == R.drawable.unknown_payment && iconKey != null) {
			creditImageId = CreateOrderMainFragment.getPaymentImageID(iconKey, isSquareIcon);
		}
		if (creditImageId != null && creditImageId != 0)
		{
			ImageView optionalImage;

			// An existing child at i is reused as it is; only new views get the margin and size
			// below, so a reused view keeps the width computed for the image it first held.
			if(paymentOptionalImageList.getChildCount() > i)
			{
				optionalImage = (ImageView)paymentOptionalImageList.getChildAt(i);
			}
			else
			{
				optionalImage = new ImageView(paymentOptionalImageList.getContext());
				// addView runs first because it gives the view default LinearLayout.LayoutParams,
				// which the next line casts and edits.
				paymentOptionalImageList.addView(optionalImage);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)optionalImage.getLayoutParams();
				params.leftMargin = AppUtil.convertDpToPixel(8, paymentOptionalImageList.getContext());
				params.height = AppUtil.convertDpToPixel(20, paymentOptionalImageList.getContext());
				// read only the image bounds to keep its aspect ratio
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(paymentOptionalImageList.getContext().getResources(), creditImageId, options);
				// Width keeps the drawable's aspect: a 120 by 40 bitmap gives ratio 3, so a height
				// of 40px becomes 120px wide.
				float ratio = options.outWidth * 1.0f / options.outHeight;
				params.width = (int)(ratio * params.height);
			}
			optionalImage.setImageResource(creditImageId);
			i++;
		}
		return i;
	}




	/**
	 * Builds a new map on each call; unlisted codes and a null keyname return null, which hides
	 * the trailing image.
	 */
	private Integer getPaymentCopyImageID(String keyName)
	{
		if (keyName == null) return null;
		Map<String, Integer> links = new HashMap<String, Integer>();
		links.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, (android.R.color.transparent));
		links.put(SelectCCPaymentLinkFragment.paymentCode.modern, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.installment, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.onlineAccount, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.counter, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.transfer, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.installmentKbank, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.installmentBAY, (R.drawable.ic_action_next_item));
		links.put(SelectCCPaymentLinkFragment.paymentCode.installmentKTB, (R.drawable.ic_action_next_item));

		return links.get(keyName);
	}

	private Integer getPayOptionImageID(String keyName) {
		if (keyName == null) return null;
		Map<String, Integer> links = new HashMap<String, Integer>();
		links.put(SelectCCPaymentLinkFragment.paymentCode.creditCard,  (R.drawable.share_credits));
		links.put(SelectCCPaymentLinkFragment.paymentCode.modern,  (R.drawable.share_internet_banking2));
		links.put(SelectCCPaymentLinkFragment.paymentCode.installment,   (R.drawable.share_installments));
		links.put(SelectCCPaymentLinkFragment.paymentCode.onlineAccount,   (R.drawable.share_online_account3));
		links.put(SelectCCPaymentLinkFragment.paymentCode.counter,  (R.drawable.share_counter2));
		links.put(SelectCCPaymentLinkFragment.paymentCode.transfer,  (R.drawable.share_internet_banking));
		links.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash,   (R.drawable.share_counter3));

		return links.get(keyName);
	}
	/**
	 * Blue or gray circle for a fixed set of codes, blue only when currentSelected equals the code
	 * exactly; unlisted codes return null, which onBindViewHolder may override or leave so the
	 * circle is hidden.
	 */
	private Integer getPaymentCircleImageID(String keyName) {
		if (keyName == null) return null;
		Map<String, Integer> links = new HashMap<String, Integer>();


		links.put(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK)) ? R.drawable.circle_blue : R.drawable.circle_gray);

		links.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.payAtAll)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.mPayStation, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.mPayStation)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.airPay, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.airPay)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.payPal, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.payPal)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.mpayWallet, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.mpayWallet)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.linePay, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.linePay)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.airPayApp)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.KBANK, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.KBANK)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.SCB, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.SCB)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.BBL, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.BBL)) ? R.drawable.circle_blue : R.drawable.circle_gray);
		links.put(SelectCCPaymentLinkFragment.paymentCode.KTB, (currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.KTB)) ? R.drawable.circle_blue : R.drawable.circle_gray);

		return links.get(keyName);
	}


	/**
	 * Keeps the caller's list object itself and does not notify the RecyclerView; getItemCount
	 * reads it directly, so later changes to that list appear once the list is refreshed.
	 */
	public void setPaymentLinkList(List<JsonObject> list)
	{
		this.paymentLinkList2 = list;

	}

	/**
	 * Sets the inherited final_price used for monthly installment amounts and the price limit
	 * checks; rows already bound are not redrawn.
	 */
	public void setFinal_price(Double price){
		final_price = price;
	}

	private void OneLayerCheck(){
	}


	/**
	 * Payment option row; ButterKnife.inject fills its fields through the matching ViewInjector,
	 * which fails if an id is missing from the layout.
	 */
	static  class PaymentLinkItemCCViewHolder extends RecyclerView.ViewHolder
	{

		RelativeLayout paymentLayout;
		RelativeLayout paymentFrame;

		ViewGroup paymentTopArea;
		ImageView paymentCircle;
		ImageView paymentImage;
		TextView paymentName;
		TextView paymentOptionalName;
		LinearLayout paymentOptionalImageList;
		ImageView    paymentNext;
		TextView     paymentCondition;

		public PaymentLinkItemCCViewHolder(View rowView)
		{
			super(rowView);
			ButterKnife.inject(this, rowView);
		}
	}

	/**
	 * Installment plan row with month, interest and monthly amount texts; its fields are filled by
	 * ButterKnife.inject.
	 */
	static class PaymentInstallmentViewHolder extends RecyclerView.ViewHolder
	{
		ImageView paymentIcon;
		TextView paymentMonth;
		TextView paymentInterest;
		TextView paymentPerMonth;
		View paymentItem;

		public PaymentInstallmentViewHolder(View rowView)
		{
			super(rowView);

			ButterKnife.inject(this, rowView);
		}
	}

	/**
	 * Header row holding the list title and the column-title group; its fields are filled by
	 * ButterKnife.inject.
	 */
	static class PaymentHeaderViewHolder extends RecyclerView.ViewHolder
	{
		View paymentItem;
		TextView paymentListTitle;
		ViewGroup paymentColumnTitle;
		public PaymentHeaderViewHolder(View rowView) {
			super(rowView);

			ButterKnife.inject(this, rowView);

		}
	}
	/**
	 * Footer row holding the highlight and description texts; its fields are filled by
	 * ButterKnife.inject.
	 */
	static class PaymentFooterViewHolder extends RecyclerView.ViewHolder {


		TextView paymentHighlight;
		TextView paymentDescription;
		public PaymentFooterViewHolder(View rowView) {
			super(rowView);

			ButterKnife.inject(this, rowView);
		}
	}


	/**
	 * Returns the error text for the first price limit that fails, or an empty string when the
	 * price passes, which callers treat as valid. Mode-wide limits from getModeConditions are
	 * checked in order before the row's own minimum_amount and maximum_amount, and bounds are
	 * inclusive: with a minimum of 500, a price of 499.5 fails and 500 passes. A null
	 * selectedPaymentList skips every check.
	 */
	public static String validatePayment(JsonObject paymentData, Double value, Context c,  List<String> mode, boolean isLnwPay)
	{
		if (ShopManager.getInstance().selectedPaymentList == null)
		{
			return "";
		}
		String error = "";
		List<Map<String, JsonElement>> modes = ShopManager.getInstance().getModeConditions(mode, isLnwPay);
		for (int i = 0; i < modes.size(); i++)
		{
			Map<String, JsonElement> modeInfo = modes.get(i);

			JsonElement minPriceElement = modeInfo.get(ShopManager.MIN_KEY);

			if (minPriceElement != null && !minPriceElement.isJsonNull())
			{
				if (minPriceElement.getAsDouble() > value)
				{
					// The limit is inserted as its JSON string form, so the message shows the
					// number as it was received.
					return c.getString(R.string.cc_payment_limited_min_price, minPriceElement.getAsString());
				}
			}

			JsonElement maxPriceElement = modeInfo.get(ShopManager.MAX_KEY);
			if (maxPriceElement != null && !maxPriceElement.isJsonNull())
			{
				if (maxPriceElement.getAsDouble() < value)
				{
					return c.getString(R.string.cc_payment_limited_max_price, maxPriceElement.getAsString());
				}
			}
		}

		// Row limits apply only when the field is present and not JSON null.
		if (paymentData.has("minimum_amount") && !paymentData.get("minimum_amount").isJsonNull() && paymentData.get("minimum_amount").getAsDouble() > value)
		{
			return c.getString(R.string.cc_payment_limited_min_price, paymentData.get("minimum_amount").getAsString());
		}
		if (paymentData.has("maximum_amount") && !paymentData.get("maximum_amount").isJsonNull() && paymentData.get("maximum_amount").getAsDouble() < value)
		{
			return c.getString(R.string.cc_payment_limited_max_price, paymentData.get("maximum_amount").getAsString());
		}

		return error;
	}




}
