/*
 * Shows a bottom popup for sharing a store, with the same five channel buttons and five tool
 * buttons as ShareSelectionsPop around a card view that is not filled from the item.
 * onCreateContentView inflates layout_share_store and binds mViewHolder, which the constructor and
 * all setup methods read. setData keeps the CardItem and builds both rows, and every click except
 * the download tool reads that item's URL, so clicks need an earlier non-null setData. The
 * download tool saves a bitmap of the card view to the gallery.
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

public class ShareStorePop extends BasePopupWindow {

    public static final String TAG = "SharePop";
    /**
     * Last non-null item from setData; null before the first such call.
     */
    private CardItem mCardItem;
    /**
     * Assigned only in onCreateContentView and read by the constructor and every setup method.
     */
    private ViewHolder mViewHolder;
    private Activity mContext;

    /**
     * Same window setup as ShareSelectionsPop: blurred background, dismiss on an outside touch,
     * bottom gravity.
     */
    public ShareStorePop(Activity context, int width, int height) {
        super(context, width, height);
        Log.d(TAG, "SharePop: 构造方法先走");
        mContext = context;
        setBlurBackgroundEnable(true);
        setAlignBackground(false);
        setAllowDismissWhenTouchOutside(true);
        setPopupGravity(Gravity.BOTTOM);

        // Needs onCreateContentView to have run already, because mViewHolder is null until then.
        mViewHolder.ivClose.setOnClickListener((View view) -> dismiss());
    }


    @Override
    public View onCreateContentView() {
        Log.d(TAG, "onCreateContentView 该方法先执行");
        // layout_share_store must hold the six ids the ViewHolder binds.
        View view = createPopupById(R.layout.layout_share_store);
        mViewHolder = new ViewHolder(view);
        return view;
    }

    /**
     * Unlike ShareSelectionsPop, no card fields are set from the item; only the two rows are
     * built. A null item is ignored.
     */
    public void setData(CardItem cardItem) {
        if (cardItem != null) {
            mCardItem = cardItem;
            initShareChannels();
            initOtherTools();
        }
    }


    /**
     * Entry order sets the position each click case handles, so the list and the switch must
     * change together.
     */
    private void initOtherTools() {
        List<ToolsBean> toolsBeans = new ArrayList<>();
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_info, mContext.getResources().getString(R.string.copy_info)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_sms, mContext.getResources().getString(R.string.copy_sms)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_download, mContext.getResources().getString(R.string.download)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_more, mContext.getResources().getString(R.string.more)));

        CommonAdapter adapter = new CommonAdapter<ToolsBean>(mContext, R.layout.item_rv_other_tools, toolsBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_tools, toolsBeans.get(position).getImgRes());
                holder.setText(R.id.tv_des, toolsBeans.get(position).getName());
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mViewHolder.rvOtherTools.setLayoutManager(manager);
        mViewHolder.rvOtherTools.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Positions outside 0 to 4 do nothing.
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
                        // smsto: without a number lets the user choose the recipient. Without an
                        // SMS app, a toast says so.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("smsto:"));
                        // Message body is prefilled with the item URL.
                        intent.putExtra("sms_body", mCardItem.getUrl());
                        try {
                            mContext.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Please Install an SMS app", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        downLoad();
                        break;
                    case 4:
                        SysShareUtil.shareText(mContext, mCardItem.getUrl(), "Sharing");
                        break;
                }

            }

        });
    }

    /**
     * Snapshot of the card view, saved to the gallery. The bitmap is recycled right after, so
     * saving must not use it once saveImageToGallery returns.
     */
    private void downLoad() {
        Bitmap bitmap = BitMapUtils.getBitmap(mViewHolder.cardView);
        ShareUtils.saveImageToGallery(mContext, bitmap);
        bitmap.recycle();
    }

    /**
     * Channel order maps position 0 to Facebook and positions 1 to 4 to ShareSDK platforms through
     * showShare. The strings are display text only.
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
        mViewHolder.rvSharingChannels.setLayoutManager(manager);
        mViewHolder.rvSharingChannels.setAdapter(adapter);
        BitMapUtils.getBitmap(mViewHolder.cardView, mContext);

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // A position past 4 throws IllegalStateException.
                switch (position) {
                    case 0:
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
     * Builds a ShareSDK one-key share with the item URL as its text and sets the platform only for
     * a non-null name. It is shown with MobSDK's context.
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
     * Populated by ShareStorePop$ViewHolder_ViewBinding through ButterKnife.bind.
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
        @BindView(R.id.card_view)
        CardView cardView;


        ViewHolder(View view) {
            // The Unbinder is dropped, so nothing here unbinds these fields.
            ButterKnife.bind(this, view);
        }

    }


}
