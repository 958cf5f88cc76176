/*
 * Builds the list screen for one issue or for a set of places. onCreateView reads everything from
 * the arguments: the News, an optional second News, a header unit, a unit list, a sort flag and an
 * extra spacer height. It adds a styled title header for the header unit. It then fills the
 * adapter with every unit of the news root whose screen type matches the header unit, or, when
 * there is no News, with the passed units of document type "place". The list ends with an ad block
 * and a spacer. Between onResume and onPause, a broadcast receiver refreshes the list with the
 * host's last location.
 */
package io.welsania.atlas.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.activities.BookmarksActivity;
import io.welsania.atlas.activities.CityguidesIssueLinkActivity;
import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.adapter.NewsListAdapter;
import io.welsania.atlas.listeners.BrowserOpenListener;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsSection;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.spans.CustomTypefaceSpan;
import io.welsania.atlas.spans.FixedLineHeightSpan;
import io.welsania.atlas.util.AppUtils;

import java.util.ArrayList;

public final class IssueLinkFragment extends SmartListFragment {
    /**
     * Last footer of the list; its minimum height is margin_12 plus any extra set through
     * setSpacerHeight.
     */
    private View bottomSpacer;
    NewsListAdapter adapter;
    private NewsUnit headerUnit;
    /**
     * Set from "extraOrderNearFlag" and false when absent; it makes refreshes re-sort the units by
     * location.
     */
    boolean orderNearFlag;
    /**
     * Receives "actionRefreshScreen" only while the fragment is resumed. It re-sorts first when
     * the flag is set, then passes the host's last location to the adapter and redraws the list.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (orderNearFlag) {
                adapter.sortByLocation(((BaseActivity) getActivity()).lastLocation);
            }
            adapter.setLocation(((BaseActivity) getActivity()).lastLocation);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns the adapter's units, so it needs the adapter that onCreateView creates.
     */
    public final ArrayList<NewsUnit> getUnits() {
        return adapter.getUnits();
    }

