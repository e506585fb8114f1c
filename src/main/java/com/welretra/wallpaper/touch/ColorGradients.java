/*
 * Paints a view group's background with a two-color, top-to-bottom gradient taken from a fixed
 * table of 22 color-resource pairs. applyGradientForIndex maps a position to one pair and hands it
 * to applyGradient. applyGradient resolves both resource ids through AppContext.getColor and
 * installs a newly built GradientDrawable as the background.
 */
package com.welretra.wallpaper.touch;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.util.AppContext;

public class ColorGradients {

    /**
     * Positions 0 to 21 each pick the pair whose resource names share a letter, so position 3 uses
     * d_color_1 over d_color_2. Any other position, including negatives or 22 and above, matches
     * no case and leaves the current background unchanged.
     */
    public static int applyGradientForIndex(ViewGroup viewGroup, int position) {
        switch (position) {
            case 0:
                applyGradient(viewGroup, R.color.a_color_1, R.color.a_color_2);
                break;
            case 1:
                applyGradient(viewGroup, R.color.b_color_1, R.color.b_color_2);
                break;
            case 2:
                applyGradient(viewGroup, R.color.c_color_1, R.color.c_color_2);
                break;
            case 3:
                applyGradient(viewGroup, R.color.d_color_1, R.color.d_color_2);
                break;
            case 4:
                applyGradient(viewGroup, R.color.e_color_1, R.color.e_color_2);
                break;
            case 5:
                applyGradient(viewGroup, R.color.f_color_1, R.color.f_color_2);
                break;
            case 6:
                applyGradient(viewGroup, R.color.g_color_1, R.color.g_color_2);
                break;
            case 7:
                applyGradient(viewGroup, R.color.h_color_1, R.color.h_color_2);
                break;
            case 8:
                applyGradient(viewGroup, R.color.i_color_1, R.color.i_color_2);
                break;
            case 9:
                applyGradient(viewGroup, R.color.j_color_1, R.color.j_color_2);
                break;
            case 10:
                applyGradient(viewGroup, R.color.k_color_1, R.color.k_color_2);
                break;
            case 11:
                applyGradient(viewGroup, R.color.l_color_1, R.color.l_color_2);
                break;
            case 12:
                applyGradient(viewGroup, R.color.m_color_1, R.color.m_color_2);
                break;
            case 13:
                applyGradient(viewGroup, R.color.n_color_1, R.color.n_color_2);
                break;
            case 14:
                applyGradient(viewGroup, R.color.o_color_1, R.color.o_color_2);
                break;
            case 15:
                applyGradient(viewGroup, R.color.p_color_1, R.color.p_color_2);
                break;
            case 16:
                applyGradient(viewGroup, R.color.q_color_1, R.color.q_color_2);
                break;
            case 17:
                applyGradient(viewGroup, R.color.r_color_1, R.color.r_color_2);
                break;
            case 18:
                applyGradient(viewGroup, R.color.s_color_1, R.color.s_color_2);
                break;
            case 19:
                applyGradient(viewGroup, R.color.t_color_1, R.color.t_color_2);
                break;
            case 20:
                applyGradient(viewGroup, R.color.u_color_1, R.color.u_color_2);
                break;
            case 21:
                applyGradient(viewGroup, R.color.v_color_1, R.color.v_color_2);
                break;

        }
        // The result is 0 for every position, whether or not a gradient was applied, so callers
        // cannot use it to detect an out-of-range index.
        return 0;
    }

    /**
     * start is drawn at the top and end at the bottom. Both are color resource ids passed to
     * AppContext.getColor, not color values.
     */
    public static void applyGradient(ViewGroup layout, int start, int end) {
        // A new drawable is built on each call, so two layouts never share one gradient object.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{AppContext.getColor(start), AppContext.getColor(end)});
        // A zero radius keeps the corners square, so the gradient fills the whole rectangle of the
        // layout.
        gd.setCornerRadius(0f);
        // This replaces whatever background the layout had before.
        layout.setBackgroundDrawable(gd);
    }
}
