package com.galvidex.recognition.source

/** Transport/channel the message arrived through. */
enum class SourceTransport { PUSH, SMS, ACCESSIBILITY, IMPORT, UNKNOWN }
