/*
 * Keeps the whitelist passed to setWhitelist and builds three views of it on demand: a map from
 * region to its categories, the list of regions with localized names, and a RegionGroup of
 * CloudApplication items for one region. Each build first copies the whitelist and strips app ids
 * whose OS version blacklist matches the given version, then works only on that copy. The three
 * results are cached until setWhitelist stores a new list and clears them. getRegionList also
 * checks the icon and tile files of its apps against the hash in their file names, on every call.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class providing access to the current cached whitelist.
 */
public class AppWhitelistCache {
    private final static Logger LOG = LoggerFactory.getLogger("CacheHandler");

    private final File cacheDir;
    /**
     * Lazily built cache; setWhitelist nulls it together with regions and regionList. Because it
     * is volatile, a value built on one thread is seen by others, but concurrent first calls may
     * each build it and the last assignment stands.
     */
    private volatile Map<Region, Set<Category>> categoryApps;
    private volatile List<Region> regions;
    /**
     * Holds only the group for the most recently requested region.
     */
    private volatile RegionGroup regionList;
    /**
     * Whitelist as passed to setWhitelist; every load method filters its own copy of it on each
     * call.
     */
    private volatile WhitelistResponse whitelist;

    public AppWhitelistCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Maps each region code to the categories that have at least one app in that region's app
     * list. Example: category News with apps {1,2}, region list DE with {2,5} and FR with {7} give
     * DE → {News} and FR → an empty set.
     */
    private Map<Region, Set<Category>> loadAppsByRegion(String osVersion) {
        WhitelistResponse filteredWhitelist = filterBlacklisted(whitelist, osVersion);

        Map<Region, Set<Category>> apps = new HashMap<Region, Set<Category>>();

        // Checks the unfiltered whitelist; with no categories the map stays empty, so
        // getAppsForRegion returns null for every region.
        if (!whitelist.isSetCategories()) {
            return apps;
        }

        for (AppCategory category : filteredWhitelist.getCategories()) {
            if (! category.isSetApps()
                    || (category.getAppsSize() < 1)) {
                LOG.info("Found a category '{}' which contains no apps! Maybe a server bug?!",
                        category.getName());
                continue;
            }

            for (int id : category.getApps()) {
                for (RegionList regionList : filteredWhitelist.getRegionLists()) {
                    try {
                        // A code the Region constructor rejects skips only that region list for
                        // this app id, so the warning repeats once per app id.
                        Region region = new Region(regionList.getCode());

                        // A valid region becomes a key even when none of its apps is in the
                        // category, so a known region can map to an empty set rather than null.
                        if (!apps.containsKey(region)) {
                            apps.put(region, new HashSet<Category>());
                        }

                        if (regionList.getApps().contains(id)) {
                            apps.get(region)
                                .add(new Category(category.getName(), toParameterMap(category.getI18nNames())));
                        }
                    } catch (IllegalArgumentException e) {
                        LOG.warn("Wrong region in current whitelist found - ignoring this region");
                    }
                }
            }
        }

        return apps;
    }

    /**
     * Returns one Region per region list of the filtered copy, in list order, each with a
     * localized name; codes the Region constructor rejects are logged and left out.
     */
    private List<Region> loadRegions(String osVersion, Language language) {
        WhitelistResponse filteredWhitelist = filterBlacklisted(whitelist, osVersion);

        List<Region> regions = new ArrayList<Region>();

        for (RegionList regionList : filteredWhitelist.getRegionLists()) {
            Region region = null;
            try {
                region = new Region(regionList.getCode());
                // The locale pairs the language code with the region code and is also the display
                // locale, so the country name is written in that language.
                Locale currentLocale = new Locale(language.getIsoCode(), region.getIsoCode());
                region.setLocalizedName(currentLocale.getDisplayCountry(currentLocale));
                regions.add(region);
            } catch (IllegalArgumentException e) {
                LOG.warn("Wrong region in current whitelist found - ignoring this region");
            }
        }

        return regions;
    }

