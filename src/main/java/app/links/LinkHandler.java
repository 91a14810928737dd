package app.links;

import android.content.Context;

import links.LinkOpener;

public final class LinkHandler {

	private LinkHandler() {
	}

	/**
	 * Opens the link; returns 1 when an app took it, 0 otherwise.
	 */
	public static int handle(Context context, String link) {
		return LinkOpener.open(context, link) ? 1 : 0;
	}
}
