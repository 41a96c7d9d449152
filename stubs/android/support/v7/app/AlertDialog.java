package android.support.v7.app;

import android.content.Context;

/** Stand-in for the support library's AlertDialog under its readable name: its shrunk name is c. */
public class AlertDialog extends c {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends c.a {
        public Builder(Context context) {
            super(context);
        }
    }
}
