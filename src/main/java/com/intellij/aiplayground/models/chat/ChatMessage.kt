package com.intellij.aiplayground.models.chat

/**
 * Id of a chat message, new at each call
 */
data class ChatMessageId(val value: String = java.util.UUID.randomUUID().toString())

/**
 * A message in a chat
 */
interface ChatMessage {
  val id: ChatMessageId
  val content: String
  val timestamp: Long

  /** The message with a new text, same id and current time. */
  fun updateText(text: String): ChatMessage
}

/**
 * User message in a chat
 */
data class UserMessage(
  override val id: ChatMessageId,
  override val content: String,
  override val timestamp: Long = System.currentTimeMillis(),
) : ChatMessage {
  override fun updateText(text: String) = copy(content = text, timestamp = System.currentTimeMillis())
}

/**
 * A model's answer in a chat
 */
data class AssistantMessage(
  override val id: ChatMessageId,
  override val content: String,
  val isStreaming: Boolean,
  val chatModelLink: ChatModelLink,
  override val timestamp: Long = System.currentTimeMillis(),
) : ChatMessage {
  override fun updateText(text: String) = copy(content = text, timestamp = System.currentTimeMillis())
}

/**
 * A provider's model and its parameters
 */
data class ChatModelLink(val providerId: String, val modelId: String, val parameters: Map<String, String> = emptyMap())
