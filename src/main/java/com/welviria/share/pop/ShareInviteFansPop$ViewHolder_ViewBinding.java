/*
 * Fills each view field of a ShareInviteFansPop.ViewHolder from an inflated layout, and later
 * clears those fields again. The constructor looks up every field by its resource id under source
 * and casts it to the field's declared type. unbind then sets all the same fields back to null.
 * The two calls must come in that order, and unbind works only once: it clears target first, so a
 * second call throws.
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

public class ShareInviteFansPop$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and nulled by unbind, so null here means the
   * bindings were already released.
   */
  private ShareInviteFansPop.ViewHolder target;

  public ShareInviteFansPop$ViewHolder_ViewBinding(ShareInviteFansPop.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name appears in that error. Every id below must therefore
    // exist in the layout passed in.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSharingChannels = Utils.findRequiredViewAsType(source, R.id.rv_sharing_channels, "field 'rvSharingChannels'", RecyclerView.class);
    target.rvOtherTools = Utils.findRequiredViewAsType(source, R.id.rv_other_tools, "field 'rvOtherTools'", RecyclerView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", LinearLayout.class);
    target.ivTest = Utils.findRequiredViewAsType(source, R.id.iv_test, "field 'ivTest'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvCouponLoginFee = Utils.findRequiredViewAsType(source, R.id.tv_coupon_login_fee, "field 'tvCouponLoginFee'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareInviteFansPop.ViewHolder target = this.target;
    // target is cleared before the fields are, so a repeated call stops at this null check rather
    // than nulling a released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.rvSharingChannels = null;
    target.rvOtherTools = null;
    target.clBottom = null;
    target.ivTest = null;
    target.tvName = null;
    target.tvInviteCode = null;
    target.iv_avatar = null;
    target.cardView = null;
    target.tvMoney = null;
    target.tvCouponLoginFee = null;
  }
}
