/*
 * Builds an unattached card view from one CardItem and renders it into a Bitmap for a
 * caller-supplied callback. The constructor chooses a layout from urlType, gives the view a fixed
 * default size when it has none, then binds the product, avatar, name, price and discount.
 * createBitmap forces a measure and layout at the layout-params size, draws the view onto an
 * ARGB_8888 canvas and passes the bitmap to the callback. setmCallback has to be called before
 * createBitmap, or the bitmap is created and dropped.
 */
package com.welviria.share.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welviria.R;
import com.welviria.share.bean.CardItem;

public class AppShareView extends FrameLayout {

    /**
     * Default size used only when the view has no layout params; field initializers run before the
     * constructor body, so init already sees 280.
     */
    int width = 280;
    int height = 280;
    private int mUrlType;

    public AppShareView(Context context, InnerBean data,int urlType) {
        super(context);
        // Must be set before init, which reads it to choose the layout.
        mUrlType = urlType;
        init(context);
        inflate(data);
    }

    private void init(Context context) {
        if(mUrlType==1){
            LayoutInflater.from(context).inflate(R.layout.item_rv_gallery, this, true);
        }else{
            LayoutInflater.from(context).inflate(R.layout.item_rv_gift_gallery, this, true);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A freshly constructed view has no parent, so this falls back to 280 by 280.
        if (layoutParams == null){
            layoutParams = new ConstraintLayout.LayoutParams(width,height);
        }
        setLayoutParams(layoutParams);
    }

    private void inflate(InnerBean item) {
        bind(item.cardItem);
    }

    private void bind(CardItem item) {
        ImageView product = findViewById(R.id.iv_product);
        ImageView avatar = findViewById(R.id.iv_avatar);
        TextView productName = findViewById(R.id.tv_products_name);
        TextView price = findViewById(R.id.tv_price);
        TextView discount = findViewById(R.id.tv_discount);

        Glide.with(getContext()).load(item.getPicStr()).into(product);
        Glide.with(getContext()).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
        productName.setText(item.getProductName());
        final double specialPrice = item.getSpecialPrice();
        // Unlike the pager adapter, no currency prefix: 80 displays as "80.0".
        price.setText(String.valueOf(specialPrice));
        final double listPrice = item.getPrice();
        // Example: special 90, price 120 gives (90 - 120) / 120 * 100 = -25, shown as "-25%".
        double per = listPrice == 0 ? 0 : ((specialPrice - listPrice) / listPrice) * 100;
        discount.setText((int)per+"%");
    }

    public static class InnerBean{
        public InnerBean(CardItem cardItem) {
            this.cardItem = cardItem;
        }

        public CardItem cardItem;
    }

    private CallBack mCallback;

    public void createBitmap() {
        // EXACTLY specs force the measured size to the layout-params size, for example 280 by 280,
        // since the view is never laid out by a parent.
        measure(MeasureSpec.makeMeasureSpec(getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
        this.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // getWidth and getHeight reflect the layout call just made; a zero size makes
        // Bitmap.createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        if (mCallback != null) mCallback.onCreate(bitmap);
    }

    public void setmCallback(CallBack mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Called synchronously on the thread that ran createBitmap, with the freshly drawn bitmap.
     */
    public interface CallBack {
        void onCreate(Bitmap bitmap);
    }
}
