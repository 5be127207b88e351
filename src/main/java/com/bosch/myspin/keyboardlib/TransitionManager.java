/*
 * Schedules a transition on a view group for its next pre-draw pass. beginDelayedTransition marks
 * the root as pending, calls S on the transitions already recorded for it and attaches a
 * TransitionListener. On pre-draw the listener removes itself, takes the root out of
 * pendingGroups, records the transition in this thread's running table and calls T on it. On
 * detach it clears the pending mark instead and calls W on each recorded transition. The table
 * sits behind a WeakReference in a ThreadLocal, so each thread has its own, rebuilt empty once
 * collected.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TransitionManager {
    private static K1 DEFAULT_TRANSITION = new DefaultItemList();
    private static ThreadLocal<WeakReference<O2<ViewGroup, ArrayList<K1>>>> runningTransitions = new ThreadLocal();
    /**
     * Roots waiting for their first pre-draw. It is static and shared across threads; an entry
     * lives from beginDelayedTransition until that root's pre-draw or detach.
     */
    static ArrayList<ViewGroup> pendingGroups = new ArrayList();

    private static class TransitionListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        K1 transition;
        ViewGroup sceneRoot;

        TransitionListener(K1 transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        private void removeListeners() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        /**
         * Always returns true so the frame still draws. If a detach already removed the root from
         * pendingGroups, nothing more runs.
         */
        public boolean onPreDraw() {
            removeListeners();
            if (!TransitionManager.pendingGroups.remove(this.sceneRoot)) {
                return true;
            }
            // This local table shadows the static ThreadLocal of the same name.
            O2<ViewGroup, ArrayList<K1>> runningTransitions = TransitionManager.getRunningTransitions();
            ArrayList<K1> currentTransitions = (ArrayList) runningTransitions.get(this.sceneRoot);
            ArrayList<K1> previousTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList();
                runningTransitions.put(this.sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The snapshot is taken before the new transition is added, so the W loop below
                // skips the new one.
                previousTransitions = new ArrayList(currentTransitions);
            }
            currentTransitions.add(this.transition);
            // The callback's b removes the given transition from this root's list, the only place
            // entries leave the list.
            this.transition.a(new L1() {
                @Override
                public void b(K1 transition) {
                    ((ArrayList) runningTransitions.get(TransitionListener.this.sceneRoot)).remove(transition);
                }
            });
            this.transition.n(this.sceneRoot, false);
            if (previousTransitions != null) {
                Iterator iterator = previousTransitions.iterator();
                while (iterator.hasNext()) {
                    ((K1) iterator.next()).W(this.sceneRoot);
                }
            }
            this.transition.T(this.sceneRoot);
            return true;
        }

        /**
         * Both listeners are removed first, so neither callback fires again for this root.
         */
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            TransitionManager.pendingGroups.remove(this.sceneRoot);
            ArrayList<K1> currentTransitions = (ArrayList) TransitionManager.getRunningTransitions().get(this.sceneRoot);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                Iterator iterator = currentTransitions.iterator();
                while (iterator.hasNext()) {
                    ((K1) iterator.next()).W(this.sceneRoot);
                }
            }
            this.transition.o(true);
        }

        public void onViewAttachedToWindow(View v) {
        }
    }

    public static void beginDelayedTransition(ViewGroup sceneRoot, K1 transition) {
        // A root already pending is skipped, so repeated calls before the next pre-draw keep only
        // the first transition. The s.D check also has to pass.
        if (!pendingGroups.contains(sceneRoot) && android.support.v4.view.s.D(sceneRoot)) {
            pendingGroups.add(sceneRoot);
            if (transition == null) {
                transition = DEFAULT_TRANSITION;
            }
            // Every later step works on the clone, not on the passed transition or the shared
            // default.
            K1 transitionClone = transition.clone();
            endPreviousTransitions(sceneRoot, transitionClone);
            J1.c(sceneRoot, null);
            addListeners(sceneRoot, transitionClone);
        }
    }

    static O2<ViewGroup, ArrayList<K1>> getRunningTransitions() {
        O2<ViewGroup, ArrayList<K1>> transitions;
        // Example: on a thread's first call, or after the referent is collected, a new empty table
        // is created and stored, and any earlier per-root lists are lost.
        WeakReference<O2<ViewGroup, ArrayList<K1>>> runningRef = (WeakReference) runningTransitions.get();
        if (runningRef != null) {
            transitions = (O2) runningRef.get();
            if (transitions != null) {
                return transitions;
            }
        }
        transitions = new O2();
        runningTransitions.set(new WeakReference(transitions));
        return transitions;
    }

    private static void addListeners(ViewGroup sceneRoot, K1 transition) {
        if (transition == null || sceneRoot == null) {
            return;
        }
        // One listener object serves both the attach-state and pre-draw callbacks, and
        // removeListeners takes it off both.
        TransitionListener listener = new TransitionListener(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    private static void endPreviousTransitions(ViewGroup sceneRoot, K1 transition) {
        // The recorded list is not cleared here; transitions stay in it until their b callback
        // removes them.
        ArrayList<K1> runningTransitions = (ArrayList) getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator iterator = runningTransitions.iterator();
            while (iterator.hasNext()) {
                ((K1) iterator.next()).S(sceneRoot);
            }
        }
        if (transition != null) {
            transition.n(sceneRoot, true);
        }
        J1 previousScene = J1.b(sceneRoot);
        if (previousScene != null) {
            previousScene.a();
        }
    }
}
