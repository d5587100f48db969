package com.intellij.aiplayground.models.chat

/**
 * A plain message carrying only a role and its content.
 */
data class GenericMessage(val role: String, val content: String)
