/*
 * Connects each view field of ShareSelectionsPop.ViewHolder to the view with the matching id
 * inside a given root view, and later clears those fields again. The constructor does all the
 * lookups in one pass. unbind undoes them and may succeed only once per binding object.
 */
package com.welviria.share.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welviria.R;

public class ShareSelectionsPop$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private ShareSelectionsPop.ViewHolder target;

  /**
   * Each lookup must find a view of the stated type under source, or ButterKnife throws and names
   * the field from the description string. So the layout passed in must contain all twelve ids.
   */
  public ShareSelectionsPop$ViewHolder_ViewBinding(ShareSelectionsPop.ViewHolder target,
      View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSharingChannels = Utils.findRequiredViewAsType(source, R.id.rv_sharing_channels, "field 'rvSharingChannels'", RecyclerView.class);
    target.rvOtherTools = Utils.findRequiredViewAsType(source, R.id.rv_other_tools, "field 'rvOtherTools'", RecyclerView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", LinearLayout.class);
    target.ivTest = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'ivTest'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.proPic = Utils.findRequiredViewAsType(source, R.id.pro_pic, "field 'proPic'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ShareSelectionsPop.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated call fails at the check above
    // instead of running the clearing again.
    this.target = null;

    // Dropping every view reference lets the holder outlive its layout without keeping those views
    // reachable through it.
    target.ivClose = null;
    target.tvTitle = null;
    target.rvSharingChannels = null;
    target.rvOtherTools = null;
    target.clBottom = null;
    target.ivTest = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvDiscount = null;
    target.iv_avatar = null;
    target.proPic = null;
    target.cardView = null;
  }
}
