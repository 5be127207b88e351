/*
 * Calculates routes for a RouteData and RouteOptions pair, either with one fetch or by splitting
 * the request and stitching the parts. A split happens when the splitter reports that the data
 * exceeds the subclass's segment limit. In that case each segment is fetched on its own thread,
 * and the first route of each is stitched into a single route. Subclasses supply the per-segment
 * fetch, the limit and the chooser the stitcher uses. Every route that calculateRoutes returns
 * first passes through the arrival-instruction applier.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.concurrent.ThreadsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.bosch.softtec.components.midgard.core.directions.DirectionsException;
import com.bosch.softtec.components.midgard.core.directions.RouteCallback;
import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public abstract class BaseRouteEngine implements RouteCalculator {
    /**
     * Shared instance returned by getMarker; DefaultMarker holds no state, so one object serves
     * every caller.
     */
    private static final DefaultMarker MARKER = new DefaultMarker(null);
    /**
     * Applied to every route calculateRoutes returns, whether it came from a single fetch or from
     * stitching.
     */
    private final ArrivalInstructionApplier routeCache = new ArrivalInstructionApplier();
    private final RouteSplitter routeSplitter = new RouteSplitter();

    /**
     * Slot i of routes receives the first route fetched for segment i, and the stitcher gets them
     * in that order. Blocks the caller until every segment thread has finished, then returns one
     * stitched route or throws DirectionsException.
     */
    private final Route stitchRoutes(List<RouteSegment> segments, final RouteData routeData, final RouteOptions routeOptions) throws InterruptedException {
        // Counted down once per segment in the finally block, so await still returns when a fetch
        // throws.
        final CountDownLatch latch = new CountDownLatch(segments.size());
        // Filled from the worker threads with whatever fetchRoutes threw; it is read only after
        // the latch opens, for logging.
        final List exceptions = new ArrayList();
        final Route[] routes = new Route[segments.size()];
        int index = 0;
        Iterator iterator = segments.iterator();

        // Each segment is calculated on its own thread
        while(iterator.hasNext()) {
            // The element itself is not used; each thread reads its segment from the list through
            // the captured index.
            iterator.next();
            final int segmentIndex = index++;
            // Kotlin's thread helper with start true and isDaemon false, so a non-daemon thread
            // begins at once with default class loader, name and priority.
            ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
    @Override
    public Unit invoke() {
        calculateSegment();
        return Unit.INSTANCE;
    }

    public final void calculateSegment() {
        try {
            RouteSegment segment = segments.get(segmentIndex);
            // Only the first route of the segment's result is kept; an empty list leaves null in
            // this slot.
            Route route = CollectionsKt.firstOrNull(fetchRoutes(segment));
            if (route == null) {
                BaseRouteEngine.getMarker();
                Log.w("BaseRouteEngine", "No Route found for RouteData: " + routeData + " and RouteOptions: " + routeOptions);
            }

            // A null stored here makes the later requireNoNulls fail, which turns the whole
            // request into a DirectionsException.
            routes[segmentIndex] = route;
        } catch (Exception e) {
            exceptions.add(e);
        } finally {
            latch.countDown();
        }

    }
});
        }

        // Must complete before routes is read, because every slot is written by another thread.
        latch.await();

        List routeList;
        try {
            // Throws IllegalArgumentException when a segment found no route or threw, since its
            // slot is still null; the same catch also covers an IllegalArgumentException from
            // stitch.
            ArraysKt.requireNoNulls(routes);
            routeList = ArraysKt.toList(routes);
            // A new stitcher, and with it a new chooser from createRouteProvider, is made for each
            // stitched calculation.
            RouteStitcher stitcher = this.createStitcher();
            return stitcher.stitch(routeData, routeOptions, routeList);
        } catch (IllegalArgumentException e) {
            // Only the collected exceptions are logged here; a segment that merely found no route
            // was already warned about on its own thread.
            this.logErrors(exceptions);
            throw new DirectionsException(DirectionsError.MISC, "An error occurred, while stitching multiple requests together");
        }
    }

    /**
     * When called from stitchRoutes this runs on worker threads, one call per segment, possibly at
     * the same time.
     */
    protected abstract List<Route> fetchRoutes(RouteSegment segment) throws IOException, JSONException;

    /**
     * Handed to the splitter both to decide whether splitting is needed and to cut the segments.
     */
    protected abstract int getSegmentLimit(RouteOptions routeOptions);

    protected abstract RouteChooser createRouteProvider();

    private final RouteStitcher createStitcher() {
        return new RouteStitcher(this.createRouteProvider());
    }

    private final void logErrors(List<? extends Exception> exceptions) {
        Iterator iterator = exceptions.iterator();

        while(iterator.hasNext()) {
            Exception exception = (Exception)iterator.next();
            Log.w("BaseRouteEngine", exception.getMessage(), exception);
        }

    }

    public static final DefaultMarker getMarker() {
        return MARKER;
    }

    @Override
    public Thread calculateRoutesAsync(RouteData routeData, RouteOptions routeOptions, RouteCallback routeCalculationCallback) {
        Intrinsics.checkParameterIsNotNull(routeData, "routeData");
        Intrinsics.checkParameterIsNotNull(routeOptions, "routeOptions");
        Intrinsics.checkParameterIsNotNull(routeCalculationCallback, "routeCalculationCallback");
        return RouteCalculator.DefaultImpls.calculateRoutesAsync(this, routeData, routeOptions, routeCalculationCallback);
    }

    @Override
    public List<Route> calculateRoutes(RouteData routeData, RouteOptions routeOptions) throws IOException, InterruptedException, JSONException {
        Intrinsics.checkParameterIsNotNull(routeData, "routeData");
        Intrinsics.checkParameterIsNotNull(routeOptions, "routeOptions");
        // A split request yields a list with exactly one stitched route; an unsplit one returns
        // whatever fetchRoutes gives for segment 0, which may be several routes or none.
        int limit = this.getSegmentLimit(routeOptions);
        Iterable routes;
        if (this.routeSplitter.needsSplit(routeData, limit)) {
            List segments = this.routeSplitter.split(routeData, routeOptions, limit);
            routes = CollectionsKt.listOf(this.stitchRoutes(segments, routeData, routeOptions));
        } else {
            routes = this.fetchRoutes(new RouteSegment(0, routeData, routeOptions));
        }

        // Presized to the route count when routes is a Collection, otherwise to 10.
        ArrayList<Route> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(routes, 10));
        Iterator iterator = routes.iterator();

        while(iterator.hasNext()) {
            Route route = (Route)iterator.next();
            // The route is handed to the applier first, and the route object itself is then added
            // to the result.
            this.routeCache.applyArrivalInstructions(route);
            result.add(route);
        }

        return result;
    }

    private static final class DefaultMarker {
        private DefaultMarker() {
        }

        public DefaultMarker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
