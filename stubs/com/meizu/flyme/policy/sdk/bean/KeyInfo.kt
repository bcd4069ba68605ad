// Stand-in for the policy SDK's key info of a deletion record (the maker's privacy-policy SDK
// can't be had here). Kotlin, because the Kotlin callers build it with named arguments.
package com.meizu.flyme.policy.sdk.bean

data class KeyInfo(val did: String, val ts: String, val version: String, val keyinfo: String)
