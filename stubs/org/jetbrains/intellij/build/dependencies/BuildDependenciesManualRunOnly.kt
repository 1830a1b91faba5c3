// Stand-in for the build scripts' root lookup: the working directory.
package org.jetbrains.intellij.build.dependencies

import java.nio.file.Path

object BuildDependenciesManualRunOnly {
  fun getCommunityRootFromWorkingDirectory(): Path = Path.of("").toAbsolutePath()
}
