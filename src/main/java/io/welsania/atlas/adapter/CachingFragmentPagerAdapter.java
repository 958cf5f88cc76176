/*
 * Pager adapter that builds each page's fragment on demand through the subclass hooks
 * createFragment and populateArguments, and caches it by position. destroyItem releases a cached
 * page's views and removes it from both the cache and the fragment manager before the parent's own
 * teardown.
 */
package io.welsania.atlas.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import io.welsania.atlas.util.AppRaterHelper;

import java.util.WeakHashMap;

public abstract class CachingFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Weak keys let entries vanish once a key is no longer strongly reachable, so a position seen
     * before may get a fresh fragment.
     */
    public WeakHashMap<Integer, Fragment> fragmentCache = new WeakHashMap<>();

    public CachingFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception during teardown is printed and swallowed, so destroying a page never
        // throws to the pager.
        try {
            Fragment fr = fragmentCache.get(position);
            if (null != fr) {
                AppRaterHelper.releaseViewTree(fr.getView());
                fragmentCache.remove(position);
                fragmentManager.beginTransaction().remove(fr).commit();
            }

            // The parent teardown is skipped when either argument is null.
            if (null != container && null != object) {
                super.destroyItem(container, position, object);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return -1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (null == fragment) {
            fragment = createFragment();
            Bundle bundle = new Bundle();
            populateArguments(bundle, position);
            fragment.setArguments(bundle);

            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    protected abstract Fragment createFragment();

    protected abstract void populateArguments(Bundle bundle, int position);

    @Override
    public Parcelable saveState() {
        return null;
    }
}
