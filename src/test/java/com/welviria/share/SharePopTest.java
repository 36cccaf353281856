/*
 * Covers the product share sheet for urlTypes 1 and 2. The sheet has a checkout mode and a normal
 * mode, switched by `iv_normal` and `iv_checkOut`. It also has an image pager with matching
 * indicator dots, a select switch that round-trips through JavaScript, and a card view rendered to
 * a bitmap. `product` builds the shared input, and the click, text and Intent helpers come from
 * `ShareModelTest`.
 */
package com.welviria.share;

import static com.welviria.RunningApp.js;
import static com.welviria.RunningApp.module;
import static com.welviria.share.ShareModelTest.assertFacebookShare;
import static com.welviria.share.ShareModelTest.assertSavedToGallery;
import static com.welviria.share.ShareModelTest.assertSent;
import static com.welviria.share.ShareModelTest.click;
import static com.welviria.share.ShareModelTest.clipboard;
import static com.welviria.share.ShareModelTest.sheet;
import static com.welviria.share.ShareModelTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.welviria.R;
import com.welviria.RunningApp;
import com.welviria.share.bean.CardItem;
import com.welviria.share.customview.AppShareView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePopTest {
    private static final String URL = "https://shop.example/p/7";
    private static final String CHECKOUT = "https://shop.example/checkout/7";
    private ShareModel share;

    @Before
    public void startApp() {
        RunningApp.start();
        share = module("ShareModel");
    }

    /**
     * Every product has three images, price 100, special price 80 and commission 12.5. Only the
     * url type, checkout URL and member level vary between tests.
     */
    private static ReadableMap product(int urlType, String checkoutUrl, double memberLevel) {
        return js("urlType", urlType, "url", URL, "avatar", "", "memberLevel", memberLevel,
                "imgList", Arguments.makeNativeArray(Arrays.asList("a.png", "b.png", "c.png")),
                "productName", "Tee", "price", 100.0, "specialPrice", 80.0, "shopCommission", 12.5,
                "isSelect", false, "checkoutUrl", checkoutUrl, "checkoutShowMessagerBtn", true);
    }

    @Test
    public void productSheetSharesTheCheckoutThenTheProductLink() {
        share.share(product(1, CHECKOUT, 1));
        View sheet = sheet();

        // With member level 1 the title carries the commission, and the add-to-selection row is
        // shown. The pager has one page per image.
        assertEquals("Share To Earn ฿12.5", text(sheet, R.id.tv_title));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_add).getVisibility());
        assertEquals(3, ((ViewPager) sheet.findViewById(R.id.viewPager)).getAdapter().getCount());
        // In checkout mode the rows, in order, copy the checkout URL, share it to Facebook, and
        // send it to Messenger.
        click(sheet, R.id.rv_checkout, 0);
        assertEquals(CHECKOUT, clipboard());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        click(sheet, R.id.rv_checkout, 1);
        assertFacebookShare(CHECKOUT);
        click(sheet, R.id.rv_checkout, 2);
        assertSent("com.facebook.orca", CHECKOUT);

        // Tapping normal mode hides the checkout row and shows the channel and tool rows, which
        // share the product URL instead.
        sheet.findViewById(R.id.iv_normal).performClick();
        assertEquals(View.GONE, sheet.findViewById(R.id.rv_checkout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rv_sharing_channels).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rv_other_tools).getVisibility());
        click(sheet, R.id.rv_other_tools, 1);
        assertEquals(URL, clipboard());
        // In this mode the copy tool sits at position 1 and its toast reads "Info copied" rather
        // than "Link copied".
        assertEquals("Info copied", ShadowToast.getTextOfLatestToast());
        click(sheet, R.id.rv_sharing_channels, 4);
        assertSent("com.whatsapp", URL);
        click(sheet, R.id.rv_other_tools, 3);
        // Saving the card first shows a "Download" toast, then inserts an image into the gallery.
        assertEquals("Download", ShadowToast.getTextOfLatestToast());
        assertSavedToGallery();
    }

    @Test
    public void pagingMovesTheSelectionAndTheDots() {
        share.share(product(1, CHECKOUT, 1));
        View sheet = sheet();
        ViewPager pager = sheet.findViewById(R.id.viewPager);

        pager.setCurrentItem(1);
        // ViewPager adds page views only once measured and laid out; the indicator list likewise
        // needs a layout before its holders exist.
        layOut(pager);
        RecyclerView dots = sheet.findViewById(R.id.rv_indicator);
        layOut(dots);

        // The dot for the current page, index 1, uses the black drawable and the others the grey
        // one.
        assertEquals(Arrays.asList(R.drawable.gery_point, R.drawable.black_point, R.drawable.gery_point), dots(dots));
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // ViewPager's child order need not match page order, so pages are sorted by their left
        // edge.
        pages.sort(Comparator.comparingInt(View::getLeft));
        assertEquals(View.GONE, pages.get(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, pages.get(1).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, pages.get(2).findViewById(R.id.iv_select).getVisibility());
        // The discount on each page is (100 - 80) / 100 = 20%.
        assertEquals("-20%", text(pages.get(1), R.id.tv_discount));
    }

    @Test
    public void withoutCheckoutUrlOnlyTheNormalRowsShow() {
        // An empty checkout URL and member level 0 hide the checkout parts, the commission title
        // and the add row.
        share.share(product(2, "", 0));
        View sheet = sheet();

        assertEquals(View.GONE, sheet.findViewById(R.id.v_checkout).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rv_checkout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rv_sharing_channels).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_add).getVisibility());
        // Here the copy tool is at position 0 of the tools row, not position 1 as in normal mode
        // after a toggle.
        click(sheet, R.id.rv_other_tools, 0);
        assertEquals(URL, clipboard());
        ViewPager pager = sheet.findViewById(R.id.viewPager);
        layOut(pager);
        // The first page's background must be a plain `ColorDrawable` of this value, or the cast
        // fails.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) pager.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void withoutImagesTheModesStillToggle() {
        // An empty image list still has to build a sheet whose mode toggles work.
        share.share(js("urlType", 1, "url", URL, "avatar", "", "memberLevel", 0.0, "imgList", Arguments.makeNativeArray(List.of()),
                "productName", "Tee", "price", 100.0, "specialPrice", 80.0, "shopCommission", 0.0,
                "isSelect", false, "checkoutUrl", CHECKOUT, "checkoutShowMessagerBtn", true));
        View sheet = sheet();

        sheet.findViewById(R.id.iv_normal).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rv_sharing_channels).getVisibility());
        sheet.findViewById(R.id.iv_checkOut).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rv_checkout).getVisibility());
    }

    @Test
    public void switchSendsSelectEventAndAFailedSelectTurnsItBack() {
        share.share(product(1, CHECKOUT, 1));
        View sheet = sheet();
        Switch add = sheet.findViewById(R.id.sw_add);
        // This list records each call the module makes into JavaScript, in order.
        List<List<Object>> toJs = RunningApp.context().getJSCalls();

        add.performClick();
        assertEquals(Arrays.asList("emit", "SelectEvent"), toJs.get(toJs.size() - 1).subList(0, 2));
        assertEquals(true, ((ReadableMap) toJs.get(toJs.size() - 1).get(2)).getBoolean("isSelect"));

        share.isSelectSuccess(js("isSuccess", true));
        // A successful select sends nothing further to JavaScript.
        assertEquals(1, toJs.size());
        share.isSelectSuccess(js("isSuccess", false));
        // A failed select unchecks the switch. That change reaches JavaScript as a second
        // `SelectEvent`, with isSelect false.
        assertEquals(false, add.isChecked());
        assertEquals(false, ((ReadableMap) toJs.get(1).get(2)).getBoolean("isSelect"));
    }

    @Test
    public void theSavedCardIsDrawnAtItsSize() {
        CardItem item = new CardItem();
        item.setProductName("Tee");
        item.setPrice(100.0);
        List<Bitmap> drawn = new ArrayList<>();
        // The callback receives the bitmap that `createBitmap` renders from the card.
        AppShareView card = new AppShareView(RunningApp.context(), new AppShareView.InnerBean(item), 1);
        card.setmCallback(drawn::add);
        card.createBitmap();

        assertEquals(280, drawn.get(0).getWidth());
        assertEquals(280, drawn.get(0).getHeight());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        // A fixed 1080 by 900 box gives every layout in these tests the same size.
        view.layout(0, 0, 1080, 900);
    }

    private static List<Integer> dots(RecyclerView dots) {
        Integer[] res = new Integer[dots.getAdapter().getItemCount()];
        for (int i = 0; i < res.length; i++) {
            ImageView point = dots.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_point);
            // Robolectric records which drawable resource each image was loaded from. That lets
            // the dots be compared with `R.drawable` ids.
            res[i] = shadowOf(point.getDrawable()).getCreatedFromResId();
        }
        return Arrays.asList(res);
    }
}
