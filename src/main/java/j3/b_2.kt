package j3

import makeup.MakeupBean
import makeup.MakeupClassBean

/** The selected makeup class, as the style slider (DelegatingCallback) reads it. */
typealias b_2 = MakeupClassBean

val b_2.J get() = makeup

// The class's makeup: its intensity setter, class key, parameters and the parameters read from XML.
fun MakeupBean.D(value: Double) = setIntensity(value)
val MakeupBean.H get() = classKey
val MakeupBean.O get() = parameters
val MakeupBean.M get() = initialParameters
