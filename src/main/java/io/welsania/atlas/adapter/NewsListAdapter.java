/*
 * Builds the rows of a news list from NewsUnit objects and binds them to recycled Android views.
 * addUnit filters and dedupes units, records each one's adapter view type in viewTypes at the
 * index it will occupy, and may append an interactive banner. getView then inflates or reuses a
 * layout by view type. A block unit fills up to five sub-rows through bindUnitView, and any other
 * unit is bound directly; a unit of item type 5 also hosts one shared overlay (update dialog, push
 * guide or rater). clear resets this state, which sortByLocation and markUnderTheSun rebuild
 * through addUnit.
 */
package io.welsania.atlas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.AppHelper;
import com.j256.ormlite.dao.Dao;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.spans.CustomTypefaceSpan;
import io.welsania.atlas.spans.FixedLineHeightSpan;
import io.welsania.atlas.listeners.BrowserOpenListener;
import io.welsania.atlas.listeners.ClickUnderListener;
import io.welsania.atlas.listeners.click.BookmarkClickListener;
import io.welsania.atlas.listeners.click.DescriptionLinkClickListener;
import io.welsania.atlas.listeners.click.IssueLinkClickListener;
import io.welsania.atlas.sorting.DistanceComparator;
import io.welsania.atlas.util.AppRaterHelper;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsSection;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.models.news.prefs.NewsPrefsCallToAction;
import io.welsania.atlas.nyc.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import views.SameAsParentImageView;
import views.smart.MeasuredImageView;
import views.special.layout.AppRaterLayout;
import views.special.layout.PushGuideLayout;
import views.special.layout.UpdateDialogLayout;

public final class NewsListAdapter extends BaseAdapter {
    /**
     * Row list in display order; an index here is the ListView position and the key under which
     * viewTypes holds that row's view type.
     */
    private ArrayList<NewsUnit> units = new ArrayList<NewsUnit>();
    /**
     * Position-to-view-type map, written by addUnit at units.size() just before the unit is
     * appended, so each key matches the new row's index.
     */
    private SparseIntArray viewTypes = new SparseIntArray();
    /**
     * URLs already present as rows, plus every link inside an added block's collection, so a unit
     * shown inside a block is not added again later as its own row.
     */
    private HashSet<String> seenKeys = new HashSet<String>();
    /**
     * Checked before the interactive banner is appended; starts false in the constructor.
     */
    private boolean interactiveBannerAdded;
    /**
     * When set, bindUnitView appends a distance label after a unit's address.
     */
    private Location location;
    /**
     * Built once in the constructor from the margin_22 dimension and passed to every title bind.
     */
    private FixedLineHeightSpan titleLineHeightSpan;
    /**
     * Starts true; once disableBookmarks sets it false, bindUnitView hides the star view instead
     * of querying bookmarkDao.
     */
    private boolean bookmarksEnabled = true;
    /**
     * Stays null when the activity had no database at construction; bindUnitView can fetch it
     * again after an IllegalStateException.
     */
    private Dao<NewsUnit, String> bookmarkDao;
    /**
     * Weighted row tally kept by addUnit: a block adds 2, a unit of item type 2 or 3 adds nothing,
     * and any other unit adds 1. It is read only to test whether it is above zero before the
     * banner.
     */
    private int rowCount;
    /**
     * news, underTheSunNews, newsRoot and rootIndex are not used for layout; they are handed to
     * the issue and description click listeners built in bindUnitView.
     */
    private News news;
    private News underTheSunNews;
    private BaseActivity activity;
    private CustomTypefaceSpan regularFont;
    private CustomTypefaceSpan boldFont;
    /**
     * The single overlay view shared by every item-type-5 row; getView creates, replaces or drops
     * it, and clear detaches it.
     */
    private View overlayView;
    private NewsRoot newsRoot;
    private int rootIndex;

    /**
     * The root is looked up only when newsData is non-null, and rootIndex must be a valid index
     * into its roots. Without a database no bookmark DAO is set.
     */
    public NewsListAdapter(BaseActivity baseActivity, News newsData, News underTheSunNews, int rootIndex) {
        NewsRoot nRoot = null;
        if (newsData != null) {
            // Resolving the root here means get throws for an index outside the root list whenever
            // newsData is non-null.
            nRoot = newsData.getNewsRoot().get(rootIndex);
        }
        news = newsData;
        this.underTheSunNews = underTheSunNews;
        activity = baseActivity;
        newsRoot = nRoot;
        this.rootIndex = rootIndex;
        interactiveBannerAdded = false;
        if (baseActivity.database != null) {
            bookmarkDao = baseActivity.database.getNewsDao();
        }
        // Both typefaces are loaded once per adapter from app assets and wrapped in spans that
        // every title bind reuses.
        regularFont = new CustomTypefaceSpan(null, Typeface.createFromAsset(activity.getAssets(), "font_regal_regular.otf"));
        boldFont = new CustomTypefaceSpan(null, Typeface.createFromAsset(activity.getAssets(), "font_proxima_bold.otf"));
        titleLineHeightSpan = new FixedLineHeightSpan(activity.getResources().getDimensionPixelSize(R.dimen.margin_22));
    }

