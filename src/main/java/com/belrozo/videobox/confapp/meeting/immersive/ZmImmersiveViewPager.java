/*
 * Holds a two-page pager whose adapter is built in applyView and dropped in destroyView.
 * lockImmersiveGalleryView sets a flag that the adapter's page count reads, then tells the adapter
 * to rebuild its pages. Each page is a plain FrameLayout coloured by its position, and a new one
 * is made every time the pager asks for a page.
 */
package com.belrozo.videobox.confapp.meeting.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The immersive view of the meeting screen: page 0 is the scene the engine draws into, page 1 the
 * gallery. While the gallery is locked only the scene page is offered.
 */
public class ZmImmersiveViewPager extends ViewPager {
    private boolean galleryLocked;

    public ZmImmersiveViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockImmersiveGalleryView(boolean lock) {
        galleryLocked = lock;
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            // Because getItemPosition returns POSITION_NONE, this call destroys and rebuilds every
            // page, so locking removes the gallery page at once.
            adapter.notifyDataSetChanged();
        }
    }

    public void applyView(@NonNull ZMActivity activity) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The flag is read on every count query, so a lock set before applyView is kept
                // and applies as soon as the adapter exists.
                return galleryLocked ? 1 : 2;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // No page is ever reported as unchanged, so each notifyDataSetChanged rebuilds all
                // pages and never has to match old ones.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view is also the key object, and isViewFromObject and destroyItem both
                // rely on that.
                View page = new FrameLayout(activity);
                page.setBackgroundResource(position == 0
                        ? R.color.zm_immersive_scene_bg : R.color.zm_immersive_gallery_bg);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The jump is not smoothed, so a repeated applyView returns straight to the scene page.
        setCurrentItem(0, false);
        setVisibility(VISIBLE);
    }

    public void destroyView() {
        // Removing the adapter destroys its pages, but galleryLocked keeps its value for the next
        // applyView.
        setAdapter(null);
        setVisibility(GONE);
    }
}
