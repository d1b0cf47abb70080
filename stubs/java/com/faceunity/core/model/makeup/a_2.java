// Stand-in for the FaceUnity SDK: its makeup model. Each setter keeps its value under the SDK's
// parameter name (see c_2); the public fields hold what the app writes beside those parameters.
package com.faceunity.core.model.makeup;

import bundle.BeautyDataPath;
import bundle.ColorValue;
import kotlin.Lazy;
import kotlin.LazyKt;

public class a_2 extends com.faceunity.core.model.c_2 {
    /** Render state of this model: m is set when its bundle changed since the last one. */
    public static class State {
        public boolean m;
    }

    public final Lazy<State> g = LazyKt.lazyOf(new State());
    /** The combination bundle, filter level and filter scale. */
    public BeautyDataPath h;
    public double j;
    public double l = 1.0;
    public int x;
    public int F;
    public ColorValue Q;
    public ColorValue R;
    public ColorValue S;
    public int g0, h0, i0, j0, k0, l0, m0, n0, o0;
    /** Texture bundles: lip, brow, eye 1-4, pupil, lash, liner, blusher 1-2, foundation, highlight, shadow. */
    public BeautyDataPath w, T, U, V, W, X, Y, Z, a0, b0, c0, d0, e0, f0;

    public a_2(BeautyDataPath bundle) {
        super(bundle);
    }

    public void A(ColorValue color) {
        f("makeup_lip_color", color.toArray());
    }

    public void C(ColorValue color) {
        f("makeup_lip_color_v2", color.toArray());
    }

    public void B(ColorValue color) {
        f("makeup_lip_color2", color.toArray());
    }

    public void j(ColorValue color) {
        f("makeup_blusher_color", color.toArray());
    }

    public void k(ColorValue color) {
        f("makeup_blusher_color2", color.toArray());
    }

    public void t(ColorValue color) {
        f("makeup_eyeLiner_color", color.toArray());
    }

    public void u(ColorValue color) {
        f("makeup_eye_color", color.toArray());
    }

    public void o(ColorValue color) {
        f("makeup_eyeBrow_color", color.toArray());
    }

    public void G(ColorValue color) {
        f("makeup_pupil_color", color.toArray());
    }

    public void q(ColorValue color) {
        f("makeup_eyelash_color", color.toArray());
    }

    public void w(ColorValue color) {
        f("makeup_foundation_color", color.toArray());
    }

    public void z(ColorValue color) {
        f("makeup_highlight_color", color.toArray());
    }

    public void I(ColorValue color) {
        f("makeup_shadow_color", color.toArray());
    }

    public void h(double intensity) {
        f("makeup_intensity", intensity);
    }

    public void F(double intensity) {
        f("makeup_intensity_lip", intensity);
    }

    public void E(double intensity) {
        f("makeup_lip_highlight_strength", intensity);
    }

    public void l(double intensity) {
        f("makeup_intensity_blusher", intensity);
    }

    public void s(double intensity) {
        f("makeup_intensity_eyeLiner", intensity);
    }

    public void v(double intensity) {
        f("makeup_intensity_eye", intensity);
    }

    public void p(double intensity) {
        f("makeup_intensity_eyeBrow", intensity);
    }

    public void H(double intensity) {
        f("makeup_intensity_pupil", intensity);
    }

    public void r(double intensity) {
        f("makeup_intensity_eyelash", intensity);
    }

    public void x(double intensity) {
        f("makeup_intensity_foundation", intensity);
    }

    public void y(double intensity) {
        f("makeup_intensity_highlight", intensity);
    }

    public void J(double intensity) {
        f("makeup_intensity_shadow", intensity);
    }

    public void n(boolean enable) {
        f("is_two_color", enable ? 1.0 : 0.0);
    }

    public void D(boolean enable) {
        f("makeup_lip_highlight_enable", enable ? 1.0 : 0.0);
    }

    public void m(boolean enable) {
        f("brow_warp", enable ? 1.0 : 0.0);
    }

    public void g(boolean enable) {
        f("machine_level", enable ? 1.0 : 0.0);
    }
}
