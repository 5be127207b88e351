package com.bosch.myspin.keyboardlib;

import okhttp3.HttpUrl;
import okhttp3.Request;
import java.net.Proxy;

/**
 * Builds the HTTP/1.1 request line.
 *
 * Plain HTTP requests through an HTTP proxy use the full url, all others use the path and the
 * query only.
 */
public final class RequestLineBuilder {

    public static final RequestLineBuilder INSTANCE =
            new RequestLineBuilder();

    private RequestLineBuilder() {
    }

    private boolean requiresFullUrl(Request request, Proxy.Type requestedProxyType) {
        // Plain HTTP through an HTTP proxy needs the absolute url in the request line. HTTPS and
        // direct requests use only the path.
        return (!request.isHttps() && requestedProxyType == Proxy.Type.HTTP);
    }

    public String buildRequestLine(Request request, Proxy.Type requestedProxyType) {
        StringBuilder builder = new StringBuilder();
        builder.append(request.method());
        builder.append(' ');
        if (INSTANCE.requiresFullUrl(request, requestedProxyType)) {
            builder.append(request.url());
        } else {
            builder.append(INSTANCE.getPathWithQuery(request.url()));
        }
        // Example: "GET /a?b=1 HTTP/1.1".
        return builder.append(" HTTP/1.1").toString();
    }

    public String getPathWithQuery(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // A null query adds no '?'. An empty query still adds one.
        if (query != null) {
            path = path + "?" + query;
        }
        return path;
    }

}
