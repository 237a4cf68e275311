package org.cocos2dx.lib.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.adfilter.R;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

/**
 * A network's banner. rotateBanner assigns bannerView, which sits in FilterMgr's banner layout with the id
 * R.id.banner_view.
 */
public abstract class AdBannerAdapter {
    protected ViewGroup bannerView = null;

    public ViewGroup getBannerView() {
        return bannerView;
    }

    public abstract void rotateBanner(Ration ration);

    /**
     * "top" lays the banner at the top of the banner layout, anything else at the bottom, centred either way; the
     * close button shows at the banner's top right corner.
     */
    public void setBannerPos(Ration ration, String posKey) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule("top".equals(posKey) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerView.setLayoutParams(params);
        setAdVisible(View.VISIBLE);

        RelativeLayout closeLayout = FilterMgr.getInstance().getBannerCloseLayout();
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
        closeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.banner_view);
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.banner_view);
        closeLayout.setLayoutParams(closeParams);
        closeLayout.setVisibility(View.VISIBLE);
        closeLayout.bringToFront();
    }

    public void setAdVisible(int visibility) {
        bannerView.setVisibility(visibility);
    }

    public int isAdVisible() {
        return bannerView.getVisibility();
    }
}
