/*
 * Drives a ChatsManager through a stub provider that answers with its model id and records the
 * role initials of each history, then checks the title, the contents, those histories and that
 * updateText keeps the id.
 */
package com.intellij.aiplayground.models.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Tests the chat jobs
 */
class ChatsManagerTest {
  /** Sends to all, then to two, one missing; edits. */
  @Test
  fun sendsAndEdits() = runBlocking {
    val roles = mutableListOf<String>()
    // A system plus user history records "su".
    val provider = ChatProvider { model, messages, _ -> roles += messages.joinToString("") { it.role.take(1) }; model }
    val a = ChatModelLink("p", "a")
    val manager = ChatsManager(mapOf("p" to provider), setOf(a, ChatModelLink("p", "b")))
    manager.addMessageToChat("c") { SystemMessage(it, "S") }
    manager.sendMessageToChat("c", "Hello".repeat(7), null, "t")
    manager.sendMessageToChat("c", "U", setOf(a, ChatModelLink("x", "c")), "t")
    val chat = manager.chats.getValue("c")
    // Seven repeats make 35 characters, cut to 30.
    assertEquals("Hello".repeat(6), chat.title)
    assertEquals("a, b, U, a, ", chat.messages.drop(2).joinToString { it.content })
    // "suau" shows model a seeing its own earlier answer but not b's.
    assertEquals(listOf("su", "su", "suau"), roles)
    assertEquals(chat.messages[4].id, chat.messages[4].updateText("V").id)
  }
}
