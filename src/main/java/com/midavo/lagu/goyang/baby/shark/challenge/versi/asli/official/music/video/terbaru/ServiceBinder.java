/*
 * Carries a service object through onBind to the clients that bind to it.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Binder;

import java.lang.ref.WeakReference;

/** The binder a service hands its bound clients: it leads back to the service itself. */
public class ServiceBinder<T> extends Binder {
    /**
     * Weak, so a held binder does not keep the service alive; get() returns null once the service
     * is collected.
     */
    public final WeakReference<T> reference;

    public ServiceBinder(T service) {
        reference = new WeakReference<>(service);
    }
}
