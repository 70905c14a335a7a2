package ru.galvidex.app.ui

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.rules.ExternalResource

/**
 * Applies state written outside composition (a click handler, a view model's coroutine) on the
 * main looper. Compose does this through a dispatcher it starts once per JVM; Robolectric clears
 * the main looper's queue after each test, and a dispatch that dispatcher had already posted is
 * lost with it, so from the second test of a class on such writes would wait for the next frame
 * that something else asks for.
 */
class ApplySnapshotWrites : ExternalResource() {
    private lateinit var observer: ObserverHandle

    override fun before() {
        val main = Handler(Looper.getMainLooper())
        observer = Snapshot.registerGlobalWriteObserver { main.post { Snapshot.sendApplyNotifications() } }
    }

    override fun after() = observer.dispose()
}
