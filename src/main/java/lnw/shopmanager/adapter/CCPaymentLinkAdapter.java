/*
 * Feeds a RecyclerView list of payment choices for one order price, driven by a list of mode codes
 * whose last entry decides what is shown. The constructor stores the current selection and the
 * price, then calls initDatas. initDatas fills the header/footer text map and, for the three
 * installment codes, the month list, circle icons and monthly-amount texts. getItemCount adds two
 * slots when modes exist. getItemViewType and onBindViewHolder use that cached count to put the
 * header first and the footer last. Row clicks post a selection event on the bus, and
 * validatePayment's message disables a row.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.event.SelectPaymentLinkEvent;
import lnw.shopmanager.fragment.CreateOrderMainFragment;
import lnw.shopmanager.fragment.SelectCCPaymentLinkFragment;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

/**
 * payCopys, payImages, payTexts, paymentLinkList and final_price are not declared here, so they
 * are inherited from PaymentLinkAdapter and shared with it.
 */
public class CCPaymentLinkAdapter extends PaymentLinkAdapter {

	/**
	 * For the installment modes this is read as "code:months" in initDatas. Otherwise it is
	 * compared whole against each code in getPaymentCircleImageID.
	 */
	String currentSelected;

	/**
	 * Order matters: currentSelected and the price are set before setMode because setMode runs
	 * initDatas, which reads both to mark the selected month and to compute monthly amounts.
	 */
	public CCPaymentLinkAdapter(Context context, List<String> paymentModes, Double price, String currentSelected) {
		 this.currentSelected = currentSelected;
		 setFinal_price(price);
		 setMode(paymentModes, context);
	 }

	/**
	 * Replaces the mode list and rebuilds all header, footer and installment data from its last
	 * entry.
	 */
	public void setMode(List<String> paymentModes, Context context) {
		this.mode = paymentModes;
		initDatas(context);
	}

    /**
     * Null means there is no header or footer row. Otherwise only the last element selects the
     * content.
     */
    private List<String> mode;

	@Override
	public int getItemCount() {
		// With a mode list, two extra slots hold the header and the footer; for example, 4 links
		// give 6 items. The result is cached in currentCount, which getItemViewType and
		// onBindViewHolder read, so they depend on this having run for the current data.
		if(mode != null)
			currentCount = super.getItemCount() + 2;
		else
			currentCount = super.getItemCount();
		return currentCount;
	}

	int headerType = -1;
	/**
	 * Text for the header and footer rows, keyed by the four strings below. A missing key hides
	 * the matching view in onBindViewHolder.
	 */
	Map<String, String> headerStrings = new HashMap<String, String>();
	// keys into headerStrings
	private String headerDescription = "header_desc";
	private String headerListTitle = "header_title";
	private String headerHighLight = "header_highlight";
	private String headerColumnTitles = "header_column";

	/**
	 * Type ids returned by getItemViewType and matched in onCreateViewHolder.
	 */
	private int VIEW_TYPE_HEADER = 0;
	private int VIEW_TYPE_ROW = 1;
	private int VIeW_TYPE_INSTALLMENT_ROW = 2;
	private int VIEW_TYPE_FOOTER = 3;

