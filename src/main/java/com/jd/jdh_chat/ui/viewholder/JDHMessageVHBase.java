/*
 * Base for bubble rows. The constructor inflates the subclass's content layout into the row's
 * content frame, finds the avatar and name views, lets the subclass find its own views, then wires
 * the tap, long-press and avatar-tap handlers, which read the message field. Each bind stores the
 * row, or null if it is not a JDHChatMessage, refreshes the avatar block and name, then hands the
 * bubble to setupContentView. Menus come from getMenus; a long press with no items is not
 * consumed.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.MessageParam;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.dh.uichat_list.widgets.JDHCircleImageView;
import com.jd.jdh_chat.contact.JDHMemberManager;
import com.jd.jdh_chat.contact.entry.JDHMemberInfo;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHPopupMenuItem;
import com.jd.jdh_chat.ui.helper.JDHMessageItemHelper;

import java.util.List;

/**
 * A message row with an avatar and a content bubble; the subclass supplies and binds the bubble
 * (getContentLayout, initContentViews, setupContentView) and may offer a long-press menu.
 */
abstract class JDHMessageVHBase extends JDHBaseChatMessageViewHolder {
    protected final Context context;
    protected final JDHChatMessageController messageController;
    private final View contentView;
    private final JDHCircleImageView avatarView;
    private final TextView nameView;
    /**
     * The currently bound row, read by the handlers when an event happens, so they act on the
     * latest bind. It is null before the first bind and for rows that are not a JDHChatMessage.
     */
    protected JDHChatMessage message;

    JDHMessageVHBase(LayoutInflater inflater, View convertView, JDHChatMessageController controller) {
        super(convertView);
        this.context = convertView.getContext();
        this.messageController = controller;
        FrameLayout container = convertView.findViewById(R.id.jdh_message_item_content);
        // getContentLayout and initContentViews run inside the base constructor, before a
        // subclass's own field initialisers, so they must not rely on subclass fields.
        contentView = inflater.inflate(getContentLayout(), container, false);
        container.addView(contentView);
        avatarView = convertView.findViewById(R.id.jdh_message_item_avatar);
        nameView = convertView.findViewById(R.id.jdh_message_item_name);
        initContentViews(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message passed on may be null, so overrides of onContentViewClicked have to
                // allow for it.
                onContentViewClicked(message);
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there are no menu items, so the long press is not consumed.
                return showMenu(v);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageController != null && message != null && message.baseMessage != null) {
                    messageController.onHeaderClicked(message,
                            JDHMemberManager.getInstance().getMember(message.baseMessage.msgParam.sender));
                }
            }
        });
    }

    protected abstract int getContentLayout();

    protected abstract void initContentViews(View contentView);

    protected abstract void setupContentView(View contentView, JDHChatMessage message);

    /**
     * No-op by default; subclasses override it to react to bubble taps.
     */
    public void onContentViewClicked(JDHChatMessage message) {
    }

    /**
     * Null or an empty list means no menu is shown on long press.
     */
    public List<JDHPopupMenuItem> getMenus(JDHChatMessage message) {
        return null;
    }

    public void onPopupMenuClicked(JDHChatMessage message, JDHPopupMenuItem item) {
    }

    protected boolean canRevoke(long time) {
        return false;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindMessage(JDHBaseMessage row, int position) {
        // Any other row type binds as null; bindHeader then returns early, but setupContentView
        // still gets called with null.
        message = row instanceof JDHChatMessage ? (JDHChatMessage) row : null;
        bindHeader();
        setupContentView(contentView, message);
    }

    private void bindHeader() {
        MessageParam param = message == null || message.baseMessage == null ? null : message.baseMessage.msgParam;
        if (param == null) {
            return;
        }
        // The sender's pin, app, name and avatar are recorded before the name lookup at the end of
        // this method reads them by pin.
        JDHMemberManager.getInstance().putMember(new JDHMemberInfo(param.sender, param.senderApp, param.name, param.avatar));
        if (messageController != null && messageController.getMessageConfig() != null) {
            // The avatar block is restyled from the current config on every bind, so config
            // changes show on recycled rows.
            JDHMessageItemHelper.resetHeaderView(null, avatarView, null, messageController.getMessageConfig().headerStyle);
        }
        // The avatar's layout width, in pixels, is used as both sides of the requested image so
        // the loaded picture fits the square view.
        int size = avatarView.getLayoutParams().width;
        // The default image is shown when there is no controller, no avatar url, or loadImage
        // returns false.
        if (messageController == null || param.avatar == null
                || !messageController.loadImage(avatarView, param.avatar, R.drawable.jdh_default_image, size, size)) {
            avatarView.setImageResource(R.drawable.jdh_default_image);
        }
        if (nameView != null) {
            // names only tell the members of a group apart
            boolean group = param.gid != null && !param.gid.isEmpty();
            nameView.setVisibility(group ? View.VISIBLE : View.GONE);
            nameView.setText(JDHMemberManager.getInstance().getMemberNameByPin(param.sender));
        }
    }

    private boolean showMenu(View anchor) {
        final List<JDHPopupMenuItem> items = getMenus(message);
        if (items == null || items.isEmpty()) {
            return false;
        }
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            // Item ids are list indices, so the click handler maps the chosen entry straight back
            // with items.get(itemId).
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).getItemName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // items is the list built at long press, while message is read at click time,
                // which is the row bound then.
                onPopupMenuClicked(message, items.get(item.getItemId()));
                return true;
            }
        });
        popup.show();
        return true;
    }
}
