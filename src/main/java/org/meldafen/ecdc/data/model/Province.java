package org.meldafen.ecdc.data.model;

// A province with its display name and theme colours
public class Province {

	// Province code, used for equality
	String code;

	// The id of the displayed name (it is a resId id since names are localised)
	int nameResId;

	// Theme colour id
	int colorThemeId;
	// Theme colour code used when the province is clicked
	int colorClickCode;

	public Province(String code, int nameResId, int colorThemeId, int colorClickCode) {
		this.code = code;
		this.nameResId = nameResId;
		this.colorThemeId = colorThemeId;
		this.colorClickCode = colorClickCode;
	}

	/**
	 * Only code decides equality and hash. Provinces with the same code but different names or
	 * colours are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Province province = (Province) o;

		// Two provinces with null codes are equal.
		return code != null ? code.equals(province.code) : province.code == null;

	}

	@Override
	public int hashCode() {
		return code != null ? code.hashCode() : 0;
	}

	public String getCode() {
		return code;
	}

	public int getColorClickCode() {
		return colorClickCode;
	}

	public int getColorThemeId() {
		return colorThemeId;
	}

	public int getNameResId() {
		return nameResId;
	}
}
