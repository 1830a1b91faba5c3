// Stand-in for the plugin marketplace: the `id=name` file `marketplace`.
package com.intellij.ide.plugins.marketplace

import com.intellij.openapi.extensions.PluginId
import java.io.File
import java.io.IOException
import java.util.Properties

class PluginDescriptor(val pluginId: PluginId, val name: String?)

object MarketplaceRequests {
  fun loadLastCompatiblePluginDescriptors(ids: Set<PluginId>): List<PluginDescriptor> {
    val plugins = Properties()
    // Reads a local file, whereas the real class queries the online marketplace.
    File(System.getProperty("marketplace") ?: throw IOException("offline")).reader().use(plugins::load)
    return ids.filter { plugins.containsKey(it.idString) }.map { PluginDescriptor(it, plugins.getProperty(it.idString).ifBlank { null }) }
  }
}
