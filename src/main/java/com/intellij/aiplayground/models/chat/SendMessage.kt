package com.intellij.aiplayground.models.chat

import kotlinx.coroutines.coroutineScope

/**
 * Send user message to specific providers or all providers
 */
internal suspend fun ChatsManager.sendMessageToChat(
  chatId: String,
  userMessage: String,
  specificProviders: Set<ChatModelLink>?,
  jobTitle: String,
) {
  // Only the first 20 characters are logged; null means all providers.
  ChatsManager.logger.debug("Starting to send message '${userMessage.take(20)}...' to ${specificProviders?.size ?: "all"} providers")

  // Add user message to the chat session
  coroutineScope {
    // Stored before completeChat is called, so the chat already holds it when responses are
    // requested.
    val chat = addMessageToChat(chatId) { UserMessage(id = it, content = userMessage) }
    ChatsManager.logger.debug("Added user message to chat history, now ${chat.messages.size} messages")
    updateChatTitleFromContent(chatId)
  }

  // Send response request to providers
  completeChat(chatId, specificProviders, jobTitle)
}
