package org.meldafen.ecdc.data.model;

import android.text.TextUtils;

import io.realm.RealmObject;

import java.util.Objects;
import java.util.UUID;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;

import com.google.gson.annotations.SerializedName;

/**
 * Model that represents a location
 */
public class Location extends RealmObject {

	/**
	 * Default country code
	 */
	public static final String DEFAULT_COUNTRY_CODE = "ZA";

	/**
	 * Table name
	 */
	public static final String TABLE_NAME = "Location";

	/**
	 * Field names
	 */
	public static final String FIELD_ID = "id";
	public static final String FIELD_COUNTRY_CODE = "countryCode";
	public static final String FIELD_COUNTRY_NAME = "countryName";
	public static final String FIELD_PROVINCE_CODE = "provinceCode";
	public static final String FIELD_PROVINCE_NAME = "provinceName";

	/**
	 * The id is random and local only. It is marked ExcludeServer, so it is not sent to the
	 * server.
	 */
	@ExcludeServer
	private int  id;

	@SerializedName("countrycode")
	private String countryCode;
	@SerializedName("country")
	private String countryName;
	@SerializedName("regioncode")
	private String provinceCode;
	@SerializedName("region")
	private String provinceName;
	@SerializedName("city")
	private String areaName;
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;


	/**
	 * Excluded from server sync, defaults to false.
	 */
	@ExcludeServer
	private boolean isDirty;

	//Realm needs this
	public Location() {
		// Random id derived from a UUID
		this.id = UUID.randomUUID().hashCode();
		// Every new location starts with country ZA and not dirty.
		this.countryCode = DEFAULT_COUNTRY_CODE;
		this.isDirty = false;
	}

	/**
	 * @param provinceCode          the sa province code
	 * @param cityName             the city that the user is currently in if live in sa
	 * @param lat                   the location latitude
	 * @param lon                   the location longitude
	 */
	public Location(String provinceCode, String cityName, double lat, double lon) {
		// this() runs first, so the id and default country are set. The fields below are assigned
		// directly, bypassing the setters, so a new location is not dirty.
		this();
		this.provinceCode = provinceCode;
		this.areaName = cityName;
		this.latitude = lat;
		this.longitude = lon;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public int getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * Checks if this location has lat lng set,
	 * will be false if 0,0
	 * true if we have any other values in lat and lon.
	 * @return true if lat and lng are not 0,0
	 */
	public boolean hasCoordinates() {
		// Exactly 0,0 counts as unset, so a real point at 0,0 reads as having no coordinates.
		return latitude != 0 || longitude != 0;
	}


	/**
	 * Checks if this location is completely filled in.
	 * @return true if both coordinates, the province code and the area name are set.
	 */
	public boolean isComplete() {
		// Stricter than hasCoordinates: each coordinate must be non-zero. For example, latitude 0
		// with longitude 28 has coordinates but is not complete.
		return latitude != 0.0
				&& longitude != 0.0
				&& !TextUtils.isEmpty(getProvinceCode())
				&& !TextUtils.isEmpty(getAreaName());
	}

	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Checks for province code, province name and area not to be null or empty.
	 * @return true if province code, province name and area name have been set.
	 */
	public boolean isLocationSaved() {
		// Unlike isComplete, this also needs the province name and ignores coordinates.
		return provinceCode != null && !TextUtils.isEmpty(provinceCode)
				&& provinceName != null && !TextUtils.isEmpty(provinceName)
				&& areaName != null && !TextUtils.isEmpty(areaName);
	}

	public void setAreaName(String areaName) {
		// Only a real change marks the location dirty. TextUtils.equals treats two nulls as equal,
		// so setting the same value leaves the flag alone.
		if(!TextUtils.equals(this.areaName, areaName)) {
			setDirty(true);
		}
		this.areaName = areaName;
	}

	/**
	 * Country code and name setters never mark the location dirty.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setDirty(boolean dirty) {
		isDirty = dirty;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		// A NaN latitude never equals itself, so setting NaN always marks the location dirty.
		if(this.latitude != latitude) {
			setDirty(true);
		}
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		if(this.longitude != longitude) {
			setDirty(true);
		}
		this.longitude = longitude;
	}

	public void setProvinceCode(String provinceCode) {
		if(!TextUtils.equals(this.provinceCode, provinceCode)) {
			setDirty(true);
		}
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		if(!TextUtils.equals(this.provinceName, provinceName)) {
			setDirty(true);
		}
		this.provinceName = provinceName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if (o == null || getClass() != o.getClass()) return false;

		Location location = (Location) o;

		// Compares id, coordinates, dirty flag, country code, province code and area, but not
		// country or province name. Double.compare treats 0.0 and -0.0 as different and NaN as
		// equal to itself.
		if (id != location.id) return false;
		if (Double.compare(location.latitude, latitude) != 0) return false;
		if (Double.compare(location.longitude, longitude) != 0) return false;
		if (isDirty != location.isDirty) return false;
		if (!Objects.equals(countryCode, location.countryCode))
			return false;
		if (!Objects.equals(provinceCode, location.provinceCode))
			return false;
		return Objects.equals(areaName, location.areaName);

	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		// Uses the same fields as equals, so equal locations hash alike.
		result = id;
		result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
		result = 31 * result + (provinceCode != null ? provinceCode.hashCode() : 0);
		result = 31 * result + (areaName != null ? areaName.hashCode() : 0);
		temp = Double.doubleToLongBits(latitude);
		// XOR of the high and low halves folds each 64-bit double into 32 bits.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(longitude);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (isDirty ? 1 : 0);
		return result;
	}
}
