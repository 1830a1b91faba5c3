// Stand-in for the host's worker downloader interface.
package com.jetbrains.gateway.ssh

interface RemoteDevWorkerDownloader {
  suspend fun download(): java.nio.file.Path
}
