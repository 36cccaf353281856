/*
 * Binds the views of the popup's ViewHolder. The constructor looks up each view ID under the given
 * root view, casts it to the field's type and stores it in the holder. unbind later clears those
 * same fields, so the holder stops pointing into the view tree. Binding happens once for each
 * instance, and unbind may follow at most once.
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

public class ShareInviteYoupikkerPop$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private ShareInviteYoupikkerPop.ViewHolder target;

  public ShareInviteYoupikkerPop$ViewHolder_ViewBinding(ShareInviteYoupikkerPop.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this ID and type to exist. The quoted string names the
    // field in the error raised when it does not.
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
  }

  @Override
  public void unbind() {
    ShareInviteYoupikkerPop.ViewHolder target = this.target;
    // A second unbind call finds target null and throws here instead of clearing the fields again.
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
  }
}
