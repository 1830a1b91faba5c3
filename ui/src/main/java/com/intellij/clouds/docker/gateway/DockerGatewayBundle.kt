/*
 * Formats localized messages from the messages.DockerGatewayBundle resource bundle, filling
 * numbered placeholders through MessageFormat.
 */
package com.intellij.clouds.docker.gateway

import java.text.MessageFormat
import java.util.ResourceBundle

object DockerGatewayBundle {
  private val bundle = ResourceBundle.getBundle("messages.DockerGatewayBundle")

  fun message(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
