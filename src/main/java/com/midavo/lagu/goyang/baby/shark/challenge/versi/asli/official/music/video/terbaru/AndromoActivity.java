/*
 * Gives every screen a shared lifecycle. onCreate has the subclass set its layout, then either
 * hides the action bar or turns on Up. onPostCreate reads two theme colours and hands them to
 * onToolbarSwatchReady. The Up target comes from getParentIntent, which is gated by
 * isParentReachable and walks getParentClassNamesArray. onOptionsItemSelected opens the
 * preferences screen for its item, and for Home it starts the parent and finishes this screen.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/** The base of the app's screens: the layout hook, the toolbar's title and colours, and Up. */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class FeatureChecker {
        /** "material", the one feature the screens ask about, is the design of Android 5 and later. */
        public boolean isEnabled(Context context, String feature) {
            // LOLLIPOP is API 21, so on API 20 and lower this is false even for "material"; any
            // other name is always false.
            return "material".equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** The class names of the screens that Up may go to; the first that is not this one is taken. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets the screen's layout; onCreate calls it. */
    protected abstract void setContentView();

    /** Called once the screen is built, with the toolbar's colour and its title's colour. */
    protected void onToolbarSwatchReady(int toolbarColor, int toolbarTitleColor) {
    }

    public void setToolbarTitle(int stringResId) {
        setTitle(stringResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        // Up is turned on only when getParentIntent finds a target; with no action bar neither
        // branch runs.
        if (actionBar != null && !isToolbarEnabled()) {
            actionBar.hide();
        } else if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(getParentIntent() != null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attributes in ascending order: textColorPrimaryInverse, colorPrimary.
        TypedArray colors = obtainStyledAttributes(new int[]{android.R.attr.textColorPrimaryInverse, android.R.attr.colorPrimary});
        // Index 1 (colorPrimary) becomes the toolbar colour and index 0 the title colour; -1 is
        // used when the theme lacks the attribute.
        onToolbarSwatchReady(colors.getColor(1, -1), colors.getColor(0, -1));
        colors.recycle();
    }

    private Intent getParentIntent() {
        if (isParentReachable()) {
            // Takes the first name that differs from this screen's class, so a list led by this
            // screen falls through to its next entry; an empty list, or one naming only this
            // screen, gives null and no Up.
            for (String name : getParentClassNamesArray()) {
                if (!name.equals(getClass().getName())) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing parent forward and finishes the
                    // screens stacked above it.
                    return new Intent().setClassName(this, name).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        }
        return null;
    }

    /**
     * Ends a screen's options menu; with showPreferences it has the item that opens the
     * preferences screen.
     */
    public boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu, boolean showPreferences) {
        if (showPreferences) {
            inflater.inflate(R.menu.preferences_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.preferences) {
            startActivity(new Intent(this, PodcastPreferences.class));
            return true;
        }
        Intent parent = item.getItemId() == android.R.id.home ? getParentIntent() : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(parent);
        finish();
        return true;
    }
}
