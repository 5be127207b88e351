/*
 * Part of the cloud stand-in (README): the small data that the stand-in's live services answer
 * from (regions with their app lists, apps, categories, news and their files), and the services
 * "whitelist", "fileservice", "news" and "analytics" that read a request and build the answer.
 */
package com.bosch.myspin.cloudstub;

import com.bosch.myspin.keyboardlib.AppCategory;
import com.bosch.myspin.keyboardlib.AppInfo;
import com.bosch.myspin.keyboardlib.AppProperties;
import com.bosch.myspin.keyboardlib.AppType;
import com.bosch.myspin.keyboardlib.WebAppProperties;
import com.bosch.myspin.keyboardlib.ClientApp;
import com.bosch.myspin.keyboardlib.Event2;
import com.bosch.myspin.keyboardlib.FileResponse;
import com.bosch.myspin.keyboardlib.NewsResponse;
import com.bosch.myspin.keyboardlib.OAuthProvider2;
import com.bosch.myspin.keyboardlib.PendingData;
import com.bosch.myspin.keyboardlib.RegionList;
import com.bosch.myspin.keyboardlib.RequestHeader;
import com.bosch.myspin.keyboardlib.ResponseInformation;
import com.bosch.myspin.keyboardlib.SubmitRequest;
import com.bosch.myspin.keyboardlib.SubmitResponse;
import com.bosch.myspin.keyboardlib.TFileRequest;
import com.bosch.myspin.keyboardlib.TNewsMessage;
import com.bosch.myspin.keyboardlib.TNewsPriority;
import com.bosch.myspin.keyboardlib.TNewsRequest;
import com.bosch.myspin.keyboardlib.ThriftSerializer;
import com.bosch.myspin.keyboardlib.WhitelistRequest;
import com.bosch.myspin.keyboardlib.WhitelistResponse;

