package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;

/**
 * This class is used to retrieve the next request or release IDs for an AudioType.<br>
 */
public class AudioTypeIdProvider {
        /**
         * One of 1 to 4. It forms the part of each id below 160.
         */
        private int audioTypeValue;

        /**
         * Max int is 2147483647, e.g. 13421772 * 160 = 2147483520, so for a requestId we can use 13421772 different
         * request counts. Going higher would result in overflows.
         */
        private static final int MAX_COUNT = 13421772;

        private int currentId;
        private int requestCounter;

        /**
         * Creates a new instance for the specified audio type.
         *
         * @param audioTypeParam The AudioType that this instance should provide IDs for. No other types are used.
         */
        public AudioTypeIdProvider(AudioType audioTypeParam) {
            switch (audioTypeParam) {
                case Main:
                    audioTypeValue = 1;
                    break;
                case Chime:
                    audioTypeValue = 2;
                    break;
                case Announcement:
                    audioTypeValue = 3;
                    break;
                case CriticalAnnouncement:
                    audioTypeValue = 4;
                    break;
                default:
                    throw new IllegalStateException("Invalid AudioType.");
            }

            // The initial id uses counter 0, so a release before any request returns the bare type
            // value, e.g. 1 for Main.
            currentId = computeId();
        }


        /**
         * id = counter * 160 + type value. For example, counter 5 with Chime gives 5 * 160 + 2 =
         * 802. The counter restarts at 0 after MAX_COUNT requests, so ids repeat from then on.
         */
        private int computeId() {
            if (requestCounter >= MAX_COUNT) {
                Logger2.logInfo(Logger2.LogCategory.AudioManagement, "AudioTypeIdProvider/computeId, resetting the counter");
                requestCounter = 0;
            }

            return requestCounter * 160 + audioTypeValue;
        }


        /**
         * Returns the id of the latest request, or the initial id, and does not advance the
         * counter.
         */
        private int getReleaseId() {
            Logger2.logInfo(Logger2.LogCategory.AudioManagement, "AudioTypeIdProvider/getReleaseId will return " + currentId);
            return currentId;
        }


        /**
         * The id is computed before the counter is incremented. Main therefore gets 1 on its first
         * request and 161 on its second.
         */
        private int getRequestId() {
            currentId = computeId();
            requestCounter++;

            Logger2.logInfo(Logger2.LogCategory.AudioManagement, "AudioTypeIdProvider/getRequestId will return " + currentId);
            return currentId;
        }


        /**
         * Helper method to extract the audio type value from an id.
         *
         * @param id An integer type.
         * @return The audio type value encoded in the provided id.
         */
        private static int getAudioTypeValue(int id) {
            // The type value is always below 160, so the remainder recovers it: 802 % 160 = 2. A
            // negative id gives a negative remainder.
            return id % 160;
        }


        /**
         * Helper method to convert an id to an audioType.
         *
         * @param id An integer type.
         * @return The AudioType for the provided integer value.
         */
        static AudioType toAudioType(int id) {
            // Any remainder other than 1 to 4 throws, including ids not produced by this class.
            switch (getAudioTypeValue(id)) {
                case 1:
                    return AudioType.Main;
                case 2:
                    return AudioType.Chime;
                case 3:
                    return AudioType.Announcement;
                case 4:
                    return AudioType.CriticalAnnouncement;
                default:
                    throw new IllegalStateException("Invalid ID.");
            }
        }


        public AudioType getAudioType() {
            return toAudioType(currentId);
        }


        /**
         * Provides AudioTypeID dependent on AudioControl method.
         *
         * @param audioControlAction Specifies if for the AudioRequest or Release ID should be provided.
         * @return Request ID if {@code audioControlAction} is {@code AudioControl.Request}.<br> Release ID if {@code audioControlAction} is
         * {@code AudioControl.Release}.
         */
        public int provideIdForAudioControl(AudioControl audioControlAction) {
            Logger2.logInfo(Logger2.LogCategory.AudioManagement, "AudioTypeIdProvider/provideIdForAudioControl audioControl=" + audioControlAction);

            switch (audioControlAction) {
                case Request:
                    return getRequestId();
                case Release:
                    return getReleaseId();
                default:
                    throw new IllegalStateException("Invalid AudioControl.");
            }
        }


            @SuppressLint("DefaultLocale")
            @Override
            public String toString() {
                return String.format("AudioTypeIdProvider: { id: %d  type: %s }", currentId, getAudioType());
            }

}
