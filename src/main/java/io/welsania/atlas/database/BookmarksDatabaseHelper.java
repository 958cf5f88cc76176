/*
 * OrmLite helper for the local bookmarks database file, schema version 1: on first creation it
 * builds one table per news and news-prefs model class, and it hands out a lazily created, cached
 * DAO for NewsUnit rows keyed by String. The DAO cache is dropped on close so the next getNewsDao
 * call builds a fresh one.
 */
package io.welsania.atlas.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import io.welsania.atlas.models.news.NewsBlock;
import io.welsania.atlas.models.news.NewsContent;
import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.models.news.NewsImage;
import io.welsania.atlas.models.news.NewsSource;
import io.welsania.atlas.models.news.NewsSponsored;
import io.welsania.atlas.models.news.NewsTag;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.models.news.prefs.NewsInnerBlock;
import io.welsania.atlas.models.news.prefs.NewsOuterBlock;
import io.welsania.atlas.models.news.prefs.NewsPrefs;
import io.welsania.atlas.models.news.prefs.NewsPrefsAds;
import io.welsania.atlas.models.news.prefs.NewsPrefsAffiliate;
import io.welsania.atlas.models.news.prefs.NewsPrefsCallToAction;
import io.welsania.atlas.models.news.prefs.NewsPrefsGallery;
import io.welsania.atlas.models.news.prefs.NewsPrefsImage;
import io.welsania.atlas.models.news.prefs.NewsPrefsInnerElements;
import io.welsania.atlas.models.news.prefs.NewsPrefsMeta;
import io.welsania.atlas.models.news.prefs.NewsPrefsOuterElements;
import io.welsania.atlas.models.news.prefs.NewsPrefsPartner;
import io.welsania.atlas.models.news.prefs.NewsPrefsTag;

public final class BookmarksDatabaseHelper extends OrmLiteSqliteOpenHelper {
    public BookmarksDatabaseHelper(final Context context) {
        // Passing null as the cursor factory keeps SQLite's default; raising the version number is
        // what triggers onUpgrade.
        super(context, "welsania_bookmarks.db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        // Every call uses createTableIfNotExists, so rerunning this against a database that
        // already has some tables skips them instead of failing. All twenty-one calls share one
        // try block: the first one that throws ends the block, later classes get no table, and the
        // error is only printed, so the helper still opens.
        try {
            TableUtils.createTableIfNotExists(connectionSource, NewsUnit.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsBlock.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsSponsored.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsSource.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsImage.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsTag.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsGallery.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefs.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsInnerElements.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsOuterElements.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsInnerBlock.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsOuterBlock.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsAds.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsAffiliate.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsGallery.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsImage.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsPartner.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsTag.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsMeta.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPrefsCallToAction.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No schema change happens on upgrade; existing tables are kept as they are and only the
        // NewsUnit DAO is created and cached.
        getNewsDao();
    }

    @Override
    public final void close() {
        // Clearing the cached DAO after closing forces the next getNewsDao call to fetch it again
        // from OrmLite.
        super.close();
        newsDao = null;
    }

    /**
     * Returns the cached NewsUnit DAO, creating it on first use; if getDao throws, the exception
     * is printed and null is returned while no DAO has been cached yet, so callers must handle
     * null.
     */
    public final Dao<NewsUnit, String> getNewsDao() {
        try {
            if (newsDao == null) {
                newsDao = super.getDao(NewsUnit.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newsDao;
    }

    private Dao<NewsUnit, String> newsDao;
}
