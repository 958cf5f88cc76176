/*
 * Gathers static helpers that share app state: settings kept in SharedPreferences (welcome flag,
 * offline timestamps, host list, web font size, cache version, load-time statistics), a Jackson
 * mapper and a Picasso loader built on first use, URL and HTTP request-line helpers, extraction of
 * zip assets, and branches by SDK level for gestures, animation posting, pointer indices and
 * screen size. Instances only start and stop the static location provider and HTTP client factory
 * through connect and disconnect, so every instance shares those two fields. Screen size is cached
 * in static fields that init fills once and reInit refreshes.
 */
package com.app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import okhttp3.HttpUrl;
import okhttp3.Request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import io.welsania.atlas.models.news.NewsGallery;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.net.HttpClientFactory;
import io.welsania.atlas.nyc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;

public class AppHelper {

	/**
	 * Resource ids from the app's R class, exposed again here so callers can reach them through
	 * this class.
	 */
	public final static int Widget_DiscreteSeekBar = io.welsania.atlas.nyc.R.style.Widget_DiscreteSeekBar;
	public final static int Widget_DiscreteIndicatorTextAppearance = io.welsania.atlas.nyc.R.style.Widget_DiscreteIndicatorTextAppearance;
	public final static int discreteSeekBarStyle = io.welsania.atlas.nyc.R.attr.discreteSeekBarStyle;
	/**
	 * Preference file names (ConfigPreferences, ConfigListPreferences, StatisticPreferences,
	 * newsStorageDataPlace) and key names used inside those files.
	 */
	private static final String sharedParameterHosts = "sharedParameterHosts";
	private static final String sharedParameterHost = "sharedParameterHost";
	private static final String sharedParameterCacheVersion = "sharedParameterCacheVersion";
	private static final String sharedParameterFontSize = "sharedParameterFontSize";
	private static final String sharedParameterNearPlacesService = "sharedParameterNearPlacesService";
	private static final String sharedParameterRoutesExtracted = "sharedParameterRoutesExtracted";
	private static final String ConfigPreferences = "ConfigPreferences";
	private static final String ConfigListPreferences = "ConfigListPreferences";
	private static final String paramIsWelcomeScreenShowed = "paramIsWelcomeScreenShowed";
	private static final String sharedOfflineTimestamp = "sharedOfflineTimestamp";
	private static final String sharedIncomingOfflineTimestamp ="sharedIncomingOfflineTimestamp";
	private static final String sharedCityName ="sharedCityName";
	private static final String newsStorageDataPlace ="newsStorageDataPlace";
	private static final String StatisticPreferences ="StatisticPreferences";
	/**
	 * Display size in pixels; 0 means not yet measured, which init and reInit test.
	 */
	public static int screenWidth, screenHeight;
	public static View webViewCustomView;
	private static ObjectMapper objectMapper;
	private static Picasso picassoInstance;
	/**
	 * Shared location provider: connect creates it, disconnect shuts it down and clears it.
	 */
	public static com.mapzen.android.lost.api.FusedLocationProviderApi FusedLocationApi;
	public static ArrayList<NewsUnit> newsUnits;
	public static ArrayList<NewsUnit> allNewsUnits;
	public static ArrayList<NewsGallery> galleryList;
    public static HttpClientFactory httpClientFactory;
	/**
	 * Only connect reads this, when it builds the location provider; the no-argument constructor
	 * leaves it null, and connect then passes null on.
	 */
	private Context context;


	public AppHelper() {
	}

	public AppHelper(Context context){
		this.context = context;
	}


	/**
	 * Each shared object is created only if absent, so repeated calls, or calls from several
	 * instances, reuse the same provider and factory.
	 */
	public void connect() {
		if(FusedLocationApi == null )
			FusedLocationApi = new com.mapzen.android.lost.internal.FusedLocationProviderApiImpl(context);
        if (httpClientFactory == null)
		    httpClientFactory = new HttpClientFactory();
	}

