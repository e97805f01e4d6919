/*
 * View state with no fields, for screens that keep nothing; @Parcelize generates its parcel code.
 */
package pl.zenreno.mvparchitecture.mvp

import kotlinx.android.parcel.Parcelize

@Parcelize
class EmptyViewState: MvpViewState
