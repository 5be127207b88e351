/*
 * Value object pairing a required HTML description of a source with an optional Android layout
 * resource id, usable wherever an Attribution is expected. Both fields are fixed at construction
 * and feed equals, hashCode and toString alike, so two instances with the same HTML and resource
 * id compare equal. It crosses process boundaries as a Parcelable, and writeToParcel and the
 * private Parcel constructor must write and read the same sequence of values.
 */
package com.bosch.softtec.components.midgard.core.search.models.results;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.common.Attribution;

/**
 * <p>
 * Attribution information for a specific source.
 * </p>
 *
 * @param attributionHtml    HTML that describes the source
 * @param attributionViewRes Android layout resource for presenting the attribution information
 *                           to the user (not required)
 */
public final class SearchResultAttribution implements Parcelable, Attribution {

  private final String attributionHtml;
  /**
   * Nullable. A null value means no layout is supplied, and the parcel encodes it with a presence
   * flag.
   */
  private final Integer attributionViewRes;

  public SearchResultAttribution(
      String attributionHtml,
      Integer attributionViewRes
  ) {
    // Rejects null HTML by throwing before any field is set, so every instance built here holds
    // non-null HTML.
    Intrinsics.checkNotNullParameter(attributionHtml, "attributionHtml");
    this.attributionHtml = attributionHtml;
    this.attributionViewRes = attributionViewRes;
  }

  public String getAttributionHtml() {
    return attributionHtml;
  }

  public Integer getAttributionViewRes() {
    return attributionViewRes;
  }

  // Begin of ...................................................................... override section
  @Override
  public boolean equals(Object object) {
    if (this != object) {
      if (!(object instanceof SearchResultAttribution)) {
        return false;
      }

      SearchResultAttribution another = (SearchResultAttribution) object;

      if (!Intrinsics.areEqual(getAttributionHtml(), another.getAttributionHtml())) {
        return false;
      }
      if (!Intrinsics.areEqual(getAttributionViewRes(), another.getAttributionViewRes())) {
        return false;
      }

    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 0;

    // Combines the two fields as html*31 + viewRes, using 0 for a null part. For HTML "a" (hash
    // 97) and resource id 5 the result is 97*31+5 = 3012.
    hash += getAttributionHtml() != null ? getAttributionHtml().hashCode() : 0;
    hash *= 31;
    hash += getAttributionViewRes() != null ? getAttributionViewRes().hashCode() :
        0;

    return hash;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SearchResultAttribution(");
    sb.append("attributionHtml=" + getAttributionHtml() + ", ");
    sb.append("attributionViewRes=" + getAttributionViewRes());
    sb.append(')');

    return sb.toString();
  }
  // End of ........................................................................ override section

  // Begin of .................................................................... implement section
  public int describeContents() {
    return 0;
  }
  // End of .................................................................... implement section

  // Begin of .......................................................... Parcelable encoding section
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public SearchResultAttribution createFromParcel(Parcel in) {
      return new SearchResultAttribution(in);
    }

    public SearchResultAttribution[] newArray(int size) {
      return new SearchResultAttribution[size];
    }
  };

  public void writeToParcel(final Parcel dest, int flags) {
    Intrinsics.checkNotNullParameter(dest, "parcel");

    dest.writeString(attributionHtml);

    // Writes a 1 or 0 presence flag before the optional int, because a plain int slot cannot carry
    // null. The reader depends on this exact order.
    dest.writeInt(attributionViewRes != null ? 1 : 0);
    if (attributionViewRes != null) {
      dest.writeInt(attributionViewRes);
    }

  }

  private SearchResultAttribution(final Parcel in) {
    Intrinsics.checkNotNullParameter(in, "in");

    attributionHtml = in.readString();

    // Reads the flag first and the value only after it, so a 0 flag yields null without consuming
    // another int.
    attributionViewRes = in.readInt() != 0 ? in.readInt() : null;

    // Checks again after reading, because this constructor does not go through the public one. A
    // parcel holding a null string fails here.
    Intrinsics.checkNotNullParameter(attributionHtml, "attributionHtml");
  }
  // End of ...................................................... Parcelable encoding section

}
