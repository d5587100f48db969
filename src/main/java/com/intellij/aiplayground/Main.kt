package com.intellij.aiplayground

import com.intellij.aiplayground.models.chat.*
import kotlinx.coroutines.runBlocking

/**
 * Sends each argument to the models of a chat, then prints it.
 */
fun main(args: Array<String>) = runBlocking<Unit> {
  with(ChatsManager(mapOf("echo" to EchoProvider), setOf(ChatModelLink("echo", "a"), ChatModelLink("echo", "b")))) {
    args.forEach { sendMessageToChat("main", it, null, "main") }
    chats["main"]?.run { println(title); messages.forEach { println(it.content) } }
  }
}
