package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Writes the request to the exchange and reads the response, handling the
 * {@code Expect: 100-continue} handshake.
 *
 * If the request or the response includes a {@code Connection: close} header, no further
 * exchanges are made on the connection.
 */
public final class ExpectContinueInterceptor implements Interceptor {

    /**
     * If true, a {@code 101} response gets an empty body.
     */
    private final boolean forWebSocket;

    public ExpectContinueInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    /**
     * Intercepts the provided exchange.
     * @param chain the chain containing the input and output of the exchange
     * @return a non-null {@link Response2}
     * @throws IOException if any error occurs during the exchange
     */
    @Override
    public Response2 intercept(Chain chain) throws IOException{
        Intrinsics.checkNotNull(chain,"chain");
        InterceptorChain realChain = (InterceptorChain) chain;
        CallExchange exchange = realChain.exchange();
        // A chain without an exchange ends here with a NullPointerException.
        if (exchange == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Request2 request = realChain.request();
        RequestBody requestBody = request.body();
        // Taken before the headers are written, so the sent time covers the header write.
        long sentRequestMillis = System.currentTimeMillis();
        exchange.writeRequestHeaders(request);
        Response2.Builder responseBuilder = null;
        // true while responseHeadersStart() still has to be called
        boolean headersStartPending = true;
        // A body is sent only when the method allows one and a body exists. All other requests go
        // to the else branch.
        if (HttpMethod.permitsRequestBody(request.method()) && requestBody != null) {
            // Try to pre-flight the request headers.
            if (StringCompare.equals("100-continue", request.header("Expect"), true)){
                // Flushing lets the server see the headers before we wait for its interim answer.
                exchange.flushRequest();
                // A null builder means the server agreed to continue. A non-null one is a final
                // answer, and the body is then not sent.
                responseBuilder = exchange.readResponseHeaders(true);
                exchange.responseHeadersStart();
                headersStartPending = false;
            }
            // Send the request body unless a response was already received.
            if (responseBuilder == null) {
                // A duplex body is flushed and left open for the caller to keep writing.
                if (requestBody.isDuplex()) {
                    exchange.flushRequest();
                    requestBody.writeTo(Sinks.buffer(exchange.createRequestBody(request, true)));
                } else {
                    // Write the request body unless the server rejected the 100-continue expectation.
                    BufferedSink bufferedRequestBody = Sinks.buffer(exchange.createRequestBody(request, false));
                    requestBody.writeTo(bufferedRequestBody);
                    // Closing the sink marks the end of a non-duplex body.
                    bufferedRequestBody.close();
                }
            } else {
                exchange.noRequestBody();
                // The body was never sent, so a non-multiplexed connection is in an unknown state
                // and is not reused.
                if (!exchange.connection().isMultiplexed()) {
                    // Close the connection if it cannot be reused for the next call.
                    exchange.noNewExchangesOnConnection();
                }
            }
        } else {
            exchange.noRequestBody();
            responseBuilder = null;
        }
        // Finish the request unless the body is duplex.
        if (requestBody == null || !requestBody.isDuplex()) {
            // Duplex requests stay open because the caller still writes to them.
            exchange.finishRequest();
        }
        //If we didn't get expect-continue pre-flight response, read the response headers
        if (responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(false);
            if (responseBuilder == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The flag makes responseHeadersStart run at most once per exchange.
            if (headersStartPending) {
                exchange.responseHeadersStart();
                headersStartPending = false;
            }
        }
        responseBuilder.request(request);
        responseBuilder.handshake(exchange.connection().handshake());
        responseBuilder.sentRequestAtMillis(sentRequestMillis);
        responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
        Response2 response = responseBuilder.build();
        int responseCode = response.code();
        // Only one extra 100 is skipped. A second 100 is returned as the response.
        if (responseCode == 100) {
            // Server sent a 100-continue response even though we did not have an expectation.
            // Read the actual response.
            Response2.Builder response2Builder = exchange.readResponseHeaders(false);
            if (response2Builder == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (headersStartPending) {
                exchange.responseHeadersStart();
            }
            response2Builder.request(request);
            response2Builder.handshake(exchange.connection().handshake());
            response2Builder.sentRequestAtMillis(sentRequestMillis);
            response2Builder.receivedResponseAtMillis(System.currentTimeMillis());
            response = response2Builder.build();
            responseCode = response.code();
        }
        exchange.responseHeadersEnd(response);
        // For a WebSocket upgrade the body is left empty, so the connection is not consumed as an
        // HTTP body.
        if (forWebSocket && responseCode == 101) {
            // Switching protocols: the response gets an empty body.
            Response2.Builder response2Builder = response.newBuilder();
            response2Builder.body(HttpUtil.EMPTY_RESPONSE);
            response = response2Builder.build();
        } else {
            Response2.Builder builder = response.newBuilder();
            builder.body(exchange.openResponseBody(response));
            response = builder.build();
        }
        // Either side asking to close stops reuse. A missing header defaults to null and does not
        // match.
        if (StringCompare.equals("close", response.request().header("Connection"), true) ||
                StringCompare.equals("close", Response2.header$default(response, "Connection", null, 2, null), true)) {
            exchange.noNewExchangesOnConnection();
        }
        // 204 and 205 must not carry a body. A positive length fails, while an unknown length of
        // -1 or a null body passes.
        if (responseCode == 204 || responseCode == 205) {
            ResponseBody responseBody = response.body();
            if ((responseBody != null ? responseBody.contentLength() : -1L) > 0L) {
                ResponseBody body = response.body();
                throw new ProtocolException("HTTP " + responseCode + " had non-zero Content-Length: "
                        + (body != null ? Long.valueOf(body.contentLength()) : null));
            }
        }
        return response;
    }

}
