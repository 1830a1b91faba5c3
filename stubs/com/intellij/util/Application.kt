// Stand-in for the host IDE's application; modes from system properties.
package com.intellij.util

import java.lang.Boolean.getBoolean

object application {
  val isHeadlessEnvironment get() = getBoolean("java.awt.headless")
  val isUnitTestMode get() = getBoolean("unit.test.mode")
}
