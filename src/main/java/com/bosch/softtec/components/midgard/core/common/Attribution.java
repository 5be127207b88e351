package com.bosch.softtec.components.midgard.core.common;

import android.os.Parcelable;

/**
 * Marker interface which serves as a container for the data attribution metadata.
 */
public interface Attribution extends Parcelable {
}
