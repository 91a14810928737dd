package org.meldafen.ecdc.data.model.creche;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A creche (day care) the user attends or works at. provider is a {@link ContentProviderType} id.
 */
public class Creche extends RealmObject {

    public static final String TABLE_NAME = "Creche";

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("provider")
    private int provider;

    public Creche() {
    }

    public Creche(int id, String name, int provider) {
        this.id = id;
        this.name = name;
        this.provider = provider;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvider() {
        return provider;
    }
}
