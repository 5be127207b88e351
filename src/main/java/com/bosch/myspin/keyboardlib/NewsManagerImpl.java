/*
 * Supplies launcher listeners with a list of news entries. It merges messages fetched from a
 * record-store service with per-message read, archived and new flags, which are kept in launcher
 * preferences as "id;read;archived;new" strings. A single lazily created instance listens for
 * connection changes and, on connect, copies three vehicle data values into preferences.
 * addStateListener sends those stored values with an update request; on a CHANGES result, loadNews
 * fetches messages, reconciles and saves the flags, builds and sorts the entries, and pushes a
 * copy to each registered listener. Each entry carries a callback that writes changed flags back
 * through updateState.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

import com.bosch.myspin.launcherlib.AppEntry;
import com.bosch.myspin.launcherlib.AppRepository;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.LauncherPreferences;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.vehicledata.VehicleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsManagerImpl implements AppRepository, ServerSdk.ConnectionStateListener {
   /**
    * Shared instance, created by the first getInstance call.
    */
   private static NewsManagerImpl instance;
   /**
    * Keys that syncVehicleData reads from the SDK and that addStateListener looks up again in
    * preferences to build the request's vehicle data map.
    */
   private static final long[] vehicleDataKeys = new long[]{3224792493L, 2779139997L, 3989704929L};
   private final ServiceLocator serviceProvider;
   private static final Logger2.LogCategory logCategory;
   /**
    * A HashSet, so adding the same listener twice registers it once, and the order of notification
    * is unspecified.
    */
   private final Set<AppRepository.AppListListener> listeners;
   /**
    * Stays null until the first successful loadNews; getApps and notifyListeners treat null as
    * nothing loaded yet.
    */
   private List<AppEntry> sortedNewsItems;
   private final LauncherPreferences storage;

   private NewsManagerImpl(Context context) {
      this.listeners = new HashSet();
      this.storage = LauncherPreferences.getInstance(context);
      this.serviceProvider = LiveServiceFactory.getInstance(context);
      // Registering here makes onConnectionStateChanged run on connection changes from the moment
      // the instance exists.
      ServerSdk.getInstance().registerConnectionStateListener(this);
   }

   /**
    * A known id loses isNew, so a message counts as new only on the first build that sees it; its
    * stored read and archived flags are kept.
    */
   private void mergeNewStates(Map<Long, NewsManagerImpl.NewsItemState> itemStateMap, List<NewsMessage> newsMessages) {
      for(NewsMessage message : newsMessages) {
         NewsManagerImpl.NewsItemState state = itemStateMap.get(message.getMessageId());
         if(state == null) {
            // messages without a stored state are new and unread
            NewsManagerImpl.NewsItemState newState = new NewsManagerImpl.NewsItemState();
            newState.isRead = false;
            newState.isArchived = false;
            newState.isNew = true;
            itemStateMap.put(message.getMessageId(), newState);
         } else {
            state.isNew = false;
         }
      }
   }

   /**
    * Stores a key's value only when the SDK answer has a "value" entry and no "status" entry. A
    * failure for one key is logged and the loop goes on with the others. While disconnected it
    * does nothing, so earlier stored values stay in place.
    */
   private void syncVehicleData() {
      if(ServerSdk.getInstance().isConnected()) {
         long[] keys = vehicleDataKeys;
         int count = keys.length;

         for(int index = 0; index < count; ++index) {
            long key = keys[index];

            try {
               VehicleData vehicleDataInfo = ServerSdk.getInstance().getVehicleData(key);
               if(!vehicleDataInfo.containsKey("status") && vehicleDataInfo.containsKey("value")) {
                  String value = String.valueOf(vehicleDataInfo.get("value"));
                  this.storage.putEntry(key, value);
               }
            } catch (MySpinException exception) {
               Logger2.logError(logCategory, "MS-LL:NewsManagerImpl/Could not get vehicle data (with key: " + key + ") from mySPIN.SDK!", exception);
            }
         }

      }
   }

   /**
    * Linear scan that returns true at the first matching id and false for an empty list; because
    * it runs once per stored state, reconciling costs states × messages comparisons.
    */
   private boolean containsMessageId(List<NewsMessage> list, long messageId) {
      Iterator iterator = list.iterator();

      NewsMessage newsMessage;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         newsMessage = (NewsMessage)iterator.next();
      } while(newsMessage.getMessageId() != messageId);

      return true;
   }

   /**
    * Stale flags are removed before new ones are merged. The map is saved before entries are
    * built, so each entry's callback later reloads exactly these flags.
    */
   private List<AppEntry> buildNewsItems(List<NewsMessage> newsMessages) {
      Map<Long, NewsManagerImpl.NewsItemState> itemStateMap = this.loadStates();
      this.removeStaleStates(itemStateMap, newsMessages);
      this.mergeNewStates(itemStateMap, newsMessages);
      this.saveStates(itemStateMap);
      return this.createNewsItems(itemStateMap, newsMessages);
   }

   /**
    * Builds one entry per message, in message order; a message with no flags in the map is logged
    * and skipped.
    */
   private List<AppEntry> createNewsItems(Map<Long, NewsManagerImpl.NewsItemState> itemStateMap, List<NewsMessage> newsMessages) {
      List<AppEntry> entries = new ArrayList();
      Iterator iterator = newsMessages.iterator();

      while(iterator.hasNext()) {
         NewsMessage message = (NewsMessage)iterator.next();
         NewsManagerImpl.NewsItemState state = (NewsManagerImpl.NewsItemState)itemStateMap.get(message.getMessageId());
         if(state == null) {
            Logger2.logWarning(logCategory, "MS-LL:NewsManagerImpl/News object with unique id " + message.getMessageId() + " not found in given map!");
         } else {
            // The callback copies the reported flags into a fresh state and passes it to
            // updateState, which saves it and notifies the listeners again.
            entries.add(new MessageItem(message, state.isRead, state.isArchived, state.isNew, (messageId, isRead, isArchived, isNew) -> {
               NewsManagerImpl.NewsItemState updateState = new NewsManagerImpl.NewsItemState();
               updateState.isRead = isRead;
               updateState.isArchived = isArchived;
               updateState.isNew = isNew;
               this.updateState(messageId, updateState);
            }));
         }
      }

      return entries;
   }

   /**
    * Removes entries through the iterator so the map can shrink while it is walked; for example,
    * stored ids {1,2} and messages {2,3} leave only 2, and mergeNewStates then adds 3.
    */
   private void removeStaleStates(Map<Long, NewsManagerImpl.NewsItemState> itemStateMap, List<NewsMessage> newsMessages) {
      Iterator iterator = itemStateMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if(!this.containsMessageId(newsMessages, ((Long)entry.getKey()).longValue())) {
            iterator.remove();
         }
      }

   }

   /**
    * Builds from the application context on the first call; later calls ignore their context
    * argument.
    */
   public static NewsManagerImpl getInstance(Context context) {
      if(instance == null) {
         instance = new NewsManagerImpl(context.getApplicationContext());
      }

      return instance;
   }

   /**
    * Runs only when the launcher's browser availability is ENABLED; a CloudException is logged and
    * leaves both the previous list and the listeners untouched.
    */
   private void loadNews() {
      if(MySpinLauncher.getInstance().requireLauncher().getBrowserAvailability() == LauncherController.Availability.ENABLED) {
         try {
            List<NewsMessage> messages = this.serviceProvider.getService(RecordStore.class).getEntries();
            this.sortedNewsItems = this.buildNewsItems(messages);
            // Sorts by the entries' natural ordering before any listener sees them.
            Collections.sort(this.sortedNewsItems);
            this.notifyListeners();
         } catch (CloudException exception) {
            Logger2.logError(logCategory, "MS-LL:NewsManagerImpl/getNewsMessages failed due to a CloudException", exception);
         }

      }
   }

   /**
    * Parses each stored string; a string that does not split into exactly four parts, or has an
    * empty part, is logged and skipped. For example, "42;true;false;false" gives id 42, read, not
    * archived, not new, and parseBoolean reads any value other than "true" (ignoring case) as
    * false.
    */
   private Map<Long, NewsManagerImpl.NewsItemState> loadStates() {
      Set<String> rawStates = this.storage.getNewsItemStates();
      Map<Long, NewsManagerImpl.NewsItemState> itemStateMap = new HashMap();
      Iterator iterator = rawStates.iterator();

      while(iterator.hasNext()) {
         String rawState = (String)iterator.next();
         // The limit of 4 puts any extra semicolons into the last part, so "1;a;b;c;d" gives four
         // parts ending in "c;d".
         String[] parts = rawState.split(";", 4);
         if(parts.length != 4) {
            Logger2.logWarning(logCategory, "MS-LL:NewsManagerImpl/Error loading news item states from shared preferences: String " + rawState + " could not be split into exactly 4 strings!");
         } else if(!parts[0].isEmpty() && !parts[1].isEmpty() && !parts[2].isEmpty() && !parts[3].isEmpty()) {
            // A non-numeric id makes Long.valueOf throw a NumberFormatException out of this
            // method.
            long messageId = Long.valueOf(parts[0]).longValue();
            NewsManagerImpl.NewsItemState state = new NewsManagerImpl.NewsItemState();
            state.isRead = Boolean.parseBoolean(parts[1]);
            state.isArchived = Boolean.parseBoolean(parts[2]);
            state.isNew = Boolean.parseBoolean(parts[3]);
            itemStateMap.put(messageId, state);
         } else {
            Logger2.logWarning(logCategory, "MS-LL:NewsManagerImpl/Error loading news item states from shared preferences: String " + rawState + " consists of empty sub-strings after split!");
         }
      }

      return itemStateMap;
   }

   /**
    * Gives every listener the same copy, so changes a listener makes do not reach sortedNewsItems;
    * nothing is sent before the first load.
    */
   private void notifyListeners() {
      if(this.sortedNewsItems != null) {
         List<AppEntry> data = new ArrayList(this.sortedNewsItems);
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            AppRepository.AppListListener listener = (AppRepository.AppListListener)iterator.next();
            listener.onAppsChanged(data);
         }

      }
   }

   /**
    * Writes the whole map as a new string set, so ids not in the map are left out of what is
    * stored.
    */
   private void saveStates(Map<Long, NewsManagerImpl.NewsItemState> itemStateMap) {
      Set<String> rawStates = new HashSet();
      Iterator iterator = itemStateMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         NewsManagerImpl.NewsItemState state = (NewsManagerImpl.NewsItemState)entry.getValue();
         rawStates.add((Long)entry.getKey() + ";" + state.isRead + ";" + state.isArchived + ";" + state.isNew);
      }

      this.storage.setNewsItemStates(rawStates);
   }

   /**
    * Reloads the flags from storage, overwrites the three flags of messageId, then saves and
    * notifies. The id must already have stored flags, because the lookup result is dereferenced
    * directly. Listeners get sortedNewsItems as they stand, since the list is not rebuilt here.
    */
   private void updateState(long messageId, NewsManagerImpl.NewsItemState newState) {
      Map<Long, NewsManagerImpl.NewsItemState> itemStateMap = this.loadStates();
      ((NewsManagerImpl.NewsItemState)itemStateMap.get(messageId)).isRead = newState.isRead;
      ((NewsManagerImpl.NewsItemState)itemStateMap.get(messageId)).isArchived = newState.isArchived;
      ((NewsManagerImpl.NewsItemState)itemStateMap.get(messageId)).isNew = newState.isNew;
      this.saveStates(itemStateMap);
      this.notifyListeners();
   }

   /**
    * Starts a news update and reports its outcome to stateListener instead of keeping the
    * listener.
    */
   @Override
   public void addStateListener(AppRepository.StateListener stateListener) {
      Logger2.logDebug(logCategory, "MS-LL:NewsManagerImpl/updateNewsItems() called with: finishedCallback = [" + stateListener + "]");
      NewsRequest request = new NewsRequest();
      // Refreshes the stored values first when connected. The request then uses only non-empty
      // stored values, so a call made while disconnected still sends what an earlier sync stored.
      this.syncVehicleData();
      Map<String, String> vehicleData = new HashMap();
      long[] keys = vehicleDataKeys;
      int count = keys.length;

      for(int index = 0; index < count; ++index) {
         long key = keys[index];
         String value = this.storage.getEntry(key);
         if(value != null && !value.isEmpty()) {
            // Keys are sent as decimal strings.
            vehicleData.put(String.valueOf(key), value);
         }
      }

      request.setVehicleData(vehicleData);
      Logger2.logDebug(logCategory, "MS-LL:NewsManagerImpl/Calling loadUpdate on NewsService");
      // When availability is not ENABLED, stateListener is never called.
      if(MySpinLauncher.getInstance().requireLauncher().getBrowserAvailability() == LauncherController.Availability.ENABLED) {
         try {
            this.serviceProvider.getService(RecordStore.class).putEntry((result) -> {
               Logger2.logDebug(logCategory, "MS-LL:NewsManagerImpl/NewsCallback called with result = " + String.valueOf(result));
               // Only a CHANGES result reloads messages; any other result leaves the list as it
               // is.
               if(NewsResult.CHANGES.equals(result)) {
                  this.loadNews();
               }

               // Reports true for any result other than the four error values; for example,
               // CHANGES gives true and SERVER_ERROR gives false.
               stateListener.onStateChanged(!NewsResult.IO_ERROR.equals(result) && !NewsResult.SERVER_ERROR.equals(result) && !NewsResult.CLIENT_CONNECTION_ERROR.equals(result) && !NewsResult.WRONG_PARAMETERS.equals(result));
            }, request);
         } catch (CloudException exception) {
            Logger2.logError(logCategory, "MS-LL:NewsManagerImpl/loadUpdate failed due to a CloudException.", exception);
            // A CloudException while submitting reports false at once.
            stateListener.onStateChanged(false);
         }

      }
   }

   @Override
   public void removeAppsListener(AppRepository.AppListListener listener) {
      this.listeners.remove(listener);
   }

   @Override
   public void addAppsListener(AppRepository.AppListListener listener) {
      this.listeners.add(listener);
   }

   /**
    * Loads on the first call, and tries again on later calls until a load succeeds; returns a
    * fresh copy, which is empty when nothing has loaded.
    */
   @Override
   public List<AppEntry> getApps() {
      Logger2.logDebug(logCategory, "MS-LL:NewsManagerImpl/getSortedNewsItems() called");
      if(this.sortedNewsItems == null) {
         this.loadNews();
      }

      List<AppEntry> result = new ArrayList();
      if(this.sortedNewsItems != null) {
         result.addAll(this.sortedNewsItems);
      }

      return result;
   }

   @Override
   public void onConnectionStateChanged(boolean connected) {
      if(connected) {
         this.syncVehicleData();
      }

   }

   static {
      logCategory = Logger2.LogCategory.LauncherSDK;
   }

   /**
    * Mutable flag holder; states in a loaded map are changed in place before they are saved.
    */
   private static class NewsItemState {
      boolean isRead;
      boolean isArchived;
      boolean isNew;

      private NewsItemState() {
      }
   }
}
