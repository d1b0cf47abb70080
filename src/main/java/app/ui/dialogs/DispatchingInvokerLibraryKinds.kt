/*
 * Runs one action chosen by id on a single target. invoke casts the target to the type that id
 * needs, so a target of the wrong type fails with ClassCastException. Id 2 calls reportFullyDrawn
 * and returns null, and ids 3 and 4 run side effects and return Unit. The remaining ids return a
 * value read off the target, and several of them read a second value when the first is of a given
 * class.
 */
package app.ui.dialogs

import android.os.Build
import androidx.activity.k_2
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.m_2
import androidx.work.impl.q_2
import com.fenvaro.camera.makeup.cam.subfragments.MakeupAdjustFragment
import com.fenvaro.camera.makeup.sticker.StickerGridFragment
import com.fenvaro.camera.makeup.sticker.StickerPageFragment
import jobs.JobSchedulerHelper
import jobs.NamespacedJobScheduler
import statements.DaoStatement

/**
 * DispatchingInvoker's kinds 2 to 4, copies of ComponentActivity's fully-drawn report and
 * WorkManager's job cancelling, and its kinds 7, 14, 16 and 18 to 28, the parent-fragment owner
 * lookups that the makeup, sticker and camera fragments now hold as their own lambdas, cast to
 * classes named nowhere else.
 * Nothing in the tree constructs these kinds; they read the library's private members or cast to
 * classes named nowhere else, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in DispatchingInvoker.
 */
class DispatchingInvokerLibraryKinds(
    val target: Any,
    val id: Int
) : ActionCallback {

    override fun invoke(): Any? {
        when (id) {
            2 -> {
                val k = target as k_2
                k.reportFullyDrawn()
                return null
            }
            3 -> {
                val s = target as m_2
                androidx.work.impl.utils.d_2.a(s)
                return Unit
            }
            4 -> {
                val impl = target as q_2
                val config = impl.d
                val ctx = impl.c
                JobSchedulerHelper.TAG
                // On API 34 and up the namespaced scheduler for ctx is cleared first. The plain
                // scheduler's pending jobs are then cancelled one by one below.
                if (Build.VERSION.SDK_INT >= 34) {
                    NamespacedJobScheduler.get(ctx).cancelAll()
                }
                val jobScheduler = ctx.getSystemService("jobscheduler") as android.app.job.JobScheduler?
                val dirty = JobSchedulerHelper.getPendingJobs(ctx, jobScheduler)
                // A null or empty pending list skips the loop. Otherwise each job is cancelled by
                // the id of its JobInfo, in list order.
                if (dirty != null && !dirty.isEmpty()) {
                    val count = dirty.size
                    var i = 0
                    while (i < count) {
                        JobSchedulerHelper.cancelJob(jobScheduler, (dirty.get(i) as android.app.job.JobInfo).id)
                        i++
                    }
                }
                val dao = impl.e
                val w = dao.w()
                val wdb = w.a as WorkDatabase_Impl
                wdb.b()
                val sharedStatement = w.n as DaoStatement
                // The statement comes from sharedStatement and goes back through d in the outer
                // finally, so it is returned even when c, p or j throws.
                val stmt = sharedStatement.a()
                try {
                    wdb.c()
                    // The inner finally makes j run after c even when the statement's p throws.
                    // wdb.p runs only when that p succeeded.
                    try {
                        stmt.p()
                        wdb.p()
                    } finally {
                        wdb.j()
                    }
                } finally {
                    sharedStatement.d(stmt)
                }
                val options = impl.g
                // This call comes last, after the jobs are cancelled and the statement has run. It
                // takes config and dao read from impl earlier and options read just above.
                androidx.work.impl.h.b(config, dao, options)
                return Unit
            }
            7 -> return (target as MakeupAdjustFragment).N0()
            14 -> {
                // Ids 14, 16, 21, 24, 25, 27 and 28 share this shape. N0 is called once, and when
                // its result is of the named class N0 is called again on that result and the
                // second value is returned. Otherwise the first result comes back unchanged.
                val s = (target as StickerPageFragment).N0()
                val s2 = s is BaseStickerPagerFragment
                return if (s2) s.N0() else s
            }
            16 -> {
                val o = (target as StickerGridFragment).N0()
                val r2 = o is BaseStickerPagerFragment
                return if (r2) o.N0() else o
            }
            18 -> {
                val s = target as com.faceunity.fu_ui.view.e0_2
                val thread = s.T
                val looper = thread.getLooper()
                // A new Handler is built on each call, on the looper that the thread in s.T
                // returns.
                val handler = Handler(looper)
                return handler
            }
            19 -> return (target as com.faceunity.fu_ui.view.beauty.f).N0()
            20 -> return (target as com.faceunity.fu_ui.view.beauty.i_2).N0()
            21 -> {
                val s = target as com.faceunity.fu_ui.view.dialog.m_2
                val a = s.N0()
                val s3 = a is com.faceunity.fu_ui.view.style.b0_2
                return if (s3) a.N0() else a
            }
            22 -> return (target as com.faceunity.fu_ui.view.filter.a_2).N0()
            23 -> return (target as com.faceunity.fu_ui.view.filter.k_2).N0()
            24 -> {
                val t = target as com.faceunity.fu_ui.view.sticker.g_2
                val v = t.N0()
                val r2 = v is com.faceunity.fu_ui.view.sticker.f0_2
                return if (r2) v.N0() else v
            }
            25 -> {
                val h = target as com.faceunity.fu_ui.view.sticker.h
                val o2 = h.N0()
                val s4 = o2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s4) o2.N0() else o2
            }
            26 -> return (target as com.faceunity.fu_ui.view.sticker.j_2).N0()
            27 -> {
                val u = target as com.faceunity.fu_ui.view.sticker.v_2
                val q2 = u.N0()
                val s = q2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s) q2.N0() else q2
            }
            28 -> {
                val w = target as com.faceunity.fu_ui.view.sticker.w_2
                val s2 = w.N0()
                val s5 = s2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s5) s2.N0() else s2
            }
            else -> {
                // Every id without a branch of its own, such as 0, 1 or 5, lands here. It casts
                // target to y_2, which throws ClassCastException for any other target.
                val y2 = target as com.faceunity.fu_ui.view.sticker.y_2
                return y2.N0()
            }
        }
    }
}
