/*
 * Opens the store page named by the Market132111_sublink string resource in the store the build
 * targets, through BrowserUtils. Amazon gets an amzn link with a web fallback built from the
 * extracted package. An alternate store uses one URL for both. Otherwise a market link with a Play
 * web fallback is used.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market132111 {
	public void runIntent(Context context) {
		Context mContext = context.getApplicationContext();
		Resources res = mContext.getResources();
		String fullMarketLink = res.getString(R.string.Market132111_sublink);
		if (BrowserUtils.isAmazonStore()) {// For the Amazon app store we need to get the package name out for the webURL
			
			String amazonPackage = BrowserUtils.getAmazonPackage(fullMarketLink);
			// An empty package means no Amazon link could be built, so a toast is shown instead.
			if (amazonPackage.length() > 0) {		
				String uriString = "amzn://apps/"+amazonPackage;
				String webLink = "http://www.amazon.com/gp/mas/dl/"+amazonPackage;		
				BrowserUtils.openMarketLink(context, uriString, webLink);
				
			} else {
			
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
				
			}

		}else if (BrowserUtils.isAlternateStore()){
	   	    	String url = BrowserUtils.getAlternateStoreUrl(context, fullMarketLink);

	   	    	// A null or empty URL opens nothing and shows no message.
	   	    	if(url != null && !url.equals("")){
	   	    	
					BrowserUtils.openMarketLink(context, url, url);
			
	   	    	}
		} else {
			String fullMarketURI = "market://"+fullMarketLink;
			String fullMarketWEB = "";
			if (fullMarketLink.startsWith("details?") || fullMarketLink.startsWith("developer?")) {
				fullMarketWEB = "http://play.google.com/store/apps/"+fullMarketLink;
			} else {
				fullMarketWEB = "http://play.google.com/store/"+fullMarketLink;
			}
			BrowserUtils.openMarketLink(context, fullMarketURI, fullMarketWEB);		
		}
	}
}