	/**
	 * Only the concrete implementation gets shutdown(); both fields are cleared in every case, so
	 * the next connect builds new objects.
	 */
	public void disconnect() {
		if(FusedLocationApi != null && FusedLocationApi instanceof com.mapzen.android.lost.internal.FusedLocationProviderApiImpl ){
			((com.mapzen.android.lost.internal.FusedLocationProviderApiImpl) FusedLocationApi).shutdown();
		}
		FusedLocationApi = null;
		httpClientFactory = null;
	}
	/**
	 * True only between a connect and the next disconnect, when both shared objects exist.
	 */
	public boolean isConnected() {
        return FusedLocationApi != null && httpClientFactory != null;
	}

	public boolean onRotate(com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector detector) {
		return false;
	}

	public boolean onRotateBegin(com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector detector) {
		return true;
	}

	public void onRotateEnd(com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector detector) {

	}

	/**
	 * param goes into the javascript: URL as is, so it must already be a valid JavaScript
	 * expression, e.g. a quoted string literal; any exception from loadUrl is printed and
	 * swallowed.
	 */
	public static void callJavaScriptWithAlert(WebView view, String param) {
		try {
			view.loadUrl(String.format("javascript:alert(%s)", param));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same rules as callJavaScriptWithAlert, but param runs as a statement with no alert around
     * it.
     */
    public static void callJavaScript(WebView view, String param) {
        try {
            view.loadUrl(String.format("javascript:%s", param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * False when the flag was never stored.
	 */
	public static boolean isWelcomeScreenShowed(Context context){
		SharedPreferences sharedPreferences =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(paramIsWelcomeScreenShowed, false);
	}
	public static void setWelcomeScreenShowed(Context context, boolean showed){
		SharedPreferences sharedPreferences =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is on disk before this returns.
		sharedPreferences.edit().putBoolean(paramIsWelcomeScreenShowed, showed).commit();
	}
	
	public static void saveOfflineTimestamp(Context context, long time){
		SharedPreferences.Editor editor =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE).edit();
		editor.putLong(sharedOfflineTimestamp, time).commit();
	}

	/**
	 * 0 when no timestamp has been saved; the incoming timestamp below follows the same rule.
	 */
	public static long getSavedOfflineTimestamp(Context context){
		SharedPreferences preferences =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE);
		return preferences.getLong(sharedOfflineTimestamp, 0);
	}

    public static void saveIncomingOfflineTimestamp(Context context, long time){
        SharedPreferences.Editor editor =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE).edit();
        editor.putLong(sharedIncomingOfflineTimestamp, time).commit();
    }

    public static long getSavedIncomingOfflineTimestamp(Context context){
		SharedPreferences preferences =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE);
		return preferences.getLong(sharedIncomingOfflineTimestamp, 0);
	}
    /**
     * Falls back to the app_name string resource when no city name is stored.
     */
    public static String getCityName(Context context){
		SharedPreferences preferences =  context.getSharedPreferences(ConfigPreferences, Context.MODE_PRIVATE);
		return preferences.getString(sharedCityName, context.getString(R.string.app_name));
	}

	@SuppressLint("CommitPrefEdits")
	public static void saveBaseUrls(Context context, List<String> baseUrls) {
		SharedPreferences.Editor editor = context.getSharedPreferences(ConfigListPreferences, Context.MODE_PRIVATE).edit();
		// The whole list file is cleared first, so entries from an earlier, longer list cannot
		// remain past the new count; putList then writes the new entries.
		editor.clear().commit();
		AppHelper.putList(AppHelper.sharedParameterHosts, editor, baseUrls, true);
	}
	public static ObjectMapper getObjectMapper(){
		// Built on the first call and reused afterwards; unknown JSON properties are ignored
		// instead of failing deserialization.
		if(objectMapper == null) {
			objectMapper = new ObjectMapper();
			objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		}
		return objectMapper;
	}

    // Uses the platform's default trust managers
    public static SSLContext getPlainSSLContext(){
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
            // Null key managers and a null random source also select the platform defaults; any
            // failure returns null instead of throwing.
            ctx.init(null, null, null);
        } catch (Exception e) {
            ctx = null;
        }
        return ctx;
    }
	public static List<String> getBaseUrls(Context context) {
		SharedPreferences preferences =  context.getSharedPreferences(ConfigListPreferences, Context.MODE_PRIVATE);
		// Reads back what saveBaseUrls wrote; the result is empty when nothing was saved.
		return getList(AppHelper.sharedParameterHosts,  preferences);
	}

	public static Picasso getPicasso(Context context){
		// Built once with the application context, so no Activity is held; its downloader uses an
		// OkHttp client from HttpClientFactory with the plain TLS socket factory. A null
		// SSLContext here ends in a NullPointerException.
		if(picassoInstance == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.downloader(new com.jakewharton.picasso.OkHttp3Downloader(HttpClientFactory.createBuilder(context, getPlainSSLContext().getSocketFactory(), null).build()));
            picassoInstance = builder.build();
		}
		return picassoInstance;
	}

	public static String userAgent() {
		return "okhttp/3.5.0";
	}

	public static String getUrl(String url, String local) {
		if (!TextUtils.isEmpty(url) && (TextUtils.isEmpty(local) || !local.startsWith(url))) {
			// A slash is added so host and path join cleanly: "img" becomes "/img".
			if (!TextUtils.isEmpty(local) && !local.startsWith("/")) {
				local = "/" + local;
			}

			// A url without a scheme is treated as a bare host and given https; one that already
			// has a scheme is simply prefixed.
			if (!url.startsWith("http") && !url.startsWith("https")) {
				if (!TextUtils.isEmpty(local)) {
					local = String.format("https://%s%s", url, local);
				} else {
					local = String.format("https://%s", url);
				}
			} else {
				local = String.format("%s%s", url, local);
			}
		}

		return local;
	}

	public static String getHost(Context context) {
		// The stored host, or the primary_host string resource when none is stored.
		return getPreferences(context).getString(AppHelper.sharedParameterHost, context.getString(R.string.primary_host));

	}

	public static int getWebFontSize(Context context) {
		int size = getPreferences(context).getInt(AppHelper.sharedParameterFontSize, 0);
		// 0 means no size was chosen and is passed through; any other stored value outside 8..40
		// reads as 18, so 50 gives 18 and 12 stays 12.
		return (size == 0 || (size >= 8 && size <= 40)) ? size : 18;
	}

	public static void saveWebFontSize(Context context,int newSize) {
		// Same 8..40 range, with 18 as the substitute, so saving 0 stores 18 rather than the unset
		// marker.
		if ( newSize < 8 || newSize > 40){
			newSize = 18;
		}
		getPreferences(context).edit().putInt(AppHelper.sharedParameterFontSize, newSize).commit();
	}
	
	public static void loadLibrary(Context context, String libName) {
			// Hands the work to LibraryLoader with no ABI name and no connection.
			new LibraryLoader().load(context, libName, null, null);
	}
	private static void loadLibrary(Context context, String libName, String abiName, HttpConnection connection)  {
		new LibraryLoader().load(context, libName, null, null);
	}
	
	public static app.gesture.GestureHandler newGestureHandler(Context context, app.gesture.OnGestureListener listener) {
		app.gesture.GestureHandler  detector;

		// Below API 5 (Eclair) the result is FlingGestureDetector, for API 5 to 7 it is
		// MultiTouchGestureDetector, and from API 8 (Froyo) on it is ScaleFlingDetector; the
		// listener is attached before the detector is returned.
		int SDK_INT = Build.VERSION.SDK_INT;
		if (SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new app.gesture.FlingGestureDetector(context);
		} else if (SDK_INT < Build.VERSION_CODES.FROYO) {
			detector = new app.gesture.MultiTouchGestureDetector(context);
		} else {
			detector = new app.gesture.ScaleFlingDetector(context);
		}

		detector.setListener(listener);

		return detector;
	}

	public static boolean isNearPlacesServiceActive(Context context){
		return getPreferences(context).getBoolean(sharedParameterNearPlacesService, false);
	}

	public static void setNearPlacesServiceActive(Context context, boolean active){
		getPreferences(context).edit().putBoolean(sharedParameterNearPlacesService, active).commit();
	}
	public static boolean isRoutesDataExtracted(Context context){
		return getPreferences(context).getBoolean(sharedParameterRoutesExtracted, false);
	}
	/**
	 * Only ever stores true; only the wipe in clearCacheIfNeed removes the flag.
	 */
	public static void setRoutesDataExtracted(Context context){
		getPreferences(context).edit().putBoolean(sharedParameterRoutesExtracted, true).commit();
	}

	/**
	 * Runs only when the stored cache version is not 1. It wipes the package preferences and the
	 * news data file, keeps the web font size if one was stored, then records version 1 so the
	 * wipe does not repeat.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void clearCacheIfNeed(Context context){
		long version =getCacheVersion(context);
		if (version!= 1){
			// Read before the wipe because clear removes the font size too; a result of 0 means
			// none was stored, so nothing is restored.
			int fontSaved = getWebFontSize(context);
			getPreferences(context).edit().clear().commit();
            getNewsDataPreferences(context).edit().clear().commit();
			if (fontSaved != 0)
				saveWebFontSize(context, fontSaved);
			// Has to follow the clear, which also removed the version key kept in the same file.
			saveCacheVersion(context, 1);
		}
	}
	
	private static void saveCacheVersion(Context context,long version) {
		getPreferences(context).edit().putLong(AppHelper.sharedParameterCacheVersion, 1).commit();
	}
	private static long getCacheVersion(Context context) {
		long currentVersionNumber; 
		try{
			// A missing key reads as 1; a value stored under another type makes getLong throw
			// ClassCastException, which is caught and also read as 1.
			currentVersionNumber =getPreferences(context).getLong(AppHelper.sharedParameterCacheVersion, 1);
		}catch(Exception e){
			currentVersionNumber = 1;
		}
		return currentVersionNumber;
	}
	private static SharedPreferences getPreferences(Context context){
		// The file is named after the package and holds the host, font size, cache version and the
		// near-places and routes flags.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

    private static SharedPreferences getNewsDataPreferences(Context context){
        return context.getSharedPreferences(newsStorageDataPlace, Context.MODE_PRIVATE);
    }

	public static boolean isConnectedWifi(Context context) {

		// False when no network is active or the active one is not Wi-Fi; mobile is checked the
		// same way below. Both need the ACCESS_NETWORK_STATE permission.
		NetworkInfo networkInfo = getNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isConnectedMobile(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active; both callers check for that.
		return connectivityManager.getActiveNetworkInfo();
	}

	public static void clearData(Context context) {
		// The statistics file uses apply, so its writes finish asynchronously, unlike the config
		// setters that commit.
		context.getSharedPreferences(StatisticPreferences, Context.MODE_PRIVATE).edit().clear().apply();
	}
	public static void deleteLoadTime(Context context,String key){
		context.getSharedPreferences(StatisticPreferences, Context.MODE_PRIVATE).edit().remove(key).apply();
	}
	public static int getLoadTime(Context context,String key){
		SharedPreferences preferences = context.getSharedPreferences(StatisticPreferences, Context.MODE_PRIVATE);
		// 0 when the key is absent.
		return preferences.getInt(key, 0);
	}
	public static void putLoadData(Context context,String key,int time){
		SharedPreferences.Editor editor = context.getSharedPreferences(StatisticPreferences, Context.MODE_PRIVATE).edit();
		editor.putInt(key, time);
		editor.apply();
	}
	public static void putList(String name, SharedPreferences.Editor editor, List<String> items, boolean apply) {
		// Items go under keys List_<name>_1 through List_<name>_n, and <name>_Index is set to n+1,
		// one past the last; two hosts give List_sharedParameterHosts_1,
		// List_sharedParameterHosts_2 and an index of 3. The editor is applied here in every case.
		int i = 1;
		for (String item : items){
			editor.putString(String.format("List_%s_%s", name, i), item);
			i++;
		}
		editor.putInt(String.format("%s_Index", name), i);
		editor.apply();
	}
	public static  ArrayList<String> getList(String name, SharedPreferences preferences) {
		ArrayList<String> list = new ArrayList<String>();
		// The loop runs from 1 up to the stored index inclusive, so it also reads the slot one
		// past the last, gets null and skips it; missing slots are skipped as well, so the list
		// never holds nulls. With no index stored, the default of 1 gives an empty list.
		int max = preferences.getInt(String.format("%s_Index", name), 1);
		for (int i = 1; i <= max; i ++){
			String dataValue = preferences.getString(String.format("List_%s_%s", name, i), null);
			if(dataValue != null){
				list.add(dataValue);
			}
		}
		return list;
	}
	private static int getCurrentIndex(String name, SharedPreferences preferences) {
		return preferences.getInt(String.format("%s_Index", name), 1);
	}
	
	private static void unzip(InputStream stream, String path) {
		dirChecker(path, "");
		// 10 KiB copy buffer, reused for every entry.
		byte[] buffer = new byte[10 * 1024];
		try {
			
			ZipInputStream zin = new ZipInputStream(stream);

			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					dirChecker(path, entry.getName());
				} else {
					File file = new File(path + entry.getName());
					// Files that already exist are left as they are; ZipInputStream skips their
					// unread bytes when getNextEntry moves on.
					if (!file.exists()) {
						FileOutputStream fout = new FileOutputStream(path + entry.getName());
						int count;
						while ((count = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, count);
						}
						zin.closeEntry();
						fout.close();
					}
				}
			}
			zin.close();
		} catch (Exception e) {
			// Any failure is printed and ends extraction of the remaining entries.
			e.printStackTrace();
		}
	}

	public static void unzipFromAssets(Context context, String file, String path) {
		try {
			// A null or empty path falls back to the app's internal files directory.
			if (path == null || path.length() == 0) {
				path = context.getFilesDir().getAbsolutePath();
			}

			// A missing asset throws IOException, which is printed and otherwise ignored.
			InputStream stream = context.getAssets().open(file);
			unzip(stream, path);
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	private static void dirChecker(String path, String dir) {
		File f = new File(path + dir);
		// mkdirs also creates any missing parent directories.
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	 public static String requestPath(HttpUrl url) {
		    String path = url.encodedPath();
		    String query = url.encodedQuery();
		    // Encoded path, then '?' and the encoded query when the URL has one, e.g. /a/b?x=1; a
		    // URL ending in a bare '?' has an empty, non-null query and keeps the '?'.
		    return query != null ? (path + '?' + query) : path;
		  }
	  
	  public static boolean requiresRequestBody(String method) {
		    // The comparison is case-sensitive, so "post" gives false.
		    return method.equals("POST") || method.equals("PUT")
		        || method.equals("PATCH") || method.equals("PROPPATCH")
		        || method.equals("REPORT");
	  }

	private static  boolean includeAuthorityInRequestLine(Request request, Proxy.Type proxyType) {
			// Plain HTTP sent through an HTTP proxy needs the absolute URL in the request line;
			// HTTPS and direct connections use the path form.
			return !request.isHttps() && proxyType == Proxy.Type.HTTP;
	  }

	  /**
	   * Builds "<method()> <target> HTTP/1.1". The target is request.url() as is when
	   * includeAuthorityInRequestLine holds; otherwise it is requestPath(request.url()).
	   */
	  public static String requestLine(Request request, Proxy.Type proxyType) {
	    StringBuilder result = new StringBuilder();
	    result.append(request.method());
	    result.append(' ');

	    // A direct request such as GET /a?b=1 produces "GET /a?b=1 HTTP/1.1".
	    if (includeAuthorityInRequestLine(request, proxyType)) {
	      result.append(request.url());
	    } else {
	      result.append(requestPath(request.url()));
	    }

	    result.append(" HTTP/1.1");
	    return  result.toString();
	  }

	public static  boolean permitsRequestBody(String method) {
		// Every method that requires a body also permits one; GET and HEAD give false.
		return requiresRequestBody(method) || method.equals("OPTIONS") || method.equals("DELETE")
				|| method.equals("PROPFIND")
				|| method.equals("MKCOL")
				|| method.equals("LOCK");
	}

	public static  boolean redirectsToGet(String method) {
		    // All requests but PROPFIND should redirect to a GET request.
		return !method.equals("PROPFIND") ;
	}

	public static boolean redirectsWithBody(String method) {
		// PROPFIND is the one method for which redirectsToGet is false, so it keeps its body on
		// redirect.
		return method.equals("PROPFIND") ;
	}
	
	public static  boolean invalidatesCache(String method) {
		    // True only for the five listed methods; GET and HEAD give false.
		    return method.equals("POST")
		        || method.equals("PATCH")
		        || method.equals("PUT")
		        || method.equals("DELETE")
		        || method.equals("MOVE");
	  }
	
	public static void postOnAnimation(View view, Runnable runnable) {
		// Before API 16 a 16 ms delay stands in for one frame at 60 Hz; from API 16 the runnable
		// waits for the view's next animation frame.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			postOnAnimationJellyBean(view, runnable);
		} else {
			view.postDelayed(runnable, 16);
		}
	}

