/*
 * Holds image element data: caption, credit and several sized image paths keyed by snake_case JSON
 * names, plus a show flag. getUrl picks a path by card layout and screen width and joins it with
 * the host from AppHelper. getUrlForSection prefers one of four section paths and falls back to
 * getUrl. Each lookup needs a NewsUnit and a Context, and the setters let callers fill caption,
 * credit and two paths by hand.
 */
package io.welsania.atlas.models.news.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.AppHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.welsania.atlas.models.news.NewsUnit;

import java.io.Serializable;

@DatabaseTable(tableName = "news_prefs_data_image")
public class NewsPrefsImage implements Serializable {

    @JsonIgnore
    @DatabaseField(generatedId = true)
    @SuppressWarnings("unused")
    private int newsPrefsImageId;

    @JsonProperty
    @DatabaseField
    private String caption;

    @JsonProperty
    @DatabaseField
    private String credit;

    @JsonProperty("large_url")
    @DatabaseField
    private String largeUrl;

    @JsonProperty("small_url")
    @DatabaseField
    private String smallUrl;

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

    @JsonProperty
    @DatabaseField
    private boolean show;

    public NewsPrefsImage() {
        // ORMLite needs a no-arg constructor

    }

    public String getCaption() {
        return caption;
    }

    public String getCredit() {
        return credit;
    }

    /**
     * A non-card layout with a largeUrl uses largeUrl for the inner view and section2Url, or
     * largeUrl without one, for the outer view. Otherwise smallUrl wins when it is set and
     * screenWidth is under 500, then largeUrl, else null. For example, a card layout at width 480
     * with smallUrl set gives smallUrl.
     */
    public String getUrl(boolean innerImage, NewsUnit newsUnit, Context context) {
        // Computed before the branch for both views, though only the outer view reads it;
        // innerPrefsIsCardLayout is called only when innerImage is true.
        boolean outerPrefsIsCard = newsUnit.outerPrefsIsCardLayout();
        // For example, the outer view with a non-card outer layout, largeUrl set and section2Url
        // empty gives the host joined with largeUrl. With both largeUrl and smallUrl empty, the
        // result is null whatever the width.
        return (innerImage ? !newsUnit.innerPrefsIsCardLayout() : !outerPrefsIsCard) && !TextUtils.isEmpty(largeUrl) ?
            innerImage ? AppHelper.getUrl(AppHelper.getHost(context), largeUrl) : AppHelper.getUrl(AppHelper.getHost(context), !TextUtils.isEmpty(section2Url) ? section2Url : largeUrl) :
            !TextUtils.isEmpty(smallUrl) && AppHelper.screenWidth < 500 ? AppHelper.getUrl(AppHelper.getHost(context), smallUrl) :
              !TextUtils.isEmpty(largeUrl) ? AppHelper.getUrl(AppHelper.getHost(context), largeUrl) : null;
    }

    public String getUrlForSection(Context context, NewsUnit newsUnit, int section, String layout) {
        String url = null;
        // A null or empty layout counts as not card, while "Card" in any letter case skips the
        // section paths.
        if (TextUtils.isEmpty(layout) || !layout.equalsIgnoreCase("card")) {
            // Sections other than 1 to 4 leave url null and so reach the fallback.
            switch (section) {
                case 1:
                    url = section1Url;
                    break;
                case 2:
                    url = section2Url;
                    break;
                case 3:
                    url = section3Url;
                    break;
                case 4:
                    url = section4Url;
                    break;
            }
        }
        // For example, section 3 with section3Url empty falls back to getUrl for the outer view,
        // where the newsUnit layout decides rather than the layout argument.
        if (TextUtils.isEmpty(url)) {
            url = getUrl(false, newsUnit, context);
        } else {
            url = AppHelper.getUrl(AppHelper.getHost(context), url);
        }
        return url;
    }

    public boolean isShow() {
        return show;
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
