// Stand-in for the Basic4Android runtime's Phone: reads the device's state and settings.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    /** CONNECTED, CONNECTING, DISCONNECTED or SUSPENDED, as the telephony service reports the data connection. */
    public String GetDataState() {
        TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getDataState()) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    @SuppressWarnings("deprecation")
    public String GetSettings(String setting) {
        String value = Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
        return value == null ? "" : value;
    }

    public Drawable GetResourceDrawable(int resourceId) {
        return BA.applicationContext.getResources().getDrawable(resourceId, null);
    }
}