    private NewsUnit getUnit(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return units.get(position);
    }

    private static String getActionLink(NewsUnit unit) {
        // A non-empty partner URL takes precedence. Otherwise the call-to-action's URL is
        // returned, which needs a non-null call-to-action.
        if (!TextUtils.isEmpty(unit.outerPrefsGetPartnerUrl())) {
            return unit.outerPrefsGetPartnerUrl();
        } else {
            return unit.outerPrefsGetCallToAction().getActionUrl();
        }
    }

    private void bindUnitView(NewsUnit itemUnit, View rootView, NewsBlock newsBlock) {
        // Binds one card-style unit into rootView. Because views are recycled, each optional part
        // is first set to a default state and then changed to match this unit. Order: content
        // frame and its background, image, click listener, call-to-action, address line, bookmark
        // star, then title, tag and count. newsBlock is non-null only when the view is a sub-row
        // of a block.
        if (rootView == null || itemUnit == null) {
            return;
        }
        // Units of item types 2, 3, 4 and 5 get no card binding; rootView is left as it is.
        if (itemUnit.getItemType() == 5) {
            return;
        }
        if (itemUnit.getItemType() == 2) {
            return;
        }
        if (itemUnit.getItemType() == 3) {
            return;
        }
        if (itemUnit.getItemType() == 4) {
            return;
        }
        // Block sub-layouts are hidden in getView before binding, so the view must be shown again
        // here.
        rootView.setVisibility(View.VISIBLE);
        FrameLayout contentLayout = rootView.findViewById(R.id.contentItemLayout);
        SameAsParentImageView shadowView;
        TextView newsTitleView = rootView.findViewById(R.id.newsTitleView);
        TextView materialsCountView = rootView.findViewById(R.id.materialsCountTextView);
        TextView newsTimeView = rootView.findViewById(R.id.timeTextView);
        TextView newsTypeView = rootView.findViewById(R.id.typeTextView);
        View imageRootLayout = rootView.findViewById(R.id.imageRootLayout);
        SameAsParentImageView funImageView = rootView.findViewById(R.id.funImageView);
        ImageView chapterImageView = rootView.findViewById(R.id.cardsImageView);
        shadowView = rootView.findViewById(R.id.shadowView);
        MeasuredImageView imageView = rootView.findViewById(R.id.itemImageView);
        ImageView bookmarksStateView = rootView.findViewById(R.id.bookmarksStateView);
        // A new listener is built on every bind so it refers to the unit now shown, and it is
        // given this adapter.
        BookmarkClickListener listener = new BookmarkClickListener(itemUnit, activity);
        listener.setAdapter(this);
        bookmarksStateView.setOnClickListener(listener);
        View materialsLayout = rootView.findViewById(R.id.materialsCountLayout);
        // Hidden by default; the layout branches below show it only when the relevant count is
        // above zero.
        materialsLayout.setVisibility(View.GONE);

        // Layouts that contain endOfCardView also have corner and substrate views. The default
        // state hides the corners and shows the end-of-card view; the "list" branch reverses this.
        if (rootView.findViewById(R.id.endOfCardView) != null) {
            rootView.findViewById(R.id.topLeftImageCornerView).setVisibility(View.GONE);
            rootView.findViewById(R.id.topRightImageCornerView).setVisibility(View.GONE);
            rootView.findViewById(R.id.issueSubstrateImageView).setVisibility(View.GONE);
            rootView.findViewById(R.id.endOfCardView).setVisibility(View.VISIBLE);
        }
        if (contentLayout != null) {
            // Padding is reset to zero first so a recycled view bound earlier to a "list" unit
            // does not keep that padding.
            contentLayout.setPadding(0, 0, 0, 0);
            if (itemUnit.getPrefs().getOuter().getLayout().equals("list")) {
                // For "list" units the frame gets issue-link styling with margin_10 horizontal and
                // margin_11 vertical padding, and the count row depends on the materials count.
                // Other layouts use a plain white background and the chapters count.
                int verticalPadding = activity.getResources().getDimensionPixelSize(R.dimen.margin_11);
                int horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.margin_10);
                contentLayout.setBackgroundResource(R.drawable.issue_link_background);
                contentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                contentLayout.setForeground(AppUtils.getSelectorDrawable(activity, R.drawable.simple_white_selector));
                if (rootView.findViewById(R.id.endOfCardView) != null) {
                    rootView.findViewById(R.id.endOfCardView).setVisibility(View.GONE);
                    rootView.findViewById(R.id.topLeftImageCornerView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.topRightImageCornerView).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.issueSubstrateImageView).setVisibility(View.VISIBLE);
                }
                if (itemUnit.getMaterialsCount() > 0) {
                    materialsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                contentLayout.setForeground(AppUtils.getSelectorDrawable(activity, R.drawable.simple_white_selector));
                contentLayout.setBackgroundResource(R.drawable.simple_state_white);
                if (itemUnit.getChaptersCount() > 0) {
                    materialsLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Hidden by default; shown again for fun units and for units without an image.
        View newsTopLineView = rootView.findViewById(R.id.cardTopLineView);
        if (newsTopLineView != null) {
            newsTopLineView.setVisibility(View.GONE);
        }

        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }

        if (funImageView != null) {
            // Cleared so a recycled view does not show the previous unit's fun image while no new
            // one is loaded.
            funImageView.setVisibility(View.GONE);
            funImageView.setImageDrawable(null);
        }

        // The image branch needs both an image file and an image reference from the unit's prefs,
        // plus the image views, before any picture is loaded.
        if (itemUnit.outerPrefsGetImageFile(activity) != null && itemUnit.outerPrefsGetImage(activity) != null && imageRootLayout != null && imageView != null) {
            imageRootLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the image area sized while the picture loads.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageDrawable(null);
            chapterImageView.setVisibility(View.INVISIBLE);
            chapterImageView.setImageDrawable(null);
            ImageView targetImageView;
            // Card layouts draw into the chapter image view. Fun layouts draw into the fun image
            // and also show the top line and shadow, sync their heights with the parent and hide
            // the regular image area. All other units use the measured item image.
            if (itemUnit.outerPrefsIsCardLayout()) {
                targetImageView = chapterImageView;
            } else if (itemUnit.outerPrefsIsFun()) {
                targetImageView = funImageView;
                if (newsTopLineView != null) {
                    newsTopLineView.setVisibility(View.VISIBLE);
                }
                if (funImageView != null) {
                    funImageView.syncHeightWithParent();
                }
                if (shadowView != null) {
                    shadowView.setVisibility(View.VISIBLE);
                    shadowView.syncHeightWithParent();
                }
                imageRootLayout.setVisibility(View.GONE);
            } else {
                targetImageView = imageView;
            }

            if (targetImageView != null) {
                targetImageView.setVisibility(View.VISIBLE);
                // An existing local file is loaded first; otherwise the image reference from the
                // prefs is loaded.
                if (itemUnit.outerPrefsGetImageFile(activity) != null && itemUnit.outerPrefsGetImageFile(activity).exists()) {
                    AppHelper.getPicasso(activity).load(itemUnit.outerPrefsGetImageFile(activity)).into(targetImageView);
                } else {
                    AppHelper.getPicasso(activity).load(itemUnit.outerPrefsGetImage(activity)).into(targetImageView);
                }
            }
        } else {
            // Without an image the image area is removed and the top line shown in its place.
            if (imageRootLayout != null) {
                imageRootLayout.setVisibility(View.GONE);
                if (newsTopLineView != null) {
                    newsTopLineView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The click target is chosen in order: partner URL, then a valid call-to-action URL, then
        // the layout. Example: partner URL empty, call-to-action URL with a host, so a browser
        // listener opens that URL (getActionLink falls through to it). With no valid URL, a "list"
        // unit gets an issue-link listener and any other unit a description-link listener.
        final ClickUnderListener linkListener;
        final String actionLink;
        View promoLayout = rootView.findViewById(R.id.promoLayout);
        // A partner unit also shows its partner image in the promo area when the layout has one.
        if (!TextUtils.isEmpty(itemUnit.outerPrefsGetPartnerUrl())) {
            if (promoLayout != null) {
                promoLayout.setVisibility(View.VISIBLE);
                ImageView promoImageView = rootView.findViewById(R.id.promoImageView);
                AppHelper.getPicasso(rootView.getContext()).load(itemUnit.outerPrefsGetPartnerImage(activity)).into(promoImageView);
            }
            actionLink = getActionLink(itemUnit);
            linkListener = new BrowserOpenListener(
                    actionLink,
                    activity.analyticsDimension,
                    activity.analyticsName,
                    activity);
        } else {
            if (promoLayout != null) {
                promoLayout.setVisibility(View.GONE);
            }
            // A null call-to-action throws inside hasValidActionUrl and is caught there, so it
            // counts as not valid.
            boolean validLink = hasValidActionUrl(itemUnit.outerPrefsGetCallToAction());
            if (validLink) {
                actionLink = getActionLink(itemUnit);
                linkListener = new BrowserOpenListener(
                        actionLink,
                        activity.analyticsDimension,
                        activity.analyticsName,
                        activity
                );
            } else if (itemUnit.getPrefs().getOuter().getLayout().equals("list")) {
                linkListener = new IssueLinkClickListener(
                        news,
                        underTheSunNews,
                        itemUnit,
                        activity,
                        rootIndex,
                        newsRoot
                );
            } else {
                linkListener = new DescriptionLinkClickListener(
                        news,
                        underTheSunNews,
                        itemUnit,
                        activity,
                        rootIndex,
                        newsRoot
                );
            }
        }
        // The listener's enabled state follows the unit's under-the-sun flag.
        linkListener.setEnabled(itemUnit.isUnderTheSun());
        if (contentLayout != null) {
            // The content frame takes the click when present, so the click area matches its
            // selector foreground; otherwise the whole row does.
            contentLayout.setOnClickListener(linkListener);
        } else {
            rootView.setOnClickListener(linkListener);
        }

        // callToAction
        View callToActionLayout = rootView.findViewById(R.id.callToActionLayout);
        // The button is shown only when the call-to-action exists and its isShow flag is set; its
        // text is the action message.
        if (itemUnit.outerPrefsGetCallToAction() != null && itemUnit.outerPrefsGetCallToAction().isShow() && callToActionLayout != null) {
            callToActionLayout.setVisibility(View.VISIBLE);
            TextView actionButton = callToActionLayout.findViewById(R.id.callToActionButton);
            actionButton.setText(itemUnit.outerPrefsGetCallToAction().getActionMessage());

        } else if (callToActionLayout != null) {
            callToActionLayout.setVisibility(View.GONE);
        }

        View textDataLayout = rootView.findViewById(R.id.textDataView);

        // textDataView is expected in every bound layout; it is made visible here and hidden below
        // only when there is no address and the layout is not "place".
        textDataLayout.setVisibility(View.VISIBLE);
        if (itemUnit.getPrefs().getOuter().getElements().getMeta() != null &&
                !TextUtils.isEmpty(itemUnit.getPrefs().getOuter().getElements().getMeta().getAddress())) {
            // Builds "address · distance". Example: address "Main St" and label "1.2 km" give
            // "Main St · 1.2 km". The distance is added only when a location is set, the unit has
            // a location and the label is non-null.
            StringBuilder sb = new StringBuilder(itemUnit.getPrefs().getOuter().getElements().getMeta().getAddress());
            if (location != null &&
                    itemUnit.isOuterPrefsContainsLocation() &&
                    AppUtils.getDistanceLabel(activity, location, itemUnit) != null) {
                sb.append(" \u00b7").append(" ");
                sb.append(AppUtils.getDistanceLabel(activity, location, itemUnit));
            }
            newsTimeView.setText(sb);
        } else {
            newsTimeView.setText("");
            // With no address the time text is cleared; "place" layouts still keep the empty text
            // row visible.
            if (!itemUnit.getPrefs().getOuter().getLayout().equals("place")) {
                rootView.findViewById(R.id.textDataView).setVisibility(View.GONE);
            }
        }
        if (!bookmarksEnabled) {
            bookmarksStateView.setVisibility(View.GONE);
        } else {
            try {
                // The star shows whether the unit's id exists in the bookmark table. On
                // IllegalStateException the DAO is fetched again from the activity's database and
                // the lookup retried once. Any other failure is printed and leaves the star image
                // from the last bind.
                if (bookmarkDao.idExists(itemUnit.getId())) {
                    bookmarksStateView.setImageResource(R.drawable.vector_list_star_active);
                } else {
                    bookmarksStateView.setImageResource(R.drawable.vector_list_star_unactive);
                }
            } catch (IllegalStateException ex) {
                try {
                    bookmarkDao = activity.database.getNewsDao();
                    if (bookmarkDao.idExists(itemUnit.getId())) {
                        bookmarksStateView.setImageResource(R.drawable.vector_list_star_active);
                    } else {
                        bookmarksStateView.setImageResource(R.drawable.vector_list_star_unactive);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (newsTitleView != null) {
            // Title text and spans come from the helper. The shadow is set only for standalone
            // rows: fun units get a margin_2 radius, margin_1 vertical offset shadow, and other
            // units have it cleared. Inside a block the shadow is not changed here.
            AppRaterHelper.bindTitle(newsTitleView, itemUnit, regularFont, boldFont, titleLineHeightSpan);
            if (newsBlock == null) {
                if (itemUnit.outerPrefsIsFun()) {
                    newsTitleView.setShadowLayer(
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_2),
                            0f,
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_1),
                            ContextCompat.getColor(activity, R.color.shadow_color));
                } else {
                    newsTitleView.setShadowLayer(0f, 0f, 0f, 0);
                }
            }

            // Fun units draw their title in white over the full-size image; others use black.
            if (itemUnit.outerPrefsIsFun()) {
                newsTitleView.setTextColor(ContextCompat.getColor(activity, R.color.text_white_color));
            } else {
                newsTitleView.setTextColor(ContextCompat.getColor(activity, R.color.text_black_color));
            }
            if (newsTypeView != null) {
                // The tag is shown only when the prefs ask for it and the tag name is non-empty,
                // and it is upper-cased; fun units get the white tag style.
                if (!itemUnit.outerPrefsIsNeedShowTag() || TextUtils.isEmpty(itemUnit.outerPrefsGetTagName())) {
                    newsTypeView.setVisibility(View.GONE);
                } else {
                    newsTypeView.setVisibility(View.VISIBLE);
                    if (itemUnit.outerPrefsIsFun()) {
                        newsTypeView.setBackgroundResource(R.drawable.type_background_white);
                        newsTypeView.setTextColor(ContextCompat.getColor(activity, R.color.text_white_color));
                    } else {
                        newsTypeView.setBackgroundResource(R.drawable.type_background);
                        newsTypeView.setTextColor(ContextCompat.getColor(activity, R.color.label_color));
                    }
                    newsTypeView.setText(itemUnit.outerPrefsGetTagName().toUpperCase());
                }
            }
            // When both counts are non-zero the chapters label is set second and wins. Example: 3
            // materials and 2 chapters show the lower-cased cards label for 2.
            if (materialsCountView != null && itemUnit.getMaterialsCount() != 0) {
                materialsCountView.setText(AppUtils.getPlacesLabel(activity, itemUnit.getMaterialsCount()));
            }
            if (materialsCountView != null && itemUnit.getChaptersCount() != 0) {
                materialsCountView.setText(AppUtils.getCardsLabel(activity, itemUnit.getChaptersCount()).toLowerCase());
            }
        }
    }

    /**
     * Sets top paddings that depend on the layout and keeps the other sides. The data view gets
     * margin_14 for simple layouts and margin_12 otherwise; the text-data view gets margin_8 or
     * margin_10. A null position, passed for block sub-rows, stops before the row's outer padding
     * is set.
     */
    private void applyItemPadding(NewsUnit unit, View convertView, Integer position) {
        View layout = convertView.findViewById(R.id.listItemDataView);
        if (layout != null && unit != null) {
            if (unit.outerPrefsIsSimpleLayout()) {
                layout.setPadding(layout.getPaddingLeft(), convertView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_14), layout.getPaddingRight(), layout.getPaddingBottom());
            } else {
                layout.setPadding(layout.getPaddingLeft(), convertView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_12), layout.getPaddingRight(), layout.getPaddingBottom());
            }
            layout.requestLayout();
        }
        View layoutTextData = convertView.findViewById(R.id.textDataView);
        if (layoutTextData != null && unit != null) {
            if (unit.outerPrefsIsSimpleLayout()) {
                layoutTextData.setPadding(layoutTextData.getPaddingLeft(), convertView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_8), layoutTextData.getPaddingRight(), layoutTextData.getPaddingBottom());
            } else {
                layoutTextData.setPadding(layoutTextData.getPaddingLeft(), layoutTextData.getContext().getResources().getDimensionPixelSize(R.dimen.margin_10), layoutTextData.getPaddingRight(), layoutTextData.getPaddingBottom());
            }
            layoutTextData.requestLayout();
        }
        if (position == null) {
            return;
        }
        // Outer row padding: margin_12 top and no sides, or margin_10 top and margin_2 sides for
        // "list" units; the bottom is always 0.
        int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin_12);
        int horizontalMargin = 0;
        if (unit != null && unit.getPrefs().getOuter().getLayout().equals("list")) {
            topMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin_10);
            horizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.margin_2);
        }

        convertView.setPadding(horizontalMargin, topMargin, horizontalMargin, 0);
    }

