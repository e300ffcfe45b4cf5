/*
 * Supplies the pages of a ViewPager, one per entry in the current image list, with all page
 * creation and data binding handed to an ImageViewPagerAdapterListener. instantiateItem asks the
 * listener for a view, adds it to the container, stretches it to fill the page and then binds it
 * to its position. setImages swaps the list and calls notifyDataSetChanged; getItemPosition then
 * makes the pager rebuild every page. Until a listener is set, pages are empty placeholder views.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vivo.base_library.utils.ListUtils;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    private List mImages;

    private boolean mEnabled;

    private ImageViewPagerAdapterListener mListener;

    public ImageViewPagerAdapter(Context context, boolean enabled) {
        mContext = context;
        mEnabled = enabled;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // No list has been set until setImages accepts a non-empty one, so the pager shows zero
        // pages in that case.
        return ListUtils.isEmpty(mImages) ? 0 : mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (mListener != null) {
            view = mListener.createView(container);
        }

        if (view == null) {
            // Falls back to a blank view when there is no listener or it returns null, so the
            // pager always gets a page object.
            view = new View(mContext);
        }

        // Adding the view first lets the container give it layout params if it had none, so
        // getLayoutParams below does not return null.
        container.addView(view);

        if (mListener != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            mListener.bindView(mImages, position, view);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the page view as its key object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are recreated on every data change so they show the current images.
        return POSITION_NONE;
    }

    public void setImages(List imageList) {
        // An empty list is ignored, so the pages already shown stay in place rather than being
        // cleared.
        if (ListUtils.isEmpty(imageList)) {
            return;
        }

        mImages = imageList;
        notifyDataSetChanged();
    }

    public void setListener(ImageViewPagerAdapterListener listener) {
        mListener = listener;
    }

    public interface ImageViewPagerAdapterListener {
        View createView(ViewGroup parent);

        void bindView(List imageList, int position, View view);
    }
}
