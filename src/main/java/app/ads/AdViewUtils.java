package app.ads;

import android.view.View;

import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Static helpers for ad overlay views; the class holds no state.
 */
public final class AdViewUtils {

  /** Returns an empty immutable list; the provider is not consulted. */
  public static List<View> emptyAdViews(AdViewProvider adViewProvider) {
    return ImmutableList.of();
  }

}
