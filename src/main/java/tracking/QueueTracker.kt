/*
 * Tracks queued, playing, reading and current period ids and which ids a timeline contains;
 * findCurrentPeriod matches the player's current uid against the queue first, then the playing
 * period.
 */
package tracking

import collect.FixedList
import media.PlayerCore
import playback.PeriodInfo
import source.PeriodId

class QueueTracker {
    var queue: FixedList = FixedList.of()
    var playingPeriod: PeriodId? = null
    var readingPeriod: PeriodId? = null
    var currentPeriod: PeriodId? = null
    val period = PeriodInfo()
    var timelines = mapOf<PeriodId, List<Any>>()
        private set

    fun updateTimelines(timeline: List<Any>) {
        val ids = queue + listOfNotNull(playingPeriod, readingPeriod, currentPeriod)
        // Ids whose uid is absent from timeline are dropped and duplicates merge into one key:
        // queue [a, b] with timeline [x, b, a] gives keys a and b.
        timelines = ids.filter { it.uid in timeline }.associateWith { timeline }
    }

    companion object {
        fun findCurrentPeriod(player: PlayerCore, queue: FixedList, playingPeriod: PeriodId?, period: PeriodInfo): PeriodId? {
            // An index outside the timeline throws IndexOutOfBoundsException before period is
            // touched.
            val uid = player.currentTimeline()[player.currentPeriodIndex]
            period.uid = uid
            return queue.firstOrNull { it.uid == uid } ?: playingPeriod?.takeIf { it.uid == uid }
        }
    }
}
