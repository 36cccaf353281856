/*
 * Bottom-anchored popup that shows an invite card (name, invite code, circle-cropped avatar and
 * two reward amounts) with two horizontal rows of actions for passing on the card's URL. During
 * construction, onCreateContentView inflates the layout and binds the ViewHolder. setData then
 * fills the card, stores the CardItem whose URL every click reads, and builds both rows. Before
 * setData receives a non-null item, the rows have no adapter. The first row sends the URL to
 * Facebook through ShareUtils, or to Line, Telegram, Twitter or WhatsApp through OnekeyShare. The
 * second row copies it, opens an SMS app, saves a picture of the card, or uses the system share
 * sheet.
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

public class ShareInviteFansPop extends BasePopupWindow {
    /**
     * 上下文
     */
    private Activity mContext;

    /**
     * 视图层
     */
    private ViewHolder viewHolder;
    /**
     * 分享的数据
     */
    private CardItem mCardItem;
    public static final String TAG = "SharePop";


    /**
     * @param context
     * @param width
     * @param height
     *
     */
    public ShareInviteFansPop(Activity context, int width, int height) {
        // The superclass constructor is relied on to call onCreateContentView, so viewHolder is
        // already set when the close listener is attached below. viewHolder has no field
        // initializer; adding one such as = null would reset it after super returns and break the
        // line below.
        super(context, width, height);
        Log.d(TAG, "SharePop: 构造方法先走");
        mContext = context;
        setBlurBackgroundEnable(true);
        setAlignBackground(false);
        setAllowDismissWhenTouchOutside(true);
        setPopupGravity(Gravity.BOTTOM);
        // Closing only dismisses the popup. mCardItem and both row adapters are kept for the next
        // time it is shown.
        viewHolder.ivClose.setOnClickListener(v -> dismiss());
    }

    /**
     * 创建弹窗视图
     * @return
     */
    @Override
    public View onCreateContentView() {
        Log.d(TAG, "onCreateContentView 该方法先执行");
        // The holder is created here because this method runs inside super(...), before the
        // constructor body reads viewHolder.
        View view = createPopupById(R.layout.layout_share_invite_fans);
        viewHolder = new ViewHolder(view);
        return view;
    }

    /**
     * 设置分享的数据
     *
     * @param cardItem
     */
    public void setData(CardItem cardItem, double couponFee, double couponLoginFee) {
        //展示当前返佣的price
        viewHolder.tvMoney.setText("฿" + (int) couponFee);
        //如果下载app登录就可以获得feel
        viewHolder.tvCouponLoginFee.setText("฿" + (int) couponLoginFee + " "
                + mContext.getResources().getString(R.string.given_after_app_download));
        // The int casts above truncate, so 12.9 is shown as ฿12. The amounts are written even when
        // cardItem is null. A null item leaves mCardItem and both rows as an earlier call left
        // them. mCardItem is stored before the rows are built because every click handler reads
        // it.
        if (cardItem != null) {
            //分享的数据
            this.mCardItem = cardItem;
            //分享cardView
            initCardView(cardItem);
            //第三方分享
            initShareChannels();
            //其他分享
            initOtherTools();
        }
    }

    /**
     * 初始化cardView
     *
     * @param cardItem
     */
    private void initCardView(CardItem cardItem) {
        viewHolder.tvName.setText(cardItem.getName());
        viewHolder.tvInviteCode.setText(cardItem.getInviteCode());
        // Glide loads the avatar asynchronously, tied to the Activity passed as mContext, and
        // crops it to a circle before it is set on iv_avatar.
        Glide.with(mContext).load(cardItem.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.iv_avatar);
    }

    private void initOtherTools() {
        // A new list and adapter are built on every setData call with a non-null item, replacing
        // the previous adapter. The order of this list fixes the positions the click switch below
        // relies on, so inserting or reordering an entry means renumbering those cases.
        List<ToolsBean> toolsBeans = new ArrayList<>();
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_info, mContext.getResources().getString(R.string.copy_info)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_sms, mContext.getResources().getString(R.string.copy_sms)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_download, mContext.getResources().getString(R.string.download)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_more, mContext.getResources().getString(R.string.more)));
        CommonAdapter<ToolsBean> commonAdapter = new CommonAdapter<ToolsBean>(mContext, R.layout.item_rv_other_tools, toolsBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // convert reads the captured list by adapter position, so the row shows exactly
                // these five entries in this order.
                holder.setImageResource(R.id.iv_tools, toolsBeans.get(position).getImgRes());
                holder.setText(R.id.tv_des, toolsBeans.get(position).getName());
            }
        };
        // Horizontal layout puts the five tools side by side in a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvOtherTools.setLayoutManager(layoutManager);
        viewHolder.rvOtherTools.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clipboard service is looked up again on every tap. Copy link and copy info
                // both place mCardItem's URL on the clipboard; only their toast text differs.
                ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                switch (position) {
                    case 0://copy link
                        manager.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 1://copy info
                        manager.setText(mCardItem.getUrl());
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.info_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 2://sms
                        // ACTION_SENDTO with a bare smsto: URI opens a message screen with no
                        // recipient, and the URL goes in as the sms_body extra. If no app can
                        // handle it, startActivity throws ActivityNotFoundException, and a toast
                        // is shown instead of crashing.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        intent.putExtra("sms_body", mCardItem.getUrl());
                        try {
                            mContext.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Please Install an SMS app", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3://download
                        // Saves a picture of the card as it currently looks, reflecting whatever
                        // initCardView last put into it.
                        downLoad();
                        break;
                    case 4://more
                        // Passes the URL to SysShareUtil with the title Sharing, which is separate
                        // from the per-platform OnekeyShare path in the other row.
                        SysShareUtil.shareText(mContext, mCardItem.getUrl(), "Sharing");
                        break;
                }
            }
        });
    }

    /**
     * 下载图片到本地
     */
    private void downLoad() {
        //将view视图转成bitmap
        Bitmap bitmap = BitMapUtils.getBitmap(viewHolder.cardView);

        //将bitmap存储到本地
        ShareUtils.saveImageToGallery(mContext, bitmap);

        //回收bitmap内存
        bitmap.recycle();
    }

    /**
     * 初始化分享渠道
     */
    private void initShareChannels() {
        // Channel labels are fixed English strings, not string resources. As with the tools row,
        // the list order must match the position cases in the switch below.
        List<ChannelBean> channelBeans = new ArrayList<>();
        channelBeans.add(new ChannelBean(R.mipmap.icon_facebook, "facebook"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_line, "line"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_telegram, "telegram"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_twitter, "twitter"));
        channelBeans.add(new ChannelBean(R.mipmap.icon_whatsapp, "whatsapp"));
        CommonAdapter<ChannelBean> commonAdapter = new CommonAdapter<ChannelBean>(mContext, R.layout.item_rv_sharing_channels, channelBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_channel, channelBeans.get(position).getImgRes());
                holder.setText(R.id.tv_channels_name, channelBeans.get(position).getName());
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        viewHolder.rvSharingChannels.setLayoutManager(layoutManager);
        viewHolder.rvSharingChannels.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //根据不同的条目 分享资源
                switch (position) {
                    case 0: // facebook
                        // Facebook gets only the link through ShareUtils, and its callback just
                        // logs the outcome without telling the user.
                        ShareUtils.INSTANCE.shareFaceBookLInk(mContext, mCardItem.getUrl(), new FacebookCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d(TAG, "onSuccess: ");
                            }

                            @Override
                            public void onCancel() {
                                Log.d(TAG, "onCancel: ");
                            }

                            @Override
                            public void onError(FacebookException error) {
                                Log.d(TAG, "onError: ");
                            }
                        });
                        break;
                    case 1: //line
                        // The other four channels all go through showShare; only the platform name
                        // passed in differs.
                        showShare(Line.NAME);
                        break;
                    case 2://telegram
                        showShare(Telegram.NAME);
                        break;
                    case 3://twitter
                        showShare(Twitter.NAME);
                        break;
                    case 4://whatsapp
                        showShare(WhatsApp.NAME);
                        break;
                    default:
                        // Only reached if the list above gains a sixth entry without a matching
                        // case. With five items, position runs from 0 to 4.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    /**
     * 将cardView转成图片分享到Facebook
     */
    private void shareFaceBookImg() {
        Bitmap bitmap = BitMapUtils.getBitmap(viewHolder.cardView);
        ShareUtils.INSTANCE.shareFaceBookBitMap(bitmap, mContext, new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "onSuccess: ");
                bitmap.recycle();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ");
                bitmap.recycle();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError: ");
                bitmap.recycle();
            }
        });
    }

    /**
     * 使用第三方库分享链接
     *
     * @param platform
     */
    private void showShare(String platform) {
        // A fresh OnekeyShare is built on each call, so no settings carry over between shares. A
        // null platform skips setPlatform, and only the URL is set as text.
        OnekeyShare oks = new OnekeyShare();
        //若platform不为null，则分享设置分享的平台
        if (null != platform)
            oks.setPlatform(platform);
        oks.setText(mCardItem.getUrl());
        // show is given MobSDK's own context, not mContext.
        oks.show(MobSDK.getContext());
    }

    /**
     * Holds the popup layout's views. Every id in these annotations must also be one that
     * ShareInviteFansPop$ViewHolder_ViewBinding looks up, because that class is what fills these
     * fields.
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
        //商品的价格
        @BindView(R.id.tv_money)
        TextView tvMoney;
        //下载app 登录送 xx元
        @BindView(R.id.tv_coupon_login_fee)
        TextView tvCouponLoginFee;

        ViewHolder(View view) {
            // ButterKnife.bind finds the binding class by this holder's name and runs its
            // constructor. The Unbinder it returns is not kept, so these fields stay bound for the
            // popup's lifetime.
            ButterKnife.bind(this, view);
        }
    }
}
