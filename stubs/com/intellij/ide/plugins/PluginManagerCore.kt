// Stand-in for the host IDE's plugin manager: `installed.plugins` and those installed since.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

object PluginManagerCore {
  val installed = System.getProperty("installed.plugins", "").split(',').filter { it != "" }.mapTo(LinkedHashSet(), PluginId::getId)

  fun isPluginInstalled(id: PluginId) = id in installed
}
