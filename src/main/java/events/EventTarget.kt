/*
 * Holds an index plus an optional PeriodId, both fixed at construction.
 */
package events

import source.PeriodId

class EventTarget(
    val index: Int,
    val periodId: PeriodId?,
)
