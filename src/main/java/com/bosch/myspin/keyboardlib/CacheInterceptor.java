/*
 * Answers an HTTP request at one step of an interceptor chain by computing a cache strategy from
 * the current time and the request, then either building a 504 failure, returning the cached
 * response, or proceeding down the chain to the network. The strategy yields two values, a request
 * to send and a cached response to use, and which of them are null picks the branch. Each outcome
 * is reported to the call's event listener. Responses returned from the network path carry
 * body-less copies of the cache and network responses. The nested Companion holds the helpers that
 * merge headers and strip bodies.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Interceptor that answers requests from the cache or from the network. */
public final class CacheInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);
    /**
     * May be null, meaning no cache is configured; the store, remove and miss-reporting steps
     * below are then skipped.
     */
    private final Cache cache;

    public CacheInterceptor(Cache cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Call call = chain.call();

        if (this.cache != null) {
            this.cache.get(chain.request());
            throw null;
        }

        long now = System.currentTimeMillis();

        // The third argument is null here, so the strategy is computed from the time and the
        // request alone.
        CacheStrategy strategy = new CacheStrategy.Factory(now, chain.request(), null).compute();
        Request networkRequest = strategy.getNetworkRequest();
        Response cacheResponse = strategy.getCacheResponse();

        if (this.cache != null) {
            this.cache.trackResponse(strategy);
            throw null;
        }

        // Calls that are not RealCall, or whose listener is null, fall back to EventListener.NONE,
        // so the callbacks below never need a null check.
        RealCall realCall = call instanceof RealCall ? (RealCall) call : null;
        EventListener listener;
        if (realCall == null || (listener = realCall.eventListener()) == null) {
            listener = EventListener.NONE;
        }

        // If we're forbidden from using the network and the cache is insufficient, fail.
        if (networkRequest == null && cacheResponse == null) {
            // Neither a network request nor a cached response is available, so a 504 is built with
            // an empty body; sentRequestAtMillis of -1 records that nothing was sent.
            Response.Builder builder = new Response.Builder();
            builder.request(chain.request());
            builder.protocol(Protocol.HTTP_1_1);
            builder.code(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            builder.message("Unsatisfiable Request (only-if-cached)");
            builder.body(Util.EMPTY_RESPONSE);
            builder.sentRequestAtMillis(-1L);
            builder.receivedResponseAtMillis(System.currentTimeMillis());
            Response response = builder.build();
            listener.satisfactionFailure(call, response);
            return response;
        }

        // If we don't need the network, we're done.
        if (networkRequest == null) {
            Response.Builder builder = cacheResponse.newBuilder();
            // The attached cache response is stripped of its body, so only the outer response
            // exposes the body stream.
            builder.cacheResponse(Companion.withoutBody(Companion, cacheResponse));
            Response response = builder.build();
            listener.cacheHit(call, response);
            return response;
        }

        // If we have a cache response too, then we're doing a conditional get.
        if (cacheResponse != null) {
            listener.cacheConditionalHit(call, cacheResponse);
        } else if (this.cache != null) {
            // A miss is only reported when a cache is configured; with no cache there was nothing
            // to miss.
            listener.cacheMiss(call);
        }

        Response networkResponse;
        try {
            // Any failure from the rest of the chain propagates unchanged.
            networkResponse = chain.proceed(networkRequest);
        } catch (Throwable e) {
            throw e;
        }

        // If we have a cache response too, then we're doing a conditional get.
        if (cacheResponse != null) {
            // A 304 means the cached copy is still valid, so its body is kept and its headers are
            // merged with the fresh network headers.
            if (networkResponse != null && networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Response.Builder builder = cacheResponse.newBuilder();
                builder.headers(Companion.combineHeaders(Companion, cacheResponse.headers(), networkResponse.headers()));
                builder.sentRequestAtMillis(networkResponse.sentRequestAtMillis());
                builder.receivedResponseAtMillis(networkResponse.receivedResponseAtMillis());
                builder.cacheResponse(Companion.withoutBody(Companion, cacheResponse));
                builder.networkResponse(Companion.withoutBody(Companion, networkResponse));
                builder.build();

                // The body of a 304 carries no content, so it is closed here.
                ResponseBody body = networkResponse.body();
                body.close();

                this.cache.trackConditionalCacheHit();
                throw null;
            }
            // The network returned a full response that replaces the cached one, so the cached
            // body is closed quietly to release it.
            ResponseBody body = cacheResponse.body();
            if (body != null) {
                Util.closeQuietly(body);
            }
        }

        Response.Builder builder = networkResponse.newBuilder();
        // cacheResponse may be null here; withoutBody returns null for null, so the builder then
        // receives null.
        builder.cacheResponse(Companion.withoutBody(Companion, cacheResponse));
        builder.networkResponse(Companion.withoutBody(Companion, networkResponse));
        Response response = builder.build();

        if (this.cache != null) {
            // Only responses that promise a body and that the strategy deems cacheable for this
            // request are offered to the cache.
            if (HttpHeaders.promisesBody(response) && CacheStrategy.Companion.isCacheable(response, networkRequest)) {
                // Offer this request to the cache.
                this.cache.put(response);
                throw null;
            }

            // Methods that invalidate the cache cause the stored entry to be removed; if removal
            // fails with an IOException, the network response is returned as is.
            if (HttpMethod.INSTANCE.invalidatesCache(networkRequest.method())) {
                try {
                    this.cache.remove(networkRequest);
                } catch (IOException e) {
                    // The cache cannot be written.
                    return response;
                }
                throw null;
            }
        }

        return response;
    }

    /**
     * Helper object; the public static wrappers take the companion instance explicitly and
     * delegate to its private methods.
     */
    public static final class Companion {
        private Companion() {}

        public static final Headers combineHeaders(Companion companion, Headers cachedHeaders, Headers networkHeaders) {
            return companion.combine(cachedHeaders, networkHeaders);
        }

        public static final Response withoutBody(Companion companion, Response response) {
            return companion.stripBody(response);
        }

        /** Combines cached headers with network headers. */
        private final Headers combine(Headers cachedHeaders, Headers networkHeaders) {
            // Cached headers are kept unless they are Warning values starting with "1", and
            // end-to-end cached headers survive only when the network lacks them; network
            // end-to-end headers other than content headers are then added. Example: cached
            // "Cache-Control: max-age=60" with network "Cache-Control: max-age=120" keeps only the
            // network value, while a cached Content-Type is kept even if the network sends one.
            Headers.Builder result = new Headers.Builder();
            int cachedSize = cachedHeaders.size();
            int networkIndex = 0;
            for (int index = 0; index < cachedSize; index++) {
                String fieldName = cachedHeaders.name(index);
                String value = cachedHeaders.value(index);

                if ((!StringsKt.equals("Warning", fieldName, true) || !StringsKt.startsWith(value, "1", false, 2, null))
                        && (isContentHeader(fieldName) || !isHopByHopHeader(fieldName) || networkHeaders.get(fieldName) == null)) {
                    result.addLenient(fieldName, value);
                }
            }

            int networkSize = networkHeaders.size();
            for (; networkIndex < networkSize; networkIndex++) {
                String fieldName = networkHeaders.name(networkIndex);

                // isHopByHopHeader returns true for end-to-end headers, so this adds non-content
                // end-to-end network headers.
                if (!isContentHeader(fieldName) && isHopByHopHeader(fieldName)) {
                    result.addLenient(fieldName, networkHeaders.value(networkIndex));
                }
            }
            return result.build();
        }

        /** Returns true if `fieldName` is `Content-Length`, `Content-Encoding` or `Content-Type`. */
        private final boolean isContentHeader(String fieldName) {
            return StringsKt.equals("Content-Length", fieldName, true)
                    || StringsKt.equals("Content-Encoding", fieldName, true)
                    || StringsKt.equals("Content-Type", fieldName, true);
        }

        /** Returns true unless `fieldName` is one of the hop-by-hop HTTP headers. */
        private final boolean isHopByHopHeader(String fieldName) {
            return !StringsKt.equals("Connection", fieldName, true)
                    && !StringsKt.equals("Keep-Alive", fieldName, true)
                    && !StringsKt.equals("Proxy-Authenticate", fieldName, true)
                    && !StringsKt.equals("Proxy-Authorization", fieldName, true)
                    && !StringsKt.equals("TE", fieldName, true)
                    && !StringsKt.equals("Trailers", fieldName, true)
                    && !StringsKt.equals("Transfer-Encoding", fieldName, true)
                    && !StringsKt.equals("Upgrade", fieldName, true);
        }

        private final Response stripBody(Response response) {
            // A null response is returned as null, and a response that already has no body is
            // returned unchanged.
            if ((response != null ? response.body() : null) != null) {
                Response.Builder builder = response.newBuilder();
                builder.body(null);
                response = builder.build();
            }
            return response;
        }

        /**
         * The marker argument is ignored; this constructor exists so the static Companion field
         * can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
