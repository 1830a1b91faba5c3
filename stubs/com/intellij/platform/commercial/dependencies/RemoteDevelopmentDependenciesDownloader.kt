// Stand-in for the download server: unzips `remote.dev.worker.url`.
package com.intellij.platform.commercial.dependencies

import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.zip.ZipInputStream

object RemoteDevelopmentDependenciesDownloader {
  fun downloadAndExtractBinaries(root: Path): Path {
    val target = root.resolve("out/remote-dev-worker")
    // Fetches from the remote.dev.worker.url property, not a real download server.
    ZipInputStream(URL(System.getProperty("remote.dev.worker.url")).openStream()).use { zip ->
      for (entry in generateSequence { zip.nextEntry }.filterNot { it.isDirectory }) {
        val file = target.resolve(entry.name)
        Files.createDirectories(file.parent)
        Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING)
      }
    }
    return target
  }
}