    /**
     * Returns null when no region list matches the region. Otherwise it returns a group whose
     * items follow the order of the matching list's app ids.
     */
    private RegionGroup buildRegionList(Region region, String osVersion) {
        WhitelistResponse filteredWhitelist = filterBlacklisted(whitelist, osVersion);

        List<Integer> appIds = null;
        RegionGroup regionGroup = null;

        // find apps for this region; only the first matching region list is used
        for (RegionList regionList : filteredWhitelist.getRegionLists()) {
            // Matching ignores case and skips lists with no apps left, so an emptied list counts
            // as absent; a later list with the same code is never consulted.
            if (regionList.getCode().equalsIgnoreCase(region.getIsoCode())
                    && (regionList.getAppsSize() > 0)) {
                appIds = regionList.getApps();
                regionGroup = new RegionGroup(new Region(regionList.getCode()));
                break;
            }
        }

        // no region list for this region found
        if (appIds == null) {
            LOG.info("No region-list for region '{}' found.", region.getIsoCode());
            // Returning null leaves getRegionList's cache empty, so the next call tries the build
            // again.
            return null;
        }

        // build all apps
        for (Integer appId : appIds) {
            // find the app in the updates; only the first match is used
            for (ClientApp app : filteredWhitelist.getUpdatedApps()) {
                // An app id with no matching updated app adds nothing, so the group can hold fewer
                // items than the region list has ids.
                if (appId == app.getAppInfo().getId()) {
                    regionGroup.addItem(createApp(app));
                    break;
                }
            }
        }

        return regionGroup;
    }

    /**
     * Copies the app's fields into a new CloudApplication and resolves icon and tile paths,
     * categories, vehicle data permissions and, for WEB apps, web and OAuth settings.
     */
    private CloudApplication createApp(ClientApp app) {
        CloudApplication application = new CloudApplication();

        application.setIdentifier(app.getAppInfo().getAppId());

        // An explicit app type wins; without one, the virtual flag in the properties decides
        // between VIRTUAL and NATIVE, and missing properties give NATIVE.
        if (app.getAppInfo().getAppType() != null) {
            application.setType(AppType.findByValue(app.getAppInfo().getAppType().getValue()));
        } else {
            application.setType(app.getAppInfo().getProperties() != null
                    && app.getAppInfo().getProperties().isVirtualApp()
                    ? AppType.VIRTUAL
                    : AppType.NATIVE);
        }
        application.setName(app.getAppInfo().getName());
        application.setDescription(app.getAppInfo().getDesc());
        application.setCompany(app.getAppInfo().getCompany());
        application.setTextColor(app.getAppInfo().getTextColor());

        if (app.getAppInfo().getDownloadIdentifier() != null) {
            application.setDownloadUrl(app.getAppInfo().getDownloadIdentifier());
        }

        application.setLocalizedNames(toParameterMap(app.getAppInfo().getI18nNames()));
        application.setLocalizedDescriptions(toParameterMap(app.getAppInfo().getI18nDescriptions()));

        if (app.getAppInfo().getProperties() != null) {
            application.setAllowedWhileMoving(app.getAppInfo().getProperties().isWhileMoving());
            application.setNavigation(app.getAppInfo().getProperties().isNavigation());
            application.setVirtual(app.getAppInfo().getProperties().isVirtualApp());
        }

        if (app.getAppInfo().getUnsupportedVersionsSize() > 0) {
            application.setUnsupportedVersions(new ArrayList<String>(app.getAppInfo().getUnsupportedVersions()));
        } else {
            application.setUnsupportedVersions(new ArrayList<String>());
        }

        String basePath;
        if (app.getAppInfo().isIntegratedIcon()) {
            basePath ="asset://";
        } else {
            basePath ="file://"+cacheDir+File.separator;
        }
        // The icon id is passed along only when both icon and id are set; with no icon, no icon is
        // set.
        if (app.getAppInfo().isSetIcon()
                && app.getAppInfo().isSetIconId()) {
            application.setIcon(new ImageKey(
                    basePath + app.getAppInfo().getIcon(),
                    app.getAppInfo().getIconId()));
        } else if (app.getAppInfo().isSetIcon()) {
            application.setIcon(new ImageKey(
                    basePath + app.getAppInfo().getIcon()));
        }

        if (app.getAppInfo().isSetTile()
                && app.getAppInfo().isSetTileId()) {
            application.setTile(new ImageKey(
                    basePath + app.getAppInfo().getTile(),
                    app.getAppInfo().getTileId()));
        } else if (app.getAppInfo().isSetTile()) {
            application.setTile(new ImageKey(
                    basePath + app.getAppInfo().getTile()));
        }

        application.setAvailableSince(app.getAvailableSince());

        application.setAllowedVehicleDataTypes(new HashSet<AppPermission>());

        if (app.getAppInfo().getAllowedVehicleData() != null) {
            for (AllowedVehicleData vd : app.getAppInfo().getAllowedVehicleData()) {
                application.getAllowedVehicleDataTypes()
                    .add(new AppPermission(
                            vd.getKey(), vd.isUrgent()));
            }
        } else {
            application.setAllowedVehicleDataTypes(new HashSet<AppPermission>());
        }

        // Membership is checked against the whitelist field, not a filtered copy; each category
        // whose app ids contain this app's id is added.
        if (whitelist.isSetCategories()) {
            for (AppCategory category : whitelist.getCategories()) {
                if (category.isSetApps()) {
                    if (category.getApps().contains(app.getAppInfo().getId())) {
                        application.getCategories().add(
                            new Category(
                                    category.getName(),
                                    toParameterMap(category.getI18nNames())));
                    }
                }
            }
        }

        // Add Web-App specific properties
        if (AppType.WEB.equals(application.getType())) {
            application.setWebAppProperties(
                    new WebAppInfo(
                            app.getAppInfo().getWebAppProperties().getAppUrl(),
                            app.getAppInfo().getWebAppProperties().getUsername(),
                            app.getAppInfo().getWebAppProperties().getPassword(),
                            app.getAppInfo().getWebAppProperties().getNativeId()));

            Set<OAuthProvider2> proiders = app.getAppInfo().getOAuthProvider();
            if (proiders != null) {
                HashSet<OAuthProvider> oAuthProvider = new HashSet<OAuthProvider>();
                for (OAuthProvider2 provider : proiders) {
                    oAuthProvider.add(new OAuthProvider(
                            provider.getName(),
                            provider.getAuthorizeURL(),
                            provider.getScope(),
                            provider.getAccessTokenURL(),
                            provider.getRevokeTokenURL(),
                            provider.getProperties()
                    ));
                }
                application.setOAuthProvider(oAuthProvider);
            }
        }

        return application;
    }

