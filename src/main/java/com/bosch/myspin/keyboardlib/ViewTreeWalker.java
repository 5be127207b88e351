/*
 * Walks a view hierarchy depth first, calling the visitor on each view before recursing into its
 * children in index order.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits a view and all its descendants, parents before their children.
 */
class ViewTreeWalker {

    interface Visitor {
        void visit(View v);
    }

    void walk(View root, Visitor visitor) {
        visitor.visit(root);
        // Only a ViewGroup has children, so any other view ends the recursion.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), visitor);
            }
        }
    }
}
