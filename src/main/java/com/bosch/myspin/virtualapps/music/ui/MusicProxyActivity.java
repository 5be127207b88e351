/*
 * Acts as an entry point that checks the storage permission each time the connection resumes. If
 * the permission is granted, it starts the two- or four-wheeler music activity and finishes
 * itself; otherwise it stays open and shows a no-permission layout. The optional now-playing
 * boolean extra is passed on to the target intent.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.LayoutRes;

/**
 * Forwards to the two- or four-wheeler music activity once the storage permission is granted.
 */
public class MusicProxyActivity extends BaseActivity {

    private boolean hasStoragePermission(){
        // Below Android Q the write permission is checked, and from Q on the read permission.
        String permissionRead = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                Manifest.permission.WRITE_EXTERNAL_STORAGE :
                Manifest.permission.READ_EXTERNAL_STORAGE;

        return android.support.v4.content.ContextCompat.checkSelfPermission(this, permissionRead) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected View getFocusView() {
        return getWindow().getDecorView().getRootView();
    }

    @Override
    protected void onTwoWheelUiChanged(boolean isTwoWheelUi) {

    }

    /**
     * Any key finishes the proxy and is reported as not handled.
     */
    @Override
    protected boolean handleKeyFocus(int keyCode) {
        finish();
        return false;
    }

    @Override
    public void onResumeConnection() {
        Class newClass;
        if(hasStoragePermission()) {
            // The target activity is picked from the current two-wheel UI flag at resume time.
            if (getTwoWheelUi()) {
                // go to 2 wheeler activity
                newClass = MusicTwoWheelerActivity.class;
            } else {
                // go to 4 wheeler activity
                newClass = MusicFourWheelerActivity.class;
            }

            Intent intent = new Intent(this, newClass);
            // The extra is copied only when present, so the target can tell an absent flag from an
            // explicit false.
            if(getIntent().hasExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING")){
                intent.putExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING",
                        getIntent().getBooleanExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", false));
            }
            finish();
            startActivity(intent);
        } else {
            // Without the permission the proxy stays on this layout, and the check runs again on
            // the next connection resume.
            setContentView(LayoutRes.activity_music_no_permission);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    protected void onPriorityFocusChanged(boolean focused) {

    }

    @Override
    protected void onFirstLaunch() {

    }

    @Override
    public void onFocusChanged(boolean focused) {

    }
}
