/*
 * Base activity that applies the user's theme, styles the system bars and tracks whether legacy
 * storage permission is held. onCreate sets the theme before the window is created, records the
 * permission state and builds the insets controller that the window-style methods rely on.
 * onPostCreate redirects to a permission screen when access is missing. onRequestPermissionsResult
 * handles the answer to the system prompt, and onResume picks up changes made elsewhere. Each
 * change is pushed to the registered PermissionStateListener objects.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.jalrivo.statussaver.extensions.AndroidExtKt;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jalrivo.statussaver.R;
import listeners.PermissionStateListener;
import app.util.ActionPreferences;
import app.util.ColorUtils;
import app.util.PermissionUtils;
import app.util.ThemeUtils;

public abstract class BaseThemedActivity extends AppCompatActivity {
    /**
     * Null entries are allowed and skipped when notifying. A listener added twice is notified
     * twice.
     */
    private final List listeners = new ArrayList();
    /**
     * The last known state, compared in onResume so that listeners hear only of real changes.
     */
    private boolean hasStoragePermission;
    /**
     * The style methods dereference this field, so they must not run before onCreate assigns it.
     */
    private WindowInsetsControllerCompat windowInsetsController;
    private long startTime = -1L;

    private final void notifyListeners(boolean granted) {
        for (PermissionStateListener listener : (List<PermissionStateListener>) this.listeners) {
            if (listener != null) {
                listener.onPermissionStateChanged(granted);
            }
        }
    }

    private static final void onGrantClicked(BaseThemedActivity activity, DialogInterface dialog, int which) {
        PermissionUtils.requestPermissionsFromActivity(activity);
    }

    private static final void onRationaleCancelled(BaseThemedActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Opens this app's details page in system settings, the route left once the system no longer
     * shows the prompt.
     */
    private static final void onOpenSettingsClicked(BaseThemedActivity activity, DialogInterface dialog, int which) {
        AndroidExtKt.startActivityWithAction(activity, "android.settings.APPLICATION_DETAILS_SETTINGS");
    }

    private static final void onSettingsCancelled(BaseThemedActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and its views are built with
        // it.
        int theme = ThemeUtils.themeMode(this);
        this.setTheme(theme);
        super.onCreate(savedInstanceState);
        this.hasStoragePermission = PermissionUtils.hasLegacyPermissions(this);
        this.startTime = System.currentTimeMillis();
        this.windowInsetsController = new WindowInsetsControllerCompat(this.getWindow(), this.getWindow().getDecorView());
        // The same color is applied to both the status bar and the navigation bar.
        int color = ThemeUtils.getThemeIntAttrOr(this, 0);
        this.applyWindowStyle(color, color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts as back and goes through the dispatcher, so any registered
        // back callbacks still run.
        if (item.getItemId() == android.R.id.home) {
            this.getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!PermissionUtils.hasLegacyPermissions(this)) {
            PermissionUtils.navigateToPermissionsScreen(this, ActionPreferences.requireAction(ActionPreferences.getAction(this)));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here, and an empty result array, which an interrupted
        // request can produce, is ignored.
        if (requestCode == 100 && grantResults.length > 0) {
            // Neither dialog can be cancelled, and its cancel button finishes the activity.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // While a rationale may still be shown, the dialog offers to ask again. Otherwise
                // only the app settings screen can grant the permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    (new MaterialAlertDialogBuilder(this)).setTitle(R.string.storagePermissionTitle).setMessage(R.string.storagePermissionMessage).setPositiveButton(R.string.grantPermission, (dialog, which) -> onGrantClicked(this, dialog, which)).setNegativeButton(android.R.string.cancel, (dialog, which) -> onRationaleCancelled(this, dialog, which)).setCancelable(false).show();
                } else {
                    (new MaterialAlertDialogBuilder(this)).setTitle(R.string.storagePermissionTitle).setMessage(R.string.storagePermissionMessage).setPositiveButton(R.string.openSettings, (dialog, which) -> onOpenSettingsClicked(this, dialog, which)).setNeutralButton(android.R.string.cancel, (dialog, which) -> onSettingsCancelled(this, dialog, which)).setCancelable(false).show();
                }
            } else {
                // A grant marks the permission as held and notifies listeners.
                this.hasStoragePermission = true;
                this.notifyListeners(true);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean granted = PermissionUtils.hasLegacyPermissions(this);
        // For example, a stored false and a true read now, after access was granted in settings,
        // notifies listeners with true.
        if (granted != this.hasStoragePermission) {
            this.hasStoragePermission = granted;
            this.notifyListeners(granted);
        }

    }

    public final void addListener(PermissionStateListener listener) {
        this.listeners.add(listener);
    }

    protected void applyWindowStyle(int statusBarColor, int navigationBarColor) {
        // Stable layout drawn behind the system bars
        this.getWindow().getDecorView().setSystemUiVisibility(1280);
        // A dark bar color gets light icons and a light color gets dark ones, so the icons stay
        // readable.
        this.windowInsetsController.setAppearanceLightStatusBars(!ColorUtils.isDark(statusBarColor));
        this.applyNavigationBarColor(navigationBarColor);
    }

    public final void removeListener(PermissionStateListener listener) {
        this.listeners.remove(listener);
    }

    protected final void applyNavigationBarColor(int color) {
        // Below API 26, both the navigation bar color and its icon style are left unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            this.getWindow().setNavigationBarColor(color);
            this.windowInsetsController.setAppearanceLightNavigationBars(!ColorUtils.isDark(color));
        }

    }
}
