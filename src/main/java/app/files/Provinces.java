/*
 * Fixed table of the nine South African provinces. Each entry holds a code, a name string, a map
 * animation resource and a number. All of them sit in a read-only list whose order defines the
 * indices used by indexOfCode and buildOptions.
 */
package app.files;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.meldafen.ecdc.data.model.Province;

import app.resources2.RAnim;
import app.resources2.StringResources;

import list.ListItem;

public abstract class Provinces {

	public static final Province easternCape = new Province("ZA-EC", StringResources.province_label_easterncape, RAnim.Map_EC, 10);
	public static final Province freeState = new Province("ZA-FS", StringResources.province_label_free_state, RAnim.Map_FS, 20);
	public static final Province gauteng = new Province("ZA-GT", StringResources.province_label_gautent, RAnim.Map_GT, 30);
	public static final Province kwazuluNatal = new Province("ZA-NL", StringResources.province_label_kwazulu, RAnim.Map_NL, 40);
	public static final Province limpopo = new Province("ZA-LP", StringResources.province_label_limpopo, RAnim.Map_LP, 50);
	public static final Province mpumalanga = new Province("ZA-MP", StringResources.province_label_mpumalanga, RAnim.Map_MP, 60);
	public static final Province northWest = new Province("ZA-NW", StringResources.province_label_north_west, RAnim.Map_NW, 70);
	public static final Province northernCape = new Province("ZA-NC", StringResources.province_label_northern_cape, RAnim.Map_NC, 80);
	public static final Province westernCape = new Province("ZA-WC", StringResources.province_label_western_cape, RAnim.Map_WC, 90);

	/**
	 * Unmodifiable, so its order fixes the indices returned by indexOfCode and used as ListItem
	 * ids.
	 */
	public static final List<Province> all = Collections.unmodifiableList(Arrays.asList(easternCape, freeState, gauteng, kwazuluNatal, limpopo, mpumalanga, northWest, northernCape, westernCape));

	/**
	 * Exact, case-sensitive match on the code; a null or unknown code gives null.
	 */
	public static Province findByCode(String code) {
		if (code == null) return null;
		for (Province province : all) {
			if (province.getCode().equals(code)) return province;
		}
		return null;
	}

	/**
	 * Returns the list position of the matching province, e.g. "ZA-GT" gives 2; a null or unknown
	 * code gives -1.
	 */
	public static int indexOfCode(String code) {
		if (code != null) {
			for (Province province : all) {
				if (code.equals(province.getCode())) {
					return all.indexOf(province);
				}
			}
		}
		return -1;
	}

	/**
	 * One option per province in list order, with ids 0 to 8 and labels resolved through the given
	 * context.
	 */
	public static List<ListItem> buildOptions(Context c) {
		List<ListItem> options = new ArrayList<>();
		for (Province province : all) {
			options.add(new ListItem(all.indexOf(province), c.getString(province.getNameResId())));
		}
		return options;
	}

}
