package com.intellij.aiplayground.models.chat

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A chat
 */
class Chat {
  var title = ""
  val messages = CopyOnWriteArrayList<ChatMessage>()
}

/**
 * A model provider
 */
fun interface ChatProvider {
  /** Answers a history. */
  suspend fun complete(modelId: String, messages: List<GenericMessage>, parameters: Map<String, String>): String
}

/**
 * Chats that the chosen [models] answer
 */
class ChatsManager(val providers: Map<String, ChatProvider>, val models: Set<ChatModelLink>) {
  /** Chats by id. */
  val chats = ConcurrentHashMap<String, Chat>()

  /** The logger. */
  companion object { val logger = LoggerFactory.getLogger(ChatsManager::class.java) }

  /** Adds a message, creating the chat. */
  fun addMessageToChat(chatId: String, message: (ChatMessageId) -> ChatMessage) =
    chats.getOrPut(chatId) { Chat() }.apply { messages += message(ChatMessageId()) }

  /** Titles a chat by its first user message. */
  fun updateChatTitleFromContent(chatId: String) = chats.getValue(chatId).run {
    if (title == "") title = messages.first { it is UserMessage }.content.take(30)
  }

  /** The chosen models, or all, answer. */
  suspend fun completeChat(chatId: String, specificProviders: Set<ChatModelLink>?, jobTitle: String) =
    withContext(CoroutineName(jobTitle)) { completeChatWithModels(chatId, specificProviders ?: models) }

  /** Fills a placeholder with its model's answer. */
  suspend fun completeAssistantMessage(chatId: String, messageId: ChatMessageId, parameters: Map<String, String>) {
    val messages = chats.getValue(chatId).messages
    val index = messages.indexOfFirst { it.id == messageId }
    val placeholder = messages[index] as AssistantMessage
    val link = placeholder.chatModelLink
    val history = messages.take(index)
      .filter { it !is AssistantMessage || it.chatModelLink == link && !it.isStreaming }
      .map { GenericMessage(if (it is UserMessage) "user" else if (it is SystemMessage) "system" else "assistant", it.content) }
    val answer = providers.getValue(link.providerId).complete(link.modelId, history, parameters)
    messages[index] = placeholder.copy(content = answer, isStreaming = false)
  }
}
