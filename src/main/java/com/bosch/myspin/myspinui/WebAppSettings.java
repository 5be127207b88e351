package com.bosch.myspin.myspinui;

import android.content.Context;

import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.IntegerRes;
import com.bosch.myspin.keyboardlib.LoginRequestManager;
import com.bosch.myspin.launcherlib.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Static settings of the mobile web app framework.
 */
public final class WebAppSettings {

    /**
     * Dimensions of the mobile web app grid, read from the integer resources.
     */
    public static final class GridSize {

        /**
         * Returns the amount of columns of an applications grid row.
         *
         * @param context A context to determine the columns for.
         * @return The amount of columns in the grid.
         */
        public int getColumns(Context context) {
            // The column count comes from an integer resource, so it can differ per configuration
            // of the given context.
            return context.getResources().getInteger(IntegerRes.grid_columns);
        }

        /**
         * Returns the amount of rows in the application grid.
         *
         * @param context A context to determine the rows for.
         * @return The amount of rows in the grid.
         */
        public int getRows(Context context) {
            return context.getResources().getInteger(IntegerRes.grid_rows);
        }

        /**
         * Returns the amount of cells in the application grid, the product of
         * {@link GridSize#getColumns(Context)} and {@link GridSize#getRows(Context)}.
         *
         * @param context A context to determine the cell count for.
         * @return The amount of cells in the grid.
         */
        public int getCellCount(Context context) {
            // Product of columns and rows, for example 4 columns and 2 rows give 8 cells.
            return getColumns(context) * getRows(context);
        }

    }

    /**
     * The available name orders.
     */
    public enum NameOrder {
        FIRSTNAME_LASTNAME, LASTNAME_FIRSTNAME
    }

    /**
     * The enabled state of the mobile web app framework.
     */
    private static boolean enabled;
    /**
     * The name of the application and the webapp framework.
     */
    private static String appName;
    /**
     * Whether the home screen shows its focus information dialog.
     */
    private static boolean dialogShown;

    private static final WebAppSettings INSTANCE = new WebAppSettings();

    /**
     * @return the object giving access to the settings read from resources.
     */
    public static WebAppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the paging orientation of the app grid.
     *
     * @param context A context to read the orientation resource.
     * @return 1 for vertical paging, 0 for horizontal paging.
     */
    public int getOrientation(Context context) {
        return context.getResources().getInteger(IntegerRes.grid_orientation);
    }

    /**
     * Sets whether the home screen shows its focus information dialog.
     *
     * @param shown {@code true} while the dialog is shown.
     */
    public static void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    /**
     * Returns a new list of the available mobile web apps.
     *
     * @param context A context to access the method.
     * @return A list of available mobile web apps.
     */
    public static List<LauncherApplication> getWebApps(Context context) {
        // A copy is returned, so changing it does not change the registry; use setWebApps for
        // that.
        List<LauncherApplication> allDefaultApps = new ArrayList<>();
        allDefaultApps.addAll(ActivityRegistry.getInstance(context).getWebApps());
        return allDefaultApps;
    }

    /**
     * Returns the current name order.
     *
     * @param context A context to determine the name order for.
     * @return The current name order.
     */
    public static NameOrder getNameOrder(Context context) {
        if (ActivityRegistry.getInstance(context).isFirstNameFirst()) {
            return NameOrder.FIRSTNAME_LASTNAME;
        } else {
            return NameOrder.LASTNAME_FIRSTNAME;
        }
    }

    /**
     * Creates an object giving access to the mobile web app grid dimensions.
     *
     * @return The object of the GridSize.
     */
    public static GridSize createGridSize() {
        return new GridSize();
    }

    /**
     * Returns the name set with {@link #setAppName(String)}.
     *
     * @return The app name, or {@code null} if none was set.
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * Returns a new list of the currently available login providers.
     *
     * @param context A context to access the method.
     * @return A list of currently available login providers.
     */
    public static List<LoginProvider> getLoginProviders(Context context) {
        // The providers are copied into a new list the caller may change freely.
        List<LoginProvider> defaultLoginProviders = new ArrayList<>();
        defaultLoginProviders.addAll(LoginRequestManager.getLoginProviders(context));
        return defaultLoginProviders;
    }

    /**
     * Clears the existing logins of all providers.
     *
     * @param context A context to access the method.
     */
    public static void clearLogins(Context context) {
        LoginRequestManager.clearLogins(context);
    }

    /**
     * Sets the list of available web apps.
     *
     * @param webApps A list of web apps to be set.
     * @param context A context to access the method.
     */
    public static void setWebApps(List<LauncherApplication> webApps, Context context) {
        ActivityRegistry.getInstance(context).setWebApps(webApps);
    }

    /**
     * Sets the enabled status of the mobile web app framework.
     *
     * @param enabled A boolean value indicating the enabled status.
     */
    public static void setEnabled(boolean enabled) {
        WebAppSettings.enabled = enabled;
    }

    /**
     * Sets the name order.
     *
     * @param newNameOrder The new NameOrder to be set.
     * @param context      A context to access the method.
     */
    public static void setNameOrder(NameOrder newNameOrder, Context context) {
        // Any order other than FIRSTNAME_LASTNAME is stored as last name first; a null order
        // throws.
        ActivityRegistry.getInstance(context).setFirstNameFirst(newNameOrder.equals(NameOrder.FIRSTNAME_LASTNAME));
    }

    /**
     * Sets the visible name of the mobile web app framework.
     *
     * @param newAppName A String value indicating the visible app name in the mobile web app framework.
     */
    public static void setAppName(String newAppName) {
        appName = newAppName;
    }

    /**
     * Getter for {@link #enabled}.
     *
     * @return the enabled state of the mobile web app framework.
     * @see #setEnabled(boolean)
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
