/*
 * Copies the views of the inflated share layout into the fields of a SharePop.ViewHolder, and
 * later releases them. The constructor looks up each id under source and casts it to its field's
 * type. unbind drops the holder reference and then nulls every field, so each binding is meant to
 * be unbound once.
 */
package com.welviria.share.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welviria.R;

public class SharePop$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. The constructor sets it and unbind nulls it, which is how a repeated
   * unbind is detected.
   */
  private SharePop.ViewHolder target;

  public SharePop$ViewHolder_ViewBinding(SharePop.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another type stops the binding with an
    // exception that names the field from the quoted text, so the layout must contain all fifteen
    // ids.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rvIndicator'", RecyclerView.class);
    target.rvSharingChannels = Utils.findRequiredViewAsType(source, R.id.rv_sharing_channels, "field 'rvSharingChannels'", RecyclerView.class);
    target.rvOtherTools = Utils.findRequiredViewAsType(source, R.id.rv_other_tools, "field 'rvOtherTools'", RecyclerView.class);
    target.rvCheckout = Utils.findRequiredViewAsType(source, R.id.rv_checkout, "field 'rvCheckout'", RecyclerView.class);
    target.swAdd = Utils.findRequiredViewAsType(source, R.id.sw_add, "field 'swAdd'", Switch.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", LinearLayout.class);
    target.vCheckout = Utils.findRequiredViewAsType(source, R.id.v_checkout, "field 'vCheckout'", LinearLayout.class);
    target.llCheckout = Utils.findRequiredViewAsType(source, R.id.ll_checkout, "field 'llCheckout'", LinearLayout.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    // ivCheckOut and ivNormal are bound as TextView, which is what lets SharePop set their text
    // colours.
    target.ivCheckOut = Utils.findRequiredViewAsType(source, R.id.iv_checkOut, "field 'ivCheckOut'", TextView.class);
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivNormal'", TextView.class);
  }

  @Override
  public void unbind() {
    SharePop.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later call hits the check above.
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.viewPager = null;
    target.rvIndicator = null;
    target.rvSharingChannels = null;
    target.rvOtherTools = null;
    target.rvCheckout = null;
    target.swAdd = null;
    target.clBottom = null;
    target.vCheckout = null;
    target.llCheckout = null;
    target.llAdd = null;
    target.ivCheckOut = null;
    target.ivNormal = null;
  }
}
