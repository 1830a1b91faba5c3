/*
 * Works out which plugins a devcontainer config asks for and which still need installing. The
 * config file found under a project path is parsed for plugin ids. Those ids are then checked
 * against the installed set, and descriptors are fetched for the rest, giving one of three
 * RequiredPluginsResult cases.
 */
package com.intellij.clouds.docker.gateway.ui

import com.fasterxml.jackson.core.json.JsonReadFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.intellij.openapi.extensions.PluginId
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

data class DevcontainerPluginInfo(val pluginId: PluginId, val displayName: String)

sealed interface RequiredPluginsResult {
  data object AllInstalled : RequiredPluginsResult
  data class NotifyMissing(val plugins: Set<DevcontainerPluginInfo>) : RequiredPluginsResult
  data class NotifyOffline(val missing: Set<PluginId>) : RequiredPluginsResult
}

/**
 * The file inside .devcontainer wins when both exist, and the result is null when neither is a
 * regular file.
 */
fun findDevcontainerFile(basePath: Path): Path? =
  listOf(".devcontainer/devcontainer.json", ".devcontainer.json").map(basePath::resolve).firstOrNull(Files::isRegularFile)

private val jsonMapper = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS, JsonReadFeature.ALLOW_TRAILING_COMMA).build()

/**
 * Non-text entries are skipped and duplicates collapse in first-seen order, so ["a", 1, "a"] gives
 * {a}. A missing path gives an empty set, and malformed JSON throws from readTree.
 */
fun extractRequiredPluginIds(text: String): Set<PluginId> =
  jsonMapper.readTree(text).path("customizations").path("jetbrains").path("plugins")
    .filter { it.isTextual }.mapTo(LinkedHashSet()) { PluginId.getId(it.asText()) }

suspend fun computeRequiredPluginsResult(
  requiredIds: Set<PluginId>,
  isInstalled: (PluginId) -> Boolean,
  fetchDescriptors: suspend (Set<PluginId>) -> List<DevcontainerPluginInfo>,
): RequiredPluginsResult {
  val missing = requiredIds.filterNotTo(LinkedHashSet(), isInstalled)
  if (missing.isEmpty()) return RequiredPluginsResult.AllInstalled
  // An IOException is treated like an empty answer, so an offline marketplace and one that knows
  // none of the ids both end in NotifyOffline.
  val found = try { fetchDescriptors(missing) } catch (e: IOException) { emptyList() }
  // NotifyOffline carries every missing id, while NotifyMissing carries only the descriptors the
  // fetch returned.
  return if (found.isEmpty()) RequiredPluginsResult.NotifyOffline(missing) else RequiredPluginsResult.NotifyMissing(found.toSet())
}
