package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.keyboardlib.TNewsMessage;
import com.bosch.myspin.keyboardlib.NewsMessage;
import com.bosch.myspin.keyboardlib.NewsPriority;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of {@link NewsMessage} for better separation between internal and
 * public interfaces.
 * 
 *
 */
@DatabaseTable(tableName = "news_message")
public class InternalNewsMessage extends NewsMessage {

	/**
	 * Compared against the current time in seconds when deleting expired news.
	 */
	@DatabaseField
	private long expiryDate;

	@DatabaseField
	private String content;

	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] icon;

	/**
	 * New rows default to incomplete. A message becomes complete only once all its resources are
	 * stored.
	 */
	@DatabaseField(defaultValue = "false")
	private Boolean complete;

	/**
	 * Not persisted. Only the resources built by the TNewsMessage constructor carry this list, and a
	 * message loaded from the database leaves it null.
	 */
	private List<NewsResource> associatedResourceUris;

	/**
	 * Creates an empty object.
	 */
	public InternalNewsMessage() {
	}

	/**
	 * Converts a {@link TNewsMessage} to {@link InternalNewsMessage}.
	 * 
	 * @param tNews news to convert.
	 */
	public InternalNewsMessage(TNewsMessage tNews) {
		// The list is never left null, so later code can iterate it and test its size without a
		// check.
		if (tNews.isSetResourceUris()) {
			List<NewsResource> resources = new ArrayList<NewsResource>();
			for (String uri : tNews.getResourceUris()) {
				// Each resource carries the id of its owning message, which later links stored
				// files to the message folder.
				resources.add(new NewsResource(tNews.getMessageId(), uri));
			}
			setAssociatedResourceUris(resources);
		} else {
			setAssociatedResourceUris(new ArrayList<NewsResource>());
		}
		setMessageId(tNews.getMessageId());
		setAuthor(tNews.getAuthor());
		setSummary(tNews.getSummary());
		setContent(tNews.getContent());
		setExpiryDate(tNews.getExpiryDate());
		setHeadline(tNews.getHeadline());
		setIcon(tNews.getIcon());
		// The priority is converted through its numeric value because TNewsMessage and NewsPriority
		// are separate types.
		setPriority(NewsPriority.fromValue(tNews.getPriority().getValue()));
		setPublishDate(tNews.getPublishDate());
	}

	/**
	 * @return The {@link List} containing all resource URIs associated with this
	 *         message.
	 */
	public List<NewsResource> getAssociatedResourceUris() {
		return associatedResourceUris;
	}

	/**
	 * @return {@link Boolean} specifying if this message is complete or
	 *         incomplete.
	 */
	public Boolean getComplete() {
		return complete;
	}

	/**
	 * @return The {@link String} containing the message text.
	 */
	public String getContent() {
		return content;
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	/**
	 * @return The byte array containing the icon for the message.
	 */
	public byte[] getIcon() {
		return icon;
	}

	/**
	 * Sets {@link List} containing all associated resource URIs.
	 * 
	 * @param associatedResourceUris resource URIs.
	 */
	public void setAssociatedResourceUris(List<NewsResource> associatedResourceUris) {
		this.associatedResourceUris = associatedResourceUris;
	}

	/**
	 * Sets the {@link InternalNewsMessage#complete} property.
	 * 
	 * @param complete
	 *            new complete value.
	 */
	public void setComplete(Boolean complete) {
		this.complete = complete;
	}

	/**
	 * Sets {@link String} containing the message text.
	 * 
	 * @param content message text.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Sets the byte array containing the icon-image for the message.
	 * 
	 * @param icon message icon.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

}
