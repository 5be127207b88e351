package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entity for persisting resource URIs associated with
 * {@link InternalNewsMessage}s.
 * 
 *
 */
@DatabaseTable(tableName = "missing_news_resource")
public class NewsResource {

	/**
	 * Stored in the table "missing_news_resource". A row exists only while its resource is still
	 * outstanding, and it is removed once the file is stored.
	 */
	@DatabaseField(generatedId = true)
	private long id;

	@DatabaseField
	private long messageId;

	@DatabaseField
	private String uri;

	/**
	 * No-argument constructor for ORMLite.
	 */
	@SuppressWarnings("unused")
	private NewsResource() {
	}

	/**
	 * Creates a new {@link NewsResource}.
	 * 
	 * @param messageId Id of the {@link InternalNewsMessage} associated with this resource.
	 * @param uri uri of the resource associated with this message.
	 */
	public NewsResource(long messageId, String uri) {
		this.messageId = messageId;
		this.uri = uri;
	}

	/**
	 * @return The id of the {@link InternalNewsMessage} associated with this resource.
	 */
	public long getMessageId() {
		return messageId;
	}

	/**
	 * @return The resource URI associated with the {@link InternalNewsMessage} represented by {@link #messageId}
	 */
	public String getUri() {
		return uri;
	}

}