    /**
     * @return true if the call-to-action URL can be parsed and has a host
     */
    private static boolean hasValidActionUrl(NewsPrefsCallToAction item) {
        // A malformed or null URL, or a null call-to-action, throws and is caught, giving false. A
        // parsed URL with an empty host also gives false.
        try {
            return !TextUtils.isEmpty(new URL(item.getActionUrl()).getHost());
        } catch (Exception e) {
        }
        return false;
    }

    public final void clear() {
        // Resets every structure addUnit fills so positions restart at 0, and detaches the shared
        // overlay so the next item-type-5 bind builds a new one. location, bookmarksEnabled and
        // interactiveBannerAdded are not changed.
        rowCount = 0;
        units.clear();
        viewTypes.clear();
        seenKeys.clear();
        AppRaterHelper.removeFromParent(overlayView);
        overlayView = null;
    }

    /**
     * Walks every root, section and block of the given news, looks up each link in the
     * application-wide unit map, flags found units as under the sun and appends them without a
     * banner. Links missing from the map are skipped, and addUnit drops URLs already seen.
     */
    public final void markUnderTheSun(Activity activity, News news) {
        if (news == null) {
            return;
        }
        for (NewsRoot nRoot : news.getNewsRoot()) {
            for (NewsSection nSection : nRoot.getSections()) {
                for (NewsBlock nBlock : nSection.getBlocks()) {
                    for (String link : nBlock.getCollection()) {
                        NewsUnit unit = CustomApplication.from(activity).newsUnits.get(link);
                        if (unit != null) {
                            unit.setUnderTheSun(true);
                            addUnit(unit, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts every block's members and every standalone unit into one list, then re-adds them in
     * distance order from the given location. Example: rows [block(a,b), c] become a, b and c as
     * standalone rows, sorted by distance.
     */
    public final void sortByLocation(Location location) {
        if (location == null) {
            return;
        }
        ArrayList<NewsUnit> copy = new ArrayList<NewsUnit>();
        for (NewsUnit iUnit : units) {
            if (iUnit.getNewsBlock() != null) {
                for (String link : iUnit.getNewsBlock().getCollection()) {
                    NewsUnit unit = CustomApplication.from(activity).newsUnits.get(link);
                    if (unit != null) {
                        // The block reference is cleared on a new NewsUnit built from the mapped
                        // unit, not on the mapped unit itself, so each member is added as a plain
                        // row.
                        NewsUnit u = new NewsUnit(unit);
                        u.setNewsBlock(null);
                        copy.add(u);
                    }
                }
            } else {
                copy.add(iUnit);
            }
        }
        // clear must follow building the list, which reads units, and it empties seenKeys so block
        // members can be re-added as their own rows.
        clear();
        Collections.sort(copy, new DistanceComparator(location.getLatitude(), location.getLongitude()));
        for (NewsUnit unit : copy) {
            addUnit(unit, false);
        }
    }

    public final void addUnit(NewsUnit unit, boolean addInteractiveBanner) {
        // Filters in order: the helper may hide the unit given the current list, then a URL
        // already in seenKeys drops it.
        if (AppUtils.shouldHideUnit(unit, units)) {
            return;
        }
        if (seenKeys.contains(unit.getUrl())) {
            return;
        }
        // The view type is stored under units.size() before the add, so its key equals the index
        // the unit is about to take.
        viewTypes.put(units.size(), unit.outerGetTypeForAdapter());
        units.add(unit);
        seenKeys.add(unit.getUrl());
        if (unit.getNewsBlock() != null) {
            for (String link : unit.getNewsBlock().getCollection()) {
                seenKeys.add(link);
            }
        }
        // Example: a first call with a plain item of type 1 gives rowCount 1, so a banner
        // requested on that call is appended right after it. A first unit of item type 2 or 3
        // leaves rowCount at 0 and no banner is added.
        if (unit.getNewsBlock() != null) {
            rowCount += 2;
        } else if (unit.getItemType() != 2 && unit.getItemType() != 3) {
            rowCount += 1;
        }
        if (addInteractiveBanner) {
            if (!interactiveBannerAdded && rowCount > 0) {
                // The banner is a synthetic unit whose URL and document type are both
                // "interactiveBanner". It is appended only when the list holds no equal unit, and
                // it is not recorded in seenKeys or rowCount.
                NewsUnit unitCustom = new NewsUnit();
                unitCustom.setUrl("interactiveBanner");
                unitCustom.setDocumentType("interactiveBanner");
                if (!units.contains(unitCustom)) {
                    viewTypes.put(units.size(), unitCustom.outerGetTypeForAdapter());
                    units.add(unitCustom);
                }
            }
        }
    }

    public final void disableBookmarks(boolean changeOnPlaceSortedByDistance) {
        // Every bind after this hides the bookmark star.
        bookmarksEnabled = false;
    }

    public final ArrayList<NewsUnit> getUnits() {
        // Returns the adapter's own list; changing it directly bypasses viewTypes, seenKeys and
        // rowCount.
        return units;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public final int getViewTypeCount() {
        // getView handles view types 0 to 6, so every type from outerGetTypeForAdapter must fall
        // in that range.
        return 7;
    }

    @Override
    public final int getCount() {
        return units.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // SparseIntArray.get returns 0 for a position with no entry.
        return viewTypes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getUnit(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change after clear or sortByLocation.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Picks the layout for the row's view type. A recycled view is reused only when its tag
        // equals that type; otherwise a new one is inflated. Types 1, 3 and 5 share one container
        // layout but are tagged separately. Content is then bound by the block or standalone path,
        // followed by the overlay, tracking and ad handling.
        LayoutInflater ltInflater = LayoutInflater.from(this.activity);
        NewsUnit unit = getUnit(position);

        switch (getItemViewType(position)) {
            case 0: {
                if (convertView == null || !convertView.getTag().equals(0)) {
                    convertView = ltInflater.inflate(R.layout.list_item_block, null);
                }
                // Only view types 0 and 2 get the row paddings, with a non-null position so the
                // outer padding is applied too.
                applyItemPadding(unit, convertView, position);
                convertView.setTag(0);
                break;
            }
            case 1: {
                if (convertView == null || !convertView.getTag().equals(1)) {
                    convertView = ltInflater.inflate(R.layout.list_item_container, null);
                }
                convertView.setTag(1);
                break;
            }
            case 2: {
                if (convertView == null || !convertView.getTag().equals(2)) {
                    convertView = ltInflater.inflate(R.layout.list_item_news, null);
                }
                applyItemPadding(unit, convertView, position);
                convertView.setTag(2);
                break;
            }
            case 3: {
                if (convertView == null || !convertView.getTag().equals(3)) {
                    convertView = ltInflater.inflate(R.layout.list_item_container, null);
                }
                convertView.setTag(3);
                break;
            }
            case 4: {
                if (convertView == null || !convertView.getTag().equals(4)) {
                    convertView = ltInflater.inflate(R.layout.list_item_date_view, null);
                }
                convertView.setTag(4);
                break;
            }
            case 6: {
                if (convertView == null || !convertView.getTag().equals(6)) {
                    convertView = ltInflater.inflate(R.layout.list_item_ad_block, null);
                }
                convertView.setTag(6);

                break;
            }
            case 5: {
                if (convertView == null || !convertView.getTag().equals(5)) {
                    convertView = ltInflater.inflate(R.layout.list_item_container, null);
                }
                convertView.setTag(5);
                break;
            }
            default: {
                break;
            }
        }

        NewsBlock newsBlock = unit.getNewsBlock();
        if (newsBlock != null) {
            TextView titleView = convertView.findViewById(R.id.blockTitleView);
            if (titleView != null) {
                if (TextUtils.isEmpty(newsBlock.getAvailableTitle(activity))) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(newsBlock.getAvailableTitle(activity).toUpperCase());
                }
                titleView.setShadowLayer(0f, 0f, 0f, 0);
                convertView.findViewById(R.id.blockDataLayout).setBackgroundColor(Color.TRANSPARENT);
                convertView.findViewById(R.id.newsBlockLayout1).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLayout2).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLayout3).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLayout4).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLayout5).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLine1).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLine2).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLine3).setVisibility(View.GONE);
                convertView.findViewById(R.id.newsBlockLine4).setVisibility(View.GONE);
                int index = 1;
                for (String link : newsBlock.getCollection()) {
                    int layoutId = 0;
                    int lineId = 0;
                    switch (index) {
                        case 1: {
                            layoutId = R.id.newsBlockLayout1;
                            break;
                        }
                        case 2: {
                            layoutId = R.id.newsBlockLayout2;
                            lineId = R.id.newsBlockLine1;
                            break;
                        }
                        case 3: {
                            layoutId = R.id.newsBlockLayout3;
                            lineId = R.id.newsBlockLine2;
                            break;
                        }
                        case 4: {
                            layoutId = R.id.newsBlockLayout4;
                            lineId = R.id.newsBlockLine3;
                            break;
                        }
                        case 5: {
                            layoutId = R.id.newsBlockLayout5;
                            lineId = R.id.newsBlockLine4;
                            break;
                        }
                    }

                    if (lineId != 0) {
                        View line = convertView.findViewById(lineId);
                        line.setVisibility(View.VISIBLE);
                        line.setBackgroundColor(ContextCompat.getColor(activity, R.color.line_block_color));
                    }

                    if (layoutId != 0) {
                        View layout = convertView.findViewById(layoutId);
                        layout.setPadding(layout.getPaddingLeft(), activity.getResources().getDimensionPixelSize(R.dimen.margin_12), layout.getPaddingRight(), activity.getResources().getDimensionPixelSize(R.dimen.margin_12));
                        layout.setBackgroundResource(R.drawable.simple_dark_selector);

                        // A link missing from the application map gives null; bindUnitView then
                        // returns at once and the sub-layout stays hidden.
                        NewsUnit u = CustomApplication.from(activity).getNewsUnit(link);
                        bindUnitView(u, layout, newsBlock);
                        // A null position applies only the inner paddings, not the outer row
                        // padding.
                        applyItemPadding(u, layout, null);

                        TextView typeView = layout.findViewById(R.id.typeTextView);
                        TextView timeTextView = layout.findViewById(R.id.timeTextView);
                        // Credit and image-author views belong to the block row, not the
                        // sub-layout; they are hidden again on each linked unit.
                        TextView creditView = convertView.findViewById(R.id.blockCreditTextView);
                        View imageCreditLayout = convertView.findViewById(R.id.blockImageAuthorSpaceView);

                        typeView.setBackgroundResource(R.drawable.type_background);
                        // Block titles are grey with no shadow whatever the last bound unit set.
                        titleView.setTextColor(ContextCompat.getColor(activity, R.color.text_grey_color));
                        titleView.setShadowLayer(0f, 0f, 0f, 0);

                        timeTextView.setShadowLayer(0f, 0f, 0f, 0);
                        timeTextView.setTextColor(ContextCompat.getColor(activity, R.color.text_grey_color));

                        if (imageCreditLayout != null) {
                            imageCreditLayout.setVisibility(View.GONE);
                        }
                        if (creditView != null) {
                            creditView.setVisibility(View.GONE);
                        }
                    }
                    index += 1;
                }
            }
        } else {
            bindUnitView(unit, convertView, null);
        }
        if (!unit.getDocumentType().equals("native_ad_block_type")) {
            FrameLayout frameLayout = convertView.findViewById(R.id.specialContainer);
            // Only a unit of item type 5 hosts the overlay. The update dialog takes priority: the
            // push guide is checked only when no update is due, and also needs the near-places
            // service inactive. The rater is checked on its own, and creation below prefers
            // update, then push guide, then rater.
            if (unit.getItemType() == 5) {
                boolean isShowUpdate = AppRaterHelper.shouldShowUpdateDialog(activity);
                boolean isShowPushGuide = false;
                if (!isShowUpdate) {
                    isShowPushGuide = !AppHelper.isNearPlacesServiceActive(activity) && AppRaterHelper.isPushGuideDue(activity) && AppRaterHelper.shouldShowPushGuide(activity);
                }
                boolean isShowRater = AppRaterHelper.shouldShowAppRater(activity) && AppRaterHelper.isAppRaterDue(activity);
                // A cached overlay whose condition no longer holds is taken out of its row and
                // dropped. All three flags are then forced off, so nothing replaces it during this
                // bind; a later bind may create one.
                if ((!isShowPushGuide && overlayView instanceof PushGuideLayout)
                        || (!isShowRater && overlayView instanceof AppRaterLayout)
                        || (!isShowUpdate && overlayView instanceof UpdateDialogLayout)) {
                    AppRaterHelper.removeFromParent(overlayView);
                    overlayView = null;
                    isShowPushGuide = false;
                    isShowRater = false;
                    isShowUpdate = false;
                }
                // While a still-valid overlay is cached, nothing is created and this row's
                // container gets none. The helper is called on the container before a new overlay
                // is built and added to it.
                if (frameLayout != null && overlayView == null) {
                    AppRaterHelper.removeFromParent(frameLayout);
                    if (isShowUpdate) {
                        overlayView = AppRaterHelper.createUpdateDialogView(activity);
                    } else if (isShowPushGuide) {
                        overlayView = AppRaterHelper.createPushGuideView(activity);
                    } else if (isShowRater) {
                        overlayView = AppRaterHelper.createAppRaterView(activity);
                    }
                    if (overlayView != null) {
                        frameLayout.addView(overlayView);
                    }
                }
            }
            // Requested after any overlay change so the container is measured again.
            if (frameLayout != null) frameLayout.requestLayout();
        }
        // The under-the-sun screen view is tracked once per unit object. The path is the list-data
        // string with the API prefix and slash removed, plus "/under-the-sun"; the flag stops
        // later binds from tracking again.
        if (unit.isUnderTheSun() && !unit.isUnderTheSunShowed()) {
            AppUtils.trackScreenView(activity, activity.getString(R.string.app_name), activity.getString(R.string.get_list_data).replace(activity.getString(R.string.api_prefix) + "/", "") + "/under-the-sun");
            unit.setUnderTheSunShowed(true);
        }
        // Ad rows open the configured ad-block link in a browser listener when their layout has an
        // ad view.
        if (unit.getDocumentType().equals("native_ad_block_type")) {
            View adView = convertView.findViewById(R.id.adBlockView);
            if (adView != null) {
                adView.setOnClickListener(new BrowserOpenListener(
                        activity.getString(R.string.ad_block_link),
                        activity.analyticsDimension,
                        activity.analyticsName,
                        activity
                ));
            }
        }
        return convertView;
    }
}
