/*
 * Shows a full-screen ad image and reports how the user leaves it. onCreate reads the image URL
 * and title from the launch extras and the banner id from the tas extra, which it saves to
 * preferences and then strips from the intent. Tapping the image logs a click, passes the launch
 * intent to the static listener, sets a preference flag and finishes. The close button and Back
 * both log a close, pass null to the listener and finish.
 */
package tw.net.galtedor.v10.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tw.net.galtedor.core.DayNightThemeKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;

public class FullScreenADActivity extends AppCompatActivity {
    public static final String BUNDLE_IMG_URL = "BUNDLE_IMG_URL";
    public static final String BUNDLE_TITLE = "BUNDLE_TITLE";

    public Intent adIntent;

    public static final String logTag = FullScreenADActivity.class.getSimpleName();
    public String title = null;

    public String bannerId = null;

    public interface ADListener {
        void onFinish(Intent intent);
    }

    /**
     * Static, so every instance shares it, and it must be set before the ad is shown for the
     * outcome to be reported; a null listener is skipped.
     */
    public static ADListener sADListener;

    private void openAdLink(View v) {
        Bundle modal_id_name = new Bundle();
        // Example: banner id 12 and title Sale give 12_Sale; with neither extra the value is
        // null_null.
        modal_id_name.putString("modal_id_name", bannerId + "_" + title);
        FATracker.logEvent(this, "點擊_蓋版廣告_導活動", modal_id_name);
        // The listener gets the launch intent, from which onCreate removed the tas extra.
        if (sADListener != null) sADListener.onFinish(adIntent);
        GarlavioPreferences.getInstance().setFullScreenAdLink2ActionClicked(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        L.p();
        Bundle modal_id_name = new Bundle();
        modal_id_name.putString("modal_id_name", bannerId + "_" + title);
        FATracker.logEvent(this, "點擊_蓋版廣告_關閉", modal_id_name);
        if (sADListener != null) {
            sADListener.onFinish(null);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.i(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String imageUrl = null;
        if (extras != null) {
            // The extra must be a String or absent; any other type makes this cast throw.
            imageUrl = (String) extras.get(BUNDLE_IMG_URL);
            L.d(logTag, "imageUrl = " + imageUrl);
            title = extras.getString(BUNDLE_TITLE);
        }

        L.d(logTag, "banner title = " + title);

        // adIntent is the same object as getIntent(), so removing tas below changes the intent
        // this activity holds and later hands to the listener.
        adIntent = getIntent();
        if (adIntent != null) {
            bannerId = adIntent.getStringExtra("tas");
            String kid = adIntent.getStringExtra("kid");
            String loc = adIntent.getStringExtra("loc");
            L.d(logTag, "bannerId = " + bannerId + ", kindId = " + kid + ", locationId = " + loc);
            GarlavioPreferences.getInstance().setFullScreenAdBannerId(bannerId);
            adIntent.removeExtra("tas");
        }

        setContentView(R.layout.activity_full_screen_ad);

        DayNightThemeKt.decorateDayNightSystemBar(this);

        ImageView adImageView = findViewById(R.id.full_ad_image_view);

        adImageView.setOnClickListener(this::openAdLink);

        // Both result callbacks return null and do nothing, so load success or failure has no
        // further effect here.
        ImageLoaderKt.load(adImageView, imageUrl, R.drawable.bg_fullad_default,
                0, 0, false,
                (imageRequest, successResult) -> null,
                (imageRequest, errorResult) -> null
                );

        ImageView closeImage = findViewById(R.id.closeImage);
        closeImage.setOnClickListener(closeClickListener);
    }

    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle modal_id_name = new Bundle();
            modal_id_name.putString("modal_id_name", bannerId + "_" + title);
            FATracker.logEvent(FullScreenADActivity.this, "點擊_蓋版廣告_關閉", modal_id_name);
            if (sADListener != null) {
                sADListener.onFinish(null);
            }
            finish();
        }
    };

    @Override
    public void onResume() {
        L.i(logTag, "onResume");
        super.onResume();
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag);
        // Example: title Sale and banner id 12 report the screen as the fixed prefix followed by
        // Sale(12).
        FATracker.setCurrentScreen(this, "蓋版廣告_" + title + "(" + bannerId + ")");
    }

}
