package com.bosch.myspin.keyboardlib;

import java.util.HashSet;

public class StateNode {

    /**
     * Being a set, it keeps a child that is added twice only once.
     */
    HashSet<StateNode> children = new HashSet<StateNode>(2);
    // 1 while started, 0 otherwise
    int                state    = 0;

    public void addChild( StateNode node ) {

        children.add( node );
    }


    public void start() {

        state = 1;

        if( 0 < children.size() ) {

            // Children get only onStart, so their own state and their children stay untouched,
            // unlike in stop.
            for( StateNode stateNode : children ) stateNode.onStart();
        }
    }


    /**
     * Marks this node and all its children as stopped.
     */
    public void stop() {

        state = 0;

        if( 0 < children.size() ) {

            for( StateNode stateNode : children ) stateNode.stop();
        }
    }



    public boolean isStarted() {

        return state == 1;
    }



    /**
     * Marks this node as stopped and removes all children.
     */
    public void reset() {

        state = 0;
        children.clear();
    }



    /**
     * Called on each child when its parent is started; does nothing by default.
     */
    public void onStart() {
    }
}
