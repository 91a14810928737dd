/*
 * Pairs a Creche with its Location in one object whose public fields are not final, so callers can
 * reassign either after construction.
 */
package model;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.creche.Creche;

public final class CrecheLocation {
    @org.jetbrains.annotations.NotNull()
    public Creche creche;
    @org.jetbrains.annotations.NotNull()
    public Location location;
    
    /**
     * Both arguments are annotated non-null, and the constructor stores them as given without
     * checking them.
     */
    public CrecheLocation(@org.jetbrains.annotations.NotNull()
    Creche creche, @org.jetbrains.annotations.NotNull()
    Location location) {
        this.creche = creche;
        this.location = location;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Creche getCreche() {
        return creche;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Location getLocation() {
        return location;
    }
}
