/*
 * Keeps the latest non-null signal strength reported to any instance in one static field, shared
 * by all listeners.
 */
package tw.net.galtedor.v10.network.state;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class NetworkStrengthListener extends PhoneStateListener{

    public static SignalStrength mSignalStrength;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Null reports are ignored, so the last known reading stays until a real one arrives.
        if(null!=signalStrength) mSignalStrength = signalStrength;
    }

}
