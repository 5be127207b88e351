/*
 * Replaces the visual and voice text of arrival maneuvers that end an intermediate leg with a
 * localized "way point reached" string. Every step of every leg is visited, and the route passed
 * in is changed in place and returned.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.text.StringsKt;
import com.bosch.softtec.components.midgard.core.directions.models.Leg;
import com.bosch.softtec.components.midgard.core.directions.models.Maneuver;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.Step;

public final class ArrivalInstructionApplier {

    public final Route applyArrivalInstructions(Route route) {
        // The translation is looked up once from the route's directions locale and shared by every
        // maneuver that gets rewritten.
        String instruction = new TranslationProvider(route.getRouteOptions().getDirectionsLocale()).getString(WayPointEvent.WAY_POINT_REACHED);

        int legIndex = 0;
        for (Leg leg : route.getLegs()) {
            int legNumber = legIndex++;
            // With three legs, only legNumber 2 is final, so legs 0 and 1 can be rewritten.
            boolean finalLeg = (legNumber == (route.getLegs().size() - 1));

            int stepIndex = 0;
            for (Step step : leg.getSteps()) {
                int stepNumber = stepIndex++;
                // The arrival is expected one step before a leg's end: for five steps only
                // stepNumber 3 matches, and a one-step leg never matches because size minus two is
                // -1.
                boolean secondLastStep = stepNumber == (leg.getSteps().size() - 2);

                // an arrival before the last leg is a reached way point
                Maneuver maneuver = step.getManeuver();
                // The ignoreCase argument is false, so this is a case-sensitive substring test on
                // the maneuver type's string form.
                if (StringsKt.contains(maneuver.getManeuverType().toString(), "ARRIVE", false)
                    && secondLastStep
                    && !finalLeg) {

                    maneuver.setVisualInstruction(instruction);
                    maneuver.setVoiceInstruction(instruction);
                }
            }
        }
        return route;
    }

}
