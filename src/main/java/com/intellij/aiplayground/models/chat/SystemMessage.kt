/*
 * A system-role chat message; updateText returns a copy with new content and a fresh timestamp.
 */
package com.intellij.aiplayground.models.chat

/**
 * System message in a chat
 */
data class SystemMessage(
  override val id: ChatMessageId,
  override val content: String,
  override val timestamp: Long = System.currentTimeMillis(),
) : ChatMessage {
  override fun updateText(text: String): ChatMessage =
    copy(content = text, timestamp = System.currentTimeMillis())
}
