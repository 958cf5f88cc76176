/*
 * A WebView used across screens that routes links into app activities and handles file downloads.
 * setup installs a WebPageClient for navigation, a CustomViewChromeClient for alerts, progress and
 * fullscreen views, and this class as the download listener. startActionMode swaps in a
 * WebActionModeCallback for text selection. Those helpers read this class's package-private fields
 * and call openDeepLink and openCityGuide, so the setters should run before content loads. loadUrl
 * applies the same deep-link and internal-URL checks as clicked links, and loadUrlDirect skips
 * them.
 */
package views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.app.util.AppHelper;

import io.welsania.atlas.activities.CityguidesDescriptionActivity;
import io.welsania.atlas.activities.DeepLinkingActivity;
import io.welsania.atlas.listeners.PositionListener;
import io.welsania.atlas.listeners.TextListener;
import io.welsania.atlas.models.news.NewsRoot;
import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;
import io.welsania.atlas.util.patterns.ListUrlPatterns;

@SuppressWarnings("WeakerAccess")
public class CustomWebView extends WebView implements DownloadListener {
	/**
	 * The page index and news root are sent as extras whenever a city guide is opened from this
	 * view.
	 */
	private int pageIndex;
	private NewsRoot newsRoot;

	PositionListener progressListener;
	TextListener alertListener;
	String analyticsTitle;
	String analyticsSection;
	/**
	 * The distance from the view's top on screen to the screen's bottom. It is computed once in
	 * onMeasure, and 0 means not yet known.
	 */
	private int screenOffset;
	private View anchorView;

	private CustomViewChromeClient chromeClient;

	public CustomWebView(Context context) {
		super(context);
		setup(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

    @SuppressLint("SetJavaScriptEnabled")
	private void setup(Context context) {
		// Before Jelly Bean the background is fully transparent. Later versions get black at alpha
		// 1 of 255, which is nearly but not fully transparent.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackgroundColor(Color.TRANSPARENT);
		} else {
			this.setBackgroundColor(Color.argb(1, 0, 0, 0));
		}

		chromeClient = new CustomViewChromeClient(this);

		this.setWebViewClient(new WebPageClient(this));
		this.setWebChromeClient(chromeClient);
		this.setDownloadListener(this);

		WebSettings webSettings = this.getSettings();
		// Turns on JavaScript and DOM storage, and stores the app cache in the app's cache
		// directory.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());

		anchorView = new View(context);
		anchorView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
	}

	/**
	 * Starts DeepLinkingActivity with the raw URL as data, then finishes the host activity, so the
	 * current screen is replaced rather than kept underneath.
	 */
	final void openDeepLink(String deepLinkData) {
		Intent deepLinkIntent = new Intent(getContext(), DeepLinkingActivity.class);
		deepLinkIntent.putExtra("extraDeepLinkData", deepLinkData);
		getContext().startActivity(deepLinkIntent);

		if (getContext() instanceof Activity) {
			((Activity)getContext()).finish();
		}
	}

	/**
	 * Finishes the host first unless it is already a city-guide screen, so guide-to-guide
	 * navigation stacks up. Path, page index and news root go as extras 1–3; newsRoot is null
	 * unless setNewsRoot was called.
	 */
	final void openCityGuide(String cityGuidePath) {
		if(getContext() instanceof Activity &&
				!(getContext() instanceof CityguidesDescriptionActivity)) {
            ((Activity)getContext()).finish();
        }

		Intent intent = new Intent(getContext(), CityguidesDescriptionActivity.class);
		intent.putExtra("extraData1", cityGuidePath);
		intent.putExtra("extraData2", pageIndex);
		intent.putExtra("extraData3", newsRoot);

		getContext().startActivity(intent);
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setProgressListener(PositionListener progressListener) {
		this.progressListener = progressListener;
	}

	public final void setAlertListener(TextListener alertListener) {
		this.alertListener = alertListener;
	}

	public final void setNewsRoot(NewsRoot newsRoot) {
		this.newsRoot = newsRoot;
	}

	/**
	 * Loads the URL directly, bypassing the deep-link and city-guide routing in loadUrl.
	 */
	public final void loadUrlDirect(String url) {
		super.loadUrl(url);
	}

	public final void setAnalyticsTitle(String analyticsTitle) {
		this.analyticsTitle = analyticsTitle;
	}

	public final void setAnalyticsSection(String analyticsSection) {
		this.analyticsSection = analyticsSection;
	}

	/**
	 * The list-pattern check comes first, so a URL that is also internal still opens as a deep
	 * link. Only a URL matching neither check is loaded here.
	 */
	@Override
    public void loadUrl(String url) {
		if (ListUrlPatterns.listUrlPattern.matcher(url).matches()) {
			openDeepLink(url);
		} else if (AppUtils.isInternalUrl(getContext(), url)) {
			openCityGuide(url);
		} else {
			super.loadUrl(url);
		}
    }

    /**
     * Without storage permission this only requests it (request code 1) and drops the download, so
     * the user must start it again. With permission, DownloadManager saves the file into the
     * public Downloads folder.
     */
    @SuppressLint("NewApi")
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity)getContext(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		} else {
			DownloadManager dm = (DownloadManager)getContext().getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

			if (AppUtils.isHoneycombOrLater()) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}

			String filename = url.substring(url.lastIndexOf("/") + 1, url.length());

			String title = getContext().getString(R.string.download_title, filename);
			String description = getContext().getString(R.string.download_description);
			// Allowed over Wi-Fi or mobile data, but not while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setTitle(title);
			request.setDescription(description);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

			//noinspection ConstantConditions
			dm.enqueue(request);

			String toastDownload = getContext().getString(R.string.download_toast, filename);
			//noinspection ResourceType
			Toast.makeText(getContext(), toastDownload, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Measured only once, and only after the view has a nonzero top on screen. For example,
		// screen height 1920 with the top at 300 gives 1620.
		if (screenOffset == 0) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			if (location[1] != 0) {
				screenOffset = AppHelper.screenHeight - location[1];
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a gesture ends, parents may intercept again, and long-press returns to default
		// handling with no listener attached.
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
			requestDisallowInterceptTouchEvent(false);
			setLongClickable(true);
			setOnLongClickListener(null);
		}

		// A press on a focused view clears focus before the WebView handles it.
		if(hasFocus() && event.getAction() == MotionEvent.ACTION_DOWN) {
			clearFocus();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * The caller's selection callback, saved so the WebActionModeCallback wrapper can forward
	 * events to it.
	 */
	ActionMode.Callback actionModeCallback;
	/**
	 * The app header, looked up once and cached, then hidden during text selection.
	 */
	View headerView;

	@SuppressLint("NewApi")
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback){
		// The caller's callback is stored and the wrapper is started in its place, so the wrapper
		// controls the header and forwards each event.
		actionModeCallback = callback;
		return super.startActionMode(new WebActionModeCallback(this));
	}
}
