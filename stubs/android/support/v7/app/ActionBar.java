package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, in shrunk form, handing on to the framework's.
 * Each member's meaning is said beside it; where the shrinker dropped a constant argument, the
 * one that keeps the title and the Up arrow shown is given.
 */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** show */
    public void a() {
        actionBar.show();
    }

    /** setDisplayShowTitleEnabled(true) */
    public void b() {
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /** setDisplayUseLogoEnabled */
    public void c(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setHomeButtonEnabled */
    public void b(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /** setTitle */
    public void a(int resId) {
        actionBar.setTitle(resId);
    }
}