	@TargetApi(16)
	private static void postOnAnimationJellyBean(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

	public static int getPointerIndex(int action) {
		// Both branches mask with ACTION_POINTER_INDEX_MASK and shift right by 8, so
		// ACTION_POINTER_DOWN for the second pointer (0x0105) gives 1; below API 11 the older
		// shift constant is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return getPointerIndexHoneyComb(action);
		} else {
			return getPointerIndexEclair(action);
		}
	}

	@TargetApi(5)
	private static int getPointerIndexEclair(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	}

	@TargetApi(11)
	private static int getPointerIndexHoneyComb(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	public static String getVersionCode(Context context) {
		// The versionCode as text, or "0" when the package lookup fails.
		String version = "0";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getDomainName(String url){
		String domain;
        try {
            URI uri = new URI(url);
            domain = uri.getHost();
            if (domain.startsWith("www."))
                domain = domain.substring(4);
        }catch(Exception e){
            domain  = "";
        }
		return domain;
	}

	private static int getScreenHeight(Activity activity) {
		// Below API 13 the older getHeight and getWidth are used; from API 13 getSize fills a
		// Point.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			return activity.getWindowManager().getDefaultDisplay().getHeight();
		} else {
			Point size = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(size);
			return size.y;
		}
	}

	private static int getScreenWidth(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			return activity.getWindowManager().getDefaultDisplay().getWidth();
		} else {
			Point size = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(size);
			return size.x;
		}
	}

	public static void init(Activity activity) {
		// Each dimension is measured only while it is still 0, so later calls keep the first
		// values even after rotation.
		if(screenHeight == 0){
			screenHeight = getScreenHeight(activity);
		}
		if(screenWidth== 0){
			screenWidth = getScreenWidth(activity);
		}
	}
	public static void reInit(Activity activity) {
		// Zeroing both first makes the checks below re-measure every time, e.g. after rotation
		// swaps width and height.
		screenHeight = screenWidth = 0;
		if(screenHeight == 0){
			screenHeight = getScreenHeight(activity);
		}
		if(screenWidth== 0){
			screenWidth = getScreenWidth(activity);
		}
	}

}
