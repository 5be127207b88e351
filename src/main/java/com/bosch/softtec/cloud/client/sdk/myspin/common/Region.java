package com.bosch.softtec.cloud.client.sdk.myspin.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;
import java.util.Locale;

/**
 * Internal class for persisting the user set region.
 *
 */
@DatabaseTable(tableName = "region")
public class Region implements Parcelable {

	@DatabaseField(generatedId = true)
	private long id;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private Locale locale;

	/**
	 * Not a database column, so it is empty after loading and must be set again through
	 * setLocalizedName.
	 */
	private String localizedName;

	@SuppressWarnings("unused")
	private Region() {
	}

	/**
	 * Creates the region with the given ISO 3166 country code.
	 *
	 * @param isoRegionCode
	 *            The ISO 3166 country code.
	 */
	public Region(String isoRegionCode) {
		// Region, unlike Language, rejects null or empty codes outright instead of substituting a
		// default.
		if (isoRegionCode == null || isoRegionCode.isEmpty()) {
			throw new IllegalArgumentException("Region code is null or empty!");
		}
		String isoCode = isoRegionCode.toUpperCase();
		// A code counts as valid only if some locale installed on the device reports it as its
		// country. A code accepted on one device can therefore be rejected on another.
		Locale[] allLocales = Locale.getAvailableLocales();
		boolean isCodeValid = false;
		for (Locale locale : allLocales) {
			if (isoCode.equals(locale.getCountry())) {
				isCodeValid = true;
				break;
			}
		}
		if (!isCodeValid) {
			throw new IllegalArgumentException(
					"Region code is invalid. Check if it conforms to the ISO 3166 rules.");
		}
		// Only the country part is set, so getIsoCode returns the upper-cased code, for example
		// "de" gives "DE".
		this.locale = new Locale("", isoCode);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: id, locale, then
	 * localizedName.
	 */
	public Region(Parcel in) {
		id = in.readLong();
		locale = (Locale) in.readSerializable();
		localizedName = in.readString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Region && getIsoCode().equals(((Region) obj).getIsoCode());
	}

	/**
	 * @return The ID of the region (true for all entities in table
	 *         corresponding to this entity).
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return The country code (ISO 3166) associated with this object.
	 */
	public String getIsoCode() {
		return locale.getCountry();
	}

	/**
	 * @return The locale used to store the ISO code.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return the name of the {@link Region} localized in the default locale.
	 */
	public String getLocalizedName() {
		return localizedName;
	}

	@Override
	public int hashCode() {
		return getIsoCode().hashCode();
	}

	/**
	 * Sets the ISO 3166 country code of this object.
	 *
	 * @param isoCode
	 *            The new ISO 3166 country code.
	 */
	public void setIsoCode(String isoCode) {
		// This bypasses the constructor's validation and upper-casing, so "de" here is not equal
		// to a Region built from "DE".
		this.locale = new Locale("", isoCode);
	}

	/**
	 * Sets the localized Region name for the default locale.
	 *
	 * @param name
	 *            the localized region name.
	 */
	public void setLocalizedName(String name) {
		this.localizedName = name;
	}

	@Override
	public String toString() {
		return "Region [code=" + locale + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeSerializable(locale);
		dest.writeString(localizedName);
	}

	public static final Creator<Region> CREATOR = new Creator<Region>() {

		@Override
		public Region createFromParcel(Parcel source) {
			return new Region(source);
		}

		@Override
		public Region[] newArray(int size) {
			return new Region[size];
		}
	};

	/**
	 * Comparator to sort alphabetically by {@link Region} name.
	 *
	 *
	 */
	public static class RegionNameComparator implements Comparator<Region> {

		@Override
		public int compare(Region lhs, Region rhs) {
			// Throws NullPointerException if either region has no localized name set yet.
			return lhs.getLocalizedName().compareTo(rhs.getLocalizedName());
		}
	}

}
