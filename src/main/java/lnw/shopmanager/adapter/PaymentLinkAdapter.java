/*
 * Shows a list of payment codes as tappable rows, each with an icon, a name and a copy or next
 * icon. setPaymentLinkList supplies the codes and a mode. The mode decides the row layout when
 * holders are created and what goes into the click event. Tapping a row tracks an analytics hit
 * and posts a SelectPaymentLinkEvent on MainBus, carrying the row's code and, for item2 rows, the
 * mode. Icons come from CreateOrderMainFragment, with local drawables as a fallback for codes it
 * does not resolve.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.event.SelectPaymentLinkEvent;
import lnw.shopmanager.fragment.CreateOrderMainFragment;
import lnw.shopmanager.fragment.SelectCCPaymentLinkFragment;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

public class PaymentLinkAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so the count is 0 before setPaymentLinkList is called. Afterwards it
     * is replaced by the caller's list, not copied.
     */
    List<String> paymentLinkList = new ArrayList<String>();
    List<String> payTexts;
    List<Integer> payImages;
    List<Integer> payCopys;
    Double final_price = 0.0;
    /**
     * A null mode selects the item1 layout and the event that carries only the code. Any non-null
     * mode selects item2.
     */
    String mode;

    /**
     * Row holder for every non-null mode. Its fields are filled by ButterKnife.inject through the
     * matching ViewInjector.
     */
    static class LinkItem2ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.link_text) TextView linkText;
        @InjectView(R.id.link_image) ImageView linkImage;
        @InjectView(R.id.link_copy) ImageView linkCopy;
        @InjectView(R.id.link_qr) ImageView linkQR;
        @InjectView(R.id.link_layout) RelativeLayout linkLayout;

        public LinkItem2ViewHolder(View v){
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Row holder used only when mode is null. It binds the same five ids as the item2 holder.
     */
    static class LinkItem1ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.link_text) TextView linkText;
        @InjectView(R.id.link_image) ImageView linkImage;
        @InjectView(R.id.link_copy) ImageView linkCopy;
        @InjectView(R.id.link_qr) ImageView linkQR;
        @InjectView(R.id.link_layout) RelativeLayout linkLayout;

        public LinkItem1ViewHolder(View v){
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The layout choice reads only mode and ignores viewType, because getItemViewType returns
        // the default type for every row. All four non-null branches inflate payment_link_item2.
        // attachToRoot is false so that RecyclerView attaches the row itself.
        if (mode == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_link_item1, parent, false);
            viewHolder = new LinkItem1ViewHolder(layout);
        }else if (mode.equals(SelectCCPaymentLinkFragment.paymentLinkBanking)) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_link_item2, parent, false);
            viewHolder = new LinkItem2ViewHolder(layout);
        }else if (mode.equals("counter_payment")) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_link_item2, parent, false);
            viewHolder = new LinkItem2ViewHolder(layout);
        }else if (mode.equals("e_wallet")) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_link_item2, parent, false);
            viewHolder = new LinkItem2ViewHolder(layout);
        }else {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_link_item2, parent, false);
            viewHolder = new LinkItem2ViewHolder(layout);
        }

        return viewHolder;
    }

    /**
     * Maps the four bank codes scb, bbl, ktb and bay to Thai bank names. Any other code gives an
     * empty string, and a null code throws on equals.
     */
    private String getBankNameFromKey(String bankCode){
        if(bankCode.equals("scb")){
            return "ไทยพาณิชย์";
        }else if(bankCode.equals("bbl")){
            return "กรุงเทพ";
        }else if(bankCode.equals("ktb")){
            return "กรุงไทย";
        }else if(bankCode.equals("bay")){
            return "กรุงศรีอยุธยา";
        }
        return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder class, fixed by mode at creation, picks the branch. Any holder that is not
        // item1 is cast to item2.
        if (holder instanceof LinkItem1ViewHolder) {
            LinkItem1ViewHolder vh = (LinkItem1ViewHolder) holder;
            Context cxt = vh.linkLayout.getContext();
            String pCode = paymentLinkList.get(position);
            Integer image = getPaymentImageID(pCode);
            String paymentName = getPaymentName(cxt, pCode);
            // A missing name becomes an empty string before it is passed to fromHtml.
            if(paymentName == null)
                paymentName = "";

            // Item1 rows show a next arrow by default. Only the creditCard and all codes show the
            // copy icon instead.
            Integer copyImage = R.drawable.ic_action_next_item;
            if(pCode.equals(SelectCCPaymentLinkFragment.paymentCode.creditCard)
                    || pCode.equals(SelectCCPaymentLinkFragment.paymentCode.all)){
                copyImage = R.drawable.copy;
            }

            vh.linkCopy.setImageResource(copyImage);
            vh.linkImage.setImageResource(image);
            vh.linkText.setText(AppUtil.fromHtml(paymentName));
            // The code is stored as the layout tag so the click handler reads the code that is
            // currently bound. This matters because recycled rows reuse the same listener object
            // type.
            vh.linkLayout.setTag(paymentLinkList.get(position));
            vh.linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Select Link","click", "Inform");
                    String link = (String) v.getTag();
                    MainBus.getInstance().post(new SelectPaymentLinkEvent(link));
                }
            });

            try {
                String qrURL = AppUtil.getQRURL(paymentLinkList.get(position));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }else{
            LinkItem2ViewHolder vh = (LinkItem2ViewHolder) holder;
            Context cxt = vh.linkLayout.getContext();
            String pCode = paymentLinkList.get(position);
            Integer image = getPaymentImageID(pCode);
            String paymentName = getPaymentName(cxt, pCode);

            // Item2 rows always show the copy icon, whatever the code.
            vh.linkCopy.setImageResource(R.drawable.copy);
            vh.linkImage.setImageResource(image);
            vh.linkText.setText(AppUtil.fromHtml(paymentName));
            vh.linkLayout.setTag(paymentLinkList.get(position));
            vh.linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Select Link","click", "Inform");
                    String link = (String) v.getTag();
                    // Unlike item1, the event includes the current mode, so the receiver can tell
                    // which payment group the code came from.
                    MainBus.getInstance().post(new SelectPaymentLinkEvent(mode, link));
                }
            });

            try {
                String qrURL = AppUtil.getQRURL(paymentLinkList.get(position));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Replaces both the list and the mode without notifying. The caller must refresh the adapter
     * afterwards, and holders that already exist keep the layout chosen under the old mode.
     */
    public void setPaymentLinkList(List<String> paymentLinkList, String mode){
        this.paymentLinkList = paymentLinkList;
        this.mode = mode;
    }
    /**
     * Takes the icon from CreateOrderMainFragment first. Only when that returns 0 or
     * unknown_payment are the paymentCode constants checked. For example, a counter code that
     * resolves to unknown_payment ends up as share_counter2. A code matching none of them keeps
     * the 0 or unknown id.
     */
    public static Integer getPaymentImageID(String keyCode){
        Integer imageId = CreateOrderMainFragment.getPaymentImageID(keyCode,false);
        if(imageId == 0 || imageId == R.drawable.unknown_payment){
            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.all)){
                imageId = R.drawable.ic_lnwpay_shield;
            }

            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.modern)){
                imageId = R.drawable.share_internet_banking2;
            }
            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.counter)){
                imageId = R.drawable.share_counter2;
            }

            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.onlineAccount)){
                imageId = R.drawable.share_online_account3;
            }
            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.inform_payment)){
                imageId = R.drawable.share_bank_transfer;
            }
            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.installment)){
                imageId = R.drawable.share_installments;
            }
            if(keyCode.equals(SelectCCPaymentLinkFragment.paymentCode.mobileBanking)){
                imageId = R.drawable.modernpay_kplus;
            }
        }

        return imageId;
    }
    /**
     * Names come entirely from CreateOrderMainFragment. The result may be null, which the item1
     * bind path replaces with an empty string.
     */
    public static String getPaymentName(Context cxt, String keyCode){
        return CreateOrderMainFragment.getPaymentName(cxt, keyCode);
    }

    @Override
    public int getItemCount() {
        // A null mode uses the list size directly. With a non-null mode and a null list, fixed
        // counts apply: internet_banking 4, counter_payment 3, e_wallet 4, inform_payment 4,
        // anything else 0.
        if (mode == null) {
            return paymentLinkList.size();
        }else if(paymentLinkList == null) {
            if(mode.equals("internet_banking"))
                return 4;
            else if(mode.equals("counter_payment"))
                return 3;
            else if(mode.equals("e_wallet"))
                return 4;
            else if(mode.equals("inform_payment"))
                return 4;
            else
                return 0;
        }else {
            return paymentLinkList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids follow positions rather than codes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default view type, which is why onCreateViewHolder relies on mode
        // instead.
        return super.getItemViewType(position);
    }

}
