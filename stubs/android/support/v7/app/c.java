package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the support library's AlertDialog, in shrunk form: the framework's AlertDialog. */
public class c extends AlertDialog {
    protected c(Context context) {
        super(context);
    }

    /** Its Builder, in shrunk form; each member's meaning is said beside it. */
    public static class a {
        private final c dialog;

        public a(Context context) {
            dialog = new c(context);
        }

        /** setMessage */
        public a b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** setPositiveButton, whose label the shrinker dropped: OK */
        public a a(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
            return this;
        }

        /** setNegativeButton, whose label the shrinker dropped: Cancel */
        public a b(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
            return this;
        }

        /** setCancelable(true), whose argument the shrinker dropped */
        public a a() {
            dialog.setCancelable(true);
            return this;
        }

        /** setView */
        public a a(View view) {
            dialog.setView(view);
            return this;
        }

        /** setOnCancelListener */
        public a a(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        /** create */
        public c b() {
            return dialog;
        }
    }
}
