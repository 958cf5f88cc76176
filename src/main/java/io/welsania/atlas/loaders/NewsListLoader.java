/*
 * Loads the main news list and an optional second list (get_under_the_sun), either from the
 * network or from JSON files in the local data directory, and parses each into a News model. Each
 * URL listed in the lists' blocks is resolved to a NewsUnit and cached in the application's
 * newsUnits. A per-URL local file is used when one exists; otherwise the matching entry in that
 * JSON's documents object is used. The list's base URLs are saved, and the main documents object
 * is kept so that getAllNewsUnits can build every unit after loading.
 */
package io.welsania.atlas.loaders;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.models.news.News;
import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsElement;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.models.news.NewsSection;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import com.app.util.AppHelper;

public final class NewsListLoader extends BaseLoader {

    public News listNews;
    public News sunNews;
    private final Activity activity;
    /**
     * Boolean rather than boolean, so a missing extraFlag stays null, and load treats null like
     * false.
     */
    private Boolean forceNetwork;
    private JSONObject documents;

    public NewsListLoader(Activity activity, Bundle extras) {
        super(activity, extras);
        this.activity = activity;
        if (extras.containsKey("extraFlag")) {
            forceNetwork = extras.getBoolean("extraFlag");
        }
    }

    /**
     * Walks roots, then sections, then blocks, in order. Units from every root are cached, but the
     * returned list holds only the URLs from roots whose screen type is main. A single exception
     * stops the whole walk, and the URLs collected up to that point are returned.
     */
    private ArrayList<String> collectNewsUnits(News news, CustomApplication application, JSONObject documents) {
        ArrayList<String> newsUrlList = new ArrayList<>();
        try {
            for (NewsRoot root : news.getNewsRoot()) {

                for (NewsSection section : root.getSections()) {
                    for (NewsBlock listBlock : section.getBlocks()) {
                        // In blocks with other than one unit, the first unit keeps the block
                        boolean isFirst = listBlock.getCollection().size() != 1;
                        for (String url : listBlock.getCollection()) {
                            if (!url.contains("chto-takoe-atlas")) {
                                String fileText = AppUtils.readFileText(localDataPath + url);
                                NewsUnit unit;
                                // When readFileText gives null, the unit is parsed from the
                                // documents object. getJSONObject throws if the URL is missing
                                // there, which ends the walk.
                                if (fileText == null) {
                                    unit = AppHelper.getObjectMapper().readValue(documents.getJSONObject(url).toString(), NewsUnit.class);
                                } else {
                                    NewsElement element = AppHelper.getObjectMapper().readValue(fileText, NewsElement.class);
                                    unit = element.getRoot();
                                }

                                // Example: a block with three URLs starts with isFirst true, so
                                // only its first unit gets setNewsBlock. A block with exactly one
                                // URL starts with isFirst false, so its unit never gets the block.
                                if (isFirst) {
                                    unit.setNewsBlock(listBlock);
                                    isFirst = false;
                                }

                                application.newsUnits.put(url, unit);

                                if (root.getScreenType().equals("main")) {
                                    newsUrlList.add(url);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsUrlList;
    }

    @Override
    public final void load() throws Exception {
        CustomApplication application = CustomApplication.from(activity);
        String json;
        String jsonSun;
        // && binds tighter than ||, so the network is used when extraFlag is true or when no local
        // data directory exists. A false or missing flag leaves the choice to hasLocalData.
        if (forceNetwork != null && forceNetwork || !hasLocalData()) {
            Request.Builder jsonRequest = new Request.Builder().url(AppHelper.getUrl(host, activity.getString(R.string.get_list_data)));
            Response response = HttpClientFactory.getClient(activity).newCall(jsonRequest.build()).execute();
            json = response.body().string();

            // The second list is optional: any failure leaves jsonSun null, and the rest of load
            // then skips it.
            try {
                Request.Builder jsonSunReq = new Request.Builder().url(AppHelper.getUrl(host, activity.getString(R.string.get_under_the_sun)));
                response = HttpClientFactory.getClient(activity).newCall(jsonSunReq.build()).execute();
                jsonSun = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                jsonSun = null;
            }
        } else {
            // Local files are named after the same path resources used for the network requests,
            // with .json added.
            jsonSun = AppUtils.readFileText(localDataPath + activity.getString(R.string.get_under_the_sun) + ".json");
            json = AppUtils.readFileText(localDataPath + activity.getString(R.string.get_list_data) + ".json");
        }

        // The main JSON must contain documents. Otherwise this throws, doLoad swallows the
        // exception, and loaded stays false.
        documents = new JSONObject(json).getJSONObject("documents");
        listNews = AppHelper.getObjectMapper().readValue(json, News.class);

        // A News without a config throws here, which also ends load with loaded still false.
        AppHelper.saveBaseUrls(getContext(), listNews.getConfig().getBaseUrls());

        JSONObject sunDocuments = null;
        if (!TextUtils.isEmpty(jsonSun)) {
            sunDocuments = new JSONObject(jsonSun).getJSONObject("documents");
            sunNews = AppHelper.getObjectMapper().readValue(jsonSun, News.class);
        }

        listNews.setLocalDataUrlList(collectNewsUnits(listNews, application, documents));
        if (sunDocuments != null) {
            sunNews.setLocalDataUrlList(collectNewsUnits(sunNews, application, sunDocuments));
        }

        // Reaching this line means getConfig was already called on listNews, so listNews is
        // non-null and loaded becomes true whenever load completes.
        loaded = listNews != null;
    }

    /**
     * Parses every entry of the main documents object into a NewsUnit, skipping the same marker
     * URLs that collectNewsUnits skips. The order follows the JSONObject's key iteration. Returns
     * null before a load has set documents, or if any entry fails to parse.
     */
    public final ArrayList<NewsUnit> getAllNewsUnits() {
        try {
            if (documents == null) return null;

            ArrayList<NewsUnit> listUnits = new ArrayList<>();

            Iterator<?> keys = documents.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (!key.contains("chto-takoe-atlas")) {
                    NewsUnit listUnit = AppHelper.getObjectMapper().readValue(documents.getString(key), NewsUnit.class);
                    listUnits.add(listUnit);
                }
            }

            return listUnits;
        } catch (Exception e) {
            return null;
        }
    }
}
