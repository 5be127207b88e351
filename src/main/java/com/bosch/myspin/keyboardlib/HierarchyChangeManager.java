/*
 * Installs a single forwarding OnHierarchyChangeListener on every ViewGroup that a ViewTreeWalker
 * visits under a root. When a child is added, the forwarder installs itself on the child's
 * subtree, and when a child is removed it clears that subtree. Each event is passed to a user
 * delegate set through setListener and then to any per-parent listener held by
 * ViewListenerRegistry. The manager keeps the forwarder only through a weak reference; the views
 * it is set on keep it reachable. A delegate set before attach is given to the forwarder when it
 * is created, and one set later updates the existing forwarder if it is still reachable.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**<p>Hierarchy change manager that recursively sets and resets hierarchy change listener for all children and descendants of views.</p>
 * 
 */
public class HierarchyChangeManager{  
    /**
     * Visits every view the walker reaches and sets the listener on each ViewGroup; passing null
     * clears it.
     */
    static class ListenerApplier {
        private ViewTreeWalker walker;
        
        ListenerApplier(ViewTreeWalker walker) {
            this.walker = walker;
        }

        public void apply(View root, final ViewGroup.OnHierarchyChangeListener listener) {
            walker.walk(root, new ViewTreeWalker.Visitor() {
                @Override
                public void visit(View v) {
                    if (v instanceof ViewGroup) {
                        ((ViewGroup)v).setOnHierarchyChangeListener(listener);
                    }
                }
                
            });
        }
    }
    
    static class ForwardingHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        private ListenerApplier applier;
        
        private ViewGroup.OnHierarchyChangeListener delegate;
        
        ForwardingHierarchyListener(ListenerApplier applier) {
            this.applier = applier;
        }
        
        public void setDelegate(android.view.ViewGroup.OnHierarchyChangeListener listener) {
            this.delegate = listener;
        }
        
        @Override
        public void onChildViewAdded(View parent, View child) {
            // The added subtree receives this forwarder, so children added to it later are
            // reported as well.
            if (child instanceof ViewGroup) {
                applier.apply(child, this);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
            
            // The per-parent registry listener is called after the delegate for the same event.
            ViewGroup.OnHierarchyChangeListener listener = ViewListenerRegistry.getInstance().getHierarchyChangeListener(parent);
            if (listener != null)
                listener.onChildViewAdded(parent, child);
            
          }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // The removed subtree has its listener cleared, so detached views stop forwarding
            // events.
            if (child instanceof ViewGroup) {
                applier.apply(child, null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
            
            ViewGroup.OnHierarchyChangeListener listener = ViewListenerRegistry.getInstance().getHierarchyChangeListener(parent);
            if (listener != null)
                listener.onChildViewRemoved(parent, child);
        }
    }
    
    private ViewGroup.OnHierarchyChangeListener listener;
    
    private ViewTreeWalker walker;
    
    private ListenerApplier applier;

    /**
     * Weak, so once no view holds the forwarder, get() returns null and the next attach creates a
     * new one.
     */
    WeakReference<ForwardingHierarchyListener> listenerRef;
    
    public HierarchyChangeManager() {
        this.walker = new ViewTreeWalker();
        this.applier = new ListenerApplier(walker);
    }
    
    private ForwardingHierarchyListener getListener(WeakReference<ForwardingHierarchyListener> listenerRef) {
        return listenerRef != null ? listenerRef.get() : null;
    }
    
    private ForwardingHierarchyListener getOrCreateListener(WeakReference<ForwardingHierarchyListener> listenerRef) {
        ForwardingHierarchyListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            return listener;
        } else {
            // The new forwarder starts with the current delegate; it is not stored here, and
            // attach records it.
            listener = new ForwardingHierarchyListener(applier);
            listener.setDelegate(this.listener);
            return listener;
        }
    }
    
    public void attach(ViewGroup root) {
        ForwardingHierarchyListener listener = getOrCreateListener(listenerRef);
        applier.apply(root, listener);
        
        // Stored after installation, so later attach calls reuse this forwarder while it is
        // reachable.
        this.listenerRef = new WeakReference<ForwardingHierarchyListener>(listener);
    }

    public void detach(ViewGroup root) {
        // Clears the hierarchy listener on every ViewGroup under root, including any set
        // elsewhere. Roots still attached keep the forwarder, so it stays referenced and
        // setListener still reaches them.
        applier.apply(root, null);
    }
    
    public void setListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Kept so that forwarders created by later attach calls receive it.
        this.listener = listener;
        ForwardingHierarchyListener forwarder = getListener(listenerRef);
        if (forwarder == null)
            return;
        forwarder.setDelegate(listener);
    }
}
