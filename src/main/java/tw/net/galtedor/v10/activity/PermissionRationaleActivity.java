/*
 * Shows a permission explanation screen with styled text, a button that opens this app's system
 * settings page, and an underlined cancel link that closes the screen. The isStopped flag is set
 * true in onStop and onSaveInstanceState and false in onCreate, onStart and onResume; while true,
 * back presses from the key, the toolbar or the system are ignored. After the settings page is
 * opened, hasGoToSetting makes the next onStart finish the activity.
 */
package tw.net.galtedor.v10.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.appbar.MaterialToolbar;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.DayNightThemeKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.ActionBarUtil;

public class PermissionRationaleActivity extends AppCompatActivity {
  public static final String TAG = "PermissionRationaleActivity";

  /**
   * Set only by openAppSettings; read in onStart to close the screen once the user comes back from
   * settings.
   */
  public boolean hasGoToSetting = false;
  /**
   * True between saving state or stopping and the next start or resume; guards every back path.
   */
  public boolean isStopped;

  private void openAppSettings(View view) {
    hasGoToSetting = true;
    Intent intent =
        new Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", getPackageName(), null));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // Settings open in their own task, so returning brings this activity through onStart again.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    L.i(TAG, "onBackPressed");
    // Back is skipped after state is saved, so no finish is attempted on a stopped activity.
    if (!isStopped) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    L.i(TAG, "onCreate");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_permission_rationale);
    DayNightThemeKt.decorateDayNightSystemBar(this);
    setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar));
    new ActionBarUtil.Builder(this)
        .showBackButton()
        .setTitle(getString(R.string.runtime_permission_description))
        .build();

    TextView message = findViewById(R.id.runtime_permission_description);
    SpannableString content =
        new SpannableString(
            "Android在6.0(Marshmallow)在6.0之後將授權作業調整為使用時才取得授權。\n\n所以新版本的MyMusic會需要請您進行「電話」與「儲存裝置」兩項授權的動作。\n請注意：若您拒絕「電話」授權，將導致無法使用MyMusic，請您務必特別留意！");
    // Offsets are fixed character positions: everything from index 88 to the end turns red, so
    // editing the text above requires recomputing 88.
    content.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(this, R.color.my_music_tag_text_red)),
        88,
        content.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    message.setText(content);

    message = findViewById(R.id.phone_permission_description);
    content =
        new SpannableString(
            "1.\t允許MyMusic取得「電話」權限：\n\t‧\t該權限是協助MyMusic登入時判斷網路連線資訊與狀態。\n\t‧\t取消「電話」授權將會無法使用MyMusic。");
    // Colors and bolds characters 0 to 20 only; the end index 21 is exclusive and must track the
    // string.
    content.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_80_alpha)),
        0,
        21,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new StyleSpan(Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    message.setText(content);

    message = findViewById(R.id.storage_permission_description);
    content =
        new SpannableString(
            "2.\t允許MyMusic取得「儲存裝置」權限：\n\t‧\t該權限是用於Android 10以下存取裝置內圖片。\n\t‧\t取消「儲存裝置」授權將會無法在部分單元內使用更換圖片功能。");
    // Same styling for the first 23 characters of this string; update 23 if the text changes.
    content.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_80_alpha)),
        0,
        23,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new StyleSpan(Typeface.BOLD), 0, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    message.setText(content);

    Button settingBtn = findViewById(R.id.settingBtn);
    settingBtn.setOnClickListener(v -> openAppSettings(v));
    TextView cancel = findViewById(R.id.cancel);
    content = new SpannableString(getString(R.string.cancel));
    // Underlines the whole localized cancel label, whatever its length.
    content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    cancel.setText(content);
    cancel.setOnClickListener(v -> onCancelClick(v));

    isStopped = false;
  }

  private void onCancelClick(View v) {
    finish();
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    L.d(TAG, "onKeyUp");

    // While stopped, every key-up is consumed by returning true and nothing else runs.
    if (!isStopped) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
          // Routes through onBackPressed so the isStopped check applies here too.
          onBackPressed();
          return true;
        default:
          return super.onKeyUp(keyCode, event);
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    L.p();
    switch (item.getItemId()) {
      // The toolbar back arrow enabled by showBackButton arrives as home and is handled like a
      // back press.
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    L.i(TAG, "onResume");
    super.onResume();
    isStopped = false;
  }

  @Override
  public void onSaveInstanceState(@NotNull Bundle outState) {
    L.i(TAG, "onSaveInstanceState");
    super.onSaveInstanceState(outState);
    isStopped = true;
  }

  @Override
  public void onStart() {
    L.i(TAG, "onStart hasGoToSetting = " + hasGoToSetting);
    super.onStart();
    isStopped = false;
    // On first launch the flag is false; after returning from settings it is true and the screen
    // closes itself.
    if (hasGoToSetting) {
      finish();
    }
  }

  @Override
  public void onStop() {
    L.i(TAG, "onStop");
    super.onStop();
    isStopped = true;
  }
}
