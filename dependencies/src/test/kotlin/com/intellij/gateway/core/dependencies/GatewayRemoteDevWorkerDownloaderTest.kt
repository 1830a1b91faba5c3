/*
 * Checks that the worker downloader unzips the archive named by the remote.dev.worker.url property
 * into out/remote-dev-worker under the working directory, using a one-entry zip whose single byte,
 * 7, is read back.
 */
package com.intellij.gateway.core.dependencies

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.test.*
import kotlinx.coroutines.runBlocking

class GatewayRemoteDevWorkerDownloaderTest {
  @Test
  fun `download extracts the worker binaries under the working directory`() {
    val zip = File.createTempFile("worker", ".zip")
    ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("bin/worker")); it.write(7) }
    System.setProperty("remote.dev.worker.url", zip.toURI().toString())
    val folder = runBlocking { GatewayRemoteDevWorkerDownloader().download() }.toFile()
    assertEquals(File("out/remote-dev-worker").absoluteFile, folder)
    assertEquals(7, folder.resolve("bin/worker").readBytes().single().toInt())
  }
}
