// Stand-in for a remote model provider.
package com.intellij.aiplayground.models.chat

/**
 * Answers "<modelId>: " and the last message's words reversed.
 */
val EchoProvider = ChatProvider { modelId, messages, _ ->
  "$modelId: " + messages.last().content.split(" ").reversed().joinToString(" ")
}
