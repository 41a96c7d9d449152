/*
 * An ImageView that colors its drawable with a ColorStateList, applied as a color filter in the
 * current tintMode. The tint comes from a layout attribute at construction or from setTint later.
 * drawableStateChanged reapplies it, so a stateful list follows states such as pressed or focused.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tint;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;


    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs, defStyle);
    }


    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0);
    }


    private final void applyTint() {
        if (tint != null) {
            // getColorForState picks the color for the current drawable state and falls back to 0
            // when the list has no matching entry.
            setColorFilter(tint.getColorForState(getDrawableState(), 0), tintMode);
        }
    }


    private final void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // A NotFoundException from any lookup is swallowed, so tint stays null and the view draws
        // without a filter instead of failing construction.
        try {
            if (context != null) {
                TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attrs, StyleableResources.Styleable.TintableImageView, defStyle, 0);
                final int tintResId = array.getResourceId(0, 0);
                // A resource reference is resolved through AppCompatResources; otherwise the
                // attribute is read as an inline color value.
                if (tintResId != 0) {
                    tint = AppCompatResources.getColorStateList(context, tintResId);
                }
                else {
                    tint = array.getColorStateList(0);
                }
                array.recycle();

                applyTint();
            }
        }
        catch (Resources.NotFoundException nfe) {
        }
    }


    public final void setTint(ColorStateList tint, PorterDuff.Mode mode) {
        this.tint = tint;
        this.tintMode = mode;

        // A null tint clears any filter, including one that applyTint set earlier.
        if (tint != null) {
            super.setColorFilter(tint.getColorForState(getDrawableState(), 0), mode);
            invalidate();
        }
        else {
            super.clearColorFilter();
        }
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }
}
