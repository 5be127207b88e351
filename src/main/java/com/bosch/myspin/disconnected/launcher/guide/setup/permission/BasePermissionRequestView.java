package com.bosch.myspin.disconnected.launcher.guide.setup.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AttrIndices;
import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;

/**
 * Base class for views that show current permission state and allows to request it.
 * Use attributes to customize title and description. Inheritors should implement
 * {@link #permissions()} and {@link #requestCode()}
 */
public abstract class BasePermissionRequestView extends RelativeLayout
        implements View.OnClickListener {

    /**
     * Null until setFragment is called; refresh, click and result handling do nothing while it is
     * null.
     */
    private Fragment fragment;
    private ImageView iconView;
    private ImageView badgeView;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Stays null when the attribute is missing, in which case the rationale dialog gets a null
     * message.
     */
    private String rationale;

    public BasePermissionRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor, so the subclass methods permissions() and requestCode() must
        // not be needed here.
        initViews(attrs);
    }

    /**
     * Get permissions for the feature.
     *
     * @return the permissions
     */
    protected abstract String[] permissions();

    /**
     * Get request code for the feature.
     *
     * @return the request code
     */
    protected abstract int requestCode();

    /**
     * Initialize views.
     *
     * @param attrs for reading xml attributes
     */
    private void initViews(AttributeSet attrs) {
        // Attaches the inflated layout to this view, so the child lookups below resolve inside it.
        LayoutInflater.from(getContext()).inflate(LayoutIds.permissionRequestView, this, true);
        setOnClickListener(this);

        iconView = (ImageView) findViewById(ViewIds.stateIcon);
        badgeView = (ImageView) findViewById(ViewIds.badge);
        titleView = (TextView) findViewById(ViewIds.title);
        descriptionView = (TextView) findViewById(ViewIds.description);

        if (attrs != null) {
            TypedArray attr = getContext().obtainStyledAttributes(attrs, AttrIndices.permissionRequestView);
            titleView.setText(attr.getString(AttrIndices.permissionRequestViewTitle));
            descriptionView.setText(attr.getString(AttrIndices.permissionRequestViewDescription));
            String rationaleTemplate = attr.getString(AttrIndices.permissionRequestViewRationale);
            if (rationaleTemplate != null) {
                // The template takes the app name as its single format argument, e.g. "%s needs
                // access" becomes the app name followed by "needs access".
                rationale = String.format(rationaleTemplate,
                        getContext().getString(ResourceIds.appName));
            }
            // Recycled only after all attributes are read; reading afterwards is not allowed.
            attr.recycle();
        }
    }

    /**
     * Update view to permission denied state.
     */
    private void showDenied() {
        applyFullAlpha();

        iconView.setImageResource(DrawableIds.pendingIcon);
    }

    /**
     * Update view to permission permanently denied state.
     */
    private void showDeniedPermanently() {
        // Dimmed like granted, yet keeps the pending icon, so a permanent denial looks inactive
        // without looking done.
        applyDimmedAlpha();

        iconView.setImageResource(DrawableIds.pendingIcon);
    }

    /**
     * Update dimmed state.
     */
    private void applyDimmedAlpha() {
        TypedValue outValue = new TypedValue();
        Resources resources = getResources();
        // Resolves the alpha as a float resource, so the dimen must be defined with a float value.
        resources.getValue(DimenIds.disabledAlpha, outValue, true);
        float alpha = outValue.getFloat();

        titleView.setAlpha(alpha);
        descriptionView.setAlpha(alpha);
        iconView.setAlpha(alpha);
    }

    /**
     * Retrieve the current state and apply it to the view.
     * This should be called in if permissions state can change on external events.
     *
     * @param context app context
     */
    protected void refreshState(Context context) {
        // Skipped until a fragment is set, since the rationale check needs it.
        if (context == null || fragment == null) {
            return;
        }

        PermissionUtils.PermissionState permissionState =
                PermissionUtils.getCombinedState(
                        context, fragment, requestCode(), permissions());

        switch (permissionState) {
            case GRANTED:
                showGranted();
                break;
            case DENIED:
                showDenied();
                break;
            case DENIED_PERMANENTLY:
                showDeniedPermanently();
                break;
            case NOT_ASKED:
                showNotAsked();
                break;
            default:
                break;
        }
    }

    /**
     * This method should be called from
     * {@link Fragment#onRequestPermissionsResult(int, String[], int[])}
     * so the view could update it's state.
     *
     * @param requestCode  request code
     * @param permissions  permissions
     * @param grantResults grant results
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Bitwise test because the requester may combine several group codes into one request,
        // e.g. 0x5 matches the calendar row (0x1) and location row (0x4).
        if ((requestCode & requestCode()) == 0 || fragment == null || fragment.getContext() == null) {
            return;
        }

        Context context = fragment.getContext();

        if (permissions.length <= 0 || grantResults.length <= 0 || context == null) {
            return;
        }

        boolean isAllGranted = true;
        boolean isDeniedPermanently = false;
        // Cleared before the results are evaluated, whatever they turn out to be.
        PreferenceStore.getInstance(context).clearRequested(requestCode());

        // Bounded by both arrays so mismatched lengths cannot index out of range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];

            // Only results for this row's own permissions count; other groups in the same combined
            // request are ignored.
            for (String myPermission : permissions()) {
                if (permission.equals(myPermission)) {
                    isAllGranted &= result == PackageManager.PERMISSION_GRANTED;
                    boolean themAskedToShowRationale =
                            fragment.shouldShowRequestPermissionRationale(myPermission);
                    // Denied with no rationale offered means the system will not ask again.
                    isDeniedPermanently |=
                            result == PackageManager.PERMISSION_DENIED && !themAskedToShowRationale;
                }
            }
        }

        // Stays true if none of this row's permissions appear in the results, which then shows
        // granted.
        if (isAllGranted) {
            showGranted();
        } else if (isDeniedPermanently) {
            showDeniedPermanently();
        } else {
            showDenied();
        }
    }

    /**
     * Update view to permission granted state.
     */
    protected void showGranted() {
        // Granted rows are dimmed as well, marking them as finished.
        applyDimmedAlpha();

        // Removes the background, so the row no longer looks clickable.
        setBackgroundResource(0);
        iconView.setImageResource(DrawableIds.grantedIcon);
    }

    /**
     * Update view to permission not asked state.
     */
    protected void showNotAsked() {
        applyFullAlpha();

        iconView.setImageResource(0);
    }

    /**
     * Update states to full alpha.
     */
    protected void applyFullAlpha() {
        titleView.setAlpha(1.0f);
        descriptionView.setAlpha(1.0f);
        iconView.setAlpha(1.0f);
    }

    /**
     * Set fragment to perform permission requests
     * and retrieving current permissions state.
     *
     * @param fragment corresponding fragment
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        // Refreshes right away so the row reflects the current state once it can query the
        // fragment.
        refreshState(fragment.getContext());
    }

    /**
     * Set badge drawable.
     *
     * @param drawable the drawable
     */
    public void setBadgeDrawable(Drawable drawable) {
        badgeView.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View view) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }

        Context context = fragment.getContext();

        PermissionUtils.PermissionState permissionState =
                PermissionUtils.getCombinedState(context, fragment, requestCode(), permissions());

        // Not asked and denied both go through the rationale dialog; only a permanent denial goes
        // to settings.
        switch (permissionState) {
            case NOT_ASKED:
            case DENIED:
                PermissionUtils.showRationaleDialog(context,
                        fragment,
                        titleView.getText().toString(),
                        rationale,
                        requestCode(), permissions());
                break;
            case DENIED_PERMANENTLY:
                PermissionUtils.showSettingsDialog(context);
                break;
            case GRANTED:
                break;
            default:
                break;
        }
    }
}
