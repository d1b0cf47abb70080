/*
 * Forwards callbacks from the interfaces it implements, plus view clicks, to the PlayerView given
 * at construction, reading and calling that view's members directly. Its own state is periodUid
 * plus one period object reused for every timeline lookup in G, which decides whether a track
 * change calls the view's o(false). The callbacks i, q and t share one rule: when e() and j0 both
 * hold, the controller's f() runs if a controller exists. In that case q and t otherwise call
 * f(false) on the view.
 */
package gallery;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.T_2;
import androidx.media3.common.U_2;
import androidx.media3.common.V_2;
import androidx.media3.common.Z_2;
import androidx.media3.common.b0_2;
import androidx.media3.common.i0_2;
import androidx.media3.common.q0_2;
import androidx.media3.exoplayer.B_2;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

public final class PlayerViewComponentListener
        implements T_2,
        View.OnClickListener,
        ControllerListener,
        PlayerViewListener {

    public final PlayerView playerView;
    public final Z_2 period;
    public Object periodUid;

    public PlayerViewComponentListener(PlayerView playerView) {

        this.playerView = playerView;
        period = new Z_2();
    }

    @Override
    public void E() {

        View shutter = playerView.y;
        if (shutter != null) {
            shutter.setVisibility(View.INVISIBLE);
            if (playerView.b()) {
                if (playerView.J != null) {
                    playerView.J.setVisibility(View.INVISIBLE);
                }
            } else {
                playerView.d();
            }
        }
    }

    @Override
    public void G(i0_2 tracks) {

        V_2 player = playerView.V;
        b0_2 timeline = ((B_2) player).O0(17)
                ? ((B_2) player).u1()
                : b0_2.a;

        if (timeline.p()) {
            // Player has empty timeline.
            periodUid = null;
        } else if (!((B_2) player).O0(30)
                || ((B_2) player).v1().a.isEmpty()) {
            // Example: if periodUid still resolves to a period whose window index c equals q1(),
            // say 2 and 2, the method returns before o(false). If q1() is 3, or the uid is no
            // longer found, periodUid is cleared and o(false) runs.
            if (periodUid != null) {
                int periodIndex = timeline.b(periodUid);
                if (periodIndex != -1) {
                    int periodWindowIndex = timeline.f(periodIndex, period, false).c;
                    int windowIndex = ((B_2) player).q1();

                    if (windowIndex == periodWindowIndex) {
                        // Still on the window of the remembered period.
                        return;
                    }

                }
                periodUid = null;
            }
        } else {
            // Otherwise the uid of the period at r1() is remembered for later calls.
            periodUid = timeline.f(((B_2) player).r1(), period, true).b;
        }
        // Reached in every branch except the early return above.
        playerView.o(false);
    }

    @Override
    public void L(int width, int height) {

        // Runs only on SDK level 34 exactly, and only when G is a SurfaceView and l0 is set; width
        // and height are unused.
        if (platform.BuildInfo.sdkInt == 34) {
            if (playerView.G instanceof SurfaceView && playerView.l0) {
                com.google.firebase.sessions.StickerGridCutoutCallback surfaceSync = playerView.I;
                Handler handler = playerView.R;
                // The work is posted to handler R rather than run inline, passing I, the surface
                // and a runnable bound to the view.
                handler.post(new dispatch.IndexedRunnable(
                        surfaceSync,
                        15,
                        (SurfaceView) playerView.G,
                        new com.google.android.material.datepicker.TargetActionRunnable(playerView, 21)));
            }
        }
    }

    @Override
    public void c(q0_2 videoSize) {

        // Skipped for q0_2.d, for a null player and when L0() returns 1.
        if (!videoSize.equals(q0_2.d)) {
            V_2 player = playerView.V;
            if (player != null && ((B_2) player).L0() != 1) {
                playerView.k();
            }
        }
    }

    @Override
    public void g(text.CaptionGroup captionGroup) {
        // Cues are dropped when L is null.
        if (playerView.L != null) {
            playerView.L.setCues(captionGroup.cues);
        }
    }

    @Override
    public void i(int reason, U_2 oldPosition, U_2 newPosition) {

        int i = PlayerView.m0;
        if (playerView.e() && playerView.j0) {
            PlayerControlView controller = playerView.O;
            if (controller != null) {
                controller.f();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = PlayerView.m0;
        playerView.j();
    }

    @Override
    public void q(int reason, boolean playWhenReady) {
        int i = PlayerView.m0;

        // q and t call l() first, and t also calls n() before the controller check.
        playerView.l();
        if (playerView.e() && playerView.j0) {
            PlayerControlView controller = playerView.O;
            if (controller != null) {
                controller.f();
            }
        } else {
            playerView.f(false);
        }
    }

    @Override
    public void t(int playbackState) {
        int i = PlayerView.m0;
        playerView.l();
        playerView.n();
        if (playerView.e() && playerView.j0) {
            PlayerControlView controller = playerView.O;
            if (controller != null) {
                controller.f();
            }
        } else {
            playerView.f(false);
        }
    }

}
