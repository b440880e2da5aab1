/*
 * Pager adapter that shows the guide activity's page views directly, with each page's view serving
 * as its own key object. Adding the last page triggers the rocket setup, and no state is saved.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages rather than an exception.
        return activity.pages == null ? 0 : activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pages.get(position), 0);
        // initRocket runs each time the last page is instantiated, which the pager may do ahead of
        // the user reaching it or again when the page is recreated.
        if (position == activity.pages.size() - 1) {
            activity.initRocket();
        }

        return activity.pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
        // Do nothing.
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Do nothing.
    }

    @Override
    public Parcelable saveState() {
        // Do nothing.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // Do nothing.
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