import org.apache.thrift.TException;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class CloudStandInData {
    /** A one-pixel PNG that serves as every icon and news image. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** Status of a whitelist that did not change since the client's last update. */
    public static final int NO_CHANGE = 120;

    private final long lastUpdated = System.currentTimeMillis();
    private final Map<String, List<Integer>> regions = new HashMap<>();
    private final List<AppInfo> apps = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<TNewsMessage> news = new ArrayList<>();
    private final List<Event2> receivedEvents = Collections.synchronizedList(new ArrayList<>());

    public CloudStandInData() {
        // every region lists the app's built-in virtual apps (4 to 8) too
        regions.put("DE", Arrays.asList(1, 2, 4, 5, 6, 7, 8));
        regions.put("GB", Arrays.asList(1, 3, 4, 5, 6, 7, 8));
        regions.put("US", Arrays.asList(2, 3, 4, 5, 6, 7, 8));
        String icon = hashOf(PIXEL);
        files.put(icon, PIXEL);
        apps.add(app(1, "com.example.music", "Music", icon));
        apps.add(app(2, "com.example.navigation", "Navigation", icon));
        apps.add(app(3, "com.example.radio", "Radio", icon));
        apps.add(virtualApp(4, "com.bosch.myspin.music", "Music", false, icon));
        apps.add(virtualApp(5, "com.bosch.myspin.contacts", "Contacts", false, icon));
        apps.add(virtualApp(6, "com.bosch.myspin.calendar", "Calendar", false, icon));
        apps.add(virtualApp(7, "com.bosch.myspin.dialer", "Phone", false, icon));
        apps.add(virtualApp(8, "com.bosch.myspin.maps", "Maps", true, icon));
        files.put("news/1/image.png", PIXEL);
        news.add(news(1, "Welcome", "Your apps are ready in the car.", "<html><body><img src=\"image.png\"/></body></html>",
                Collections.singletonList("news/1/image.png")));
        news.add(news(2, "New apps", "Three apps for the car.", "<html><body>Music, Navigation, Radio</body></html>",
                Collections.<String>emptyList()));
    }

    /**
     * Adds a web app (the HTML container shows the page of its URL) to the whitelist and lists it in the region.
     */
    public void addWebApp(int id, String appId, String name, String url, String region) {
        AppInfo app = app(id, appId, name, hashOf(PIXEL));
        app.appType = AppType.WEB;
        app.webAppProperties = new WebAppProperties().setAppUrl(url);
        apps.add(app);
        List<Integer> ids = new ArrayList<>();
        if (regions.containsKey(region)) {
            ids.addAll(regions.get(region));
        }
        ids.add(id);
        regions.put(region, ids);
    }

    /**
     * Gives the app of the id a sign-in provider (OAuth) of the name, whose endpoints are under the base URL.
     */
    public void addLoginProvider(int id, String provider, String baseUrl) {
        for (AppInfo app : apps) {
            if (app.id == id) {
                app.setOAuthProvider(new HashSet<>(Collections.singleton(new OAuthProvider2().setName(provider)
                        .setAuthorizeURL(baseUrl + "authorize").setAccessTokenURL(baseUrl + "token")
                        .setRevokeTokenURL(baseUrl + "logout").setScope("profile"))));
            }
        }
    }

    private static AppInfo app(int id, String appId, String name, String icon) {
        AppInfo app = new AppInfo();
        app.id = id;
        app.setIdIsSet(true);
        app.appId = appId;
        app.name = name;
        app.desc = name + " in the car";
        app.downloadIdentifier = appId;
        app.icon = icon;
        app.tile = icon;
        app.company = "Example";
        app.appType = AppType.NATIVE;
        return app;
    }

    /** A built-in app of the phone app (its activity names the id in its manifest meta-data). */
    private static AppInfo virtualApp(int id, String appId, String name, boolean navigation, String icon) {
        AppInfo app = app(id, appId, name, icon);
        app.appType = AppType.VIRTUAL;
        app.properties = new AppProperties();
        app.properties.whileMoving = true;
        app.properties.virtualApp = true;
        app.properties.navigation = navigation;
        app.properties.setWhileMovingIsSet(true);
        app.properties.setVirtualAppIsSet(true);
        app.properties.setNavigationIsSet(true);
        return app;
    }

    private TNewsMessage news(long id, String headline, String summary, String content, List<String> files) {
        TNewsMessage message = new TNewsMessage();
        message.setMessageId(id);
        message.setHeadline(headline);
        message.setAuthor("Cloud stand-in");
        message.setSummary(summary);
        message.setContent(content);
        // news dates are in seconds
        message.setPublishDate(TimeUnit.MILLISECONDS.toSeconds(lastUpdated));
        message.setExpiryDate(TimeUnit.MILLISECONDS.toSeconds(lastUpdated) + TimeUnit.DAYS.toSeconds(30));
        message.setIcon(PIXEL);
        message.setPriority(TNewsPriority.NORMAL);
        message.setResourceUris(new ArrayList<>(files));
        return message;
    }

    /**
     * @return the hex SHA-1 of the bytes, the name under which the file service serves an icon
     */
    public static String hashOf(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public Set<String> getRegions() {
        return regions.keySet();
    }

    /**
     * @return the analytics events that the stand-in received
     */
    public List<Event2> getReceivedEvents() {
        return receivedEvents;
    }

    /**
     * @return the answer of the named service to the request, or null for an unknown service
     */
    byte[] answer(String service, byte[] request) throws TException {
        switch (service) {
            case "whitelist":
                return ThriftSerializer.serialize(whitelist(CloudStandIn.read(new WhitelistRequest(), request)));
            case "fileservice":
                return ThriftSerializer.serialize(file(CloudStandIn.read(new TFileRequest(), request)));
            case "news":
                return ThriftSerializer.serialize(news(CloudStandIn.read(new TNewsRequest(), request)));
            case "analytics":
                SubmitRequest upload = CloudStandIn.read(new SubmitRequest(), request);
                if (upload.pendingData != null) {
                    for (PendingData data : upload.pendingData) {
                        if (data.events != null) {
                            receivedEvents.addAll(data.events);
                        }
                    }
                }
                SubmitResponse submitted = new SubmitResponse();
                submitted.status = new ResponseInformation(200);
                return ThriftSerializer.serialize(submitted);
            default:
                return null;
        }
    }

    private WhitelistResponse whitelist(WhitelistRequest request) {
        WhitelistResponse response = new WhitelistResponse();
        response.structInfo = new RequestHeader(1, 0);
        response.whitelistName = request.whitelistName;
        response.customer = request.requestInfo != null && request.requestInfo.customerId != null ? request.requestInfo.customerId : "";
        if (request.lastUpdated >= lastUpdated) {
            response.responseInfo = new ResponseInformation(NO_CHANGE);
            return response;
        }
        response.responseInfo = new ResponseInformation(0);
        response.updatedApps = new HashSet<>();
        for (AppInfo app : apps) {
            ClientApp clientApp = new ClientApp();
            clientApp.appInfo = app;
            response.updatedApps.add(clientApp);
        }
        response.regionLists = new HashSet<>();
        for (Map.Entry<String, List<Integer>> region : regions.entrySet()) {
            response.regionLists.add(new RegionList(region.getKey()).setApps(new ArrayList<>(region.getValue())));
        }
        AppCategory media = new AppCategory();
        media.name = "Media";
        media.apps = new HashSet<>(Arrays.asList(1, 3));
        AppCategory navigation = new AppCategory();
        navigation.name = "Navigation";
        navigation.apps = new HashSet<>(Collections.singletonList(2));
        response.categories = new HashSet<>(Arrays.asList(media, navigation));
        response.lastUpdated = lastUpdated;
        response.setLastUpdatedIsSet(true);
        return response;
    }

    private FileResponse file(TFileRequest request) {
        FileResponse response = new FileResponse();
        byte[] content = files.get(request.getUri());
        if (content == null) {
            response.responseInfo = new ResponseInformation(404).setStatusText("No file " + request.getUri());
            return response;
        }
        response.responseInfo = new ResponseInformation(0);
        response.contentType = "image/png";
        response.content = ByteBuffer.wrap(content);
        response.filePath = request.getUri().substring(request.getUri().lastIndexOf('/') + 1);
        return response;
    }

    private NewsResponse news(TNewsRequest request) {
        NewsResponse response = new NewsResponse();
        response.structInfo = new RequestHeader(1, 9);
        response.responseInfo = new ResponseInformation(0);
        response.newNewsMessages = new HashSet<>();
        response.availableNewsMessages = new HashSet<>();
        for (TNewsMessage message : news) {
            if (TimeUnit.SECONDS.toMillis(message.getPublishDate()) > request.getLastUpdateTime()) {
                response.newNewsMessages.add(message);
            }
            response.availableNewsMessages.add(message.getMessageId());
        }
        response.lastUpdated = lastUpdated;
        response.setLastUpdatedIsSet(true);
        return response;
    }
}
