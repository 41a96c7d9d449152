/*
 * Fetches a URL string from resources and opens it in a browser through BrowserUtils, doing
 * nothing for a null or empty value.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;

public class Youtube155760 {

	public void runIntent(Context context) {
		String url = context.getApplicationContext().getResources()
				.getString(R.string.Youtube155760_url);
		if (url != null && !url.equals("")) {
			BrowserUtils.openUrl(context, url);
		}
	}
}
