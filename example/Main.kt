// Does the host IDE's part for the jobs: `devcontainer DIR` or `download`.
import com.intellij.docker.ijent.DockerDevcontainerEelDescriptor
import com.intellij.gateway.core.dependencies.GatewayRemoteDevWorkerDownloader
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.notification.Notification
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.runBlocking

fun main(args: Array<String>) = runBlocking {
  // In download mode it prints the folder the worker was extracted to and returns before any
  // plugin.xml lookup.
  if (args[0] == "download") return@runBlocking println(GatewayRemoteDevWorkerDownloader().download())
  val pluginXml = ProjectActivity::class.java.getResource("/META-INF/plugin.xml")!!.readText()
  // The activity class comes from the first postStartupActivity entry in plugin.xml and is built
  // by reflection through its no-argument constructor.
  val activity = Regex("postStartupActivity implementation=\"(.+?)\"").find(pluginXml)!!.groupValues[1]
  (Class.forName(activity).getDeclaredConstructor().newInstance() as ProjectActivity).execute(Project(args[1], DockerDevcontainerEelDescriptor()))
  // Performs every action of every shown notification, so an Install offer takes effect before the
  // installed list prints.
  for (n in Notification.shown) n.actions.forEach { it.perform(null, n) }
  println("Installed: ${PluginManagerCore.installed.map { it.idString }}")
}
