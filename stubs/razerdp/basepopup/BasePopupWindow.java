/*
 * Stand-in for BasePopupWindow 2.x (only 3.x, without this API, is served): a PopupWindow whose
 * content comes from onCreateContentView, called by the constructor. No blur renderer here: the
 * background is left as it is.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private int mGravity = Gravity.CENTER;

    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mPopupWindow = new PopupWindow(onCreateContentView(), width, height);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    public void setBlurBackgroundEnable(boolean blur) {
    }

    public void setAlignBackground(boolean alignBackground) {
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        mPopupWindow.setOutsideTouchable(allow);
        mPopupWindow.setFocusable(allow);
    }

    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), mGravity, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public Context getContext() {
        return mContext;
    }
}
