/*
 * Shows the podcast home coach mark screen, switches off its preference flag as soon as the screen
 * is created, and closes when the parent view is tapped.
 */
package tw.net.galtedor.podcast.presentation.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.databinding.ActivityPodcastHomeCoachMarkBinding
import com.garlavio.preferences.GarlavioPreferences

class CoachMarkActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPodcastHomeCoachMarkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPodcastHomeCoachMarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The flag is switched off in onCreate, before any tap, so it is already off even if the
        // activity is left without tapping.
        GarlavioPreferences.getInstance().disableShowPodcastHomeCoach()

        binding.coachMarkParent.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

}
