/*
 * Models one news document that Jackson fills from JSON and OrmLite stores in the "news_unit_data"
 * table, keyed by url, with its content, source, prefs, sponsors, image and tag kept as foreign
 * rows that are created and refreshed automatically. Most display accessors check the server prefs
 * first, using outer elements for list cards and inner elements for the detail view. When those
 * prefs are absent they fall back to flat fields such as documentType, image, tag and sponsored.
 * getItemType and outerGetTypeForAdapter turn documentType, the outer layout and newsBlock into
 * integer view types. The gallery moves between the JSON-only list and an OrmLite foreign
 * collection through three methods, and each first assigns an empty foreign collection through the
 * activity's news DAO.
 */
package io.welsania.atlas.models.news;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.util.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.base.BaseActivity;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.models.news.prefs.NewsPrefs;
import io.welsania.atlas.models.news.prefs.NewsPrefsCallToAction;
import io.welsania.atlas.models.news.prefs.NewsPrefsInnerElements;
import io.welsania.atlas.models.news.prefs.NewsPrefsOuterElements;
import io.welsania.atlas.nyc.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

@DatabaseTable(tableName = "news_unit_data")
public class NewsUnit implements Serializable {

    /**
     * The foreign collection annotation and every assignEmptyForeignCollection call use this
     * column name, so they all refer to the same gallery collection.
     */
    private static final String COLUMN_DATABASE_GALLERY = "databaseGallery";
    /**
     * url is the table's primary key and is also the identity used by getId, hashCode and equals.
     */
    @DatabaseField(id = true)
    @JsonProperty
    private String url;

    @JsonProperty
    @DatabaseField
    private String title;

    @JsonProperty
    @DatabaseField
    private String lead;

    /**
     * getPossibleLayout takes the layout from this content row before the unit's own layout field.
     */
    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsContent content;

    @JsonProperty("second_title")
    @DatabaseField
    private String secondTitle;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsSource source;

    /**
     * Stored as a single serialized value in the row, not as a separate table; allowed and
     * tableOfContents are kept the same way.
     */
    @JsonProperty
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> documents;

    /**
     * Has no DatabaseField, so only JSON fills this list; the persisted copy of the gallery lives
     * in databaseGallery.
     */
    @JsonProperty
    private ArrayList<NewsGallery> gallery;


    @JsonProperty("layout_url")
    @DatabaseField
    private String layout;

    @JsonProperty("materials_count")
    @DatabaseField
    private int materialsCount;

