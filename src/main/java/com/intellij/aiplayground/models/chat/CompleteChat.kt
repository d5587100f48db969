/*
 * Fans one chat completion out to several models at once. Each model runs in its own async child,
 * which first appends an empty streaming assistant message as a placeholder and then fills that
 * message by its id. Exceptions from one model are logged and swallowed, so they never cancel
 * sibling models.
 */
package com.intellij.aiplayground.models.chat

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Send a message to the chat models and generate responses.
 */
internal suspend fun ChatsManager.completeChatWithModels(
  chatId: String,
  modelsToUse: Set<ChatModelLink>,
) = coroutineScope {
  // awaitAll suspends until every model finishes; an empty set completes at once with an empty
  // list.
  modelsToUse.map { chatModelLink ->
    async {
      completeChatWithModel(chatId = chatId, chatModelLink = chatModelLink)
    }
  }.awaitAll()
}

private suspend fun ChatsManager.completeChatWithModel(
  chatId: String,
  chatModelLink: ChatModelLink,
) {
  ChatsManager.logger.debug("Sending message to provider ${chatModelLink.providerId} with model ${chatModelLink.modelId}")

  try {
    // Create an empty assistant message to display loading state
    val messageId = ChatMessageId()
    val chatWithPlaceholder = addMessageToChat(chatId) {
      AssistantMessage(messageId, "", isStreaming = true, chatModelLink = chatModelLink)
    }
    ChatsManager.logger.debug("Added placeholder for ${chatModelLink.providerId}/${chatModelLink.modelId}, now ${chatWithPlaceholder.messages.size} messages")

    // Generate the assistant response into the placeholder
    completeAssistantMessage(chatId, messageId, chatModelLink.parameters)

  }
  catch (ce: CancellationException) {
    // Cancellation is rethrown so the generic Exception catch below cannot swallow it.
    throw ce
  }
  catch (e: Exception) {
    ChatsManager.logger.error("Unexpected error sending to ${chatModelLink.providerId}: ${e.message}")
  }
}
