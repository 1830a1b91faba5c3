// Stand-in for the host IDE's plugin installer.
package com.intellij.openapi.updateSettings.impl.pluginsAdvertisement

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

object PluginsAdvertiser {
  fun installAndEnable(project: Any?, ids: Set<PluginId>, showDialog: Boolean, selectAll: Boolean, onSuccess: () -> Unit) {
    // Marks the ids installed at once, without downloading them.
    PluginManagerCore.installed += ids
    onSuccess()
  }
}
