/*
 * Feeds a ViewPager with one inflated card page per CardItem in the list it is given.
 * instantiateItem picks a layout from urlType, adds the page to the container and fills it through
 * bind, which loads images with Glide and derives a discount percentage. Each page view is its own
 * key, so destroyItem removes that same view. getItemPosition always answers POSITION_NONE, so a
 * data-set change rebuilds every page from the list.
 */
package com.welviria.share.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welviria.R;
import com.welviria.share.bean.CardItem;

import java.util.List;

/**
 * CardPagerAdapter for viewPager
 */
public class CardPagerAdapter extends PagerAdapter {
    private static final String TAG = "CardPagerAdapter";
    private List<CardItem> mData;
    /**
     * A value of 1 selects item_rv_gallery; any other value selects item_rv_gift_gallery.
     */
    private int urlType;

    public CardPagerAdapter(List<CardItem> mData,int urlType) {
        this.mData = mData;
        this.urlType = urlType;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem: "+position);
        View view ;
        if(urlType==1){
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_rv_gallery, container, false);
        }else{
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_rv_gift_gallery, container, false);
        }
        // The adapter must attach the page itself; the ViewPager only keeps the returned key.
        container.addView(view);
        bind(mData.get(position), view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void bind(CardItem item, View view) {
        ImageView product = view.findViewById(R.id.iv_product);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        TextView productName = view.findViewById(R.id.tv_products_name);
        TextView price = view.findViewById(R.id.tv_price);
        TextView discount = view.findViewById(R.id.tv_discount);
        // The marker is shown only for items whose isSelect is true, otherwise removed from layout
        // with GONE.
        ImageView select = view.findViewById(R.id.iv_select);
        if (item.isSelect()){
            select.setVisibility(View.VISIBLE);
        }else {
            select.setVisibility(View.GONE);
        }
        Glide.with(view.getContext()).load(item.getPicStr()).into(product);
        Glide.with(view.getContext()).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
        productName.setText(item.getProductName());
        final double specialPrice = item.getSpecialPrice();
        // Uses Java's default double formatting after the baht prefix, so 80 displays as "฿
        // 80.0".
        price.setText("฿   " +specialPrice);
        final double listPrice = item.getPrice();
        // Example: special 80, price 100 gives (80 - 100) / 100 * 100 = -20, shown as "-20%". A
        // price of 0 has no discount, shown as "0%".
        double per = listPrice == 0 ? 0 : ((specialPrice - listPrice) / listPrice) * 100;
        // The int cast truncates toward zero, so -12.5 displays as "-12%".
        discount.setText((int)per+"%");

    }



    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, so changed fields such as isSelect are bound again.
        return POSITION_NONE;
    }
}
