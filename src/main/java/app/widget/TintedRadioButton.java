/*
 * Radio button that applies Material theming and tint. The constructor wraps the context in the
 * Material theme overlay, then reads a tint list and a use-theme-colours flag from the
 * MaterialRadioButton attributes, applying the tint when one is given. If the flag is set and no
 * tint exists once the view is attached, it builds a tint from theme colours. That tint is built
 * once, cached, and maps each enabled and checked combination to a layered colour.
 */
package app.widget;

import com.google.android.material.resources.MaterialResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.v2ray.ang.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import androidx.core.widget.CompoundButtonCompat;

public final class TintedRadioButton extends AppCompatRadioButton {
    /**
     * Each row lines up with the same index in the colors array built below; ColorStateList uses
     * the first row that matches, and a negative id means that state must be absent.
     */
    public static final int[][] TINT_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public TintedRadioButton(Context context, AttributeSet attrs) {
        super(
                com.google.android.material.theme.overlay.MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                        de.dynofreevpn.app.R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);
        // Re-read because super received the overlay-wrapped context, and the attributes must come
        // from that theme.
        context = getContext();
        TypedArray radioButtonAttributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle,
                        de.dynofreevpn.app.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds the tint list and index 1 the flag; an explicit tint wins over theme
        // colours, because onAttachedToWindow applies them only when the tint is still null.
        if (radioButtonAttributes.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(
                    this, MaterialResources.getColorStateList(context, radioButtonAttributes, 0));
        }
        useMaterialThemeColors = radioButtonAttributes.getBoolean(1, false);
        // Returns the TypedArray to its pool, so it must not be read after this.
        radioButtonAttributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach and only when no tint list exists, so a tint set in XML or code is
        // kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false removes the tint altogether rather than restoring an earlier one.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so a theme change after the first call is not picked up.
        if (materialTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, de.dynofreevpn.app.R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, de.dynofreevpn.app.R.attr.colorSurface);
            int[] colors = new int[TINT_STATES.length];
            // Enabled and checked uses the activated colour at full strength; enabled and
            // unchecked layers onSurface at 54% over surface; both disabled states use 38%, e.g.
            // black onSurface over a white surface at 0.38 gives a light grey.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            materialTintList = new ColorStateList(TINT_STATES, colors);
        }
        return materialTintList;
    }
}
