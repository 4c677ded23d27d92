/*
 * A list row that shows one message with avatar, sender, topic, preview and send time, styled by
 * whether the message has been read. setMessage fills the row and replaces its click, long-click
 * and overflow listeners, so a recycled row acts on the message it was last given. A tap posts an
 * event to open the message. A long press or the overflow icon offers calling or emailing the
 * sender, listing only the contact details that are present, and the choice is posted on the main
 * bus.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.event.CallEvent;
import lnw.shopmanager.event.GotoMessageDetailEvent;
import lnw.shopmanager.event.ReplyMailEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;

public class MessageView extends RelativeLayout {

    CircleImageView profileImage;

    TextView tvSender;

    TextView tvTopic;

    TextView tvDetail;

    TextView tvSendTime;

    View layoutCard;

    ImageView icOverFlow;

    ImageView ivReadUnread;

    RecyclerView messageListView;

    /**
     * The message whose overflow menu is open; it is set before the menu is built and read again
     * when an item is picked.
     */
    Message mCurrentMessage;

    boolean isOpen = false;

    public MessageView(Context context) {
        super(context);

        initInflate();
        initInstances();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.message_item, this);
    }

    private void initInstances() {
        // findViewById here
        ButterKnife.inject(this);
        // Gives the field a non-null RecyclerView until setMessageListView replaces it.
        messageListView = new RecyclerView(getContext());
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setMessage(final Message item) {
        ImageLoader.getInstance().displayImage(item.getCustomerAvatar(), profileImage);

        tvSender.setText(item.getSenderName());
        tvTopic.setText(">>" + item.getSubject());
        tvDetail.setText(item.getExampleMessage());
        tvSendTime.setText(DateUtil.getAdaptFormatDateText(
                item.getSendTime(), getContext()));

        // Status must be non-null here. Read messages get a gray time, a normal-weight topic and a
        // hidden unread marker; any other status is treated as unread, with a navy time, a bold
        // topic and a visible marker.
        if (item.getStatus().equals(Message.READ)) {
            tvSendTime.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_gray));
            tvTopic.setTypeface(null, Typeface.NORMAL);
            ivReadUnread.setVisibility(INVISIBLE);
        } else {
            tvSendTime.setTextColor(ContextCompat.getColor(getContext(), R.color.navy));
            tvTopic.setTypeface(null, Typeface.BOLD);
            ivReadUnread.setVisibility(VISIBLE);
        }

        // The listener captures this call's item, so a tap opens the message last bound to the
        // row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new GotoMessageDetailEvent(item.getId()));
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtil.doVibrate(getContext(), 50);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);

                // The list holds only the contact options the sender has, telephone first and then
                // email, each skipped when null or empty, so it has zero, one or two entries.
                final List<CharSequence> items = new ArrayList<>();

                if (item.getSenderTelNo() != null && !item.getSenderTelNo().equals("")) {
                    items.add(getResources().getString(R.string.telephone));
                }
                if (item.getSenderEmail() != null && !item.getSenderEmail().equals("")) {
                    items.add(getResources().getString(R.string.email));
                }

                builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions shift with what is present, so each branch checks the label
                        // rather than the index: with no phone number, position 0 is email and a
                        // tap posts ReplyMailEvent.
                        switch (which) {
                            case 0:
                                if (items.get(0).equals(getResources().getString(R.string.telephone))) {
                                    MainBus.getInstance().post(new CallEvent(item.getSenderTelNo()));

                                } else if (items.get(0).equals(getResources().getString(R.string.email))) {
                                    MainBus.getInstance().post(new ReplyMailEvent(item));
                                }
                                break;
                            case 1:
                                if (items.get(1).equals(getResources().getString(R.string.telephone))) {
                                    MainBus.getInstance().post(new CallEvent(item.getSenderTelNo()));

                                } else if (items.get(1).equals(getResources().getString(R.string.email))) {
                                    MainBus.getInstance().post(new ReplyMailEvent(item));
                                }
                                break;
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

        icOverFlow.setVisibility(VISIBLE);

        icOverFlow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Show overflow action", "click", "Message");
                showOverflowAction(v, item);
            }
        });
    }

    private void showOverflowAction(View view, final Message message) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        // The field is stored before createMenu is called, because createMenu reads the field
        // rather than the argument to decide which items to keep.
        mCurrentMessage = message;
        createMenu(popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reads the field at click time, so if another overflow menu on this row has been
                // opened since, that message is the one used.
                onMenuClick(item, mCurrentMessage);
                return true;
            }
        });
        popup.show();
    }

    /**
     * handle menu click
     *
     * @param item
     */
    private void onMenuClick(MenuItem item, Message message) {
        // Only the telephone and email items act; any other id is ignored.
        switch (item.getItemId()) {
            case R.id.menu_tel:
                MainBus.getInstance().post(new CallEvent(message.getSenderTelNo()));
                break;
            case R.id.menu_email:
                MainBus.getInstance().post(new ReplyMailEvent(message));
                break;
        }
    }

    private Menu createMenu(Menu menu) {
        // With no current message the menu is returned empty, so the popup has nothing to show.
        if (mCurrentMessage == null) {
            return menu;
        }
        MenuInflater inflater = new MenuInflater(getContext());
        // Inflates the full menu, then removes each entry whose contact detail is null or empty,
        // the same rule the long-press list uses.
        inflater.inflate(R.menu.menu_message, menu);
        // hide tel and email menu if it is empty
        if (mCurrentMessage.getSenderEmail() == null || mCurrentMessage.getSenderEmail().equals("")) {
            menu.removeItem(R.id.menu_email);
        }
        if (mCurrentMessage.getSenderTelNo() == null || mCurrentMessage.getSenderTelNo().equals("")) {
            menu.removeItem(R.id.menu_tel);
        }

        return menu;
    }

    /**
     * Replaces the RecyclerView created in initInstances.
     */
    public void setMessageListView(RecyclerView messageListView) {
        this.messageListView = messageListView;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void hideProfile() {
        // GONE frees the avatar's space in the layout rather than only hiding it.
        profileImage.setVisibility(GONE);
    }
}
