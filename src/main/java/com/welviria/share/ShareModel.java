/*
 * Exposes sharing actions to React Native JavaScript under the module name ShareModel. share reads
 * a map sent from JS, fills CardItem objects and, on the UI queue thread, opens one of five popups
 * chosen by urlType; the product popup is kept in a field so a later isSelectSuccess call can pass
 * a result back to it. Link shares hand the URL to ShareUtils or SysShareUtil. Image shares copy
 * the image into the app's files directory and share a Uri for the copy with a given app package.
 * getMediaUriFromPath looks an image up in the media store by file name.
 */
package com.welviria.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.welviria.share.bean.CardItem;
import com.welviria.share.pop.ShareInviteFansPop;
import com.welviria.share.pop.ShareInviteYoupikkerPop;
import com.welviria.share.pop.SharePop;
import com.welviria.share.pop.ShareSelectionsPop;
import com.welviria.share.pop.ShareStorePop;
import com.welviria.utils.FileUtils;
import com.welviria.utils.ShareUtils;
import com.welviria.utils.SysShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the context given at construction and uses it on each call to reach the current Activity
 * and the UI queue thread.
 */
public class ShareModel extends ReactContextBaseJavaModule {
    public static final String TAG = "ShareModel";

    private ReactApplicationContext reactApplicationContext;

    public ShareModel(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, so every JS call site depends on it.
        return "ShareModel";
    }

    /**
     * Set only by share for urlType 1 or 2 and replaced on each such call; isSelectSuccess needs
     * it to be non-null.
     */
    private SharePop sharePop;

