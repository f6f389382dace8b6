/*
 * PlayerSession's Analytics links an optional QueueTracker and PlayerCore, whose timeline list is
 * indexed by currentPeriodIndex.
 */
package media

import tracking.QueueTracker

class PlayerSession(val analytics: Analytics) {

    class Analytics(
        val queueTracker: QueueTracker?,
        val player: PlayerCore?,
    )
}

class PlayerCore(
    private val timeline: List<Any>,
    val currentPeriodIndex: Int,
) {
    fun currentTimeline() = timeline
}
