package com.bosch.softtec.components.midgard.core.search.models.results;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.common.Attribution;

/**
 * <p>Photo meta data for a picture associated with a place.</p>
 *
 * @param photoReference reference string to fetch the corresponding picture
 * @param height         the height of the image (not required)
 * @param width          the width of the image (not required)
 * @param attribution    information about specific sources required to be presented as attribution
 *     (not required)
 *
 **/
public final class Photo implements Parcelable {

  /**
   * Required; both constructors reject null, so this is never null after construction.
   */
  private final String photoReference;
  /**
   * Height and width are optional; null means unknown, and it is kept distinct from 0 in the
   * parcel.
   */
  private final Integer height;
  private final Integer width;
  private final Attribution attribution;

  public Photo(String photoReference, Integer height, Integer width, Attribution attribution) {
    Intrinsics.checkNotNullParameter(photoReference, "photoReference");
    this.photoReference = photoReference;
    this.height = height;
    this.width = width;
    this.attribution = attribution;
  }

  // Begin of ...................................................................... override section
  @Override
  public boolean equals(Object object) {
    // An identical reference skips the field checks and returns true.
    if (this != object) {
      if (!(object instanceof Photo)) {
        return false;
      }
      Photo another = (Photo) object;
      // Fields are compared in declaration order; the first mismatch returns false.
      if (!Intrinsics.areEqual(photoReference, another.photoReference)) {
        return false;
      }
      if (!Intrinsics.areEqual(height, another.height)) {
        return false;
      }
      if (!Intrinsics.areEqual(width, another.width)) {
        return false;
      }
      return Intrinsics.areEqual(attribution, another.attribution);
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fields are combined in order as ((ref*31 + height)*31 + width)*31 + attribution, with null
    // counted as 0. Keep this consistent with equals.
    int hash = 0;

    hash += photoReference != null ? photoReference.hashCode() : 0;
    hash *= 31;
    hash += height != null ? height.hashCode() : 0;
    hash *= 31;
    hash += width != null ? width.hashCode() : 0;
    hash *= 31;
    hash += attribution != null ? attribution.hashCode() : 0;

    return hash;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Photo(");
    sb.append("photoReference=" + photoReference + ", ");
    sb.append("height=" + height + ", ");
    sb.append("width=" + width + ", ");
    sb.append("attribution=" + attribution);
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
  public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
    public Photo createFromParcel(Parcel in) {
      return new Photo(in);
    }

    public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };

  /**
   * The field order here must match the Parcel constructor exactly: reference, height flag and
   * value, width flag and value, then attribution.
   */
  public void writeToParcel(final Parcel dest, int flags) {
    Intrinsics.checkNotNullParameter(dest, "parcel");

    dest.writeString(photoReference);

    // A flag int comes before each optional int, so null survives the round trip. For example,
    // height 480 writes 1, 480, while null writes only 0.
    if (height != null) {
      dest.writeInt(1);
      dest.writeInt(height);
    } else {
      dest.writeInt(0);
    }

    if (width != null) {
      dest.writeInt(1);
      dest.writeInt(width);
    } else {
      dest.writeInt(0);
    }

    // The attribution is written with its class name, so any Parcelable Attribution can be read
    // back through readParcelable.
    dest.writeParcelable(attribution, flags);
  }

  private Photo(final Parcel in) {
    Intrinsics.checkNotNullParameter(in, "in");

    photoReference = in.readString();

    // The flag is read first; the value is read only when the flag is non-zero, which mirrors
    // writeToParcel.
    height = in.readInt() != 0 ? in.readInt() : null;
    width = in.readInt() != 0 ? in.readInt() : null;

    attribution = (Attribution) in.readParcelable(Photo.class.getClassLoader());

    // Checked after reading, so a parcel holding a null reference fails here rather than producing
    // an invalid Photo.
    Intrinsics.checkNotNullParameter(photoReference, "photoReference");
  }
  // End of ...................................................... Parcelable encoding section

}
