/*
 * An image view that sends an analytics screen view each time it is laid out. The view names the
 * app and a path built from the list-data API string.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.welsania.atlas.nyc.R;
import io.welsania.atlas.util.AppUtils;

public class AdBlock extends ImageView {

	public AdBlock(Context context) {
		super(context);
	}

	public AdBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Removes the API prefix and its slash from the list-data string, then appends "/adblock".
		// The cast below needs the context to be an Activity. onLayout can run many times, and
		// each pass sends another screen view.
		String apiUrl = getContext().getString(R.string.get_list_data);
		String prefix = getContext().getString(R.string.api_prefix) + "/";
		String url = apiUrl.replace(prefix, "")
				.concat("/adblock");

		AppUtils.trackScreenView((Activity)getContext(), getContext().getString(R.string.app_name),	url);
	}
}
