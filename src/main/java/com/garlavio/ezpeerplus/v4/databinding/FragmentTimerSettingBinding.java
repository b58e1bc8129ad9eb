/*
 * Holds the fifteen child views of the fragment_timer_setting layout, under a ScrollView root, as
 * final fields: a start button, four cards, two wheel views, a colon image, a linear layout and
 * six text views. The inflate overloads build the tree and pass its root to bind, which looks up
 * every child by ID in a fixed order and hands them to the constructor in that same order. The
 * first absent view stops binding with a NullPointerException naming its resource, so a caller
 * gets either a full binding or none.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlavio.ezpeerplus.v4.R;
import com.zyyoona7.wheel.WheelView;

public final class FragmentTimerSettingBinding implements ViewBinding {
  /**
   * getRoot returns this; bind fills it by casting, so the layout's top view must be a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final CardView card20Minute;

  @NonNull
  public final CardView card40Minute;

  @NonNull
  public final CardView card60Minute;

  @NonNull
  public final CardView cardCustomsTime;

  @NonNull
  public final ImageView imageViewColon;

  @NonNull
  public final TextView labelHour;

  @NonNull
  public final TextView labelMinute;

  @NonNull
  public final TextView textViewHour;

  @NonNull
  public final TextView textViewMinute;

  @NonNull
  public final LinearLayout timerLayout;

  @NonNull
  public final TextView timerStartLabel1;

  @NonNull
  public final TextView timerStartLabel2;

  @NonNull
  public final WheelView wheelViewHour;

  @NonNull
  public final WheelView wheelViewMinute;

  /**
   * Takes the views in the same order bind looks them up and stores them as given, so a caller
   * using it directly must supply the matching views from the layout.
   */
  public FragmentTimerSettingBinding(@NonNull ScrollView rootView, @NonNull Button buttonStart,
      @NonNull CardView card20Minute, @NonNull CardView card40Minute,
      @NonNull CardView card60Minute, @NonNull CardView cardCustomsTime,
      @NonNull ImageView imageViewColon, @NonNull TextView labelHour,
      @NonNull TextView labelMinute, @NonNull TextView textViewHour,
      @NonNull TextView textViewMinute, @NonNull LinearLayout timerLayout,
      @NonNull TextView timerStartLabel1, @NonNull TextView timerStartLabel2,
      @NonNull WheelView wheelViewHour, @NonNull WheelView wheelViewMinute) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.card20Minute = card20Minute;
    this.card40Minute = card40Minute;
    this.card60Minute = card60Minute;
    this.cardCustomsTime = cardCustomsTime;
    this.imageViewColon = imageViewColon;
    this.labelHour = labelHour;
    this.labelMinute = labelMinute;
    this.textViewHour = textViewHour;
    this.textViewMinute = textViewMinute;
    this.timerLayout = timerLayout;
    this.timerStartLabel1 = timerStartLabel1;
    this.timerStartLabel2 = timerStartLabel2;
    this.wheelViewHour = wheelViewHour;
    this.wheelViewMinute = wheelViewMinute;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no layout params from a container and
    // is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's root itself, which bind needs. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_timer_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each of the fifteen lookups, so a break leaves it at the ID that
    // failed.
    missingId: {
      id = R.id.button_start;
      Button buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.card_20_minute;
      CardView card20Minute = ViewBindings.findChildViewById(rootView, id);
      if (card20Minute == null) {
        break missingId;
      }

      id = R.id.card_40_minute;
      CardView card40Minute = ViewBindings.findChildViewById(rootView, id);
      if (card40Minute == null) {
        break missingId;
      }

      id = R.id.card_60_minute;
      CardView card60Minute = ViewBindings.findChildViewById(rootView, id);
      if (card60Minute == null) {
        break missingId;
      }

      id = R.id.card_customs_time;
      CardView cardCustomsTime = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomsTime == null) {
        break missingId;
      }

      id = R.id.image_view_colon;
      ImageView imageViewColon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColon == null) {
        break missingId;
      }

      id = R.id.label_hour;
      TextView labelHour = ViewBindings.findChildViewById(rootView, id);
      if (labelHour == null) {
        break missingId;
      }

      id = R.id.label_minute;
      TextView labelMinute = ViewBindings.findChildViewById(rootView, id);
      if (labelMinute == null) {
        break missingId;
      }

      // Example: if text_view_hour is absent, the eight earlier lookups have succeeded, id holds
      // R.id.text_view_hour, and the message ends in :id/text_view_hour. The six later views are
      // never searched.
      id = R.id.text_view_hour;
      TextView textViewHour = ViewBindings.findChildViewById(rootView, id);
      if (textViewHour == null) {
        break missingId;
      }

      id = R.id.text_view_minute;
      TextView textViewMinute = ViewBindings.findChildViewById(rootView, id);
      if (textViewMinute == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timer_start_label_1;
      TextView timerStartLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (timerStartLabel1 == null) {
        break missingId;
      }

      id = R.id.timer_start_label_2;
      TextView timerStartLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (timerStartLabel2 == null) {
        break missingId;
      }

      id = R.id.wheel_view_hour;
      WheelView wheelViewHour = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewHour == null) {
        break missingId;
      }

      id = R.id.wheel_view_minute;
      WheelView wheelViewMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelViewMinute == null) {
        break missingId;
      }

      return new FragmentTimerSettingBinding((ScrollView) rootView, buttonStart, card20Minute,
          card40Minute, card60Minute, cardCustomsTime, imageViewColon, labelHour, labelMinute,
          textViewHour, textViewMinute, timerLayout, timerStartLabel1, timerStartLabel2,
          wheelViewHour, wheelViewMinute);
    }
    // getResourceName returns the package:type/entry form, and concat appends it to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
