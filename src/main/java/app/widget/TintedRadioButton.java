package app.widget;

import a8.v0_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.v2ray.ang.R;

import j6.e82;

import n7.n_2;

import app.textappearance.c_2;

public final class TintedRadioButton extends AppCompatRadioButton {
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
                x7.a_2.a(context, attrs, R.attr.radioButtonStyle,
                        de.dynofreevpn.app.R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);
        context = getContext();
        TypedArray radioButtonAttributes =
                n_2.d(
                        context, attrs, v0_2.S, R.attr.radioButtonStyle,
                        de.dynofreevpn.app.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (radioButtonAttributes.hasValue(0)) {
            w0.c_2.a_2.c(
                    this, c_2.a(context, radioButtonAttributes, 0));
        }
        useMaterialThemeColors = radioButtonAttributes.getBoolean(1, false);
        radioButtonAttributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && w0.c_2.a_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        w0.c_2.a_2.c(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int colorControlActivated = e82.e(this, R.attr.colorControlActivated);
            int colorOnSurface = e82.e(this, de.dynofreevpn.app.R.attr.colorOnSurface);
            int colorSurface = e82.e(this, de.dynofreevpn.app.R.attr.colorSurface);
            int[] colors = new int[TINT_STATES.length];
            colors[0] = e82.j(colorSurface, colorControlActivated, 1f);
            colors[1] = e82.j(colorSurface, colorOnSurface, 0.54f);
            colors[2] = e82.j(colorSurface, colorOnSurface, 0.38f);
            colors[3] = e82.j(colorSurface, colorOnSurface, 0.38f);
            materialTintList = new ColorStateList(TINT_STATES, colors);
        }
        return materialTintList;
    }
}
