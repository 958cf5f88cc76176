/*
 * Pages through news galleries with one GalleryFragment per page, while the parent adapter sets
 * the page count and passes each page its gallery as an argument.
 */
package io.welsania.atlas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import io.welsania.atlas.fragments.GalleryFragment;
import io.welsania.atlas.models.news.NewsGallery;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends NewsGalleryPagerAdapter {

    public GalleryPagerAdapter(FragmentManager fm, ArrayList<NewsGallery> items) {
        super(fm, items);
    }

    @Override
    protected final Fragment createFragment() {
        return new GalleryFragment();
    }
}
