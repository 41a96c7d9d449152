/*
 * Static helpers that hand links to other apps through ACTION_VIEW intents. They handle three
 * kinds of link: plain links, intent: links parsed into the intent they describe, and store links
 * that fall back to a web link. The static store field records which store the build targets. The
 * package helpers pull the package id out of a details?id= link so that the alternate store's page
 * can be built from a string resource.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public class BrowserUtils {

    public enum Store { GOOGLE_PLAY, AMAZON, ALTERNATE }

    /** The app store this build is for: its store links open there. */
    public static Store store = Store.GOOGLE_PLAY;

    /** Opens the url in the app that views it, a browser for web pages. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application or a service,
        // start the activity. Without the flag, such a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app takes the link, and openMarketLink relies
        // on that to try its fallback.
        context.startActivity(intent);
    }

    /** An intent: link, which names the app and the intent that opens it rather than a page. */
    public static boolean isSpecialUrl(String url) {
        return url.startsWith("intent:");
    }

    /** Starts the intent that the special link names; false when it names none that an app takes. */
    public static boolean handleSpecialUrl(Context context, String url) {
        try {
            // URI_INTENT_SCHEME reads the whole intent: form back into an Intent, not just a data
            // uri.
            context.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the store app's link, or the web link when no app takes it. */
    public static void openMarketLink(Context context, String primaryUri, String webFallbackUrl) {
        try {
            openUrl(context, primaryUri);
        } catch (ActivityNotFoundException e) {
            // The fallback call is not guarded, so if no app opens the web link either, the
            // exception reaches the caller.
            openUrl(context, webFallbackUrl);
        }
    }

    public static boolean isAmazonStore() {
        return store == Store.AMAZON;
    }

    public static boolean isAlternateStore() {
        return store == Store.ALTERNATE;
    }

    /** The package that a details?id=<package> link names, or "" for any other link. */
    public static String getAmazonPackage(String marketLink) {
        // For "details?id=com.example.app" the id parameter is com.example.app. A link that starts
        // any other way, or has no id, gives null here and so "".
        String id = marketLink.startsWith("details?") ? Uri.parse(marketLink).getQueryParameter("id") : null;
        return id == null ? "" : id;
    }

    /** The alternate store's page of the app that the link names, or null when it names none. */
    public static String getAlternateStoreUrl(Context context, String marketLink) {
        String id = getAmazonPackage(marketLink);
        // An empty id means the link named no package, so there is no page to build; otherwise the
        // id fills the resource's format argument.
        return id.length() == 0 ? null : context.getString(R.string.alternate_store_url, id);
    }
}
