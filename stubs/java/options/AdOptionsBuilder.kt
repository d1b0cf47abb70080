// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// the name the app's multi-ad native loader gives builders.AdOptionsBuilder.
package options

typealias AdOptionsBuilder = builders.AdOptionsBuilder
