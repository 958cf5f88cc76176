/*
 * Supplies the page count and per-page arguments for gallery pagers from the list given at
 * construction, leaving the fragment type to subclasses.
 */
package io.welsania.atlas.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import io.welsania.atlas.models.news.NewsGallery;

import java.util.ArrayList;

public abstract class NewsGalleryPagerAdapter extends CachingFragmentPagerAdapter {

    /**
     * Kept by reference, so later changes to the list change getCount.
     */
    private ArrayList<NewsGallery> galleries;

    public NewsGalleryPagerAdapter(FragmentManager fm, ArrayList<NewsGallery> items) {
        super(fm);
        galleries = items;
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    protected final void populateArguments(Bundle bundle, int position) {
        NewsGallery gallery = galleries.get(position);
        // A null entry leaves the page's bundle empty.
        if (null != gallery) {
            bundle.putSerializable("extraData1", gallery);
        }
    }
}
