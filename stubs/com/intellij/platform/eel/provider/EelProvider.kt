// Stand-in for the host IDE's eel provider.
package com.intellij.platform.eel.provider

fun com.intellij.openapi.project.Project.getEelDescriptor() = eelDescriptor
