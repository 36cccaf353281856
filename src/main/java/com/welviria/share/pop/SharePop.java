/*
 * Shows a bottom popup that shares a link taken from the first supplied card, switching between
 * that card's checkout URL and its plain URL. onCreateContentView inflates the layout and binds
 * the ViewHolder, and the constructor relies on that holder when it sets the popup style and the
 * close button. setData then fills the header, the switch, the card pager, the page dots and the
 * share rows. The link actions read currentUrl, which setData and updateCheck keep in step with
 * isCheckOut. Page swipes rebuild the dot list and the cards' selected flags.
 */
package com.welviria.share.pop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.line.Line;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lvr.library.adapter.CommonAdapter;
import com.lvr.library.holder.BaseViewHolder;
import com.mob.MobSDK;
import com.welviria.R;
import com.welviria.share.adapter.CardPagerAdapter;
import com.welviria.share.bean.CardItem;
import com.welviria.share.bean.ChannelBean;
import com.welviria.share.bean.ToolsBean;
import com.welviria.share.customview.AppShareView;
import com.welviria.utils.ShareUtils;
import com.welviria.utils.SysShareUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom popup for sharing the first card's checkout or normal URL. It also holds a card gallery,
 * page dots and a switch whose changes go to JS as SelectEvent. The share rows read mCardItems and
 * currentUrl, so they exist only once setData has supplied cards; without cards the mode toggles
 * only switch the rows.
 */
public class SharePop extends BasePopupWindow {
    public static final String TAG = "SharePop";
    /**
     * The hosting Activity. It is used for the clipboard, string resources, toasts and starting
     * share intents.
     */
    private Activity mContext;
    CardPagerAdapter mCardAdapter;
    private List<CardItem> mCardItems;
    private CommonAdapter<Integer> mIndicatorAdapter;
    /**
     * Holds one entry per card: 0 for the current page and 1 for every other page. The indicator
     * adapter's convert reads it.
     */
    private List<Integer> mImageRes;
    private ViewHolder viewHolder;
    private double mMemberLevel;
    /**
     * true means checkout mode and false means normal mode. It drives updateCheck's styling and
     * decides which URL of the first card goes into currentUrl.
     */
    private boolean isCheckOut = true;
    /**
     * Stored by setData for AppShareView in createBitmap. initGallery gets the same value through
     * its own argument.
     */
    private int mUrlType;
    /**
     * The link that every copy and share action sends. Only the first card's URLs are ever put
     * here, never those of the card currently paged to.
     */
    private String currentUrl = "";

