/*
 * Holds parallel lists of labels, ids and weights, where the same index links an id to its label
 * and weight.
 */
package app.files;

import java.util.List;

public class IdLabelMap {

	public List<String> labels;

	public List<Integer> ids;
	public int[] weights;

	public IdLabelMap(List<String> labels, List<Integer> ids, int[] weights) {
		this.labels = labels;
		this.ids = ids;
		this.weights = weights;
	}

	/**
	 * Ids not found get weight 1.
	 */
	public int getWeight(int id) {
		int index = ids.indexOf(id);
		if (index >= 0) {
			return weights[index];
		}
		return 1;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public String getLabel(int id) {
		return labels.get(ids.indexOf(id));
	}

	public List<String> getLabels() {
		return labels;
	}
}
