/*
 * Runnable that performs one of many small deferred tasks on target, chosen by the integer kind.
 * Each branch casts target to one specific type, so a kind paired with the wrong target throws
 * ClassCastException. Most tasks are private companion overloads selected by the static type of
 * that cast. Kinds 9 and 14 are instance methods that work on LiveData-style and Room
 * invalidation-tracker fields directly. Kind 4 reposts this same runnable on each frame to keep an
 * auto-scroll going.
 */
package app.action

import android.database.sqlite.SQLiteException
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.work.Worker
import app.ads.AdLoadRequest
import app.ads.AdLoadTask
import app.ads.client.AdLog
import app.drag.DragHelper
import app.drawable.AnimatingDrawable
import app.host.ListHost
import app.host.PendingHost
import app.host.UpdateHost
import app.menu.PanelMenu
import app.scroll.AutoScroller
import app.sheet.SettleTracker
import app.sqlite.SimpleQuery
import app.sqlite.framework.DatabaseOpenHelper
import app.widget.DropDownList
import app.work.Checks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class DeferredAction(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        // Kinds 12, 19 and any unlisted value reach the else branch and treat target as a
        // TextInputLayout.
        when(kind) {
            0 -> Companion.run((target as MenuPanelHost))
            1 -> Companion.run((target as AnimatingDrawable))
            2 -> Companion.run((target as DropDownList))
            3 -> Companion.run((target as Toolbar))
            4 -> Companion.run((target as AutoScroller), this)
            5 -> Companion.run((target as DragHelper))
            6 -> {
                Checks.verify(target)
                SystemClock.uptimeMillis()
                throw NullPointerException()
            }
            7 -> Companion.run((target as androidx.fragment.app.r_2))
            8 -> Companion.run((target as androidx.fragment.app.U_2))
            9 -> dispatchPendingValue()
            10 -> Companion.run((target as PendingHost))
            11 -> Companion.run((target as ListHost))
            13 -> Companion.run((target as UpdateHost))
            14 -> refreshInvalidation()
            15 -> Companion.run((target as Worker))
            16 -> Companion.run((target as AdLoadTask))
            17 -> Companion.run((target as AdLoadRequest))
            18 -> Companion.run((target as Runnable))
            20 -> Companion.run((target as SettleTracker))
            else -> Companion.run((target as TextInputLayout))
        }

    }

    private fun dispatchPendingValue() {
        @Suppress("UNCHECKED_CAST")
        val liveData = target as androidx.lifecycle.D_2<Any?>
        var oldData: Any?
        synchronized(liveData.a) {
            // f is read and replaced by the D_2.k value while holding a's monitor, and the taken
            // value is passed to k() only after the lock is released.
            oldData = liveData.f
            liveData.f = androidx.lifecycle.D_2.k
        }
        liveData.k(oldData)
    }

    /**
     * Collects the invalidated tables and notifies the registered observers about them.
     */
    private fun refreshInvalidation() {
        val tracker = target as androidx.room.n_2
        val lock = tracker.a.closeLock
        // The lock is held across the checks and the transaction; the finally block releases it,
        // including on the early returns.
        lock.lock()
        val tablesToNotify: Set<Int> = try {
            if (!tracker.c()) {
                return
            }
            // compareAndSet(true, false) tests and clears the flag in one step, so one set flag
            // lets at most one run continue.
            if (!tracker.f.compareAndSet(true, false)) {
                return
            }
            // Nothing is refreshed while the database is inside a transaction; the flag is already
            // cleared at this point.
            if (tracker.a.inTransaction()) {
                return
            }
            val database = (tracker.a.openHelper as DatabaseOpenHelper).writableDatabase
            // Reading the flagged tables and executing statement h happen in one transaction on
            // the writable database.
            database.beginTransaction()
            try {
                val invalidated = collectInvalidatedTables()
                database.setTransactionSuccessful()
                invalidated
            } finally {
                database.endTransaction()
            }
        } catch (ex: IllegalStateException) {
            // may happen if db is closed. just log.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
            // Both caught exception types yield an empty set, so no observer is notified.
            emptySet()
        }
        catch (ex: SQLiteException) {
            // may happen if db is closed. just log.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
            emptySet()
        } finally {
            lock.unlock()
        }

        // Each entry of k receives the same set of table ids, under k's monitor.
        if (tablesToNotify.isNotEmpty()) {
            synchronized(tracker.k) {
                val iterator = tracker.k.iterator()
                while (iterator.hasNext()) {
                    val (_, value) = iterator.next()
                    value.a(tablesToNotify)
                }
            }
        }
    }

    /**
     * Column 0 of every row with invalidated = 1 is taken as a table id: flagged rows 2 and 5 give
     * {2, 5}. Statement h runs only when the set is non-empty.
     */
    fun collectInvalidatedTables(): Set<Int> {
        val tracker = target as androidx.room.n_2
        val invalidatedTableIds = buildSet {
            tracker.a.query(SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(tracker.h)
            val statement = requireNotNull(tracker.h)
            statement.execute()
        }
        return invalidatedTableIds
    }

    companion object {

        /**
         * Rebuilds the options menu by clearing it and asking the window callback to create and
         * prepare it. If either call returns false, the menu is left empty. Updates on a PanelMenu
         * are paused and resumed in finally, even if a callback throws.
         */
        private fun run(t: MenuPanelHost) {
            val callback = t.windowCallback
            val menu = t.menu
            val menuBuilder = if (menu is PanelMenu) menu else null
            menuBuilder?.pauseUpdates()
            try {
                menu.clear()
                if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) ||
                    !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
                ) {
                    menu.clear()
                }
            } finally {
                menuBuilder?.resumeUpdates()
            }
        }

        private fun run(t: AnimatingDrawable) {
            t.animate(true)
            t.invalidateSelf()
        }

        /**
         * The pending hover action is cleared before the drawable state is refreshed.
         */
        private fun run(t: DropDownList) {
            t.pendingHoverAction = null
            t.drawableStateChanged()
        }

        private fun run(t: Toolbar) = t.t()

        /**
         * One animation frame of auto-scrolling; while animating stays true, the frame reposts
         * itself with postOnAnimation.
         */
        private fun run(helper: AutoScroller, action: Runnable) {
            if (helper.animating) {
                // A reset restarts the ramp at the current time, with no stop time (-1) and
                // stopValue 0.5.
                if (helper.needsReset) {
                    helper.needsReset = false
                    val ramp = helper.ramp
                    val now = AnimationUtils.currentAnimationTimeMillis()
                    ramp.startTime = now
                    ramp.stopTime = -1L
                    ramp.deltaTime = now
                    ramp.stopValue = 0.5f
                }

                val ramp = helper.ramp
                // Scrolling ends once the ramp-down time after stopTime has passed, or when
                // shouldAnimate returns false.
                if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration || !helper.shouldAnimate()) {
                    helper.animating = false
                } else {
                    // A single ACTION_CANCEL is sent to targetView, and the event is recycled
                    // after use.
                    if (helper.needsCancel) {
                        helper.needsCancel = false
                        val now = SystemClock.uptimeMillis()
                        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        helper.targetView.onTouchEvent(cancel)
                        cancel.recycle()
                    }
                    // deltaTime of 0 means the ramp was never started; the reset branch sets it to
                    // the current time.
                    if (ramp.deltaTime == 0L) {
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    val currentTime = AnimationUtils.currentAnimationTimeMillis()
                    val interpolatedValue = ramp.valueAt(currentTime)
                    val elapsed = currentTime - ramp.deltaTime
                    ramp.deltaTime = currentTime
                    // 4v - 4v² peaks at 1 when v is 0.5, so 16 ms elapsed at velocity 2 scrolls 16
                    // × 1 × 2 = 32.
                    val offsetChange =
                        (elapsed * (interpolatedValue * 4.0f + -4.0f * interpolatedValue * interpolatedValue) * ramp.velocity).toInt()
                    helper.listView.scrollListBy(offsetChange)
                    helper.targetView.postOnAnimation(action)
                }
            }
        }

        private fun run(t: DragHelper) = t.setDragState(0)

        /**
         * A missing callback does nothing, and a RemoteException from the callback is logged
         * rather than rethrown; the AdLoadRequest overload below follows the same steps.
         */
        private fun run(task: AdLoadTask) {
            val callback = task.adLoadBuilder.loadCallback
            if (callback != null) {
                try {
                    callback.onAdFailedToLoad()
                } catch (e: RemoteException) {
                    AdLog.log("Could not notify onAdFailedToLoad event.", e)
                }
            }
        }

        private fun run(request: AdLoadRequest) {
            val callback = request.loadCallback
            if (callback != null) {
                try {
                    callback.onAdFailedToLoad()
                } catch (e: RemoteException) {
                    AdLog.log("Could not notify onAdFailedToLoad event.", e)
                }
            }
        }

        /**
         * The thread priority is reset to default before the wrapped runnable runs.
         */
        private fun run(invocation: Runnable) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
            invocation.run()
        }

        /**
         * doWork's result goes to l.j, and any Throwable, including one from l.j, goes to l.k
         * instead of propagating.
         */
        private fun run(worker: Worker) {
            try {
                val result = worker.doWork()
                worker.l.j(result)
            } catch (e: Throwable) {
                worker.l.k(e)
            }
        }

        /**
         * posted is cleared first so another settle step can be posted.
         */
        private fun run(t: SettleTracker) {
            t.posted = false
            val dragHelper = (t.behavior as BottomSheetBehavior<*>).M_3
            // While the drag helper keeps settling, the next step continues toward targetState;
            // otherwise J(targetState) is called only when L equals 2.
            if (dragHelper != null && dragHelper.continueSettling()) {
                t.continueSettlingToState(t.targetState)
            } else {
                val sheet = t.behavior as BottomSheetBehavior<*>
                if (sheet.L == 2) {
                    sheet.J(t.targetState)
                }
            }
        }

        private fun run(host: ListHost) {
            val listView = host.listView
            listView.focusableViewAvailable(listView)
        }

        private fun run(host: UpdateHost) { host.update() }

        /**
         * After the click, jumpDrawablesToCurrentState skips the view's drawable state
         * transitions.
         */
        private fun run(layout: TextInputLayout) {
            val iconView = layout.j.n
            iconView.performClick()
            iconView.jumpDrawablesToCurrentState()
        }

        private fun run(host: PendingHost) {
            host.runPending()
        }

        private fun run(t: androidx.fragment.app.r_2) {
            t.h0.onDismiss(t.p0)
        }

        private fun run(manager: androidx.fragment.app.U_2) {
            manager.y(true)
        }
    }



}
