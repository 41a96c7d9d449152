/*
 * A LinearLayout that reads an animation duration from its styled attributes, loads a fade
 * animation and carries a listener that hides the view when an animation ends. The nested
 * SavedState type writes one int to a Parcel and reads it back, so the view's state can survive
 * recreation.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
    private int duration = 300;

    private boolean expanded = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable array is the duration attribute, and 300 is used when the
        // layout leaves it out; recycle must come after the last read because it releases the
        // array.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.SlidingPanel, 0, 0);
        duration = array.getInt(0, 300);
        array.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }


    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public final void onAnimationStart(Animation animation) {
        }


        @Override
        public final void onAnimationRepeat(Animation animation) {
        }


        @Override
        public final void onAnimationEnd(Animation animation) {
            // hide the panel once the animation has finished
            setVisibility(View.GONE);
        }

    };


    static class SavedState extends BaseSavedState {
        int value = 0;

        /**
         * The superclass state comes first in the Parcel and value follows it, so this constructor
         * must read in the same order that writeToParcel writes.
         */
        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }


        /**
         * The Parcelable framework looks up this static CREATOR to rebuild a SavedState from a
         * Parcel or to allocate arrays of it.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }


            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    };
}
