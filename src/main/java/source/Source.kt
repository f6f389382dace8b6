/*
 * PeriodId wraps a uid with data-class equality; SourceListener receives an index, PeriodId and
 * LoadData.
 */
package source

import load.LoadData

data class PeriodId(val uid: Any)

fun interface SourceListener {
    fun onEvent(index: Int, periodId: PeriodId?, loadData: LoadData?)
}
