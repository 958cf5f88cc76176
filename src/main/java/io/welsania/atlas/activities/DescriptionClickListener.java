package io.welsania.atlas.activities;

import android.app.Activity;
import android.view.View;

import io.welsania.atlas.listeners.MapClickListener;
import io.welsania.atlas.models.news.NewsUnit;

import java.util.ArrayList;

/**
 * Stores and holds necessary data for each description link to use
 * with other screens in dependency from data representation in this screen.
 */
final class DescriptionClickListener extends MapClickListener {
  private CityguidesDescriptionActivity activity;

  DescriptionClickListener(CityguidesDescriptionActivity activity, Activity viewActivity) {
    super(viewActivity, activity.sourceUrl);
    this.activity = activity;
  }

  /**
   * Passes the current unit as a one-item list; setNewsData must run before super.onClick so
   * MapClickListener sees this screen's data.
   */
  @Override
  public final void onClick(View view) {
    ArrayList<NewsUnit> links = new ArrayList<>();
    links.add(activity.unit);
    setNewsData(activity.news, activity.underTheSunNews, links);
    super.onClick(view);
  }
}
