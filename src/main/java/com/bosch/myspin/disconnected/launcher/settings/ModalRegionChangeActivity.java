/*
 * Runs a full-screen step for choosing a region and accepting its EULA, and reports the outcome as
 * the activity result. The mode extra in the intent picks the start: EULA-only mode reads the
 * region from the intent and shows the EULA at once, while region mode first shows a region list
 * whose selection stores the region and switches to the EULA. Accept stores the region through
 * AppListRegionManager and finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED in
 * EULA-only mode and returns to the list in region mode. A missing or unknown mode finishes at
 * once, and Back is ignored, so only these buttons end the screen.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AnimResources;
import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.ScreenLogger;
import com.bosch.myspin.disconnected.launcher.AppListRegionManager;
import com.bosch.myspin.disconnected.launcher.RegionListFragment;
import com.bosch.myspin.launcherlib.Region;

/**
 * Modal activity for selecting a region and accepting its EULA. The back button is disabled.
 */
public class ModalRegionChangeActivity extends AppCompatActivity implements RegionListFragment.OnRegionSelectedListener, View.OnClickListener
{
    /**
     * RegionSelectionFragment puts the same literal strings into the intent that starts this
     * activity.
     */
    private static final String MODAL_MODE_EXTRA_KEY = "MODAL_MODE_EXTRA_KEY";
    private static final String MODAL_REGION_EXTRA_KEY = "MODAL_REGION_EXTRA_KEY";
    private static final String MODAL_MODE_EXTRA_EULA_ONLY = "MODAL_MODE_EXTRA_EULA_ONLY";
    private static final String MODAL_MODE_EXTRA_REGION = "MODAL_MODE_EXTRA_REGION";

    private ImageView logoView;
    private TextView messageView;
    private View contentContainer;

    private String mode;
    /**
     * Comes from the intent in EULA-only mode or from onRegionSelected; Accept stores whatever it
     * holds.
     */
    private Region region;

    /**
     * The exit animation is applied right after finish, which is when an overridden transition
     * takes effect.
     */
    private void finishWithResult(int resultCode)
    {
        setResult(resultCode);
        finish();
        overridePendingTransition(0, AnimResources.modalExitAnimation);
    }

    private void showEulaFragment()
    {
        contentContainer.setVisibility(View.VISIBLE);
        messageView.setText(getString(ResourceIds.eulaTitle));

        // For one specific package name the logo is removed from the layout (GONE) and the no-logo
        // margin is used; every other package keeps the logo's space as INVISIBLE and uses the
        // with-logo margin.
        if (getPackageName().equals("com.daimler.boschmyspinlauncherapp.android"))
        {
            logoView.setVisibility(View.GONE);
            // The cast requires the message view to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(DimenIds.messageMarginNoLogo));
            messageView.setLayoutParams(layoutParams);
        }
        else
        {
            logoView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(DimenIds.messageMarginWithLogo));
            messageView.setLayoutParams(layoutParams);
        }

        Fragment eulaFragment = new EulaFragment();
        Bundle args = new Bundle();
        // The EULA fragment reads the region from its arguments under this key.
        args.putParcelable("MODAL_EULA_BUNDLE_KEY_REGION", region);
        eulaFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment is in the container, so switching between list and
        // EULA never stacks them, and no back stack entry is added.
        transaction.replace(ViewIds.modalFragmentContainer, eulaFragment);
        transaction.commit();
    }

    private void showRegionFragment()
    {
        // Hides the accept and cancel container and the logo while the list is shown.
        contentContainer.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        messageView.setText(getString(ResourceIds.regionSelectionTitle));

        RegionListFragment regionSelectionFragment = new SelectionListFragment();
        // The selection comes back through onRegionSelected on this activity.
        regionSelectionFragment.setRegionListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.modalFragmentContainer, regionSelectionFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view)
    {
        // The logo becomes visible only after a list selection; tapping it returns to the region
        // list.
        if (view.getId() == ViewIds.modalLogo)
        {
            showRegionFragment();
        }
        else if (view.getId() == ViewIds.modalCancelButton && mode.equals(MODAL_MODE_EXTRA_EULA_ONLY))
        {
            finishWithResult(RESULT_CANCELED);
        }
        else if (view.getId() == ViewIds.modalCancelButton && mode.equals(MODAL_MODE_EXTRA_REGION))
        {
            showRegionFragment();
        }
        else if (view.getId() == ViewIds.modalAcceptButton)
        {
            // set selected region
            AppListRegionManager.getInstance().setRegion(region, this);

            // Region is stored before finishing, so the caller sees it already set when it handles
            // RESULT_OK.
            finishWithResult(RESULT_OK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityModalRegionChange);
        ScreenLogger.setStatusBarColor(this, ColorIds.modalStatusBarColor);
        contentContainer = findViewById(ViewIds.modalContentContainer);
        messageView = (TextView) findViewById(ViewIds.modalMessage);
        messageView.setGravity(Gravity.CENTER);
        logoView = (ImageView) findViewById(ViewIds.modalLogo);

        findViewById(ViewIds.modalCancelButton).setOnClickListener(this);
        findViewById(ViewIds.modalAcceptButton).setOnClickListener(this);
        logoView.setOnClickListener(this);

        mode = getIntent().getStringExtra(MODAL_MODE_EXTRA_KEY);
        // Any mode other than the two known values closes the screen before anything is shown.
        if (mode == null || (!mode.equals(MODAL_MODE_EXTRA_EULA_ONLY) && !mode.equals(MODAL_MODE_EXTRA_REGION)))
        {
            finish();
            return;
        }
        if (mode.equals(MODAL_MODE_EXTRA_EULA_ONLY))
        {
            // getParcelableExtra returns null when the extra is missing.
            region = getIntent().getParcelableExtra(MODAL_REGION_EXTRA_KEY);
            showEulaFragment();
        }
        else
        {
            showRegionFragment();
        }

    }

    @Override
    public final void onBackPressed()
    {
        // override and do not call super to prevent back button
    }

    @Override
    public void onRegionSelected(Region region)
    {
        this.region = region;
        // switch to EULA after region selection
        showEulaFragment();
        // Comes after showEulaFragment, which had hidden the logo, so that in region mode the logo
        // is shown and can be tapped to go back to the list.
        logoView.setVisibility(View.VISIBLE);
    }
}
