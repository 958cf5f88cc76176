/*
 * Persists one article image in news_image with several sized URLs, and chooses among them for the
 * article view, the list and list sections. The choice depends on the NewsUnit's card-layout
 * flags, on AppHelper.screenWidth and on which URLs are non-empty. Each chosen path is joined to
 * the host from AppHelper.getHost.
 */
package io.welsania.atlas.models.news;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "news_image")
public class NewsImage implements Serializable {

    @JsonProperty
    @DatabaseField
    private String caption;

    @JsonProperty
    @DatabaseField
    private String credit;

    @JsonProperty("large_url")
    @DatabaseField
    private String largeUrl;

    @JsonIgnore
    @DatabaseField(generatedId = true)
    private int newsImageId;

    /**
     * The four section URLs map to section numbers 1 to 4 in getUrlForSection.
     */
    @JsonProperty("wh_1245_500_url")
    @DatabaseField
    private String section1Url;

    @JsonProperty("wh_615_410_url")
    @DatabaseField
    private String section2Url;

    @JsonProperty("wh_405_270_url")
    @DatabaseField
    private String section3Url;

    @JsonProperty("wh_300_200_url")
    @DatabaseField
    private String section4Url;

    @JsonProperty("small_url")
    @DatabaseField
    private String smallUrl;

    public String getCaption() {
        return caption;
    }

    public String getCredit() {
        return credit;
    }

    /**
     * newsUnit must be non-null, because its outer card flag is read even for the inner view.
     */
    public String getUrl(boolean forNewsInner, NewsUnit newsUnit, Context context) {
        boolean outerPrefsIsCard = newsUnit.outerPrefsIsCardLayout();
        // The inner view tests innerPrefs and the list tests outerPrefs. A non-card layout with a
        // largeUrl gets largeUrl inside the article and section2Url, or largeUrl without one, in
        // the list.
        if ((forNewsInner ? !newsUnit.innerPrefsIsCardLayout() : !outerPrefsIsCard) &&
                !TextUtils.isEmpty(largeUrl)) {
            return forNewsInner ?
                    AppHelper.getUrl(AppHelper.getHost(context), largeUrl) :
                    AppHelper.getUrl(AppHelper.getHost(context), !TextUtils.isEmpty(section2Url) ? section2Url : largeUrl);
        }
        // Reached for card layouts or when largeUrl is empty. A 480-wide screen with smallUrl set
        // gets smallUrl; otherwise largeUrl is used, and the result is null when that is empty
        // too.
        if (!TextUtils.isEmpty(smallUrl) && AppHelper.screenWidth < 500) {
            return AppHelper.getUrl(AppHelper.getHost(context), smallUrl);
        }
        return !TextUtils.isEmpty(largeUrl) ?
                AppHelper.getUrl(AppHelper.getHost(context), largeUrl) :
                null;
    }

    public String getUrlForSection(Context context, NewsUnit newsUnit,
                                   int section,
                                   String outerLayoutType) {
        String sectionUrl;
        // A card outer layout forces case 0, and any section outside 1 to 4 also lands in default.
        // Both leave sectionUrl null, so the list URL from getUrl is used. Section 3 with layout
        // "list" and a set section3Url returns that URL on the host.
        switch (!TextUtils.isEmpty(outerLayoutType) && outerLayoutType.equalsIgnoreCase(
                "card") ? 0 : section) {
            case 1:
                sectionUrl = section1Url;
                break;
            case 2:
                sectionUrl = section2Url;
                break;
            case 3:
                sectionUrl = section3Url;
                break;
            case 4:
                sectionUrl = section4Url;
                break;
            default:
                sectionUrl = null;
        }
        return TextUtils.isEmpty(sectionUrl) ?
                getUrl(false, newsUnit, context) :
                AppHelper.getUrl(AppHelper.getHost(context), sectionUrl);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

}
