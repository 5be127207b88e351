package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * A protocol used to connect to a remote server.
 */
public enum Protocol2 {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    private final String protocolName;

    Protocol2(String protocol) {
        protocolName = protocol;
    }

    @Override
    public String toString() {
        return protocolName;
    }

    /**
     * @param protocol The protocol.
     * @return The protocolName.
     */
    public static final String nameOf(Protocol2 protocol) {
        return protocol.protocolName;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the protocol identified by {@code protocol}.
         *
         * @param protocol The protocol to check.
         * @return The Protocol matching the selected protocol.
         * @throws IOException if the protocol is unknown.
         */
        public final Protocol2 parse(String protocol) throws IOException {
            Intrinsics.checkNotNullParameter(protocol, "protocol");
            Protocol2 result;
            if (Intrinsics.areEqual(protocol, Protocol2.nameOf(HTTP_1_0))) {
                result = HTTP_1_0;
            } else if (Intrinsics.areEqual(protocol, Protocol2.nameOf(HTTP_1_1))) {
                result = HTTP_1_1;
            } else if (Intrinsics.areEqual(protocol, Protocol2.nameOf(H2_PRIOR_KNOWLEDGE))) {
                result = H2_PRIOR_KNOWLEDGE;
            } else if (Intrinsics.areEqual(protocol, Protocol2.nameOf(HTTP_2))) {
                result = HTTP_2;
            } else if (Intrinsics.areEqual(protocol, Protocol2.nameOf(SPDY_3))) {
                result = SPDY_3;
            } else if (Intrinsics.areEqual(protocol, Protocol2.nameOf(QUIC))) {
                result = QUIC;
            } else {
                throw new IOException("Unexpected protocol: " + protocol);
            }
            return result;
        }

    }
}
