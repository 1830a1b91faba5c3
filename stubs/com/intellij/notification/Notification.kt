// Stand-in for the host IDE's notifications; keeps those shown.
package com.intellij.notification

enum class NotificationType { INFORMATION, WARNING }

class NotificationAction(val text: String, val perform: (Any?, Notification) -> Unit) {
  companion object {
    fun create(text: String, perform: (Any?, Notification) -> Unit) = NotificationAction(text, perform)
  }
}

class Notification(val title: String, val content: String, val type: NotificationType) {
  val actions = mutableListOf<NotificationAction>()
  var isExpired = false

  fun addAction(action: NotificationAction) = actions.add(action)

  fun expire() { isExpired = true }

  /**
   * Prints and records the notification, whereas the real class shows it in the IDE.
   */
  fun notify(project: Any?) {
    println("$type: $title: $content ${actions.map { it.text }}")
    shown += this
  }

  companion object {
    val shown = mutableListOf<Notification>()
  }
}

object NotificationGroupManager {
  fun getInstance() = this
  fun getNotificationGroup(id: String) = this
  fun createNotification(title: String, content: String, type: NotificationType) = Notification(title, content, type)
}
