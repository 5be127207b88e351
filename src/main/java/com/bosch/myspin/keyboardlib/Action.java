package com.bosch.myspin.keyboardlib;

/**
 * An action with a type and associated data.
 * 
 * @param <ActionType>
 *            The type of the action
 * @param <ActionData>
 *            The data associated with the action
 */
public interface Action<ActionType, ActionData> {

    /**
     * @return the type of the action
     */
    ActionType getType();

    /**
     * @return the data associated with the action
     */
    ActionData getData();

}
