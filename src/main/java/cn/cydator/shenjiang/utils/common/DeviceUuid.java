/*
 * Builds a device identifier from the hash of the ANDROID_ID setting and the hash of Build.SERIAL,
 * then logs it and returns it as UUID text.
 */
package cn.cydator.shenjiang.utils.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUuid {
    private static final String TAG = "q";

    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String serial, androidId;
        serial = Build.SERIAL;
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash is widened to long and fills the high 64 bits. The serial hash is
        // shifted left by 32 into the low 64 bits, so the lowest 32 bits are always zero.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) serial.hashCode() << 32));
        String uuid = deviceUuid.toString();
        LogUtils.info(TAG, "uuid=" + uuid);
        return uuid;
    }
}
