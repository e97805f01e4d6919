package pl.zenreno.mvparchitecture.mvp

import android.os.Parcelable
import java.io.Serializable

//This is the model
interface MvpViewState: Parcelable, Serializable
