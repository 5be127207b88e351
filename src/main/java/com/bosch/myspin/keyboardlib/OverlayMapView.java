package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Build;

/**
 * The {@link OverlayMapView} is an extended {@link MapViewBase} that sets up its overlays and
 * picks a {@link VersionStrategy} depending on the Android SDK version.
 */
public class OverlayMapView extends MapViewBase implements OverlayManagerListener {

    /**
     * {@link StartupStrategy} consulted before anything is allowed.
     */
    private final StartupStrategy startupStrategy;

    /**
     * The {@link CompassOverlay}.
     */
    private final CompassOverlay compassOverlay;

    /**
     * The {@link ScaleBarOverlay} that holds the asset, database and osm overlays.
     */
    private final ScaleBarOverlay scaleBarOverlay;

    /**
     * Strategy chosen per SDK version unless one is given.
     */
    protected VersionStrategy versionStrategy;

    /**
     * Constructor with the default {@link VersionStrategy}.
     *
     * @param context The Context the OverlayMapView is running in
     * @param tileSource Tile source to be used for tiles
     */
    public OverlayMapView(final Context context, final TileSource tileSource) {
        this(context, tileSource, null);
    }

    /**
     * Constructor with variable version strategy.
     *
     * @param context           The Context the OverlayMapView is running in
     * @param tileSource        Tile source to be used for tiles
     * @param versionStrategy   strategy to use, or <code>null</code> to pick one by SDK version
     */
    public OverlayMapView(final Context context,
                          final TileSource tileSource,
                          final VersionStrategy versionStrategy) {
        // Creates default helpers from the context; a null strategy is chosen by SDK version in
        // the constructor that follows.
        this(new DefaultRotationGestureHelper(context), new DefaultStartupStrategy(context), tileSource, context,
                versionStrategy);
    }

    /**
     * Constructor with variable rotation gesture helper, startup strategy and version strategy.
     *
     * @param rotationGestureHelper {@link RotationGestureHelper rotationGestureHelper} object to
     *                              be attached to the view
     * @param startupStrategy       The {@link StartupStrategy} consulted before anything is allowed
     * @param tileSource            Tile source to be used for tiles
     * @param context               The Context the OverlayMapView is running in
     * @param versionStrategy       strategy to use, or <code>null</code> to pick one by SDK version
     */
    public OverlayMapView(final RotationGestureHelper rotationGestureHelper,
                          final StartupStrategy startupStrategy,
                          final TileSource tileSource,
                          final Context context,
                          VersionStrategy versionStrategy) {
        super(tileSource, rotationGestureHelper);

        this.startupStrategy = startupStrategy;
        if (versionStrategy != null) {
            this.versionStrategy = versionStrategy;
        } else if (Build.VERSION.SDK_INT < 10) {
            this.versionStrategy = new LegacyVersionStrategy();
        } else {
            this.versionStrategy = new ModernVersionStrategy();
        }

        final AssetOverlay assetOverlay = new AssetOverlay(rotationGestureHelper, context.getAssets(), tileSource);
        this.overlays.add(assetOverlay);

        // The database overlay type follows the strategy that was actually chosen, not the one
        // that was passed in.
        final DatabaseOverlay offlineDatabaseOverlay = createLayer(rotationGestureHelper, tileSource, this.versionStrategy);
        this.overlays.add(offlineDatabaseOverlay);

        final OsmOverlay osmOverlay = new OsmOverlay(rotationGestureHelper, tileSource);
        this.overlays.add(osmOverlay);

        this.scaleBarOverlay = new ScaleBarOverlay();
        this.overlays.add(scaleBarOverlay);

        // The same three overlays are both listed directly and held by the scale bar overlay.
        this.scaleBarOverlay.addOverlay(assetOverlay);
        this.scaleBarOverlay.addOverlay(offlineDatabaseOverlay);
        this.scaleBarOverlay.addOverlay(osmOverlay);

        this.compassOverlay = new CompassOverlay(tileSource, this.versionStrategy, startupStrategy);
        this.overlays.add(this.compassOverlay);

        this.getOverlayManager().getRules().add(new org.osmdroid.util.n(-1));
        this.getOverlayManager().getRules().add(new org.osmdroid.util.k(1));
        // Automatic adjustment and throttling are turned off for this view's overlay manager.
        this.getOverlayManager().setAutoAdjust(false);
        this.getOverlayManager().setThrottled(false);

        this.getOverlayManager().getPreloader().addSource(assetOverlay);
        this.getOverlayManager().getPreloader().addSource(offlineDatabaseOverlay);
        this.getOverlayManager().getPreloader().addSource(osmOverlay);
        this.getOverlayManager().getPreloader().addSource(this.compassOverlay);

        // The view registers itself, so this escapes before construction ends.
        this.getOverlayManager().getListeners().add(this);

        // The compass is added after the scale bar, so this call swaps them to put the scale bar
        // first.
        this.reorderOverlays(true);
    }