    /**
     * Auto-refresh goes up to five levels deep, so the nested inner and outer elements load
     * together with the unit.
     */
    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 5)
    private NewsPrefs prefs;

    @JsonProperty
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> allowed;

    @JsonProperty("chapters_count")
    @DatabaseField
    private int chaptersCount;

    @JsonProperty
    @DatabaseField
    private int version;

    @JsonProperty("webview_url")
    @DatabaseField
    private String webviewUrl;

    @JsonProperty("table_of_contents")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> tableOfContents;

    /**
     * The three timestamps are in seconds; getTime multiplies whichever it picks by 1000 to get
     * milliseconds.
     */
    @JsonProperty("created_at")
    @DatabaseField
    private long newsCreatedAt;

    @JsonProperty("updated_at")
    @DatabaseField
    private long newsUpdatedAt;

    @JsonProperty("published_at")
    @DatabaseField
    private long newsPublishedAt;

    @JsonProperty("document_type")
    @DatabaseField
    private String documentType;

    @JsonProperty("hide_header")
    @DatabaseField
    private boolean hideHeader;

    /**
     * Ignored by JSON, so only setOfflineData and the database row give it a value.
     */
    @JsonIgnore
    @DatabaseField
    private String offlineData;

    /**
     * Filled only through assignEmptyForeignCollection in the gallery methods, which set it back
     * to null when they finish.
     */
    @JsonIgnore
    @ForeignCollectionField(columnName = COLUMN_DATABASE_GALLERY)
    private ForeignCollection<NewsGallery> databaseGallery;

    /**
     * A non-null newsBlock changes hashCode, makes getItemType return 1 and the adapter type 0,
     * and counts as a simple layout when no prefs layout is set.
     */
    @JsonIgnore
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsBlock newsBlock;

    @JsonProperty("dont_show")
    @DatabaseField
    private boolean doNotShow;

    @JsonProperty("with_banners")
    @DatabaseField
    private boolean withBanners;

    @JsonProperty("hide_on_mobile")
    @DatabaseField
    private boolean hideOnMobile;

    @JsonProperty("screen_type")
    @DatabaseField
    private String screenType;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsSponsored sponsored;

    @JsonProperty("sponsored_card")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsSponsored sponsoredCard;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsImage image;

    @JsonProperty
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private NewsTag tag;

    /**
     * Neither JSON nor the database holds these two flags, and the copy constructor does not copy
     * them; they are not transient, so Java serialization does keep them.
     */
    @JsonIgnore
    private boolean isUnderTheSun;
    @JsonIgnore
    private boolean isUnderTheSunShowed;

    public NewsUnit() {
    }

    /**
     * Makes a shallow copy: lists, prefs, foreign rows and databaseGallery are shared by reference
     * with the source, so changing one of them changes both units.
     */
    public NewsUnit(NewsUnit newsUnit) {
        this.url = newsUnit.url;
        this.title = newsUnit.title;
        this.lead = newsUnit.lead;
        this.screenType = newsUnit.screenType;
        this.secondTitle = newsUnit.secondTitle;
        this.materialsCount = newsUnit.materialsCount;
        this.documentType = newsUnit.documentType;
        this.layout = newsUnit.layout;
        this.version = newsUnit.version;
        this.doNotShow = newsUnit.doNotShow;
        this.hideOnMobile = newsUnit.hideOnMobile;
        this.webviewUrl = newsUnit.webviewUrl;
        this.content = newsUnit.content;
        this.source = newsUnit.source;
        this.prefs = newsUnit.prefs;
        this.allowed = newsUnit.allowed;
        this.documents = newsUnit.documents;
        this.tableOfContents = newsUnit.tableOfContents;
        this.gallery = newsUnit.gallery;
        this.chaptersCount = newsUnit.chaptersCount;
        this.newsCreatedAt = newsUnit.newsCreatedAt;
        this.newsUpdatedAt = newsUnit.newsUpdatedAt;
        this.newsPublishedAt = newsUnit.newsPublishedAt;
        this.offlineData = newsUnit.offlineData;
        this.databaseGallery = newsUnit.databaseGallery;
        this.newsBlock = newsUnit.newsBlock;
        this.withBanners = newsUnit.withBanners;
        this.sponsored = newsUnit.sponsored;
        this.sponsoredCard = newsUnit.sponsoredCard;
        this.image = newsUnit.image;
        this.tag = newsUnit.tag;
        this.hideHeader = newsUnit.hideHeader;
    }

    /**
     * Sets only the two fields that equals compares; hashCode also uses newsBlock, which stays
     * null here.
     */
    public NewsUnit(String url, String documentType) {
        this.url = url;
        this.documentType = documentType;
    }

    /**
     * Dereferences prefs and inner without checks, so callers first call
     * isInnerPrefsWithElementsNotNull.
     */
    private NewsPrefsInnerElements getInnerElements() {
        return getPrefs().getInner().getElements();
    }

    /**
     * The fallback for outerGetTypeForAdapter when no outer layout is set. documentType is mapped
     * to an id, and only ids 9 to 13 change the default of 2. For example "interactiveBanner"
     * gives 9 and then 5, while "news" gives 0 and stays 2, as does an unknown type at -1. A
     * non-null newsBlock skips both switches and gives 0. When newsBlock is null, documentType
     * must be non-null, because a String switch dereferences it.
     */
    private int getOldTypeForAdapter() {
        int documentId = 0;
        int adapterType = 2;
        if (newsBlock == null) {
            switch (documentType) {
                case "fun":
                    documentId = 3;
                    break;
                case "card":
                    documentId = 2;
                    break;
                case "news":
                    documentId = 0;
                    break;
                case "feature":
                    documentId = 1;
                    break;
                case "gallery":
                    documentId = 4;
                    break;
                case "quiz":
                    documentId = 5;
                    break;
                case "promo":
                    documentId = 6;
                    break;
                case "internal_issue_link":
                    documentId = 7;
                    break;
                case "nativeAdBanner":
                    documentId = 11;
                    break;
                case "place":
                    documentId = 8;
                    break;
                case "interactiveBanner":
                    documentId = 9;
                    break;
                case "nativeAd":
                    documentId = 10;
                    break;
                case "native_ad_block_type":
                    documentId = 12;
                    break;
                case "dayDate":
                    documentId = 13;
                    break;
                default:
                    documentId = -1;
                    break;
            }

            // Only the ad, banner and date ids get their own adapter types; every content id keeps
            // 2.
            switch (documentId) {
                case 9:
                    adapterType = 5;
                    break;
                case 10:
                    adapterType = 1;
                    break;
                case 11:
                    adapterType = 3;
                    break;
                case 12:
                    adapterType = 6;
                    break;
                case 13:
                    adapterType = 4;
                    break;
            }
        } else {
            adapterType = 0;
        }

        return adapterType;
    }

    private NewsPrefsOuterElements getOuterElements() {
        return getPrefs().getOuter().getElements();
    }

    /**
     * Checks the whole chain, so getInnerElements can be called after it without hitting a null.
     */
    private boolean isInnerPrefsWithElementsNotNull() {
        return prefs != null
                && prefs.getInner() != null
                && prefs.getInner().getElements() != null;
    }

    /**
     * A null at any link of the chain throws inside the try, and the catch turns that into false.
     */
    public boolean getInnerAdsShow() {

        boolean show = false;
        try {
            show = getPrefs().getInner().getElements().getAds().isShow();

        } catch (Exception e) {

        }
        return show;

    }

    /**
     * Returns null if any link is missing or either coordinate is exactly 0. For example latitude
     * 40.7 with longitude 0 gives null, not a point.
     */
    public LatLng getInnerLatLng() {
        try {
            LatLng latLng = new LatLng(getPrefs().getInner().getElements().getMeta().getLatitude(), getPrefs().getInner().getElements().getMeta().getLongitude());

            if (latLng.getLatitude() == 0 || latLng.getLongitude() == 0) {
                latLng = null;
            }

            return latLng;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The outer counterpart of the inner check, and the guard required before getOuterElements.
     */
    private boolean isOuterPrefsWithElementsNotNull() {
        return prefs != null && prefs.getOuter() != null && prefs.getOuter().getElements() != null;
    }

    /**
     * Attaches an empty foreign collection and adds the JSON gallery items, which OrmLite inserts
     * as rows of that collection. It then rebuilds gallery from the collection and drops the
     * collection reference. Any failure is printed and swallowed, and gallery may then be left as
     * it was.
     */
    public void addGalleryToDatabase(BaseActivity baseActivity) {
        try {
            baseActivity.database.getNewsDao().assignEmptyForeignCollection(this, COLUMN_DATABASE_GALLERY);
            if (gallery != null && !gallery.isEmpty()) {
                databaseGallery.addAll(gallery);
            }
            gallery = new ArrayList<>(databaseGallery);
            databaseGallery = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs equal hashCode, url and documentType, so it follows the url, documentType
        // and newsBlock rules in hashCode, and colliding hashes alone do not match.
        return obj instanceof NewsUnit ? obj.hashCode() == hashCode() && TextUtils.equals(url, ((NewsUnit) obj).url)
                && TextUtils.equals(documentType, ((NewsUnit) obj).documentType) : super.equals(obj);
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public NewsContent getContent() {
        return content;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * Returns the in-memory list itself when it has items. Otherwise it attaches and refreshes the
     * foreign collection to read saved rows and returns a new list of them. It gives null if the
     * collection could not be attached or anything else throws.
     */
    public ArrayList<NewsGallery> getGallery(CityguidesDescriptionActivity baseActivity) {
        try {
            if (gallery == null || gallery.isEmpty()) {
                try {
                    baseActivity.database.getNewsDao().assignEmptyForeignCollection(this, COLUMN_DATABASE_GALLERY);
                    databaseGallery.refreshCollection();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return databaseGallery != null ? new ArrayList<>(databaseGallery) : null;
            } else {
                return gallery;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return url;
    }

    /**
     * Ad and date types get fixed values: native_ad_block_type and interactiveBanner give 5,
     * nativeAdBanner gives 3, dayDate gives 4, and nativeAd keeps the starting value of 2. For
     * every other type the result is 1 or -1. For example "news" with no prefs and no newsBlock
     * gives 1, while an unknown type such as "video" under the same conditions gives -1.
     */
    public int getItemType() {
        int documentId = 2;

        switch (documentType) {
            case "native_ad_block_type":
                documentId = 5;
                break;
            case "interactiveBanner":
                documentId = 5;
                break;
            case "nativeAd":
                break;
            case "nativeAdBanner":
                documentId = 3;
                break;
            case "dayDate":
                documentId = 4;
                break;
            default:
                // By operator precedence, a non-null newsBlock gives 1 whatever the outer layout
                // is. Outer elements with no layout, or one outside the five names, fall through
                // to -1.
                if (isOuterPrefsWithElementsNotNull() && prefs.getOuter().getLayout() != null
                        && (prefs.getOuter().getLayout().equals("simple")
                        || prefs.getOuter().getLayout().equals("rich")
                        || prefs.getOuter().getLayout().equals("list")
                        || prefs.getOuter().getLayout().equals("place")
                        || prefs.getOuter().getLayout().equals("card")) || newsBlock != null) {
                    documentId = 1;
                } else if (!isOuterPrefsWithElementsNotNull()) {
                    if (newsBlock != null) {
                        documentId = 1;
                    } else {
                        switch (documentType) {
                            case "fun":
                                documentId = 3;
                                break;
                            case "card":
                                documentId = 2;
                                break;
                            case "news":
                                documentId = 0;
                                break;
                            case "feature":
                                documentId = 1;
                                break;
                            case "gallery":
                                documentId = 4;
                                break;
                            case "quiz":
                                documentId = 5;
                                break;
                            case "place":
                                documentId = 8;
                                break;
                            case "promo":
                                documentId = 6;
                                break;
                            case "internal_issue_link":
                                documentId = 7;
                                break;
                            default:
                                documentId = -1;
                                break;
                        }

                        // Every recognised content type collapses to 1, so only the unknown-type
                        // case gives -1.
                        switch (documentId) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                documentId = 1;
                                break;
                            default:
                                documentId = -1;
                                break;
                        }
                    }
                } else {
                    // Outer elements are present but the layout is null or not one of the five
                    // names, and there is no newsBlock.
                    documentId = -1;
                }
                break;
        }

        return documentId;
    }

    public String getLead() {
        return lead;
    }

    public int getMaterialsCount() {
        return materialsCount;
    }

    public NewsBlock getNewsBlock() {
        return newsBlock;
    }

    public long getNewsCreatedAt() {
        return newsCreatedAt;
    }

    public long getNewsPublishedAt() {
        return newsPublishedAt;
    }

    public long getNewsUpdatedAt() {
        return newsUpdatedAt;
    }

    public String getOfflineData() {
        return offlineData;
    }

    /**
     * Content's layout wins over the unit's own layout. An empty string counts as missing, so the
     * method returns null only when both are null or empty.
     */
    public String getPossibleLayout() {

        if (content != null && !TextUtils.isEmpty(content.getLayout())) {

            return content.getLayout();

        } else if (!TextUtils.isEmpty(layout)) {

            return layout;

        } else {

            return null;

        }

    }

    public NewsPrefs getPrefs() {
        return prefs;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public NewsSource getSource() {
        return source;
    }

    /**
     * Picks the first non-zero value among updated, published and created, in that order. For
     * example updated 0 and published 1000 give 1000000; all zero gives 0.
     */
    public long getTime() { // Returns time in milliseconds
        long time = 0;
        if (getNewsUpdatedAt() != 0) {
            time = getNewsUpdatedAt() * 1000;
        } else if (getNewsPublishedAt() != 0) {
            time = getNewsPublishedAt() * 1000;
        } else if (getNewsCreatedAt() != 0) {
            time = getNewsCreatedAt() * 1000;
        }
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    @Override
    public int hashCode() {
        // With a newsBlock the hash sums the hashes of url, documentType and newsBlock. With a
        // non-empty url and no block it sums url and documentType, and documentType must then be
        // non-null. Otherwise it falls back to the identity hash. Changing url, documentType or
        // newsBlock therefore changes the hash of a unit already held in a hash set or map.
        return newsBlock != null ? url.hashCode() + documentType.hashCode() + newsBlock.hashCode() : !TextUtils.isEmpty(url) ? url.hashCode() + documentType.hashCode() : super.hashCode();
    }

    /**
     * Tries inner affiliate prefs, then sponsored, then sponsoredCard. An inner affiliate is
     * returned even when its image url is empty, while the two sponsor fallbacks are used only
     * when their url is non-empty.
     */
    public String innerPrefsGetAffiliateImageUrl() {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getAffiliate() != null ? getInnerElements().getAffiliate().getImageUrl()
                : sponsored != null && !TextUtils.isEmpty(sponsored.getImageUrl()) ? sponsored.getImageUrl()
                : sponsoredCard != null && !TextUtils.isEmpty(sponsoredCard.getImageUrl()) ? sponsoredCard.getImageUrl()
                : null;
    }

    /**
     * Follows the same three-step order as the affiliate image url, checking the sponsored url of
     * each source.
     */
    public String innerPrefsGetAffiliateSponsoredUrl() {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getAffiliate() != null ? getInnerElements().getAffiliate().getSponsoredUrl()
                : sponsored != null && !TextUtils.isEmpty(sponsored.getSponsoredUrl()) ? sponsored.getSponsoredUrl()
                : sponsoredCard != null && !TextUtils.isEmpty(sponsoredCard.getSponsoredUrl()) ? sponsoredCard.getSponsoredUrl()
                : null;
    }

    /**
     * Uses the inner image prefs when present, otherwise the flat image, and otherwise null; the
     * credit and url getters below follow the same order.
     */
    public String innerPrefsGetImageCaption() {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getImage() != null ?
                getInnerElements().getImage().getCaption()
                : image != null ? image.getCaption() : null;
    }

    public String innerPrefsGetImageCredit() {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getImage() != null ?
                getInnerElements().getImage().getCredit()
                : image != null ? image.getCredit() : null;
    }

    /**
     * Passes true as the first argument to getUrl, while both file-path builders and
     * outerPrefsGetImage pass false.
     */
    public String innerPrefsGetImageUrl(Activity activity) {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getImage() != null ?
                getInnerElements().getImage().getUrl(true, this, activity)
                : image != null ? image.getUrl(true, this, activity) : null;
    }

    /**
     * Builds a local path from the app root directory, a slash, and the image url, then removes
     * the website host and the slash after it. With root "/r" and url "H/img/a.jpg", where H is
     * the host string, "/r/H/img/a.jpg" becomes "/r/img/a.jpg". It returns null when neither inner
     * prefs nor image exists.
     */
    public File innerPrefsGetImageUrlFile(Activity activity) {
        String filePath = AppUtils.getRootDirectory(activity) + "/";

        if (isInnerPrefsWithElementsNotNull() && getInnerElements().getImage() != null) {
            filePath += getInnerElements().getImage().getUrl(false, this, activity);
        } else if (image != null) {
            filePath += image.getUrl(false, this, activity);
        } else {
            return null;
        }

        if (filePath.contains(activity.getString(R.string.website_host))) {
            filePath = filePath.replace(activity.getString(R.string.website_host) + "/", "");
        }

        return new File(filePath);
    }

    public String innerPrefsGetTagName() {
        return isInnerPrefsWithElementsNotNull() && getInnerElements().getTag() != null ? getInnerElements().getTag().getName()
                : tag != null ? tag.getName() : null;
    }

    /**
     * The inner layout is compared case-insensitively. The documentType fallback needs an exact
     * "card", and it gives false when documentType is empty or null.
     */
    public boolean innerPrefsIsCardLayout() {
        return prefs != null && prefs.getInner() != null && !TextUtils.isEmpty(prefs.getInner().getLayout()) ?
                prefs.getInner().getLayout().equalsIgnoreCase("card")
                : !TextUtils.isEmpty(documentType) ? documentType.equals("card") : false;
    }

    /**
     * The default is true. With inner elements, the affiliate must exist and be flagged as shown.
     * Without them, sponsored or sponsoredCard must carry a non-empty sponsored url.
     */
    public boolean innerPrefsIsNeedShowAffiliate() {
        boolean needShow = true;

        if (isInnerPrefsWithElementsNotNull()) {
            if (getInnerElements().getAffiliate() == null || !getInnerElements().getAffiliate().isShow()) {
                needShow = false;
            }
        } else if ((sponsored == null || TextUtils.isEmpty(sponsored.getSponsoredUrl()))
                && (sponsoredCard == null || TextUtils.isEmpty(sponsoredCard.getSponsoredUrl()))) {
            needShow = false;
        }

        return needShow;
    }

    /**
     * With inner elements the image prefs decide. Otherwise an image shows only if the flat image
     * exists and documentType is feature, gallery, quiz or card, so documentType must be non-null
     * in that branch.
     */
    public boolean innerPrefsIsNeedShowImage() {
        boolean needShow = true;

        if (isInnerPrefsWithElementsNotNull()) {

            if (getInnerElements().getImage() == null || !getInnerElements().getImage().isShow()) {

                needShow = false;

            }

        } else {

            if (image == null || !(documentType.equals("feature")
                    || documentType.equals("gallery")
                    || documentType.equals("quiz")
                    || documentType.equals("card"))) {

                needShow = false;

            }

        }

        return needShow;

    }

    /**
     * Without inner elements, the tag is hidden for "news", for an empty documentType, or when the
     * tag is missing or has no name.
     */
    public boolean innerPrefsIsNeedShowTag() {
        boolean needShow = true;

        if (isInnerPrefsWithElementsNotNull()) {

            if (getInnerElements().getTag() == null || !getInnerElements().getTag().isShow()) {

                needShow = false;

            }

        } else {

            if (!TextUtils.isEmpty(documentType)) {

                if (documentType.equals("news") || tag == null || TextUtils.isEmpty(tag.getName())) {

                    needShow = false;

                }

            } else {

                needShow = false;

            }

        }

        return needShow;

    }

    /**
     * The inner layout decides when it is non-empty. Otherwise "news" or any unit with a newsBlock
     * counts as simple, but only if documentType is non-empty.
     */
    public boolean innerPrefsIsSimpleLayout() {
        boolean isSimpleLayout = false;

        if (prefs != null && prefs.getInner() != null && !TextUtils.isEmpty(prefs.getInner().getLayout())) {
            isSimpleLayout = prefs.getInner().getLayout().equalsIgnoreCase("simple");
        } else if (!TextUtils.isEmpty(documentType) && (documentType.equals("news") || newsBlock != null)) {
            isSimpleLayout = true;
        }

        return isSimpleLayout;
    }

    public boolean isDoNotShow() {
        return doNotShow;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public boolean isHideOnMobile() {
        return hideOnMobile;
    }

    /**
     * True only if both outer coordinates are non-zero; a missing link in the chain is caught and
     * gives false.
     */
    public boolean isOuterPrefsContainsLocation() {
        boolean isContainLocation = false;
        try {
            isContainLocation = getPrefs().getOuter().getElements().getMeta().getLatitude() != 0 && getPrefs().getOuter().getElements().getMeta().getLongitude() != 0;
        } catch (Exception e) {

        }

        return isContainLocation;
    }

    public boolean isUnderTheSun() {
        return isUnderTheSun;
    }

    public boolean isUnderTheSunShowed() {
        return isUnderTheSunShowed;
    }

    /**
     * Returns 0 when an outer layout is set and a newsBlock exists. With an outer layout and no
     * block, "simple" and "rich" give 2, and other layouts remap documentType. For example
     * interactiveBanner goes to 0 and then 5, nativeAd to 2 and then 1, and unknown types to 2.
     * These values match getOldTypeForAdapter, which is used when there is no outer layout, for
     * all five ad and date types.
     */
    public int outerGetTypeForAdapter() {
        int documentId = 0;
        if (prefs != null && prefs.getOuter() != null && !TextUtils.isEmpty(prefs.getOuter().getLayout())) {

            if (newsBlock == null) {
                switch (prefs.getOuter().getLayout()) {
                    case "simple":
                        documentId = 2;
                        break;
                    case "rich":
                        documentId = 2;
                        break;
                    default:
                        switch (documentType) {
                            case "native_ad_block_type":
                                documentId = 1;
                                break;
                            case "interactiveBanner":
                                documentId = 0;
                                break;
                            case "nativeAd":
                                documentId = 2;
                                break;
                            case "nativeAdBanner":
                                documentId = 3;
                                break;
                            case "dayDate":
                                documentId = 4;
                                break;
                            default:
                                documentId = -1;
                                break;
                        }

                        // Translates the temporary ids from the first switch into adapter types;
                        // the default turns -1 for ordinary content into 2.
                        switch (documentId) {
                            case 0:
                                documentId = 5;
                                break;
                            case 1:
                                documentId = 6;
                                break;
                            case 2:
                                documentId = 1;
                                break;
                            case 3:
                                documentId = 3;
                                break;
                            case 4:
                                documentId = 4;
                                break;
                            default:
                                documentId = 2;
                                break;
                        }

                        break;
                }
            }
        } else {

            documentId = getOldTypeForAdapter();

        }

        return documentId;
    }

    /**
     * Returns null unless outer elements exist; there is no fallback to flat fields.
     */
    public NewsPrefsCallToAction outerPrefsGetCallToAction() {
        return isOuterPrefsWithElementsNotNull() && getOuterElements().getCallToAction() != null ?
                getOuterElements().getCallToAction() : null;
    }

    public String outerPrefsGetImage(Activity activity) {
        return isOuterPrefsWithElementsNotNull() && getOuterElements().getImage() != null ?
                getOuterElements().getImage().getUrl(false, this, activity)
                : image != null ? image.getUrl(false, this, activity) : null;
    }

    /**
     * Builds the path and strips the host the same way as innerPrefsGetImageUrlFile. Unlike that
     * method, it falls back to the flat image only when that image's url is non-empty, and
     * otherwise returns null.
     */
    public File outerPrefsGetImageFile(Activity activity) {
        String filePath = AppUtils.getRootDirectory(activity) + "/";

        if (isOuterPrefsWithElementsNotNull() && getOuterElements().getImage() != null) {
            filePath += getOuterElements().getImage().getUrl(false, this, activity);
        } else if (image != null && !TextUtils.isEmpty(image.getUrl(false, this, activity))) {
            filePath += image.getUrl(false, this, activity);
        } else {
            return null;
        }

        if (filePath.contains(activity.getString(R.string.website_host))) {
            filePath = filePath.replace(activity.getString(R.string.website_host) + "/", "");
        }

        return new File(filePath);
    }

    /**
     * Joins the host from AppHelper.getHost with the partner image path through AppHelper.getUrl;
     * there is no fallback to flat fields.
     */
    public String outerPrefsGetPartnerImage(Context context) {
        return isOuterPrefsWithElementsNotNull() && getOuterElements().getPartner() != null ?
                AppHelper.getUrl(AppHelper.getHost(context), getOuterElements().getPartner().getPartnerImageUrl())
                : null;
    }

    public String outerPrefsGetPartnerUrl() {
        return isOuterPrefsWithElementsNotNull() && getOuterElements().getPartner() != null ?
                getOuterElements().getPartner().getPartnerUrl()
                : null;
    }

    public String outerPrefsGetTagName() {
        return isOuterPrefsWithElementsNotNull() && getOuterElements().getTag() != null ? getOuterElements().getTag().getName()
                : tag.getName();
    }

    /**
     * The outer layout is compared case-insensitively; without one, documentType must be non-null
     * and exactly "card".
     */
    public boolean outerPrefsIsCardLayout() {
        return prefs != null && prefs.getOuter() != null && !TextUtils.isEmpty(prefs.getOuter().getLayout()) ?
                prefs.getOuter().getLayout().equalsIgnoreCase("card")
                : documentType.equals("card");
    }

    /**
     * Counts as fun when the simple layout shows an image, or when documentType is "fun" whatever
     * the layout.
     */
    public boolean outerPrefsIsFun() {
        return (outerPrefsIsSimpleLayout() && outerPrefsIsNeedShowImage()) || documentType.equals("fun");
    }

    /**
     * Follows the same rule as innerPrefsIsNeedShowImage but reads the outer elements; the
     * fallback needs a non-null documentType.
     */
    public boolean outerPrefsIsNeedShowImage() {
        boolean needShow = true;

        if (isOuterPrefsWithElementsNotNull()) {

            if (getOuterElements().getImage() == null || !getOuterElements().getImage().isShow()) {

                needShow = false;

            }

        } else {

            if (image == null || !(documentType.equals("feature")
                    || documentType.equals("gallery")
                    || documentType.equals("quiz")
                    || documentType.equals("card"))) {

                needShow = false;

            }

        }

        return needShow;

    }

    /**
     * Unlike the inner version, this fallback compares "news" case-insensitively and calls
     * documentType without an emptiness check.
     */
    public boolean outerPrefsIsNeedShowTag() {
        boolean needShow = true;

        if (isOuterPrefsWithElementsNotNull()) {

            if (getOuterElements().getTag() == null || !getOuterElements().getTag().isShow()) {

                needShow = false;

            }

        } else {

            if (documentType.equalsIgnoreCase("news") || tag == null || TextUtils.isEmpty(tag.getName())) {

                needShow = false;

            }

        }

        return needShow;

    }

    /**
     * Without an outer layout, "news" or any unit with a newsBlock counts as simple.
     */
    public boolean outerPrefsIsSimpleLayout() {
        return prefs != null && prefs.getOuter() != null && !TextUtils.isEmpty(prefs.getOuter().getLayout()) ?
                prefs.getOuter().getLayout().equalsIgnoreCase("simple")
                : documentType.equals("news") || newsBlock != null;
    }

    /**
     * Copies the saved rows into gallery first, then removes each one through the collection's
     * iterator, which OrmLite turns into row deletions. The in-memory list therefore keeps the
     * items while the table no longer holds them. Failures are printed and swallowed.
     */
    public void removeGalleryFromDatabase(BaseActivity baseActivity) {
        try {
            baseActivity.database.getNewsDao().assignEmptyForeignCollection(this, COLUMN_DATABASE_GALLERY);

            gallery = new ArrayList<>(databaseGallery);

            for (Iterator<NewsGallery> iterator = databaseGallery.iterator(); iterator.hasNext(); ) {
                iterator.next();
                iterator.remove();
            }

            databaseGallery.refreshCollection();

            databaseGallery = null;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * A different newsBlock changes hashCode and the view types returned by getItemType and
     * outerGetTypeForAdapter.
     */
    public void setNewsBlock(NewsBlock newsBlock) {
        this.newsBlock = newsBlock;
    }

    public void setOfflineData(String offlineData) {
        this.offlineData = offlineData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only these setters write the two in-memory flags.
     */
    public void setUnderTheSun(boolean underTheSun) {
        isUnderTheSun = underTheSun;
    }

    public void setUnderTheSunShowed(boolean underTheSunShowed) {
        isUnderTheSunShowed = underTheSunShowed;
    }

    /**
     * Because url is the primary key, a new url makes the next save write a different row.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
