/*
 * Handles the cloud's reply to one resource request. It deserializes the bytes into a FileResponse
 * with Thrift, checks the file path and status id, then hands the content to
 * NewsPersistenceHandler.storeResource under the URI given at construction. Each outcome reports a
 * ResponseStatus to the NewsService with this listener as the request. A store reports OK. A
 * missing path or non-zero status reports SERVER_ERROR. Decode, transport or storage failures
 * report CLIENT_ERROR.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.keyboardlib.SdkReturn;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.bosch.myspin.keyboardlib.FileResponse;
import com.bosch.myspin.keyboardlib.Listener;
import com.bosch.myspin.keyboardlib.NewsResult;
import com.bosch.myspin.keyboardlib.NewsService;
import com.bosch.myspin.keyboardlib.CloudException;
import com.bosch.myspin.keyboardlib.ThriftSerializer;

import java.nio.ByteBuffer;

/**
 * Listener that handles resource response from the cloud.
 * 
 *
 */
public class ResourceResponseListener implements Listener<ByteBuffer> {

	private static final Logger logger = LoggerFactory.getLogger("ResourceResponseListener");

	private String uri;
	private NewsPersistenceHandler persistenceHandler;
	private NewsService callback;

	/**
	 * Creates a new {@link ResourceResponseListener}.
	 * 
	 * @param associatedUri uri over which the resource was requested.
	 * @param persistenceHandler handler of the persistence database.
	 * @param callback the callback notified over the response state.
	 */
	public ResourceResponseListener(String associatedUri, NewsPersistenceHandler persistenceHandler,
			NewsService callback) {
		this.uri = associatedUri;
		this.persistenceHandler = persistenceHandler;
		this.callback = callback;
	}

	@Override
	public void onResponse(ByteBuffer response) {
		try {
			FileResponse tResponse = new FileResponse();
			ThriftSerializer.deserialize(response.array(), tResponse);
			String filePath = tResponse.filePath;
			// The path is checked before the status, so a response with status 0 but no path still
			// ends as SERVER_ERROR.
			if (filePath == null || filePath.isEmpty()) {
				logger.error("Filename not present in TFileResponse!");
				callback.setRequestState(this, ResponseStatus.SERVER_ERROR);
				return;
			}
			// A non-zero result code is treated as a server error.
			if (tResponse.getResponseInfo().getStatusId() == 0) {
				//@formatter:off
				persistenceHandler.storeResource(uri, tResponse.getContentBytes(), filePath, new SdkReturn<Boolean>() {

					@Override
					public void onError(Exception exception) {
						// A storage failure on the device is reported as CLIENT_ERROR, because the
						// server response itself was usable.
						logger.trace("Failed to store resource: {}", exception.getLocalizedMessage());
						callback.setRequestState(ResourceResponseListener.this, ResponseStatus.CLIENT_ERROR);
					}

					@Override
					public void onSuccess(Boolean result) {
						// storeResource returns true only when this was the last pending resource
						// of its message and the message row was updated to complete. CHANGES is
						// raised only then, while the request state is OK either way.
						if (result) {
							callback.setNewsResult(NewsResult.CHANGES);
						}
						callback.setRequestState(ResourceResponseListener.this, ResponseStatus.OK);
					}
				});
				//@formatter:on
			} else {
				callback.setRequestState(this, ResponseStatus.SERVER_ERROR);
			}
		} catch (TException e) {
			logger.info("Could not deserialize response: {}", e.getLocalizedMessage());
			callback.setRequestState(this, ResponseStatus.CLIENT_ERROR);
		}
	}

	@Override
	public void onError(CloudException error) {
		// Transport errors from the cloud are reported as CLIENT_ERROR, the same state used for
		// local failures.
		callback.setRequestState(this, ResponseStatus.CLIENT_ERROR);
	}

}