    public SharePop(Activity context, int width, int height) {
        super(context, width, height);
        Log.d(TAG, "SharePop: 构造方法先走");
        mContext = context;
        setBlurBackgroundEnable(true);
        setAlignBackground(false);
        setAllowDismissWhenTouchOutside(true);
        setPopupGravity(Gravity.BOTTOM);

        // Reads viewHolder, so onCreateContentView must already have run during super(...) for
        // this line to work. Tapping the close icon just dismisses the popup.
        viewHolder.ivClose.setOnClickListener(view -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        Log.d(TAG, "onCreateContentView 该方法先执行");
        // Inflates layout_share and binds it into a new ViewHolder. Every other method reaches the
        // views through that viewHolder field.
        View view = createPopupById(R.layout.layout_share);
        viewHolder = new ViewHolder(view);

        return view;
    }

    /**
     * Fills the popup. A member level above zero shows the earn title, the subtitle and the add
     * row; zero or below hides them. Only a non-null, non-empty cardItems list builds the pager,
     * the dots and the share rows. Otherwise those stay empty and currentUrl keeps its previous
     * value.
     */
    public void setData(List<CardItem> cardItems, double mMemberLevel, double mAmount, int urlType, boolean addChecked, ReactApplicationContext reactContext, boolean hasMessage) {
        this.mMemberLevel = mMemberLevel;
                mUrlType = urlType;

                // Each mode toggle only sets isCheckOut and leaves restyling the rows and choosing
                // the URL to updateCheck.
                viewHolder.ivCheckOut.setOnClickListener(view -> {
                    isCheckOut = true;
                    updateCheck();
                });

                viewHolder.ivNormal.setOnClickListener(view -> {
                    isCheckOut = false;
                    updateCheck();
                });

                if (mMemberLevel>0){
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.llAdd.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tvTitle.setVisibility(View.GONE);
                    // The subtitle becomes INVISIBLE rather than GONE, so it keeps its space while
                    // the title collapses.
                    viewHolder.tvSubTitle.setVisibility(View.INVISIBLE);
                    viewHolder.llAdd.setVisibility(View.GONE);
                }
                // The starting state is applied before initswAdd attaches its listener, so this
                // initial value sends no SelectEvent.
                initswAdd(addChecked, reactContext);
                // mAmount is concatenated as a double, so an amount of 50 shows as ฿50.0.
                viewHolder.tvTitle.setText("Share To Earn ฿" + mAmount);
                if (cardItems != null && cardItems.size() > 0) {
                    mCardItems = cardItems;
                    // If the first card has no checkout URL, normal mode is forced and the
                    // checkout toggle is hidden. Because mCardItems is already assigned,
                    // updateCheck then sets currentUrl to that card's plain URL. If the card does
                    // have a checkout URL, currentUrl takes it directly.
                    if (TextUtils.isEmpty(mCardItems.get(0).getCheckoutUrl())) {
                        isCheckOut = false;
                        viewHolder.vCheckout.setVisibility(View.GONE);
                        updateCheck();
                    } else {
                        currentUrl = mCardItems.get(0).getCheckoutUrl();
                    }
                    // The pager and the dots size themselves from mCardItems, which is why they
                    // run only after it has been assigned.
                    initGallery(urlType);
                    initIndicator();

                    initCheckout(hasMessage);
                    initShareChannels();
                    initOtherTools();
                }

    }

    /**
     * Builds the checkout-mode row: copy link at 0, Facebook at 1, and Messenger at 2 only when
     * hasMessage is true. The click switch maps those positions, so the list order and the case
     * numbers must change together.
     */
    private void initCheckout(boolean hasMessage) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        channelBeans.add(new ChannelBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        channelBeans.add(new ChannelBean(R.mipmap.icon_facebook, "Facebook"));
        if (hasMessage) {
            channelBeans.add(new ChannelBean(R.mipmap.icon_fbmessenger, "Messenger"));
        }

        CommonAdapter<ChannelBean> commonAdapter = new CommonAdapter<ChannelBean>(mContext, R.layout.item_rv_sharing_channels, channelBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_channel, channelBeans.get(position).getImgRes());
                holder.setText(R.id.tv_channels_name, channelBeans.get(position).getName());
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rvCheckout.setLayoutManager(linearLayoutManager);
        viewHolder.rvCheckout.setAdapter(commonAdapter);

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                switch (position) {
                    case 0:
                        Log.d(TAG, "onItemClick: 复制的url" + currentUrl);
                        // Copies currentUrl, which is the first card's URL for the current mode,
                        // not the URL of the card on screen.
                        cm.setText(currentUrl);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        ShareUtils.INSTANCE.shareFaceBookLInk(mContext, currentUrl, new FacebookCallback() {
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
                    case 2:
                        shareFacebookMessengerIntent();
                        break;
                    default:
                        // Any position outside the rows built above throws. With hasMessage false,
                        // only positions 0 and 1 exist.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    /**
     * Makes the selected toggle red with light text and the other white with red text. Checkout
     * mode shows only the checkout row; normal mode shows the channel and tool rows. Last, it
     * points currentUrl at the first card's matching URL.
     */
    private void updateCheck() {
        if (isCheckOut) {
            viewHolder.ivCheckOut.setBackgroundResource(R.drawable.left_corners_red);
            viewHolder.ivCheckOut.setTextColor(Color.parseColor("#FEFFFF"));
            viewHolder.ivNormal.setBackgroundResource(R.drawable.right_corners_white);
            viewHolder.ivNormal.setTextColor(Color.parseColor("#F24A61"));
            viewHolder.rvCheckout.setVisibility(View.VISIBLE);
            viewHolder.llCheckout.setVisibility(View.VISIBLE);

            viewHolder.rvSharingChannels.setVisibility(View.GONE);
            viewHolder.rvOtherTools.setVisibility(View.GONE);
        } else {
            viewHolder.ivCheckOut.setBackgroundResource(R.drawable.left_corners_white);
            viewHolder.ivCheckOut.setTextColor(Color.parseColor("#F24A61"));
            viewHolder.ivNormal.setBackgroundResource(R.drawable.right_corners_red);
            viewHolder.ivNormal.setTextColor(Color.parseColor("#FEFFFF"));
            viewHolder.rvCheckout.setVisibility(View.GONE);
            viewHolder.llCheckout.setVisibility(View.GONE);

            viewHolder.rvSharingChannels.setVisibility(View.VISIBLE);
            viewHolder.rvOtherTools.setVisibility(View.VISIBLE);

        }

        // Before setData has supplied cards, only the styling changes and currentUrl is left as it
        // was.
        if (mCardItems == null) {
            return;
        }
        if (isCheckOut) {
            currentUrl = mCardItems.get(0).getCheckoutUrl();
        } else {
            currentUrl = mCardItems.get(0).getUrl();
        }
    }

    /**
     * Applies the starting state first and attaches the listener afterwards. Only later changes,
     * from the user or from checkSet, reach JS.
     */
    private void initswAdd(boolean addChecked, ReactApplicationContext reactApplicationContext) {
        if (addChecked) {
            viewHolder.swAdd.setChecked(true);
        } else {
            viewHolder.swAdd.setChecked(false);
        }
        viewHolder.swAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches put the same key with the new state, so JS receives isSelect as
                // true or false on every change.
                WritableMap params = Arguments.createMap();
                if (isChecked) {
                    params.putBoolean("isSelect", isChecked);
                    Log.d(TAG, "onCheckedChanged: 已选中");
                } else {
                    Log.d(TAG, "onCheckedChanged: 已取消");
                    params.putBoolean("isSelect", isChecked);
                }
                sendEvent(reactApplicationContext, "SelectEvent", params);

            }
        });
    }

    /**
     * Only a false argument does anything: it flips the switch, which fires the listener and sends
     * SelectEvent. For example, with the switch on, checkSet(false) turns it off and emits
     * isSelect false, while checkSet(true) leaves it alone.
     */
    public void checkSet(boolean check) {

        if (!check) {
            boolean value = viewHolder.swAdd.isChecked();
            viewHolder.swAdd.setChecked(!value);
        }


    }

    /**
     * Emits eventName with params through React Native's device event emitter, so JS listeners
     * registered under that name receive it.
     */
    public void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Pages the cards in mCardItems with CardPagerAdapter, where type is the urlType given to
     * setData. Three pages are kept alive on each side of the current one, and pages are spaced 18
     * pixels apart.
     */
    public void initGallery(int type) {
        mCardAdapter = new CardPagerAdapter(mCardItems,type);
        viewHolder.viewPager.setAdapter(mCardAdapter);
        viewHolder.viewPager.setOffscreenPageLimit(3);
        viewHolder.viewPager.setPageMargin(18);
        viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: " + position);

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
                // The dot list is refilled before notifyDataSetChanged, so the adapter redraws
                // from the new values. The cards' selected flags are updated after that.
                changeIndicator(position);
                mIndicatorAdapter.notifyDataSetChanged();
                updateSelectItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: " + state);
            }

        });
    }

    /**
     * Clears the selected flag on every card, then sets it on card i and redraws the pager. For
     * example, a swipe to page 2 leaves only the third card selected.
     */
    private void updateSelectItem(int i) {

        for (CardItem card : mCardItems) {
            card.setSelect(false);
        }

        CardItem cardItem = mCardItems.get(i);
        if (cardItem != null) {
            cardItem.setSelect(true);
        }

        mCardAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the dot list with page 0 marked and shows it as a horizontal row. It must run after
     * mCardItems is set, because changeIndicator sizes the list from it.
     */
    private void initIndicator() {
        mImageRes = new ArrayList<>();
        changeIndicator(0);

        mIndicatorAdapter = new CommonAdapter<Integer>(mContext, R.layout.item_rv_indicator, mImageRes) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // 0 marks the current page and gets the black dot; any other value gets the grey
                // one.
                if (mImageRes.get(position) == 0) {
                    holder.setImageResource(R.id.iv_point, R.drawable.black_point);
                } else {
                    holder.setImageResource(R.id.iv_point, R.drawable.gery_point);
                }
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rvIndicator.setLayoutManager(linearLayoutManager);
        viewHolder.rvIndicator.setAdapter(mIndicatorAdapter);

    }

    /**
     * Refills mImageRes in place with one entry per card: 0 at index i and 1 everywhere else. With
     * three cards and i = 1, the list becomes [1, 0, 1]. initIndicator creates the list before the
     * first call.
     */
    private void changeIndicator(int i) {
        if (mImageRes != null) {
            mImageRes.clear();
        }
        for (int j = 0; j < mCardItems.size(); j++) {
            if (j == i) {
                mImageRes.add(0);
            } else {
                mImageRes.add(1);
            }
        }
    }

    /**
     * Builds the normal-mode tool row in the order copy link, copy info, SMS, download, more. The
     * click switch below relies on that order.
     */
    private void initOtherTools() {
        List<ToolsBean> toolsBeans = new ArrayList<>();
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_link, mContext.getResources().getString(R.string.copy_link)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_copy_info, mContext.getResources().getString(R.string.copy_info)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_sms, mContext.getResources().getString(R.string.copy_sms)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_download, mContext.getResources().getString(R.string.download)));
        toolsBeans.add(new ToolsBean(R.mipmap.icon_more, mContext.getResources().getString(R.string.more)));

        CommonAdapter<ToolsBean> commonAdapter = new CommonAdapter<ToolsBean>(mContext, R.layout.item_rv_other_tools, toolsBeans) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_tools, toolsBeans.get(position).getImgRes());
                holder.setText(R.id.tv_des, toolsBeans.get(position).getName());
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rvOtherTools.setLayoutManager(linearLayoutManager);
        viewHolder.rvOtherTools.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                switch (position) {
                    case 0:
                        cm.setText(currentUrl);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.link_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // Copy info puts the same currentUrl on the clipboard as copy link; only
                        // the toast text differs.
                        cm.setText(currentUrl);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.info_copied), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // An smsto: URI with no number opens an SMS composer with the link as the
                        // body. If no app handles it, a toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                        intent.putExtra("sms_body", currentUrl);
                        try {
                            mContext.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(mContext, "Please Install an SMS app", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        // Download works on the card currently on screen, not on currentUrl.
                        downLoad();
                        break;
                    case 4:
                        // Hands currentUrl to the system share sheet through SysShareUtil.
                        SysShareUtil.shareText(mContext, currentUrl, "Sharing");
                        break;
                }
            }
        });

    }

    /**
     * Builds the normal-mode channel row. Facebook at 0 goes through ShareUtils; the other
     * channels go through showShare with the matching platform name. The list order and the cases
     * must match.
     */
    private void initShareChannels() {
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rvSharingChannels.setLayoutManager(linearLayoutManager);
        viewHolder.rvSharingChannels.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                List<String> shareImage = new ArrayList<>();
                for (CardItem card : mCardItems) {
                    shareImage.add(card.getPicStr());
                }
                switch (position) {
                    case 0:
                        ShareUtils.INSTANCE.shareFaceBookLInk(mContext, currentUrl, new FacebookCallback() {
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
                        // Any position other than the five rows built above throws.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    /**
     * Sends currentUrl as text through OnekeyShare and presets the platform only when one is
     * given. The share is shown with MobSDK.getContext() rather than the Activity.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setText(currentUrl);
        oks.show(MobSDK.getContext());
    }

    /**
     * Shares the current url with the Facebook Messenger app, or asks to install it when missing
     */
    private void shareFacebookMessengerIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        intent.setType("text/plain");
        // Limiting the intent to this package makes startActivity throw ActivityNotFoundException
        // when no matching app is installed, and the catch turns that into a toast.
        intent.setPackage("com.facebook.orca");
        try {
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(mContext, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
        }
    }

    private void shareLineIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(mContext, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The pager's pages come from mCardItems, so its current index picks the card shown on screen
     * for the image.
     */
    private void downLoad() {
        int currentItem = viewHolder.viewPager.getCurrentItem();
        CardItem cardItem = mCardItems.get(currentItem);
        createBitmap(cardItem);
    }

    /**
     * Renders the card through an AppShareView using mUrlType and receives the bitmap in a
     * callback. The callback shows a toast, saves the image to the gallery, and recycles the
     * bitmap right after the save call, so it must not be used after that.
     */
    public void createBitmap(CardItem mCardItem) {
        AppShareView.InnerBean mInnerBean = new AppShareView.InnerBean(mCardItem);
        AppShareView mAppShareView = new AppShareView(getContext(), mInnerBean,mUrlType);
        mAppShareView.setmCallback(bitmap -> {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.download),Toast.LENGTH_SHORT).show();
            ShareUtils.saveImageToGallery(mContext,bitmap);
            bitmap.recycle();
        });
        mAppShareView.createBitmap();
    }


    /**
     * Holds the popup's views. ButterKnife.bind fills every annotated field from the given view
     * through SharePop$ViewHolder_ViewBinding, and each annotated id must be present in the
     * inflated layout.
     */
    static class ViewHolder {
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.viewPager)
        ViewPager viewPager;
        @BindView(R.id.rv_indicator)
        RecyclerView rvIndicator;
        @BindView(R.id.rv_sharing_channels)
        RecyclerView rvSharingChannels;
        @BindView(R.id.rv_other_tools)
        RecyclerView rvOtherTools;
        @BindView(R.id.rv_checkout)
        RecyclerView rvCheckout;
        @BindView(R.id.sw_add)
        Switch swAdd;
        @BindView(R.id.clBottom)
        LinearLayout clBottom;
        @BindView(R.id.v_checkout)
        LinearLayout vCheckout;
        @BindView(R.id.ll_checkout)
        LinearLayout llCheckout;
        @BindView(R.id.ll_add)
        LinearLayout llAdd;
        /**
         * Bound as a TextView despite its prefix, so updateCheck can set both its background and
         * its text colour.
         */
        @BindView(R.id.iv_checkOut)
        TextView ivCheckOut;
        @BindView(R.id.iv_normal)
        TextView ivNormal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
