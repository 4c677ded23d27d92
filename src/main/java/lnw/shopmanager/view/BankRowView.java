/*
 * Shows one bank or payment gateway as a selectable row with an icon, a name, a branch, an account
 * number and a selection mark. Each constructor inflates inform_bank_row into the row itself,
 * injects the child views and reads the bank prefix string. Only after that can setGateway, select
 * and deselect run. setGateway fills the text and icon from a Gateway, while select and deselect
 * change only the mark.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Gateway;

public class BankRowView extends RelativeLayout {

    ImageView bankIcon;

    TextView tvBankName;

    TextView tvBranchName;

    TextView tvBankAccountNo;

    ImageView icSelectedO;

    RelativeLayout layoutSelectAll;

    String bankPrefix = "";
    String allBankString = "";

    public BankRowView(Context context) {
        super(context);
        // Inflation must come before injection, because ButterKnife looks up children that exist
        // only once the layout is attached.
        initInflate();
        initInstances();
    }

    public BankRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    public BankRowView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attributeSet);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.inform_bank_row, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
        bankPrefix = getContext().getResources().getString(R.string.bank);
        allBankString = getContext().getResources().getString(R.string.filter_all_bank);
    }

    private void initWithAttrs(AttributeSet attributeSet) {

    }

    public void setGateway(final Gateway gateway) {
        // The gateway key must be present in bankImgMap, because a missing key yields null, which
        // fails when it is unboxed to int.
        int imageResource = Gateway.bankImgMap.get(gateway.getGatewayKey());
        bankIcon.setImageResource(imageResource);
        String bankName = gateway.getGatewayName();

        // Only gateways flagged 1 get the prefix in front of the gateway name; any other value
        // shows the bare gateway name.
        if (gateway.getIsBank() == 1) {
            bankName = bankPrefix + gateway.getGatewayName();
        }

        tvBankName.setText(bankName);
        tvBankAccountNo.setText(gateway.getNumber());
        tvBranchName.setText(gateway.getGatewayBranch());
        // The branch view is made visible on every bind, even when the branch text is empty.
        tvBranchName.setVisibility(VISIBLE);
    }

    public void select() {
        icSelectedO.setVisibility(VISIBLE);
    }

    public void deselect() {
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
        // between the selected and unselected states.
        icSelectedO.setVisibility(INVISIBLE);
    }

}
