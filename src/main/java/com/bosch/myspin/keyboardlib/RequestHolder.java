package com.bosch.myspin.keyboardlib;

/**
 * Holds a request together with its callback, response and fallback request.
 *
 * @param <ResponseType> The response type of the callback.
 */
public class RequestHolder<ResponseType> {

    private Event fallbackRequest;

    private Object response;

    private Event request;

    private Listener<ResponseType> callback;

    /**
     * Constructor for the RequestHolder object.
     *
     * @param request The request payload
     * @param callback The callback for the request
     */
    public RequestHolder(Event request, Listener<ResponseType> callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * The Callback for the request.
     *
     * @return the request callback.
     */
    public Listener<ResponseType> getCallback() {
        return callback;
    }

    /**
     * The response payload.
     *
     * @return the response payload.
     */
    public Object getResponse() {
        return response;
    }

    /**
     * The request payload.
     *
     * @return the request payload.
     */
    public Event getRequest() {
        return request;
    }

    /**
     * The fallback request.
     *
     * @return the fallback request.
     */
    public Event getFallbackRequest() {
        return fallbackRequest;
    }

    /**
     * Set the response payload.
     *
     * @param values The response payload.
     */
    public void setResponse(Object values) {
        response = values;
    }

    /**
     * Set the fallback request.
     *
     * @param fallbackRequest The fallback request
     */
    public void setFallbackRequest(Event fallbackRequest) {
        this.fallbackRequest = fallbackRequest;
    }
}
