/*
 * Renders a header row with a title on the left and a formatted product count on the right.
 * Construction inflates cosp_top_sum, binds it, and sets the all-products title through
 * setMode(0). setMode swaps the title, and setProductNumView replaces the count text.
 */
package lnw.shopmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.StringUtil;

public class ProductNumItemRow extends LinearLayout {

	@InjectView(R.id.textViewLeft)
	TextView textLeft;

	@InjectView(R.id.textViewRight)
	public TextView textRight;

	public ProductNumItemRow(Context context) {
		super(context);
		init(context);
	}

	public ProductNumItemRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductNumItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProductNumItemRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cosp_top_sum, this);
		ButterKnife.inject(this);
		setMode(0);
	}

	public void initWithParent(Context context, ViewGroup viewGroup) {
		
	}

	/**
	 * A mode of 1 picks the recent-products title. Any other value, including the 0 used at
	 * construction, picks the all-products title.
	 */
	public void setMode(int mode){
		if(mode==1){
			textLeft.setText(getContext().getString(R.string.co_product_recent_num_title));
		}else{
			textLeft.setText(getContext().getString(R.string.co_product_all_product_num_title));
		}
	}

	/**
	 * The count string is formatted with the app's number_format pattern through
	 * StringUtil.customFormat. It is then placed between a fixed leading word and a fixed unit
	 * word, separated by spaces, and the result replaces the right label's text.
	 */
	public void setProductNumView(String item_left) {
		String item_right = "จำนวน " + StringUtil
				.customFormat(getResources().getString(R.string.number_format), item_left) + " \u0e0a\u0e34\u0e49\u0e31\u0e19";
		textRight.setText(item_right);
	}

}
