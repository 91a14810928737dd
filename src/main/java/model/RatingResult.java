/*
 * Immutable record of one rating action: the rated item, the user's rating object and the int
 * rating, all final and readable through fields or getters.
 */
package model;

import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.user.UserRating;

/**
 * Holder for a rating result the user did.
 */
public final class RatingResult {
    public final Ratable getRatable() {
        return this.ratable;
    }

    public final UserRating getUserRating() {
        return this.userRating;
    }

    public final int getRating() {
        return this.rating;
    }

    public final Ratable ratable;
    public final UserRating userRating;
    public final int rating;

   /**
    * Stores all three arguments as given, without null or range checks.
    */
   public RatingResult(Ratable ratable, UserRating userRating, int rating) {
      this.ratable = ratable;
      this.userRating = userRating;
      this.rating = rating;
   }
}
