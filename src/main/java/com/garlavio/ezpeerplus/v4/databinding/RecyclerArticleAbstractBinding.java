/*
 * Exposes the seven views of recycler_article_abstract, including a CustomerTextView for the
 * description, as final fields. Static factories inflate or bind that layout through the
 * data-binding runtime. The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated ones, which pass R.layout.recycler_article_abstract to
 * ViewDataBinding and cast the result. Locating the views is left to
 * RecyclerArticleAbstractBindingImpl, which supplies them to the constructor.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.widget.CustomerTextView;

public abstract class RecyclerArticleAbstractBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImg;

  @NonNull
  public final CustomerTextView descriptionView;

  @NonNull
  public final ImageView imageViewArticle;

  @NonNull
  public final ConstraintLayout playButton;

  @NonNull
  public final TextView playDescView;

  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView titleView;

  /**
   * Assigns each supplied view to its field unchanged; no lookup or null check happens here.
   */
  public RecyclerArticleAbstractBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView coverImg, CustomerTextView descriptionView,
      ImageView imageViewArticle, ConstraintLayout playButton, TextView playDescView,
      TextView sizeView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImg = coverImg;
    this.descriptionView = descriptionView;
    this.imageViewArticle = imageViewArticle;
    this.playButton = playButton;
    this.playDescView = playDescView;
    this.sizeView = sizeView;
    this.titleView = titleView;
  }

  public static RecyclerArticleAbstractBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerArticleAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root; otherwise root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerArticleAbstractBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime returning the binding class registered for
    // recycler_article_abstract.
    return (RecyclerArticleAbstractBinding)bind(component, view, R.layout.recycler_article_abstract);
  }

  @Deprecated
  @NonNull
  public static RecyclerArticleAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RecyclerArticleAbstractBinding)inflateInternal(inflater, R.layout.recycler_article_abstract, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerArticleAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, because the overload below uses no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerArticleAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the XML layout params of the root are not applied until the caller adds it
    // to a container.
    return (RecyclerArticleAbstractBinding)inflateInternal(inflater, R.layout.recycler_article_abstract, null, false, component);
  }
}
