/*
 * Connects layout resources to their binding classes for the data-binding library. layoutIdMap
 * turns a layout resource id into a local index from 1 to 18. getDataBinder uses that index to
 * choose a binding class after checking that the root view's tag matches the expected
 * "layout/<name>_0" string. getLayoutId does the reverse lookup from tag to resource id through
 * InnerLayoutIdLookup, and convertBrIdToString maps variable ids back to names. Both lookup tables
 * are filled once in static initializers and must stay in step, with each of the 18 layouts in
 * both.
 */
package com.garlavio.ezpeerplus.v4;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.databinding.ActivityProfileBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterAlbumInfoHeaderItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardCouponItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardInvalidTicketItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardValidTicketItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterCheckInItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailThemeItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemMemberCenterFunctionBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemOverviewNewReleaseBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemThemeCategoryBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemThemeHandPickedBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastChannelBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastEventItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSingerSelectedItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.EditorArticletypeBannerBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.FragmentNewReleaseBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.RecyclerAlbumItemBindingImpl;
import com.garlavio.ezpeerplus.v4.databinding.RecyclerArticleAbstractBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource ids are arbitrary ints, so this maps each one to a dense index from 1 to 18 for the
   * switch in getDataBinder. SparseIntArray.get returns 0 for an id that is not listed, and
   * getDataBinder treats 0 as a layout it does not handle.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(18);

  static {
    // These indices must match the case labels in getDataBinder. Adding a layout needs a new put
    // here, a new case there and a new tag entry in InnerLayoutIdLookup.
    layoutIdMap.put(R.layout.activity_profile, 1);
    layoutIdMap.put(R.layout.adapter_album_info_header_item, 2);
    layoutIdMap.put(R.layout.adapter_award_coupon_item, 3);
    layoutIdMap.put(R.layout.adapter_award_invalid_ticket_item, 4);
    layoutIdMap.put(R.layout.adapter_award_valid_ticket_item, 5);
    layoutIdMap.put(R.layout.adapter_check_in_item, 6);
    layoutIdMap.put(R.layout.adapter_episode_detail_theme_item, 7);
    layoutIdMap.put(R.layout.adapter_item_member_center_function, 8);
    layoutIdMap.put(R.layout.adapter_item_overview_new_release, 9);
    layoutIdMap.put(R.layout.adapter_item_theme_category, 10);
    layoutIdMap.put(R.layout.adapter_item_theme_hand_picked, 11);
    layoutIdMap.put(R.layout.adapter_podcast_channel, 12);
    layoutIdMap.put(R.layout.adapter_podcast_event_item, 13);
    layoutIdMap.put(R.layout.adapter_recommend_singer_selected_item, 14);
    layoutIdMap.put(R.layout.editor_articletype_banner, 15);
    layoutIdMap.put(R.layout.fragment_new_release, 16);
    layoutIdMap.put(R.layout.recycler_album_item, 17);
    layoutIdMap.put(R.layout.recycler_article_abstract, 18);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers returned here are consulted along with this one. Only the library's base-adapters
    // mapper is listed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unknown layoutId gives 0, skips the block and returns null.
    // R.layout.fragment_new_release gives 16, which selects FragmentNewReleaseBindingImpl.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view is what identifies the layout variant. Without a tag the binding
      // can't be checked, so the method throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1:
          // Each case accepts only the _0 tag for its layout. Any other tag throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        case  2:
          if ("layout/adapter_album_info_header_item_0".equals(tag)) {
            return new AdapterAlbumInfoHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_album_info_header_item is invalid. Received: " + tag);
        case  3:
          if ("layout/adapter_award_coupon_item_0".equals(tag)) {
            return new AdapterAwardCouponItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_award_coupon_item is invalid. Received: " + tag);
        case  4:
          if ("layout/adapter_award_invalid_ticket_item_0".equals(tag)) {
            return new AdapterAwardInvalidTicketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_award_invalid_ticket_item is invalid. Received: " + tag);
        case  5:
          if ("layout/adapter_award_valid_ticket_item_0".equals(tag)) {
            return new AdapterAwardValidTicketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_award_valid_ticket_item is invalid. Received: " + tag);
        case  6:
          if ("layout/adapter_check_in_item_0".equals(tag)) {
            return new AdapterCheckInItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_check_in_item is invalid. Received: " + tag);
        case  7:
          if ("layout/adapter_episode_detail_theme_item_0".equals(tag)) {
            return new AdapterEpisodeDetailThemeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_episode_detail_theme_item is invalid. Received: " + tag);
        case  8:
          if ("layout/adapter_item_member_center_function_0".equals(tag)) {
            return new AdapterItemMemberCenterFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_member_center_function is invalid. Received: " + tag);
        case  9:
          if ("layout/adapter_item_overview_new_release_0".equals(tag)) {
            return new AdapterItemOverviewNewReleaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_overview_new_release is invalid. Received: " + tag);
        case  10:
          if ("layout/adapter_item_theme_category_0".equals(tag)) {
            return new AdapterItemThemeCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_theme_category is invalid. Received: " + tag);
        case  11:
          if ("layout/adapter_item_theme_hand_picked_0".equals(tag)) {
            return new AdapterItemThemeHandPickedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_theme_hand_picked is invalid. Received: " + tag);
        case  12:
          if ("layout/adapter_podcast_channel_0".equals(tag)) {
            return new AdapterPodcastChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_podcast_channel is invalid. Received: " + tag);
        case  13:
          if ("layout/adapter_podcast_event_item_0".equals(tag)) {
            return new AdapterPodcastEventItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_podcast_event_item is invalid. Received: " + tag);
        case  14:
          if ("layout/adapter_recommend_singer_selected_item_0".equals(tag)) {
            return new AdapterRecommendSingerSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recommend_singer_selected_item is invalid. Received: " + tag);
        case  15:
          if ("layout/editor_articletype_banner_0".equals(tag)) {
            return new EditorArticletypeBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for editor_articletype_banner is invalid. Received: " + tag);
        case  16:
          if ("layout/fragment_new_release_0".equals(tag)) {
            return new FragmentNewReleaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_release is invalid. Received: " + tag);
        case  17:
          if ("layout/recycler_album_item_0".equals(tag)) {
            return new RecyclerAlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_album_item is invalid. Received: " + tag);
        case  18:
          if ("layout/recycler_article_abstract_0".equals(tag)) {
            return new RecyclerArticleAbstractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_article_abstract is invalid. Received: " + tag);
      }
    }
    // Reached only for layouts not in layoutIdMap. A mapped layout either returns a binding or
    // throws above.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is null for a tag that is not in sKeys, so the null check returns 0 instead of
    // failing on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a mapped layout, the first view must have a tag or a
    // RuntimeException is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 and 1, so callers get null for unknown
    // ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Keys match the BR constants, with 0 for _all and 1 for viewModel. This table and BR must
     * change together.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings checked in getDataBinder. Values are the same resource ids
     * used as keys in layoutIdMap.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/adapter_album_info_header_item_0", R.layout.adapter_album_info_header_item);
      sKeys.put("layout/adapter_award_coupon_item_0", R.layout.adapter_award_coupon_item);
      sKeys.put("layout/adapter_award_invalid_ticket_item_0", R.layout.adapter_award_invalid_ticket_item);
      sKeys.put("layout/adapter_award_valid_ticket_item_0", R.layout.adapter_award_valid_ticket_item);
      sKeys.put("layout/adapter_check_in_item_0", R.layout.adapter_check_in_item);
      sKeys.put("layout/adapter_episode_detail_theme_item_0", R.layout.adapter_episode_detail_theme_item);
      sKeys.put("layout/adapter_item_member_center_function_0", R.layout.adapter_item_member_center_function);
      sKeys.put("layout/adapter_item_overview_new_release_0", R.layout.adapter_item_overview_new_release);
      sKeys.put("layout/adapter_item_theme_category_0", R.layout.adapter_item_theme_category);
      sKeys.put("layout/adapter_item_theme_hand_picked_0", R.layout.adapter_item_theme_hand_picked);
      sKeys.put("layout/adapter_podcast_channel_0", R.layout.adapter_podcast_channel);
      sKeys.put("layout/adapter_podcast_event_item_0", R.layout.adapter_podcast_event_item);
      sKeys.put("layout/adapter_recommend_singer_selected_item_0", R.layout.adapter_recommend_singer_selected_item);
      sKeys.put("layout/editor_articletype_banner_0", R.layout.editor_articletype_banner);
      sKeys.put("layout/fragment_new_release_0", R.layout.fragment_new_release);
      sKeys.put("layout/recycler_album_item_0", R.layout.recycler_album_item);
      sKeys.put("layout/recycler_article_abstract_0", R.layout.recycler_article_abstract);
    }
  }
}
