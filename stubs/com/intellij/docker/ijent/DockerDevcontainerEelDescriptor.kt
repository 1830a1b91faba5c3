// Stand-in for the Docker plug-in's devcontainer marker.
package com.intellij.docker.ijent

class DockerDevcontainerEelDescriptor
