/*
 * Persists one gallery picture in news_gallery_foreign, keyed by its JSON id and optionally linked
 * to a NewsUnit row. getUrl turns either a custom address or a stored one into the address to
 * display.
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

@DatabaseTable(tableName = "news_gallery_foreign")
public class NewsGallery implements Serializable {

    @JsonProperty
    @DatabaseField
    private String caption;

    @JsonProperty
    @DatabaseField
    private String credit;

    @JsonProperty
    @DatabaseField(id = true)
    private String id;

    @JsonProperty("large_url")
    @DatabaseField
    private String largeUrl;

    /**
     * Foreign key to the owning unit. It is set outside JSON and may be null.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true)
    private NewsUnit newsUnit;

    @JsonProperty("small_url")
    @DatabaseField
    private String smallUrl;

    @JsonProperty
    @DatabaseField
    private String text;

    /**
     * Neither stored in the table nor parsed from JSON; only the two-argument constructor sets it,
     * and it takes precedence over both stored URLs.
     */
    @JsonIgnore
    private String customUrl;

    public NewsGallery() {
    }

    /**
     * Builds a gallery entry that points straight at customUrl and leaves the stored URLs unset.
     */
    public NewsGallery(String id, String customUrl) {
        this.id = id;
        this.customUrl = customUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getCredit() {
        return credit;
    }

    public String getId() {
        return id;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getText() {
        return text;
    }

    /**
     * A set customUrl is returned as is. Otherwise a screen narrower than 500, such as 480, gets
     * smallUrl and one 500 or wider gets largeUrl, each joined to the host.
     */
    public String getUrl(Context context) {
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        else if (AppHelper.screenWidth < 500) {
            return AppHelper.getUrl(AppHelper.getHost(context), smallUrl);
        }
        return AppHelper.getUrl(AppHelper.getHost(context), largeUrl);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

}
