/*
 * Fills the six view fields of ShareStorePop.ViewHolder from the views with matching ids under a
 * root view, and clears them again on unbind. The constructor binds them all at once, and unbind
 * throws if it is called a second time.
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

public class ShareStorePop$ViewHolder_ViewBinding implements Unbinder {
  private ShareStorePop.ViewHolder target;

  /**
   * Every one of the six ids must exist under source with the stated type; otherwise ButterKnife
   * throws and cites the field description.
   */
  public ShareStorePop$ViewHolder_ViewBinding(ShareStorePop.ViewHolder target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSharingChannels = Utils.findRequiredViewAsType(source, R.id.rv_sharing_channels, "field 'rvSharingChannels'", RecyclerView.class);
    target.rvOtherTools = Utils.findRequiredViewAsType(source, R.id.rv_other_tools, "field 'rvOtherTools'", RecyclerView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ShareStorePop.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.rvSharingChannels = null;
    target.rvOtherTools = null;
    target.clBottom = null;
    target.cardView = null;
  }
}
