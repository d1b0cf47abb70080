// Stand-in for the FaceUnity SDK: its render kit, one per process. It keeps the beauty model, the
// makeup or item list, the music filter and the props it is given and answers them back; a frame
// passes through it unchanged.
package com.faceunity.core.faceunity;

import beauty.faceunity.BeautyParams;
import entity.OutputTexture;
import entity.RenderInput;
import java.util.ArrayList;

public class i_2 {
    /** The props on the render kit, in the order they were added. */
    public static class Props {
        public final ArrayList<Object> items = new ArrayList<>();

        public void a(Object prop) {
            items.add(prop);
        }

        public void b() {
            items.clear();
        }
    }

    /** What a render gives back: the output texture. */
    public static class Output {
        public final OutputTexture x;

        public Output(OutputTexture x) {
            this.x = x;
        }
    }

    public static final class h_2 {
        private static i_2 instance;

        public static synchronized i_2 b() {
            if (instance == null) {
                instance = new i_2();
            }
            return instance;
        }
    }

    /** The beauty model, the makeup (or the item it registered with a), the music filter. */
    public BeautyParams b;
    public Object c;
    public com.faceunity.core.model.c_2 d;
    public Object listener;
    private final Props props = new Props();

    public void a(Object listener) {
        this.listener = listener;
    }

    public c_2 b() {
        return c_2.e.a();
    }

    public Props c() {
        return props;
    }

    /** Releases everything the kit holds. */
    public void d() {
        b = null;
        c = null;
        d = null;
        listener = null;
        props.b();
    }

    public Output e(RenderInput input) {
        if (input.texture == null) {
            return new Output(null);
        }
        return new Output(new OutputTexture(input.texture.texId, input.width, input.height));
    }

    public void f(BeautyParams faceBeauty) {
        b = faceBeauty;
    }

    public void g(Object item) {
        c = item;
    }

    public void h(com.faceunity.core.model.c_2 musicFilter) {
        d = musicFilter;
    }
}
