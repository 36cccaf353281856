/*
 * Shows a bottom popup for sharing one card item: a preview card with name, prices and images, a
 * row of five social channels and a row of five other tools. onCreateContentView inflates the
 * layout and binds the ViewHolder that every other method reads; setData then stores the CardItem
 * and fills the card and both rows. Every click except the download tool reads the stored item's
 * URL, so the rows only work after setData received a non-null item. Channel clicks go to a
 * Facebook helper or the ShareSDK one-key share, and tool clicks copy, open SMS, save the card as
 * an image or hand off to a system text share.
 */
package com.welviria.share.pop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.line.Line;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.lvr.library.adapter.CommonAdapter;
import com.lvr.library.holder.BaseViewHolder;
import com.mob.MobSDK;
import com.welviria.R;
import com.welviria.share.bean.CardItem;
import com.welviria.share.bean.ChannelBean;
import com.welviria.share.bean.ToolsBean;
import com.welviria.utils.BitMapUtils;
import com.welviria.utils.ShareUtils;
import com.welviria.utils.SysShareUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ShareSelectionsPop extends BasePopupWindow {

    /**
     * Same tag value as ShareStorePop, so both popups log under one name.
     */
    public static final String TAG = "SharePop";
    /**
     * Item from the latest non-null setData call; null until then, and the click handlers read its
     * URL.
     */
    private CardItem mCardItem;
    /**
     * Bound views of the inflated layout; assigned only in onCreateContentView.
     */
    private ViewHolder viewHolder;
    /**
     * Activity used for resources, Glide, the clipboard, toasts and starting intents.
     */
    private Activity mContext;

    /**
     * width and height go to BasePopupWindow unchanged. The popup blurs what lies behind it,
     * closes on a touch outside and sits at the bottom of the screen.
     */
    public ShareSelectionsPop(Activity context, int width, int height) {
        super(context, width, height);
        Log.d(TAG, "SharePop: 构造方法先走");
        mContext = context;
        setBlurBackgroundEnable(true);
        setAlignBackground(false);
        setAllowDismissWhenTouchOutside(true);
        setPopupGravity(Gravity.BOTTOM);
        // viewHolder is assigned only in onCreateContentView, so the content view must already
        // exist when this line runs, or this throws NullPointerException.
        viewHolder.ivClose.setOnClickListener((View view) -> dismiss());
    }


    @Override
    public View onCreateContentView() {
        Log.d(TAG, "onCreateContentView 该方法先执行");
        // The ViewHolder binding needs all twelve of its ids to be present in this layout.
        View view = createPopupById(R.layout.layout_share_selections);
        viewHolder = new ViewHolder(view);
        return view;
    }

    /**
     * A null item is ignored and leaves any earlier item and views as they were. Each non-null
     * call rebuilds both adapters and replaces their click listeners.
     */
    public void setData(CardItem cardItem) {
        if (cardItem != null) {
            mCardItem = cardItem;
            initCardView(cardItem);
            initShareChannels();
            initOtherTools();
        }
    }

    /**
     * Fills the preview card from the item: special price, discount, name, a circle-cropped avatar
     * and the product picture, with both images loaded by Glide from the item's strings.
     */
    private void initCardView(CardItem cardItem) {
        double specialPrice = cardItem.getSpecialPrice();
        // Shows the special price after "฿ ". The double is printed as-is, so 150 appears as
        // "฿ 150.0".
        viewHolder.tvPrice.setText("฿ " + specialPrice);
        double price = cardItem.getPrice();
        // Relative change from the list price, truncated toward zero: price 200 with special 150
        // gives -25%, and -12.9 shows as -12%. A list price of 0 has no discount, shown as 0%.
        viewHolder.tvDiscount.setText((int) (price == 0 ? 0 : ((specialPrice - price) / price) * 100) + "%");
        viewHolder.tvName.setText(cardItem.getName());
        Glide.with(mContext).load(cardItem.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.iv_avatar);
        Glide.with(mContext).load(cardItem.getPicStr()).into(viewHolder.proPic);
    }

    /**
     * The list order is the position each click case below relies on, so reordering the adds means
     * reordering the cases to match.
     */
    private void initOtherTools() {
        List<ToolsBean> toolsBeans = new ArrayList<>();
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_info, mContext.getResources().getString(R.string.copy_info)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_sms, mContext.getResources().getString(R.string.copy_sms)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_download, mContext.getResources().getString(R.string.download)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_more, mContext.getResources().getString(R.string.more)));

        // convert reads icon and label by position from the same list that the click positions
        // refer to.
        CommonAdapter adapter = new CommonAdapter<ToolsBean>(mContext, R.layout.item_rv_other_tools, toolsBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_tools, toolsBeans.get(position).getImgRes());
                holder.setText(R.id.tv_des, toolsBeans.get(position).getName());
            }
        };

        // Horizontal row, set up the same way as the channel row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvOtherTools.setLayoutManager(manager);
        viewHolder.rvOtherTools.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Fetched on every click, including cases that do not touch the clipboard.
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Positions outside 0 to 4 fall through with no action, unlike the channel row,
                // which throws.
                switch (position) {
                    case 0:
                        clipboardManager.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        clipboardManager.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.info_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // The smsto: URI has no recipient, so the user picks one. If no app
                        // handles SENDTO, a toast says so.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("smsto:"));
                        // sms_body prefills the message text with the item URL.
                        intent.putExtra("sms_body", mCardItem.getUrl());
                        try {
                            mContext.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Please Install an SMS app", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        // Saves a snapshot of the card view to the gallery.
                        downLoad();
                        break;
                    case 4:
                        // The last tool leaves the URL to SysShareUtil's text share.
                        SysShareUtil.shareText(mContext, mCardItem.getUrl(), "Sharing");
                        break;
                }

            }

        });
    }

    /**
     * Renders the card view to a bitmap, saves it, then recycles it. saveImageToGallery must be
     * finished with the pixels by the time it returns, because the bitmap cannot be used after
     * recycle.
     */
    private void downLoad() {
        Bitmap bitmap = BitMapUtils.getBitmap(viewHolder.cardView);
        ShareUtils.saveImageToGallery(mContext, bitmap);
        bitmap.recycle();
    }

    /**
     * Five channels in fixed order: position 0 is Facebook through ShareUtils, and positions 1 to
     * 4 go through showShare with the matching ShareSDK platform name. The strings here are
     * display labels only.
     */
    private void initShareChannels() {
        List<ChannelBean> channelBeans = new ArrayList<>();
        channelBeans.add(new ChannelBean(R.mipmap.icon_facebook, "facebook"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_line, "line"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_telegram, "telegram"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_twitter, "twitter"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_whatsapp, "whatsapp"));

        CommonAdapter adapter = new CommonAdapter<ChannelBean>(mContext, R.layout.item_rv_sharing_channels, channelBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_channel, channelBeans.get(position).getImgRes());
                holder.setText(R.id.tv_channels_name, channelBeans.get(position).getName());
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvSharingChannels.setLayoutManager(manager);
        viewHolder.rvSharingChannels.setAdapter(adapter);

        // Any position past 4 throws IllegalStateException, so adding a channel to the list needs
        // a matching case here.
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                switch (position) {
                    case 0:
                        // Facebook link share of the item URL. The callback only logs the outcome
                        // and gives the user no feedback.
                        ShareUtils.INSTANCE.shareFaceBookLInk(mContext, mCardItem.getUrl(), new FacebookCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG, "onSuccess: ");
                            }

                            @Override
                            public void onCancel() {
                                Log.d(TAG, "onCancel: ");
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Log.d(TAG, "onError: ");
                            }
                        });
                        break;
                    case 1:
                        showShare(Line.NAME);
                        break;
                    case 2:
                        showShare(Telegram.NAME);
                        break;
                    case 3:
                        showShare(Twitter.NAME);
                        break;
                    case 4:
                        showShare(WhatsApp.NAME);

                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    /**
     * Opens the ShareSDK one-key share with the item URL as its text. The platform is set only for
     * a non-null name, and the share is shown with MobSDK's context rather than the Activity.
     */
    private void showShare(String channelName) {
        OnekeyShare onekeyShare = new OnekeyShare();
        if (channelName != null) {
            onekeyShare.setPlatform(channelName);
        }
        onekeyShare.setText(mCardItem.getUrl());
        onekeyShare.show(MobSDK.getContext());
    }

    /**
     * Fields are filled by the generated ShareSelectionsPop$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv_sharing_channels)
        RecyclerView rvSharingChannels;
        @BindView(R.id.rv_other_tools)
        RecyclerView rvOtherTools;
        @BindView(R.id.clBottom)
        LinearLayout clBottom;
        @BindView(R.id.iv_test)
        ImageView ivTest;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.pro_pic)
        ImageView proPic;
        @BindView(R.id.card_view)
        CardView cardView;


        ViewHolder(View view) {
            // The returned Unbinder is not kept, so nothing here ever unbinds these fields.
            ButterKnife.bind(this, view);
        }

    }


}