	private int currentCount = 0;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		int row;
		// Header and footer layouts are cast to LinearLayout, so their root elements must be of
		// that type.
		if(viewType == VIEW_TYPE_HEADER)
		{
			//create header view
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout v = (LinearLayout) inflater.inflate(R.layout.payment_header_item, parent, false);
			return new PaymentHeaderViewHolder(v);
		}
		if(viewType == VIEW_TYPE_FOOTER)
		{
			//create footer view
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout v = (LinearLayout) inflater.inflate(R.layout.payment_link_footer, parent, false);
			return new PaymentFooterViewHolder(v);
		}
		// Only the installment type gets its own row layout. VIEW_TYPE_ROW and any other value
		// fall through to the regular row layout, whose root is cast to RelativeLayout.
		if(viewType == VIeW_TYPE_INSTALLMENT_ROW)
		{
			row = R.layout.payment_installment_item;
		}
		else {
			row = R.layout.payment_link_item_cc;
		}
		if(row == R.layout.payment_installment_item)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout v = (LinearLayout) inflater.inflate(row, parent, false);
			return new PaymentInstallmentViewHolder(v);
		}
		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout v = (RelativeLayout) inflater.inflate(row,
				parent, false);
		return new PaymentLinkItemCCViewHolder(v);
	}

	@Override
	public int getItemViewType(int position) {
		// Header and footer are tested first, so in installment modes only the middle positions
		// become installment rows. For example, with 6 items the header is at 0, the footer at 5,
		// and rows are 1 to 4.
		if(position == 0 && mode != null)
			return VIEW_TYPE_HEADER;
		else if(position == currentCount - 1 && mode != null)
			return VIEW_TYPE_FOOTER;
		else if(mode != null && mode.size() > 0)
		{
			// The row type depends only on the last mode entry, not on the position, so all middle
			// rows share one type.
			if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKbank))
				return VIeW_TYPE_INSTALLMENT_ROW;
			if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentBAY))
				return VIeW_TYPE_INSTALLMENT_ROW;
			if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKTB))
				return VIeW_TYPE_INSTALLMENT_ROW;
		}
		return VIEW_TYPE_ROW;
	}

	List<String> payOptionTexts;
	/**
	 * Starts from an empty map on every call, so text from an earlier mode never survives a mode
	 * change.
	 */
	private void initDatas(Context tempcxt)
	{
		headerStrings = new HashMap<String, String>();
		// Empty or missing modes leave headerStrings empty. The footer then hides both of its
		// texts, and the header title gets no text.
		if(mode == null || mode.size() == 0)
		{
			headerType = 0;
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.modern))
		{
			headerStrings.put(headerDescription, "บริการที่จะให้คุณชำระเงินค่าสินค้าได้อย่างง่ายดาย เพียงเข้าสู่ระบบบริการ i-Banking, e-Banking ของธนาคาร " +
					"โดยคุณไม่จำเป็นต้องใส่รหัสร้านค้าให้วุ่นวาย เพียงเข้าสู่ระบบจากนั้นเลือกบัญชีที่ต้องการชำระ รับ SMS สำหรับ OTP และชำระเงินได้ทันที");
			headerStrings.put(headerListTitle, "เลือกช่องทางที่ท่านต้องการชำระผ่าน:");
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installment))
		{
			// Only the generic installment branch adds a highlight, which the footer shows above
			// the description.
			headerStrings.put(headerHighLight, "ผ่อนชำระผ่านบัตรเครดิตได้เฉพาะยอดเงินตั้งแต่ 3,000 บาทขึ้นไปเท่านั้น");
			headerStrings.put(headerDescription, "คุณสามารถผ่อนชำระผ่านบัตรเครดิต 3 ธนาคารชั้นนำ ธ.กสิกร ธ.กรุงศรี และ ธ.กรุงไทย " +
					"โดยสามารถเลือกระยะเวลาชำระได้ตั้งแต่ 3 - 10 เดือนตามธนาคารที่คุณเลือก");
			headerStrings.put(headerListTitle, "เลือกช่องทางที่ท่านต้องการชำระผ่าน:");
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKbank) || mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentBAY) || mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.installmentKTB))
		{
			// 3,4,6,7,8,10 for kasikorn
			payCopys = new ArrayList<Integer>();
			// Month counts offered per installment code. Each entry becomes one row, and its value
			// is the tag posted when that row is clicked.
			String selected = mode.get(mode.size() - 1);
			if(selected.equals(SelectCCPaymentLinkFragment.paymentCode.installmentKbank)){
				payCopys.add(3);
				payCopys.add(4);
				payCopys.add(6);
				payCopys.add(7);
				payCopys.add(8);
				payCopys.add(10);
			}
			// 3, 4, 6, 9, 10 for ayadhya
			else if(selected.equals(SelectCCPaymentLinkFragment.paymentCode.installmentBAY)){
				payCopys.add(3);
				payCopys.add(4);
				payCopys.add(6);
				payCopys.add(9);
				payCopys.add(10);
			}
			else if(selected.equals(SelectCCPaymentLinkFragment.paymentCode.installmentKTB))
			{
				payCopys.add(3);
				payCopys.add(4);
				payCopys.add(5);
				payCopys.add(6);
				payCopys.add(7);
				payCopys.add(8);
				payCopys.add(9);
				payCopys.add(10);
			}
			headerStrings.put(headerListTitle,"เลือกระยะเวลาผ่อนชำระ:");
			// The presence of this key is what makes the header show its column-title group. The
			// colon-separated text itself is not read by the binding code shown.
			headerStrings.put(headerColumnTitles, "ระยะเวลาผ่อนชำระ:อัตราดอกเบี้ย:จำนวนเงินชำระต่อเดือน");

			payImages = new ArrayList<>();
			payTexts = new ArrayList<>();

			String currentPaymnt = null;

			String currentPayMonth = null;
			// The selection is split into code and month count. For example, "X:6" where X equals
			// the selected installment code marks the 6-month row blue and every other row gray. A
			// selection for a different code, or one without a colon, leaves all rows gray.
			if(currentSelected != null && currentSelected.contains(":"))
			{
				String[] splits = currentSelected.split(":");
				currentPaymnt = splits[0];
				currentPayMonth = splits[1];
			}

			for(int i=0;i<payCopys.size();i++)
			{
				if(currentPaymnt != null && currentPaymnt.equals(selected)) {
					if(currentPayMonth != null && Integer.valueOf(currentPayMonth) == payCopys.get(i))
					payImages.add(R.drawable.circle_blue);
					else
						payImages.add(R.drawable.circle_gray);
				}
				else
					payImages.add(R.drawable.circle_gray);
				double payPerMonth;
				// Adds 0.8% of the price per month as flat interest, then divides by the month
				// count. For example, a price of 3000 over 3 months gives 3000 × 1.024 / 3 = 1024.
				payPerMonth = (final_price * (1+payCopys.get(i)*0.008))/payCopys.get(i);
				String priceString = StringUtil.customFormat(tempcxt.getString(R.string.number_format), payPerMonth + "");
				// Stored as "months label:rate:amount", which onBindViewHolder splits on ":" into
				// the three columns. The formatted amount must therefore contain no colon, or the
				// third column is cut short.
				payTexts.add(payCopys.get(i) + " เดือน:0.85%:" + priceString + " " + tempcxt.getString(R.string.baht));
			}
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.counter))
		{
			headerStrings.put(headerDescription, "ชำระเงินผ่านเคาน์เตอร์ ผ่านจุดรับชำระเงินทั่วประเทศ สามารถจ่ายเงินได้ที่ 7-Eleven ทุกสาขา " +
					"(ผ่าน Counter Service), BigC TescoLotus ไปรษณีย์ไทย Dtac แจ๋ว (ผ่าน Paysbuy) ร้านเกมต่างๆ (ผ่าน AirPay Counter), FamilyMart Central Food Hall และ Tops (ผ่าน CenPay)");
			headerStrings.put(headerListTitle, "เลือกช่องทางที่ท่านต้องการชำระผ่าน:");
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount))
		{
			headerStrings.put(headerDescription, "คุณสามารถชำระเงินผ่านบัญชีออนไลน์ที่คุณใข้บริการ ทั้ง PayPal, PAYSBUY และ LINE Pay " +
					"โดยคุณสามารถเลือกตัดยอดเงินได้ทันที หรือจะชำระผ่านช่องทางต่างๆ ที่ผู้ให้บริการนั้นรองรับก็ได้เช่นกัน\n");
			headerStrings.put(headerListTitle, "เลือกช่องทางที่ท่านต้องการชำระผ่าน:");
		}
		else if(mode.get(mode.size() - 1).equals(SelectCCPaymentLinkFragment.paymentCode.transfer))
		{
			// Four account-number strings, read by row position in onBindViewHolder. The first
			// four link rows line up with this order.
			payOptionTexts = Arrays.asList(tempcxt.getString(R.string.cc_payment_transfer_kbank_num), tempcxt.getString(R.string.cc_payment_transfer_scb_num), tempcxt.getString(R.string.cc_payment_transfer_bbl_num), tempcxt.getString(R.string.cc_payment_transfer_ktb_num));
			headerStrings.put(headerDescription, "คุณสามารถเลือกชำระเงินด้วยวิธีการโอนเงินโดยตรงผ่านบัญชีธนาคาร / เคาน์เตอร์ธนาคาร / โอนผ่านตู้ ATM หรือ Internet Banking และโอนเงินมายังเลขที่บัญชีบริษัท เอ็กแซมเปิล " +
					"จำกัด หลังจากนั้นคุณจำเป็นต้องแจ้งการชำระเงินมายัง LnwPay " + "เพื่อให้ทางเราทราบและตรวจสอบยอดเงินต่อไป");
			headerStrings.put(headerListTitle, "เลือกช่องทางที่ท่านต้องการชำระผ่าน:");
		}
		// headerType ends as 0 for an empty mode list and as the header layout id for any other.
		if(headerType == -1)
			headerType = R.layout.payment_header_item;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //adjust position, if has header number 0 will be header payment link will start at position 1
		position = mode != null ? position - 1 : position;

        String code = null;
        Integer paymentImageID =null;
        String paymentName =null;;

		// Keeps the header (-1) and the footer (currentCount - 2 after the shift) from indexing
		// the link list, so code, image and name stay null for them. For example, with 4 links the
		// count is 6, and the footer at 5 shifts to 4, which fails position < 4.
		if(position >= 0 && (mode == null || position < currentCount - 2))
        {
            code = paymentLinkList.get(position);
            paymentImageID = CreateOrderMainFragment.getPaymentImageID(code, true);
            paymentName = CreateOrderMainFragment.getPaymentName(holder.itemView.getContext(), code);
        }

		if (holder instanceof LinkItem1ViewHolder) {

			LinkItem1ViewHolder h = (LinkItem1ViewHolder) holder;
			h.linkCopy.setVisibility(View.GONE);
			h.linkImage.setImageResource(paymentImageID);
			h.linkText.setText(paymentName);

			// tell that what item user clicks! a.k.a. payment code
			h.linkLayout.setTag(paymentLinkList.get(position));

			h.linkLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
					// v.tag = the payment code
					String code = (String) v.getTag();
					// Rebinds all rows first, then posts the code that was stored in the clicked
					// view's tag.
					notifyDataSetChanged();
					MainBus.getInstance().post(new SelectPaymentLinkEvent(code));
				}
			});
		}
		else if (holder instanceof PaymentInstallmentViewHolder) {
			PaymentInstallmentViewHolder h = (PaymentInstallmentViewHolder) holder;
			// Installment rows index payImages, payTexts and payCopys by the shifted position.
			// These lists must hold at least one entry per middle row.
			h.paymentIcon.setImageResource(payImages.get(position));
			String[] helps = payTexts.get(position).split(":");
			if(helps.length > 0)
				h.paymentMonth.setText(helps[0]);
			if(helps.length > 1)
				h.paymentInterest.setText(helps[1]);
			if(helps.length > 2)
				h.paymentPerMonth.setText(helps[2]);
			h.paymentItem.setTag(payCopys.get(position));
			h.paymentItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
					// The event carries the month count as text, from the tag set just above, as
					// its third argument; the first two arguments are null.
					MainBus.getInstance().post(new SelectPaymentLinkEvent(null, null, v.getTag().toString()));
				}
			});

		}
		else if (holder instanceof PaymentLinkItemCCViewHolder) {
			PaymentLinkItemCCViewHolder h = (PaymentLinkItemCCViewHolder) holder;
			// A circle is shown only for codes listed in getPaymentCircleImageID. A null code or
			// an unlisted one hides it.
			Integer ciecleImageID = getPaymentCircleImageID(code);
			if(ciecleImageID != null) {
				h.paymentCircle.setImageResource(ciecleImageID);
				h.paymentCircle.setVisibility(View.VISIBLE);
			}
			else
				h.paymentCircle.setVisibility(View.GONE);

			// A resource id of 0 is treated like a missing image and hides the view.
			if(paymentImageID == null || paymentImageID == 0)
				h.paymentImage.setVisibility(View.GONE);
			else {
				h.paymentImage.setImageResource(paymentImageID);
				h.paymentImage.setVisibility(View.VISIBLE);
			}

			h.paymentName.setText(AppUtil.fromHtml(paymentName));

			// The trailing icon is visible for every listed code; for creditCard it is a
			// transparent color, so the space stays but shows nothing.
			Integer paycopyImageID = getPaymentCopyImageID(code);
			if(paycopyImageID != null) {
				h.paymentNext.setImageResource(paycopyImageID);
				h.paymentNext.setVisibility(View.VISIBLE);
			}
			else
				h.paymentNext.setVisibility(View.GONE);

			Integer payOptionImageID = getPayOptionImageID(code);
			if(payOptionImageID != null) {
				h.paymentOptionalImage.setImageResource(payOptionImageID);
				h.paymentOptionalImage.setVisibility(View.VISIBLE);
			}
			else
				h.paymentOptionalImage.setVisibility(View.GONE);

			// Non-null only after a transfer mode has been initialised. While set, every regular
			// row shows the entry at its own position.
			if(payOptionTexts != null)
			{
				h.paymentOptionalName.setText(payOptionTexts.get(position));
				h.paymentOptionalName.setVisibility(View.VISIBLE);
			}
			else
				h.paymentOptionalName.setVisibility(View.GONE);

			h.paymentLayout.setTag(paymentLinkList.get(position));
			// An empty string from validatePayment means the row is allowed. For example, the
			// payPal code at a price of 6000 gets the 5,000 maximum message, so that row is dimmed
			// and cannot be clicked.
			String condition = validatePayment(paymentLinkList.get(position), final_price, h.paymentLayout.getContext());
			if(condition == null || condition.length() <= 0) {
				h.paymentCondition.setVisibility(View.GONE);
				h.paymentLayout.setAlpha(1f);
				h.paymentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyGoogleAnalyticHelper.doTrack("Select Link", "click", "Inform");
						// v.tag = the payment code
						String code = (String) v.getTag();
						notifyDataSetChanged();
						MainBus.getInstance().post(new SelectPaymentLinkEvent(code));
					}
				});
			}
			else
			{
				h.paymentCondition.setText(condition);
				h.paymentCondition.setVisibility(View.VISIBLE);
				h.paymentLayout.setAlpha(0.5f);
				// The listener is cleared explicitly because a recycled holder may still carry the
				// listener from an earlier bind of an allowed row.
				h.paymentLayout.setOnClickListener(null);
			}

			// With no modes, a price above 5000 and the online-account code, the optional image is
			// set to share_online_account3 after the earlier lookup.
			if (mode == null && (final_price > 5000) && (paymentLinkList.get(position).equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount))) {
				h.paymentOptionalImage.setImageResource(R.drawable.share_online_account3);
			}
		}
		else if(holder instanceof PaymentHeaderViewHolder)
		{
			PaymentHeaderViewHolder h = (PaymentHeaderViewHolder) holder;
			// The title comes from the mode chosen in initDatas. With no modes the key is absent,
			// so null is set.
			h.paymentListTitle.setText(headerStrings.get(headerListTitle));

			// Only the installment-bank branch of initDatas adds the column key, so the column
			// titles appear only in those modes.
			if(headerStrings.containsKey(headerColumnTitles))
				h.paymentColumnTitle.setVisibility(View.VISIBLE);
			else
				h.paymentColumnTitle.setVisibility(View.GONE);
		}
		else if(holder instanceof PaymentFooterViewHolder)
		{
			PaymentFooterViewHolder h = (PaymentFooterViewHolder) holder;

			// The highlight is present only in the generic installment mode.
			if(headerStrings.containsKey(headerHighLight))
			{
				h.paymentHighlight.setVisibility(View.VISIBLE);
				h.paymentHighlight.setText(headerStrings.get(headerHighLight));
			}
			else
				h.paymentHighlight.setVisibility(View.GONE);

			if(headerStrings.containsKey(headerDescription))
			{
				h.paymentDescription.setText(headerStrings.get(headerDescription));
				h.paymentDescription.setVisibility(View.VISIBLE);
			}
			else
				h.paymentDescription.setVisibility(View.GONE);

		}
	}

	/**
	 * Returns the trailing icon for a payment code, or null when it has none.
     */
	private Integer getPaymentCopyImageID(String paycode)
	{
		// The map is rebuilt on every call. creditCard maps to a transparent color and the other
		// listed codes map to the next arrow, while unlisted codes give null, which hides the
		// view.
		if(paycode == null)
			return null;
		Map<String, Integer> images = new HashMap<String, Integer>();
		images.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, android.R.color.transparent);
		images.put(SelectCCPaymentLinkFragment.paymentCode.modern, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.installment, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.onlineAccount, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.counter, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.transfer, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.installmentKbank, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.installmentBAY, R.drawable.ic_action_next_item);
		images.put(SelectCCPaymentLinkFragment.paymentCode.installmentKTB, R.drawable.ic_action_next_item);

		return images.get(paycode);
	}

	/**
	 * Optional image per top-level code. Codes not in this map give null, and onBindViewHolder
	 * then hides the optional image.
	 */
	private Integer getPayOptionImageID(String paycode)
	{
		if(paycode == null)
			return null;
		Map<String, Integer> images = new HashMap<String, Integer>();
		images.put(SelectCCPaymentLinkFragment.paymentCode.creditCard, R.drawable.share_credits);
		images.put(SelectCCPaymentLinkFragment.paymentCode.modern, R.drawable.share_internet_banking2);
		images.put(SelectCCPaymentLinkFragment.paymentCode.installment, R.drawable.share_installments);
		images.put(SelectCCPaymentLinkFragment.paymentCode.onlineAccount, R.drawable.share_online_account3);
		images.put(SelectCCPaymentLinkFragment.paymentCode.counter, R.drawable.share_counter2);
		images.put(SelectCCPaymentLinkFragment.paymentCode.transfer, R.drawable.share_internet_banking);
		images.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, R.drawable.share_counter3);

		return images.get(paycode);
	}

	/**
	 * Listed codes get a blue circle when equal to currentSelected and a gray one otherwise;
	 * unlisted codes give null and hide the circle. For example, if currentSelected equals the
	 * payPal code, that row is blue and the linePay row is gray.
	 */
	private Integer getPaymentCircleImageID(String paycode)
	{
		if(paycode == null)
			return null;
		Map<String, Integer> images = new HashMap<String, Integer>();
		images.put(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpaySCB) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayBBL) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayKTB) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayBAY) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.chillpayTBANK) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.payAtAll, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.payAtAll) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.mPayStation, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.mPayStation) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.airPay, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.airPay) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.paysbuyAllCash) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.payPal, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.payPal) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.mpayWallet, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.mpayWallet) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.linePay, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.linePay) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.airPayApp, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.airPayApp) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.KBANK, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.KBANK) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.SCB, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.SCB) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.BBL, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.BBL) ? R.drawable.circle_blue : R.drawable.circle_gray);
		images.put(SelectCCPaymentLinkFragment.paymentCode.KTB, currentSelected != null && currentSelected.equals(SelectCCPaymentLinkFragment.paymentCode.KTB) ? R.drawable.circle_blue : R.drawable.circle_gray);

		return images.get(paycode);
	}

	/**
	 * Regular row holder. Its fields are filled by ButterKnife.inject in the constructor, which
	 * uses the matching injector.
	 */
	static class PaymentLinkItemCCViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout paymentLayout;

		ViewGroup paymentTopArea;

		ImageView paymentCircle;

		ImageView paymentImage;

		TextView paymentName;

		TextView paymentOptionalName;

		ImageView paymentOptionalImage;

		ImageView paymentNext;

		TextView paymentCondition;

		public PaymentLinkItemCCViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	/**
	 * Installment row holder, injected the same way. paymentItem is the clickable whole row.
	 */
	static  class PaymentInstallmentViewHolder extends RecyclerView.ViewHolder {
		ImageView paymentIcon;
		TextView paymentMonth;
		TextView paymentInterest;
		TextView paymentPerMonth;
		View paymentItem;

		public PaymentInstallmentViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	/**
	 * Header holder. Its column-title group is shown or hidden per mode.
	 */
	static class PaymentHeaderViewHolder extends RecyclerView.ViewHolder
	{
		View paymentItem;
		TextView paymentListTitle;
		ViewGroup paymentColumnTitle;

		public PaymentHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	/**
	 * Footer holder for the highlight and the description texts.
	 */
	static class PaymentFooterViewHolder extends RecyclerView.ViewHolder
	{
		TextView paymentHighlight;
		TextView paymentDescription;

		public PaymentFooterViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}

	/**
	 * Replaces the list that onBindViewHolder indexes. currentCount is not recomputed until
	 * getItemCount runs again.
	 */
	public void setPaymentLinkList(List<String> paymentLinkList) {
		this.paymentLinkList = paymentLinkList;
	}

	/**
	 * The price is read by validatePayment for each row and by initDatas for installment amounts.
	 * Changing it after setMode leaves the monthly amounts already built unchanged.
	 */
	public void setFinal_price(Double final_price) {
		this.final_price = final_price;
	}

	/**
	 * Returns the price-limit message for a payment code, or "" when the price is allowed. The
	 * global bounds are checked first: below 0.01 or above 30,000 fails for every code. Then
	 * creditCard and payPal need at least 20, payPal and linePay allow at most 5,000, and
	 * installment codes need 3,000. For example, 2,500 with an installment code gets the 3,000
	 * minimum message.
	 */
	public static String validatePayment(String paymentCode, Double finalPrice, Context tempcxt)
	{
		if(finalPrice < 0.01){
			return tempcxt.getString(R.string.cc_payment_limited_min_price, "0.01");
		}
		// Because the global ceiling comes first, 40,000 with payPal gets the 30,000 message
		// rather than the 5,000 one.
		if(finalPrice > 30000)
			return tempcxt.getString(R.string.cc_payment_limited_max_price, "30,000");

		if(paymentCode.equals(SelectCCPaymentLinkFragment.paymentCode.creditCard)){
			if(finalPrice < 20){
				return tempcxt.getString(R.string.cc_payment_limited_min_price, "20");
			}
		}
		else if(paymentCode.equals(SelectCCPaymentLinkFragment.paymentCode.payPal))
		{
			if(finalPrice < 20){
				return tempcxt.getString(R.string.cc_payment_limited_min_price, "20");
			}
			else if(finalPrice > 5000){
				return tempcxt.getString(R.string.cc_payment_limited_max_price, "5,000");
			}
		}
        else if(paymentCode.equals(SelectCCPaymentLinkFragment.paymentCode.linePay))
        {
            if(finalPrice > 5000){
                return tempcxt.getString(R.string.cc_payment_limited_max_price, "5,000");
            }
        }
		else if(paymentCode.equals(SelectCCPaymentLinkFragment.paymentCode.installment) || paymentCode.contains("install"))
		{
			if(finalPrice < 3000)
			{
				return tempcxt.getString(R.string.cc_payment_limited_min_price, "3,000");
			}
		}
		// An empty string, not null, signals that there is no restriction. onBindViewHolder treats
		// both as allowed.
		return "";
	}
}
