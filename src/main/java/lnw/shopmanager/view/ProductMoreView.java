/*
 * Every constructor inflates the more_product layout into this LinearLayout and binds its two
 * labels. setMoreView then turns the view into a single "+ N" label by hiding the separate plus
 * text.
 */
package lnw.shopmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.shopmanager.R;

public class ProductMoreView extends LinearLayout {
	@InjectView(R.id.tvMore)
	TextView more;
	@InjectView(R.id.tvPlus)
	TextView plus;

	public ProductMoreView(Context context) {
		super(context);
		init(context);
	}

	public ProductMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProductMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProductMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.more_product, this);
		ButterKnife.inject(this);
	}

	/**
	 * The text is concatenated without checks. For example, "12" becomes "+ 12" and null becomes
	 * "+ null".
	 */
	public void setMoreView(String text){
		plus.setVisibility(GONE);
		more.setText("+ "+text);
	}
}