    /**
     * The height is added to margin_12 rather than replacing it: with margin_12 at 36 px, a height
     * of 100 gives a 136 px minimum. requestLayout makes the change take effect.
     */
    public final void setSpacerHeight(int height) {
        bottomSpacer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.margin_12) + height);
        bottomSpacer.requestLayout();
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //noinspection ConstantConditions
        View rootView = inflater.inflate(R.layout.fragment_issue_link, null);

        News news = (News) getArguments().getSerializable("extraData1");
        News underTheSun = null;

        // The second News is read only when the key holds a value.
        if (getArguments().get("extraDataUnderTheSun") != null) {
            underTheSun = (News) getArguments().getSerializable("extraDataUnderTheSun");
        }
        headerUnit = (NewsUnit) getArguments().getSerializable("extraData2");
        //noinspection unchecked
        ArrayList<NewsUnit> newsUnits = (ArrayList<NewsUnit>) getArguments().getSerializable("extraData3");
        orderNearFlag = getArguments().getBoolean("extraOrderNearFlag", false);

        // Built before the size check because setSpacerHeight writes to it.
        bottomSpacer = new View(getActivity());
        bottomSpacer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.margin_12));
        bottomSpacer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.line_feature_substrate_color));
        // A missing or zero "extraDataSize" leaves the spacer at margin_12.
        if (getArguments() != null && getArguments().getInt("extraDataSize") != 0) {
            setSpacerHeight(getArguments().getInt("extraDataSize"));
        }

        // Only these two hosts supply a header block as scroll listener; with any other host it
        // stays null, and attachListeners does nothing.
        if (getActivity() instanceof CityguidesIssueLinkActivity) {
            setScrollListener(((CityguidesIssueLinkActivity) getActivity()).getHeaderBlock());
        } else if (getActivity() instanceof BookmarksActivity) {
            setScrollListener(((BookmarksActivity) getActivity()).getHeaderBlock());
        }

        listView = rootView.findViewById(R.id.issueLinkListView);
        // The spacer header goes first, so the issue header, when present, sits below it.
        listView.addHeaderView(inflater.inflate(R.layout.part_issue_link_header_space, null));
        if (headerUnit != null) {
            View header = getActivity().getLayoutInflater().inflate(R.layout.part_issue_header, null);
            TextView titleView = header.findViewById(R.id.issueTitleTextView);
            AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_24));
            AbsoluteSizeSpan secondTitleSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_25));
            // The title's length marks where the bold part ends in both branches.
            int titleLength = headerUnit.getTitle().length();
            SpannableString title;
            // Without a second title, the whole title is bold at text_size_25.
            if (TextUtils.isEmpty(headerUnit.getSecondTitle())) {
                title = new SpannableString(headerUnit.getTitle());
                AppUtils.setSpanSafely(title,
                        new CustomTypefaceSpan(null, Typeface.createFromAsset(getActivity().getAssets(), "font_proxima_bold.otf")),
                        0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AppUtils.setSpanSafely(title, secondTitleSizeSpan, 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // bold title followed by the second title in a regular face
                int fullLength = titleLength + headerUnit.getSecondTitle().length() + 1;
                // For example, "Parks" and "Guide" give "Parks Guide" with titleLength 5 and
                // fullLength 11. Bold at text_size_24 covers 0 to 5 and the regular face at
                // text_size_25 covers 5 to 11, so the joining space takes the second title's
                // style.
                title = new SpannableString(String.format("%s %s", headerUnit.getTitle(), headerUnit.getSecondTitle()));
                AppUtils.setSpanSafely(title,
                        new CustomTypefaceSpan(null, Typeface.createFromAsset(getActivity().getAssets(), "font_proxima_bold.otf")),
                        0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AppUtils.setSpanSafely(title,
                        new CustomTypefaceSpan(null, Typeface.createFromAsset(getActivity().getAssets(), "font_regal_regular.otf")),
                        titleLength, fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AppUtils.setSpanSafely(title, titleSizeSpan, 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AppUtils.setSpanSafely(title, secondTitleSizeSpan, titleLength, fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A fixed line height of margin_27 covers the whole text in both cases.
            AppUtils.setSpanSafely(title, new FixedLineHeightSpan(getResources().getDimensionPixelSize(R.dimen.margin_27)),
                    0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(title);
            // With no materials, the count layout keeps the visibility set in its layout.
            if (headerUnit.getMaterialsCount() > 0) {
                header.findViewById(R.id.materialsCountLayout).setVisibility(View.VISIBLE);
            }
            // One screen type labels the count with the materials string; any other uses the
            // places label for that count.
            if (headerUnit.getScreenType().equals("tinkoff")) {
                ((TextView) header.findViewById(R.id.materialsCountTextView))
                        .setText(getString(R.string.materials_text, String.valueOf(headerUnit.getMaterialsCount())));
            } else {
                ((TextView) header.findViewById(R.id.materialsCountTextView))
                        .setText(AppUtils.getPlacesLabel(getActivity(), headerUnit.getMaterialsCount()));
            }
            // The lead text is set even when empty; only a non-empty lead makes it visible.
            if (!TextUtils.isEmpty(headerUnit.getLead())) {
                header.findViewById(R.id.issueLeadTextView).setVisibility(View.VISIBLE);
            }
            ((TextView) header.findViewById(R.id.issueLeadTextView)).setText(headerUnit.getLead());
            listView.addHeaderView(header);
        }

        // Uses index 0, unlike the rootIndex the cityguides list passes.
        adapter = new NewsListAdapter((BaseActivity) getActivity(), news, underTheSun, 0);

        if (news != null) {
            // Only the first root whose screen type matches the header unit's is used. Every block
            // link across its sections is looked up in the application's unit map and added in
            // order, and the loop stops after that root.
            for (NewsRoot root : news.getNewsRoot()) {
                if (root.getScreenType().equals(headerUnit.getScreenType())) {
                    for (NewsSection section : root.getSections()) {
                        for (NewsBlock block : section.getBlocks()) {
                            for (String unitLink : block.getCollection()) {
                                adapter.addUnit(CustomApplication.from(getActivity()).newsUnits.get(unitLink), false);
                            }
                        }
                    }
                    break;
                }
            }
            // The second News marks units for every screen type except this one.
            if (!headerUnit.getScreenType().equals("tinkoff")) {
                adapter.markUnderTheSun(getActivity(), underTheSun);
            }
        } else {
            // Without a News, the adapter holds only the passed units of document type "place", in
            // their given order.
            for (NewsUnit unit : newsUnits) {
                if (unit.getDocumentType().equals("place")) {
                    adapter.addUnit(unit, false);
                }
            }
        }

        //noinspection ConstantConditions
        View footer = inflater.inflate(R.layout.part_ad_block, null);
        // Tapping the ad block opens the ad_block_link string through BrowserOpenListener.
        footer.findViewById(R.id.adBlockView).setOnClickListener(new BrowserOpenListener(getString(R.string.ad_block_link), null, news, getActivity()));
        listView.addFooterView(footer);
        // Added after the ad block so the spacer stays at the very bottom.
        listView.addFooterView(bottomSpacer);
        listView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Unregisters the receiver registered in onResume, so no refresh reaches a paused list.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.unregisterReceiverSafely(getActivity(), refreshReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.reregisterReceiver(getActivity(), refreshReceiver, new IntentFilter("actionRefreshScreen"));
    }
}
