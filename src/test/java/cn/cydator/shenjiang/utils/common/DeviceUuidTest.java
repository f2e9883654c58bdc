/*
 * Checks under Robolectric that DeviceUuid.getDeviceUuid gives the same value on repeated calls
 * for one ANDROID_ID, that the value's high 64 bits equal that ID's String hash, and that setting
 * a new ANDROID_ID gives a new value.
 */
package cn.cydator.shenjiang.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** device_id, sent in every base_connect, stays the same for one device and follows its ANDROID_ID. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUuidTest {

    @Test
    public void deviceIdIsStableAndFollowsAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String first = DeviceUuid.getDeviceUuid(context);
        assertEquals(first, DeviceUuid.getDeviceUuid(context));
        // The int hash is widened to long for the comparison, so the high bits must equal the hash
        // sign-extended to 64 bits.
        assertEquals("a1b2c3".hashCode(), UUID.fromString(first).getMostSignificantBits());

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        assertNotEquals(first, DeviceUuid.getDeviceUuid(context));
    }
}
