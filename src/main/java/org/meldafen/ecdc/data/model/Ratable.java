package org.meldafen.ecdc.data.model;

import android.os.Parcelable;

import org.meldafen.ecdc.data.model.user.UserRating;

/**
 * Something the user rates: its id and the rating given to each rated item (by position).
 */
public interface Ratable extends Parcelable {

    int getId();

    UserRating getUserRating(int index);
}
