// Stand-in for the host IDE's post-startup activity.
package com.intellij.openapi.startup

interface ProjectActivity {
  suspend fun execute(project: com.intellij.openapi.project.Project)
}
