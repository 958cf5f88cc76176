package io.welsania.atlas.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;

import com.app.util.AppHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;
import com.yandex.metrica.YandexMetrica;

import io.welsania.atlas.AnalyticsTracker;
import io.welsania.atlas.CustomApplication;
import io.welsania.atlas.models.news.NewsUnit;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.tasks.StatisticSendTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Various helper methods
 */
public final class AppUtils {
    /**
     * "#.#" keeps at most one decimal and drops a trailing zero: 1.234 gives "1.2", 2.0 gives "2".
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("#.#");

    /**
     * Converts dip into pixels
     *
     * @param dpi      dip to convert
     * @return converted pixel count
     */
    public static float dipToPx(float dpi) {
        // Uses the system display metrics, not a context's, so density overrides applied to a
        // context are ignored.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpi,
                Resources.getSystem().getDisplayMetrics()
        );
    }

    /**
     * Reads the contents of a file as a String
     * @param filePath     a file path with contents
     * @return file text contents
     */
    public static String readFileText(String filePath) {
        // Returns null on any error, including a missing file. Every line gets the platform
        // separator appended, so a last line without a newline gains one.
        String fullText = null;
        try {
            File file = new File(filePath);
            // Capacity hint taken from the byte length. length() is 0 for a missing file, and
            // Scanner then throws into the catch.
            StringBuilder text = new StringBuilder((int) file.length());
            Scanner scanner = new Scanner(file);
            String NL = System.getProperty("line.separator");

            try {
                while (scanner.hasNextLine()) {
                    text.append(scanner.nextLine()).append(NL);
                }
                fullText = text.toString();
            } finally{
                scanner.close();
            }
        } catch (Exception ignored) {}

        return fullText;
    }

    /**
     * Creates a full URL from a relative one
     * @return full URL
     */
    public static String buildUrl(String baseUrl, String subUrl, String relative) {
        // Fixes potentially incorrect request
        if (!subUrl.startsWith("/")) {
            // For example, subUrl "news" becomes "/news".
            subUrl = String.format("%s%s", "/", subUrl);
        }

        // With base B and subUrl "/news": an empty relative gives "B/news", "/x" gives "B/x",
        // "?p=2" gives "B/news?p=2", and "x" gives "B/x". A relative starting with "http" is
        // returned unchanged.
        if (TextUtils.isEmpty(relative)) {
            relative = String.format("%s%s", baseUrl, subUrl);
        } else if (!relative.startsWith("http") && !relative.startsWith("https")) {
            // Check if URL is relative to already processed "url"
            if (relative.startsWith("/")) {
                // Just apply host part
                relative = String.format("%s%s", baseUrl, relative);
            } else if (relative.startsWith("?")) {
                // Just apply host part and path
                relative = String.format("%s%s%s", baseUrl, subUrl, relative);
            } else {
                relative = String.format("%s%s%s", baseUrl, "/", relative);
            }
        }

        return relative;
    }

    /**
     * Convenience method to unregister receiver without nesting try-catch blocks
     *
     * @param activity hosting activity
     * @param receiver should have been created at least once
     */
    public static void unregisterReceiverSafely(Activity activity, BroadcastReceiver receiver) {
        // Failures such as unregistering a receiver that is not registered are printed and
        // swallowed.
        try {
            if (receiver != null && activity != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience method to reregister receiver without nesting try-catch blocks
     * @param activity hosting activity
     * @param receiver should have been created at least once
     */
    public static void reregisterReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // Unregistering first keeps the receiver from being registered twice. A failed unregister
        // does not stop the registration.
        if (receiver != null && activity != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                activity.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a tracking view event and starts an activity with the given Intent
     *
     * @param activity             an activity to call startActivity on
     * @param intent               corresponding activity intent
     * @param localizedName        screen name, tracking is skipped when it is empty
     * @param screenDimensionValue personalization dimension value
     */
    public static void startActivityWithTracking(Activity activity,
                                                 Intent intent,
                                                 String localizedName,
                                                 String screenDimensionValue) {
        // Tracking runs first and catches its own exceptions, so a tracking failure never prevents
        // the activity from starting.
        trackScreenView(activity, localizedName, screenDimensionValue);
        activity.startActivity(intent);
    }

    /**
     * Tracks just a single interaction screen under the application name
     *
     * @param screenName           tracking is skipped when it is empty
     * @param screenDimensionValue personalization dimension value
     */
    public static void trackScreenView(Activity activity,
                                       String screenName,
                                       String screenDimensionValue) {
        try {
            if (!TextUtils.isEmpty(screenName)) {
                // The application must be a CustomApplication; otherwise the cast throws, which is
                // caught below and skips all tracking.
                Tracker googleTracker = ((CustomApplication) activity.getApplication())
                        .getTracker(AnalyticsTracker.APP_TRACKER);

                if (!TextUtils.isEmpty(screenName)) {
                    screenName = Character.toUpperCase(screenName.charAt(0)) + screenName.substring(1);
                }

                String appName = activity.getString(R.string.app_name);
                // The screen view is reported under the app name.
                googleTracker.setScreenName(appName);

                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

                if (screenDimensionValue != null) {
                    // Dimension index 1 must match the custom dimension configured for the
                    // analytics property.
                    builder.setCustomDimension(1, screenDimensionValue);
                }

                googleTracker.send(builder.build());

                /*
                Run the statistic task for the dimension value
                 */
                if (screenDimensionValue != null) {
                    try {
                        // The statistic task is skipped when the screen name equals either analytics
                        // string resource.
                        if (!screenName.equals(activity.getString(R.string.analytics_information)) &&
                                !screenName.equals(activity.getString(R.string.analytics_browser))) {
                            AppUtils.executeAsyncTask(new StatisticSendTask(activity.getApplicationContext(),
                                    screenDimensionValue, true));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("screen name", appName);
                map.put("custom dimension", screenDimensionValue);
                // Sent even when the dimension is null; the map then holds a null value.
                YandexMetrica.reportEvent("App view", map);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static void setupMyLocation(Context context, MapboxMap mapboxMap) {
        // Enable my location on the map
        MyLocationViewSettings locationViewSettings = mapboxMap.getMyLocationViewSettings();
        locationViewSettings.setEnabled(true);

        // Set up drawables and styles
        locationViewSettings.setAccuracyAlpha(0);
        // Each getMyLocationDrawable call creates a separate drawable instance. The accuracy
        // circle above is fully transparent.
        locationViewSettings.setForegroundDrawable(getMyLocationDrawable(context),
                getMyLocationDrawable(context));
        locationViewSettings.setBackgroundDrawable(getMyLocationDrawable(context), null);
    }

    /**
     * Convenience api to start async tasks on a ThreadPoolExecutor in case API permits
     *
     * @param asyncTask if the API is at least Honeycomb, uses a pool executor
     */
    public static void executeAsyncTask(AsyncTask<Void, Void, Void> asyncTask) {
        // On API 11+ the pool executor lets tasks run in parallel instead of serially. Any
        // failure, such as executing the same task twice, is printed and dropped.
        try {
            if (isHoneycombOrLater()) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncTask.execute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience method for safely creating character spans
     *
     * @param str            the string where the span is added
     * @param what           different styles has to be applied to the String
     * @param start          boundaries of the span
     * @param end            boundaries of the span
     * @param spanUtilsFlags unused, the span is always exclusive-exclusive
     */
    public static void setSpanSafely(SpannableString str, Object what, int start, int end, int spanUtilsFlags) {
        try {
            // Bounds outside the string throw IndexOutOfBoundsException; it is printed and the
            // span is skipped.
            str.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructs and returns a human readable label string described  by the provided arguments pattern,
     * implementing the pluralization (declension) rules
     *
     * @param context used to access the translations
     * @param n       general number of near places found
     * @param count   number inserted into the label
     * @return localized number string
     */
    private static String pluralizePlaces(Context context, int n, int count) {
        // For n >= 0: 1 gives the one form, 2 to 4 gives several, 5 to 20 or 0 gives many. Other
        // values use their last two digits, or their last digit when those are above 20: 111 → 11
        // (many), 21 → 1 (one), 23 → 3 (several), 30 → 0 (many). A zero count gives an empty string.
        while (true) {
            if (count == 0) return "";

            if (isInRange(n, 1, 1))
                return context.getString(R.string.places_one, count);
            else if (isInRange(n, 2, 4))
                return context.getString(R.string.places_several, count);
            else if (isInRange(n, 5, 20) || n == 0)
                return context.getString(R.string.places_many, count);

            n = n % 100 > 20 ? n % 10 : n % 100;
        }
    }

    /**
     * Checks if the provided String can be converted into an integer number
     *
     * @param input a number String
     * @return true if the String is a valid integer number
     */
    public static boolean isInteger(String input) {
        try {
            // Null, empty, whitespace, or values outside the int range throw NumberFormatException
            // and return false.
            Integer.parseInt(input);
            return true;
        } catch(NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * Checks whether the passed number is within the given inclusive range
     *
     * @param n the number to check
     * @return true if the passed n is between min and max
     */
    private static boolean isInRange(int n, int min, int max) {
        return min <= n && n <= max;
    }

    /**
     * Builds and returns a human readable label string described  by the provided arguments pattern,
     * implementing the pluralization (declension) rules
     *
     * @param numberOfPlaces   general number of near places found
     * @return localized number string
     */
    public static String getPlacesLabel(Context context, int numberOfPlaces) {
        return pluralizePlaces(context, numberOfPlaces, numberOfPlaces);
    }

    /**
     * Gets the current root directory of offline downloaded content
     * @return string with root directory path
     */
    public static String getRootDirectory(Context context) {
        String filesDirectory = getFilesDirectoryPath(context);

        // filesDirectory already ends with "/", so this yields ".../root".
        return filesDirectory + "root";
    }

    /**
     * Gets the path of the external application files directory, or of the internal one
     * when the external is unavailable
     *
     * @return a path to application files
     */
    public static String getFilesDirectoryPath(Context context) {
        // The external directory is null when shared storage is unavailable; the internal files
        // directory is used instead.
        File filesDir = context.getApplicationContext().getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = context.getApplicationContext().getFilesDir();
        }

        // The trailing slash lets callers append file names directly.
        return filesDir + "/";
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name. On newer Android versions only the app's own
        // services are listed, which is enough to check one of them.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static float pxToDp(float px) {
        // densityDpi / 160 is the density factor: at 480 dpi it is 3, so 300 px gives 100 dp.
        return px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Creates the vector drawable used for the my location marker
     * @return the my location drawable
     */
    private static Drawable getMyLocationDrawable(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.vector_map_my_location, null);
    }

    public static String getCardsLabel(Context context, int cardsCount) {

        return pluralizeCards(context, cardsCount, cardsCount);
    }

    /**
     * Constructs and returns a human readable label string described  by the provided arguments pattern,
     * implementing the pluralization (declension) rules
     *
     * @param context used to access the translations
     * @param count   number inserted into the label
     * @return localized number string
     */
    private static String pluralizeCards(Context context, int n, int count) {
        while (true) {
            // Unlike places, a zero count gives the cards_no text. Otherwise the forms follow the
            // same ranges as pluralizePlaces, with the same last-digits fallback.
            if (count == 0) return context.getString(R.string.cards_no);

            if (isInRange(n, 1, 1))
                return context.getString(R.string.cards_one, count);
            else if (isInRange(n, 2, 4))
                return context.getString(R.string.cards_several, count);
            else if (isInRange(n, 5, 20) || n == 0)
                return context.getString(R.string.cards_many, count);

            n = n % 100 > 20 ? n % 10 : n % 100;
        }
    }

    public static Drawable getTintedDrawable(Context context, int res, int colorRes) {
        final int colorToSet = ContextCompat.getColor(context, colorRes);
        final PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
        Drawable drawable = ContextCompat.getDrawable(context, res);

        // SRC_ATOP keeps the drawable's alpha and replaces its colors with the tint.
        drawable.setColorFilter(colorToSet, filterMode);

        return drawable;
    }

    public static String getDistanceLabel(Context context, Location currentLocation, NewsUnit unit) {
        String distanceString = null;

        // distanceBetween writes the distance in meters to results[0]; the array needs at least
        // one element.
        float[] results = new float[3];

        // Calculate the distance between points
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                unit.getPrefs().getOuter().getElements().getMeta().getLatitude(),
                unit.getPrefs().getOuter().getElements().getMeta().getLongitude(), results);

        // Truncated to whole meters: 999.9 m gives 999 and the meters label, 1234 m gives "1.2" in
        // the kilometers label, and 100000 m or more returns null.
        int distance = (int) results[0];

        // Convert to a readable representation
        if (distance < 1000) {
            distanceString = context.getString(R.string.postfix_meters, distance);
        } else if (distance < 100000) {
            distanceString = context.getString(R.string.postfix_kilometers, distanceFormat.format(distance / 1000f));
        }

        return distanceString;
    }

    /**
     * Tries to strip the base url from the given String providing only the path
     *
     * @param urlStr string to strip base url from
     */
    public static String stripBaseUrl(Context context, String urlStr) {
        try {
            // Every base URL found is removed anywhere in the string, then one leading slash:
            // "B/news/x" becomes "news/x". A null urlStr throws inside the try, and null is
            // returned.
            for (String baseUrl : AppHelper.getBaseUrls(context)) {
                if (urlStr.contains(baseUrl)) {
                    urlStr = urlStr.replace(baseUrl, "");
                }
            }

            if (urlStr.startsWith("/")) {
                urlStr = urlStr.replaceFirst("/", "");
            }
        } catch (Exception e) {
            // Return the url as processed so far
        }

        return urlStr;
    }

    /**
     * Identifies if the url represents a link to internal content
     *
     * @return true if the url starts with one of the base urls and is not a special
     */
    public static boolean isInternalUrl(Context context, String url) {
        List<String> baseUrls = AppHelper.getBaseUrls(context);

        // Links containing "/specials/" count as external even on a base URL.
        return (startsWithAny(baseUrls, url) && !url.contains("/specials/"));
    }

    /**
     * Compares the given string with the list of base urls currently supported by the application
     *
     * @param baseUrls a list prefixes to compare with
     * @param str      string to check the start for a prefix
     * @return true if the given string starts with one of the the given base urls
     */
    public static boolean startsWithAny(List<String> baseUrls, String str) {
        // An empty list gives false.
        boolean startsWithAny = false;

        for (String baseUrl : baseUrls) {
            startsWithAny = str.startsWith(baseUrl);

            if (startsWithAny)
                break;
        }

        return startsWithAny;
    }

    /**
     * Checks whether the url ends with one of the picture extensions
     * and starts with one of the given base urls
     *
     * @return a boolean flag checking and returning a result of the check
     */
    public static boolean isImageUrl(List<String> baseUrls, String url) {
        // The extension check is case-sensitive, so ".JPG" does not count as an image.
        return (startsWithAny(baseUrls, url) &&
                (url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png")));
    }

    public static boolean isHoneycombOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    public static Drawable getSelectorDrawable(Context context, int background) {
        // Context.getDrawable exists only from API 21; older versions use the Resources call.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) ? context.getDrawable(background) :
                context.getResources().getDrawable(background);
    }

    /**
     * Convenience method to test whether unit should not be displayed to user
     *
     * @param contentUnit   test whether displayable could contain valid unit
     * @param hiddenObjects list of previously hidden by user units
     * @return a {@code boolean} flag corresponding to the analyzed unit display permission
     */
    public static boolean shouldHideUnit(NewsUnit contentUnit, ArrayList<NewsUnit> hiddenObjects) {
        // Short-circuits, so hiddenObjects is read only when the unit passes the earlier checks.
        // contains relies on NewsUnit.equals.
        return (contentUnit == null || contentUnit.getItemType() == -1 ||
                contentUnit.isDoNotShow() || contentUnit.isHideOnMobile()) ||
                hiddenObjects.contains(contentUnit);
    }

    public static Map<String, List<String>> parseQuery(String qs) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String name;
        String value;
        int index;
        // "a=1&a=2&b" gives {a: [1, 2], b: [null]} in insertion order. "c=" gives [null]. A name
        // without "=" is not decoded. "=x" has index 0, so the whole "=x" becomes the name. An
        // empty qs gives {"": [null]}.
        for (String param : qs.split("&")) {
            index = param.indexOf("=");
            if (index > 0) {
                name = URLDecoder.decode(param.substring(0, index), "UTF-8");
            } else name = param;
            if (!params.containsKey(name)) {
                params.put(name, new LinkedList<String>());
            }
            value = index > 0 && param.length() > index + 1 ? URLDecoder.decode(param.substring(index + 1), "UTF-8") : null;
            params.get(name).add(value);
        }
        return params;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0: only the existence of the package is checked.
            context.getPackageManager().getApplicationInfo(packageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        try {
            // Below API 11 only the text clipboard exists. On newer versions the clip label is
            // null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            } else {
                ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", phoneNumber)));
        // Dial only if some activity handles the action
        final PackageManager packageManager = context.getPackageManager();
        // Queried with a bare ACTION_DIAL intent without the tel: data. When no activity matches,
        // the method does nothing.
        if (packageManager.queryIntentActivities(new Intent(dialIntent.getAction()),
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            // NEW_TASK allows starting from a non-activity context.
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        }
    }

    /**
     * Checks whether the application currently has both fine and coarse location permissions
     *
     * @param context current service context to check permissions for
     * @return a value denoting the current location permission status
     */
    public static boolean hasLocationPermission(Context context) {
        // Both permissions must be granted; either one alone gives false.
        return (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks if a URL starts with one of the base URLs of the application
     *
     * @param context current application context to query the URL's from
     * @param string  the string to check for the given base url
     * @return true if the given string starts with one of the given base urls
     */
    public static boolean startsWithBaseUrl(Context context, String string) {
        for (String baseUrl : AppHelper.getBaseUrls(context)) {
            if (string.startsWith(baseUrl))
                return true;
        }

        return false;
    }

    public static String trimTrailingNewlines(String string) {
        // Only "\n" is removed: "a\r\n" becomes "a\r", and "\n\n" becomes empty.
        while (string.endsWith("\n")) {
            string = string.substring(0, string.length() - 1);
        }

        return string;
    }
}
