/*
 * Short names for Guava's immutable list of PeriodId and its builder.
 */
package collect

import com.google.common.collect.ImmutableList
import source.PeriodId

typealias FixedList = ImmutableList<PeriodId>

typealias ListBuilder = ImmutableList.Builder<PeriodId>