    /**
     * Maps each text's code to its text and skips entries whose variant is "traditional". Null
     * input gives an empty map. If two kept entries share a code, the one iterated last wins.
     */
    private Map<String, String> toParameterMap(Set<TTextI18n> textList) {
        Map<String, String> parameters = new HashMap<String, String>();

        if (textList != null) {
            for (TTextI18n text : textList) {
                if (!"traditional".equals(text.getVariant())) {
                    parameters.put(text.getCode(), text.getText());
                }
            }
        }

        return parameters;
    }

    /**
     * Keeps categories that still hold an app id after removing the unsupported ones; categories
     * with no apps are logged and dropped. Example: apps {1,2} with unsupported [2] is kept, with
     * unsupported [1,2] it is dropped.
     */
    private Set<AppCategory> filterCategories(WhitelistResponse whitelist,
            List<Integer> unsupportedAppIds) {

        Set<AppCategory> filteredCategories = new HashSet<AppCategory>();

        if (whitelist.getCategories() != null) {
            for (AppCategory category : whitelist.getCategories()) {
                if (! category.isSetApps()
                        || (category.getAppsSize() < 1)) {
                    LOG.info("Found a category '{}' which contains no apps! Maybe a server bug?!",
                            category.getName());
                    continue;
                }

                Set<Integer> appIds = category.getApps();
                appIds.removeAll(unsupportedAppIds);
                if (!appIds.isEmpty()) {
                    filteredCategories.add(category);
                }
            }
        }

        return filteredCategories;
    }

    /**
     * Same rule for region lists: a list is kept only while an app id remains after removing the
     * unsupported ones.
     */
    private Set<RegionList> filterRegions(WhitelistResponse whitelist,
            List<Integer> unsupportedAppIds) {

        Set<RegionList> filteredRegions = new HashSet<RegionList>();

        if (whitelist.getRegionLists() != null) {
            for (RegionList region : whitelist.getRegionLists()) {
                region.getApps().removeAll(unsupportedAppIds);
                if (!region.getApps().isEmpty()) {
                    filteredRegions.add(region);
                }
            }
        }

        return filteredRegions;
    }

    /**
     * Filter out all Apps which are not supported with the current Android Version
     *
     * @return a new WhitlistResponse which does not contain any apps not supported by Android<code>android</code>
     */
    private WhitelistResponse filterBlacklisted(WhitelistResponse whitelist,
            String android) {

        // Works on a WhitelistResponse built by the copy constructor, and the setters below change
        // that object rather than the whitelist field.
        WhitelistResponse filteredWhitelist = new WhitelistResponse(whitelist);

        List<Integer> unsupportedAppIds = findIncompatibleAppIds(android, filteredWhitelist);

        // nothing to be filtered out
        if (unsupportedAppIds.isEmpty()) {
            return filteredWhitelist;
        }

        filteredWhitelist.setRegionLists(filterRegions(filteredWhitelist, unsupportedAppIds));
        filteredWhitelist.setCategories(filterCategories(filteredWhitelist, unsupportedAppIds));

        return filteredWhitelist;
    }

