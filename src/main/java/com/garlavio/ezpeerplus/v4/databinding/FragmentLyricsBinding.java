/*
 * Wraps fragment_lyrics, the largest binding here: a LinearLayout root with nine required
 * children, among them a FrameLayout, a NestedScrollView, a RecyclerView, a share button and
 * several TextViews for song name, singer name, messages and static lyrics. inflate inflates the
 * layout resource and, when asked, attaches the root to a parent before handing it to bind. bind
 * resolves the nine ids in alphabetical order of their names and only then calls the ten-argument
 * constructor. If any lookup returns null, the search stops there and a NullPointerException names
 * that id.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;

/**
 * Holds the views of fragment_lyrics.
 */
public final class FragmentLyricsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout lyricsLayout;

  @NonNull
  public final TextView measureView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * NestedScrollView from androidx.core; the lookup is typed, so the scroll_view element must be
   * this class or a subclass.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button shareLyricsButton;

  @NonNull
  public final TextView singerNameView;

  @NonNull
  public final TextView songNameView;

  @NonNull
  public final TextView staticLyricsView;

  /**
   * Takes the root plus nine children in the order bind passes them; five are TextViews, so
   * swapping two TextView arguments compiles but binds the wrong fields.
   */
  public FragmentLyricsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout lyricsLayout,
      @NonNull TextView measureView, @NonNull TextView messageView,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull Button shareLyricsButton, @NonNull TextView singerNameView,
      @NonNull TextView songNameView, @NonNull TextView staticLyricsView) {
    this.rootView = rootView;
    this.lyricsLayout = lyricsLayout;
    this.measureView = measureView;
    this.messageView = messageView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.shareLyricsButton = shareLyricsButton;
    this.singerNameView = singerNameView;
    this.songNameView = songNameView;
    this.staticLyricsView = staticLyricsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root comes back from inflate because attachToRoot is false; attaching, if
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.fragment_lyrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLyricsBinding bind(@NonNull View rootView) {
    int id;
    // Nine sequential lookups, each able to end the block: with share_lyrics_button absent, the
    // first five succeed and the error names share_lyrics_button without checking the last three
    // ids.
    missingId: {
      id = R.id.lyrics_layout;
      FrameLayout lyricsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lyricsLayout == null) {
        break missingId;
      }

      id = R.id.measure_view;
      TextView measureView = ViewBindings.findChildViewById(rootView, id);
      if (measureView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_lyrics_button;
      Button shareLyricsButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLyricsButton == null) {
        break missingId;
      }

      id = R.id.singer_name_view;
      TextView singerNameView = ViewBindings.findChildViewById(rootView, id);
      if (singerNameView == null) {
        break missingId;
      }

      id = R.id.song_name_view;
      TextView songNameView = ViewBindings.findChildViewById(rootView, id);
      if (songNameView == null) {
        break missingId;
      }

      id = R.id.static_lyrics_view;
      TextView staticLyricsView = ViewBindings.findChildViewById(rootView, id);
      if (staticLyricsView == null) {
        break missingId;
      }

      return new FragmentLyricsBinding((LinearLayout) rootView, lyricsLayout, measureView,
          messageView, recyclerView, scrollView, shareLyricsButton, singerNameView, songNameView,
          staticLyricsView);
    }
    // id holds the failing id because each step assigns it before its lookup; getResourceName
    // converts it into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
