/*
 * Holds one mutable uid, which QueueTracker.findCurrentPeriod overwrites every time it runs.
 */
package playback

class PeriodInfo {
    var uid: Any? = null
}
