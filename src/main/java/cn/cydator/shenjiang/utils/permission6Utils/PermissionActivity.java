/*
 * A base activity that turns EasyPermissions into a single-callback API. A request stores the
 * caller's PermissionCallback. If any permission is missing, it asks the system with request code
 * 123; if all are already held, it calls the callback at once. The system's result is forwarded to
 * EasyPermissions, which calls back here: a full grant fires the stored callback, and any denial
 * may open the settings dialog.
 */
package cn.cydator.shenjiang.utils.permission6Utils;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import cn.cydator.shenjiang.R;

import java.util.List;

public class PermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    protected static int askAgainTip = R.string.ask_again;
    /**
     * Only the latest request's callback is kept, so a second request made before the first
     * returns replaces it.
     */
    private PermissionCallback pendingCallback;


    /**
     * Partial grants do nothing here; the stored callback runs only when onAllPermissionsGranted
     * fires.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 异步请求权限
     */
    public void requestPermissions3(PermissionCallback callback, String... permissions) {
        pendingCallback = callback;
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions2(this, permissions, 123);
        } else {
            if (pendingCallback != null) {
                pendingCallback.onGranted();
            }
        }
    }

    /**
     * Shows the tip string in an OK/Cancel rationale dialog first when the system asks for a
     * rationale.
     */
    public void requestPermissionsWithTip(PermissionCallback callback, int tipId, String... permissions) {
        pendingCallback = callback;
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            String tip = getString(tipId);
            EasyPermissions.requestPermissionsWithRationale(this, tip, 123, permissions);
        } else {
            if (pendingCallback != null) {
                pendingCallback.onGranted();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The cancel listener is null, so cancelling only closes the dialog.
        EasyPermissions.showSettingsDialogIfNeeded(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then EasyPermissions splits the result and calls the callbacks in this
        // class.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onAllPermissionsGranted() {
        if (pendingCallback != null) {
            pendingCallback.onGranted();
        }
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
