/*
 * Runs DevcontainerRequiredPluginsInstaller against the stubs. Each case writes a config into a
 * fresh temp folder, executes the activity on a Project there and returns the shown notifications
 * as text. The marketplace comes from a system property and the installed plugins from
 * PluginManagerCore, and both are reset before each test.
 */
package com.intellij.clouds.docker.gateway.ui

import com.intellij.docker.ijent.DockerDevcontainerEelDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.notification.Notification
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import java.io.File
import kotlin.test.*
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.TemporaryFolder

class DevcontainerRequiredPluginsInstallerTest {
  @get:Rule
  val tmp = TemporaryFolder()
  /**
   * The JSON has a comment, a trailing comma and a number entry, so parsing must accept the first
   * two and skip the third, leaving a, b and c.
   */
  private val json = """{ // comment
    "customizations": {"jetbrains": {"plugins": ["a", "b", /**/ 1, "c",]}}}"""

  @BeforeTest
  fun reset() {
    PluginManagerCore.installed.clear()
    System.clearProperty("marketplace")
  }

  private fun execute(text: String?, file: String = ".devcontainer/devcontainer.json", eel: Any? = DockerDevcontainerEelDescriptor()): List<String> {
    val dir = tmp.newFolder()
    text?.let { File(dir, file).apply { parentFile.mkdirs() }.writeText(it) }
    Notification.shown.clear()
    runBlocking { DevcontainerRequiredPluginsInstaller().execute(Project(dir.path, eel)) }
    return Notification.shown.map { "${it.type}: ${it.content} ${it.actions.map { a -> a.text }}" }
  }

  @Test
  fun `missing plugins are named and installed`() {
    System.setProperty("marketplace", tmp.newFile().apply { writeText("a=Plugin A\nb=") }.path)
    PluginManagerCore.installed += PluginId("c")
    // With c installed, only a and b are missing, and b's blank name in the file falls back to its
    // id.
    assertEquals(listOf("INFORMATION: 2 required plugin(s) not installed: Plugin A, b [Install]"), execute(json))
    val n = Notification.shown.single()
    n.actions[0].perform(null, n)
    assertTrue(n.isExpired)
    // After Install runs, all three ids count as installed, so a second run shows nothing.
    assertEquals(listOf(), execute(json))
  }

  @Test
  fun `an offline or unknowing marketplace gives a warning`() {
    // Without the marketplace property the stub throws, which ends in a warning with no actions;
    // this case also uses the root-level file name.
    assertEquals(listOf("WARNING: Could not get from the marketplace: a, b, c []"), execute(json, ".devcontainer.json"))
    System.setProperty("marketplace", tmp.newFile().path)
    // An empty marketplace file knows no ids, which still gives exactly one notification.
    assertEquals(1, execute(json).size)
  }

  @Test
  fun `nothing is shown without a devcontainer, its file or plugins, or in headless mode`() {
    // This covers four cases: no devcontainer descriptor, no file, unparsable JSON and JSON
    // without plugins, and each shows nothing.
    assertEquals(listOf(), execute(json, eel = null) + execute(null) + execute("{") + execute("{}"))
    System.setProperty("java.awt.headless", "true")
    assertEquals(listOf(), execute(json))
    System.clearProperty("java.awt.headless")
  }
}