    /**
     * Returns the legacy overlay only for LegacyVersionStrategy; any other strategy gets the
     * modern one.
     */
    public static DatabaseOverlay createLayer(final RotationGestureHelper rotationGestureHelper,
                                              final TileSource tileSource,
                                              final VersionStrategy versionStrategy) {
        if (versionStrategy instanceof LegacyVersionStrategy) {
            return new LegacyDatabaseOverlay(rotationGestureHelper, tileSource);
        } else {
            return new ModernDatabaseOverlay(rotationGestureHelper, tileSource);
        }
    }

    /**
     * Puts the scale bar overlay before or after the compass overlay by swapping the two if needed.
     *
     * @param scaleBarFirst if true, the scale bar overlay should come before the compass overlay.
     * @return <code>true</code> if both overlays were found, <code>false</code> otherwise
     */
    public boolean reorderOverlays(final boolean scaleBarFirst) {
        int indexCompassOverlay = -1;
        int indexOverlayScaleBar = -1;
        int currentIndex = 0;

        for (final MapOverlay overlay : this.overlays) {
            // Only the first occurrence of each overlay is recorded.
            if (indexCompassOverlay == -1) {
                if (overlay == this.compassOverlay) {
                    indexCompassOverlay = currentIndex;
                }
            }

            if (indexOverlayScaleBar == -1) {
                if (overlay == this.scaleBarOverlay) {
                    indexOverlayScaleBar = currentIndex;
                }
            }

            currentIndex++;
        }

        if (indexCompassOverlay == -1 || indexOverlayScaleBar == -1) {
            return false;
        } else if (indexOverlayScaleBar < indexCompassOverlay && scaleBarFirst) {
            return true;
        } else if (indexOverlayScaleBar > indexCompassOverlay && !scaleBarFirst) {
            return true;
        } else {
            // The positions are swapped in place, so the size of the list does not change.
            this.overlays.set(indexCompassOverlay, this.scaleBarOverlay);
            this.overlays.set(indexOverlayScaleBar, this.compassOverlay);
            return true;
        }
    }

    @Override
    public void detach() {
        if (this.versionStrategy != null) {
            this.versionStrategy.release();
        }

        // Cleared after release, so a second detach does not release again.
        this.versionStrategy = null;

        super.detach();
    }

    /**
     * Overridden to take the {@link StartupStrategy} and the bounds of the active overlays into account.
     */
    @Override
    protected boolean isLimited(final long millis) {
        // && binds tighter than ||, so an incomplete startup or a disabled view each limit on
        // their own.
        if (this.startupStrategy != null && !this.startupStrategy.isComplete() || !isEnabled()) {
            return true;
        }

        int goTo = -1;
        int duration = -1;
        for (final MapOverlay overlay : this.overlays) {
            if (overlay.isActive()) {
                final int overlayGoTo = overlay.getLowerBound();
                // Takes the lowest lower bound and the highest upper bound among all active
                // overlays.
                if (goTo == -1 || goTo > overlayGoTo) {
                    goTo = overlayGoTo;
                }

                final int overlayDuration = overlay.getUpperBound();
                if (duration == -1 || duration < overlayDuration) {
                    duration = overlayDuration;
                }
            }
        }

        // only limited when the value lies outside the combined bounds of the active overlays
        if (goTo != -1 && duration != -1) {
            final int currentEndMillis = org.osmdroid.util.p.e(millis);

            if (currentEndMillis >= goTo && currentEndMillis <= duration) {
                return false;
            }
        }

        // With no active overlays, the result is always limited.
        return true;
    }
}
