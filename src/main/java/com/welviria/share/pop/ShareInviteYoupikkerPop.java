/*
 * Shows a blurred popup, aligned to the bottom, for sharing an invite card with the user's name,
 * invite code and round avatar. It also shows a row of share channels and a row of other tools.
 * onCreateContentView inflates the layout and builds the ViewHolder, and the constructor already
 * depends on that holder. setData then fills the card and builds both horizontal lists. Every
 * click handler reads the URL from the CardItem stored by setData, so setData must run with a
 * non-null card before any list exists or responds.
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

/**
 * @describe：邀请页面分享邀请码和链接
 */
public class ShareInviteYoupikkerPop extends BasePopupWindow {
    public static final String TAG = "SharePop";
    /**
     * The Activity is used for resources, the clipboard service, Glide loading and starting the
     * SMS activity.
     */
    private Activity mContext;
    /**
     * onCreateContentView sets this field, and every method here that touches a view reaches it
     * through this holder.
     */
    private ViewHolder viewHolder;
    /**
     * This is the last non-null card passed to setData. Its URL is the text that every copy and
     * share action sends.
     */
    private CardItem mCardItem;

    public ShareInviteYoupikkerPop(Activity context, int width, int height) {
        super(context, width, height);
        Log.d(TAG, "SharePop: 构造方法先走");
        this.mContext = context;
        setBlurBackgroundEnable(true);//设置为毛玻璃，实现模糊效果
        setAlignBackground(false);
        setAllowDismissWhenTouchOutside(true);//设置在touch外面的时候，是否允许dismiss
        setPopupGravity(Gravity.BOTTOM);
        // This line needs viewHolder to be set, and only onCreateContentView sets it, so that
        // method must have run by the time the super constructor returns.
        viewHolder.ivClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * 此方法只是创建contentView，到这里contentView还并未依附到PopupWindow内
     */
    @Override
    public View onCreateContentView() {
        Log.d(TAG, "onCreateContentView 该方法先执行");
        View mContentView = createPopupById(R.layout.layout_share_invite_youpikker);
        // Binding here, before the view is attached, lets the constructor and setData reach the
        // views at once.
        viewHolder = new ViewHolder(mContentView);
        return mContentView;
    }

    public void setData(CardItem cardItem) {
        // A null card is ignored. The card, both lists and mCardItem keep their previous state, or
        // stay empty if no card was ever set.
        if (cardItem != null) {
            mCardItem = cardItem;
            initCardView(cardItem);
            // Each call builds both lists again with a fresh adapter, so calling setData twice
            // replaces the click handlers rather than stacking them.
            initShareChannels();
            initOtherTools();
        }
    }

    private void initCardView(CardItem cardItem) {
        viewHolder.tvName.setText(cardItem.getName());
        viewHolder.tvInviteCode.setText(cardItem.getInviteCode());
        // CircleCrop makes the loaded avatar round before Glide puts it into iv_avatar.
        Glide.with(mContext).load(cardItem.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.iv_avatar);
    }

    private void initOtherTools() {
        // The order of this list fixes the click positions: 0 copies the link, 1 copies info, 2
        // sends an SMS, 3 downloads and 4 shares elsewhere. The switch below must change with it.
        List<ToolsBean> toolsBeans = new ArrayList<>();
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_info, mContext.getResources().getString(R.string.copy_info)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_sms, mContext.getResources().getString(R.string.copy_sms)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_download, mContext.getResources().getString(R.string.download)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_more, mContext.getResources().getString(R.string.more)));
        CommonAdapter<ToolsBean> adapter = new CommonAdapter<ToolsBean>(mContext, R.layout.item_rv_other_tools, toolsBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // convert reads the captured list by position, so each row shows the icon and
                // label of the entry at the same index.
                holder.setImageResource(R.id.iv_tools, toolsBeans.get(position).getImgRes());
                holder.setText(R.id.tv_des, toolsBeans.get(position).getName());
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvOtherTools.setLayoutManager(linearLayoutManager);
        viewHolder.rvOtherTools.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                //复制粘贴板
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The switch has no default, and with five entries every position from 0 to 4 has
                // a case.
                switch (position) {
                    case 0://复制链接
                        // For example, tapping the first tile puts the card URL on the clipboard
                        // and then shows the link-copied toast.
                        clipboard.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 1://复制信息
                        clipboard.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.info_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 2://SMS
                        // smsto: carries no number, so the user picks the recipient, and sms_body
                        // prefills the text. If no app handles this intent, a toast says so.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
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
                    case 4://其他分享的地方
                        // Leaves the choice of target app to SysShareUtil, passing it the card URL
                        // and the text "Sharing".
                        SysShareUtil.shareText(mContext, mCardItem.getUrl(), "Sharing");
                        break;
                }
            }
        });
    }

    private void downLoad() {
        // The card view is drawn into a new bitmap. recycle runs as soon as the save call returns,
        // so nothing may use the bitmap after that call.
        Bitmap bitmap = BitMapUtils.getBitmap(viewHolder.cardView);
        ShareUtils.saveImageToGallery(mContext, bitmap);
        bitmap.recycle();
    }

    private void initShareChannels() {
        List<ChannelBean> list = new ArrayList<>();
        // The order of this list fixes the click positions: 0 Facebook, 1 Line, 2 Telegram, 3
        // Twitter and 4 WhatsApp. The switch below maps the same indices.
        list.add(new ChannelBean(R.mipmap.icon_facebook, "facebook"));
        list.add(new ChannelBean(R.mipmap.icon_line, "line"));
        list.add(new ChannelBean(R.mipmap.icon_telegram, "telegram"));
        list.add(new ChannelBean(R.mipmap.icon_twitter, "twitter"));
        list.add(new ChannelBean(R.mipmap.icon_whatsapp, "whatsapp"));
        CommonAdapter<ChannelBean> adapter = new CommonAdapter<ChannelBean>(mContext, R.layout.item_rv_sharing_channels, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_channel, list.get(position).getImgRes());
                holder.setText(R.id.tv_channels_name, list.get(position).getName());
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvSharingChannels.setLayoutManager(linearLayoutManager);
        viewHolder.rvSharingChannels.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                switch (position) {
                    case 0:
                        // Facebook goes through ShareUtils with the card URL as the link. Each
                        // result of the callback is only logged.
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
                        // Line, Telegram, Twitter and WhatsApp all go through showShare, which
                        // differs only in the platform name it is given.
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
                        // A position past the five entries throws, so adding a channel to the list
                        // without a matching case crashes when it is tapped.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    private void shareFaceBookImg() {
        // The snapshot is freed in each of the three callbacks, so it stays alive until Facebook
        // reports success, cancellation or an error.
        Bitmap bitmap = BitMapUtils.getBitmap(viewHolder.cardView);
        ShareUtils.INSTANCE.shareFaceBookBitMap(bitmap, mContext, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "onSuccess: ");
                bitmap.recycle();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ");
                bitmap.recycle();
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(TAG, "onError: ");
                bitmap.recycle();
            }
        });
    }

    private void showShare(String platform) {
        // Each click builds a new OnekeyShare. A non-null name sets the target platform, and the
        // shared text is always the card URL.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setText(mCardItem.getUrl());
        // The dialog opens with the context held by MobSDK rather than with mContext.
        oks.show(MobSDK.getContext());
    }

    /**
     * Holds the views of the popup layout. The generated ViewHolder_ViewBinding class fills them
     * when the constructor calls ButterKnife.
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
        @BindView(R.id.tv_invite_code)
        TextView tvInviteCode;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.card_view)
        CardView cardView;

        ViewHolder(View view) {
            // Fills every @BindView field from the given root, and fails at this point if an ID is
            // missing or its view has another type.
            ButterKnife.bind(this, view);
        }
    }
}
