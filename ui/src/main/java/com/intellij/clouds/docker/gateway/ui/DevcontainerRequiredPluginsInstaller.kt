/*
 * A startup activity that, for projects opened in a devcontainer, reads the project's
 * devcontainer.json and tells the user about required plugins the IDE does not have yet. execute
 * filters out headless, test and non-devcontainer runs, then finds and reads the file on
 * Dispatchers.IO and extracts the required plugin IDs. It hands those IDs to
 * computeRequiredPluginsResult, together with an installed-plugin check and a marketplace lookup
 * passed in as functions. It then branches on the three possible results. The two notify methods
 * post to the shared "Devcontainers" notification group; only the missing-plugins one offers an
 * Install action.
 */
package com.intellij.clouds.docker.gateway.ui

import com.intellij.clouds.docker.gateway.DockerGatewayBundle
import com.intellij.docker.ijent.DockerDevcontainerEelDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.marketplace.MarketplaceRequests
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginsAdvertiser
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.util.application
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * For projects opened inside a devcontainer ([DockerDevcontainerEelDescriptor]), reads the project's `devcontainer.json`
 * and notifies the user about any required plugins declared there that are not installed in the IDE yet.
 *
 * The plugins are NOT installed automatically: a notification with an "Install" action is surfaced instead.
 */
class DevcontainerRequiredPluginsInstaller : ProjectActivity {

  override suspend fun execute(project: Project) {
    // Skipped in headless mode and in unit tests.
    if (application.isHeadlessEnvironment || application.isUnitTestMode) return

    // Only devcontainer-backed projects are handled.
    if (project.getEelDescriptor() !is DockerDevcontainerEelDescriptor) return

    // The logger is created here, after both early returns, so runs that are skipped above never
    // log anything.
    val log = Logger.getInstance(DevcontainerRequiredPluginsInstaller::class.java)

    val basePath = project.basePath ?: run {
      log.info("Devcontainer project has no basePath; skipping required plugins check")
      return
    }

    // File lookup and reading run on Dispatchers.IO. A null result ends the activity before any
    // parsing or marketplace traffic.
    val devcontainerFile = withContext(Dispatchers.IO) { findDevcontainerFile(Path.of(basePath)) } ?: run {
      log.info("No devcontainer.json found under $basePath; skipping required plugins check")
      return
    }

    val requiredIds = withContext(Dispatchers.IO) {
      // Any exception from reading or extracting becomes an empty set. A malformed file therefore
      // leaves through the same early return as a file that declares no plugins, and only the log
      // entry tells them apart.
      try {
        extractRequiredPluginIds(Files.readString(devcontainerFile, Charsets.UTF_8))
      }
      catch (e: Exception) {
        log.info("Failed to read $devcontainerFile", e)
        emptySet()
      }
    }
    if (requiredIds.isEmpty()) {
      log.info("No required plugins declared in $devcontainerFile")
      return
    }
    log.info("Devcontainer required plugins from $devcontainerFile: $requiredIds")
    
    // The installed check and the descriptor fetch are passed in as functions rather than called
    // here, so the decision logic receives both collaborators through its parameters.
    val requiredPluginsResult = computeRequiredPluginsResult(
      requiredIds,
      PluginManagerCore::isPluginInstalled,
      fetchDescriptors = { ids ->
        withContext(Dispatchers.IO) {
          try {
            MarketplaceRequests.loadLastCompatiblePluginDescriptors(ids).map {
              // A descriptor without a name falls back to its raw ID; for example, ID "a.b" with a
              // null name is shown as "a.b".
              DevcontainerPluginInfo(
                pluginId = it.pluginId,
                displayName = it.name ?: it.pluginId.idString,
              )
            }
          }
          catch (e: IOException) {
            log.info("Failed to fetch devcontainer plugin descriptors from marketplace: $ids", e)
            // The IOException is logged and then rethrown, not swallowed, so
            // computeRequiredPluginsResult sees the fetch failure.
            throw e
          }
        }
      },
    )

    // This when covers AllInstalled, NotifyMissing and NotifyOffline, one branch each.
    when(requiredPluginsResult) {
      RequiredPluginsResult.AllInstalled -> {
        log.info("All required devcontainer plugins are already installed")
        return
      }
      is RequiredPluginsResult.NotifyMissing -> {
        log.info("Devcontainer missing plugins: ${requiredPluginsResult.plugins.map { it.pluginId.idString }}")
        notifyMissingPlugins(project, requiredPluginsResult.plugins)
      }
      is RequiredPluginsResult.NotifyOffline -> {
        log.info("Devcontainer required plugins unavailable from marketplace: ${requiredPluginsResult.missing.map { it.idString }}")
        notifyOffline(project, requiredPluginsResult.missing)
      }
    }
  }

  private fun notifyMissingPlugins(project: Project, plugins: Set<DevcontainerPluginInfo>) {
    // The content message receives both the plugin count and the comma-joined display names.
    val pluginNames = plugins.joinToString(", ") { it.displayName }
    val notification = NotificationGroupManager.getInstance().getNotificationGroup("Devcontainers")
      .createNotification(
        DockerGatewayBundle.message("devcontainer.required.plugins.notification.title"),
        DockerGatewayBundle.message(
          "devcontainer.required.plugins.notification.content",
          plugins.size,
          pluginNames,
        ),
        NotificationType.INFORMATION,
      )
    // Only the IDs are kept for the install action, collected into a HashSet that the action
    // lambda captures.
    val pluginIds = plugins.mapTo(HashSet()) { it.pluginId }
    notification.addAction(NotificationAction.create(
      DockerGatewayBundle.message("devcontainer.required.plugins.action.install"),
    ) { _, n ->
      PluginsAdvertiser.installAndEnable(
        project,
        pluginIds,
        true,
        true,
      ) {
        // The notification is expired from the completion callback passed to installAndEnable.
        n.expire()
      }
    })
    notification.notify(project)
  }

  /**
   * This result carries bare PluginIds with no descriptors, so the warning lists raw ID strings
   * instead of display names.
   */
  private fun notifyOffline(project: Project, missing: Set<PluginId>) {
    val notification = NotificationGroupManager.getInstance().getNotificationGroup("Devcontainers")
      .createNotification(
        DockerGatewayBundle.message("devcontainer.required.plugins.offline.title"),
        DockerGatewayBundle.message(
          "devcontainer.required.plugins.offline.content",
          missing.joinToString(", ") { it.idString },
        ),
        NotificationType.WARNING,
      )
    // Informational only: no install action is offered.
    notification.notify(project)
  }
}
