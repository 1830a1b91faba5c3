// Stand-in for the host IDE's logger, on standard error.
package com.intellij.openapi.diagnostic

object Logger {
  fun getInstance(c: Class<*>) = this

  fun info(message: String, t: Throwable? = null) = System.err.println("INFO $message ${t ?: ""}")
}