    @ReactMethod
    public void share(ReadableMap readableMap) {
        // The Activity is read once on the calling thread and captured by the UI runnables below.
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        Log.d(TAG, "share: " + readableMap.toString());
        final int urlType = readableMap.getInt("urlType");
        final String url = readableMap.getString("url");
        // url and avatar are read for every urlType before the branch, although type 6 uses only
        // url.
        final String avatar = readableMap.getString("avatar");
        // Types 1 and 2 share one branch and pass urlType on to the popup; any value outside 1 to
        // 6 matches no case, and nothing is shown.
        switch (urlType) {
            case 1:
            case 2: {
                final double memberLevel = readableMap.getDouble("memberLevel");
                Log.d(TAG, "share: 用户级别" + memberLevel);
                final ReadableArray array = readableMap.getArray("imgList");
                // Each image entry becomes one card, so an empty imgList gives an empty card list.
                final ArrayList<Object> cards = array.toArrayList();
                final List<CardItem> cardArray = new ArrayList();
                final String productName = readableMap.getString("productName");
                final double price = readableMap.getDouble("price");
                final double specialPrice = readableMap.getDouble("specialPrice");
                final double shopCommission = readableMap.getDouble("shopCommission");
                final boolean isSelect = readableMap.getBoolean("isSelect");
                //支付连接
                final String checkoutUrl = readableMap.getString("checkoutUrl");
                ///是否展示发送信息给客户按钮
                final boolean checkoutShowMessagerBtn = readableMap.getBoolean("checkoutShowMessagerBtn");

                for (int i = 0; i < cards.size(); i++) {
                    CardItem cardItem = new CardItem();
                    // Only the first card starts selected; all cards carry the same product, price
                    // and link data and differ only in picStr.
                    if (i == 0) {
                        cardItem.setSelect(true);
                    } else {
                        cardItem.setSelect(false);
                    }
                    cardItem.setCheckoutUrl(checkoutUrl);
                    cardItem.setUrl(url);
                    cardItem.setAvatar(avatar);
                    cardItem.setPrice(price);
                    cardItem.setProductName(productName);
                    cardItem.setSpecialPrice(specialPrice);
                    cardItem.setPicStr(String.valueOf(cards.get(i)));
                    cardArray.add(cardItem);
                }
                Log.d(TAG, "share: " + cardArray.toString());
                // The popup is built and shown on the UI queue thread, so sharePop is assigned
                // there after share has returned; an isSelectSuccess call that arrives before this
                // runnable runs still sees the earlier value.
                reactApplicationContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        sharePop = new SharePop(currentActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        sharePop.setData(cardArray, memberLevel, shopCommission, urlType, isSelect, reactApplicationContext,checkoutShowMessagerBtn);
                        sharePop.showPopupWindow();
                    }
                });
                break;
            }
            // Type 3 builds a single card from invite code, full name, avatar and url, and reads
            // no image.
            case 3: {
                final String code = readableMap.getString("inviteCode");
                final String name = readableMap.getString("fullName");
                final CardItem cardItem = new CardItem();
                cardItem.setName(name);
                cardItem.setInviteCode(code);
                cardItem.setAvatar(avatar);
                cardItem.setUrl(url);
                reactApplicationContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareInviteYoupikkerPop shareInviteYoupikkerPop = new ShareInviteYoupikkerPop(currentActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        shareInviteYoupikkerPop.setData(cardItem);
                        shareInviteYoupikkerPop.showPopupWindow();
                    }
                });
                break;
            }
            // Type 4 is type 3 plus the two coupon amounts, which go to the popup as separate
            // arguments rather than on the card.
            case 4: {
                final String code = readableMap.getString("inviteCode");
                final String name = readableMap.getString("fullName");
                final double couponFee = readableMap.getDouble("couponFee");
                final double couponLoginFee = readableMap.getDouble("couponLoginFee");
                final CardItem cardItem = new CardItem();
                cardItem.setName(name);
                cardItem.setInviteCode(code);
                cardItem.setAvatar(avatar);
                cardItem.setUrl(url);
                reactApplicationContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareInviteFansPop shareInviteFansPop = new ShareInviteFansPop(currentActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        shareInviteFansPop.setData(cardItem, couponFee, couponLoginFee);
                        shareInviteFansPop.showPopupWindow();
                    }
                });

                break;
            }
            case 5: {
                final double price = readableMap.getDouble("price");
                final String name = readableMap.getString("fullName");
                final String code = readableMap.getString("inviteCode");
                final double specialPrice = readableMap.getDouble("specialPrice");
                final ReadableArray array = readableMap.getArray("imgList");
                final ArrayList<Object> imgList = array.toArrayList();
                final CardItem cardItem = new CardItem();
                cardItem.setUrl(url);
                cardItem.setPrice(price);
                cardItem.setAvatar(avatar);
                cardItem.setName(name);
                cardItem.setInviteCode(code);
                cardItem.setSpecialPrice(specialPrice);
                // Only the first image is used, and imgList must hold at least one entry here or
                // get(0) throws.
                cardItem.setPicStr(String.valueOf(imgList.get(0)));
                reactApplicationContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareSelectionsPop shareSelectionsPop = new ShareSelectionsPop(currentActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        shareSelectionsPop.setData(cardItem);
                        shareSelectionsPop.showPopupWindow();
                    }
                });
                break;
            }
            case 6: {
                //店铺分享
                final CardItem cardItem = new CardItem();
                // Only the url is put on the card.
                cardItem.setUrl(url);
                reactApplicationContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareStorePop shareStorePop = new ShareStorePop(currentActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        shareStorePop.setData(cardItem);
                        shareStorePop.showPopupWindow();
                    }
                });
                break;
            }
        }

    }

    @ReactMethod
    public void isSelectSuccess(ReadableMap readableMap) {
        final boolean isSuccess = readableMap.getBoolean("isSuccess");
        Log.d(TAG, "isSelectSuccess: " + isSuccess);
        // Needs an earlier type 1 or 2 share to have created sharePop; the flag goes to the most
        // recently created one.
        sharePop.checkSet(isSuccess);
    }


    @ReactMethod
    public void ShareSys(final String url) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        // The URL is shared as text through SysShareUtil, along with a fixed label string.
        SysShareUtil.shareText(currentActivity, url, "Event Sharing");
    }

    @ReactMethod
    public void ShareLinkToFacebook(final String url) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        // The callback only logs success, cancel or error; no result is sent back to JS.
        ShareUtils.INSTANCE.shareFaceBookLInk(currentActivity, url, new FacebookCallback() {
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
    }

    @ReactMethod
    public void ShareLinkToMessenger(final String url) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        // Unlike the image shares, the URL goes straight to ShareUtils with no file step.
        ShareUtils.INSTANCE.shareFacebookMessengerIntent(currentActivity, url);
    }

    @ReactMethod
    public void ShareImageFileToMessenger(final String img) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        Log.d(TAG, "ShareImageFileToMessenger: " + img);
        // The incoming string is parsed as a Uri, and only its path part is used as the copy
        // source.
        Uri uri = Uri.parse(img);
        String pathFile = uri.getPath();
        // Every image share writes the same temp.jpg in the app's files directory, so each call
        // overwrites the previous copy.
        String tempPath = currentActivity.getFilesDir() + "/" + "temp.jpg";
        FileUtils.CopySdcardFile(pathFile, tempPath);
        // The shared Uri points to the copy, not the original, and the last argument names the
        // package of the app that receives it.
        Uri fileUri = FileUtils.getUriForFile(currentActivity, new File(tempPath));
        SysShareUtil.shareChannelImage(currentActivity, fileUri, "com.facebook.orca");
    }

    /**
     * Same copy-and-share steps as ShareImageFileToMessenger, with a different target package.
     */
    @ReactMethod
    public void ShareImageFileToLine(final String img) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        Log.d(TAG, "ShareImageFileToLine: " + img);
        Uri uri = Uri.parse(img);
        String pathFile = uri.getPath();
        String tempPath = currentActivity.getFilesDir() + "/" + "temp.jpg";
        FileUtils.CopySdcardFile(pathFile, tempPath);
        Uri fileUri = FileUtils.getUriForFile(currentActivity, new File(tempPath));
        SysShareUtil.shareChannelImage(currentActivity, fileUri, "jp.naver.line.android");
    }

    /**
     * Same copy-and-share steps as ShareImageFileToMessenger, with a different target package.
     */
    @ReactMethod
    public void ShareImageFileToWhatsApp(final String img) {
        Activity currentActivity = reactApplicationContext.getCurrentActivity();
        Log.d(TAG, "ShareImageFileToWhatsApp: " + img);
        Uri uri = Uri.parse(img);
        String pathFile = uri.getPath();
        String tempPath = currentActivity.getFilesDir() + "/" + "temp.jpg";
        FileUtils.CopySdcardFile(pathFile, tempPath);
        Uri fileUri = FileUtils.getUriForFile(currentActivity, new File(tempPath));
        SysShareUtil.shareChannelImage(currentActivity, fileUri, "com.whatsapp");
    }

    /**
     * 根据文件路径获取Content类型的Uri
     *
     * @param context 上下文对象
     * @param path    路径
     * @return Uri
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Only external image media is searched, matching on display name alone, so an image with
        // the same name in another folder can match, and the first row wins.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Everything after the last slash is the name, so /sdcard/DCIM/a.jpg gives a.jpg; a path
        // with no slash is used whole, since lastIndexOf returns -1.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // 按文件名查询 selection DISPLAY_NAME= ?
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{fileName},
                null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            // Appending the row id to the images collection Uri gives that item's content Uri; the
            // annotation silences the lint warning that getColumnIndex can return -1.
            @SuppressLint("Range") long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = ContentUris.withAppendedId(mediaUri, id);
        }

        cursor.close();
        // Null when no image has that name.
        return uri;
    }

}
