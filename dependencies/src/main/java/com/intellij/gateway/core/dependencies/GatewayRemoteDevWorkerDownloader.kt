/*
 * Resolves the community source root from the current working directory, then downloads and
 * extracts the remote development binaries there and returns the path the downloader reports.
 */
package com.intellij.gateway.core.dependencies

import com.intellij.platform.commercial.dependencies.RemoteDevelopmentDependenciesDownloader
import com.jetbrains.gateway.ssh.RemoteDevWorkerDownloader
import java.nio.file.Path
import org.jetbrains.intellij.build.dependencies.BuildDependenciesManualRunOnly

class GatewayRemoteDevWorkerDownloader : RemoteDevWorkerDownloader {
  override suspend fun download(): Path {
    val communityRoot = BuildDependenciesManualRunOnly.getCommunityRootFromWorkingDirectory()
    // The downloader's path is returned as is, with no checks here.
    return RemoteDevelopmentDependenciesDownloader.downloadAndExtractBinaries(communityRoot)
  }
}