    /**
     * An app counts as incompatible only when it has an OS version blacklist that parses as an
     * OsVersionRange and matches the given version. A blacklist that fails to parse is logged and
     * the app is kept.
     */
    private List<Integer> findIncompatibleAppIds(String android,
            WhitelistResponse whitelist) {

        List<Integer> unsupportedAppIds = new ArrayList<Integer>();

        if (whitelist.getUpdatedApps() != null) {
            for (ClientApp app : whitelist.getUpdatedApps()) {

                // apps without Blacklist are OK
                if (!app.getAppInfo().isSetOsVersionBlacklist()) {
                    continue;
                }

                String blacklisted = app.getAppInfo().getOsVersionBlacklist();
                OsVersionRange range = null;
                try {
                    range = new OsVersionRange(blacklisted);
                } catch (ParseException pe) {
                    LOG.info("Wrong OS version blacklist format: '{}'", blacklisted);
                }

                if (range != null && range.matches(android)) {
                    LOG.info("App with id '{}' not compatible with Android {}.",
                            app.getAppInfo().getId(), android);
                    unsupportedAppIds.add(app.getAppInfo().getId());
                }
            }
        }

        return unsupportedAppIds;
    }

    private void verifyFileHashes(List<CloudApplication> apps) throws IOException {
        for (CloudApplication app : apps) {
            for (ImageKey image : new ImageKey[] {
                    app.getIcon(),
                    app.getTile()
            }) {
                if ((image != null)
                        && image.getPath().startsWith("file://")) {

                    String expectedHash = image.getPath()
                        .substring(image.getPath().lastIndexOf('/')+1);
                    File file = FileUtils.fromUri(image.getPath());

                    if (!FileUtils.hasHash(file, expectedHash)) {
                        String actualHash = FileUtils.hashOf(file);
                        FileUtils.delete(file);
                        throw new LoadException("Retrieved File " + file + " has an invalid " +
                                "hash! Expected: " + expectedHash + " - Actual: " + actualHash);
                    }
                }
            }
        }
    }

    /**
     * Get all {@link Category}s (with contained app-ids) for a specific {@link Region}
     * @param region Region to get categories for
     * @param osVersion The current operating system version
     * @return Set of Categories or null if there are no apps for this region
     */
    public Set<Category> getAppsForRegion(Region region, String osVersion) {
        // Built from the osVersion of the first call after setWhitelist; later calls reuse it
        // whatever version they pass. A region that is not a key of the map gives null.
        if (categoryApps == null) {
            categoryApps = loadAppsByRegion(osVersion);
        }
        return categoryApps.get(region);
    }

    /**
     * Get all {@link Region}s defined in this whitelist.
     *
     * @param osVersion The current operating system version
     * @param currentAppLanguage The language to use for {@link Region#getLocalizedName()}
     * @return List of all {@link Region}s of the whitelist
     */
    public List<Region> getRegions(String osVersion, Language currentAppLanguage) {
        // Like getAppsForRegion, the first call after setWhitelist fixes both osVersion and
        // language for all later calls.
        if (regions == null) {
            
            regions = loadRegions(osVersion, currentAppLanguage);
        }
        return regions;
    }

    /**
     *
     * @return The current whitelist as delivered by the server
     */
    public WhitelistResponse getWhitelist() {
        return whitelist;
    }

    /**
     * @param region Region to look for
     * @param osVersion The current operating system version
     * @return The region list for the given <code>region</code> or null if there is no app for this region
     * @throws IOException if an image file has an invalid hash
     */
    public RegionGroup getRegionList(Region region, String osVersion) throws IOException {
        // Rebuilt when nothing is cached or when a region that is not equal to the cached one is
        // asked for.
        if ((regionList == null)
                || !regionList.getRegion().equals(region)) {
            regionList = buildRegionList(region, osVersion);
        }

        if (regionList != null) {
            // verify file hashes of the images
            verifyFileHashes(regionList.getItems());
        }

        return regionList;
    }

    /**
     * Set the given list as current whitelist. This overrides the current
     * whitelist and it's caches!
     *
     * @param whitelist the new whitelist
     */
    public void setWhitelist(WhitelistResponse whitelist) {
        // Storing the list before clearing the caches makes each getter rebuild from the new list
        // on its next call.
        this.whitelist = whitelist;

        // reset region cache
        regionList = null;
        regions = null;
        categoryApps = null;
    }
}
